/*
 * Wraps the generic persistence calls of _RootDAO in Qt_mix-typed methods keyed by String
 * identifiers. Lookups pass Qt_mix's class as the reference class and cast the result back, while
 * writes widen their argument to Object and delegate. Variants with a Session act in that
 * caller-supplied session, and the rest leave the session to _RootDAO. getInstance lazily builds
 * one Qt_mixDAO and returns it on every later call.
 */
package ca.ralvivio.dossier.hibernate.fmedx.base;

import ca.ralvivio.dossier.hibernate.dao._RootDAO;
import ca.ralvivio.dossier.hibernate.fmedx.dao.Qt_mixDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseQt_mixDAO extends _RootDAO {

	/**
	 * Null until the first getInstance call creates the shared Qt_mixDAO.
	 */
	public static Qt_mixDAO instance;

	/**
	 * Return a singleton of the implementing DAO
	 */
	public static Qt_mixDAO getInstance () {
		if (null == instance) instance = new Qt_mixDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass () {
		return ca.ralvivio.dossier.hibernate.fmedx.Qt_mix.class;
	}

	@Override
	public Order getDefaultOrder () {
		return null;
	}

	// cast method
	public ca.ralvivio.dossier.hibernate.fmedx.Qt_mix cast (Object object) {
		// A null argument casts to null; any object that is not a Qt_mix throws
		// ClassCastException.
		return (ca.ralvivio.dossier.hibernate.fmedx.Qt_mix) object;
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Qt_mix get(java.lang.String key) {
		return (ca.ralvivio.dossier.hibernate.fmedx.Qt_mix) get(getReferenceClass(), key);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Qt_mix get(java.lang.String key, Session s) {
		return (ca.ralvivio.dossier.hibernate.fmedx.Qt_mix) get(getReferenceClass(), key, s);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Qt_mix load(java.lang.String key) {
		return (ca.ralvivio.dossier.hibernate.fmedx.Qt_mix) load(getReferenceClass(), key);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Qt_mix load(java.lang.String key, Session s) {
		return (ca.ralvivio.dossier.hibernate.fmedx.Qt_mix) load(getReferenceClass(), key,s);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Qt_mix loadInitialize (java.lang.String key, Session s) {
		// This is an in-session load. If the result is not yet initialized, Hibernate.initialize
		// forces its state to be fetched before s can close, so later field access does not depend
		// on s.
		ca.ralvivio.dossier.hibernate.fmedx.Qt_mix obj = load(key, s);
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}

	/**
	 * Persist the ca.ralvivio.dossier.hibernate.fmedx.Qt_mix instance and return its identifier
	 */
	public java.lang.String save (ca.ralvivio.dossier.hibernate.fmedx.Qt_mix qt_mix) {
		// Goes through super because a plain save(qt_mix) would pick this typed overload again.
		// The cast to String expects a String identifier, matching get and load.
		return (java.lang.String) super.save(qt_mix);
	}

	public java.lang.String save (ca.ralvivio.dossier.hibernate.fmedx.Qt_mix qt_mix, org.hibernate.Session s) {
		// The (Object) cast routes the call to the inherited save(Object, Session); if it were
		// dropped, overload resolution would choose this method and recurse.
		return (java.lang.String) save( (Object) qt_mix, s);
	}

	/**
	 * Save or update the ca.ralvivio.dossier.hibernate.fmedx.Qt_mix instance
	 */
	public void saveOrUpdate (ca.ralvivio.dossier.hibernate.fmedx.Qt_mix qt_mix) {
		saveOrUpdate( (Object) qt_mix);
	}

	public void saveOrUpdate (ca.ralvivio.dossier.hibernate.fmedx.Qt_mix qt_mix, org.hibernate.Session s) {
		saveOrUpdate( (Object) qt_mix, s);
	}

	/**
	 * Update the ca.ralvivio.dossier.hibernate.fmedx.Qt_mix instance
	 */
	public void update (ca.ralvivio.dossier.hibernate.fmedx.Qt_mix qt_mix) {
		update( (Object) qt_mix);
	}

	public void update (ca.ralvivio.dossier.hibernate.fmedx.Qt_mix qt_mix, org.hibernate.Session s) {
		update( (Object) qt_mix, s);
	}

	/**
	 * Delete the ca.ralvivio.dossier.hibernate.fmedx.Qt_mix instance
	 */
	public void delete (ca.ralvivio.dossier.hibernate.fmedx.Qt_mix qt_mix) {
		delete( (Object) qt_mix);
	}

	public void delete (ca.ralvivio.dossier.hibernate.fmedx.Qt_mix qt_mix, org.hibernate.Session s) {
		// Widened to Object so that the inherited delete(Object, Session) runs and not this
		// overload.
		delete( (Object) qt_mix, s);
	}

	public void refresh (ca.ralvivio.dossier.hibernate.fmedx.Qt_mix qt_mix, Session s) {
		refresh( (Object) qt_mix, s);
	}
}
