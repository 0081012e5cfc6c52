/*
 * Gives typed access to GenericReport records. Each method passes GenericReport as the reference
 * class to the untyped get, load, save, update, delete and refresh methods inherited from
 * _RootDAO, then casts the result back. Every operation comes both with and without an explicit
 * Hibernate Session.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.GenericReport;
import ca.ralvivio.dossier.hibernate.dao.GenericReportDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseGenericReportDAO extends _RootDAO
{

	/**
	 * Stays null until the first getInstance call. Because it is public, any value assigned here
	 * is what getInstance returns.
	 */
	public static GenericReportDAO instance;

	/**
	 * Return a singleton of the DAO
	 */
	public static GenericReportDAO getInstance()
	{
		if (instance == null) instance = new GenericReportDAO();
		return instance;
	}

	public Class getReferenceClass()
	{
		return ca.ralvivio.dossier.hibernate.GenericReport.class;
	}

	public Order getDefaultOrder()
	{
		// Results sort ascending by the name property.
		return Order.asc("name");
	}

	public GenericReport cast(Object object)
	{
		return (GenericReport) object;
	}

	public GenericReport get(Integer key)
	{
		return (GenericReport) get(getReferenceClass(), key);
	}

	public GenericReport get(Integer key, Session s)
	{
		return (GenericReport) get(getReferenceClass(), key, s);
	}

	public GenericReport load(Integer key)
	{
		return (GenericReport) load(getReferenceClass(), key);
	}

	public GenericReport load(Integer key, Session s)
	{
		return (GenericReport) load(getReferenceClass(), key, s);
	}

	public GenericReport loadInitialize(Integer key, Session s)
	{
		// When the loaded object is an unread proxy, Hibernate.initialize fills it through s. So s
		// must still be open here, and afterwards the object's state can be read after the session
		// closes.
		GenericReport obj = load(key, s);
		if (!Hibernate.isInitialized(obj))
		{
			Hibernate.initialize(obj);
		}
		return obj;
	}

	public Integer save(GenericReport genericReport)
	{
		// The generated identifier is cast to Integer, the key type used by get, load and delete.
		return (Integer) super.save(genericReport);
	}

	public Integer save(GenericReport genericReport, Session s)
	{
		return (Integer) save((Object) genericReport, s);
	}

	public void saveOrUpdate(GenericReport genericReport)
	{
		saveOrUpdate((Object) genericReport);
	}

	public void saveOrUpdate(GenericReport genericReport, Session s)
	{
		saveOrUpdate((Object) genericReport, s);
	}

	public void update(GenericReport genericReport)
	{
		update((Object) genericReport);
	}

	public void update(GenericReport genericReport, Session s)
	{
		update((Object) genericReport, s);
	}

	public void delete(Integer id)
	{
		// Fetches the record by key first, so the inherited delete receives an entity rather than
		// a bare id.
		delete((Object) load(id));
	}

	public void delete(Integer id, Session s)
	{
		delete((Object) load(id, s), s);
	}

	public void delete(GenericReport genericReport)
	{
		delete((Object) genericReport);
	}

	public void delete(GenericReport genericReport, Session s)
	{
		delete((Object) genericReport, s);
	}

	public void refresh(GenericReport genericReport, Session s)
	{
		refresh((Object) genericReport, s);
	}

}
