package ca.ralvivio.dossier.hibernate.fmedx.base;

import ca.ralvivio.dossier.hibernate.dao._RootDAO;
import ca.ralvivio.dossier.hibernate.fmedx.Conge_date;
import ca.ralvivio.dossier.hibernate.fmedx.dao.Conge_dateDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * Typed front end for Conge_date. Each method narrows an Object-based call inherited from
 * _RootDAO.
 */
public abstract class BaseConge_dateDAO extends _RootDAO {

	/**
	 * Public and not final, so callers can read or replace the shared instance directly.
	 */
	public static Conge_dateDAO instance;

	/**
	 * Return a singleton support instance of this class.
	 *
	 * @return Conge_dateDAO
	 */
	public static Conge_dateDAO getInstance () {
		// Created on the first call and reused by every later call.
		if (null == instance) instance = new Conge_dateDAO();
		return instance;
	}

	public Class getReferenceClass () {
		// Entity class handed to every inherited get and load call below.
		return ca.ralvivio.dossier.hibernate.fmedx.Conge_date.class;
	}

	public Order getDefaultOrder () {
		// No default ordering is supplied for this entity.
		return null;
	}

	/**
	 * Cast the object as a ca.ralvivio.dossier.hibernate.fmedx.Conge_date
	 */
	public Conge_date cast (Object object) {
		// Plain cast: a null argument returns null, and any other type throws ClassCastException.
		return (Conge_date) object;
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Conge_date get(java.lang.String key) {
		// Same lookup as the session form, but without an explicit Session.
		return (ca.ralvivio.dossier.hibernate.fmedx.Conge_date) get(getReferenceClass(), key);
	}

	/**
	 * Return a persistent instance of ca.ralvivio.dossier.hibernate.fmedx.Conge_date
	 * @param key the primary key for this class.
     */
	public ca.ralvivio.dossier.hibernate.fmedx.Conge_date get(java.lang.String key, Session s) {
		return (ca.ralvivio.dossier.hibernate.fmedx.Conge_date) get(getReferenceClass(), key, s);
	}

	/**
	 * Load the persistent instance of ca.ralvivio.dossier.hibernate.fmedx.Conge_date
	 * @param key the primary key for this class.
	 */
	public ca.ralvivio.dossier.hibernate.fmedx.Conge_date load(java.lang.String key) {
		return (ca.ralvivio.dossier.hibernate.fmedx.Conge_date) load(getReferenceClass(), key);
	}

	/**
	 * Load the persisdent instance of ca.ralvivio.dossier.hibernate.fmedx.Conge_date
	 * @param key the primary key fo rthis class
	 */
	public ca.ralvivio.dossier.hibernate.fmedx.Conge_date load(java.lang.String key, Session s) {
		return (ca.ralvivio.dossier.hibernate.fmedx.Conge_date) load(getReferenceClass(), key, s);
	}

	/**
	 * Return a persistent instance of ca.ralvivio.dossier.hibernate.fmedx.Conge_date
	 * @param key the primary key for the class
	 */
	public ca.ralvivio.dossier.hibernate.fmedx.Conge_date loadInitialize(java.lang.String key, Session s) {
		// load can hand back an uninitialized proxy. Initializing it while s is open lets the
		// fields be read after s is closed.
		ca.ralvivio.dossier.hibernate.fmedx.Conge_date obj = load(key, s);
		if(!Hibernate.isInitialized(obj)) Hibernate.initialize(obj);
			return obj;
	}

	/**
	 * Save the persistent instance of ca.ralvivio.dossier.hibernate.fmedx.Conge_date
	 * @param Conge_date the instance to be saved
	 */
	public java.lang.String save(ca.ralvivio.dossier.hibernate.fmedx.Conge_date conge_date) {
		// The cast assumes the generated identifier is a String, matching pkidc.
		return (java.lang.String) super.save(conge_date);
	}


	/**
	 * Save the persistent instance of ca.ralvivio.dossier.hibernate.fmedx.Conge_date
	 * @param Conge_date the instance to be saved
	 */
	public java.lang.String save(ca.ralvivio.dossier.hibernate.fmedx.Conge_date conge_date, Session s) {
		// The (Object) cast sends the call to the inherited generic method. Without it this
		// overload would call itself forever.
		return (java.lang.String) save((Object) conge_date, s);
	}

	/**
	 * Save or Update the persistent instance of ca.ralvivio.dossier.hibernate.fmedx.Conge_date
	 * @param Conge_date the instance to be saved or updated
	 */
	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.fmedx.Conge_date conge_date) {
		// Cast to Object for the same reason as in save: to reach the inherited method, not this
		// overload.
		saveOrUpdate((Object) conge_date);
	}

	/**
	 * Save or Update the persistent instance of ca.ralvivio.dossier.hibernate.fmedx.Conge_date
	 * @param Conge_date the instance to be saved or updated
	 */
	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.fmedx.Conge_date conge_date, Session s) {
		saveOrUpdate((Object) conge_date, s);
	}

	/**
	 * Update the persistent instance of ca.ralvivio.dossier.hibernate.fmedx.Conge_date
	 * @param Conge_date the instance to be updated
	 */
	public void update(ca.ralvivio.dossier.hibernate.fmedx.Conge_date conge_date) {
		update((Object) conge_date);
	}

	/**
	 * Update the persistent instance of ca.ralvivio.dossier.hibernate.fmedx.Conge_date
	 * @param Conge_date the instance to be updated
	 */
	public void update(ca.ralvivio.dossier.hibernate.fmedx.Conge_date conge_date, Session s) {
		update((Object) conge_date, s);
	}

	/**
	 * Delete the persistent instance of ca.ralvivio.dossier.hibernate.fmedx.Conge_date
	 * @param Conge_date the instance to be deleted
	 */
	public void delete(ca.ralvivio.dossier.hibernate.fmedx.Conge_date conge_date) {
		delete((Object) conge_date);
	}

	/**
	 * Delete the persistent instance of ca.ralvivio.dossier.hibernate.fmedx.Conge_date
	 * @param Conge_date the instance to be deleted
	 */
	public void delete(ca.ralvivio.dossier.hibernate.fmedx.Conge_date conge_date, Session s) {
		delete((Object) conge_date, s);
	}


	/**
	 * Re-read the state of the given instance of ca.ralvivio.dossier.hibernate.fmedx.Conge_date from the database
	 * @param Conge_date the persistent instance of ca.ralvivio.dossier.hibernate.fmedx.Conge_date to refresh
	 */
	public void refresh(ca.ralvivio.dossier.hibernate.fmedx.Conge_date conge_date, Session s) {
		// Only a session form exists here, because refresh needs the Session that holds the
		// instance.
		refresh((Object) conge_date, s);
	}
}
