/*
 * Adapts the generic _RootDAO operations to Fich_err_somm_fin. Lookups send
 * Fich_err_somm_fin.class with a String key and cast the answer, and writes forward the entity as
 * an Object. Each operation comes in a pair: one form lets _RootDAO pick the session, and one uses
 * the Session the caller hands in. getInstance supplies one shared Fich_err_somm_finDAO, created
 * on first use.
 */
package ca.ralvivio.dossier.hibernate.fmedx.base;

import ca.ralvivio.dossier.hibernate.dao._RootDAO;
import ca.ralvivio.dossier.hibernate.fmedx.dao.Fich_err_somm_finDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * Typed wrapper over _RootDAO for Fich_err_somm_fin, keyed by the String pkidc;
 * each method fixes the entity class and casts the result.
 */
public abstract class BaseFich_err_somm_finDAO extends _RootDAO
{
	public static Fich_err_somm_finDAO instance;

	/**
	 * Return a singleton helper/DAO
	 * @return Fich_err_somm_finDAO
	 */
	public static Fich_err_somm_finDAO getInstance(){
		// The first call creates the Fich_err_somm_finDAO. Later calls skip creation and return
		// the stored object, unless code elsewhere has reset the public field to null.
		if (instance == null)
			instance = new Fich_err_somm_finDAO();

		return instance;
	}

	public Class getReferenceClass ()
	{
		return ca.ralvivio.dossier.hibernate.fmedx.Fich_err_somm_fin.class;
	}

	public Order getDefaultOrder ()
	{
		return null;
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Fich_err_somm_fin cast (Object object)
	{
		// A null argument yields null. Passing any object that is not a Fich_err_somm_fin throws
		// ClassCastException rather than returning null.
		return (ca.ralvivio.dossier.hibernate.fmedx.Fich_err_somm_fin) object;
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Fich_err_somm_fin get(java.lang.String key)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Fich_err_somm_fin) get(getReferenceClass(), key);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Fich_err_somm_fin get(java.lang.String key, Session s)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Fich_err_somm_fin) get(getReferenceClass(), key, s);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Fich_err_somm_fin load(java.lang.String key)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Fich_err_somm_fin) load(getReferenceClass(), key);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Fich_err_somm_fin load(java.lang.String key, Session s)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Fich_err_somm_fin) load(getReferenceClass(), key, s);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Fich_err_somm_fin loadInitialize(java.lang.String key, Session s)
	{
		// Obtains the object through the Session overload of load above, then forces it to load if
		// it is still an uninitialized proxy. Callers therefore get a fully loaded
		// Fich_err_somm_fin while s is open.
		ca.ralvivio.dossier.hibernate.fmedx.Fich_err_somm_fin obj = load(key, s);
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}

	public java.lang.String save(ca.ralvivio.dossier.hibernate.fmedx.Fich_err_somm_fin fich_err_somm_fin)
	{
		// Calls the inherited save through super and narrows its identifier to String. A generated
		// identifier of another type would make this cast throw ClassCastException.
		return (java.lang.String) super.save(fich_err_somm_fin);
	}

	public java.lang.String save(ca.ralvivio.dossier.hibernate.fmedx.Fich_err_somm_fin fich_err_somm_fin, Session s)
	{
		return (java.lang.String) save((Object)fich_err_somm_fin, s);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.fmedx.Fich_err_somm_fin fich_err_somm_fin)
	{
		saveOrUpdate((Object)fich_err_somm_fin);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.fmedx.Fich_err_somm_fin fich_err_somm_fin, Session s)
	{
		saveOrUpdate((Object)fich_err_somm_fin, s);
	}

	public void update(ca.ralvivio.dossier.hibernate.fmedx.Fich_err_somm_fin fich_err_somm_fin)
	{
		update((Object)fich_err_somm_fin);
	}

	public void update(ca.ralvivio.dossier.hibernate.fmedx.Fich_err_somm_fin fich_err_somm_fin, Session s)
	{
		update((Object)fich_err_somm_fin, s);
	}

	public void delete(ca.ralvivio.dossier.hibernate.fmedx.Fich_err_somm_fin fich_err_somm_fin)
	{
		delete((Object)fich_err_somm_fin);
	}

	public void delete(ca.ralvivio.dossier.hibernate.fmedx.Fich_err_somm_fin fich_err_somm_fin, Session s)
	{
		delete((Object)fich_err_somm_fin, s);
	}

	public void refresh(ca.ralvivio.dossier.hibernate.fmedx.Fich_err_somm_fin fich_err_somm_fin, Session s)
	{
		// The Object cast selects the inherited refresh(Object, Session) and avoids calling this
		// method again. Refresh exists only in this Session form, so callers must supply their own
		// open session.
		refresh((Object)fich_err_somm_fin, s);
	}

}
