/*
 * Typed access to InvestigationOrder records, layered over _RootDAO. Reads send
 * InvestigationOrder.class, via getReferenceClass, together with the Integer key to the inherited
 * get or load. Writes pass the entity upcast to Object so the inherited untyped method runs. Every
 * operation exists with and without a caller-supplied Session, and getInstance lazily builds one
 * shared InvestigationOrderDAO.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.InvestigationOrder;
import ca.ralvivio.dossier.hibernate.dao.InvestigationOrderDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseInvestigationOrderDAO extends _RootDAO
{

	/**
	 * Public and static, so any code can read or replace the shared DAO.
	 */
	public static InvestigationOrderDAO instance;

	/**
	 * Return a singleton of the DAO
	 */
	public static InvestigationOrderDAO getInstance()
	{
		if (instance == null) instance = new InvestigationOrderDAO();
		return instance;
	}

	public Class getReferenceClass()
	{
		return ca.ralvivio.dossier.hibernate.InvestigationOrder.class;
	}

	public Order getDefaultOrder()
	{
		// No default sort order for investigation orders.
		return null;
	}

	public InvestigationOrder cast(Object object)
	{
		// Narrowing cast: null passes through, and any other type throws ClassCastException.
		return (InvestigationOrder) object;
	}

	public InvestigationOrder get(Integer key)
	{
		return (InvestigationOrder) get(getReferenceClass(), key);
	}

	public InvestigationOrder get(Integer key, Session s)
	{
		return (InvestigationOrder) get(getReferenceClass(), key, s);
	}

	public InvestigationOrder load(Integer key)
	{
		return (InvestigationOrder) load(getReferenceClass(), key);
	}

	public InvestigationOrder load(Integer key, Session s)
	{
		return (InvestigationOrder) load(getReferenceClass(), key, s);
	}

	public InvestigationOrder loadInitialize(Integer key, Session s)
	{
		InvestigationOrder obj = load(key, s);
		// Hibernate.initialize needs an open session, so s must not be closed before this call.
		if (!Hibernate.isInitialized(obj))
		{
			Hibernate.initialize(obj);
		}
		return obj;
	}

	public Integer save(InvestigationOrder investigationOrder)
	{
		// super is needed here, because an unqualified save with an InvestigationOrder argument
		// would select this method again.
		return (Integer) super.save(investigationOrder);
	}

	public Integer save(InvestigationOrder investigationOrder, Session s)
	{
		return (Integer) save((Object) investigationOrder, s);
	}

	public void saveOrUpdate(InvestigationOrder investigationOrder)
	{
		saveOrUpdate((Object) investigationOrder);
	}

	public void saveOrUpdate(InvestigationOrder investigationOrder, Session s)
	{
		saveOrUpdate((Object) investigationOrder, s);
	}

	public void update(InvestigationOrder investigationOrder)
	{
		update((Object) investigationOrder);
	}

	public void update(InvestigationOrder investigationOrder, Session s)
	{
		update((Object) investigationOrder, s);
	}

	public void delete(Integer id)
	{
		delete((Object) load(id));
	}

	public void delete(Integer id, Session s)
	{
		// Load and delete share s, so the entity removed is the one attached to that session.
		delete((Object) load(id, s), s);
	}

	public void delete(InvestigationOrder investigationOrder)
	{
		delete((Object) investigationOrder);
	}

	public void delete(InvestigationOrder investigationOrder, Session s)
	{
		delete((Object) investigationOrder, s);
	}

	public void refresh(InvestigationOrder investigationOrder, Session s)
	{
		refresh((Object) investigationOrder, s);
	}

}
