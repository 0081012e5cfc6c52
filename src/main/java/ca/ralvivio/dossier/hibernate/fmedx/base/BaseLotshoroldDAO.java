/*
 * Typed data-access helper for Lotshorold records keyed by String: reads and writes go to the
 * Object-based methods inherited from _RootDAO, and results are cast back. getReferenceClass names
 * the entity those inherited get and load calls use. Most operations come both with and without an
 * explicit Hibernate Session.
 */
package ca.ralvivio.dossier.hibernate.fmedx.base;

import ca.ralvivio.dossier.hibernate.dao._RootDAO;
import ca.ralvivio.dossier.hibernate.fmedx.dao.LotshoroldDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseLotshoroldDAO extends _RootDAO {

	/**
	 * Filled lazily by getInstance. Because it is public and non-final, it can also be assigned
	 * directly, and getInstance then returns that object.
	 */
	public static LotshoroldDAO instance;

	/**
	 * Return a singleton helper/DAO
	 */
	public static LotshoroldDAO getInstance () {
		if (null == instance) instance = new LotshoroldDAO();
		return instance;
	}

	public Class getReferenceClass () {
		return ca.ralvivio.dossier.hibernate.fmedx.Lotshorold.class;
	}

	public Order getDefaultOrder() {
	    return null;
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Lotshorold cast (Object object) {
		return (ca.ralvivio.dossier.hibernate.fmedx.Lotshorold) object;
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Lotshorold get(java.lang.String key)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Lotshorold) get(getReferenceClass(), key);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Lotshorold get(java.lang.String key, Session s)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Lotshorold) get(getReferenceClass(), key, s);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Lotshorold load(java.lang.String key)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Lotshorold) load(getReferenceClass(), key);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Lotshorold load(java.lang.String key, Session s)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Lotshorold) load(getReferenceClass(), key, s);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Lotshorold loadInitialize (java.lang.String key, Session s) {
		ca.ralvivio.dossier.hibernate.fmedx.Lotshorold obj = load(key, s);
		// isInitialized is false for a proxy whose state has not been read yet. initialize then
		// loads it through the open Session s, so the result stays usable after that session
		// closes.
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}

	public String save(ca.ralvivio.dossier.hibernate.fmedx.Lotshorold lotshorold)
	{
		// Calling super.save avoids re-entering this overload. The returned identifier is cast to
		// String, matching the keys that get and load take.
		return (String) super.save(lotshorold);
	}

	public String save(ca.ralvivio.dossier.hibernate.fmedx.Lotshorold lotshorold, Session s)
	{
		// The (Object) cast picks the inherited Object overload. Without it, Java would resolve
		// the call to this same method and recurse until the stack overflows.
		return (String) save((Object) lotshorold, s);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.fmedx.Lotshorold lotshorold)
	{
		saveOrUpdate((Object) lotshorold);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.fmedx.Lotshorold lotshorold, Session s)
	{
		saveOrUpdate((Object) lotshorold, s);
	}

	public void update(ca.ralvivio.dossier.hibernate.fmedx.Lotshorold lotshorold)
	{
		update((Object) lotshorold);
	}

	public void update(ca.ralvivio.dossier.hibernate.fmedx.Lotshorold lotshorold, Session s)
	{
		update((Object) lotshorold, s);
	}

	public void delete(ca.ralvivio.dossier.hibernate.fmedx.Lotshorold lotshorold)
	{
		delete((Object) lotshorold);
	}

	public void delete(ca.ralvivio.dossier.hibernate.fmedx.Lotshorold lotshorold, Session s)
	{
		delete((Object) lotshorold, s);
	}

	public void refresh(ca.ralvivio.dossier.hibernate.fmedx.Lotshorold lotshorold, Session s)
	{
		// This uses the same (Object) routing as the wrappers above. refresh exists only in a
		// Session form.
		refresh((Object) lotshorold, s);
	}

}
