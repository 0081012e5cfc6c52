/*
 * Gives typed access to PhysicalExamination records by wrapping _RootDAO. getReferenceClass names
 * the entity class that get and load pass down, and results are cast back to PhysicalExamination.
 * The save, update, delete and refresh wrappers forward the object as Object, either with a
 * caller's Session or without one.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.PhysicalExamination;
import ca.ralvivio.dossier.hibernate.dao.PhysicalExaminationDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BasePhysicalExaminationDAO extends _RootDAO {
	public static PhysicalExaminationDAO instance;

	/**
	 * Return a singleton of the DAO 
	 */
	public static PhysicalExaminationDAO getInstance () {
		// Builds the instance lazily when it is first requested and returns it on every later
		// call; the public field starts as null.
		if (null == instance) instance = new PhysicalExaminationDAO();
		return instance;
	}

	public Class getReferenceClass () {
		return ca.ralvivio.dossier.hibernate.PhysicalExamination.class;
	}

	/**
	 * Cast the object as a ca.ralvivio.dossier.hibernate.PhysicalExamination
	 */
	public PhysicalExamination cast (Object object) {
		return (PhysicalExamination) object;
	}



	public ca.ralvivio.dossier.hibernate.PhysicalExamination get(java.lang.Integer key) 
	{
		return (ca.ralvivio.dossier.hibernate.PhysicalExamination) get(getReferenceClass(), key);
	}
	public ca.ralvivio.dossier.hibernate.PhysicalExamination get(java.lang.Integer key, Session s)
	{
		return (ca.ralvivio.dossier.hibernate.PhysicalExamination) get(getReferenceClass(), key, s);
	}
	public ca.ralvivio.dossier.hibernate.PhysicalExamination load(java.lang.Integer key)
	{
		return (ca.ralvivio.dossier.hibernate.PhysicalExamination) load(getReferenceClass(), key);
	}
	public ca.ralvivio.dossier.hibernate.PhysicalExamination load(java.lang.Integer key, Session s)
	{
		return (ca.ralvivio.dossier.hibernate.PhysicalExamination) load(getReferenceClass(), key, s);
	}
	public ca.ralvivio.dossier.hibernate.PhysicalExamination loadInitialize (java.lang.Integer key, Session s) {
		// Forces a lazily loaded result to be fetched through s before it is returned. When load
		// already produced a fully loaded object, isInitialized is true and nothing more happens.
		ca.ralvivio.dossier.hibernate.PhysicalExamination obj = load(key, s);
		if(!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}

	public Order getDefaultOrder()
	{
		// Returns null, so this DAO supplies no default sort order for PhysicalExamination.
		return null;
	}

	public java.lang.Integer save(ca.ralvivio.dossier.hibernate.PhysicalExamination physicalExamination)
	{
		// Calls super.save because an unqualified save(physicalExamination) would bind to this
		// same overload and never end. The result is cast to the Integer key type used throughout
		// this class.
		return (java.lang.Integer) super.save(physicalExamination);
	}
	
	public java.lang.Integer save(ca.ralvivio.dossier.hibernate.PhysicalExamination physicalExamination, Session s)
	{
		return (java.lang.Integer) save((Object) physicalExamination, s);		
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.PhysicalExamination physicalExamination)
	{
		// Upcasting to Object makes the call reach the inherited method rather than this typed
		// one, which would otherwise call itself. The other wrappers below rely on the same cast.
		saveOrUpdate((Object) physicalExamination);
	}
	
	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.PhysicalExamination physicalExamination, Session s)
	{
		saveOrUpdate((Object) physicalExamination,s);
	}

	public void update(ca.ralvivio.dossier.hibernate.PhysicalExamination physicalExamination)
	{
		update((Object) physicalExamination);
	}
	
	public void update(ca.ralvivio.dossier.hibernate.PhysicalExamination physicalExamination, Session s)
	{
		update((Object) physicalExamination, s);
	}

	public void delete(java.lang.Integer id)
	{
		delete((Object) load(id));
	}
	
	public void delete(java.lang.Integer id, Session s)
	{
		// Loads through the same session s before deleting, so both steps happen in one session.
		delete((Object) load(id, s), s);
	}

	public void delete(ca.ralvivio.dossier.hibernate.PhysicalExamination physicalExamination)
	{
		delete((Object) physicalExamination);
	}
	
	public void delete(ca.ralvivio.dossier.hibernate.PhysicalExamination physicalExamination, Session s)
	{
		delete((Object) physicalExamination, s);
	}
	
	public void refresh(ca.ralvivio.dossier.hibernate.PhysicalExamination physicalExamination, Session s)
	{
		refresh((Object) physicalExamination, s);
	}

}
