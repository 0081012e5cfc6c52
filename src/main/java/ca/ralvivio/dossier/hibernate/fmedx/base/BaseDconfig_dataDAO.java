package ca.ralvivio.dossier.hibernate.fmedx.base;

import ca.ralvivio.dossier.hibernate.dao._RootDAO;
import ca.ralvivio.dossier.hibernate.fmedx.Dconfig_data;
import ca.ralvivio.dossier.hibernate.fmedx.dao.Dconfig_dataDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * Typed DAO for Dconfig_data. Each method forwards to the Object-based methods inherited from
 * _RootDAO.
 */
public abstract class BaseDconfig_dataDAO extends _RootDAO {

	/**
	 * Public, static and not final: the instance getInstance() hands out can be swapped by any
	 * caller.
	 */
	public static Dconfig_dataDAO instance;

	/**
	 * Return a singleton support instance of this class.
	 *
	 * @return Dconfig_dataDAO
	 */
	public static Dconfig_dataDAO getInstance () {
		// Created lazily on the first call and reused after that.
		if (null == instance) instance = new Dconfig_dataDAO();
		return instance;
	}

	public Class getReferenceClass () {
		// The class that every inherited get and load call here is asked to return.
		return ca.ralvivio.dossier.hibernate.fmedx.Dconfig_data.class;
	}

	public Order getDefaultOrder () {
		// No default sort order is provided for this entity.
		return null;
	}

	/**
	 * Cast the object as a ca.ralvivio.dossier.hibernate.fmedx.Dconfig_data
	 */
	public Dconfig_data cast (Object object) {
		// Unchecked narrowing: null stays null, and a wrong type throws ClassCastException.
		return (Dconfig_data) object;
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Dconfig_data get(java.lang.String key) {
		// Session-less form of the lookup by var_nom.
		return (ca.ralvivio.dossier.hibernate.fmedx.Dconfig_data) get(getReferenceClass(), key);
	}

	/**
	 * Return a persistent instance of ca.ralvivio.dossier.hibernate.fmedx.Dconfig_data
	 * @param key the primary key for this class.
     */
	public ca.ralvivio.dossier.hibernate.fmedx.Dconfig_data get(java.lang.String key, Session s) {
		return (ca.ralvivio.dossier.hibernate.fmedx.Dconfig_data) get(getReferenceClass(), key, s);
	}

	/**
	 * Load the persistent instance of ca.ralvivio.dossier.hibernate.fmedx.Dconfig_data
	 * @param key the primary key for this class.
	 */
	public ca.ralvivio.dossier.hibernate.fmedx.Dconfig_data load(java.lang.String key) {
		return (ca.ralvivio.dossier.hibernate.fmedx.Dconfig_data) load(getReferenceClass(), key);
	}

	/**
	 * Load the persisdent instance of ca.ralvivio.dossier.hibernate.fmedx.Dconfig_data
	 * @param key the primary key fo rthis class
	 */
	public ca.ralvivio.dossier.hibernate.fmedx.Dconfig_data load(java.lang.String key, Session s) {
		return (ca.ralvivio.dossier.hibernate.fmedx.Dconfig_data) load(getReferenceClass(), key, s);
	}

	/**
	 * Return a persistent instance of ca.ralvivio.dossier.hibernate.fmedx.Dconfig_data
	 * @param key the primary key for the class
	 */
	public ca.ralvivio.dossier.hibernate.fmedx.Dconfig_data loadInitialize(java.lang.String key, Session s) {
		// load may give a proxy that has not been read yet. Initializing it while s is open means
		// it can still be used once s is closed.
		ca.ralvivio.dossier.hibernate.fmedx.Dconfig_data obj = load(key, s);
		if(!Hibernate.isInitialized(obj)) Hibernate.initialize(obj);
			return obj;
	}

	/**
	 * Save the persistent instance of ca.ralvivio.dossier.hibernate.fmedx.Dconfig_data
	 * @param Dconfig_data the instance to be saved
	 */
	public java.lang.String save(ca.ralvivio.dossier.hibernate.fmedx.Dconfig_data dconfig_data) {
		// The identifier comes back as Serializable and is cast to String, the type of var_nom.
		return (java.lang.String) super.save(dconfig_data);
	}


	/**
	 * Save the persistent instance of ca.ralvivio.dossier.hibernate.fmedx.Dconfig_data
	 * @param Dconfig_data the instance to be saved
	 */
	public java.lang.String save(ca.ralvivio.dossier.hibernate.fmedx.Dconfig_data dconfig_data, Session s) {
		// The (Object) cast reaches the inherited save. Without it this method would call itself
		// repeatedly.
		return (java.lang.String) save((Object) dconfig_data, s);
	}

	/**
	 * Save or Update the persistent instance of ca.ralvivio.dossier.hibernate.fmedx.Dconfig_data
	 * @param Dconfig_data the instance to be saved or updated
	 */
	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.fmedx.Dconfig_data dconfig_data) {
		// As in save, the cast selects the inherited method rather than this overload.
		saveOrUpdate((Object) dconfig_data);
	}

	/**
	 * Save or Update the persistent instance of ca.ralvivio.dossier.hibernate.fmedx.Dconfig_data
	 * @param Dconfig_data the instance to be saved or updated
	 */
	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.fmedx.Dconfig_data dconfig_data, Session s) {
		saveOrUpdate((Object) dconfig_data, s);
	}

	/**
	 * Update the persistent instance of ca.ralvivio.dossier.hibernate.fmedx.Dconfig_data
	 * @param Dconfig_data the instance to be updated
	 */
	public void update(ca.ralvivio.dossier.hibernate.fmedx.Dconfig_data dconfig_data) {
		// Cast to Object so the call reaches the inherited update and does not loop back here.
		update((Object) dconfig_data);
	}

	/**
	 * Update the persistent instance of ca.ralvivio.dossier.hibernate.fmedx.Dconfig_data
	 * @param Dconfig_data the instance to be updated
	 */
	public void update(ca.ralvivio.dossier.hibernate.fmedx.Dconfig_data dconfig_data, Session s) {
		update((Object) dconfig_data, s);
	}

	/**
	 * Delete the persistent instance of ca.ralvivio.dossier.hibernate.fmedx.Dconfig_data
	 * @param Dconfig_data the instance to be deleted
	 */
	public void delete(ca.ralvivio.dossier.hibernate.fmedx.Dconfig_data dconfig_data) {
		delete((Object) dconfig_data);
	}

	/**
	 * Delete the persistent instance of ca.ralvivio.dossier.hibernate.fmedx.Dconfig_data
	 * @param Dconfig_data the instance to be deleted
	 */
	public void delete(ca.ralvivio.dossier.hibernate.fmedx.Dconfig_data dconfig_data, Session s) {
		delete((Object) dconfig_data, s);
	}


	/**
	 * Re-read the state of the given instance of ca.ralvivio.dossier.hibernate.fmedx.Dconfig_data from the database
	 * @param Dconfig_data the persistent instance of ca.ralvivio.dossier.hibernate.fmedx.Dconfig_data to refresh
	 */
	public void refresh(ca.ralvivio.dossier.hibernate.fmedx.Dconfig_data dconfig_data, Session s) {
		// Reloads the row through s and overwrites the in-memory state of dconfig_data.
		refresh((Object) dconfig_data, s);
	}
}
