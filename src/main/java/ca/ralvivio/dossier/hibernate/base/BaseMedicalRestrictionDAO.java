package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.MedicalRestriction;
import ca.ralvivio.dossier.hibernate.dao.MedicalRestrictionDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * Typed DAO for MedicalRestriction on top of _RootDAO. Each lookup passes getReferenceClass() and
 * casts the result to MedicalRestriction, so the two must stay in step.
 */
public abstract class BaseMedicalRestrictionDAO extends _RootDAO {
	

	public static MedicalRestrictionDAO instance = null;
	
	
	/**
	 * Builds the shared MedicalRestrictionDAO on the first call only; every later call returns
	 * that same object. The public field can be reassigned, which changes what this returns.
	 */
	public static MedicalRestrictionDAO getInstance() {
		if(instance == null) {
			instance = new MedicalRestrictionDAO();
		}
		return instance;
	}
	

	public BaseMedicalRestrictionDAO () {}
	
	@Override
	public Class getReferenceClass () {
		// Entity class used by every get and load in this DAO.
		return ca.ralvivio.dossier.hibernate.MedicalRestriction.class;
	}
	

	/**
	 * Return the default Order properties of this class.
	 */
	@Override
	public Order getDefaultOrder() {
		return null;
	}
	
	/**
	 * Cast the object as a ca.ralvivio.dossier.hibernate.MedicalRestriction
	 */
	public MedicalRestriction cast (Object object) {
		// Null casts to null; any object that is not a MedicalRestriction throws
		// ClassCastException.
		return (MedicalRestriction) object;
	}	
	
	/**
	 * This method is a short hand version of retrieving an instance
	 * of a ca.ralvivio.dossier.hibernate.MedicalRestriction without having to open a session.
	 * @param key  --> corresponds to generated identifier
	 */
	public MedicalRestriction get(Integer key) {
		return (MedicalRestriction) get(getReferenceClass(), key);
	}
	
	/**
	 * This method is a short hand version of retrieving an instance
	 * of a ca.ralvivio.dossier.hibernate.MedicalRestriction.
	 * @param key  --> corresponds to generated identifier
	 * @param s		The current session
	 */
	public MedicalRestriction get(Integer key, Session s) {
		return (MedicalRestriction) get(getReferenceClass(), key, s);
	}
	
	/**
	 * This method is a short hand version of retrieving an instance
	 * of a ca.ralvivio.dossier.hibernate.MedicalRestriction without having to open a session.
	 * @param key  --> corresponds to generated identifier
	 */
	public MedicalRestriction load(Integer key) {
		return (MedicalRestriction) load(getReferenceClass(), key);
	}
	
	/**
	 * This method is a short hand version of retrieving an instance
	 * of a ca.ralvivio.dossier.hibernate.MedicalRestriction.
	 * @param key  --> corresponds to generated identifier
	 * @param s		The current session
	 */
	public MedicalRestriction load(Integer key, Session s) {
		return (MedicalRestriction) load(getReferenceClass(), key, s);
	}

	
	/**
	 * This method is a short hand version of retrieving an instance
	 * of a ca.ralvivio.dossier.hibernate.MedicalRestriction.
	 * This method should also initialize the entity or collection, as opposed to
	 * load(...) which uses a proxy object.
	 * @param key  --> corresponds to generated identifier
	 * @param s		The current session
	 */
	public MedicalRestriction loadInitialize(Integer key, Session s) {
		MedicalRestriction obj = load(key, s);
		if (!Hibernate.isInitialized(obj)) {
			// Makes Hibernate read the row now, within s, so the fields stay readable after the
			// session is closed. An entity that is already loaded skips this step.
			Hibernate.initialize(obj);
		}
		return obj;
	}
	
	
	
	
	public Integer save(MedicalRestriction medicalRestriction) {
		// The identifier returned by the base save is cast to Integer, so the mapping must
		// generate Integer keys.
		return (Integer) super.save(medicalRestriction);
	}
	
	/**
	 * This method is a short hand version for saving an instance.
	 * @param medicalRestriction --> A ca.ralvivio.dossier.hibernate.MedicalRestriction instance
	 * @param s --> The current session
	 * @return identifier --> generated identifier
	 */
	public Integer save(MedicalRestriction medicalRestriction, Session s) {
		return (Integer) save( (Object) medicalRestriction, s);
	}
	
	public void saveOrUpdate(MedicalRestriction medicalRestriction) {
		saveOrUpdate( (Object) medicalRestriction);
	}
		
	public void saveOrUpdate(MedicalRestriction medicalRestriction, Session s) {
		saveOrUpdate( (Object) medicalRestriction, s);
	}
	
	public void update(MedicalRestriction medicalRestriction) {
		// The (Object) cast selects the inherited update(Object). Without it the call would
		// resolve to this method and recurse without end.
		update( (Object) medicalRestriction);
	}
	
	public void update(MedicalRestriction medicalRestriction, Session s) {
		update( (Object) medicalRestriction, s);
	}

	
	/**
	 * This method is a short hand version of deleting an instance
	 * of a ca.ralvivio.dossier.hibernate.MedicalRestriction without having to open a session.	 
	 * @param id identifier
	 */
	public void delete (Integer id) {
		delete( (Object) load(id) );
	}
	
	/**
	 * This method is a short hand version of deleting an instance
	 * of a ca.ralvivio.dossier.hibernate.MedicalRestriction.
	 * @param id  --> corresponds to generated identifier
	 * @param s  --> The current session
	 */
	public void delete (Integer id, Session s) {
		// Load and delete both use s, so the instance deleted is the one attached to that session.
		delete( (Object) load (id,s), s);
	}

	/**
	 * This method is a short hand version of deleting an instance
	 * of a ca.ralvivio.dossier.hibernate.MedicalRestriction without having to open a session.
	 * @param medicalRestriction
	 */
	public void delete (MedicalRestriction medicalRestriction) {
		delete( (Object) medicalRestriction);
	}
	
	/**
	 * This method is a short hand version of deleting an instance
	 * of a ca.ralvivio.dossier.hibernate.MedicalRestriction.
	 * @param medicalRestriction
	 * @param s  --> The current session
	 */
	public void delete (MedicalRestriction medicalRestriction, Session s) {
		delete( (Object) medicalRestriction, s);
	}
	
	/**
	 * This method is a short hand method for refreshing an instance of
	 * ca.ralvivio.dossier.hibernate.MedicalRestriction.
	 * @param medicalRestriction
	 * @param s  --> The current session
	 */
	public void refresh(MedicalRestriction medicalRestriction, Session s) {
		refresh( (Object) medicalRestriction, s);
	}
	

}
