/*
 * Typed DAO for Ent_fix: a lazily built static Ent_fixDAO fixes the reference class, and each
 * method forwards to the Object-typed operations inherited through _RootDAO, casting the result
 * back to Ent_fix. Session-less calls use the thread's session and, for writes, their own
 * transaction; the Session forms leave transaction and closing to the caller.
 */
package ca.ralvivio.dossier.hibernate.fmedx.base;

import ca.ralvivio.dossier.hibernate.dao._RootDAO;
import ca.ralvivio.dossier.hibernate.fmedx.dao.Ent_fixDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * Typed wrapper over _RootDAO for Ent_fix, keyed by the String pkidc;
 * each method fixes the entity class and casts the result.
 */
public abstract class BaseEnt_fixDAO extends _RootDAO
{
	/**
	 * Holds the singleton once getInstance has built it.
	 */
	public static Ent_fixDAO instance;

	/**
	 * Return a singleton helper/DAO
	 * @return Ent_fixDAO
	 */
	public static Ent_fixDAO getInstance(){
		if (instance == null)
			instance = new Ent_fixDAO();

		return instance;
	}

	public Class getReferenceClass ()
	{
		// Drives get, load and the Criteria queries of findAll and findFiltered.
		return ca.ralvivio.dossier.hibernate.fmedx.Ent_fix.class;
	}

	public Order getDefaultOrder ()
	{
		// Null, so findAll returns rows unordered.
		return null;
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Ent_fix cast (Object object)
	{
		// ClassCastException for another type; null passes through.
		return (ca.ralvivio.dossier.hibernate.fmedx.Ent_fix) object;
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Ent_fix get(java.lang.String key)
	{
		// Null if no row has this key.
		return (ca.ralvivio.dossier.hibernate.fmedx.Ent_fix) get(getReferenceClass(), key);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Ent_fix get(java.lang.String key, Session s)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Ent_fix) get(getReferenceClass(), key, s);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Ent_fix load(java.lang.String key)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Ent_fix) load(getReferenceClass(), key);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Ent_fix load(java.lang.String key, Session s)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Ent_fix) load(getReferenceClass(), key, s);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Ent_fix loadInitialize(java.lang.String key, Session s)
	{
		// A proxy from load is initialized while s is open so it stays usable afterwards; a key
		// with no row throws here.
		ca.ralvivio.dossier.hibernate.fmedx.Ent_fix obj = load(key, s);
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}

	public java.lang.String save(ca.ralvivio.dossier.hibernate.fmedx.Ent_fix ent_fix)
	{
		// Through super the call reaches save(Object); the identifier is cast to String, the key
		// type of Ent_fix.
		return (java.lang.String) super.save(ent_fix);
	}

	public java.lang.String save(ca.ralvivio.dossier.hibernate.fmedx.Ent_fix ent_fix, Session s)
	{
		return (java.lang.String) save((Object)ent_fix, s);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.fmedx.Ent_fix ent_fix)
	{
		saveOrUpdate((Object)ent_fix);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.fmedx.Ent_fix ent_fix, Session s)
	{
		saveOrUpdate((Object)ent_fix, s);
	}

	public void update(ca.ralvivio.dossier.hibernate.fmedx.Ent_fix ent_fix)
	{
		update((Object)ent_fix);
	}

	public void update(ca.ralvivio.dossier.hibernate.fmedx.Ent_fix ent_fix, Session s)
	{
		update((Object)ent_fix, s);
	}

	public void delete(ca.ralvivio.dossier.hibernate.fmedx.Ent_fix ent_fix)
	{
		// The (Object) cast picks the inherited generic overload; without it the call would
		// recurse into this method.
		delete((Object)ent_fix);
	}

	public void delete(ca.ralvivio.dossier.hibernate.fmedx.Ent_fix ent_fix, Session s)
	{
		delete((Object)ent_fix, s);
	}

	public void refresh(ca.ralvivio.dossier.hibernate.fmedx.Ent_fix ent_fix, Session s)
	{
		// Unsaved changes on the object give way to the stored state.
		refresh((Object)ent_fix, s);
	}

}
