/*
 * Provides typed persistence operations for Password entities on top of the generic methods
 * inherited from _RootDAO. A shared PasswordDAO comes from getInstance. Every operation comes in a
 * form with no session and a form that runs against a caller's Hibernate Session. The typed
 * wrappers pass either getReferenceClass plus an Integer key, or the entity cast to Object, to the
 * inherited methods and cast their results back to Password or Integer.
 */
package ca.ralvivio.dossier.hibernate.login.base;

import ca.ralvivio.dossier.hibernate.login.dao.PasswordDAO;
import ca.ralvivio.dossier.hibernate.login.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BasePasswordDAO extends _RootDAO {

    public static PasswordDAO instance;

    public static PasswordDAO getInstance () {
    	// The PasswordDAO is built once, on the first call that finds the field null, and is
    	// reused from then on.
    	if (null == instance) instance = new PasswordDAO();
        return instance;
    }

    public Class getReferenceClass () {
        // Names Password as the entity for the inherited get and load, which use it together with
        // the Integer key.
        return ca.ralvivio.dossier.hibernate.login.Password.class;
    }

    // DEFAULT ORDER
    public Order getDefaultOrder () { return null; }

    public ca.ralvivio.dossier.hibernate.login.Password cast (Object object) {
        return (ca.ralvivio.dossier.hibernate.login.Password) object;
    }

    public ca.ralvivio.dossier.hibernate.login.Password get(java.lang.Integer key)
            {
        return (ca.ralvivio.dossier.hibernate.login.Password) get(getReferenceClass(), key);
    }

    public ca.ralvivio.dossier.hibernate.login.Password get(java.lang.Integer key, Session s)
            {
        return (ca.ralvivio.dossier.hibernate.login.Password) get(getReferenceClass(), key, s);
    }

    public ca.ralvivio.dossier.hibernate.login.Password load(java.lang.Integer key)
            {
        return (ca.ralvivio.dossier.hibernate.login.Password) load(getReferenceClass(), key);
    }

    public ca.ralvivio.dossier.hibernate.login.Password load(java.lang.Integer key, Session s)
            {
        return (ca.ralvivio.dossier.hibernate.login.Password) load(getReferenceClass(), key, s);
    }

	public ca.ralvivio.dossier.hibernate.login.Password loadInitialize(java.lang.Integer key, Session s)
			{
		ca.ralvivio.dossier.hibernate.login.Password obj = load(key, s);
		// When load yields a proxy whose data is not yet loaded, it is initialized inside s so the
		// returned Password can be read outside that session.
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}

    public Integer save(ca.ralvivio.dossier.hibernate.login.Password password)
            {
        return (Integer) super.save(password);
    }

    public Integer save(ca.ralvivio.dossier.hibernate.login.Password password, Session s)
            {
        // The Object cast routes the call to the inherited save; the identifier it returns must be
        // an Integer for this cast to succeed.
        return (Integer) save((Object) password, s);
    }

    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.login.Password password)
            {
        saveOrUpdate((Object) password);
    }

    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.login.Password password, Session s)
            {
        saveOrUpdate((Object) password, s);
    }

    public void update(ca.ralvivio.dossier.hibernate.login.Password password)
            {
        update((Object) password);
    }

    public void update(ca.ralvivio.dossier.hibernate.login.Password password, Session s)
            {
        update((Object) password, s);
    }

    public void delete(java.lang.Integer id)
            {
        delete((Object) load(id));
    }

    public void delete(java.lang.Integer id, Session s)
            {
        // The Password is loaded and deleted with the same session s, so removal happens in the
        // session that loaded it.
        delete((Object) load(id, s), s);
    }

    public void delete(ca.ralvivio.dossier.hibernate.login.Password password)
            {
        delete((Object) password);
    }

    public void delete(ca.ralvivio.dossier.hibernate.login.Password password, Session s)
            {
        delete((Object) password, s);
    }

    public void refresh(ca.ralvivio.dossier.hibernate.login.Password password, Session s)
            {
        // Casting to Object makes the call reach the inherited refresh rather than this method.
        refresh((Object) password, s);
    }

}
