package ca.ralvivio.dossier.hibernate.fmedx.base;

import ca.ralvivio.dossier.hibernate.dao._RootDAO;
import ca.ralvivio.dossier.hibernate.fmedx.Code_auto_non_acte;
import ca.ralvivio.dossier.hibernate.fmedx.dao.Code_auto_non_acteDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 *        DAO Hibernate de base pour la classe <b>Code_auto_non_acte</b>
 */

public abstract class BaseCode_auto_non_acteDAO extends _RootDAO {

	/**
	 * Created by getInstance() on first use; later calls return this same object.
	 */
	public static Code_auto_non_acteDAO instance;

	/**
	 * Static Singleton instance method for accessing the DAO.
	 * 
	 * @return the singleton instance of the DAO
	 */
	public static Code_auto_non_acteDAO getInstance() {
		if (instance == null) instance = new Code_auto_non_acteDAO();
		return instance;
	}

	/**
	 * Returns the reference class for this DAO: ca.ralvivio.dossier.hibernate.fmedx.Code_auto_non_acte.
	 */
	@Override
	public Class getReferenceClass() {
		return ca.ralvivio.dossier.hibernate.fmedx.Code_auto_non_acte.class;
	}

	/**
	 * Cast the object to the class ca.ralvivio.dossier.hibernate.fmedx.Code_auto_non_acte.
	 */
	public ca.ralvivio.dossier.hibernate.fmedx.Code_auto_non_acte cast(Object object) {
		// Throws ClassCastException for an object of any other type; null is returned as null.
		return (Code_auto_non_acte) object;
	}

	/**
	 * Return the persistent instance of ca.ralvivio.dossier.hibernate.fmedx.Code_auto_non_acte with the given id, or null.
	 */
	public Code_auto_non_acte get(String key) {
		// Returns null when no row has this key, unlike load(), so callers must check the result.
		return (Code_auto_non_acte) get(getReferenceClass(), key);
	}

	/**
	 * Return the persistent instance of ca.ralvivio.dossier.hibernate.fmedx.Code_auto_non_acte with the given id, or null.
	 */
	public Code_auto_non_acte get(String key, Session s) {
		return (Code_auto_non_acte) get(getReferenceClass(), key, s);
	}

	/**
	 * Return a persistent instance of the ca.ralvivio.dossier.hibernate.fmedx.Code_auto_non_acte class, using the given id.
	 */
	public Code_auto_non_acte load(String key) {
		// May return an uninitialized proxy without reading the row. A missing key only fails,
		// with ObjectNotFoundException, when the proxy is first used.
		return (Code_auto_non_acte) load(getReferenceClass(), key);
	}

	/**
	 * Return a persistent instance of the ca.ralvivio.dossier.hibernate.fmedx.Code_auto_non_acte class, using the given id.
	 */
	public Code_auto_non_acte load(String key, Session s) {
		return (Code_auto_non_acte) load(getReferenceClass(), key, s);
	}
	 
	/**
	 * Load an initialized instance of the ca.ralvivio.dossier.hibernate.fmedx.Code_auto_non_acte class, using the given id.
	 */
	public Code_auto_non_acte loadInitialize(String key, Session s) {
		Code_auto_non_acte obj = load(key, s);
		// Reads the row now, while s is still open. The object then stays usable once the session
		// closes, and a missing key fails here instead of later.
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
	 * @param code_auto_non_acte a transient instance of a persistent class 
	 * @return the class identifier
	 */
	public String save(ca.ralvivio.dossier.hibernate.fmedx.Code_auto_non_acte code_auto_non_acte)
	{
		// The identifier of this mapping is a String; any other identifier type makes this cast
		// throw.
		return (String) super.save(code_auto_non_acte);
	}
	
	/**
	 * Persist the given transient instance, first assigning a generated identifier. (Or using the current value
	 * of the identifier property if the assigned generator is used.) 
	 * @param code_auto_non_acte a transient instance of a persistent class 
	 * @param s the Session
	 * @return the class identifier
	 */
	public String save(ca.ralvivio.dossier.hibernate.fmedx.Code_auto_non_acte code_auto_non_acte, Session s)
	{
		// The cast to Object selects the inherited generic overload. Without it this method would
		// call itself until the stack overflows.
		return (String) save((Object) code_auto_non_acte, s);
	}
	
	/**
	 * Either save() or update() the given instance, depending upon the value of its identifier property. By default
	 * the instance is always saved. This behaviour may be adjusted by specifying an unsaved-value attribute of the
	 * identifier property mapping.
	 * 
	 * @param code_auto_non_acte a transient instance containing new or updated state 
	 */
	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.fmedx.Code_auto_non_acte code_auto_non_acte)
	{
		// Cast to Object for the same reason as in save(..., s): it reaches the inherited overload
		// instead of recursing.
		saveOrUpdate((Object) code_auto_non_acte);
	}
	
	/**
	 * Either save() or update() the given instance, depending upon the value of its identifier property. By default
	 * the instance is always saved. This behaviour may be adjusted by specifying an unsaved-value attribute of the
	 * identifier property mapping.
	 * 
	 * @param code_auto_non_acte a transient instance containing new or updated state 
	 * @param s the Session
	 */
	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.fmedx.Code_auto_non_acte code_auto_non_acte, Session s)
	{
		saveOrUpdate((Object) code_auto_non_acte, s);
	}

	/**
	 * Update the persistent state associated with the given identifier.
	 * @param code_auto_non_acte a transient instance containing new or updated state 
	 */
	public void update(ca.ralvivio.dossier.hibernate.fmedx.Code_auto_non_acte code_auto_non_acte)
	{
		// Each typed update, delete and refresh method below relies on the same cast to reach the
		// generic overload.
		update((Object) code_auto_non_acte);
	}

	/**
	 * Update the persistent state associated with the given identifier.
	 * @param code_auto_non_acte a transient instance containing new or updated state 
	 * @param s the Session 
	 */
	public void update(ca.ralvivio.dossier.hibernate.fmedx.Code_auto_non_acte code_auto_non_acte, Session s)
	{
		update((Object) code_auto_non_acte, s);
	}

	/**
	 * 
	 * Delete a persistent object. Removes the row from the database and disassociates the instance from the session.
	 * @param code_auto_non_acte a persistent instance of a persistent class 
	 */
	public void delete(ca.ralvivio.dossier.hibernate.fmedx.Code_auto_non_acte code_auto_non_acte)
	{
		delete((Object) code_auto_non_acte);
	}

	/**
	 * Delete a persistent object. 
	 * Removes the row from the database and disassociates the instance from the session.
	 * @param code_auto_non_acte a persistent instance of a persistent class 
	 * @param s the Session 
	 */
	public void delete(ca.ralvivio.dossier.hibernate.fmedx.Code_auto_non_acte code_auto_non_acte, Session s)
	{
		delete((Object) code_auto_non_acte, s);
	}

	/**
	 * Refresh the object
	 * @param code_auto_non_acte the object to refresh 
	 * @param s the Session
	 */
	public void refresh(ca.ralvivio.dossier.hibernate.fmedx.Code_auto_non_acte code_auto_non_acte, Session s) {
		refresh((Object) code_auto_non_acte, s);
	}
	
}
