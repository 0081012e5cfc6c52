/*
 * Maps Sysid entities, keyed by a String, onto the generic persistence methods inherited from
 * _RootDAO. Each typed method passes either Sysid.class or the entity upcast to Object, then casts
 * what comes back. A single SysidDAO is made on the first call to getInstance and reused
 * afterwards.
 */
package ca.ralvivio.dossier.hibernate.fmedx.base;

import ca.ralvivio.dossier.hibernate.dao._RootDAO;
import ca.ralvivio.dossier.hibernate.fmedx.Sysid;
import ca.ralvivio.dossier.hibernate.fmedx.dao.SysidDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseSysidDAO extends _RootDAO
{
	public static SysidDAO instance;

	/**
	 * Return a singleton helper/DAO
	 * @return SysidDAO
	 */
	public static SysidDAO getInstance(){
		if (instance == null)
			instance = new SysidDAO();

		return instance;
	}

	/**
	 * The get and load overloads below pass this class so the inherited lookup receives Sysid as
	 * its entity type.
	 */
	public Class getReferenceClass ()
	{
		return ca.ralvivio.dossier.hibernate.fmedx.Sysid.class;
	}

	public Order getDefaultOrder ()
	{
		return null;
	}

	public Sysid cast (Object object)
	{
		return (Sysid) object;
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Sysid get(java.lang.String key)
	{
		return (Sysid) get(getReferenceClass(), key);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Sysid get(java.lang.String key, Session s)
	{
		// Uses the caller's session s; the one-argument form leaves the choice of session to the
		// inherited get.
		return (Sysid) get(getReferenceClass(), key, s);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Sysid load(java.lang.String key)
	{
		return (Sysid) load(getReferenceClass(), key);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Sysid load(java.lang.String key, Session s)
	{
		return (Sysid) load(getReferenceClass(), key, s);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Sysid loadInitialize(java.lang.String key, Session s)
	{
		Sysid obj = load(key, s);
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}

	public java.lang.String save(ca.ralvivio.dossier.hibernate.fmedx.Sysid sysid)
	{
		return (java.lang.String) super.save(sysid);
	}

	public java.lang.String save(ca.ralvivio.dossier.hibernate.fmedx.Sysid sysid, Session s)
	{
		// Same identifier cast as the one-argument save; an identifier that is not a String would
		// raise ClassCastException here.
		return (java.lang.String) save((Object)sysid, s);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.fmedx.Sysid sysid)
	{
		// Upcasting to Object keeps overload resolution from picking this method again, which
		// would recurse forever; the same holds for update, delete and refresh below.
		saveOrUpdate((Object)sysid);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.fmedx.Sysid sysid, Session s)
	{
		saveOrUpdate((Object)sysid, s);
	}

	public void update(ca.ralvivio.dossier.hibernate.fmedx.Sysid sysid)
	{
		update((Object)sysid);
	}

	public void update(ca.ralvivio.dossier.hibernate.fmedx.Sysid sysid, Session s)
	{
		update((Object)sysid, s);
	}

	public void delete(ca.ralvivio.dossier.hibernate.fmedx.Sysid sysid)
	{
		delete((Object)sysid);
	}

	public void delete(ca.ralvivio.dossier.hibernate.fmedx.Sysid sysid, Session s)
	{
		delete((Object)sysid, s);
	}

	public void refresh(ca.ralvivio.dossier.hibernate.fmedx.Sysid sysid, Session s)
	{
		// Refresh always needs a Session; unlike the other operations, it has no overload without
		// one.
		refresh((Object)sysid, s);
	}

}
