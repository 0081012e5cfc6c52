/*
 * Typed data access for Professionnal records, layered over the untyped operations inherited from
 * _RootDAO. Each method either passes Professionnal.class as the reference class or upcasts its
 * argument to Object, then calls the inherited method and casts the result back to Professionnal
 * or Integer. Most operations come in pairs: one form lets the inherited code choose the session,
 * and the other runs in a Session the caller supplies. Callers reach one shared ProfessionnalDAO
 * through getInstance.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.dao.ProfessionnalDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseProfessionnalDAO extends _RootDAO
{
	/**
	 * Holds the shared DAO. It stays null until the first getInstance call.
	 */
	public static ProfessionnalDAO instance;

	/**
	 * Return a singleton support this class
	 */
	public static ProfessionnalDAO getInstance ()
	{
		// The first call builds the instance, and every later call returns that same object.
		if (null == instance) instance = new ProfessionnalDAO();
		return instance;
	}

	public Class getReferenceClass ()
	{
		return Professionnal.class;
	}

	public Order getDefaultOrder ()
	{
		// Null here means this entity gets no default sort order.
		return null;
	}

	public Professionnal cast (Object object)
	{
		return (Professionnal) object;
	}

	public Professionnal get(java.lang.Integer key)
	{
		return (Professionnal) get(getReferenceClass(), key);
	}

	public Professionnal get(java.lang.Integer key, Session s)
	{
		return (Professionnal) get(getReferenceClass(), key, s);
	}

	public Professionnal load(java.lang.Integer key)
	{
		return (Professionnal) load(getReferenceClass(), key);
	}

	public Professionnal load(java.lang.Integer key, Session s)
	{
		return (Professionnal) load(getReferenceClass(), key, s);
	}

	public Professionnal loadInitialize(java.lang.Integer key, Session s)
	{
		Professionnal obj = load(key, s);
		// Hibernate.initialize loads a proxy that has not yet been fetched while session s is
		// still open, so its fields can be read after s closes. An object that is already loaded
		// is returned as is.
		if (!Hibernate.isInitialized(obj))
		{
			Hibernate.initialize(obj);
		}
		return obj;
	}


	/* Generic methods */
	
	public java.lang.Integer save(Professionnal professionnal)
	{
		// The cast assumes the key the inherited save produces is an Integer, which matches the
		// key type used by get and load.
		return (java.lang.Integer) super.save(professionnal);
	}
		
	public java.lang.Integer save(Professionnal professionnal, Session s)
	{
		return (java.lang.Integer) save((Object) professionnal, s);
	}

	public void saveOrUpdate(Professionnal professionnal)
	{
		saveOrUpdate((Object) professionnal);
	}

	public void saveOrUpdate(Professionnal professionnal, Session s)
	{
		saveOrUpdate((Object) professionnal, s);
	}
	
	public void update(Professionnal professionnal)
	{
		update((Object) professionnal);
	}

	public void update(Professionnal professionnal, Session s)
	{
		update((Object) professionnal, s);
	}

	public void delete(java.lang.Integer id)
	{
		// Turns the key into an entity reference with load, then passes that reference to the
		// untyped delete.
		delete((Object) load(id));
	}

	public void delete(java.lang.Integer id, Session s)
	{
		// Both the load and the delete use s, so the two steps run in the caller's session.
		delete((Object) load(id, s), s);
	}

	public void delete(Professionnal professionnal)
	{
		delete((Object) professionnal);
	}

	public void delete(Professionnal professionnal, Session s)
	{
		delete((Object) professionnal, s);
	}

	public void refresh(Professionnal professionnal, Session s)
	{
		refresh((Object) professionnal, s);
	}

}
