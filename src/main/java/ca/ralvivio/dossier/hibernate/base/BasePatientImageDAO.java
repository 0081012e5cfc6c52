package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.PatientImage;
import ca.ralvivio.dossier.hibernate.dao.PatientImageDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * Typed DAO for PatientImage over the generic _RootDAO operations. Each overload here forwards to
 * a generic one and casts the result back to PatientImage.
 */
public abstract class BasePatientImageDAO extends _RootDAO {

	/**
	 * This one object is shared by every caller. getInstance fills it on first use and returns it
	 * from then on.
	 */
	public static PatientImageDAO instance;

	/**
	 * Return a singleton of the DAO
	 */
	public static PatientImageDAO getInstance () {
		// The instance is created on the first call only. A value assigned directly to the public
		// field is returned as it is.
		if (null == instance) instance = new PatientImageDAO();
		return instance;
	}

	public Class getReferenceClass () {
		// This tells the generic get and load which entity to fetch. It must agree with the
		// PatientImage casts below, or every call fails with ClassCastException.
		return PatientImage.class;
	}

	@Override
	public Order getDefaultOrder () {
		// No default ordering is supplied for this entity.
		return null;
	}

	/**
	 * Cast the object as a PatientImage
	 */
	public PatientImage cast (Object object) {
		// A null argument comes back as null. An object of any other type throws
		// ClassCastException.
		return (PatientImage) object;
	}

	/**
	 * Return the persistent instance of PatientImage with the given identifier, or null
	 * if there is no such persistent instance. (Using the current session)
	 *
	 * @param key an identifier for the persistent instance
	 * @return a persistent instance or null
	 */
	public PatientImage get(Integer key) {
		return (PatientImage) get(getReferenceClass(), key);
	}

	/**
	 * Return the persistent instance of PatientImage with the given identifier, or null
	 * if there is no such persistent instance. (Using the specified session)
	 *
	 * @param key an identifier for the persistent instance
	 * @param s the Hibernate Session to use
	 * @return a persistent instance or null
	 */
	public PatientImage get(Integer key, Session s) {
		return (PatientImage) get(getReferenceClass(), key, s);
	}

	/**
	 * Load the persistent instance of PatientImage  with the given identifier, throwing an exception
	 * if there is no such persistent instance. (Using the current session)
	 *
	 * @param key an identifier for the persistent instance
	 * @return a persistent instance
	 */
	public PatientImage load(Integer key) {
		return (PatientImage) load(getReferenceClass(), key);
	}

	/**
	 * Return the persistent instance of PatientImage with the given identifier, throwing an exception
	 * if there is no such persistent instance. (Using the specified session)
	 *
	 * @param key an identifier for the persistent instance
	 * @param s the Hibernate Session to use
	 * @return a persistent instance
	 */
	public PatientImage load(Integer key, Session s) {
		return (PatientImage) load(getReferenceClass(), key, s);
	}

	/**
	 * Return a POJO instance of PatientImage with the given identifier, throwing an exception
	 * if there is no such persistent instance. (Using the specified session)
	 *
	 * @param key an identifier for the persistent instance
	 * @param s the Hibernate Session to use
	 * @return an initialized persistent instance
	 */
	public PatientImage loadInitialize(Integer key, Session s) {
		PatientImage obj = load(key, s);
		// Hibernate.initialize forces a lazy proxy to load its state. This has to happen while
		// session s is still open, so the entity's own fields can be read after it closes.
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}

	/**
	 * Save an new copy of the PatientImage in the database. (Using the current session)
	 *
	 * @param patientImage an transient instance containing new data
	 * @return Integer
	 */
	public Integer save(PatientImage patientImage) {
		// The generated identifier is cast to Integer, so the mapping must produce Integer ids.
		return (Integer) super.save(patientImage);
	}

	/**
	 * Save an new copy of the PatientImage in the database. (Using the specified session)
	 *
	 * @param patientImage a transient instance containing new data
	 * @param session the Hibernate Session to use
	 * @return Integer
	 */
	public Integer save(PatientImage patientImage, Session session) {
		// The (Object) cast selects the generic overload. Without it, this call would resolve to
		// this same method and recurse until the stack overflows.
		return (Integer) save((Object)patientImage, session);
	}

	/**
	 * Save an new copy of the PatientImage in the database or update if the instance if is already there (Using the current session)
	 *
	 * @param patientImage a transient instance containing new data
	 */
	public void saveOrUpdate(PatientImage patientImage) {
		saveOrUpdate((Object)patientImage);
	}

	/**
	 * Save an new copy of the PatientImage in the database or update if the instance if is already there (Using the specified session)
	 *
	 * @param patientImage a transient instance containing new data
	 */
	public void saveOrUpdate(PatientImage patientImage, Session session) {
		saveOrUpdate((Object)patientImage, session);
	}

	/**
	 * Update the PatientImage in the database. (Using the current session)
	 *
	 * @param patientImage an instance containing updated data
	 */
	public void update(PatientImage patientImage) {
		update((Object)patientImage);
	}

	/**
	 * Update the PatientImage in the database. (Using the specified session)
	 *
	 * @param patientImage an instance containing updated data
	 */
	public void update(PatientImage patientImage, Session session) {
		update((Object)patientImage, session);
	}

	/**
	 * Delete the PatientImage in the database. (Using the current session)
	 *
	 * @param key the identifier of the instance to delete
	 */
	public void delete(Integer key) {
		// The row is loaded first because the generic delete takes an entity, not a key. A missing
		// key therefore throws instead of deleting nothing.
		delete((Object) load(key));
	}

	/**
	 * Delete the PatientImage in the database. (Using the specified session)
	 *
	 * @param key the identifier of the instance to delete
	 */
	public void delete(Integer key, Session session) {
		delete((Object) load(key, session), session);
	}

	/**
	 * Delete the PatientImage in the database. (Using the current session)
	 *
	 * @param patientImage the persisten instance to delete
	 */
	public void delete(PatientImage patientImage) {
		delete((Object)patientImage);
	}

	/**
	 * Delete the PatientImage in the database. (Using the specified session)
	 *
	 * @param patientImage the persisten instance to delete
	 */
	public void delete(PatientImage patientImage, Session session) {
		delete((Object)patientImage, session);
	}

	/**
	 * Refresh the PatientImage from the database. (Using the specified session)
	 *
	 * @param patientImage the persistent instance to refresh
	 * @param session the Hibernate Session to use
	 */
	public void refresh(PatientImage patientImage, Session session) {
		refresh((Object)patientImage, session);
	}


}
