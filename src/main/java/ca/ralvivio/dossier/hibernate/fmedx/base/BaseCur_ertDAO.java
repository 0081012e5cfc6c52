package ca.ralvivio.dossier.hibernate.fmedx.base;

import ca.ralvivio.dossier.hibernate.dao._RootDAO;
import ca.ralvivio.dossier.hibernate.fmedx.Cur_ert;
import ca.ralvivio.dossier.hibernate.fmedx.dao.Cur_ertDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * Typed DAO for Cur_ert that wraps the generic methods of _RootDAO and casts their results.
 */
public abstract class BaseCur_ertDAO extends _RootDAO {

	/**
	 * Shared instance, exposed as a public mutable field.
	 */
	public static Cur_ertDAO instance;

	/**
	 * Return a singleton support instance of this class.
	 *
	 * @return Cur_ertDAO
	 */
	public static Cur_ertDAO getInstance () {
		// Built on the first call and returned unchanged afterwards.
		if (null == instance) instance = new Cur_ertDAO();
		return instance;
	}

	public Class getReferenceClass () {
		// Every typed get and load below passes this class to the inherited lookup.
		return ca.ralvivio.dossier.hibernate.fmedx.Cur_ert.class;
	}

	public Order getDefaultOrder () {
		// Returning null means this DAO supplies no default sort order.
		return null;
	}

	/**
	 * Cast the object as a ca.ralvivio.dossier.hibernate.fmedx.Cur_ert
	 */
	public Cur_ert cast (Object object) {
		// Casts without checking: null passes through, and a non-Cur_ert throws
		// ClassCastException.
		return (Cur_ert) object;
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Cur_ert get(java.lang.String key) {
		// Lookup without an explicit Session argument.
		return (ca.ralvivio.dossier.hibernate.fmedx.Cur_ert) get(getReferenceClass(), key);
	}

	/**
	 * Return a persistent instance of ca.ralvivio.dossier.hibernate.fmedx.Cur_ert
	 * @param key the primary key for this class.
     */
	public ca.ralvivio.dossier.hibernate.fmedx.Cur_ert get(java.lang.String key, Session s) {
		return (ca.ralvivio.dossier.hibernate.fmedx.Cur_ert) get(getReferenceClass(), key, s);
	}

	/**
	 * Load the persistent instance of ca.ralvivio.dossier.hibernate.fmedx.Cur_ert
	 * @param key the primary key for this class.
	 */
	public ca.ralvivio.dossier.hibernate.fmedx.Cur_ert load(java.lang.String key) {
		return (ca.ralvivio.dossier.hibernate.fmedx.Cur_ert) load(getReferenceClass(), key);
	}

	/**
	 * Load the persisdent instance of ca.ralvivio.dossier.hibernate.fmedx.Cur_ert
	 * @param key the primary key fo rthis class
	 */
	public ca.ralvivio.dossier.hibernate.fmedx.Cur_ert load(java.lang.String key, Session s) {
		return (ca.ralvivio.dossier.hibernate.fmedx.Cur_ert) load(getReferenceClass(), key, s);
	}

	/**
	 * Return a persistent instance of ca.ralvivio.dossier.hibernate.fmedx.Cur_ert
	 * @param key the primary key for the class
	 */
	public ca.ralvivio.dossier.hibernate.fmedx.Cur_ert loadInitialize(java.lang.String key, Session s) {
		// The result of load may be a lazy proxy. It is initialized here while s is still open, so
		// its fields stay readable after s closes.
		ca.ralvivio.dossier.hibernate.fmedx.Cur_ert obj = load(key, s);
		if(!Hibernate.isInitialized(obj)) Hibernate.initialize(obj);
			return obj;
	}

	/**
	 * Save the persistent instance of ca.ralvivio.dossier.hibernate.fmedx.Cur_ert
	 * @param Cur_ert the instance to be saved
	 */
	public java.lang.String save(ca.ralvivio.dossier.hibernate.fmedx.Cur_ert cur_ert) {
		// The identifier returned by the inherited save is cast to String, the type of pkidc.
		return (java.lang.String) super.save(cur_ert);
	}


	/**
	 * Save the persistent instance of ca.ralvivio.dossier.hibernate.fmedx.Cur_ert
	 * @param Cur_ert the instance to be saved
	 */
	public java.lang.String save(ca.ralvivio.dossier.hibernate.fmedx.Cur_ert cur_ert, Session s) {
		// Casting to Object picks the inherited generic save. Passing cur_ert directly would
		// re-enter this overload without end.
		return (java.lang.String) save((Object) cur_ert, s);
	}

	/**
	 * Save or Update the persistent instance of ca.ralvivio.dossier.hibernate.fmedx.Cur_ert
	 * @param Cur_ert the instance to be saved or updated
	 */
	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.fmedx.Cur_ert cur_ert) {
		// The (Object) cast targets the inherited method instead of recursing into this one.
		saveOrUpdate((Object) cur_ert);
	}

	/**
	 * Save or Update the persistent instance of ca.ralvivio.dossier.hibernate.fmedx.Cur_ert
	 * @param Cur_ert the instance to be saved or updated
	 */
	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.fmedx.Cur_ert cur_ert, Session s) {
		saveOrUpdate((Object) cur_ert, s);
	}

	/**
	 * Update the persistent instance of ca.ralvivio.dossier.hibernate.fmedx.Cur_ert
	 * @param Cur_ert the instance to be updated
	 */
	public void update(ca.ralvivio.dossier.hibernate.fmedx.Cur_ert cur_ert) {
		update((Object) cur_ert);
	}

	/**
	 * Update the persistent instance of ca.ralvivio.dossier.hibernate.fmedx.Cur_ert
	 * @param Cur_ert the instance to be updated
	 */
	public void update(ca.ralvivio.dossier.hibernate.fmedx.Cur_ert cur_ert, Session s) {
		update((Object) cur_ert, s);
	}

	/**
	 * Delete the persistent instance of ca.ralvivio.dossier.hibernate.fmedx.Cur_ert
	 * @param Cur_ert the instance to be deleted
	 */
	public void delete(ca.ralvivio.dossier.hibernate.fmedx.Cur_ert cur_ert) {
		delete((Object) cur_ert);
	}

	/**
	 * Delete the persistent instance of ca.ralvivio.dossier.hibernate.fmedx.Cur_ert
	 * @param Cur_ert the instance to be deleted
	 */
	public void delete(ca.ralvivio.dossier.hibernate.fmedx.Cur_ert cur_ert, Session s) {
		delete((Object) cur_ert, s);
	}


	/**
	 * Re-read the state of the given instance of ca.ralvivio.dossier.hibernate.fmedx.Cur_ert from the database
	 * @param Cur_ert the persistent instance of ca.ralvivio.dossier.hibernate.fmedx.Cur_ert to refresh
	 */
	public void refresh(ca.ralvivio.dossier.hibernate.fmedx.Cur_ert cur_ert, Session s) {
		// Re-reads the row through s, replacing the in-memory state of cur_ert.
		refresh((Object) cur_ert, s);
	}
}
