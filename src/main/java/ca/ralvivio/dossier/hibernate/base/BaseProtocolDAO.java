/*
 * Typed data access for Protocol records over the inherited _RootDAO operations. Each method
 * forwards to the untyped base method, with Protocol.class as the reference class or the argument
 * upcast to Object, and casts the result to Protocol or Integer. Each operation offers a form
 * without a Session and a form that uses the caller's Session. One shared ProtocolDAO is reached
 * through getInstance.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.Protocol;
import ca.ralvivio.dossier.hibernate.dao.ProtocolDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseProtocolDAO extends _RootDAO
{
	/**
	 * The shared DAO. It is null until getInstance first runs.
	 */
	public static ProtocolDAO instance;

	/**
	 * Return a singleton support this class
	 */
	public static ProtocolDAO getInstance ()
	{
		// Builds the DAO on the first call and returns the same one afterwards.
		if (null == instance) instance = new ProtocolDAO();
		return instance;
	}

	public Class getReferenceClass ()
	{
		return Protocol.class;
	}

	public Order getDefaultOrder ()
	{
		// Default order is ascending on the "name" property.
		return Order.asc("name");
	}

	public Protocol cast (Object object)
	{
		return (Protocol) object;
	}

	public Protocol get(java.lang.Integer key)
	{
		return (Protocol) get(getReferenceClass(), key);
	}

	public Protocol get(java.lang.Integer key, Session s)
	{
		return (Protocol) get(getReferenceClass(), key, s);
	}

	public Protocol load(java.lang.Integer key)
	{
		return (Protocol) load(getReferenceClass(), key);
	}

	public Protocol load(java.lang.Integer key, Session s)
	{
		return (Protocol) load(getReferenceClass(), key, s);
	}

	public Protocol loadInitialize(java.lang.Integer key, Session s)
	{
		Protocol obj = load(key, s);
		// If load gave back a proxy that has not been fetched, it is loaded now in session s, so
		// it stays readable after s closes.
		if (!Hibernate.isInitialized(obj))
		{
			Hibernate.initialize(obj);
		}
		return obj;
	}


	/* Generic methods */
	
	public java.lang.Integer save(Protocol protocol)
	{
		// The Integer cast relies on the key being an Integer.
		return (java.lang.Integer) super.save(protocol);
	}
		
	public java.lang.Integer save(Protocol protocol, Session s)
	{
		return (java.lang.Integer) save((Object) protocol, s);
	}

	public void saveOrUpdate(Protocol protocol)
	{
		saveOrUpdate((Object) protocol);
	}

	public void saveOrUpdate(Protocol protocol, Session s)
	{
		saveOrUpdate((Object) protocol, s);
	}
	
	public void update(Protocol protocol)
	{
		update((Object) protocol);
	}

	public void update(Protocol protocol, Session s)
	{
		update((Object) protocol, s);
	}

	public void delete(java.lang.Integer id)
	{
		// Resolves the key with load, then deletes the resulting reference.
		delete((Object) load(id));
	}

	public void delete(java.lang.Integer id, Session s)
	{
		// Loading and deleting both go through s, so they share the caller's session.
		delete((Object) load(id, s), s);
	}

	public void delete(Protocol protocol)
	{
		delete((Object) protocol);
	}

	public void delete(Protocol protocol, Session s)
	{
		delete((Object) protocol, s);
	}

	public void refresh(Protocol protocol, Session s)
	{
		refresh((Object) protocol, s);
	}

}
