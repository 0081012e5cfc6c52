package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.Measurement;
import ca.ralvivio.dossier.hibernate.dao.MeasurementDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * Typed DAO for Measurement on top of _RootDAO. The casts in get and load rely on
 * getReferenceClass() returning Measurement.class; any other class makes them throw
 * ClassCastException.
 */
public abstract class BaseMeasurementDAO extends _RootDAO {
	

	public static MeasurementDAO instance = null;
	
	
	/**
	 * Creates the shared MeasurementDAO on the first call and returns that same object afterwards.
	 * Because the field is public, assigning to it changes what later calls return.
	 */
	public static MeasurementDAO getInstance() {
		if(instance == null) {
			instance = new MeasurementDAO();
		}
		return instance;
	}
	

	public BaseMeasurementDAO () {}
	
	@Override
	public Class getReferenceClass () {
		return ca.ralvivio.dossier.hibernate.Measurement.class;
	}
	

	/**
	 * Return the default Order properties of this class.
	 */
	@Override
	public Order getDefaultOrder() {
		// Returning null means no default sort Order comes from this class.
		return null;
	}
	
	/**
	 * Cast the object as a ca.ralvivio.dossier.hibernate.Measurement
	 */
	public Measurement cast (Object object) {
		return (Measurement) object;
	}	
	
	/**
	 * This method is a short hand version of retrieving an instance
	 * of a ca.ralvivio.dossier.hibernate.Measurement without having to open a session.
	 * @param key  --> corresponds to generated identifier
	 */
	public Measurement get(Integer key) {
		// A null from the base get stays null through the cast; an object of another type throws
		// ClassCastException.
		return (Measurement) get(getReferenceClass(), key);
	}
	
	/**
	 * This method is a short hand version of retrieving an instance
	 * of a ca.ralvivio.dossier.hibernate.Measurement.
	 * @param key  --> corresponds to generated identifier
	 * @param s		The current session
	 */
	public Measurement get(Integer key, Session s) {
		return (Measurement) get(getReferenceClass(), key, s);
	}
	
	/**
	 * This method is a short hand version of retrieving an instance
	 * of a ca.ralvivio.dossier.hibernate.Measurement without having to open a session.
	 * @param key  --> corresponds to generated identifier
	 */
	public Measurement load(Integer key) {
		return (Measurement) load(getReferenceClass(), key);
	}
	
	/**
	 * This method is a short hand version of retrieving an instance
	 * of a ca.ralvivio.dossier.hibernate.Measurement.
	 * @param key  --> corresponds to generated identifier
	 * @param s		The current session
	 */
	public Measurement load(Integer key, Session s) {
		return (Measurement) load(getReferenceClass(), key, s);
	}

	
	/**
	 * This method is a short hand version of retrieving an instance
	 * of a ca.ralvivio.dossier.hibernate.Measurement.
	 * This method should also initialize the entity or collection, as opposed to
	 * load(...) which uses a proxy object.
	 * @param key  --> corresponds to generated identifier
	 * @param s		The current session
	 */
	public Measurement loadInitialize(Integer key, Session s) {
		Measurement obj = load(key, s);
		if (!Hibernate.isInitialized(obj)) {
			// Only an uninitialized proxy is loaded here; an already loaded entity is returned as
			// is. The read needs s to still be open.
			Hibernate.initialize(obj);
		}
		return obj;
	}
	
	
	
	
	public Integer save(Measurement measurement) {
		return (Integer) super.save(measurement);
	}
	
	/**
	 * This method is a short hand version for saving an instance.
	 * @param measurement --> A ca.ralvivio.dossier.hibernate.Measurement instance
	 * @param s --> The current session
	 * @return identifier --> generated identifier
	 */
	public Integer save(Measurement measurement, Session s) {
		return (Integer) save( (Object) measurement, s);
	}
	
	public void saveOrUpdate(Measurement measurement) {
		// Casting to Object selects the inherited saveOrUpdate(Object). Without the cast, overload
		// resolution picks this method again and the call never ends.
		saveOrUpdate( (Object) measurement);
	}
		
	public void saveOrUpdate(Measurement measurement, Session s) {
		saveOrUpdate( (Object) measurement, s);
	}
	
	public void update(Measurement measurement) {
		update( (Object) measurement);
	}
	
	public void update(Measurement measurement, Session s) {
		update( (Object) measurement, s);
	}

	
	/**
	 * This method is a short hand version of deleting an instance
	 * of a ca.ralvivio.dossier.hibernate.Measurement without having to open a session.	 
	 * @param id identifier
	 */
	public void delete (Integer id) {
		// The key is turned into an entity with load first, because the base delete takes the
		// entity itself. The (Object) cast calls the inherited delete directly rather than going
		// through delete(Measurement).
		delete( (Object) load(id) );
	}
	
	/**
	 * This method is a short hand version of deleting an instance
	 * of a ca.ralvivio.dossier.hibernate.Measurement.
	 * @param id  --> corresponds to generated identifier
	 * @param s  --> The current session
	 */
	public void delete (Integer id, Session s) {
		delete( (Object) load (id,s), s);
	}

	/**
	 * This method is a short hand version of deleting an instance
	 * of a ca.ralvivio.dossier.hibernate.Measurement without having to open a session.
	 * @param measurement
	 */
	public void delete (Measurement measurement) {
		delete( (Object) measurement);
	}
	
	/**
	 * This method is a short hand version of deleting an instance
	 * of a ca.ralvivio.dossier.hibernate.Measurement.
	 * @param measurement
	 * @param s  --> The current session
	 */
	public void delete (Measurement measurement, Session s) {
		delete( (Object) measurement, s);
	}
	
	/**
	 * This method is a short hand method for refreshing an instance of
	 * ca.ralvivio.dossier.hibernate.Measurement.
	 * @param measurement
	 * @param s  --> The current session
	 */
	public void refresh(Measurement measurement, Session s) {
		refresh( (Object) measurement, s);
	}
	

}
