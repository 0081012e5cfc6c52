/*
 * Typed DAO whose reference class is Details_acte, served through a lazily built
 * Details_acte_retenuesDAO singleton. Every method casts its argument up to Object or its result
 * down to Details_acte and delegates to the generic operations inherited through _RootDAO; the
 * Session-less forms use the thread's session and, for writes, a transaction of their own.
 */
package ca.ralvivio.dossier.hibernate.fmedx.base;

import ca.ralvivio.dossier.hibernate.dao._RootDAO;
import ca.ralvivio.dossier.hibernate.fmedx.dao.Details_acte_retenuesDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * Typed wrapper over _RootDAO for Details_acte, keyed by the String no_detail;
 * each method fixes the entity class and casts the result.
 */
public abstract class BaseDetails_acte_retenuesDAO extends _RootDAO
{
	/**
	 * Public and static: set by the first getInstance and returned to every later caller.
	 */
	public static Details_acte_retenuesDAO instance;

	/**
	 * Return a singleton helper/DAO
	 * @return Details_acte_retenuesDAO
	 */
	public static Details_acte_retenuesDAO getInstance(){
		if (instance == null)
			instance = new Details_acte_retenuesDAO();

		return instance;
	}

	public Class getReferenceClass ()
	{
		// Read by get, load and the Criteria queries, so everything here targets Details_acte.
		return ca.ralvivio.dossier.hibernate.fmedx.Details_acte.class;
	}

	public Order getDefaultOrder ()
	{
		// No default ordering: findAll leaves rows in database order.
		return null;
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Details_acte cast (Object object)
	{
		// Any object of another type throws ClassCastException; null is returned as null.
		return (ca.ralvivio.dossier.hibernate.fmedx.Details_acte) object;
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Details_acte get(java.lang.String key)
	{
		// Answers null when no row has the key.
		return (ca.ralvivio.dossier.hibernate.fmedx.Details_acte) get(getReferenceClass(), key);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Details_acte get(java.lang.String key, Session s)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Details_acte) get(getReferenceClass(), key, s);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Details_acte load(java.lang.String key)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Details_acte) load(getReferenceClass(), key);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Details_acte load(java.lang.String key, Session s)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Details_acte) load(getReferenceClass(), key, s);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Details_acte loadInitialize(java.lang.String key, Session s)
	{
		// The object from load may be a proxy; forcing it to load while s is open keeps it usable
		// afterwards, and a missing row throws here instead of later.
		ca.ralvivio.dossier.hibernate.fmedx.Details_acte obj = load(key, s);
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}

	public java.lang.String save(ca.ralvivio.dossier.hibernate.fmedx.Details_acte details_acte)
	{
		// Through super the call reaches save(Object); its identifier is cast to String, this
		// entity's key type.
		return (java.lang.String) super.save(details_acte);
	}

	public java.lang.String save(ca.ralvivio.dossier.hibernate.fmedx.Details_acte details_acte, Session s)
	{
		return (java.lang.String) save((Object)details_acte, s);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.fmedx.Details_acte details_acte)
	{
		// Without the (Object) cast, overload resolution would pick this typed method again and
		// recurse forever.
		saveOrUpdate((Object)details_acte);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.fmedx.Details_acte details_acte, Session s)
	{
		saveOrUpdate((Object)details_acte, s);
	}

	public void update(ca.ralvivio.dossier.hibernate.fmedx.Details_acte details_acte)
	{
		update((Object)details_acte);
	}

	public void update(ca.ralvivio.dossier.hibernate.fmedx.Details_acte details_acte, Session s)
	{
		update((Object)details_acte, s);
	}

	public void delete(ca.ralvivio.dossier.hibernate.fmedx.Details_acte details_acte)
	{
		delete((Object)details_acte);
	}

	public void delete(ca.ralvivio.dossier.hibernate.fmedx.Details_acte details_acte, Session s)
	{
		delete((Object)details_acte, s);
	}

	public void refresh(ca.ralvivio.dossier.hibernate.fmedx.Details_acte details_acte, Session s)
	{
		refresh((Object)details_acte, s);
	}

}
