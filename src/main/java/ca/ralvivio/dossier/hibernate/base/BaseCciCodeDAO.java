package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.CciCode;
import ca.ralvivio.dossier.hibernate.dao.CciCodeDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * Typed DAO for CciCode. Each method converts between CciCode and the Object-based operations
 * inherited from _RootDAO: results are cast down to CciCode and arguments are cast up to Object.
 */
public abstract class BaseCciCodeDAO<T extends CciCode>
    extends _RootDAO<CciCode> {

	// singleton instance holder
	public static CciCodeDAO instance;

	/**
	 * Return a singleton of this DAO
	 */
	public static CciCodeDAO getInstance () {
		// The DAO is created on the first call and kept in the static field, and later calls
		// return that same object. Because the field is public, any value assigned to it from
		// outside is returned as is.
		if (null == instance) instance = new CciCodeDAO();
		return instance;
	}

    @Override
	public Class getReferenceClass () {
		// get and load below pass this class, so they always look up CciCode rows, whatever key is
		// given.
		return CciCode.class;
	}

	@Override
	public Order getDefaultOrder() {
		// Returns null, so no default sort order is supplied for CciCode, unlike the Citizenship
		// and City DAOs, which sort by name.
		return null;
	}



	/**
	 * Cast the object as a ca.ralvivio.dossier.hibernate.CciCode
	 */
	public CciCode cast (Object object) {
		// Throws ClassCastException for any object that is not a CciCode. A null argument is
		// returned as null.
		return (CciCode) object;
	}

    @Override
	public CciCode get(Integer key) {
		// The cast lets a null result through unchanged.
		return (CciCode) get(getReferenceClass(), key);
	}

	/**
	 * Return the persistent instance of ca.ralvivio.dossier.hibernate.CciCode with the given identifier, or null
	 * if there is no such persistent instance.
	 * 
	 * @param key a Integer for objid
	 * @param s the session to use
	 * @return a persistent instance of ca.ralvivio.dossier.hibernate.CciCode
	 */
	public CciCode get(Integer key, Session s) {
		return (CciCode) get(getReferenceClass(), key, s);
	}

	/**
	 * Load the persistent instance of ca.ralvivio.dossier.hibernate.CciCode with the given identifier.
	 * 
	 * @param key a Integer for objid
	 * @return a persistent instance of ca.ralvivio.dossier.hibernate.CciCode
	 */
	public CciCode load(Integer key) {
		// Callers that need the state outside the session should use loadInitialize instead.
		return (CciCode) load(getReferenceClass(), key);
	}

	/**
	 * Load the persistent instance of ca.ralvivio.dossier.hibernate.CciCode with the given identifier.
	 * 
	 * @param key a Integer for objId
	 * @param s the session to use to load the object
	 * @return a persistent instance of ca.ralvivio.dossier.hibernate.CciCode
	 */
	public CciCode load(Integer key, Session s) {
		return (CciCode) load(getReferenceClass(), key, s);
	}

	/**
	 * Load the persistent instance of ca.ralvivio.dossier.hibernate.CciCode with the given identifier
	 * and initialize it if it is still an uninitialized proxy.
	 * 
	 * @param key a Integer for objid
	 * @param s the session to use to load the object
	 * @return an initialized persistent instance of ca.ralvivio.dossier.hibernate.CciCode
	 */
	public CciCode loadInitialize(Integer key, Session s) {
    CciCode obj = load(key, s);
		// load may return an uninitialized proxy. Initializing it here fetches its state while
		// session s is still open, so the fields can be read after s is closed.
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
	    }
    	return  obj;
	}



	/**
	 * Persist the given transient instance, first assigning a generated identifier. (Or
	 * using the current value of the identifier property if the assigned generator is
	 * used.) 
	 * 
	 * @param diagnosticNB a transient instance of a persistent class 
	 * @return the class identifier
	 */
    
	public Integer save(CciCode diagnosticNB) {
		// The super prefix makes this call the inherited save instead of this overload. The cast
		// assumes the identifier generator yields Integer ids; any other id type throws
		// ClassCastException here.
		return (Integer) super.save(diagnosticNB);
	}
	
	/**
	 * Persist the given transient instance, first assigning a generated identifier. (Or
	 * using the current value of the identifier property if the assigned generator is
	 * used.) 
	 * 
	 * @param diagnosticNB a transient instance of a persistent class
	 * @param s the session to use to persist the object
	 * @return the class identifier
	 */
    
	public Integer save(CciCode diagnosticNB, Session s) {
		// The (Object) cast selects the inherited Object overload. Without it, the call resolves
		// to this same method and recurses until the stack overflows.
		return (Integer) save((Object) diagnosticNB, s);
	}

	/**
	 * Either save() or update() the given instance, depending upon the value of its identifier
	 * property.
	 * 
	 * @param diagnosticNB a transient instance containing new or updated state
	 */
    
	public void saveOrUpdate(CciCode diagnosticNB) {
		// Widened to Object so the inherited saveOrUpdate runs instead of this overload calling
		// itself.
		saveOrUpdate((Object) diagnosticNB);
	}
	
	/**
	 * Either save() or update() the given instance, depending upon the value of its identifier
	 * property.
	 * 
	 * @param diagnosticNB a transient instance containing new or updated state
	 * @param s the session to use to persist the object
	 */
    
	public void saveOrUpdate(CciCode diagnosticNB, Session s) {
		// The (Object) cast is needed for the same reason as above: without it this method calls
		// itself.
		saveOrUpdate((Object) diagnosticNB, s);
	}

	/**
	 * Update the persistent instance with the identifier of the given transient
	 * instance.
	 * 
	 * @param diagnosticNB a transient instance containing updated state
	 */
    
	public void update(CciCode diagnosticNB) {
		// Widened to Object so the call reaches the inherited update rather than this method.
		update((Object) diagnosticNB);
	}

	/**
	 * Update the persistent instance with the identifier of the given transient
	 * instance.
	 * 
	 * @param diagnosticNB a transient instance containing updated state
	 * @param s the session to use to persist the object
	 */
    
	public void update(CciCode diagnosticNB, Session s) {
		update((Object) diagnosticNB, s);
	}
	
	/**
	 * Remove a persistent instance from the datastore.
	 * 
	 * @param id the instance ID to be removed
	 */
    
	public void delete(Integer id) {
		// The id is first turned into an entity through load, because the inherited delete takes
		// an object, not a key.
		delete((Object) load(id));
	}
	
	/**
	 * Remove a persistent instance from the datastore.
	 * 
	 * @param id the instance ID to be removed
	 * @param s the session to use to persist the object
	 */
    
	public void delete(Integer id, Session s) {
		// Load and delete use the same session s, so the object being removed belongs to the
		// session that removes it.
		delete((Object) load(id, s), s);
	}
	
	/**
	 * Remove a persistent instance from the datastore.
	 * 
	 * @param diagnosticNB the instance to be removed
	 */
    
	public void delete(CciCode diagnosticNB) {
		delete((Object) diagnosticNB);
	}
		
	/**
	 * Remove a persistent instance from the datastore.
	 * 
	 * @param diagnosticNB the instance to be removed
	 * @param s the session to use to persist the object
	 */
    
	public void delete(CciCode diagnosticNB, Session s) {
		// The (Object) cast keeps this from resolving back to delete(CciCode, Session).
		delete((Object) diagnosticNB, s);
	}
	
	/**
	 * Re-read the state of the given instance from the underlying database.
	 * 
	 * @param diagnosticNB the instance to refresh
	 * @param s the session to use
	 */
    
	public void refresh(CciCode diagnosticNB, Session s) {
		// Only a session form of refresh is offered. The cast routes the call to the inherited
		// Object overload.
		refresh((Object) diagnosticNB, s);
	}


}
