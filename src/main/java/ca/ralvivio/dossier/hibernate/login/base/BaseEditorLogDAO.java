/*
 * Wraps the generic persistence calls of _RootDAO so that EditorLog entities can be fetched,
 * stored, updated, deleted and refreshed with typed arguments and Integer keys. A single
 * EditorLogDAO is shared through getInstance. Each call has a variant bound to a caller-supplied
 * Session. Every typed method either names the entity class through getReferenceClass or casts its
 * argument to Object, so the inherited untyped method does the work.
 */
package ca.ralvivio.dossier.hibernate.login.base;

import ca.ralvivio.dossier.hibernate.login.dao.EditorLogDAO;
import ca.ralvivio.dossier.hibernate.login.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseEditorLogDAO extends _RootDAO {

    public static EditorLogDAO instance;

    public static EditorLogDAO getInstance () {
    	// Lazily creates the shared EditorLogDAO on the first call; later calls return that same
    	// object unless the public field is reassigned.
    	if (null == instance) instance = new EditorLogDAO();
        return instance;
    }

    public Class getReferenceClass () {
        // Supplies the entity class used by the inherited get and load so a key is looked up as an
        // EditorLog.
        return ca.ralvivio.dossier.hibernate.login.EditorLog.class;
    }

    // DEFAULT ORDER
    public Order getDefaultOrder () { return null; }

    public ca.ralvivio.dossier.hibernate.login.EditorLog cast (Object object) {
        // Plain downcast; an object of any other type raises ClassCastException.
        return (ca.ralvivio.dossier.hibernate.login.EditorLog) object;
    }

    public ca.ralvivio.dossier.hibernate.login.EditorLog get(java.lang.Integer key)
            {
        return (ca.ralvivio.dossier.hibernate.login.EditorLog) get(getReferenceClass(), key);
    }

    public ca.ralvivio.dossier.hibernate.login.EditorLog get(java.lang.Integer key, Session s)
            {
        return (ca.ralvivio.dossier.hibernate.login.EditorLog) get(getReferenceClass(), key, s);
    }

    public ca.ralvivio.dossier.hibernate.login.EditorLog load(java.lang.Integer key)
            {
        return (ca.ralvivio.dossier.hibernate.login.EditorLog) load(getReferenceClass(), key);
    }

    public ca.ralvivio.dossier.hibernate.login.EditorLog load(java.lang.Integer key, Session s)
            {
        return (ca.ralvivio.dossier.hibernate.login.EditorLog) load(getReferenceClass(), key, s);
    }

	public ca.ralvivio.dossier.hibernate.login.EditorLog loadInitialize(java.lang.Integer key, Session s)
			{
		ca.ralvivio.dossier.hibernate.login.EditorLog obj = load(key, s);
		// A lazy proxy from load is forced to load its data now, inside session s, so callers can
		// read its fields after that session closes.
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}

    public Integer save(ca.ralvivio.dossier.hibernate.login.EditorLog editorLog)
            {
        return (Integer) super.save(editorLog);
    }

    public Integer save(ca.ralvivio.dossier.hibernate.login.EditorLog editorLog, Session s)
            {
        // Casting to Object selects the parent's save instead of this overload, and the returned
        // id is narrowed to Integer.
        return (Integer) save((Object) editorLog, s);
    }

    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.login.EditorLog editorLog)
            {
        saveOrUpdate((Object) editorLog);
    }

    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.login.EditorLog editorLog, Session s)
            {
        saveOrUpdate((Object) editorLog, s);
    }

    public void update(ca.ralvivio.dossier.hibernate.login.EditorLog editorLog)
            {
        update((Object) editorLog);
    }

    public void update(ca.ralvivio.dossier.hibernate.login.EditorLog editorLog, Session s)
            {
        update((Object) editorLog, s);
    }

    public void delete(java.lang.Integer id)
            {
        delete((Object) load(id));
    }

    public void delete(java.lang.Integer id, Session s)
            {
        // Both the lookup and the delete use the same session s, so the entity is removed in the
        // session it was loaded into.
        delete((Object) load(id, s), s);
    }

    public void delete(ca.ralvivio.dossier.hibernate.login.EditorLog editorLog)
            {
        delete((Object) editorLog);
    }

    public void delete(ca.ralvivio.dossier.hibernate.login.EditorLog editorLog, Session s)
            {
        delete((Object) editorLog, s);
    }

    public void refresh(ca.ralvivio.dossier.hibernate.login.EditorLog editorLog, Session s)
            {
        refresh((Object) editorLog, s);
    }

}
