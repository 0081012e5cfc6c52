package ca.ralvivio.dossier.hibernate.fmedx.base;

import ca.ralvivio.dossier.hibernate.dao._RootDAO;
import ca.ralvivio.dossier.hibernate.fmedx.Config_data;
import ca.ralvivio.dossier.hibernate.fmedx.dao.Config_dataDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 *        DAO Hibernate de base pour la classe <b>Config_data</b>
 */

public abstract class BaseConfig_dataDAO extends _RootDAO {

	/**
	 * Created by getInstance() on first use; later calls return this same object.
	 */
	public static Config_dataDAO instance;

	/**
	 * Static Singleton instance method for accessing the DAO.
	 * 
	 * @return the singleton instance of the DAO
	 */
	public static Config_dataDAO getInstance() {
		if (instance == null) instance = new Config_dataDAO();
		return instance;
	}

	/**
	 * Returns the reference class for this DAO: ca.ralvivio.dossier.hibernate.fmedx.Config_data.
	 */
	@Override
	public Class getReferenceClass() {
		return ca.ralvivio.dossier.hibernate.fmedx.Config_data.class;
	}

	/**
	 * Cast the object to the class ca.ralvivio.dossier.hibernate.fmedx.Config_data.
	 */
	public ca.ralvivio.dossier.hibernate.fmedx.Config_data cast(Object object) {
		// Throws ClassCastException for an object of any other type; null is returned as null.
		return (Config_data) object;
	}

	/**
	 * Return the persistent instance of ca.ralvivio.dossier.hibernate.fmedx.Config_data with the given id, or null.
	 */
	public Config_data get(String key) {
		// Returns null when no row has this key, unlike load(), so callers must check the result.
		return (Config_data) get(getReferenceClass(), key);
	}

	/**
	 * Return the persistent instance of ca.ralvivio.dossier.hibernate.fmedx.Config_data with the given id, or null.
	 */
	public Config_data get(String key, Session s) {
		return (Config_data) get(getReferenceClass(), key, s);
	}

	/**
	 * Return a persistent instance of the ca.ralvivio.dossier.hibernate.fmedx.Config_data class, using the given id.
	 */
	public Config_data load(String key) {
		// May return an uninitialized proxy without reading the row. A missing key only fails,
		// with ObjectNotFoundException, when the proxy is first used.
		return (Config_data) load(getReferenceClass(), key);
	}

	/**
	 * Return a persistent instance of the ca.ralvivio.dossier.hibernate.fmedx.Config_data class, using the given id.
	 */
	public Config_data load(String key, Session s) {
		return (Config_data) load(getReferenceClass(), key, s);
	}
	 
	/**
	 * Load an initialized instance of the ca.ralvivio.dossier.hibernate.fmedx.Config_data class, using the given id.
	 */
	public Config_data loadInitialize(String key, Session s) {
		Config_data obj = load(key, s);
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
	 * @param config_data a transient instance of a persistent class 
	 * @return the class identifier
	 */
	public String save(ca.ralvivio.dossier.hibernate.fmedx.Config_data config_data)
	{
		// The identifier of this mapping is a String; any other identifier type makes this cast
		// throw.
		return (String) super.save(config_data);
	}
	
	/**
	 * Persist the given transient instance, first assigning a generated identifier. (Or using the current value
	 * of the identifier property if the assigned generator is used.) 
	 * @param config_data a transient instance of a persistent class 
	 * @param s the Session
	 * @return the class identifier
	 */
	public String save(ca.ralvivio.dossier.hibernate.fmedx.Config_data config_data, Session s)
	{
		// The cast to Object selects the inherited generic overload. Without it this method would
		// call itself until the stack overflows.
		return (String) save((Object) config_data, s);
	}
	
	/**
	 * Either save() or update() the given instance, depending upon the value of its identifier property. By default
	 * the instance is always saved. This behaviour may be adjusted by specifying an unsaved-value attribute of the
	 * identifier property mapping.
	 * 
	 * @param config_data a transient instance containing new or updated state 
	 */
	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.fmedx.Config_data config_data)
	{
		// Same cast reason as in save(..., s); the typed update, delete and refresh methods below
		// rely on it too.
		saveOrUpdate((Object) config_data);
	}
	
	/**
	 * Either save() or update() the given instance, depending upon the value of its identifier property. By default
	 * the instance is always saved. This behaviour may be adjusted by specifying an unsaved-value attribute of the
	 * identifier property mapping.
	 * 
	 * @param config_data a transient instance containing new or updated state 
	 * @param s the Session
	 */
	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.fmedx.Config_data config_data, Session s)
	{
		saveOrUpdate((Object) config_data, s);
	}

	/**
	 * Update the persistent state associated with the given identifier.
	 * @param config_data a transient instance containing new or updated state 
	 */
	public void update(ca.ralvivio.dossier.hibernate.fmedx.Config_data config_data)
	{
		update((Object) config_data);
	}

	/**
	 * Update the persistent state associated with the given identifier.
	 * @param config_data a transient instance containing new or updated state 
	 * @param s the Session 
	 */
	public void update(ca.ralvivio.dossier.hibernate.fmedx.Config_data config_data, Session s)
	{
		update((Object) config_data, s);
	}

	/**
	 * 
	 * Delete a persistent object. Removes the row from the database and disassociates the instance from the session.
	 * @param config_data a persistent instance of a persistent class 
	 */
	public void delete(ca.ralvivio.dossier.hibernate.fmedx.Config_data config_data)
	{
		delete((Object) config_data);
	}

	/**
	 * Delete a persistent object. 
	 * Removes the row from the database and disassociates the instance from the session.
	 * @param config_data a persistent instance of a persistent class 
	 * @param s the Session 
	 */
	public void delete(ca.ralvivio.dossier.hibernate.fmedx.Config_data config_data, Session s)
	{
		delete((Object) config_data, s);
	}

	/**
	 * Refresh the object
	 * @param config_data the object to refresh 
	 * @param s the Session
	 */
	public void refresh(ca.ralvivio.dossier.hibernate.fmedx.Config_data config_data, Session s) {
		refresh((Object) config_data, s);
	}
	
}
