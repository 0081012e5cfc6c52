/*
 * Gives Vacat a typed access layer. Each method sends Vacat.class, or the entity widened to
 * Object, to the generic _RootDAO operation and casts the result to Vacat or String. The
 * Session-taking forms use the caller's session; the rest use whichever session _RootDAO provides.
 * getInstance creates one VacatDAO lazily and stores it in the public static field instance.
 */
package ca.ralvivio.dossier.hibernate.fmedx.base;

import ca.ralvivio.dossier.hibernate.dao._RootDAO;
import ca.ralvivio.dossier.hibernate.fmedx.dao.VacatDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * Typed wrapper over _RootDAO for Vacat, keyed by the String pkidc;
 * each method fixes the entity class and casts the result.
 */
public abstract class BaseVacatDAO extends _RootDAO
{
	/**
	 * The field is null until the first getInstance call. It is public, so other code can also
	 * assign it.
	 */
	public static VacatDAO instance;

	/**
	 * Return a singleton helper/DAO
	 * @return VacatDAO
	 */
	public static VacatDAO getInstance(){
		if (instance == null)
			instance = new VacatDAO();

		return instance;
	}

	public Class getReferenceClass ()
	{
		return ca.ralvivio.dossier.hibernate.fmedx.Vacat.class;
	}

	/**
	 * No default sort order is supplied for Vacat queries.
	 */
	public Order getDefaultOrder ()
	{
		return null;
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Vacat cast (Object object)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Vacat) object;
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Vacat get(java.lang.String key)
	{
		// The result is cast to Vacat, the class given to get.
		return (ca.ralvivio.dossier.hibernate.fmedx.Vacat) get(getReferenceClass(), key);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Vacat get(java.lang.String key, Session s)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Vacat) get(getReferenceClass(), key, s);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Vacat load(java.lang.String key)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Vacat) load(getReferenceClass(), key);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Vacat load(java.lang.String key, Session s)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Vacat) load(getReferenceClass(), key, s);
	}

	/**
	 * Initializing a proxy from load here, within session s, lets callers read it after s closes.
	 */
	public ca.ralvivio.dossier.hibernate.fmedx.Vacat loadInitialize(java.lang.String key, Session s)
	{
		ca.ralvivio.dossier.hibernate.fmedx.Vacat obj = load(key, s);
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}

	public java.lang.String save(ca.ralvivio.dossier.hibernate.fmedx.Vacat vacat)
	{
		// The returned identifier is cast to the String key type.
		return (java.lang.String) super.save(vacat);
	}

	public java.lang.String save(ca.ralvivio.dossier.hibernate.fmedx.Vacat vacat, Session s)
	{
		// The Object cast sends the call to _RootDAO's generic save instead of recursing into this
		// one.
		return (java.lang.String) save((Object)vacat, s);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.fmedx.Vacat vacat)
	{
		// Widening to Object chooses the generic overload, as do update, delete and refresh below.
		saveOrUpdate((Object)vacat);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.fmedx.Vacat vacat, Session s)
	{
		saveOrUpdate((Object)vacat, s);
	}

	public void update(ca.ralvivio.dossier.hibernate.fmedx.Vacat vacat)
	{
		update((Object)vacat);
	}

	public void update(ca.ralvivio.dossier.hibernate.fmedx.Vacat vacat, Session s)
	{
		update((Object)vacat, s);
	}

	public void delete(ca.ralvivio.dossier.hibernate.fmedx.Vacat vacat)
	{
		delete((Object)vacat);
	}

	public void delete(ca.ralvivio.dossier.hibernate.fmedx.Vacat vacat, Session s)
	{
		delete((Object)vacat, s);
	}

	public void refresh(ca.ralvivio.dossier.hibernate.fmedx.Vacat vacat, Session s)
	{
		refresh((Object)vacat, s);
	}

}
