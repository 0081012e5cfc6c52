/*
 * Provides Signataires-typed lookup, save, update, delete and refresh operations keyed by String
 * identifiers, delegating each to the generic methods inherited from _RootDAO. Lookups name
 * Signataires as the reference class and cast what comes back, while write operations widen their
 * argument to Object so the inherited overload is chosen. Session-taking overloads work in the
 * caller's session, and the others rely on _RootDAO for one. A single SignatairesDAO, created
 * lazily by getInstance, serves all callers.
 */
package ca.ralvivio.dossier.hibernate.fmedx.base;

import ca.ralvivio.dossier.hibernate.dao._RootDAO;
import ca.ralvivio.dossier.hibernate.fmedx.dao.SignatairesDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseSignatairesDAO extends _RootDAO {

	/**
	 * Starts null; getInstance fills it once and returns it after that.
	 */
	public static SignatairesDAO instance;

	/**
	 * Return a singleton of the implementing DAO
	 */
	public static SignatairesDAO getInstance () {
		if (null == instance) instance = new SignatairesDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass () {
		// Passed as the class argument by every get and load below.
		return ca.ralvivio.dossier.hibernate.fmedx.Signataires.class;
	}

	@Override
	public Order getDefaultOrder () {
		return null;
	}

	// cast method
	public ca.ralvivio.dossier.hibernate.fmedx.Signataires cast (Object object) {
		return (ca.ralvivio.dossier.hibernate.fmedx.Signataires) object;
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Signataires get(java.lang.String key) {
		return (ca.ralvivio.dossier.hibernate.fmedx.Signataires) get(getReferenceClass(), key);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Signataires get(java.lang.String key, Session s) {
		// Same lookup as get(key), but run in the given session s.
		return (ca.ralvivio.dossier.hibernate.fmedx.Signataires) get(getReferenceClass(), key, s);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Signataires load(java.lang.String key) {
		return (ca.ralvivio.dossier.hibernate.fmedx.Signataires) load(getReferenceClass(), key);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Signataires load(java.lang.String key, Session s) {
		return (ca.ralvivio.dossier.hibernate.fmedx.Signataires) load(getReferenceClass(), key,s);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Signataires loadInitialize (java.lang.String key, Session s) {
		ca.ralvivio.dossier.hibernate.fmedx.Signataires obj = load(key, s);
		// Forces a result that is not yet initialized, such as a lazy proxy from load, to fetch
		// its state while s is still open.
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}

	/**
	 * Persist the ca.ralvivio.dossier.hibernate.fmedx.Signataires instance and return its identifier
	 */
	public java.lang.String save (ca.ralvivio.dossier.hibernate.fmedx.Signataires signataires) {
		// Calls super.save because an unqualified save(signataires) would select this method
		// again. The returned identifier is cast to String, like the keys used by get and load.
		return (java.lang.String) super.save(signataires);
	}

	public java.lang.String save (ca.ralvivio.dossier.hibernate.fmedx.Signataires signataires, org.hibernate.Session s) {
		// Without the (Object) cast, overload resolution would choose this typed method and
		// recurse endlessly instead of reaching the inherited save(Object, Session).
		return (java.lang.String) save( (Object) signataires, s);
	}

	/**
	 * Save or update the ca.ralvivio.dossier.hibernate.fmedx.Signataires instance
	 */
	public void saveOrUpdate (ca.ralvivio.dossier.hibernate.fmedx.Signataires signataires) {
		saveOrUpdate( (Object) signataires);
	}

	public void saveOrUpdate (ca.ralvivio.dossier.hibernate.fmedx.Signataires signataires, org.hibernate.Session s) {
		saveOrUpdate( (Object) signataires, s);
	}

	/**
	 * Update the ca.ralvivio.dossier.hibernate.fmedx.Signataires instance
	 */
	public void update (ca.ralvivio.dossier.hibernate.fmedx.Signataires signataires) {
		update( (Object) signataires);
	}

	public void update (ca.ralvivio.dossier.hibernate.fmedx.Signataires signataires, org.hibernate.Session s) {
		update( (Object) signataires, s);
	}

	/**
	 * Delete the ca.ralvivio.dossier.hibernate.fmedx.Signataires instance
	 */
	public void delete (ca.ralvivio.dossier.hibernate.fmedx.Signataires signataires) {
		delete( (Object) signataires);
	}

	public void delete (ca.ralvivio.dossier.hibernate.fmedx.Signataires signataires, org.hibernate.Session s) {
		delete( (Object) signataires, s);
	}

	public void refresh (ca.ralvivio.dossier.hibernate.fmedx.Signataires signataires, Session s) {
		// As in the other typed write methods, widening to Object routes the call to the inherited
		// refresh(Object, Session).
		refresh( (Object) signataires, s);
	}
}
