/*
 * Typed data access for Province records on top of _RootDAO. Methods pass Province.class as the
 * reference class or upcast the argument to Object, call the inherited untyped operation and cast
 * the result back. Each operation comes with and without an explicit Session. getInstance returns
 * one shared ProvinceDAO, built on first use.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.Province;
import ca.ralvivio.dossier.hibernate.dao.ProvinceDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseProvinceDAO extends _RootDAO
{
	/**
	 * Shared DAO instance. It is null before the first getInstance call.
	 */
	public static ProvinceDAO instance;

	/**
	 * Return a singleton support this class
	 */
	public static ProvinceDAO getInstance ()
	{
		// The first call creates the DAO, and every later call returns it.
		if (null == instance) instance = new ProvinceDAO();
		return instance;
	}

	public Class getReferenceClass ()
	{
		return Province.class;
	}

	public Order getDefaultOrder ()
	{
		// Provinces default to ascending order on the "name" property.
		return Order.asc("name");
	}

	public Province cast (Object object)
	{
		return (Province) object;
	}

	public Province get(java.lang.Integer key)
	{
		return (Province) get(getReferenceClass(), key);
	}

	public Province get(java.lang.Integer key, Session s)
	{
		return (Province) get(getReferenceClass(), key, s);
	}

	public Province load(java.lang.Integer key)
	{
		return (Province) load(getReferenceClass(), key);
	}

	public Province load(java.lang.Integer key, Session s)
	{
		return (Province) load(getReferenceClass(), key, s);
	}

	public Province loadInitialize(java.lang.Integer key, Session s)
	{
		Province obj = load(key, s);
		// Forces a proxy that has not been fetched to load in session s, so the returned Province
		// can be read once s is closed.
		if (!Hibernate.isInitialized(obj))
		{
			Hibernate.initialize(obj);
		}
		return obj;
	}


	/* Generic methods */
	
	public java.lang.Integer save(Province province)
	{
		// Casts the inherited save result to Integer, matching the key type used by get and load.
		return (java.lang.Integer) super.save(province);
	}
		
	public java.lang.Integer save(Province province, Session s)
	{
		return (java.lang.Integer) save((Object) province, s);
	}

	public void saveOrUpdate(Province province)
	{
		saveOrUpdate((Object) province);
	}

	public void saveOrUpdate(Province province, Session s)
	{
		saveOrUpdate((Object) province, s);
	}
	
	public void update(Province province)
	{
		update((Object) province);
	}

	public void update(Province province, Session s)
	{
		update((Object) province, s);
	}

	public void delete(java.lang.Integer id)
	{
		// Gets a reference for the key with load, then deletes it.
		delete((Object) load(id));
	}

	public void delete(java.lang.Integer id, Session s)
	{
		// The same session s serves both the lookup and the delete.
		delete((Object) load(id, s), s);
	}

	public void delete(Province province)
	{
		delete((Object) province);
	}

	public void delete(Province province, Session s)
	{
		delete((Object) province, s);
	}

	public void refresh(Province province, Session s)
	{
		refresh((Object) province, s);
	}

}
