/*
 * Typed access to Immunization records. Every method maps onto the untyped inherited _RootDAO
 * operation, with Immunization.class as the reference class, and casts back. Callers therefore
 * work with Immunization objects and Integer keys instead of plain Object.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.Immunization;
import ca.ralvivio.dossier.hibernate.dao.ImmunizationDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseImmunizationDAO extends _RootDAO
{

	public static ImmunizationDAO instance;

	/**
	 * Return a singleton of the DAO
	 */
	public static ImmunizationDAO getInstance()
	{
		// Lazily creates the one ImmunizationDAO that later calls reuse.
		if (instance == null) instance = new ImmunizationDAO();
		return instance;
	}

	public Class getReferenceClass()
	{
		return ca.ralvivio.dossier.hibernate.Immunization.class;
	}

	public Order getDefaultOrder()
	{
		// Immunization has no default sort order.
		return null;
	}

	public Immunization cast(Object object)
	{
		return (Immunization) object;
	}

	public Immunization get(Integer key)
	{
		// Delegates to the inherited get with the reference class; the cast throws if that call
		// returns another type.
		return (Immunization) get(getReferenceClass(), key);
	}

	public Immunization get(Integer key, Session s)
	{
		return (Immunization) get(getReferenceClass(), key, s);
	}

	public Immunization load(Integer key)
	{
		return (Immunization) load(getReferenceClass(), key);
	}

	public Immunization load(Integer key, Session s)
	{
		return (Immunization) load(getReferenceClass(), key, s);
	}

	public Immunization loadInitialize(Integer key, Session s)
	{
		Immunization obj = load(key, s);
		if (!Hibernate.isInitialized(obj))
		{
			// Runs only for an uninitialized proxy, loading its state through s before it is
			// returned.
			Hibernate.initialize(obj);
		}
		return obj;
	}

	public Integer save(Immunization immunization)
	{
		return (Integer) super.save(immunization);
	}

	public Integer save(Immunization immunization, Session s)
	{
		return (Integer) save((Object) immunization, s);
	}

	public void saveOrUpdate(Immunization immunization)
	{
		// Casting to Object selects the inherited saveOrUpdate, avoiding a call back into this
		// overload.
		saveOrUpdate((Object) immunization);
	}

	public void saveOrUpdate(Immunization immunization, Session s)
	{
		saveOrUpdate((Object) immunization, s);
	}

	public void update(Immunization immunization)
	{
		update((Object) immunization);
	}

	public void update(Immunization immunization, Session s)
	{
		update((Object) immunization, s);
	}

	public void delete(Integer id)
	{
		// Deletes by key by first loading the entity, then passing it to the inherited delete.
		delete((Object) load(id));
	}

	public void delete(Integer id, Session s)
	{
		delete((Object) load(id, s), s);
	}

	public void delete(Immunization immunization)
	{
		delete((Object) immunization);
	}

	public void delete(Immunization immunization, Session s)
	{
		delete((Object) immunization, s);
	}

	public void refresh(Immunization immunization, Session s)
	{
		refresh((Object) immunization, s);
	}

}
