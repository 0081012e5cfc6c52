/*
 * Gives typed, String-keyed access to Sommaires records by handing each lookup, save, update,
 * delete and refresh to the generic inherited _RootDAO methods and casting the results back.
 * getInstance lazily builds one shared SommairesDAO, and the overloads that take a Session run in
 * the caller's session.
 */
package ca.ralvivio.dossier.hibernate.fmedx.base;

import ca.ralvivio.dossier.hibernate.dao._RootDAO;
import ca.ralvivio.dossier.hibernate.fmedx.Sommaires;
import ca.ralvivio.dossier.hibernate.fmedx.dao.SommairesDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseSommairesDAO extends _RootDAO
{
	/**
	 * Null until the first getInstance call, which stores the new DAO here and returns that same
	 * object on later calls.
	 */
	public static SommairesDAO instance;

	/**
	 * Return a singleton helper/DAO
	 * @return SommairesDAO
	 */
	public static SommairesDAO getInstance(){
		if (instance == null)
			instance = new SommairesDAO();

		return instance;
	}

	public Class getReferenceClass ()
	{
		return ca.ralvivio.dossier.hibernate.fmedx.Sommaires.class;
	}

	public Order getDefaultOrder ()
	{
		return null;
	}

	/**
	 * Null passes through unchanged; any other object that is not a Sommaires raises
	 * ClassCastException.
	 */
	public Sommaires cast (Object object)
	{
		return (Sommaires) object;
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Sommaires get(java.lang.String key)
	{
		return (Sommaires) get(getReferenceClass(), key);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Sommaires get(java.lang.String key, Session s)
	{
		return (Sommaires) get(getReferenceClass(), key, s);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Sommaires load(java.lang.String key)
	{
		return (Sommaires) load(getReferenceClass(), key);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Sommaires load(java.lang.String key, Session s)
	{
		return (Sommaires) load(getReferenceClass(), key, s);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Sommaires loadInitialize(java.lang.String key, Session s)
	{
		// If load returned an uninitialized Hibernate proxy, initializing it while s is open
		// fetches its state, so it stays readable after s closes.
		Sommaires obj = load(key, s);
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}

	public java.lang.String save(ca.ralvivio.dossier.hibernate.fmedx.Sommaires sommaires)
	{
		// Calling through super resolves to the inherited save instead of this overload; the cast
		// assumes the generated identifier is a String.
		return (java.lang.String) super.save(sommaires);
	}

	public java.lang.String save(ca.ralvivio.dossier.hibernate.fmedx.Sommaires sommaires, Session s)
	{
		return (java.lang.String) save((Object)sommaires, s);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.fmedx.Sommaires sommaires)
	{
		// The Object cast picks the inherited overload; without it this call would resolve to this
		// same method and recurse endlessly.
		saveOrUpdate((Object)sommaires);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.fmedx.Sommaires sommaires, Session s)
	{
		saveOrUpdate((Object)sommaires, s);
	}

	public void update(ca.ralvivio.dossier.hibernate.fmedx.Sommaires sommaires)
	{
		update((Object)sommaires);
	}

	public void update(ca.ralvivio.dossier.hibernate.fmedx.Sommaires sommaires, Session s)
	{
		update((Object)sommaires, s);
	}

	public void delete(ca.ralvivio.dossier.hibernate.fmedx.Sommaires sommaires)
	{
		delete((Object)sommaires);
	}

	public void delete(ca.ralvivio.dossier.hibernate.fmedx.Sommaires sommaires, Session s)
	{
		delete((Object)sommaires, s);
	}

	public void refresh(ca.ralvivio.dossier.hibernate.fmedx.Sommaires sommaires, Session s)
	{
		refresh((Object)sommaires, s);
	}

}
