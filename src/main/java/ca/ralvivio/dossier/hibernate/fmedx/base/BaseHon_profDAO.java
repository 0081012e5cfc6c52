/*
 * Offers typed Hon_prof persistence by forwarding each call to a generic _RootDAO operation. It
 * passes Hon_prof.class and a String key for reads, passes the entity as an Object for writes, and
 * casts the results back. Every operation has one form without a Session and one that uses a
 * Session from the caller. getInstance creates one Hon_profDAO lazily and shares it.
 */
package ca.ralvivio.dossier.hibernate.fmedx.base;

import ca.ralvivio.dossier.hibernate.dao._RootDAO;
import ca.ralvivio.dossier.hibernate.fmedx.dao.Hon_profDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * Typed wrapper over _RootDAO for Hon_prof, keyed by the String pkidc;
 * each method fixes the entity class and casts the result.
 */
public abstract class BaseHon_profDAO extends _RootDAO
{
	public static Hon_profDAO instance;

	/**
	 * Return a singleton helper/DAO
	 * @return Hon_profDAO
	 */
	public static Hon_profDAO getInstance(){
		// The first call creates the Hon_profDAO and stores it in the public field. Later calls
		// return that same object unless the field has been changed in between.
		if (instance == null)
			instance = new Hon_profDAO();

		return instance;
	}

	public Class getReferenceClass ()
	{
		return ca.ralvivio.dossier.hibernate.fmedx.Hon_prof.class;
	}

	public Order getDefaultOrder ()
	{
		return null;
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Hon_prof cast (Object object)
	{
		// null comes back as null. Any object that is not a Hon_prof throws ClassCastException.
		return (ca.ralvivio.dossier.hibernate.fmedx.Hon_prof) object;
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Hon_prof get(java.lang.String key)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Hon_prof) get(getReferenceClass(), key);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Hon_prof get(java.lang.String key, Session s)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Hon_prof) get(getReferenceClass(), key, s);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Hon_prof load(java.lang.String key)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Hon_prof) load(getReferenceClass(), key);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Hon_prof load(java.lang.String key, Session s)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Hon_prof) load(getReferenceClass(), key, s);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Hon_prof loadInitialize(java.lang.String key, Session s)
	{
		ca.ralvivio.dossier.hibernate.fmedx.Hon_prof obj = load(key, s);
		// Plain or already-loaded objects report true here, so only a pending proxy is loaded.
		// That load goes through session s, which must still be open.
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}

	public java.lang.String save(ca.ralvivio.dossier.hibernate.fmedx.Hon_prof hon_prof)
	{
		return (java.lang.String) super.save(hon_prof);
	}

	public java.lang.String save(ca.ralvivio.dossier.hibernate.fmedx.Hon_prof hon_prof, Session s)
	{
		// The Object upcast lets Java choose the inherited save(Object, Session). The result is
		// narrowed to String and throws ClassCastException for an identifier of another type.
		return (java.lang.String) save((Object)hon_prof, s);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.fmedx.Hon_prof hon_prof)
	{
		saveOrUpdate((Object)hon_prof);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.fmedx.Hon_prof hon_prof, Session s)
	{
		saveOrUpdate((Object)hon_prof, s);
	}

	public void update(ca.ralvivio.dossier.hibernate.fmedx.Hon_prof hon_prof)
	{
		update((Object)hon_prof);
	}

	public void update(ca.ralvivio.dossier.hibernate.fmedx.Hon_prof hon_prof, Session s)
	{
		update((Object)hon_prof, s);
	}

	public void delete(ca.ralvivio.dossier.hibernate.fmedx.Hon_prof hon_prof)
	{
		delete((Object)hon_prof);
	}

	public void delete(ca.ralvivio.dossier.hibernate.fmedx.Hon_prof hon_prof, Session s)
	{
		delete((Object)hon_prof, s);
	}

	public void refresh(ca.ralvivio.dossier.hibernate.fmedx.Hon_prof hon_prof, Session s)
	{
		// Casting to Object routes the call to the inherited refresh(Object, Session) rather than
		// back into this method. Refresh is offered only with a Session argument, so the caller
		// must supply an open session.
		refresh((Object)hon_prof, s);
	}

}
