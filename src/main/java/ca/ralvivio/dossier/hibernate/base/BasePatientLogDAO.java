package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.PatientLog;
import ca.ralvivio.dossier.hibernate.dao.PatientLogDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * Typed DAO for PatientLog. Every overload delegates to a generic _RootDAO call and casts the
 * result back.
 */
public abstract class BasePatientLogDAO extends _RootDAO {

	/**
	 * This single shared instance is set on first use by getInstance.
	 */
	public static PatientLogDAO instance;

	/**
	 * Return a singleton of the DAO
	 */
	public static PatientLogDAO getInstance () {
		// Nothing is created before the first call. Afterwards, or after a direct assignment to
		// the field, the stored object is returned.
		if (null == instance) instance = new PatientLogDAO();
		return instance;
	}

	public Class getReferenceClass () {
		// get and load use this class to pick the entity. It must match the PatientLog casts, or
		// every call throws ClassCastException.
		return PatientLog.class;
	}

	@Override
	public Order getDefaultOrder () {
		// PatientLog has no default order.
		return null;
	}

	/**
	 * Cast the object as a PatientLog
	 */
	public PatientLog cast (Object object) {
		// Null passes through. Any other type of object throws ClassCastException.
		return (PatientLog) object;
	}

	/**
	 * Return the persistent instance of PatientLog with the given identifier, or null
	 * if there is no such persistent instance. (Using the current session)
	 *
	 * @param key an identifier for the persistent instance
	 * @return a persistent instance or null
	 */
	public PatientLog get(Integer key) {
		return (PatientLog) get(getReferenceClass(), key);
	}

	/**
	 * Return the persistent instance of PatientLog with the given identifier, or null
	 * if there is no such persistent instance. (Using the specified session)
	 *
	 * @param key an identifier for the persistent instance
	 * @param s the Hibernate Session to use
	 * @return a persistent instance or null
	 */
	public PatientLog get(Integer key, Session s) {
		return (PatientLog) get(getReferenceClass(), key, s);
	}

	/**
	 * Load the persistent instance of PatientLog  with the given identifier, throwing an exception
	 * if there is no such persistent instance. (Using the current session)
	 *
	 * @param key an identifier for the persistent instance
	 * @return a persistent instance
	 */
	public PatientLog load(Integer key) {
		return (PatientLog) load(getReferenceClass(), key);
	}

	/**
	 * Return the persistent instance of PatientLog with the given identifier, throwing an exception
	 * if there is no such persistent instance. (Using the specified session)
	 *
	 * @param key an identifier for the persistent instance
	 * @param s the Hibernate Session to use
	 * @return a persistent instance
	 */
	public PatientLog load(Integer key, Session s) {
		return (PatientLog) load(getReferenceClass(), key, s);
	}

	/**
	 * Return a POJO instance of PatientLog with the given identifier, throwing an exception
	 * if there is no such persistent instance. (Using the specified session)
	 *
	 * @param key an identifier for the persistent instance
	 * @param s the Hibernate Session to use
	 * @return an initialized persistent instance
	 */
	public PatientLog loadInitialize(Integer key, Session s) {
		PatientLog obj = load(key, s);
		// A lazy proxy is loaded here while session s is still open. Objects that are already
		// initialized are returned without any further work.
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}

	/**
	 * Save an new copy of the PatientLog in the database. (Using the current session)
	 *
	 * @param patientLog an transient instance containing new data
	 * @return Integer
	 */
	public Integer save(PatientLog patientLog) {
		// The identifier produced on insert is cast to Integer, so the PatientLog mapping must
		// generate Integer ids.
		return (Integer) super.save(patientLog);
	}

	/**
	 * Save an new copy of the PatientLog in the database. (Using the specified session)
	 *
	 * @param patientLog a transient instance containing new data
	 * @param session the Hibernate Session to use
	 * @return Integer
	 */
	public Integer save(PatientLog patientLog, Session session) {
		// The (Object) cast directs the call to _RootDAO. Without it, the call binds to this same
		// overload and recurses.
		return (Integer) save((Object)patientLog, session);
	}

	/**
	 * Save an new copy of the PatientLog in the database or update if the instance if is already there (Using the current session)
	 *
	 * @param patientLog a transient instance containing new data
	 */
	public void saveOrUpdate(PatientLog patientLog) {
		saveOrUpdate((Object)patientLog);
	}

	/**
	 * Save an new copy of the PatientLog in the database or update if the instance if is already there (Using the specified session)
	 *
	 * @param patientLog a transient instance containing new data
	 */
	public void saveOrUpdate(PatientLog patientLog, Session session) {
		saveOrUpdate((Object)patientLog, session);
	}

	/**
	 * Update the PatientLog in the database. (Using the current session)
	 *
	 * @param patientLog an instance containing updated data
	 */
	public void update(PatientLog patientLog) {
		update((Object)patientLog);
	}

	/**
	 * Update the PatientLog in the database. (Using the specified session)
	 *
	 * @param patientLog an instance containing updated data
	 */
	public void update(PatientLog patientLog, Session session) {
		update((Object)patientLog, session);
	}

	/**
	 * Delete the PatientLog in the database. (Using the current session)
	 *
	 * @param key the identifier of the instance to delete
	 */
	public void delete(Integer key) {
		delete((Object) load(key));
	}

	/**
	 * Delete the PatientLog in the database. (Using the specified session)
	 *
	 * @param key the identifier of the instance to delete
	 */
	public void delete(Integer key, Session session) {
		// The delete is preceded by a load in the same session, because the generic delete takes
		// an entity. An unknown key throws at load.
		delete((Object) load(key, session), session);
	}

	/**
	 * Delete the PatientLog in the database. (Using the current session)
	 *
	 * @param patientLog the persisten instance to delete
	 */
	public void delete(PatientLog patientLog) {
		delete((Object)patientLog);
	}

	/**
	 * Delete the PatientLog in the database. (Using the specified session)
	 *
	 * @param patientLog the persisten instance to delete
	 */
	public void delete(PatientLog patientLog, Session session) {
		delete((Object)patientLog, session);
	}

	/**
	 * Refresh the PatientLog from the database. (Using the specified session)
	 *
	 * @param patientLog the persistent instance to refresh
	 * @param session the Hibernate Session to use
	 */
	public void refresh(PatientLog patientLog, Session session) {
		refresh((Object)patientLog, session);
	}


}
