/*
 * Exposes GlobalPreference persistence as typed wrappers over the untyped get, load, save,
 * saveOrUpdate, update, delete and refresh methods of _RootDAO. Callers obtain the shared
 * GlobalPreferenceDAO from getInstance and then either let the parent manage the session or pass
 * their own Hibernate Session. Keys are Integer. Results are downcast to GlobalPreference, and
 * arguments are cast to Object so the inherited overloads are chosen.
 */
package ca.ralvivio.dossier.hibernate.login.base;

import ca.ralvivio.dossier.hibernate.login.dao.GlobalPreferenceDAO;
import ca.ralvivio.dossier.hibernate.login.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseGlobalPreferenceDAO extends _RootDAO {

    public static GlobalPreferenceDAO instance;

    public static GlobalPreferenceDAO getInstance () {
    	// Creates the GlobalPreferenceDAO only when the field is still null; afterwards the cached
    	// object is returned on every call.
    	if (null == instance) instance = new GlobalPreferenceDAO();
        return instance;
    }

    public Class getReferenceClass () {
        // The class returned here is what the inherited get and load use to resolve a key to a
        // GlobalPreference row.
        return ca.ralvivio.dossier.hibernate.login.GlobalPreference.class;
    }

    // DEFAULT ORDER
    public Order getDefaultOrder () { return null; }

    public ca.ralvivio.dossier.hibernate.login.GlobalPreference cast (Object object) {
        // Narrows an untyped result to GlobalPreference; any other type throws ClassCastException.
        return (ca.ralvivio.dossier.hibernate.login.GlobalPreference) object;
    }

    public ca.ralvivio.dossier.hibernate.login.GlobalPreference get(java.lang.Integer key)
            {
        // The inherited get returns Object, so the result is cast to GlobalPreference here.
        return (ca.ralvivio.dossier.hibernate.login.GlobalPreference) get(getReferenceClass(), key);
    }

    public ca.ralvivio.dossier.hibernate.login.GlobalPreference get(java.lang.Integer key, Session s)
            {
        return (ca.ralvivio.dossier.hibernate.login.GlobalPreference) get(getReferenceClass(), key, s);
    }

    public ca.ralvivio.dossier.hibernate.login.GlobalPreference load(java.lang.Integer key)
            {
        return (ca.ralvivio.dossier.hibernate.login.GlobalPreference) load(getReferenceClass(), key);
    }

    public ca.ralvivio.dossier.hibernate.login.GlobalPreference load(java.lang.Integer key, Session s)
            {
        return (ca.ralvivio.dossier.hibernate.login.GlobalPreference) load(getReferenceClass(), key, s);
    }

	public ca.ralvivio.dossier.hibernate.login.GlobalPreference loadInitialize(java.lang.Integer key, Session s)
			{
		ca.ralvivio.dossier.hibernate.login.GlobalPreference obj = load(key, s);
		// load may return an uninitialized proxy; Hibernate.initialize fetches its state through s
		// now, so the returned object does not depend on that session staying open.
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}

    public Integer save(ca.ralvivio.dossier.hibernate.login.GlobalPreference globalPreference)
            {
        // super.save is called directly, so no Object cast is needed to avoid calling this
        // overload again; the returned id is narrowed to Integer.
        return (Integer) super.save(globalPreference);
    }

    public Integer save(ca.ralvivio.dossier.hibernate.login.GlobalPreference globalPreference, Session s)
            {
        return (Integer) save((Object) globalPreference, s);
    }

    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.login.GlobalPreference globalPreference)
            {
        // Without the (Object) cast, overload resolution would pick this method again and recurse
        // without end.
        saveOrUpdate((Object) globalPreference);
    }

    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.login.GlobalPreference globalPreference, Session s)
            {
        saveOrUpdate((Object) globalPreference, s);
    }

    public void update(ca.ralvivio.dossier.hibernate.login.GlobalPreference globalPreference)
            {
        update((Object) globalPreference);
    }

    public void update(ca.ralvivio.dossier.hibernate.login.GlobalPreference globalPreference, Session s)
            {
        update((Object) globalPreference, s);
    }

    public void delete(java.lang.Integer id)
            {
        // The key is first resolved to an entity through load, and that entity is passed to the
        // inherited delete.
        delete((Object) load(id));
    }

    public void delete(java.lang.Integer id, Session s)
            {
        delete((Object) load(id, s), s);
    }

    public void delete(ca.ralvivio.dossier.hibernate.login.GlobalPreference globalPreference)
            {
        delete((Object) globalPreference);
    }

    public void delete(ca.ralvivio.dossier.hibernate.login.GlobalPreference globalPreference, Session s)
            {
        delete((Object) globalPreference, s);
    }

    public void refresh(ca.ralvivio.dossier.hibernate.login.GlobalPreference globalPreference, Session s)
            {
        refresh((Object) globalPreference, s);
    }

}
