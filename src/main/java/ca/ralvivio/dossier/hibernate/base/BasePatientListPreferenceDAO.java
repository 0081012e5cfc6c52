package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.PatientListPreference;
import ca.ralvivio.dossier.hibernate.dao.PatientListPreferenceDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * Typed DAO for PatientListPreference. It wraps the generic _RootDAO calls and casts what they
 * return.
 */
public abstract class BasePatientListPreferenceDAO extends _RootDAO {

	/**
	 * The instance is shared by every caller and is created on demand by getInstance.
	 */
	public static PatientListPreferenceDAO instance;

	/**
	 * Return a singleton of the DAO
	 */
	public static PatientListPreferenceDAO getInstance () {
		// The DAO is built on the first call and the same object is returned afterwards. A value
		// put in the public field by hand is returned as it is.
		if (null == instance) instance = new PatientListPreferenceDAO();
		return instance;
	}

	public Class getReferenceClass () {
		// This is the entity class used by the generic get and load. It must be the same type the
		// casts below expect, or those casts throw ClassCastException.
		return PatientListPreference.class;
	}

	@Override
	public Order getDefaultOrder () {
		// No default order is given for PatientListPreference.
		return null;
	}

	/**
	 * Cast the object as a PatientListPreference
	 */
	public PatientListPreference cast (Object object) {
		// Null comes back as null. An object of another type throws ClassCastException.
		return (PatientListPreference) object;
	}

	/**
	 * Return the persistent instance of PatientListPreference with the given identifier, or null
	 * if there is no such persistent instance. (Using the current session)
	 *
	 * @param key an identifier for the persistent instance
	 * @return a persistent instance or null
	 */
	public PatientListPreference get(Integer key) {
		return (PatientListPreference) get(getReferenceClass(), key);
	}

	/**
	 * Return the persistent instance of PatientListPreference with the given identifier, or null
	 * if there is no such persistent instance. (Using the specified session)
	 *
	 * @param key an identifier for the persistent instance
	 * @param s the Hibernate Session to use
	 * @return a persistent instance or null
	 */
	public PatientListPreference get(Integer key, Session s) {
		return (PatientListPreference) get(getReferenceClass(), key, s);
	}

	/**
	 * Load the persistent instance of PatientListPreference  with the given identifier, throwing an exception
	 * if there is no such persistent instance. (Using the current session)
	 *
	 * @param key an identifier for the persistent instance
	 * @return a persistent instance
	 */
	public PatientListPreference load(Integer key) {
		return (PatientListPreference) load(getReferenceClass(), key);
	}

	/**
	 * Return the persistent instance of PatientListPreference with the given identifier, throwing an exception
	 * if there is no such persistent instance. (Using the specified session)
	 *
	 * @param key an identifier for the persistent instance
	 * @param s the Hibernate Session to use
	 * @return a persistent instance
	 */
	public PatientListPreference load(Integer key, Session s) {
		return (PatientListPreference) load(getReferenceClass(), key, s);
	}

	/**
	 * Return a POJO instance of PatientListPreference with the given identifier, throwing an exception
	 * if there is no such persistent instance. (Using the specified session)
	 *
	 * @param key an identifier for the persistent instance
	 * @param s the Hibernate Session to use
	 * @return an initialized persistent instance
	 */
	public PatientListPreference loadInitialize(Integer key, Session s) {
		PatientListPreference obj = load(key, s);
		// Hibernate.initialize loads a proxy's state through session s, so that session must still
		// be open. Once loaded, the entity's own fields stay readable after the session closes.
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}

	/**
	 * Save an new copy of the PatientListPreference in the database. (Using the current session)
	 *
	 * @param patientListPreference an transient instance containing new data
	 * @return Integer
	 */
	public Integer save(PatientListPreference patientListPreference) {
		// Calling through super reaches _RootDAO's save rather than this overload. The identifier
		// it returns must be an Integer.
		return (Integer) super.save(patientListPreference);
	}

	/**
	 * Save an new copy of the PatientListPreference in the database. (Using the specified session)
	 *
	 * @param patientListPreference a transient instance containing new data
	 * @param session the Hibernate Session to use
	 * @return Integer
	 */
	public Integer save(PatientListPreference patientListPreference, Session session) {
		return (Integer) save((Object)patientListPreference, session);
	}

	/**
	 * Save an new copy of the PatientListPreference in the database or update if the instance if is already there (Using the current session)
	 *
	 * @param patientListPreference a transient instance containing new data
	 */
	public void saveOrUpdate(PatientListPreference patientListPreference) {
		saveOrUpdate((Object)patientListPreference);
	}

	/**
	 * Save an new copy of the PatientListPreference in the database or update if the instance if is already there (Using the specified session)
	 *
	 * @param patientListPreference a transient instance containing new data
	 */
	public void saveOrUpdate(PatientListPreference patientListPreference, Session session) {
		saveOrUpdate((Object)patientListPreference, session);
	}

	/**
	 * Update the PatientListPreference in the database. (Using the current session)
	 *
	 * @param patientListPreference an instance containing updated data
	 */
	public void update(PatientListPreference patientListPreference) {
		// The cast to Object chooses the generic update. Without it, overload resolution picks
		// this method again and the call never ends.
		update((Object)patientListPreference);
	}

	/**
	 * Update the PatientListPreference in the database. (Using the specified session)
	 *
	 * @param patientListPreference an instance containing updated data
	 */
	public void update(PatientListPreference patientListPreference, Session session) {
		update((Object)patientListPreference, session);
	}

	/**
	 * Delete the PatientListPreference in the database. (Using the current session)
	 *
	 * @param key the identifier of the instance to delete
	 */
	public void delete(Integer key) {
		delete((Object) load(key));
	}

	/**
	 * Delete the PatientListPreference in the database. (Using the specified session)
	 *
	 * @param key the identifier of the instance to delete
	 */
	public void delete(Integer key, Session session) {
		// The key is turned into an entity in the given session, because the generic delete works
		// on entities. A missing row makes load throw before any delete.
		delete((Object) load(key, session), session);
	}

	/**
	 * Delete the PatientListPreference in the database. (Using the current session)
	 *
	 * @param patientListPreference the persisten instance to delete
	 */
	public void delete(PatientListPreference patientListPreference) {
		delete((Object)patientListPreference);
	}

	/**
	 * Delete the PatientListPreference in the database. (Using the specified session)
	 *
	 * @param patientListPreference the persisten instance to delete
	 */
	public void delete(PatientListPreference patientListPreference, Session session) {
		delete((Object)patientListPreference, session);
	}

	/**
	 * Refresh the PatientListPreference from the database. (Using the specified session)
	 *
	 * @param patientListPreference the persistent instance to refresh
	 * @param session the Hibernate Session to use
	 */
	public void refresh(PatientListPreference patientListPreference, Session session) {
		refresh((Object)patientListPreference, session);
	}


}
