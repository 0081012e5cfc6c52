/*
 * Provides typed Fich_err_v access over _RootDAO. Each lookup pairs Fich_err_v.class with a String
 * key, and each write hands the entity to the inherited generic method as an Object. Results are
 * narrowed back to Fich_err_v, or to String for saves. Each operation has a form without a Session
 * and one that takes the caller's Session. getInstance returns one lazily created, shared
 * Fich_err_vDAO.
 */
package ca.ralvivio.dossier.hibernate.fmedx.base;

import ca.ralvivio.dossier.hibernate.dao._RootDAO;
import ca.ralvivio.dossier.hibernate.fmedx.dao.Fich_err_vDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * Typed wrapper over _RootDAO for Fich_err_v, keyed by the String err_date;
 * each method fixes the entity class and casts the result.
 */
public abstract class BaseFich_err_vDAO extends _RootDAO
{
	/**
	 * Holds the shared Fich_err_vDAO after the first getInstance call. Any assignment to this
	 * public field changes which object later callers receive.
	 */
	public static Fich_err_vDAO instance;

	/**
	 * Return a singleton helper/DAO
	 * @return Fich_err_vDAO
	 */
	public static Fich_err_vDAO getInstance(){
		if (instance == null)
			instance = new Fich_err_vDAO();

		return instance;
	}

	public Class getReferenceClass ()
	{
		return ca.ralvivio.dossier.hibernate.fmedx.Fich_err_v.class;
	}

	public Order getDefaultOrder ()
	{
		return null;
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Fich_err_v cast (Object object)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Fich_err_v) object;
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Fich_err_v get(java.lang.String key)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Fich_err_v) get(getReferenceClass(), key);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Fich_err_v get(java.lang.String key, Session s)
	{
		// The same lookup as get(key), but carried out with the caller's Session s. The cast fails
		// only if something other than a Fich_err_v comes back.
		return (ca.ralvivio.dossier.hibernate.fmedx.Fich_err_v) get(getReferenceClass(), key, s);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Fich_err_v load(java.lang.String key)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Fich_err_v) load(getReferenceClass(), key);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Fich_err_v load(java.lang.String key, Session s)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Fich_err_v) load(getReferenceClass(), key, s);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Fich_err_v loadInitialize(java.lang.String key, Session s)
	{
		ca.ralvivio.dossier.hibernate.fmedx.Fich_err_v obj = load(key, s);
		// Returns true for an ordinary or already-loaded object, so initialize only runs for a
		// proxy still waiting to be loaded. Loading it requires s to be open.
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}

	public java.lang.String save(ca.ralvivio.dossier.hibernate.fmedx.Fich_err_v fich_err_v)
	{
		return (java.lang.String) super.save(fich_err_v);
	}

	public java.lang.String save(ca.ralvivio.dossier.hibernate.fmedx.Fich_err_v fich_err_v, Session s)
	{
		// Upcasting to Object makes the call resolve to the inherited save(Object, Session). The
		// identifier it returns is then cast to String, so a non-String identifier would throw
		// ClassCastException.
		return (java.lang.String) save((Object)fich_err_v, s);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.fmedx.Fich_err_v fich_err_v)
	{
		saveOrUpdate((Object)fich_err_v);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.fmedx.Fich_err_v fich_err_v, Session s)
	{
		saveOrUpdate((Object)fich_err_v, s);
	}

	public void update(ca.ralvivio.dossier.hibernate.fmedx.Fich_err_v fich_err_v)
	{
		update((Object)fich_err_v);
	}

	public void update(ca.ralvivio.dossier.hibernate.fmedx.Fich_err_v fich_err_v, Session s)
	{
		update((Object)fich_err_v, s);
	}

	public void delete(ca.ralvivio.dossier.hibernate.fmedx.Fich_err_v fich_err_v)
	{
		delete((Object)fich_err_v);
	}

	public void delete(ca.ralvivio.dossier.hibernate.fmedx.Fich_err_v fich_err_v, Session s)
	{
		// Without the Object cast, this call would resolve to this same typed delete(Fich_err_v,
		// Session) and recurse endlessly instead of reaching the inherited generic delete.
		delete((Object)fich_err_v, s);
	}

	public void refresh(ca.ralvivio.dossier.hibernate.fmedx.Fich_err_v fich_err_v, Session s)
	{
		refresh((Object)fich_err_v, s);
	}

}
