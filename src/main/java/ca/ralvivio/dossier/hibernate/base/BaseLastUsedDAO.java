/*
 * Typed access to LastUsed records. Methods pass LastUsed.class and the Integer key or entity to
 * the untyped operations inherited from _RootDAO, then cast results to LastUsed or Integer. Each
 * operation exists with and without an explicit Hibernate Session.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.LastUsed;
import ca.ralvivio.dossier.hibernate.dao.LastUsedDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseLastUsedDAO extends _RootDAO
{

	public static LastUsedDAO instance;

	/**
	 * Return a singleton of the DAO
	 */
	public static LastUsedDAO getInstance()
	{
		// The first call builds the LastUsedDAO; later calls return it.
		if (instance == null) instance = new LastUsedDAO();
		return instance;
	}

	public Class getReferenceClass()
	{
		return ca.ralvivio.dossier.hibernate.LastUsed.class;
	}

	public Order getDefaultOrder()
	{
		// Returns null, so no default order is supplied for LastUsed.
		return null;
	}

	public LastUsed cast(Object object)
	{
		return (LastUsed) object;
	}

	public LastUsed get(Integer key)
	{
		return (LastUsed) get(getReferenceClass(), key);
	}

	public LastUsed get(Integer key, Session s)
	{
		return (LastUsed) get(getReferenceClass(), key, s);
	}

	public LastUsed load(Integer key)
	{
		return (LastUsed) load(getReferenceClass(), key);
	}

	public LastUsed load(Integer key, Session s)
	{
		// loadInitialize checks this result with Hibernate.isInitialized and fills it when needed.
		return (LastUsed) load(getReferenceClass(), key, s);
	}

	public LastUsed loadInitialize(Integer key, Session s)
	{
		LastUsed obj = load(key, s);
		if (!Hibernate.isInitialized(obj))
		{
			Hibernate.initialize(obj);
		}
		return obj;
	}

	public Integer save(LastUsed lastUsed)
	{
		// Casts the generated identifier from the inherited save; this throws ClassCastException
		// if the mapping produces a non-Integer key.
		return (Integer) super.save(lastUsed);
	}

	public Integer save(LastUsed lastUsed, Session s)
	{
		return (Integer) save((Object) lastUsed, s);
	}

	public void saveOrUpdate(LastUsed lastUsed)
	{
		saveOrUpdate((Object) lastUsed);
	}

	public void saveOrUpdate(LastUsed lastUsed, Session s)
	{
		saveOrUpdate((Object) lastUsed, s);
	}

	public void update(LastUsed lastUsed)
	{
		update((Object) lastUsed);
	}

	public void update(LastUsed lastUsed, Session s)
	{
		update((Object) lastUsed, s);
	}

	public void delete(Integer id)
	{
		delete((Object) load(id));
	}

	public void delete(Integer id, Session s)
	{
		// Both the lookup and the removal use s.
		delete((Object) load(id, s), s);
	}

	public void delete(LastUsed lastUsed)
	{
		delete((Object) lastUsed);
	}

	public void delete(LastUsed lastUsed, Session s)
	{
		delete((Object) lastUsed, s);
	}

	public void refresh(LastUsed lastUsed, Session s)
	{
		// refresh exists only in a session form; it hands the entity to the inherited refresh with
		// s.
		refresh((Object) lastUsed, s);
	}

}
