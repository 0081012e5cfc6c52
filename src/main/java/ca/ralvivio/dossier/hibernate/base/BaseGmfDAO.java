/*
 * Typed access to Gmf records. Each method supplies Gmf as the reference class to the untyped
 * operations inherited from _RootDAO and casts the result to Gmf or Integer, in forms with and
 * without an explicit Session. getInstance lazily builds one shared GmfDAO.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.Gmf;
import ca.ralvivio.dossier.hibernate.dao.GmfDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseGmfDAO extends _RootDAO
{

	public static GmfDAO instance;

	/**
	 * Return a singleton of the DAO
	 */
	public static GmfDAO getInstance()
	{
		// Only the first call constructs a GmfDAO; later calls return the stored one.
		if (instance == null) instance = new GmfDAO();
		return instance;
	}

	public Class getReferenceClass()
	{
		return ca.ralvivio.dossier.hibernate.Gmf.class;
	}

	public Order getDefaultOrder()
	{
		// No default sort order is given for Gmf.
		return null;
	}

	public Gmf cast(Object object)
	{
		// A null argument yields null; any object that is not a Gmf throws ClassCastException.
		return (Gmf) object;
	}

	public Gmf get(Integer key)
	{
		return (Gmf) get(getReferenceClass(), key);
	}

	public Gmf get(Integer key, Session s)
	{
		return (Gmf) get(getReferenceClass(), key, s);
	}

	public Gmf load(Integer key)
	{
		return (Gmf) load(getReferenceClass(), key);
	}

	public Gmf load(Integer key, Session s)
	{
		return (Gmf) load(getReferenceClass(), key, s);
	}

	public Gmf loadInitialize(Integer key, Session s)
	{
		Gmf obj = load(key, s);
		if (!Hibernate.isInitialized(obj))
		{
			// Fills the object from load while s is open, so its fields can be read later without
			// a session.
			Hibernate.initialize(obj);
		}
		return obj;
	}

	public Integer save(Gmf gmf)
	{
		return (Integer) super.save(gmf);
	}

	public Integer save(Gmf gmf, Session s)
	{
		return (Integer) save((Object) gmf, s);
	}

	public void saveOrUpdate(Gmf gmf)
	{
		saveOrUpdate((Object) gmf);
	}

	public void saveOrUpdate(Gmf gmf, Session s)
	{
		saveOrUpdate((Object) gmf, s);
	}

	public void update(Gmf gmf)
	{
		update((Object) gmf);
	}

	public void update(Gmf gmf, Session s)
	{
		update((Object) gmf, s);
	}

	public void delete(Integer key)
	{
		delete((Object) load(key));
	}

	public void delete(Integer key, Session s)
	{
		delete((Object) load(key, s), s);
	}

	public void delete(Gmf gmf)
	{
		delete((Object) gmf);
	}

	public void delete(Gmf gmf, Session s)
	{
		delete((Object) gmf, s);
	}

	public void refresh(Gmf gmf, Session s)
	{
		refresh((Object) gmf, s);
	}

}
