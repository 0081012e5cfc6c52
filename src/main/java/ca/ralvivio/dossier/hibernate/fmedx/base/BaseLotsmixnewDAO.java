/*
 * Gives Lotsmixnew a typed data access layer. Each method passes Lotsmixnew.class from
 * getReferenceClass, or the entity widened to Object, to the generic _RootDAO method and casts the
 * result back. Calls without a Session leave the choice of session to _RootDAO, while calls with
 * one run in the caller's session. getInstance lazily creates one shared LotsmixnewDAO in the
 * public static field instance, so assigning that field changes what every later caller gets.
 */
package ca.ralvivio.dossier.hibernate.fmedx.base;

import ca.ralvivio.dossier.hibernate.dao._RootDAO;
import ca.ralvivio.dossier.hibernate.fmedx.dao.LotsmixnewDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * Typed wrapper over _RootDAO for Lotsmixnew, keyed by the String noattest;
 * each method fixes the entity class and casts the result.
 */
public abstract class BaseLotsmixnewDAO extends _RootDAO
{
	/**
	 * This field is public and non-final; getInstance only fills it when it is null.
	 */
	public static LotsmixnewDAO instance;

	/**
	 * Return a singleton helper/DAO
	 * @return LotsmixnewDAO
	 */
	public static LotsmixnewDAO getInstance(){
		if (instance == null)
			instance = new LotsmixnewDAO();

		return instance;
	}

	public Class getReferenceClass ()
	{
		return ca.ralvivio.dossier.hibernate.fmedx.Lotsmixnew.class;
	}

	/**
	 * Returning null supplies no default sort order for this entity.
	 */
	public Order getDefaultOrder ()
	{
		return null;
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Lotsmixnew cast (Object object)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Lotsmixnew) object;
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Lotsmixnew get(java.lang.String key)
	{
		// The reference class and key go to the generic get; the cast holds because that class is
		// Lotsmixnew.
		return (ca.ralvivio.dossier.hibernate.fmedx.Lotsmixnew) get(getReferenceClass(), key);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Lotsmixnew get(java.lang.String key, Session s)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Lotsmixnew) get(getReferenceClass(), key, s);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Lotsmixnew load(java.lang.String key)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Lotsmixnew) load(getReferenceClass(), key);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Lotsmixnew load(java.lang.String key, Session s)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Lotsmixnew) load(getReferenceClass(), key, s);
	}

	/**
	 * load can hand back an uninitialized Hibernate proxy. Hibernate.initialize fetches its state
	 * within Session s, so the object can still be read after that session closes.
	 */
	public ca.ralvivio.dossier.hibernate.fmedx.Lotsmixnew loadInitialize(java.lang.String key, Session s)
	{
		ca.ralvivio.dossier.hibernate.fmedx.Lotsmixnew obj = load(key, s);
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}

	/**
	 * The identifier that save returns is cast to String, the type of the noattest key.
	 */
	public java.lang.String save(ca.ralvivio.dossier.hibernate.fmedx.Lotsmixnew lotsmixnew)
	{
		return (java.lang.String) super.save(lotsmixnew);
	}

	public java.lang.String save(ca.ralvivio.dossier.hibernate.fmedx.Lotsmixnew lotsmixnew, Session s)
	{
		// The (Object) cast makes the call resolve to _RootDAO's generic overload instead of
		// calling this typed overload again.
		return (java.lang.String) save((Object)lotsmixnew, s);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.fmedx.Lotsmixnew lotsmixnew)
	{
		// The cast to Object selects the generic overload, as in save.
		saveOrUpdate((Object)lotsmixnew);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.fmedx.Lotsmixnew lotsmixnew, Session s)
	{
		saveOrUpdate((Object)lotsmixnew, s);
	}

	public void update(ca.ralvivio.dossier.hibernate.fmedx.Lotsmixnew lotsmixnew)
	{
		update((Object)lotsmixnew);
	}

	public void update(ca.ralvivio.dossier.hibernate.fmedx.Lotsmixnew lotsmixnew, Session s)
	{
		update((Object)lotsmixnew, s);
	}

	public void delete(ca.ralvivio.dossier.hibernate.fmedx.Lotsmixnew lotsmixnew)
	{
		delete((Object)lotsmixnew);
	}

	public void delete(ca.ralvivio.dossier.hibernate.fmedx.Lotsmixnew lotsmixnew, Session s)
	{
		delete((Object)lotsmixnew, s);
	}

	public void refresh(ca.ralvivio.dossier.hibernate.fmedx.Lotsmixnew lotsmixnew, Session s)
	{
		refresh((Object)lotsmixnew, s);
	}

}
