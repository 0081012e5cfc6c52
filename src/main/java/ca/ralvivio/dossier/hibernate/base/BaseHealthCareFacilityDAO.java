/*
 * Typed access to HealthCareFacility records, built on _RootDAO. Reads pass
 * HealthCareFacility.class from getReferenceClass to the inherited get and load, writes hand the
 * entity on as Object, and results are cast back. Each call has a variant taking a Hibernate
 * Session; the others leave session handling to the inherited methods.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.HealthCareFacility;
import ca.ralvivio.dossier.hibernate.dao.HealthCareFacilityDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseHealthCareFacilityDAO extends _RootDAO
{

	/**
	 * Shared instance, created on demand by getInstance.
	 */
	public static HealthCareFacilityDAO instance;

	/**
	 * Return a singleton of the DAO
	 */
	public static HealthCareFacilityDAO getInstance()
	{
		if (instance == null) instance = new HealthCareFacilityDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass()
	{
		return ca.ralvivio.dossier.hibernate.HealthCareFacility.class;
	}

	@Override
	public Order getDefaultOrder()
	{
		// Default sort is ascending on the name property.
		return Order.asc("name");
	}

	public HealthCareFacility cast(Object object)
	{
		return (HealthCareFacility) object;
	}

	public HealthCareFacility get(Integer key)
	{
		return (HealthCareFacility) get(getReferenceClass(), key);
	}

	public HealthCareFacility get(Integer key, Session s)
	{
		return (HealthCareFacility) get(getReferenceClass(), key, s);
	}

	public HealthCareFacility load(Integer key)
	{
		return (HealthCareFacility) load(getReferenceClass(), key);
	}

	public HealthCareFacility load(Integer key, Session s)
	{
		return (HealthCareFacility) load(getReferenceClass(), key, s);
	}

	public HealthCareFacility loadInitialize(Integer key, Session s)
	{
		HealthCareFacility obj = load(key, s);
		// Skips initialization when load already returned a populated object; otherwise reads it
		// through s, which must still be open.
		if (!Hibernate.isInitialized(obj))
		{
			Hibernate.initialize(obj);
		}
		return obj;
	}

	public Integer save(HealthCareFacility healthCareFacility)
	{
		// super.save is called explicitly so this typed overload does not call itself. The
		// generated key comes back as an Integer.
		return (Integer) super.save(healthCareFacility);
	}

	public Integer save(HealthCareFacility healthCareFacility, Session s)
	{
		// The Object cast picks the inherited two-argument save instead of this overload.
		return (Integer) save((Object) healthCareFacility, s);
	}

	public void saveOrUpdate(HealthCareFacility healthCareFacility)
	{
		saveOrUpdate((Object) healthCareFacility);
	}

	public void saveOrUpdate(HealthCareFacility healthCareFacility, Session s)
	{
		saveOrUpdate((Object) healthCareFacility, s);
	}

	public void update(HealthCareFacility healthCareFacility)
	{
		update((Object) healthCareFacility);
	}

	public void update(HealthCareFacility healthCareFacility, Session s)
	{
		update((Object) healthCareFacility, s);
	}

	public void delete(Integer id)
	{
		delete((Object) load(id));
	}

	public void delete(Integer id, Session s)
	{
		// Loads the entity through the same session s before deleting it there.
		delete((Object) load(id, s), s);
	}

	public void delete(HealthCareFacility healthCareFacility)
	{
		delete((Object) healthCareFacility);
	}

	public void delete(HealthCareFacility healthCareFacility, Session s)
	{
		delete((Object) healthCareFacility, s);
	}

	public void refresh(HealthCareFacility healthCareFacility, Session s)
	{
		refresh((Object) healthCareFacility, s);
	}

}
