/*
 * Gives Lotsmixold the same typed access layer. Every call names Lotsmixold.class through
 * getReferenceClass and forwards to the generic _RootDAO operation, casting the result back. The
 * one-argument forms let _RootDAO pick the session; the forms taking a Session work inside the
 * caller's. One LotsmixoldDAO is created lazily and kept in the public static field instance,
 * which getInstance then returns to every caller.
 */
package ca.ralvivio.dossier.hibernate.fmedx.base;

import ca.ralvivio.dossier.hibernate.dao._RootDAO;
import ca.ralvivio.dossier.hibernate.fmedx.dao.LotsmixoldDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * Typed wrapper over _RootDAO for Lotsmixold, keyed by the String noattest;
 * each method fixes the entity class and casts the result.
 */
public abstract class BaseLotsmixoldDAO extends _RootDAO
{
	/**
	 * The shared instance lives here. Being public and non-final, it can be replaced from outside,
	 * and getInstance then returns the replacement.
	 */
	public static LotsmixoldDAO instance;

	/**
	 * Return a singleton helper/DAO
	 * @return LotsmixoldDAO
	 */
	public static LotsmixoldDAO getInstance(){
		if (instance == null)
			instance = new LotsmixoldDAO();

		return instance;
	}

	public Class getReferenceClass ()
	{
		return ca.ralvivio.dossier.hibernate.fmedx.Lotsmixold.class;
	}

	/**
	 * A null order means queries get no default sorting from this DAO.
	 */
	public Order getDefaultOrder ()
	{
		return null;
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Lotsmixold cast (Object object)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Lotsmixold) object;
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Lotsmixold get(java.lang.String key)
	{
		// The generic get receives Lotsmixold.class, so the cast on its result matches the class
		// that was asked for.
		return (ca.ralvivio.dossier.hibernate.fmedx.Lotsmixold) get(getReferenceClass(), key);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Lotsmixold get(java.lang.String key, Session s)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Lotsmixold) get(getReferenceClass(), key, s);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Lotsmixold load(java.lang.String key)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Lotsmixold) load(getReferenceClass(), key);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Lotsmixold load(java.lang.String key, Session s)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Lotsmixold) load(getReferenceClass(), key, s);
	}

	/**
	 * This makes sure the returned object is loaded, not just a proxy. Hibernate.initialize reads
	 * the row in session s when load returned a proxy, so later reads do not need that session
	 * open.
	 */
	public ca.ralvivio.dossier.hibernate.fmedx.Lotsmixold loadInitialize(java.lang.String key, Session s)
	{
		ca.ralvivio.dossier.hibernate.fmedx.Lotsmixold obj = load(key, s);
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}

	public java.lang.String save(ca.ralvivio.dossier.hibernate.fmedx.Lotsmixold lotsmixold)
	{
		// The identifier from save is cast to String because the key is a String.
		return (java.lang.String) super.save(lotsmixold);
	}

	public java.lang.String save(ca.ralvivio.dossier.hibernate.fmedx.Lotsmixold lotsmixold, Session s)
	{
		// Widening the entity to Object sends the call to _RootDAO's generic save instead of
		// looping back into this method.
		return (java.lang.String) save((Object)lotsmixold, s);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.fmedx.Lotsmixold lotsmixold)
	{
		// Widening to Object picks the generic overload; the same applies to update, delete and
		// refresh below.
		saveOrUpdate((Object)lotsmixold);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.fmedx.Lotsmixold lotsmixold, Session s)
	{
		saveOrUpdate((Object)lotsmixold, s);
	}

	public void update(ca.ralvivio.dossier.hibernate.fmedx.Lotsmixold lotsmixold)
	{
		update((Object)lotsmixold);
	}

	public void update(ca.ralvivio.dossier.hibernate.fmedx.Lotsmixold lotsmixold, Session s)
	{
		update((Object)lotsmixold, s);
	}

	public void delete(ca.ralvivio.dossier.hibernate.fmedx.Lotsmixold lotsmixold)
	{
		delete((Object)lotsmixold);
	}

	public void delete(ca.ralvivio.dossier.hibernate.fmedx.Lotsmixold lotsmixold, Session s)
	{
		delete((Object)lotsmixold, s);
	}

	public void refresh(ca.ralvivio.dossier.hibernate.fmedx.Lotsmixold lotsmixold, Session s)
	{
		refresh((Object)lotsmixold, s);
	}

}
