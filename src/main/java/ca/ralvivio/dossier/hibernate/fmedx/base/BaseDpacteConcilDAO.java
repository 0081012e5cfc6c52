/*
 * Typed DAO for DpacteConcil, reached through a lazily built static DpacteConcilDAO singleton.
 * Each method fixes the reference class and delegates to the Object-typed operations inherited
 * through _RootDAO, casting results to DpacteConcil; without a Session the thread's session is
 * used and writes get their own transaction, with a Session the caller owns both.
 */
package ca.ralvivio.dossier.hibernate.fmedx.base;

import ca.ralvivio.dossier.hibernate.dao._RootDAO;
import ca.ralvivio.dossier.hibernate.fmedx.dao.DpacteConcilDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * Typed wrapper over _RootDAO for DpacteConcil, keyed by the String pkidc;
 * each method fixes the entity class and casts the result.
 */
public abstract class BaseDpacteConcilDAO extends _RootDAO
{
	/**
	 * Public static slot for the singleton that getInstance fills on first use.
	 */
	public static DpacteConcilDAO instance;

	/**
	 * Return a singleton helper/DAO
	 * @return DpacteConcilDAO
	 */
	public static DpacteConcilDAO getInstance(){
		if (instance == null)
			instance = new DpacteConcilDAO();

		return instance;
	}

	public Class getReferenceClass ()
	{
		// Used by get, load and the Criteria queries as the entity to read.
		return ca.ralvivio.dossier.hibernate.fmedx.DpacteConcil.class;
	}

	public Order getDefaultOrder ()
	{
		// Null: findAll adds no ORDER BY.
		return null;
	}

	public ca.ralvivio.dossier.hibernate.fmedx.DpacteConcil cast (Object object)
	{
		// Throws ClassCastException for other types; null is returned as is.
		return (ca.ralvivio.dossier.hibernate.fmedx.DpacteConcil) object;
	}

	public ca.ralvivio.dossier.hibernate.fmedx.DpacteConcil get(java.lang.String key)
	{
		// Gives null when no row matches the key.
		return (ca.ralvivio.dossier.hibernate.fmedx.DpacteConcil) get(getReferenceClass(), key);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.DpacteConcil get(java.lang.String key, Session s)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.DpacteConcil) get(getReferenceClass(), key, s);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.DpacteConcil load(java.lang.String key)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.DpacteConcil) load(getReferenceClass(), key);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.DpacteConcil load(java.lang.String key, Session s)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.DpacteConcil) load(getReferenceClass(), key, s);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.DpacteConcil loadInitialize(java.lang.String key, Session s)
	{
		// Loads the proxy's state while s is open, so it survives closing s; a key with no row
		// throws here rather than at first access.
		ca.ralvivio.dossier.hibernate.fmedx.DpacteConcil obj = load(key, s);
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}

	public java.lang.String save(ca.ralvivio.dossier.hibernate.fmedx.DpacteConcil dpacteConcil)
	{
		// The super call reaches save(Object), whose identifier is cast to String, this entity's
		// key type.
		return (java.lang.String) super.save(dpacteConcil);
	}

	public java.lang.String save(ca.ralvivio.dossier.hibernate.fmedx.DpacteConcil dpacteConcil, Session s)
	{
		return (java.lang.String) save((Object)dpacteConcil, s);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.fmedx.DpacteConcil dpacteConcil)
	{
		saveOrUpdate((Object)dpacteConcil);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.fmedx.DpacteConcil dpacteConcil, Session s)
	{
		saveOrUpdate((Object)dpacteConcil, s);
	}

	public void update(ca.ralvivio.dossier.hibernate.fmedx.DpacteConcil dpacteConcil)
	{
		// Casting to Object picks the inherited generic update; without it the call would resolve
		// to this method and recurse.
		update((Object)dpacteConcil);
	}

	public void update(ca.ralvivio.dossier.hibernate.fmedx.DpacteConcil dpacteConcil, Session s)
	{
		update((Object)dpacteConcil, s);
	}

	public void delete(ca.ralvivio.dossier.hibernate.fmedx.DpacteConcil dpacteConcil)
	{
		delete((Object)dpacteConcil);
	}

	public void delete(ca.ralvivio.dossier.hibernate.fmedx.DpacteConcil dpacteConcil, Session s)
	{
		delete((Object)dpacteConcil, s);
	}

	public void refresh(ca.ralvivio.dossier.hibernate.fmedx.DpacteConcil dpacteConcil, Session s)
	{
		// Unsaved changes on the object are replaced by the database state.
		refresh((Object)dpacteConcil, s);
	}

}
