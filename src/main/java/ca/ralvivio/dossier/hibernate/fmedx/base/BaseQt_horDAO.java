/*
 * Gives typed access to Qt_hor objects, keyed by String identifiers, on top of the generic
 * persistence methods inherited from _RootDAO. Each method either passes Qt_hor's class as the
 * reference class or widens its argument to Object, then hands off to the inherited generic method
 * and casts any result back to Qt_hor. Overloads taking a Session run inside the caller's session,
 * and the others leave session handling to _RootDAO. One shared Qt_horDAO is built by the first
 * getInstance call and reused afterwards.
 */
package ca.ralvivio.dossier.hibernate.fmedx.base;

import ca.ralvivio.dossier.hibernate.dao._RootDAO;
import ca.ralvivio.dossier.hibernate.fmedx.dao.Qt_horDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseQt_horDAO extends _RootDAO {

	/**
	 * Shared DAO; it stays null until getInstance first runs, and every later call then gets this
	 * same object.
	 */
	public static Qt_horDAO instance;

	/**
	 * Return a singleton of the implementing DAO
	 */
	public static Qt_horDAO getInstance () {
		if (null == instance) instance = new Qt_horDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass () {
		return ca.ralvivio.dossier.hibernate.fmedx.Qt_hor.class;
	}

	@Override
	public Order getDefaultOrder () {
		// Returns null, so no default Order is offered to callers of getDefaultOrder.
		return null;
	}

	// cast method
	public ca.ralvivio.dossier.hibernate.fmedx.Qt_hor cast (Object object) {
		return (ca.ralvivio.dossier.hibernate.fmedx.Qt_hor) object;
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Qt_hor get(java.lang.String key) {
		return (ca.ralvivio.dossier.hibernate.fmedx.Qt_hor) get(getReferenceClass(), key);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Qt_hor get(java.lang.String key, Session s) {
		return (ca.ralvivio.dossier.hibernate.fmedx.Qt_hor) get(getReferenceClass(), key, s);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Qt_hor load(java.lang.String key) {
		return (ca.ralvivio.dossier.hibernate.fmedx.Qt_hor) load(getReferenceClass(), key);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Qt_hor load(java.lang.String key, Session s) {
		return (ca.ralvivio.dossier.hibernate.fmedx.Qt_hor) load(getReferenceClass(), key,s);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Qt_hor loadInitialize (java.lang.String key, Session s) {
		// If load hands back an object that is not yet initialized, such as a lazy proxy,
		// Hibernate.initialize fetches its state now while s is open, so it can be read after s
		// closes.
		ca.ralvivio.dossier.hibernate.fmedx.Qt_hor obj = load(key, s);
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}

	/**
	 * Persist the ca.ralvivio.dossier.hibernate.fmedx.Qt_hor instance and return its identifier
	 */
	public java.lang.String save (ca.ralvivio.dossier.hibernate.fmedx.Qt_hor qt_hor) {
		// super is needed because an unqualified save(qt_hor) would resolve to this same method
		// and recurse. The identifier is cast to String to match the keys taken by get and load.
		return (java.lang.String) super.save(qt_hor);
	}

	public java.lang.String save (ca.ralvivio.dossier.hibernate.fmedx.Qt_hor qt_hor, org.hibernate.Session s) {
		// Widening to Object makes overload resolution pick the inherited save(Object, Session);
		// without it this call would select this method again and recurse without end.
		return (java.lang.String) save( (Object) qt_hor, s);
	}

	/**
	 * Save or update the ca.ralvivio.dossier.hibernate.fmedx.Qt_hor instance
	 */
	public void saveOrUpdate (ca.ralvivio.dossier.hibernate.fmedx.Qt_hor qt_hor) {
		saveOrUpdate( (Object) qt_hor);
	}

	public void saveOrUpdate (ca.ralvivio.dossier.hibernate.fmedx.Qt_hor qt_hor, org.hibernate.Session s) {
		saveOrUpdate( (Object) qt_hor, s);
	}

	/**
	 * Update the ca.ralvivio.dossier.hibernate.fmedx.Qt_hor instance
	 */
	public void update (ca.ralvivio.dossier.hibernate.fmedx.Qt_hor qt_hor) {
		update( (Object) qt_hor);
	}

	public void update (ca.ralvivio.dossier.hibernate.fmedx.Qt_hor qt_hor, org.hibernate.Session s) {
		update( (Object) qt_hor, s);
	}

	/**
	 * Delete the ca.ralvivio.dossier.hibernate.fmedx.Qt_hor instance
	 */
	public void delete (ca.ralvivio.dossier.hibernate.fmedx.Qt_hor qt_hor) {
		delete( (Object) qt_hor);
	}

	public void delete (ca.ralvivio.dossier.hibernate.fmedx.Qt_hor qt_hor, org.hibernate.Session s) {
		delete( (Object) qt_hor, s);
	}

	public void refresh (ca.ralvivio.dossier.hibernate.fmedx.Qt_hor qt_hor, Session s) {
		// As in saveOrUpdate, update and delete above, the Object widening selects the inherited
		// generic overload rather than this typed one.
		refresh( (Object) qt_hor, s);
	}
}
