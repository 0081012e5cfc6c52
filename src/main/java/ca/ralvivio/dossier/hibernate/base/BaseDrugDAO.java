/*
 * Typed data-access layer for Drug entities. Every method casts or narrows its arguments and hands
 * them, with the Drug class from getReferenceClass, to the generic methods inherited from
 * _RootDAO, then casts the result back to Drug or Integer. Each operation has one form that takes
 * the caller's Session and one that leaves session handling to _RootDAO. A single DrugDAO is
 * shared through the static instance field.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.dao.DrugDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseDrugDAO extends _RootDAO
{
	public BaseDrugDAO ()
	{
		super ();
	}
	
	/**
	 * Public and assignable, so any code can replace or clear the shared object; getInstance
	 * builds a new one only while this is null.
	 */
	public static DrugDAO instance;

	/**
	 * Builds the shared instance on the first call and returns that same object on every later
	 * call.
	 */
	public static DrugDAO getInstance ()
	{
		if (null == instance) instance = new DrugDAO ();
		return instance;
	}

	/**
	 * Every typed get and load below passes this class to _RootDAO, so this value decides which
	 * mapped entity they read.
	 */
	public Class getReferenceClass ()
	{
		return ca.ralvivio.dossier.hibernate.Drug.class;
	}

	public Order getDefaultOrder ()
	{
		return null;
	}

	public ca.ralvivio.dossier.hibernate.Drug cast (Object object)
	{
		return (ca.ralvivio.dossier.hibernate.Drug) object;
	}

	public ca.ralvivio.dossier.hibernate.Drug get (java.lang.Integer key)
	{
		return (ca.ralvivio.dossier.hibernate.Drug) get (getReferenceClass (), key);
	}

	public ca.ralvivio.dossier.hibernate.Drug get (java.lang.Integer key, Session s)
	{
		return (ca.ralvivio.dossier.hibernate.Drug) get (getReferenceClass (), key, s);
	}

	public ca.ralvivio.dossier.hibernate.Drug load (java.lang.Integer key)
	{
		return (ca.ralvivio.dossier.hibernate.Drug) load (getReferenceClass (), key);
	}

	public ca.ralvivio.dossier.hibernate.Drug load (java.lang.Integer key, Session s)
	{
		return (ca.ralvivio.dossier.hibernate.Drug) load (getReferenceClass (), key, s);
	}

	public ca.ralvivio.dossier.hibernate.Drug loadInitialize (java.lang.Integer key, Session s)
	{
		ca.ralvivio.dossier.hibernate.Drug obj = load (key, s);
		// load may hand back an uninitialized Hibernate proxy; initializing it here, while s is
		// still open, fills its state so it can be read after the session ends.
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}

	public java.lang.Integer save (ca.ralvivio.dossier.hibernate.Drug drug)
	{
		return (java.lang.Integer) super.save (drug);
	}

	public java.lang.Integer save (ca.ralvivio.dossier.hibernate.Drug drug, Session s)
	{
		return (java.lang.Integer) save ((Object) drug, s);
	}

	public void saveOrUpdate (ca.ralvivio.dossier.hibernate.Drug drug)
	{
		saveOrUpdate ((Object) drug);
	}

	public void saveOrUpdate (ca.ralvivio.dossier.hibernate.Drug drug, Session s)
	{
		saveOrUpdate ((Object) drug, s);
	}

	public void update (ca.ralvivio.dossier.hibernate.Drug drug)
	{
		update ((Object) drug);
	}

	public void update (ca.ralvivio.dossier.hibernate.Drug drug, Session s)
	{
		update ((Object) drug, s);
	}

	public void delete (java.lang.Integer id)
	{
		// The generic delete works on an object rather than a key, so the Drug for id is loaded
		// first and that object is deleted.
		delete ((Object) load (id));
	}

	public void delete (java.lang.Integer id, Session s)
	{
		delete ((Object) load (id, s), s);
	}

	public void delete (ca.ralvivio.dossier.hibernate.Drug drug)
	{
		delete ((Object) drug);
	}

	public void delete (ca.ralvivio.dossier.hibernate.Drug drug, Session s)
	{
		delete ((Object) drug, s);
	}

	public void refresh (ca.ralvivio.dossier.hibernate.Drug drug, Session s)
	{
		refresh ((Object) drug, s);
	}

}
