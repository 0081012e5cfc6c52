/*
 * Gives typed access to persisted AccessLog records by narrowing the generic get, load, save,
 * update, delete and refresh calls inherited from _RootDAO to AccessLog and Integer keys. Callers
 * reach it through getInstance. Each operation has a form without a session and a form that takes
 * an explicit Hibernate Session. Each typed method passes getReferenceClass, or an argument cast
 * to Object, down to the inherited implementation.
 */
package ca.ralvivio.dossier.hibernate.login.base;

import ca.ralvivio.dossier.hibernate.login.dao.AccessLogDAO;
import ca.ralvivio.dossier.hibernate.login.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseAccessLogDAO extends _RootDAO {

    public static AccessLogDAO instance;

    public static AccessLogDAO getInstance () {
    	// The AccessLogDAO is built on the first call and the same object is returned afterwards;
    	// assigning the public field changes what later calls return.
    	if (null == instance) instance = new AccessLogDAO();
        return instance;
    }

    public Class getReferenceClass () {
        // Tells the inherited get and load which mapped entity an Integer key refers to.
        return ca.ralvivio.dossier.hibernate.login.AccessLog.class;
    }

    // DEFAULT ORDER
    public Order getDefaultOrder () { return null; }

    public ca.ralvivio.dossier.hibernate.login.AccessLog cast (Object object) {
        return (ca.ralvivio.dossier.hibernate.login.AccessLog) object;
    }

    public ca.ralvivio.dossier.hibernate.login.AccessLog get(java.lang.Integer key)
            {
        return (ca.ralvivio.dossier.hibernate.login.AccessLog) get(getReferenceClass(), key);
    }

    public ca.ralvivio.dossier.hibernate.login.AccessLog get(java.lang.Integer key, Session s)
            {
        return (ca.ralvivio.dossier.hibernate.login.AccessLog) get(getReferenceClass(), key, s);
    }

    public ca.ralvivio.dossier.hibernate.login.AccessLog load(java.lang.Integer key)
            {
        return (ca.ralvivio.dossier.hibernate.login.AccessLog) load(getReferenceClass(), key);
    }

    public ca.ralvivio.dossier.hibernate.login.AccessLog load(java.lang.Integer key, Session s)
            {
        return (ca.ralvivio.dossier.hibernate.login.AccessLog) load(getReferenceClass(), key, s);
    }

	public ca.ralvivio.dossier.hibernate.login.AccessLog loadInitialize(java.lang.Integer key, Session s)
			{
		ca.ralvivio.dossier.hibernate.login.AccessLog obj = load(key, s);
		// The object from load may be an uninitialized Hibernate proxy; initializing it here,
		// while s is still open, fills in its state so it remains usable after the session ends.
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}

    public Integer save(ca.ralvivio.dossier.hibernate.login.AccessLog accessLog)
            {
        // The generated identifier is cast to Integer, so the mapping must produce an Integer id
        // or this throws ClassCastException.
        return (Integer) super.save(accessLog);
    }

    public Integer save(ca.ralvivio.dossier.hibernate.login.AccessLog accessLog, Session s)
            {
        return (Integer) save((Object) accessLog, s);
    }

    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.login.AccessLog accessLog)
            {
        // The (Object) cast picks the inherited overload; without it the call would resolve back
        // to this same method and recurse.
        saveOrUpdate((Object) accessLog);
    }

    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.login.AccessLog accessLog, Session s)
            {
        saveOrUpdate((Object) accessLog, s);
    }

    public void update(ca.ralvivio.dossier.hibernate.login.AccessLog accessLog)
            {
        update((Object) accessLog);
    }

    public void update(ca.ralvivio.dossier.hibernate.login.AccessLog accessLog, Session s)
            {
        update((Object) accessLog, s);
    }

    public void delete(java.lang.Integer id)
            {
        // Deletion works on an entity, so the key is first turned into one through load and the
        // result is handed to the inherited delete.
        delete((Object) load(id));
    }

    public void delete(java.lang.Integer id, Session s)
            {
        delete((Object) load(id, s), s);
    }

    public void delete(ca.ralvivio.dossier.hibernate.login.AccessLog accessLog)
            {
        delete((Object) accessLog);
    }

    public void delete(ca.ralvivio.dossier.hibernate.login.AccessLog accessLog, Session s)
            {
        delete((Object) accessLog, s);
    }

    public void refresh(ca.ralvivio.dossier.hibernate.login.AccessLog accessLog, Session s)
            {
        refresh((Object) accessLog, s);
    }

}
