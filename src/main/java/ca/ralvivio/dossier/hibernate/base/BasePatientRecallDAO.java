package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.PatientRecall;
import ca.ralvivio.dossier.hibernate.dao.PatientRecallDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * Typed DAO for PatientRecall. It forwards to the generic _RootDAO operations and casts results to
 * PatientRecall.
 */
public abstract class BasePatientRecallDAO extends _RootDAO {

	/**
	 * This is the shared instance, set lazily by getInstance.
	 */
	public static PatientRecallDAO instance;

	/**
	 * Return a singleton of the DAO
	 */
	public static PatientRecallDAO getInstance () {
		// The DAO is created on the first call only. Whatever object is stored in the public field
		// is returned from then on.
		if (null == instance) instance = new PatientRecallDAO();
		return instance;
	}

	public Class getReferenceClass () {
		// The generic get and load fetch this class. It must match the PatientRecall casts, or
		// each call throws ClassCastException.
		return PatientRecall.class;
	}

	@Override
	public Order getDefaultOrder () {
		// No default ordering is defined for PatientRecall.
		return null;
	}

	/**
	 * Cast the object as a PatientRecall
	 */
	public PatientRecall cast (Object object) {
		// A null argument gives null. An object of any other type throws ClassCastException.
		return (PatientRecall) object;
	}

	/**
	 * Return the persistent instance of PatientRecall with the given identifier, or null
	 * if there is no such persistent instance. (Using the current session)
	 *
	 * @param key an identifier for the persistent instance
	 * @return a persistent instance or null
	 */
	public PatientRecall get(Integer key) {
		return (PatientRecall) get(getReferenceClass(), key);
	}

	/**
	 * Return the persistent instance of PatientRecall with the given identifier, or null
	 * if there is no such persistent instance. (Using the specified session)
	 *
	 * @param key an identifier for the persistent instance
	 * @param s the Hibernate Session to use
	 * @return a persistent instance or null
	 */
	public PatientRecall get(Integer key, Session s) {
		return (PatientRecall) get(getReferenceClass(), key, s);
	}

	/**
	 * Load the persistent instance of PatientRecall  with the given identifier, throwing an exception
	 * if there is no such persistent instance. (Using the current session)
	 *
	 * @param key an identifier for the persistent instance
	 * @return a persistent instance
	 */
	public PatientRecall load(Integer key) {
		return (PatientRecall) load(getReferenceClass(), key);
	}

	/**
	 * Return the persistent instance of PatientRecall with the given identifier, throwing an exception
	 * if there is no such persistent instance. (Using the specified session)
	 *
	 * @param key an identifier for the persistent instance
	 * @param s the Hibernate Session to use
	 * @return a persistent instance
	 */
	public PatientRecall load(Integer key, Session s) {
		return (PatientRecall) load(getReferenceClass(), key, s);
	}

	/**
	 * Return a POJO instance of PatientRecall with the given identifier, throwing an exception
	 * if there is no such persistent instance. (Using the specified session)
	 *
	 * @param key an identifier for the persistent instance
	 * @param s the Hibernate Session to use
	 * @return an initialized persistent instance
	 */
	public PatientRecall loadInitialize(Integer key, Session s) {
		PatientRecall obj = load(key, s);
		// The proxy is initialized only when needed, and only while session s is open. Once
		// loaded, the entity's own fields stay readable after the session closes.
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}

	/**
	 * Save an new copy of the PatientRecall in the database. (Using the current session)
	 *
	 * @param patientRecall an transient instance containing new data
	 * @return Integer
	 */
	public Integer save(PatientRecall patientRecall) {
		// The id is generated on insert and must be an Integer, or this cast throws. It is cast
		// here to Integer, the type of PatientRecall's id field.
		return (Integer) super.save(patientRecall);
	}

	/**
	 * Save an new copy of the PatientRecall in the database. (Using the specified session)
	 *
	 * @param patientRecall a transient instance containing new data
	 * @param session the Hibernate Session to use
	 * @return Integer
	 */
	public Integer save(PatientRecall patientRecall, Session session) {
		return (Integer) save((Object)patientRecall, session);
	}

	/**
	 * Save an new copy of the PatientRecall in the database or update if the instance if is already there (Using the current session)
	 *
	 * @param patientRecall a transient instance containing new data
	 */
	public void saveOrUpdate(PatientRecall patientRecall) {
		saveOrUpdate((Object)patientRecall);
	}

	/**
	 * Save an new copy of the PatientRecall in the database or update if the instance if is already there (Using the specified session)
	 *
	 * @param patientRecall a transient instance containing new data
	 */
	public void saveOrUpdate(PatientRecall patientRecall, Session session) {
		saveOrUpdate((Object)patientRecall, session);
	}

	/**
	 * Update the PatientRecall in the database. (Using the current session)
	 *
	 * @param patientRecall an instance containing updated data
	 */
	public void update(PatientRecall patientRecall) {
		// Casting to Object selects the generic update. Without the cast, this call resolves to
		// itself and recurses until the stack overflows.
		update((Object)patientRecall);
	}

	/**
	 * Update the PatientRecall in the database. (Using the specified session)
	 *
	 * @param patientRecall an instance containing updated data
	 */
	public void update(PatientRecall patientRecall, Session session) {
		update((Object)patientRecall, session);
	}

	/**
	 * Delete the PatientRecall in the database. (Using the current session)
	 *
	 * @param key the identifier of the instance to delete
	 */
	public void delete(Integer key) {
		delete((Object) load(key));
	}

	/**
	 * Delete the PatientRecall in the database. (Using the specified session)
	 *
	 * @param key the identifier of the instance to delete
	 */
	public void delete(Integer key, Session session) {
		// The key is loaded in the same session before the delete, because the generic delete
		// needs an entity. A missing key throws from load.
		delete((Object) load(key, session), session);
	}

	/**
	 * Delete the PatientRecall in the database. (Using the current session)
	 *
	 * @param patientRecall the persisten instance to delete
	 */
	public void delete(PatientRecall patientRecall) {
		delete((Object)patientRecall);
	}

	/**
	 * Delete the PatientRecall in the database. (Using the specified session)
	 *
	 * @param patientRecall the persisten instance to delete
	 */
	public void delete(PatientRecall patientRecall, Session session) {
		delete((Object)patientRecall, session);
	}

	/**
	 * Refresh the PatientRecall from the database. (Using the specified session)
	 *
	 * @param patientRecall the persistent instance to refresh
	 * @param session the Hibernate Session to use
	 */
	public void refresh(PatientRecall patientRecall, Session session) {
		refresh((Object)patientRecall, session);
	}


}
