/*
 * Typed DAO for Dpacte: a lazily built static DpacteDAO fixes the reference class, and every
 * method delegates to the Object-typed operations inherited through _RootDAO, casting results to
 * Dpacte. Calls without a Session run on the thread's session and writes in a transaction of their
 * own; calls with a Session leave both to the caller.
 */
package ca.ralvivio.dossier.hibernate.fmedx.base;

import ca.ralvivio.dossier.hibernate.dao._RootDAO;
import ca.ralvivio.dossier.hibernate.fmedx.dao.DpacteDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * Typed wrapper over _RootDAO for Dpacte, keyed by the String pkidc;
 * each method fixes the entity class and casts the result.
 */
public abstract class BaseDpacteDAO extends _RootDAO
{
	/**
	 * Singleton set by the first getInstance and reused by every later call.
	 */
	public static DpacteDAO instance;

	/**
	 * Return a singleton helper/DAO
	 * @return DpacteDAO
	 */
	public static DpacteDAO getInstance(){
		if (instance == null)
			instance = new DpacteDAO();

		return instance;
	}

	public Class getReferenceClass ()
	{
		// The class that get, load and the Criteria queries work on.
		return ca.ralvivio.dossier.hibernate.fmedx.Dpacte.class;
	}

	public Order getDefaultOrder ()
	{
		// No default order, so findAll is unordered.
		return null;
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Dpacte cast (Object object)
	{
		// Other types throw ClassCastException; null comes back as null.
		return (ca.ralvivio.dossier.hibernate.fmedx.Dpacte) object;
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Dpacte get(java.lang.String key)
	{
		// Null when no row has this key.
		return (ca.ralvivio.dossier.hibernate.fmedx.Dpacte) get(getReferenceClass(), key);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Dpacte get(java.lang.String key, Session s)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Dpacte) get(getReferenceClass(), key, s);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Dpacte load(java.lang.String key)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Dpacte) load(getReferenceClass(), key);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Dpacte load(java.lang.String key, Session s)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Dpacte) load(getReferenceClass(), key, s);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Dpacte loadInitialize(java.lang.String key, Session s)
	{
		// Forces a lazy proxy from load to fetch while s is open; a missing row throws now instead
		// of at first use.
		ca.ralvivio.dossier.hibernate.fmedx.Dpacte obj = load(key, s);
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}

	public java.lang.String save(ca.ralvivio.dossier.hibernate.fmedx.Dpacte dpacte)
	{
		// super.save resolves to the Object overload, and its identifier is cast to String, the
		// key type of Dpacte.
		return (java.lang.String) super.save(dpacte);
	}

	public java.lang.String save(ca.ralvivio.dossier.hibernate.fmedx.Dpacte dpacte, Session s)
	{
		return (java.lang.String) save((Object)dpacte, s);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.fmedx.Dpacte dpacte)
	{
		saveOrUpdate((Object)dpacte);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.fmedx.Dpacte dpacte, Session s)
	{
		saveOrUpdate((Object)dpacte, s);
	}

	public void update(ca.ralvivio.dossier.hibernate.fmedx.Dpacte dpacte)
	{
		update((Object)dpacte);
	}

	public void update(ca.ralvivio.dossier.hibernate.fmedx.Dpacte dpacte, Session s)
	{
		update((Object)dpacte, s);
	}

	public void delete(ca.ralvivio.dossier.hibernate.fmedx.Dpacte dpacte)
	{
		// The (Object) cast selects the inherited generic delete; without it this method would
		// call itself forever.
		delete((Object)dpacte);
	}

	public void delete(ca.ralvivio.dossier.hibernate.fmedx.Dpacte dpacte, Session s)
	{
		delete((Object)dpacte, s);
	}

	public void refresh(ca.ralvivio.dossier.hibernate.fmedx.Dpacte dpacte, Session s)
	{
		// The object's unsaved changes are overwritten by the stored state.
		refresh((Object)dpacte, s);
	}

}
