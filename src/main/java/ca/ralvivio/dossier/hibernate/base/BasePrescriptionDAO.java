/*
 * Wraps _RootDAO for Prescription objects. Every lookup passes Prescription.class from
 * getReferenceClass and casts what comes back. Every write forwards the object as an Object, in
 * forms with and without an explicit Session. getInstance hands out one shared PrescriptionDAO.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.Prescription;
import ca.ralvivio.dossier.hibernate.dao.PrescriptionDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BasePrescriptionDAO extends _RootDAO {
	public static PrescriptionDAO instance;

	/**
	 * Return a singleton of the DAO 
	 */
	public static PrescriptionDAO getInstance () {
		// Builds the shared DAO lazily on the first call; later calls return the stored object.
		if (null == instance) instance = new PrescriptionDAO();
		return instance;
	}

	public Class getReferenceClass () {
		return ca.ralvivio.dossier.hibernate.Prescription.class;
	}

	/**
	 * Cast the object as a ca.ralvivio.dossier.hibernate.Prescription
	 */
	public Prescription cast (Object object) {
		return (Prescription) object;
	}



	public ca.ralvivio.dossier.hibernate.Prescription get(java.lang.Integer key) 
	{
		return (ca.ralvivio.dossier.hibernate.Prescription) get(getReferenceClass(), key);
	}
	public ca.ralvivio.dossier.hibernate.Prescription get(java.lang.Integer key, Session s)
	{
		return (ca.ralvivio.dossier.hibernate.Prescription) get(getReferenceClass(), key, s);
	}
	public ca.ralvivio.dossier.hibernate.Prescription load(java.lang.Integer key)
	{
		return (ca.ralvivio.dossier.hibernate.Prescription) load(getReferenceClass(), key);
	}
	public ca.ralvivio.dossier.hibernate.Prescription load(java.lang.Integer key, Session s)
	{
		return (ca.ralvivio.dossier.hibernate.Prescription) load(getReferenceClass(), key, s);
	}
	public ca.ralvivio.dossier.hibernate.Prescription loadInitialize (java.lang.Integer key, Session s) {
		ca.ralvivio.dossier.hibernate.Prescription obj = load(key, s);
		// Only an uninitialized proxy needs fetching. Hibernate.initialize reads it through the
		// session it was loaded with, which must still be open at this point.
		if(!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}

	public Order getDefaultOrder()
	{
		// No default sort order is given for prescriptions; null is returned instead.
		return null;
	}

	public java.lang.Integer save(ca.ralvivio.dossier.hibernate.Prescription prescription)
	{
		// Using super keeps the call from resolving back to this Prescription overload. The cast
		// assumes the key that save returns is an Integer, matching the key type of get and load.
		return (java.lang.Integer) super.save(prescription);
	}
	
	public java.lang.Integer save(ca.ralvivio.dossier.hibernate.Prescription prescription, Session s)
	{
		// Casting the argument to Object sends the call to the Object-taking overload instead of
		// back into this method. The wrappers below follow the same rule.
		return (java.lang.Integer) save((Object) prescription, s);		
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.Prescription prescription)
	{
		saveOrUpdate((Object) prescription);
	}
	
	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.Prescription prescription, Session s)
	{
		saveOrUpdate((Object) prescription,s);
	}

	public void update(ca.ralvivio.dossier.hibernate.Prescription prescription)
	{
		update((Object) prescription);
	}
	
	public void update(ca.ralvivio.dossier.hibernate.Prescription prescription, Session s)
	{
		update((Object) prescription, s);
	}

	public void delete(java.lang.Integer id)
	{
		// Looks the prescription up by id with load, then deletes that object through the
		// Object-based delete.
		delete((Object) load(id));
	}
	
	public void delete(java.lang.Integer id, Session s)
	{
		delete((Object) load(id, s), s);
	}

	public void delete(ca.ralvivio.dossier.hibernate.Prescription prescription)
	{
		delete((Object) prescription);
	}
	
	public void delete(ca.ralvivio.dossier.hibernate.Prescription prescription, Session s)
	{
		delete((Object) prescription, s);
	}
	
	public void refresh(ca.ralvivio.dossier.hibernate.Prescription prescription, Session s)
	{
		refresh((Object) prescription, s);
	}

}
