/*
 * Typed data access for BaseDrug built on _RootDAO. Each method casts to or from BaseDrug and
 * hands the call to the generic version inherited from _RootDAO, with or without a Session
 * supplied by the caller. Callers reach it through getInstance, which builds one BaseDrugDAO on
 * first use and returns it afterward. The public static instance field can also be set directly.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.dao.BaseDrugDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseBaseDrugDAO extends _RootDAO
{
	public BaseBaseDrugDAO ()
	{
		super ();
	}
	
	public static BaseDrugDAO instance;

	/**
	 * Builds the shared instance on the first call and returns that same object on every later
	 * call.
	 */
	public static BaseDrugDAO getInstance ()
	{
		// A null instance, including one a caller has reset, is rebuilt here.
		if (null == instance) instance = new BaseDrugDAO ();
		return instance;
	}

	public Class getReferenceClass ()
	{
		// The class handed to the generic get and load calls below, telling _RootDAO which entity
		// to fetch.
		return ca.ralvivio.dossier.hibernate.BaseDrug.class;
	}

	public Order getDefaultOrder ()
	{
		return null;
	}

	public ca.ralvivio.dossier.hibernate.BaseDrug cast (Object object)
	{
		return (ca.ralvivio.dossier.hibernate.BaseDrug) object;
	}

	public ca.ralvivio.dossier.hibernate.BaseDrug get (java.lang.Integer key)
	{
		return (ca.ralvivio.dossier.hibernate.BaseDrug) get (getReferenceClass (), key);
	}

	public ca.ralvivio.dossier.hibernate.BaseDrug get (java.lang.Integer key, Session s)
	{
		return (ca.ralvivio.dossier.hibernate.BaseDrug) get (getReferenceClass (), key, s);
	}

	public ca.ralvivio.dossier.hibernate.BaseDrug load (java.lang.Integer key)
	{
		return (ca.ralvivio.dossier.hibernate.BaseDrug) load (getReferenceClass (), key);
	}

	public ca.ralvivio.dossier.hibernate.BaseDrug load (java.lang.Integer key, Session s)
	{
		return (ca.ralvivio.dossier.hibernate.BaseDrug) load (getReferenceClass (), key, s);
	}

	public ca.ralvivio.dossier.hibernate.BaseDrug loadInitialize (java.lang.Integer key, Session s)
	{
		// load may hand back an uninitialized proxy. Initializing it here fetches the row now,
		// while session s is still usable, so the object can be read after that session closes.
		ca.ralvivio.dossier.hibernate.BaseDrug obj = load (key, s);
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}

	public java.lang.Integer save (ca.ralvivio.dossier.hibernate.BaseDrug baseDrug)
	{
		// The generated key comes back as an Object and is cast to Integer, the type of the
		// BaseDrug id.
		return (java.lang.Integer) super.save (baseDrug);
	}

	public java.lang.Integer save (ca.ralvivio.dossier.hibernate.BaseDrug baseDrug, Session s)
	{
		// The Object cast selects the inherited generic save rather than this overload, which
		// would otherwise call itself. The same cast serves the saveOrUpdate, update, delete and
		// refresh overloads below.
		return (java.lang.Integer) save ((Object) baseDrug, s);
	}

	public void saveOrUpdate (ca.ralvivio.dossier.hibernate.BaseDrug baseDrug)
	{
		saveOrUpdate ((Object) baseDrug);
	}

	public void saveOrUpdate (ca.ralvivio.dossier.hibernate.BaseDrug baseDrug, Session s)
	{
		saveOrUpdate ((Object) baseDrug, s);
	}

	public void update (ca.ralvivio.dossier.hibernate.BaseDrug baseDrug)
	{
		update ((Object) baseDrug);
	}

	public void update (ca.ralvivio.dossier.hibernate.BaseDrug baseDrug, Session s)
	{
		update ((Object) baseDrug, s);
	}

	public void delete (java.lang.Integer id)
	{
		// The row is loaded by id first and then deleted, so deleting by id goes through the same
		// path as deleting an object.
		delete ((Object) load (id));
	}

	public void delete (java.lang.Integer id, Session s)
	{
		delete ((Object) load (id, s), s);
	}

	public void delete (ca.ralvivio.dossier.hibernate.BaseDrug baseDrug)
	{
		delete ((Object) baseDrug);
	}

	public void delete (ca.ralvivio.dossier.hibernate.BaseDrug baseDrug, Session s)
	{
		delete ((Object) baseDrug, s);
	}

	public void refresh (ca.ralvivio.dossier.hibernate.BaseDrug baseDrug, Session s)
	{
		refresh ((Object) baseDrug, s);
	}

}
