package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.MedicationAlert;
import ca.ralvivio.dossier.hibernate.dao.MedicationAlertDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * Typed DAO for MedicationAlert on top of _RootDAO. Every lookup relies on getReferenceClass()
 * returning MedicationAlert.class, or the casts throw ClassCastException.
 */
public abstract class BaseMedicationAlertDAO extends _RootDAO {
	

	public static MedicationAlertDAO instance = null;
	
	
	/**
	 * Creates the shared MedicationAlertDAO on the first call and returns it from then on. Since
	 * the field is public, any object assigned to it is what later calls return.
	 */
	public static MedicationAlertDAO getInstance() {
		if(instance == null) {
			instance = new MedicationAlertDAO();
		}
		return instance;
	}
	

	public BaseMedicationAlertDAO () {}
	
	@Override
	public Class getReferenceClass () {
		return ca.ralvivio.dossier.hibernate.MedicationAlert.class;
	}
	

	/**
	 * Return the default Order properties of this class.
	 */
	@Override
	public Order getDefaultOrder() {
		// Null: this class supplies no default sort Order.
		return null;
	}
	
	/**
	 * Cast the object as a ca.ralvivio.dossier.hibernate.MedicationAlert
	 */
	public MedicationAlert cast (Object object) {
		return (MedicationAlert) object;
	}	
	
	/**
	 * This method is a short hand version of retrieving an instance
	 * of a ca.ralvivio.dossier.hibernate.MedicationAlert without having to open a session.
	 * @param key  --> corresponds to generated identifier
	 */
	public MedicationAlert get(Integer key) {
		// A null from the base get passes through the cast unchanged.
		return (MedicationAlert) get(getReferenceClass(), key);
	}
	
	/**
	 * This method is a short hand version of retrieving an instance
	 * of a ca.ralvivio.dossier.hibernate.MedicationAlert.
	 * @param key  --> corresponds to generated identifier
	 * @param s		The current session
	 */
	public MedicationAlert get(Integer key, Session s) {
		return (MedicationAlert) get(getReferenceClass(), key, s);
	}
	
	/**
	 * This method is a short hand version of retrieving an instance
	 * of a ca.ralvivio.dossier.hibernate.MedicationAlert without having to open a session.
	 * @param key  --> corresponds to generated identifier
	 */
	public MedicationAlert load(Integer key) {
		return (MedicationAlert) load(getReferenceClass(), key);
	}
	
	/**
	 * This method is a short hand version of retrieving an instance
	 * of a ca.ralvivio.dossier.hibernate.MedicationAlert.
	 * @param key  --> corresponds to generated identifier
	 * @param s		The current session
	 */
	public MedicationAlert load(Integer key, Session s) {
		return (MedicationAlert) load(getReferenceClass(), key, s);
	}

	
	/**
	 * This method is a short hand version of retrieving an instance
	 * of a ca.ralvivio.dossier.hibernate.MedicationAlert.
	 * This method should also initialize the entity or collection, as opposed to
	 * load(...) which uses a proxy object.
	 * @param key  --> corresponds to generated identifier
	 * @param s		The current session
	 */
	public MedicationAlert loadInitialize(Integer key, Session s) {
		MedicationAlert obj = load(key, s);
		if (!Hibernate.isInitialized(obj)) {
			// Forces the proxy to load from the database while s is open, so the entity can be
			// read after the session ends. A closed s makes this fail.
			Hibernate.initialize(obj);
		}
		return obj;
	}
	
	
	
	
	public Integer save(MedicationAlert medicationAlert) {
		// The cast requires the generated identifier to be an Integer; another type throws
		// ClassCastException.
		return (Integer) super.save(medicationAlert);
	}
	
	/**
	 * This method is a short hand version for saving an instance.
	 * @param medicationAlert --> A ca.ralvivio.dossier.hibernate.MedicationAlert instance
	 * @param s --> The current session
	 * @return identifier --> generated identifier
	 */
	public Integer save(MedicationAlert medicationAlert, Session s) {
		return (Integer) save( (Object) medicationAlert, s);
	}
	
	public void saveOrUpdate(MedicationAlert medicationAlert) {
		saveOrUpdate( (Object) medicationAlert);
	}
		
	public void saveOrUpdate(MedicationAlert medicationAlert, Session s) {
		// The (Object) cast selects the inherited saveOrUpdate(Object, Session). Without it the
		// call resolves to this same overload and overflows the stack.
		saveOrUpdate( (Object) medicationAlert, s);
	}
	
	public void update(MedicationAlert medicationAlert) {
		update( (Object) medicationAlert);
	}
	
	public void update(MedicationAlert medicationAlert, Session s) {
		update( (Object) medicationAlert, s);
	}

	
	/**
	 * This method is a short hand version of deleting an instance
	 * of a ca.ralvivio.dossier.hibernate.MedicationAlert without having to open a session.	 
	 * @param id identifier
	 */
	public void delete (Integer id) {
		delete( (Object) load(id) );
	}
	
	/**
	 * This method is a short hand version of deleting an instance
	 * of a ca.ralvivio.dossier.hibernate.MedicationAlert.
	 * @param id  --> corresponds to generated identifier
	 * @param s  --> The current session
	 */
	public void delete (Integer id, Session s) {
		delete( (Object) load (id,s), s);
	}

	/**
	 * This method is a short hand version of deleting an instance
	 * of a ca.ralvivio.dossier.hibernate.MedicationAlert without having to open a session.
	 * @param medicationAlert
	 */
	public void delete (MedicationAlert medicationAlert) {
		delete( (Object) medicationAlert);
	}
	
	/**
	 * This method is a short hand version of deleting an instance
	 * of a ca.ralvivio.dossier.hibernate.MedicationAlert.
	 * @param medicationAlert
	 * @param s  --> The current session
	 */
	public void delete (MedicationAlert medicationAlert, Session s) {
		delete( (Object) medicationAlert, s);
	}
	
	/**
	 * This method is a short hand method for refreshing an instance of
	 * ca.ralvivio.dossier.hibernate.MedicationAlert.
	 * @param medicationAlert
	 * @param s  --> The current session
	 */
	public void refresh(MedicationAlert medicationAlert, Session s) {
		// The (Object) cast calls the inherited refresh(Object, Session); an uncast call would
		// resolve to this method and recurse without end.
		refresh( (Object) medicationAlert, s);
	}
	

}
