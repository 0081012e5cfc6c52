/*
 * Typed data access for ProfessionnalFacturation records, built on _RootDAO. Every method forwards
 * to an inherited untyped operation, either passing ProfessionnalFacturation.class as the
 * reference class or upcasting the argument to Object, and casts the result back. Most operations
 * come in two forms: one without a Session, which leaves the choice of session to the inherited
 * code, and one that works inside the caller's Session. getInstance hands out one shared
 * ProfessionnalFacturationDAO, created on first request.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.ProfessionnalFacturation;
import ca.ralvivio.dossier.hibernate.dao.ProfessionnalFacturationDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseProfessionnalFacturationDAO extends _RootDAO
{
	/**
	 * Shared DAO reference. It is null until getInstance first runs.
	 */
	public static ProfessionnalFacturationDAO instance;

	/**
	 * Return a singleton support this class
	 */
	public static ProfessionnalFacturationDAO getInstance ()
	{
		// Created only on the first call. Later calls reuse the stored instance.
		if (null == instance) instance = new ProfessionnalFacturationDAO();
		return instance;
	}

	public Class getReferenceClass ()
	{
		return ProfessionnalFacturation.class;
	}

	public Order getDefaultOrder ()
	{
		// No default ordering is supplied for billing settings.
		return null;
	}

	public ProfessionnalFacturation cast (Object object)
	{
		return (ProfessionnalFacturation) object;
	}

	public ProfessionnalFacturation get(java.lang.Integer key)
	{
		return (ProfessionnalFacturation) get(getReferenceClass(), key);
	}

	public ProfessionnalFacturation get(java.lang.Integer key, Session s)
	{
		return (ProfessionnalFacturation) get(getReferenceClass(), key, s);
	}

	public ProfessionnalFacturation load(java.lang.Integer key)
	{
		return (ProfessionnalFacturation) load(getReferenceClass(), key);
	}

	public ProfessionnalFacturation load(java.lang.Integer key, Session s)
	{
		return (ProfessionnalFacturation) load(getReferenceClass(), key, s);
	}

	public ProfessionnalFacturation loadInitialize(java.lang.Integer key, Session s)
	{
		ProfessionnalFacturation obj = load(key, s);
		// When load returns a proxy that has not been fetched, Hibernate.initialize fills it in
		// session s. After that, the caller can read its fields without an open session.
		if (!Hibernate.isInitialized(obj))
		{
			Hibernate.initialize(obj);
		}
		return obj;
	}


	/* Generic methods */
	
	public java.lang.Integer save(ProfessionnalFacturation professionnalFacturation)
	{
		// Narrows the inherited save result to Integer, the key type that get and load also take.
		return (java.lang.Integer) super.save(professionnalFacturation);
	}
		
	public java.lang.Integer save(ProfessionnalFacturation professionnalFacturation, Session s)
	{
		return (java.lang.Integer) save((Object) professionnalFacturation, s);
	}

	public void saveOrUpdate(ProfessionnalFacturation professionnalFacturation)
	{
		saveOrUpdate((Object) professionnalFacturation);
	}

	public void saveOrUpdate(ProfessionnalFacturation professionnalFacturation, Session s)
	{
		saveOrUpdate((Object) professionnalFacturation, s);
	}
	
	public void update(ProfessionnalFacturation professionnalFacturation)
	{
		update((Object) professionnalFacturation);
	}

	public void update(ProfessionnalFacturation professionnalFacturation, Session s)
	{
		update((Object) professionnalFacturation, s);
	}

	public void delete(java.lang.Integer id)
	{
		// Looks up a reference by key with load, then deletes that reference through the untyped
		// delete.
		delete((Object) load(id));
	}

	public void delete(java.lang.Integer id, Session s)
	{
		// Passing s to both calls keeps the lookup and the delete in one caller-owned session.
		delete((Object) load(id, s), s);
	}

	public void delete(ProfessionnalFacturation professionnalFacturation)
	{
		delete((Object) professionnalFacturation);
	}

	public void delete(ProfessionnalFacturation professionnalFacturation, Session s)
	{
		delete((Object) professionnalFacturation, s);
	}

	public void refresh(ProfessionnalFacturation professionnalFacturation, Session s)
	{
		refresh((Object) professionnalFacturation, s);
	}

}
