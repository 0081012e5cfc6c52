/*
 * Supplies Groupe-typed persistence methods backed by the generic ones inherited from _RootDAO.
 * Lookups combine Groupe.class with a String key, and writes forward the Groupe as an Object.
 * Results are cast to Groupe, or to String for save. Each operation comes with and without an
 * explicit Session. getInstance gives out one shared GroupeDAO, built when first requested.
 */
package ca.ralvivio.dossier.hibernate.fmedx.base;

import ca.ralvivio.dossier.hibernate.dao._RootDAO;
import ca.ralvivio.dossier.hibernate.fmedx.dao.GroupeDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * Typed wrapper over _RootDAO for Groupe, keyed by the String pkidc;
 * each method fixes the entity class and casts the result.
 */
public abstract class BaseGroupeDAO extends _RootDAO
{
	/**
	 * Shared GroupeDAO, filled on the first getInstance call. Being public, it can be replaced or
	 * cleared from outside, and that changes what later calls return.
	 */
	public static GroupeDAO instance;

	/**
	 * Return a singleton helper/DAO
	 * @return GroupeDAO
	 */
	public static GroupeDAO getInstance(){
		if (instance == null)
			instance = new GroupeDAO();

		return instance;
	}

	public Class getReferenceClass ()
	{
		return ca.ralvivio.dossier.hibernate.fmedx.Groupe.class;
	}

	public Order getDefaultOrder ()
	{
		// Returns null, so no default Order is offered through this method.
		return null;
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Groupe cast (Object object)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Groupe) object;
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Groupe get(java.lang.String key)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Groupe) get(getReferenceClass(), key);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Groupe get(java.lang.String key, Session s)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Groupe) get(getReferenceClass(), key, s);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Groupe load(java.lang.String key)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Groupe) load(getReferenceClass(), key);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Groupe load(java.lang.String key, Session s)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Groupe) load(getReferenceClass(), key, s);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Groupe loadInitialize(java.lang.String key, Session s)
	{
		ca.ralvivio.dossier.hibernate.fmedx.Groupe obj = load(key, s);
		// isInitialized is true for anything that is already loaded or is not a proxy. Only an
		// unloaded proxy reaches initialize, which loads it through the still-open session s.
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}

	public java.lang.String save(ca.ralvivio.dossier.hibernate.fmedx.Groupe groupe)
	{
		// Going through super reaches the inherited generic save rather than this typed overload.
		// Its identifier is then cast to String, which throws ClassCastException if it is any
		// other type.
		return (java.lang.String) super.save(groupe);
	}

	public java.lang.String save(ca.ralvivio.dossier.hibernate.fmedx.Groupe groupe, Session s)
	{
		return (java.lang.String) save((Object)groupe, s);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.fmedx.Groupe groupe)
	{
		saveOrUpdate((Object)groupe);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.fmedx.Groupe groupe, Session s)
	{
		saveOrUpdate((Object)groupe, s);
	}

	public void update(ca.ralvivio.dossier.hibernate.fmedx.Groupe groupe)
	{
		// The cast to Object sends the call to the inherited update(Object). Without the cast,
		// Java would pick this same method and recurse until the stack overflows.
		update((Object)groupe);
	}

	public void update(ca.ralvivio.dossier.hibernate.fmedx.Groupe groupe, Session s)
	{
		update((Object)groupe, s);
	}

	public void delete(ca.ralvivio.dossier.hibernate.fmedx.Groupe groupe)
	{
		delete((Object)groupe);
	}

	public void delete(ca.ralvivio.dossier.hibernate.fmedx.Groupe groupe, Session s)
	{
		delete((Object)groupe, s);
	}

	public void refresh(ca.ralvivio.dossier.hibernate.fmedx.Groupe groupe, Session s)
	{
		refresh((Object)groupe, s);
	}

}
