/*
 * Gives Mdcode a typed access layer. Each method fixes the entity class to Mdcode.class through
 * getReferenceClass and delegates to the matching generic _RootDAO operation, casting the result
 * back. Methods with a Session parameter use that session; the others leave the session to
 * _RootDAO. getInstance builds one MdcodeDAO on first use and keeps it in the public static field
 * instance.
 */
package ca.ralvivio.dossier.hibernate.fmedx.base;

import ca.ralvivio.dossier.hibernate.dao._RootDAO;
import ca.ralvivio.dossier.hibernate.fmedx.dao.MdcodeDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * Typed wrapper over _RootDAO for Mdcode, keyed by the String pkidc;
 * each method fixes the entity class and casts the result.
 */
public abstract class BaseMdcodeDAO extends _RootDAO
{
	/**
	 * This static field is shared by all callers. It starts null and is filled by the first
	 * getInstance call.
	 */
	public static MdcodeDAO instance;

	/**
	 * Return a singleton helper/DAO
	 * @return MdcodeDAO
	 */
	public static MdcodeDAO getInstance(){
		if (instance == null)
			instance = new MdcodeDAO();

		return instance;
	}

	public Class getReferenceClass ()
	{
		return ca.ralvivio.dossier.hibernate.fmedx.Mdcode.class;
	}

	/**
	 * Null is returned, so no default order is supplied for Mdcode queries.
	 */
	public Order getDefaultOrder ()
	{
		return null;
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Mdcode cast (Object object)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Mdcode) object;
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Mdcode get(java.lang.String key)
	{
		// The cast is valid because the lookup class is Mdcode.class.
		return (ca.ralvivio.dossier.hibernate.fmedx.Mdcode) get(getReferenceClass(), key);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Mdcode get(java.lang.String key, Session s)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Mdcode) get(getReferenceClass(), key, s);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Mdcode load(java.lang.String key)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Mdcode) load(getReferenceClass(), key);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Mdcode load(java.lang.String key, Session s)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Mdcode) load(getReferenceClass(), key, s);
	}

	/**
	 * When load yields a proxy, Hibernate.initialize loads it now within s, so the object stays
	 * readable after s is closed.
	 */
	public ca.ralvivio.dossier.hibernate.fmedx.Mdcode loadInitialize(java.lang.String key, Session s)
	{
		ca.ralvivio.dossier.hibernate.fmedx.Mdcode obj = load(key, s);
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}

	public java.lang.String save(ca.ralvivio.dossier.hibernate.fmedx.Mdcode mdcode)
	{
		// save returns the identifier, cast here to the String key type.
		return (java.lang.String) super.save(mdcode);
	}

	public java.lang.String save(ca.ralvivio.dossier.hibernate.fmedx.Mdcode mdcode, Session s)
	{
		// The cast to Object routes the call to the generic _RootDAO overload rather than back
		// into this typed method.
		return (java.lang.String) save((Object)mdcode, s);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.fmedx.Mdcode mdcode)
	{
		// Widening to Object selects the generic overload; the same holds for the remaining
		// methods.
		saveOrUpdate((Object)mdcode);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.fmedx.Mdcode mdcode, Session s)
	{
		saveOrUpdate((Object)mdcode, s);
	}

	public void update(ca.ralvivio.dossier.hibernate.fmedx.Mdcode mdcode)
	{
		update((Object)mdcode);
	}

	public void update(ca.ralvivio.dossier.hibernate.fmedx.Mdcode mdcode, Session s)
	{
		update((Object)mdcode, s);
	}

	public void delete(ca.ralvivio.dossier.hibernate.fmedx.Mdcode mdcode)
	{
		delete((Object)mdcode);
	}

	public void delete(ca.ralvivio.dossier.hibernate.fmedx.Mdcode mdcode, Session s)
	{
		delete((Object)mdcode, s);
	}

	public void refresh(ca.ralvivio.dossier.hibernate.fmedx.Mdcode mdcode, Session s)
	{
		refresh((Object)mdcode, s);
	}

}
