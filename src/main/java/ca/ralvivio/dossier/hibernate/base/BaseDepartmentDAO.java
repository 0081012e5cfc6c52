/*
 * Gives typed access to Department records by delegating to the generic helpers inherited from
 * _RootDAO. Each method supplies Department as the entity class and casts the returned Object, so
 * callers handle Department instances and Integer keys. The default order sorts ascending by name.
 * Every operation is offered both standalone and inside a Session the caller provides. getInstance
 * returns one shared DepartmentDAO, made lazily.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.dao.DepartmentDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseDepartmentDAO extends _RootDAO
{
	public BaseDepartmentDAO ()
	{
		super ();
	}
	
	/**
	 * Shared DepartmentDAO returned by getInstance; being public, it can be replaced directly.
	 */
	public static DepartmentDAO instance;

	public static DepartmentDAO getInstance ()
	{
		// Lazy creation: the first call builds the object and later calls reuse it.
		if (null == instance) instance = new DepartmentDAO ();
		return instance;
	}

	public Class getReferenceClass ()
	{
		return ca.ralvivio.dossier.hibernate.Department.class;
	}

	public Order getDefaultOrder ()
	{
		// Sorts ascending on the Department property "name"; renaming that property requires
		// changing this string.
		return Order.asc ("name");
	}

	public ca.ralvivio.dossier.hibernate.Department cast (Object object)
	{
		// Unchecked narrowing; a non-Department argument throws ClassCastException.
		return (ca.ralvivio.dossier.hibernate.Department) object;
	}

	public ca.ralvivio.dossier.hibernate.Department get (java.lang.Integer key)
	{
		return (ca.ralvivio.dossier.hibernate.Department) get (getReferenceClass (), key);
	}

	public ca.ralvivio.dossier.hibernate.Department get (java.lang.Integer key, Session s)
	{
		return (ca.ralvivio.dossier.hibernate.Department) get (getReferenceClass (), key, s);
	}

	public ca.ralvivio.dossier.hibernate.Department load (java.lang.Integer key)
	{
		return (ca.ralvivio.dossier.hibernate.Department) load (getReferenceClass (), key);
	}

	public ca.ralvivio.dossier.hibernate.Department load (java.lang.Integer key, Session s)
	{
		return (ca.ralvivio.dossier.hibernate.Department) load (getReferenceClass (), key, s);
	}

	public ca.ralvivio.dossier.hibernate.Department loadInitialize (java.lang.Integer key, Session s)
	{
		// Loaded inside s, so s must be open when initialization happens below.
		ca.ralvivio.dossier.hibernate.Department obj = load (key, s);
		// Makes sure the Department's fields are fetched now rather than on first access, which
		// may come after the session is closed.
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}

	public java.lang.Integer save (ca.ralvivio.dossier.hibernate.Department department)
	{
		// Casts the generated identifier to Integer, relying on Department using an Integer key.
		return (java.lang.Integer) super.save (department);
	}

	public java.lang.Integer save (ca.ralvivio.dossier.hibernate.Department department, Session s)
	{
		// Casting the argument to Object is what reaches the inherited save(Object, Session);
		// dropping it would make this method call itself.
		return (java.lang.Integer) save ((Object) department, s);
	}

	public void saveOrUpdate (ca.ralvivio.dossier.hibernate.Department department)
	{
		saveOrUpdate ((Object) department);
	}

	public void saveOrUpdate (ca.ralvivio.dossier.hibernate.Department department, Session s)
	{
		saveOrUpdate ((Object) department, s);
	}

	public void update (ca.ralvivio.dossier.hibernate.Department department)
	{
		update ((Object) department);
	}

	public void update (ca.ralvivio.dossier.hibernate.Department department, Session s)
	{
		update ((Object) department, s);
	}

	public void delete (java.lang.Integer id)
	{
		// Two-step delete: load(Integer) obtains the object, then the inherited delete removes it.
		delete ((Object) load (id));
	}

	public void delete (java.lang.Integer id, Session s)
	{
		// Keeps both steps in the caller's session s.
		delete ((Object) load (id, s), s);
	}

	public void delete (ca.ralvivio.dossier.hibernate.Department department)
	{
		delete ((Object) department);
	}

	public void delete (ca.ralvivio.dossier.hibernate.Department department, Session s)
	{
		delete ((Object) department, s);
	}

	public void refresh (ca.ralvivio.dossier.hibernate.Department department, Session s)
	{
		refresh ((Object) department, s);
	}

}
