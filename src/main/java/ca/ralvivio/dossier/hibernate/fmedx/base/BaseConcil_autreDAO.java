package ca.ralvivio.dossier.hibernate.fmedx.base;

import ca.ralvivio.dossier.hibernate.dao._RootDAO;
import ca.ralvivio.dossier.hibernate.fmedx.Concil_autre;
import ca.ralvivio.dossier.hibernate.fmedx.dao.Concil_autreDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 *        DAO Hibernate de base pour la classe <b>Concil_autre</b>
 */

public abstract class BaseConcil_autreDAO extends _RootDAO {

	/**
	 * Created by getInstance() on first use; later calls return this same object.
	 */
	public static Concil_autreDAO instance;

	/**
	 * Static Singleton instance method for accessing the DAO.
	 * 
	 * @return the singleton instance of the DAO
	 */
	public static Concil_autreDAO getInstance() {
		if (instance == null) instance = new Concil_autreDAO();
		return instance;
	}

	/**
	 * Returns the reference class for this DAO: ca.ralvivio.dossier.hibernate.fmedx.Concil_autre.
	 */
	@Override
	public Class getReferenceClass() {
		return ca.ralvivio.dossier.hibernate.fmedx.Concil_autre.class;
	}

	/**
	 * Cast the object to the class ca.ralvivio.dossier.hibernate.fmedx.Concil_autre.
	 */
	public ca.ralvivio.dossier.hibernate.fmedx.Concil_autre cast(Object object) {
		// Throws ClassCastException for an object of any other type; null is returned as null.
		return (Concil_autre) object;
	}

	/**
	 * Return the persistent instance of ca.ralvivio.dossier.hibernate.fmedx.Concil_autre with the given id, or null.
	 */
	public Concil_autre get(String key) {
		// Returns null when no row has this key, unlike load(), so callers must check the result.
		return (Concil_autre) get(getReferenceClass(), key);
	}

	/**
	 * Return the persistent instance of ca.ralvivio.dossier.hibernate.fmedx.Concil_autre with the given id, or null.
	 */
	public Concil_autre get(String key, Session s) {
		return (Concil_autre) get(getReferenceClass(), key, s);
	}

	/**
	 * Return a persistent instance of the ca.ralvivio.dossier.hibernate.fmedx.Concil_autre class, using the given id.
	 */
	public Concil_autre load(String key) {
		// May return an uninitialized proxy without reading the row. A missing key only fails,
		// with ObjectNotFoundException, when the proxy is first used.
		return (Concil_autre) load(getReferenceClass(), key);
	}

	/**
	 * Return a persistent instance of the ca.ralvivio.dossier.hibernate.fmedx.Concil_autre class, using the given id.
	 */
	public Concil_autre load(String key, Session s) {
		return (Concil_autre) load(getReferenceClass(), key, s);
	}
	 
	/**
	 * Load an initialized instance of the ca.ralvivio.dossier.hibernate.fmedx.Concil_autre class, using the given id.
	 */
	public Concil_autre loadInitialize(String key, Session s) {
		Concil_autre obj = load(key, s);
		// Reads the row now, while s is still open, so the object stays usable after the session
		// closes and a missing key fails here.
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}

		return obj;
	}

	/**
	 * Return the default order for queries on this class; none is defined.
	 */
	@Override
	public Order getDefaultOrder() {
		return null;
	}

	/**
	 * Persist the given transient instance, first assigning a generated identifier. (Or using the current value
	 * of the identifier property if the assigned generator is used.) 
	 * @param concil_autre a transient instance of a persistent class 
	 * @return the class identifier
	 */
	public String save(ca.ralvivio.dossier.hibernate.fmedx.Concil_autre concil_autre)
	{
		// The identifier of this mapping is a String; any other identifier type makes this cast
		// throw.
		return (String) super.save(concil_autre);
	}
	
	/**
	 * Persist the given transient instance, first assigning a generated identifier. (Or using the current value
	 * of the identifier property if the assigned generator is used.) 
	 * @param concil_autre a transient instance of a persistent class 
	 * @param s the Session
	 * @return the class identifier
	 */
	public String save(ca.ralvivio.dossier.hibernate.fmedx.Concil_autre concil_autre, Session s)
	{
		// The cast to Object selects the inherited generic overload. Without it this method would
		// call itself until the stack overflows.
		return (String) save((Object) concil_autre, s);
	}
	
	/**
	 * Either save() or update() the given instance, depending upon the value of its identifier property. By default
	 * the instance is always saved. This behaviour may be adjusted by specifying an unsaved-value attribute of the
	 * identifier property mapping.
	 * 
	 * @param concil_autre a transient instance containing new or updated state 
	 */
	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.fmedx.Concil_autre concil_autre)
	{
		// Same cast reason as in save(..., s); the typed update, delete and refresh methods below
		// rely on it too.
		saveOrUpdate((Object) concil_autre);
	}
	
	/**
	 * Either save() or update() the given instance, depending upon the value of its identifier property. By default
	 * the instance is always saved. This behaviour may be adjusted by specifying an unsaved-value attribute of the
	 * identifier property mapping.
	 * 
	 * @param concil_autre a transient instance containing new or updated state 
	 * @param s the Session
	 */
	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.fmedx.Concil_autre concil_autre, Session s)
	{
		saveOrUpdate((Object) concil_autre, s);
	}

	/**
	 * Update the persistent state associated with the given identifier.
	 * @param concil_autre a transient instance containing new or updated state 
	 */
	public void update(ca.ralvivio.dossier.hibernate.fmedx.Concil_autre concil_autre)
	{
		update((Object) concil_autre);
	}

	/**
	 * Update the persistent state associated with the given identifier.
	 * @param concil_autre a transient instance containing new or updated state 
	 * @param s the Session 
	 */
	public void update(ca.ralvivio.dossier.hibernate.fmedx.Concil_autre concil_autre, Session s)
	{
		update((Object) concil_autre, s);
	}

	/**
	 * 
	 * Delete a persistent object. Removes the row from the database and disassociates the instance from the session.
	 * @param concil_autre a persistent instance of a persistent class 
	 */
	public void delete(ca.ralvivio.dossier.hibernate.fmedx.Concil_autre concil_autre)
	{
		delete((Object) concil_autre);
	}

	/**
	 * Delete a persistent object. 
	 * Removes the row from the database and disassociates the instance from the session.
	 * @param concil_autre a persistent instance of a persistent class 
	 * @param s the Session 
	 */
	public void delete(ca.ralvivio.dossier.hibernate.fmedx.Concil_autre concil_autre, Session s)
	{
		delete((Object) concil_autre, s);
	}

	/**
	 * Refresh the object
	 * @param concil_autre the object to refresh 
	 * @param s the Session
	 */
	public void refresh(ca.ralvivio.dossier.hibernate.fmedx.Concil_autre concil_autre, Session s) {
		refresh((Object) concil_autre, s);
	}
	
}
