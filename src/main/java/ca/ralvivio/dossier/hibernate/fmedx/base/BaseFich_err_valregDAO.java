/*
 * Wraps the generic _RootDAO persistence calls so callers work with Fich_err_valreg directly.
 * Every read passes Fich_err_valreg.class and a String key, and every write passes the entity as
 * an Object. The casts here restore the concrete types. Each operation has a variant that uses the
 * caller's Session and one that does not. A single shared Fich_err_valregDAO is created on demand
 * by getInstance.
 */
package ca.ralvivio.dossier.hibernate.fmedx.base;

import ca.ralvivio.dossier.hibernate.dao._RootDAO;
import ca.ralvivio.dossier.hibernate.fmedx.dao.Fich_err_valregDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * Typed wrapper over _RootDAO for Fich_err_valreg, keyed by the String pkidc;
 * each method fixes the entity class and casts the result.
 */
public abstract class BaseFich_err_valregDAO extends _RootDAO
{
	public static Fich_err_valregDAO instance;

	/**
	 * Return a singleton helper/DAO
	 * @return Fich_err_valregDAO
	 */
	public static Fich_err_valregDAO getInstance(){
		// The first call builds the shared Fich_err_valregDAO. Every later call returns that
		// object until the public instance field is reassigned or set back to null.
		if (instance == null)
			instance = new Fich_err_valregDAO();

		return instance;
	}

	public Class getReferenceClass ()
	{
		// The Class passed with every key in get and load, which ties all of this class's lookups
		// to Fich_err_valreg. The casts in those methods depend on it staying so.
		return ca.ralvivio.dossier.hibernate.fmedx.Fich_err_valreg.class;
	}

	public Order getDefaultOrder ()
	{
		return null;
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Fich_err_valreg cast (Object object)
	{
		// null passes through unchanged. An object of any other type throws ClassCastException, so
		// callers cannot use this to test an object's type.
		return (ca.ralvivio.dossier.hibernate.fmedx.Fich_err_valreg) object;
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Fich_err_valreg get(java.lang.String key)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Fich_err_valreg) get(getReferenceClass(), key);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Fich_err_valreg get(java.lang.String key, Session s)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Fich_err_valreg) get(getReferenceClass(), key, s);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Fich_err_valreg load(java.lang.String key)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Fich_err_valreg) load(getReferenceClass(), key);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Fich_err_valreg load(java.lang.String key, Session s)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Fich_err_valreg) load(getReferenceClass(), key, s);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Fich_err_valreg loadInitialize(java.lang.String key, Session s)
	{
		ca.ralvivio.dossier.hibernate.fmedx.Fich_err_valreg obj = load(key, s);
		// Only a not-yet-loaded proxy fails this test, since an ordinary object counts as
		// initialized. Initializing it reads through session s, which must not be closed yet.
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}

	public java.lang.String save(ca.ralvivio.dossier.hibernate.fmedx.Fich_err_valreg fich_err_valreg)
	{
		return (java.lang.String) super.save(fich_err_valreg);
	}

	public java.lang.String save(ca.ralvivio.dossier.hibernate.fmedx.Fich_err_valreg fich_err_valreg, Session s)
	{
		// The Object upcast picks the inherited save(Object, Session) instead of this method. The
		// identifier it returns is narrowed to String and would throw ClassCastException for
		// another type.
		return (java.lang.String) save((Object)fich_err_valreg, s);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.fmedx.Fich_err_valreg fich_err_valreg)
	{
		saveOrUpdate((Object)fich_err_valreg);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.fmedx.Fich_err_valreg fich_err_valreg, Session s)
	{
		saveOrUpdate((Object)fich_err_valreg, s);
	}

	public void update(ca.ralvivio.dossier.hibernate.fmedx.Fich_err_valreg fich_err_valreg)
	{
		update((Object)fich_err_valreg);
	}

	public void update(ca.ralvivio.dossier.hibernate.fmedx.Fich_err_valreg fich_err_valreg, Session s)
	{
		update((Object)fich_err_valreg, s);
	}

	public void delete(ca.ralvivio.dossier.hibernate.fmedx.Fich_err_valreg fich_err_valreg)
	{
		delete((Object)fich_err_valreg);
	}

	public void delete(ca.ralvivio.dossier.hibernate.fmedx.Fich_err_valreg fich_err_valreg, Session s)
	{
		delete((Object)fich_err_valreg, s);
	}

	public void refresh(ca.ralvivio.dossier.hibernate.fmedx.Fich_err_valreg fich_err_valreg, Session s)
	{
		refresh((Object)fich_err_valreg, s);
	}

}
