/*
 * Gives Fich_err_lot its own typed persistence methods by forwarding to the generic operations in
 * _RootDAO. Reads pass Fich_err_lot.class and a String key, and writes pass the entity as an
 * Object. Each result is cast back to Fich_err_lot or String. Every operation exists with and
 * without an explicit Session. One Fich_err_lotDAO is built lazily by getInstance and shared
 * afterwards.
 */
package ca.ralvivio.dossier.hibernate.fmedx.base;

import ca.ralvivio.dossier.hibernate.dao._RootDAO;
import ca.ralvivio.dossier.hibernate.fmedx.dao.Fich_err_lotDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * Typed wrapper over _RootDAO for Fich_err_lot, keyed by the String pkidc;
 * each method fixes the entity class and casts the result.
 */
public abstract class BaseFich_err_lotDAO extends _RootDAO
{
	/**
	 * Shared Fich_err_lotDAO, set by the first getInstance call. It is public, so outside code can
	 * also replace it or clear it to null, and clearing it makes getInstance build a new one.
	 */
	public static Fich_err_lotDAO instance;

	/**
	 * Return a singleton helper/DAO
	 * @return Fich_err_lotDAO
	 */
	public static Fich_err_lotDAO getInstance(){
		if (instance == null)
			instance = new Fich_err_lotDAO();

		return instance;
	}

	public Class getReferenceClass ()
	{
		return ca.ralvivio.dossier.hibernate.fmedx.Fich_err_lot.class;
	}

	public Order getDefaultOrder ()
	{
		return null;
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Fich_err_lot cast (Object object)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Fich_err_lot) object;
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Fich_err_lot get(java.lang.String key)
	{
		// getReferenceClass supplies Fich_err_lot.class. Whatever the inherited get returns when
		// no row matches is passed straight back, and the cast only fails if a non-Fich_err_lot
		// object is returned.
		return (ca.ralvivio.dossier.hibernate.fmedx.Fich_err_lot) get(getReferenceClass(), key);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Fich_err_lot get(java.lang.String key, Session s)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Fich_err_lot) get(getReferenceClass(), key, s);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Fich_err_lot load(java.lang.String key)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Fich_err_lot) load(getReferenceClass(), key);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Fich_err_lot load(java.lang.String key, Session s)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Fich_err_lot) load(getReferenceClass(), key, s);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Fich_err_lot loadInitialize(java.lang.String key, Session s)
	{
		ca.ralvivio.dossier.hibernate.fmedx.Fich_err_lot obj = load(key, s);
		// A loaded object or a plain instance reports true, so only a still-unloaded proxy is
		// forced to load here. That load uses session s, which therefore must be open.
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}

	public java.lang.String save(ca.ralvivio.dossier.hibernate.fmedx.Fich_err_lot fich_err_lot)
	{
		return (java.lang.String) super.save(fich_err_lot);
	}

	public java.lang.String save(ca.ralvivio.dossier.hibernate.fmedx.Fich_err_lot fich_err_lot, Session s)
	{
		return (java.lang.String) save((Object)fich_err_lot, s);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.fmedx.Fich_err_lot fich_err_lot)
	{
		// The explicit Object cast is what routes this to the inherited saveOrUpdate(Object).
		// Removing it would make the call resolve to this same method and recurse until the stack
		// overflows.
		saveOrUpdate((Object)fich_err_lot);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.fmedx.Fich_err_lot fich_err_lot, Session s)
	{
		saveOrUpdate((Object)fich_err_lot, s);
	}

	public void update(ca.ralvivio.dossier.hibernate.fmedx.Fich_err_lot fich_err_lot)
	{
		update((Object)fich_err_lot);
	}

	public void update(ca.ralvivio.dossier.hibernate.fmedx.Fich_err_lot fich_err_lot, Session s)
	{
		update((Object)fich_err_lot, s);
	}

	public void delete(ca.ralvivio.dossier.hibernate.fmedx.Fich_err_lot fich_err_lot)
	{
		delete((Object)fich_err_lot);
	}

	public void delete(ca.ralvivio.dossier.hibernate.fmedx.Fich_err_lot fich_err_lot, Session s)
	{
		delete((Object)fich_err_lot, s);
	}

	public void refresh(ca.ralvivio.dossier.hibernate.fmedx.Fich_err_lot fich_err_lot, Session s)
	{
		refresh((Object)fich_err_lot, s);
	}

}
