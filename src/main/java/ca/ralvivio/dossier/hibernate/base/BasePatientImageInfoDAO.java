package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.PatientImageInfo;
import ca.ralvivio.dossier.hibernate.dao.PatientImageInfoDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * Typed DAO for PatientImageInfo. Every overload forwards to a generic _RootDAO operation and
 * casts the result to PatientImageInfo.
 */
public abstract class BasePatientImageInfoDAO extends _RootDAO {

	/**
	 * This single instance is shared by all callers and is set lazily by getInstance.
	 */
	public static PatientImageInfoDAO instance;

	/**
	 * Return a singleton of the DAO
	 */
	public static PatientImageInfoDAO getInstance () {
		// Nothing is created until the first call. If the public field was assigned directly, that
		// object is returned instead.
		if (null == instance) instance = new PatientImageInfoDAO();
		return instance;
	}

	public Class getReferenceClass () {
		// This is the entity class handed to the generic get and load. It must match the
		// PatientImageInfo casts, or each call throws ClassCastException.
		return PatientImageInfo.class;
	}

	@Override
	public Order getDefaultOrder () {
		// Sorts ascending on the property "name". A query that applies this order fails unless
		// PatientImageInfo maps a property with exactly that name.
		return Order.asc("name");
	}

	/**
	 * Cast the object as a PatientImageInfo
	 */
	public PatientImageInfo cast (Object object) {
		// Null passes through unchanged. Any object that is not a PatientImageInfo throws
		// ClassCastException.
		return (PatientImageInfo) object;
	}

	/**
	 * Return the persistent instance of PatientImageInfo with the given identifier, or null
	 * if there is no such persistent instance. (Using the current session)
	 *
	 * @param key an identifier for the persistent instance
	 * @return a persistent instance or null
	 */
	public PatientImageInfo get(Integer key) {
		return (PatientImageInfo) get(getReferenceClass(), key);
	}

	/**
	 * Return the persistent instance of PatientImageInfo with the given identifier, or null
	 * if there is no such persistent instance. (Using the specified session)
	 *
	 * @param key an identifier for the persistent instance
	 * @param s the Hibernate Session to use
	 * @return a persistent instance or null
	 */
	public PatientImageInfo get(Integer key, Session s) {
		return (PatientImageInfo) get(getReferenceClass(), key, s);
	}

	/**
	 * Load the persistent instance of PatientImageInfo  with the given identifier, throwing an exception
	 * if there is no such persistent instance. (Using the current session)
	 *
	 * @param key an identifier for the persistent instance
	 * @return a persistent instance
	 */
	public PatientImageInfo load(Integer key) {
		return (PatientImageInfo) load(getReferenceClass(), key);
	}

	/**
	 * Return the persistent instance of PatientImageInfo with the given identifier, throwing an exception
	 * if there is no such persistent instance. (Using the specified session)
	 *
	 * @param key an identifier for the persistent instance
	 * @param s the Hibernate Session to use
	 * @return a persistent instance
	 */
	public PatientImageInfo load(Integer key, Session s) {
		return (PatientImageInfo) load(getReferenceClass(), key, s);
	}

	/**
	 * Return a POJO instance of PatientImageInfo with the given identifier, throwing an exception
	 * if there is no such persistent instance. (Using the specified session)
	 *
	 * @param key an identifier for the persistent instance
	 * @param s the Hibernate Session to use
	 * @return an initialized persistent instance
	 */
	public PatientImageInfo loadInitialize(Integer key, Session s) {
		PatientImageInfo obj = load(key, s);
		// The check skips work for objects that are already loaded. Initialization needs session s
		// to be open, and afterwards the fields stay readable once the session is closed.
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}

	/**
	 * Save an new copy of the PatientImageInfo in the database. (Using the current session)
	 *
	 * @param patientImageInfo an transient instance containing new data
	 * @return Integer
	 */
	public Integer save(PatientImageInfo patientImageInfo) {
		// super sends the call to _RootDAO's save. The returned identifier must be an Integer, or
		// this cast throws.
		return (Integer) super.save(patientImageInfo);
	}

	/**
	 * Save an new copy of the PatientImageInfo in the database. (Using the specified session)
	 *
	 * @param patientImageInfo a transient instance containing new data
	 * @param session the Hibernate Session to use
	 * @return Integer
	 */
	public Integer save(PatientImageInfo patientImageInfo, Session session) {
		return (Integer) save((Object)patientImageInfo, session);
	}

	/**
	 * Save an new copy of the PatientImageInfo in the database or update if the instance if is already there (Using the current session)
	 *
	 * @param patientImageInfo a transient instance containing new data
	 */
	public void saveOrUpdate(PatientImageInfo patientImageInfo) {
		saveOrUpdate((Object)patientImageInfo);
	}

	/**
	 * Save an new copy of the PatientImageInfo in the database or update if the instance if is already there (Using the specified session)
	 *
	 * @param patientImageInfo a transient instance containing new data
	 */
	public void saveOrUpdate(PatientImageInfo patientImageInfo, Session session) {
		saveOrUpdate((Object)patientImageInfo, session);
	}

	/**
	 * Update the PatientImageInfo in the database. (Using the current session)
	 *
	 * @param patientImageInfo an instance containing updated data
	 */
	public void update(PatientImageInfo patientImageInfo) {
		// Casting to Object picks the generic update. Without the cast, this call would resolve to
		// this method and recurse endlessly.
		update((Object)patientImageInfo);
	}

	/**
	 * Update the PatientImageInfo in the database. (Using the specified session)
	 *
	 * @param patientImageInfo an instance containing updated data
	 */
	public void update(PatientImageInfo patientImageInfo, Session session) {
		update((Object)patientImageInfo, session);
	}

	/**
	 * Delete the PatientImageInfo in the database. (Using the current session)
	 *
	 * @param key the identifier of the instance to delete
	 */
	public void delete(Integer key) {
		delete((Object) load(key));
	}

	/**
	 * Delete the PatientImageInfo in the database. (Using the specified session)
	 *
	 * @param key the identifier of the instance to delete
	 */
	public void delete(Integer key, Session session) {
		// The entity is loaded through the same session that then deletes it. An unknown key makes
		// load throw, so nothing is deleted.
		delete((Object) load(key, session), session);
	}

	/**
	 * Delete the PatientImageInfo in the database. (Using the current session)
	 *
	 * @param patientImageInfo the persisten instance to delete
	 */
	public void delete(PatientImageInfo patientImageInfo) {
		delete((Object)patientImageInfo);
	}

	/**
	 * Delete the PatientImageInfo in the database. (Using the specified session)
	 *
	 * @param patientImageInfo the persisten instance to delete
	 */
	public void delete(PatientImageInfo patientImageInfo, Session session) {
		delete((Object)patientImageInfo, session);
	}

	/**
	 * Refresh the PatientImageInfo from the database. (Using the specified session)
	 *
	 * @param patientImageInfo the persistent instance to refresh
	 * @param session the Hibernate Session to use
	 */
	public void refresh(PatientImageInfo patientImageInfo, Session session) {
		refresh((Object)patientImageInfo, session);
	}


}
