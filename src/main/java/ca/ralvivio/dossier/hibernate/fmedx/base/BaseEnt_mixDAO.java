/*
 * Exposes Ent_mix persistence as typed calls on top of _RootDAO. Lookups pass the fixed Ent_mix
 * class and a String key to the inherited generic get or load, and writes pass the entity on as a
 * plain Object. Each call has a form without a Session and a form that works in a Session the
 * caller supplies. The shared Ent_mixDAO comes from getInstance.
 */
package ca.ralvivio.dossier.hibernate.fmedx.base;

import ca.ralvivio.dossier.hibernate.dao._RootDAO;
import ca.ralvivio.dossier.hibernate.fmedx.dao.Ent_mixDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * Typed wrapper over _RootDAO for Ent_mix, keyed by the String pkidc;
 * each method fixes the entity class and casts the result.
 */
public abstract class BaseEnt_mixDAO extends _RootDAO
{
	/**
	 * Starts as null and is filled by the first getInstance call. Because it is public, anything
	 * that assigns it replaces the object all later callers receive.
	 */
	public static Ent_mixDAO instance;

	/**
	 * Return a singleton helper/DAO
	 * @return Ent_mixDAO
	 */
	public static Ent_mixDAO getInstance(){
		// The first call builds an Ent_mixDAO and stores it, and every later call returns that
		// same object while the field stays set.
		if (instance == null)
			instance = new Ent_mixDAO();

		return instance;
	}

	public Class getReferenceClass ()
	{
		return ca.ralvivio.dossier.hibernate.fmedx.Ent_mix.class;
	}

	public Order getDefaultOrder ()
	{
		return null;
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Ent_mix cast (Object object)
	{
		// A null argument passes the cast and comes back as null. Any object that is not an
		// Ent_mix throws ClassCastException.
		return (ca.ralvivio.dossier.hibernate.fmedx.Ent_mix) object;
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Ent_mix get(java.lang.String key)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Ent_mix) get(getReferenceClass(), key);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Ent_mix get(java.lang.String key, Session s)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Ent_mix) get(getReferenceClass(), key, s);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Ent_mix load(java.lang.String key)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Ent_mix) load(getReferenceClass(), key);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Ent_mix load(java.lang.String key, Session s)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Ent_mix) load(getReferenceClass(), key, s);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Ent_mix loadInitialize(java.lang.String key, Session s)
	{
		ca.ralvivio.dossier.hibernate.fmedx.Ent_mix obj = load(key, s);
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}

	public java.lang.String save(ca.ralvivio.dossier.hibernate.fmedx.Ent_mix ent_mix)
	{
		// super.save reaches the inherited generic save. Its returned identifier is cast to
		// String, so an identifier of any other type would throw ClassCastException here.
		return (java.lang.String) super.save(ent_mix);
	}

	public java.lang.String save(ca.ralvivio.dossier.hibernate.fmedx.Ent_mix ent_mix, Session s)
	{
		return (java.lang.String) save((Object)ent_mix, s);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.fmedx.Ent_mix ent_mix)
	{
		saveOrUpdate((Object)ent_mix);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.fmedx.Ent_mix ent_mix, Session s)
	{
		saveOrUpdate((Object)ent_mix, s);
	}

	public void update(ca.ralvivio.dossier.hibernate.fmedx.Ent_mix ent_mix)
	{
		update((Object)ent_mix);
	}

	public void update(ca.ralvivio.dossier.hibernate.fmedx.Ent_mix ent_mix, Session s)
	{
		update((Object)ent_mix, s);
	}

	public void delete(ca.ralvivio.dossier.hibernate.fmedx.Ent_mix ent_mix)
	{
		delete((Object)ent_mix);
	}

	public void delete(ca.ralvivio.dossier.hibernate.fmedx.Ent_mix ent_mix, Session s)
	{
		delete((Object)ent_mix, s);
	}

	public void refresh(ca.ralvivio.dossier.hibernate.fmedx.Ent_mix ent_mix, Session s)
	{
		refresh((Object)ent_mix, s);
	}

}
