/*
 * Lets callers read and write Fich_err_ent rows without naming the entity class or casting. Each
 * method supplies Fich_err_ent.class or the entity to a generic _RootDAO operation and narrows the
 * result. Every operation has a variant without a Session and one bound to a caller's Session.
 * getInstance lazily creates the single Fich_err_entDAO that callers share.
 */
package ca.ralvivio.dossier.hibernate.fmedx.base;

import ca.ralvivio.dossier.hibernate.dao._RootDAO;
import ca.ralvivio.dossier.hibernate.fmedx.dao.Fich_err_entDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * Typed wrapper over _RootDAO for Fich_err_ent, keyed by the String pkidc;
 * each method fixes the entity class and casts the result.
 */
public abstract class BaseFich_err_entDAO extends _RootDAO
{
	public static Fich_err_entDAO instance;

	/**
	 * Return a singleton helper/DAO
	 * @return Fich_err_entDAO
	 */
	public static Fich_err_entDAO getInstance(){
		if (instance == null)
			instance = new Fich_err_entDAO();

		return instance;
	}

	public Class getReferenceClass ()
	{
		// Every get and load in this class passes this Class to _RootDAO, so it alone decides
		// which mapped entity they read. If it were changed, the casts below would fail at run
		// time.
		return ca.ralvivio.dossier.hibernate.fmedx.Fich_err_ent.class;
	}

	public Order getDefaultOrder ()
	{
		// Returns null, so this class supplies no default Order through this hook.
		return null;
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Fich_err_ent cast (Object object)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Fich_err_ent) object;
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Fich_err_ent get(java.lang.String key)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Fich_err_ent) get(getReferenceClass(), key);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Fich_err_ent get(java.lang.String key, Session s)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Fich_err_ent) get(getReferenceClass(), key, s);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Fich_err_ent load(java.lang.String key)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Fich_err_ent) load(getReferenceClass(), key);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Fich_err_ent load(java.lang.String key, Session s)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Fich_err_ent) load(getReferenceClass(), key, s);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Fich_err_ent loadInitialize(java.lang.String key, Session s)
	{
		ca.ralvivio.dossier.hibernate.fmedx.Fich_err_ent obj = load(key, s);
		// initialize is skipped when the object is already loaded, because isInitialized returns
		// true for a plain object. For a pending proxy, initialize loads it through s, so s must
		// still be open.
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}

	public java.lang.String save(ca.ralvivio.dossier.hibernate.fmedx.Fich_err_ent fich_err_ent)
	{
		return (java.lang.String) super.save(fich_err_ent);
	}

	public java.lang.String save(ca.ralvivio.dossier.hibernate.fmedx.Fich_err_ent fich_err_ent, Session s)
	{
		// Casting to Object steers overload resolution to the inherited save(Object, Session)
		// rather than back into this method, which would otherwise recurse without end.
		return (java.lang.String) save((Object)fich_err_ent, s);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.fmedx.Fich_err_ent fich_err_ent)
	{
		saveOrUpdate((Object)fich_err_ent);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.fmedx.Fich_err_ent fich_err_ent, Session s)
	{
		saveOrUpdate((Object)fich_err_ent, s);
	}

	public void update(ca.ralvivio.dossier.hibernate.fmedx.Fich_err_ent fich_err_ent)
	{
		update((Object)fich_err_ent);
	}

	public void update(ca.ralvivio.dossier.hibernate.fmedx.Fich_err_ent fich_err_ent, Session s)
	{
		update((Object)fich_err_ent, s);
	}

	public void delete(ca.ralvivio.dossier.hibernate.fmedx.Fich_err_ent fich_err_ent)
	{
		delete((Object)fich_err_ent);
	}

	public void delete(ca.ralvivio.dossier.hibernate.fmedx.Fich_err_ent fich_err_ent, Session s)
	{
		delete((Object)fich_err_ent, s);
	}

	public void refresh(ca.ralvivio.dossier.hibernate.fmedx.Fich_err_ent fich_err_ent, Session s)
	{
		refresh((Object)fich_err_ent, s);
	}

}
