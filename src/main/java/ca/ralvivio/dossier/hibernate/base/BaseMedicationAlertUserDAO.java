package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.MedicationAlertUser;
import ca.ralvivio.dossier.hibernate.dao.MedicationAlertUserDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * Typed DAO for MedicationAlertUser on top of _RootDAO. Each lookup passes getReferenceClass() and
 * casts to MedicationAlertUser, so the two must name the same class.
 */
public abstract class BaseMedicationAlertUserDAO extends _RootDAO {
	

	public static MedicationAlertUserDAO instance = null;
	
	
	/**
	 * Creates the shared MedicationAlertUserDAO on the first call and returns that object on every
	 * later call. The public field can be reassigned, which replaces what this returns.
	 */
	public static MedicationAlertUserDAO getInstance() {
		if(instance == null) {
			instance = new MedicationAlertUserDAO();
		}
		return instance;
	}
	

	public BaseMedicationAlertUserDAO () {}
	
	@Override
	public Class getReferenceClass () {
		return ca.ralvivio.dossier.hibernate.MedicationAlertUser.class;
	}
	

	/**
	 * Return the default Order properties of this class.
	 */
	@Override
	public Order getDefaultOrder() {
		// Null means no default sort Order is given by this class.
		return null;
	}
	
	/**
	 * Cast the object as a ca.ralvivio.dossier.hibernate.MedicationAlertUser
	 */
	public MedicationAlertUser cast (Object object) {
		return (MedicationAlertUser) object;
	}	
	
	/**
	 * This method is a short hand version of retrieving an instance
	 * of a ca.ralvivio.dossier.hibernate.MedicationAlertUser without having to open a session.
	 * @param key  --> corresponds to generated identifier
	 */
	public MedicationAlertUser get(Integer key) {
		// A null from the base get stays null through the cast; any other type throws
		// ClassCastException.
		return (MedicationAlertUser) get(getReferenceClass(), key);
	}
	
	/**
	 * This method is a short hand version of retrieving an instance
	 * of a ca.ralvivio.dossier.hibernate.MedicationAlertUser.
	 * @param key  --> corresponds to generated identifier
	 * @param s		The current session
	 */
	public MedicationAlertUser get(Integer key, Session s) {
		return (MedicationAlertUser) get(getReferenceClass(), key, s);
	}
	
	/**
	 * This method is a short hand version of retrieving an instance
	 * of a ca.ralvivio.dossier.hibernate.MedicationAlertUser without having to open a session.
	 * @param key  --> corresponds to generated identifier
	 */
	public MedicationAlertUser load(Integer key) {
		return (MedicationAlertUser) load(getReferenceClass(), key);
	}
	
	/**
	 * This method is a short hand version of retrieving an instance
	 * of a ca.ralvivio.dossier.hibernate.MedicationAlertUser.
	 * @param key  --> corresponds to generated identifier
	 * @param s		The current session
	 */
	public MedicationAlertUser load(Integer key, Session s) {
		return (MedicationAlertUser) load(getReferenceClass(), key, s);
	}

	
	/**
	 * This method is a short hand version of retrieving an instance
	 * of a ca.ralvivio.dossier.hibernate.MedicationAlertUser.
	 * This method should also initialize the entity or collection, as opposed to
	 * load(...) which uses a proxy object.
	 * @param key  --> corresponds to generated identifier
	 * @param s		The current session
	 */
	public MedicationAlertUser loadInitialize(Integer key, Session s) {
		MedicationAlertUser obj = load(key, s);
		if (!Hibernate.isInitialized(obj)) {
			// Reads the row now, while s is open, so the returned entity is usable after the
			// session closes. Initialization fails if s is already closed.
			Hibernate.initialize(obj);
		}
		return obj;
	}
	
	
	
	
	public Integer save(MedicationAlertUser medicationAlertUser) {
		// The generated identifier is cast to Integer, so the mapping must produce Integer keys.
		return (Integer) super.save(medicationAlertUser);
	}
	
	/**
	 * This method is a short hand version for saving an instance.
	 * @param medicationAlertUser --> A ca.ralvivio.dossier.hibernate.MedicationAlertUser instance
	 * @param s --> The current session
	 * @return identifier --> generated identifier
	 */
	public Integer save(MedicationAlertUser medicationAlertUser, Session s) {
		return (Integer) save( (Object) medicationAlertUser, s);
	}
	
	public void saveOrUpdate(MedicationAlertUser medicationAlertUser) {
		saveOrUpdate( (Object) medicationAlertUser);
	}
		
	public void saveOrUpdate(MedicationAlertUser medicationAlertUser, Session s) {
		saveOrUpdate( (Object) medicationAlertUser, s);
	}
	
	public void update(MedicationAlertUser medicationAlertUser) {
		update( (Object) medicationAlertUser);
	}
	
	public void update(MedicationAlertUser medicationAlertUser, Session s) {
		// The (Object) cast selects the inherited update(Object, Session). Without it the call
		// resolves to this method and recurses without end.
		update( (Object) medicationAlertUser, s);
	}

	
	/**
	 * This method is a short hand version of deleting an instance
	 * of a ca.ralvivio.dossier.hibernate.MedicationAlertUser without having to open a session.	 
	 * @param id identifier
	 */
	public void delete (Integer id) {
		delete( (Object) load(id) );
	}
	
	/**
	 * This method is a short hand version of deleting an instance
	 * of a ca.ralvivio.dossier.hibernate.MedicationAlertUser.
	 * @param id  --> corresponds to generated identifier
	 * @param s  --> The current session
	 */
	public void delete (Integer id, Session s) {
		// Load and delete share s, so the deleted instance is the one held by that session.
		delete( (Object) load (id,s), s);
	}

	/**
	 * This method is a short hand version of deleting an instance
	 * of a ca.ralvivio.dossier.hibernate.MedicationAlertUser without having to open a session.
	 * @param medicationAlertUser
	 */
	public void delete (MedicationAlertUser medicationAlertUser) {
		delete( (Object) medicationAlertUser);
	}
	
	/**
	 * This method is a short hand version of deleting an instance
	 * of a ca.ralvivio.dossier.hibernate.MedicationAlertUser.
	 * @param medicationAlertUser
	 * @param s  --> The current session
	 */
	public void delete (MedicationAlertUser medicationAlertUser, Session s) {
		delete( (Object) medicationAlertUser, s);
	}
	
	/**
	 * This method is a short hand method for refreshing an instance of
	 * ca.ralvivio.dossier.hibernate.MedicationAlertUser.
	 * @param medicationAlertUser
	 * @param s  --> The current session
	 */
	public void refresh(MedicationAlertUser medicationAlertUser, Session s) {
		// The (Object) cast selects the inherited refresh; without it this overload would call
		// itself.
		refresh( (Object) medicationAlertUser, s);
	}
	

}
