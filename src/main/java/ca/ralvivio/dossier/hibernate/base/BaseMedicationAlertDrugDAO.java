package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.MedicationAlertDrug;
import ca.ralvivio.dossier.hibernate.dao.MedicationAlertDrugDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * Typed DAO for MedicationAlertDrug on top of _RootDAO. The casts in get, load and cast depend on
 * getReferenceClass() returning MedicationAlertDrug.class.
 */
public abstract class BaseMedicationAlertDrugDAO extends _RootDAO {
	

	public static MedicationAlertDrugDAO instance = null;
	
	
	/**
	 * Creates the shared MedicationAlertDrugDAO on the first call; later calls return the same
	 * object. The field is public, so reassigning it changes what later calls return.
	 */
	public static MedicationAlertDrugDAO getInstance() {
		if(instance == null) {
			instance = new MedicationAlertDrugDAO();
		}
		return instance;
	}
	

	public BaseMedicationAlertDrugDAO () {}
	
	@Override
	public Class getReferenceClass () {
		// Entity class passed to every get and load below.
		return ca.ralvivio.dossier.hibernate.MedicationAlertDrug.class;
	}
	

	/**
	 * Return the default Order properties of this class.
	 */
	@Override
	public Order getDefaultOrder() {
		return null;
	}
	
	/**
	 * Cast the object as a ca.ralvivio.dossier.hibernate.MedicationAlertDrug
	 */
	public MedicationAlertDrug cast (Object object) {
		// Null casts to null; an object of any other type throws ClassCastException.
		return (MedicationAlertDrug) object;
	}	
	
	/**
	 * This method is a short hand version of retrieving an instance
	 * of a ca.ralvivio.dossier.hibernate.MedicationAlertDrug without having to open a session.
	 * @param key  --> corresponds to generated identifier
	 */
	public MedicationAlertDrug get(Integer key) {
		return (MedicationAlertDrug) get(getReferenceClass(), key);
	}
	
	/**
	 * This method is a short hand version of retrieving an instance
	 * of a ca.ralvivio.dossier.hibernate.MedicationAlertDrug.
	 * @param key  --> corresponds to generated identifier
	 * @param s		The current session
	 */
	public MedicationAlertDrug get(Integer key, Session s) {
		return (MedicationAlertDrug) get(getReferenceClass(), key, s);
	}
	
	/**
	 * This method is a short hand version of retrieving an instance
	 * of a ca.ralvivio.dossier.hibernate.MedicationAlertDrug without having to open a session.
	 * @param key  --> corresponds to generated identifier
	 */
	public MedicationAlertDrug load(Integer key) {
		return (MedicationAlertDrug) load(getReferenceClass(), key);
	}
	
	/**
	 * This method is a short hand version of retrieving an instance
	 * of a ca.ralvivio.dossier.hibernate.MedicationAlertDrug.
	 * @param key  --> corresponds to generated identifier
	 * @param s		The current session
	 */
	public MedicationAlertDrug load(Integer key, Session s) {
		return (MedicationAlertDrug) load(getReferenceClass(), key, s);
	}

	
	/**
	 * This method is a short hand version of retrieving an instance
	 * of a ca.ralvivio.dossier.hibernate.MedicationAlertDrug.
	 * This method should also initialize the entity or collection, as opposed to
	 * load(...) which uses a proxy object.
	 * @param key  --> corresponds to generated identifier
	 * @param s		The current session
	 */
	public MedicationAlertDrug loadInitialize(Integer key, Session s) {
		MedicationAlertDrug obj = load(key, s);
		if (!Hibernate.isInitialized(obj)) {
			// Loads an uninitialized proxy now, inside s, so its fields stay readable after the
			// session closes. An entity that is already loaded is returned without another read.
			Hibernate.initialize(obj);
		}
		return obj;
	}
	
	
	
	
	public Integer save(MedicationAlertDrug medicationAlertDrug) {
		// The base save returns the generated identifier, which must be an Integer for this cast
		// to succeed.
		return (Integer) super.save(medicationAlertDrug);
	}
	
	/**
	 * This method is a short hand version for saving an instance.
	 * @param medicationAlertDrug --> A ca.ralvivio.dossier.hibernate.MedicationAlertDrug instance
	 * @param s --> The current session
	 * @return identifier --> generated identifier
	 */
	public Integer save(MedicationAlertDrug medicationAlertDrug, Session s) {
		// Casting to Object selects the inherited save(Object, Session); without it, overload
		// resolution picks this method and the call recurses until the stack overflows.
		return (Integer) save( (Object) medicationAlertDrug, s);
	}
	
	public void saveOrUpdate(MedicationAlertDrug medicationAlertDrug) {
		saveOrUpdate( (Object) medicationAlertDrug);
	}
		
	public void saveOrUpdate(MedicationAlertDrug medicationAlertDrug, Session s) {
		saveOrUpdate( (Object) medicationAlertDrug, s);
	}
	
	public void update(MedicationAlertDrug medicationAlertDrug) {
		update( (Object) medicationAlertDrug);
	}
	
	public void update(MedicationAlertDrug medicationAlertDrug, Session s) {
		update( (Object) medicationAlertDrug, s);
	}

	
	/**
	 * This method is a short hand version of deleting an instance
	 * of a ca.ralvivio.dossier.hibernate.MedicationAlertDrug without having to open a session.	 
	 * @param id identifier
	 */
	public void delete (Integer id) {
		// Because the base delete takes an entity, the key is first turned into one with load. The
		// (Object) cast goes straight to the inherited delete.
		delete( (Object) load(id) );
	}
	
	/**
	 * This method is a short hand version of deleting an instance
	 * of a ca.ralvivio.dossier.hibernate.MedicationAlertDrug.
	 * @param id  --> corresponds to generated identifier
	 * @param s  --> The current session
	 */
	public void delete (Integer id, Session s) {
		delete( (Object) load (id,s), s);
	}

	/**
	 * This method is a short hand version of deleting an instance
	 * of a ca.ralvivio.dossier.hibernate.MedicationAlertDrug without having to open a session.
	 * @param medicationAlertDrug
	 */
	public void delete (MedicationAlertDrug medicationAlertDrug) {
		delete( (Object) medicationAlertDrug);
	}
	
	/**
	 * This method is a short hand version of deleting an instance
	 * of a ca.ralvivio.dossier.hibernate.MedicationAlertDrug.
	 * @param medicationAlertDrug
	 * @param s  --> The current session
	 */
	public void delete (MedicationAlertDrug medicationAlertDrug, Session s) {
		// The (Object) cast selects the inherited delete(Object, Session) rather than this
		// overload, which would otherwise call itself forever.
		delete( (Object) medicationAlertDrug, s);
	}
	
	/**
	 * This method is a short hand method for refreshing an instance of
	 * ca.ralvivio.dossier.hibernate.MedicationAlertDrug.
	 * @param medicationAlertDrug
	 * @param s  --> The current session
	 */
	public void refresh(MedicationAlertDrug medicationAlertDrug, Session s) {
		refresh( (Object) medicationAlertDrug, s);
	}
	

}
