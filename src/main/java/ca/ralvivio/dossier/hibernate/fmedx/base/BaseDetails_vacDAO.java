/*
 * Typed DAO for Details_vac: one lazily built static Details_vacDAO fixes the reference class, and
 * each method forwards to the Object-typed operations inherited through _RootDAO, casting the
 * result back to Details_vac. Calls without a Session run on the thread's session, writes in their
 * own transaction; calls with a Session leave transaction and closing to the caller.
 */
package ca.ralvivio.dossier.hibernate.fmedx.base;

import ca.ralvivio.dossier.hibernate.dao._RootDAO;
import ca.ralvivio.dossier.hibernate.fmedx.dao.Details_vacDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * Typed wrapper over _RootDAO for Details_vac, keyed by the String no_vacat;
 * each method fixes the entity class and casts the result.
 */
public abstract class BaseDetails_vacDAO extends _RootDAO
{
	/**
	 * Shared singleton, filled by the first getInstance call.
	 */
	public static Details_vacDAO instance;

	/**
	 * Return a singleton helper/DAO
	 * @return Details_vacDAO
	 */
	public static Details_vacDAO getInstance(){
		if (instance == null)
			instance = new Details_vacDAO();

		return instance;
	}

	public Class getReferenceClass ()
	{
		// The mapped class used by get, load, findAll and findFiltered.
		return ca.ralvivio.dossier.hibernate.fmedx.Details_vac.class;
	}

	public Order getDefaultOrder ()
	{
		// Null means findAll applies no ordering.
		return null;
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Details_vac cast (Object object)
	{
		// ClassCastException for another type; null passes through unchanged.
		return (ca.ralvivio.dossier.hibernate.fmedx.Details_vac) object;
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Details_vac get(java.lang.String key)
	{
		// Null if no row has this key.
		return (ca.ralvivio.dossier.hibernate.fmedx.Details_vac) get(getReferenceClass(), key);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Details_vac get(java.lang.String key, Session s)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Details_vac) get(getReferenceClass(), key, s);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Details_vac load(java.lang.String key)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Details_vac) load(getReferenceClass(), key);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Details_vac load(java.lang.String key, Session s)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Details_vac) load(getReferenceClass(), key, s);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Details_vac loadInitialize(java.lang.String key, Session s)
	{
		// A proxy from load is initialized while s is still open, so the object can be read after
		// s closes; a key with no row makes this throw.
		ca.ralvivio.dossier.hibernate.fmedx.Details_vac obj = load(key, s);
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}

	public java.lang.String save(ca.ralvivio.dossier.hibernate.fmedx.Details_vac details_vac)
	{
		// super.save lands on the Object overload, and the identifier it returns is cast to
		// String, the key type of Details_vac.
		return (java.lang.String) super.save(details_vac);
	}

	public java.lang.String save(ca.ralvivio.dossier.hibernate.fmedx.Details_vac details_vac, Session s)
	{
		return (java.lang.String) save((Object)details_vac, s);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.fmedx.Details_vac details_vac)
	{
		// The (Object) cast routes to the inherited generic method; dropping it would make this
		// method call itself endlessly.
		saveOrUpdate((Object)details_vac);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.fmedx.Details_vac details_vac, Session s)
	{
		saveOrUpdate((Object)details_vac, s);
	}

	public void update(ca.ralvivio.dossier.hibernate.fmedx.Details_vac details_vac)
	{
		update((Object)details_vac);
	}

	public void update(ca.ralvivio.dossier.hibernate.fmedx.Details_vac details_vac, Session s)
	{
		update((Object)details_vac, s);
	}

	public void delete(ca.ralvivio.dossier.hibernate.fmedx.Details_vac details_vac)
	{
		delete((Object)details_vac);
	}

	public void delete(ca.ralvivio.dossier.hibernate.fmedx.Details_vac details_vac, Session s)
	{
		delete((Object)details_vac, s);
	}

	public void refresh(ca.ralvivio.dossier.hibernate.fmedx.Details_vac details_vac, Session s)
	{
		// refresh overwrites unsaved changes on the object with the stored state.
		refresh((Object)details_vac, s);
	}

}
