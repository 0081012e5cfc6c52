package ca.ralvivio.dossier.hibernate.fmedx.base;

import ca.ralvivio.dossier.hibernate.dao._RootDAO;
import ca.ralvivio.dossier.hibernate.fmedx.Details_acte;
import ca.ralvivio.dossier.hibernate.fmedx.dao.Details_acteDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * Typed DAO for Details_acte that narrows the Object-based methods of _RootDAO.
 */
public abstract class BaseDetails_acteDAO extends _RootDAO {

	/**
	 * Shared instance stored in a public, non-final static field.
	 */
	public static Details_acteDAO instance;

	/**
	 * Return a singleton support instance of this class.
	 *
	 * @return Details_acteDAO
	 */
	public static Details_acteDAO getInstance () {
		// The instance is made on the first call and the same one is returned from then on.
		if (null == instance) instance = new Details_acteDAO();
		return instance;
	}

	public Class getReferenceClass () {
		// Passed to each inherited get and load so results are read as Details_acte.
		return ca.ralvivio.dossier.hibernate.fmedx.Details_acte.class;
	}

	public Order getDefaultOrder () {
		// Null here means this entity has no default ordering.
		return null;
	}

	/**
	 * Cast the object as a ca.ralvivio.dossier.hibernate.fmedx.Details_acte
	 */
	public Details_acte cast (Object object) {
		// Casts without checking. Null returns null and other types throw ClassCastException.
		return (Details_acte) object;
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Details_acte get(java.lang.String key) {
		// Looks up by no_detail without a caller-supplied Session.
		return (ca.ralvivio.dossier.hibernate.fmedx.Details_acte) get(getReferenceClass(), key);
	}

	/**
	 * Return a persistent instance of ca.ralvivio.dossier.hibernate.fmedx.Details_acte
	 * @param key the primary key for this class.
     */
	public ca.ralvivio.dossier.hibernate.fmedx.Details_acte get(java.lang.String key, Session s) {
		return (ca.ralvivio.dossier.hibernate.fmedx.Details_acte) get(getReferenceClass(), key, s);
	}

	/**
	 * Load the persistent instance of ca.ralvivio.dossier.hibernate.fmedx.Details_acte
	 * @param key the primary key for this class.
	 */
	public ca.ralvivio.dossier.hibernate.fmedx.Details_acte load(java.lang.String key) {
		return (ca.ralvivio.dossier.hibernate.fmedx.Details_acte) load(getReferenceClass(), key);
	}

	/**
	 * Load the persisdent instance of ca.ralvivio.dossier.hibernate.fmedx.Details_acte
	 * @param key the primary key fo rthis class
	 */
	public ca.ralvivio.dossier.hibernate.fmedx.Details_acte load(java.lang.String key, Session s) {
		return (ca.ralvivio.dossier.hibernate.fmedx.Details_acte) load(getReferenceClass(), key, s);
	}

	/**
	 * Return a persistent instance of ca.ralvivio.dossier.hibernate.fmedx.Details_acte
	 * @param key the primary key for the class
	 */
	public ca.ralvivio.dossier.hibernate.fmedx.Details_acte loadInitialize(java.lang.String key, Session s) {
		// Since load may return an uninitialized proxy, it is initialized while s is open so it
		// remains usable after s closes.
		ca.ralvivio.dossier.hibernate.fmedx.Details_acte obj = load(key, s);
		if(!Hibernate.isInitialized(obj)) Hibernate.initialize(obj);
			return obj;
	}

	/**
	 * Save the persistent instance of ca.ralvivio.dossier.hibernate.fmedx.Details_acte
	 * @param Details_acte the instance to be saved
	 */
	public java.lang.String save(ca.ralvivio.dossier.hibernate.fmedx.Details_acte details_acte) {
		// The returned identifier is cast to String because no_detail is the key.
		return (java.lang.String) super.save(details_acte);
	}


	/**
	 * Save the persistent instance of ca.ralvivio.dossier.hibernate.fmedx.Details_acte
	 * @param Details_acte the instance to be saved
	 */
	public java.lang.String save(ca.ralvivio.dossier.hibernate.fmedx.Details_acte details_acte, Session s) {
		// The (Object) cast calls the inherited save. Dropping it would make this overload recurse
		// endlessly.
		return (java.lang.String) save((Object) details_acte, s);
	}

	/**
	 * Save or Update the persistent instance of ca.ralvivio.dossier.hibernate.fmedx.Details_acte
	 * @param Details_acte the instance to be saved or updated
	 */
	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.fmedx.Details_acte details_acte) {
		// Casting to Object routes to the inherited saveOrUpdate instead of back into this method.
		saveOrUpdate((Object) details_acte);
	}

	/**
	 * Save or Update the persistent instance of ca.ralvivio.dossier.hibernate.fmedx.Details_acte
	 * @param Details_acte the instance to be saved or updated
	 */
	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.fmedx.Details_acte details_acte, Session s) {
		saveOrUpdate((Object) details_acte, s);
	}

	/**
	 * Update the persistent instance of ca.ralvivio.dossier.hibernate.fmedx.Details_acte
	 * @param Details_acte the instance to be updated
	 */
	public void update(ca.ralvivio.dossier.hibernate.fmedx.Details_acte details_acte) {
		// The same cast keeps update from calling itself.
		update((Object) details_acte);
	}

	/**
	 * Update the persistent instance of ca.ralvivio.dossier.hibernate.fmedx.Details_acte
	 * @param Details_acte the instance to be updated
	 */
	public void update(ca.ralvivio.dossier.hibernate.fmedx.Details_acte details_acte, Session s) {
		update((Object) details_acte, s);
	}

	/**
	 * Delete the persistent instance of ca.ralvivio.dossier.hibernate.fmedx.Details_acte
	 * @param Details_acte the instance to be deleted
	 */
	public void delete(ca.ralvivio.dossier.hibernate.fmedx.Details_acte details_acte) {
		delete((Object) details_acte);
	}

	/**
	 * Delete the persistent instance of ca.ralvivio.dossier.hibernate.fmedx.Details_acte
	 * @param Details_acte the instance to be deleted
	 */
	public void delete(ca.ralvivio.dossier.hibernate.fmedx.Details_acte details_acte, Session s) {
		delete((Object) details_acte, s);
	}


	/**
	 * Re-read the state of the given instance of ca.ralvivio.dossier.hibernate.fmedx.Details_acte from the database
	 * @param Details_acte the persistent instance of ca.ralvivio.dossier.hibernate.fmedx.Details_acte to refresh
	 */
	public void refresh(ca.ralvivio.dossier.hibernate.fmedx.Details_acte details_acte, Session s) {
		// Re-reads details_acte through s, discarding unsaved in-memory changes.
		refresh((Object) details_acte, s);
	}
}
