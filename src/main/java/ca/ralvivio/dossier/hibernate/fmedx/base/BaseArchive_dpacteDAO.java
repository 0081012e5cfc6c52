/*
 * Typed DAO for Archive_dpacte: a lazily built static singleton fixes the reference class, and
 * each method narrows the Object-typed operations inherited through _RootDAO by widening arguments
 * and casting results. Methods without a Session use the thread's session and, for writes, their
 * own transaction; those taking a Session leave both to the caller.
 */
package ca.ralvivio.dossier.hibernate.fmedx.base;

import ca.ralvivio.dossier.hibernate.dao._RootDAO;
import ca.ralvivio.dossier.hibernate.fmedx.dao.Archive_dpacteDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * Typed wrapper over _RootDAO for Archive_dpacte, keyed by the String pkidc;
 * each method fixes the entity class and casts the result.
 */
public abstract class BaseArchive_dpacteDAO extends _RootDAO
{
	public static Archive_dpacteDAO instance;

	/**
	 * Return a singleton helper/DAO
	 * @return Archive_dpacteDAO
	 */
	public static Archive_dpacteDAO getInstance(){
		// Built on the first call only; the base is abstract, so the concrete Archive_dpacteDAO is
		// what gets created and shared.
		if (instance == null)
			instance = new Archive_dpacteDAO();

		return instance;
	}

	public Class getReferenceClass ()
	{
		// Feeds get, load and the Criteria queries of findAll and findFiltered.
		return ca.ralvivio.dossier.hibernate.fmedx.Archive_dpacte.class;
	}

	public Order getDefaultOrder ()
	{
		// Null, so findAll returns rows unordered.
		return null;
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Archive_dpacte cast (Object object)
	{
		// Throws ClassCastException for any other type; null passes through.
		return (ca.ralvivio.dossier.hibernate.fmedx.Archive_dpacte) object;
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Archive_dpacte get(java.lang.String key)
	{
		// Null when no row has this key.
		return (ca.ralvivio.dossier.hibernate.fmedx.Archive_dpacte) get(getReferenceClass(), key);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Archive_dpacte get(java.lang.String key, Session s)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Archive_dpacte) get(getReferenceClass(), key, s);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Archive_dpacte load(java.lang.String key)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Archive_dpacte) load(getReferenceClass(), key);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Archive_dpacte load(java.lang.String key, Session s)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Archive_dpacte) load(getReferenceClass(), key, s);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Archive_dpacte loadInitialize(java.lang.String key, Session s)
	{
		// load may give back an uninitialized proxy; initializing it while s is open makes the
		// object usable after s closes, and a key with no row fails here rather than at first use.
		ca.ralvivio.dossier.hibernate.fmedx.Archive_dpacte obj = load(key, s);
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}

	public java.lang.String save(ca.ralvivio.dossier.hibernate.fmedx.Archive_dpacte archive_dpacte)
	{
		// super.save resolves to the Object overload; the identifier it returns is cast to String,
		// the key type here.
		return (java.lang.String) super.save(archive_dpacte);
	}

	public java.lang.String save(ca.ralvivio.dossier.hibernate.fmedx.Archive_dpacte archive_dpacte, Session s)
	{
		return (java.lang.String) save((Object)archive_dpacte, s);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.fmedx.Archive_dpacte archive_dpacte)
	{
		// The (Object) cast selects the inherited generic overload; without it the call would
		// resolve to this same method and recurse without end.
		saveOrUpdate((Object)archive_dpacte);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.fmedx.Archive_dpacte archive_dpacte, Session s)
	{
		saveOrUpdate((Object)archive_dpacte, s);
	}

	public void update(ca.ralvivio.dossier.hibernate.fmedx.Archive_dpacte archive_dpacte)
	{
		update((Object)archive_dpacte);
	}

	public void update(ca.ralvivio.dossier.hibernate.fmedx.Archive_dpacte archive_dpacte, Session s)
	{
		update((Object)archive_dpacte, s);
	}

	public void delete(ca.ralvivio.dossier.hibernate.fmedx.Archive_dpacte archive_dpacte)
	{
		delete((Object)archive_dpacte);
	}

	public void delete(ca.ralvivio.dossier.hibernate.fmedx.Archive_dpacte archive_dpacte, Session s)
	{
		delete((Object)archive_dpacte, s);
	}

	public void refresh(ca.ralvivio.dossier.hibernate.fmedx.Archive_dpacte archive_dpacte, Session s)
	{
		refresh((Object)archive_dpacte, s);
	}

}
