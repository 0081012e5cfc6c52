/*
 * Gives typed access to DepartmentFacturation records on top of the untyped helpers inherited from
 * _RootDAO. getReferenceClass names DepartmentFacturation for each lookup, and results are cast
 * back, so callers work in DepartmentFacturation objects and Integer keys. The default order sorts
 * ascending by the "name" property, the same string BaseDepartmentFacturation keeps in PROP_NAME.
 * Most operations exist without a Session and with one supplied by the caller. getInstance hands
 * out one shared DepartmentFacturationDAO, built on first use.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.dao.DepartmentFacturationDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseDepartmentFacturationDAO extends _RootDAO
{
	public BaseDepartmentFacturationDAO ()
	{
		super ();
	}
	
	/**
	 * Public static holder for the shared DAO; writing to it changes what getInstance returns
	 * afterwards.
	 */
	public static DepartmentFacturationDAO instance;

	public static DepartmentFacturationDAO getInstance ()
	{
		// First call creates the DAO; subsequent calls return that same object.
		if (null == instance) instance = new DepartmentFacturationDAO ();
		return instance;
	}

	public Class getReferenceClass ()
	{
		return ca.ralvivio.dossier.hibernate.DepartmentFacturation.class;
	}

	public Order getDefaultOrder ()
	{
		// Ascending order on "name", matching BaseDepartmentFacturation.PROP_NAME; both must
		// change together if the property is renamed.
		return Order.asc ("name");
	}

	public ca.ralvivio.dossier.hibernate.DepartmentFacturation cast (Object object)
	{
		// Casts without checking, so any other type raises ClassCastException.
		return (ca.ralvivio.dossier.hibernate.DepartmentFacturation) object;
	}

	public ca.ralvivio.dossier.hibernate.DepartmentFacturation get (java.lang.Integer key)
	{
		return (ca.ralvivio.dossier.hibernate.DepartmentFacturation) get (getReferenceClass (), key);
	}

	public ca.ralvivio.dossier.hibernate.DepartmentFacturation get (java.lang.Integer key, Session s)
	{
		return (ca.ralvivio.dossier.hibernate.DepartmentFacturation) get (getReferenceClass (), key, s);
	}

	public ca.ralvivio.dossier.hibernate.DepartmentFacturation load (java.lang.Integer key)
	{
		return (ca.ralvivio.dossier.hibernate.DepartmentFacturation) load (getReferenceClass (), key);
	}

	public ca.ralvivio.dossier.hibernate.DepartmentFacturation load (java.lang.Integer key, Session s)
	{
		return (ca.ralvivio.dossier.hibernate.DepartmentFacturation) load (getReferenceClass (), key, s);
	}

	public ca.ralvivio.dossier.hibernate.DepartmentFacturation loadInitialize (java.lang.Integer key, Session s)
	{
		// Performs the load in s; s has to stay open for the following initialization.
		ca.ralvivio.dossier.hibernate.DepartmentFacturation obj = load (key, s);
		// Forces a not-yet-loaded proxy to read its row immediately. The returned
		// DepartmentFacturation then no longer needs the session to read its fields.
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}

	public java.lang.Integer save (ca.ralvivio.dossier.hibernate.DepartmentFacturation departmentFacturation)
	{
		// Relies on the identifier being an Integer, matching the Integer id field of
		// BaseDepartmentFacturation; otherwise the cast throws.
		return (java.lang.Integer) super.save (departmentFacturation);
	}

	public java.lang.Integer save (ca.ralvivio.dossier.hibernate.DepartmentFacturation departmentFacturation, Session s)
	{
		// The Object cast chooses the inherited save(Object, Session); without it overload
		// resolution picks this method again and recursion never ends.
		return (java.lang.Integer) save ((Object) departmentFacturation, s);
	}

	public void saveOrUpdate (ca.ralvivio.dossier.hibernate.DepartmentFacturation departmentFacturation)
	{
		saveOrUpdate ((Object) departmentFacturation);
	}

	public void saveOrUpdate (ca.ralvivio.dossier.hibernate.DepartmentFacturation departmentFacturation, Session s)
	{
		saveOrUpdate ((Object) departmentFacturation, s);
	}

	public void update (ca.ralvivio.dossier.hibernate.DepartmentFacturation departmentFacturation)
	{
		update ((Object) departmentFacturation);
	}

	public void update (ca.ralvivio.dossier.hibernate.DepartmentFacturation departmentFacturation, Session s)
	{
		update ((Object) departmentFacturation, s);
	}

	public void delete (java.lang.Integer id)
	{
		// Loads the record by id, then passes the loaded object to the inherited delete.
		delete ((Object) load (id));
	}

	public void delete (java.lang.Integer id, Session s)
	{
		// Load and delete happen in the same caller session s.
		delete ((Object) load (id, s), s);
	}

	public void delete (ca.ralvivio.dossier.hibernate.DepartmentFacturation departmentFacturation)
	{
		delete ((Object) departmentFacturation);
	}

	public void delete (ca.ralvivio.dossier.hibernate.DepartmentFacturation departmentFacturation, Session s)
	{
		delete ((Object) departmentFacturation, s);
	}

	public void refresh (ca.ralvivio.dossier.hibernate.DepartmentFacturation departmentFacturation, Session s)
	{
		refresh ((Object) departmentFacturation, s);
	}

}
