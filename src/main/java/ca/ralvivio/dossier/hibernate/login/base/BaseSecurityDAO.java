/*
 * Gives typed, Integer-keyed data access to Security records over the generic methods inherited
 * from _RootDAO, casting arguments to Object and results back to Security. The plain and
 * Session-taking forms mirror each other, and getInstance hands out one shared SecurityDAO
 * subclass object.
 */
package ca.ralvivio.dossier.hibernate.login.base;

import ca.ralvivio.dossier.hibernate.login.Security;
import ca.ralvivio.dossier.hibernate.login.dao.SecurityDAO;
import ca.ralvivio.dossier.hibernate.login.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseSecurityDAO extends _RootDAO {

	public static SecurityDAO instance;

	/**
	 * Creates the SecurityDAO on the first call, while the field is null; later calls return the
	 * stored object.
	 */
	public static SecurityDAO getInstance() {
		
		if (BaseSecurityDAO.instance == null)
			BaseSecurityDAO.instance = new SecurityDAO();

		return (SecurityDAO)BaseSecurityDAO.instance;
	}

	public Class getReferenceClass () {
		return Security.class;
	}

	public Order getDefaultOrder() {
		return null;
	}
	
	
	public Security cast(Object object){
		return (Security) object;
	}
	
	
	public Security get(Integer key) {
		return (Security) get(getReferenceClass(), key);
	}

	public Security get(Integer key, Session s) {
		return (Security) get(getReferenceClass(), key, s);
	}

	public Security load(Integer key) {
		return (Security) load(getReferenceClass(), key);
	}

	public Security load(Integer key, Session s) {
		return (Security) load(getReferenceClass(), key, s);
	}

	/**
	 * Forces a proxy returned by load to be filled while s is open; an already initialized object
	 * is returned as is.
	 */
	public Security loadInitialize(Integer key, Session s) {
		Security obj = load(key, s);
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}


	

	
	/**
	 * The identifier returned by the inherited save is cast to Integer, matching the key type that
	 * get and load take.
	 */
	public Integer save(Security security) {
	    return (Integer) super.save(security);
	}
	
	public Integer save(Security security, Session s) {
	    return (Integer) save((Object)security, s);
	}
	
	
	
	
	
	public void saveOrUpdate(Security security) {
		saveOrUpdate((Object)security);
	}

	public void saveOrUpdate(Security security, Session s) {
		saveOrUpdate((Object)security, s);
	}
	
	
	
	
	
	
	public void update(Security security) {
		update((Object)security);
	}

	public void update(Security security, Session s) {
		update((Object)security, s);
	}
	
	
	
	
	
	
	/**
	 * Deleting by id costs a load first, and the object deleted is whatever load returns for that
	 * key.
	 */
	public void delete(Integer id) {
		delete((Object)load(id));
	}

	public void delete(Integer id, Session s) {
		delete((Object)load(id, s), s);
	}
	
	
	
	
	
	
	
	public void delete(Security security) {
		delete((Object)security);
	}

	public void delete(Security security, Session s) {
		delete((Object)security, s);
	}
	
	
	public void refresh(Security security, Session s){
	    refresh((Object) security, s);
	}
	
	
	
	


}
