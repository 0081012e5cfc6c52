/*
 * Gives the rest of the program Ent_hor-typed persistence calls: each method hands the Ent_hor
 * class with a String key, or the entity itself, to a generic operation inherited from _RootDAO
 * and casts what comes back. Every operation has two forms. One leaves the choice of session to
 * _RootDAO, and the other runs in a Session the caller passes in. getInstance hands out one shared
 * Ent_horDAO, which callers reuse.
 */
package ca.ralvivio.dossier.hibernate.fmedx.base;

import ca.ralvivio.dossier.hibernate.dao._RootDAO;
import ca.ralvivio.dossier.hibernate.fmedx.dao.Ent_horDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * Typed wrapper over _RootDAO for Ent_hor, keyed by the String pkidc;
 * each method fixes the entity class and casts the result.
 */
public abstract class BaseEnt_horDAO extends _RootDAO
{
	/**
	 * Holds the shared object once getInstance has built it. Because the field is public, any code
	 * that reassigns it changes what later getInstance calls return, and setting it back to null
	 * makes the next call build a fresh one.
	 */
	public static Ent_horDAO instance;

	/**
	 * Return a singleton helper/DAO
	 * @return Ent_horDAO
	 */
	public static Ent_horDAO getInstance(){
		if (instance == null)
			instance = new Ent_horDAO();

		return instance;
	}

	public Class getReferenceClass ()
	{
		return ca.ralvivio.dossier.hibernate.fmedx.Ent_hor.class;
	}

	public Order getDefaultOrder ()
	{
		return null;
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Ent_hor cast (Object object)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Ent_hor) object;
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Ent_hor get(java.lang.String key)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Ent_hor) get(getReferenceClass(), key);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Ent_hor get(java.lang.String key, Session s)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Ent_hor) get(getReferenceClass(), key, s);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Ent_hor load(java.lang.String key)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Ent_hor) load(getReferenceClass(), key);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Ent_hor load(java.lang.String key, Session s)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Ent_hor) load(getReferenceClass(), key, s);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Ent_hor loadInitialize(java.lang.String key, Session s)
	{
		ca.ralvivio.dossier.hibernate.fmedx.Ent_hor obj = load(key, s);
		// Hibernate.isInitialized is true for an ordinary object, so initialize runs only for a
		// proxy that has not been loaded yet. It fetches the row through session s, which must
		// still be open at this point.
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}

	public java.lang.String save(ca.ralvivio.dossier.hibernate.fmedx.Ent_hor ent_hor)
	{
		return (java.lang.String) super.save(ent_hor);
	}

	public java.lang.String save(ca.ralvivio.dossier.hibernate.fmedx.Ent_hor ent_hor, Session s)
	{
		// The upcast to Object makes Java choose the inherited save(Object, Session). Without it,
		// this method would call itself forever.
		return (java.lang.String) save((Object)ent_hor, s);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.fmedx.Ent_hor ent_hor)
	{
		saveOrUpdate((Object)ent_hor);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.fmedx.Ent_hor ent_hor, Session s)
	{
		saveOrUpdate((Object)ent_hor, s);
	}

	public void update(ca.ralvivio.dossier.hibernate.fmedx.Ent_hor ent_hor)
	{
		update((Object)ent_hor);
	}

	public void update(ca.ralvivio.dossier.hibernate.fmedx.Ent_hor ent_hor, Session s)
	{
		update((Object)ent_hor, s);
	}

	public void delete(ca.ralvivio.dossier.hibernate.fmedx.Ent_hor ent_hor)
	{
		delete((Object)ent_hor);
	}

	public void delete(ca.ralvivio.dossier.hibernate.fmedx.Ent_hor ent_hor, Session s)
	{
		delete((Object)ent_hor, s);
	}

	public void refresh(ca.ralvivio.dossier.hibernate.fmedx.Ent_hor ent_hor, Session s)
	{
		refresh((Object)ent_hor, s);
	}

}
