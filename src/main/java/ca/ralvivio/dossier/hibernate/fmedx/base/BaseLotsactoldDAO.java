/*
 * Typed data-access helper for Lotsactold records keyed by String: reads and writes go to the
 * Object-based methods inherited from _RootDAO, and results are cast back. getReferenceClass names
 * the entity those inherited get and load calls use. Most operations come both with and without an
 * explicit Hibernate Session.
 */
package ca.ralvivio.dossier.hibernate.fmedx.base;

import ca.ralvivio.dossier.hibernate.dao._RootDAO;
import ca.ralvivio.dossier.hibernate.fmedx.dao.LotsactoldDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseLotsactoldDAO extends _RootDAO {

	/**
	 * Filled lazily by getInstance. Because it is public and non-final, it can also be assigned
	 * directly, and getInstance then returns that object.
	 */
	public static LotsactoldDAO instance;

	/**
	 * Return a singleton helper/DAO
	 */
	public static LotsactoldDAO getInstance () {
		if (null == instance) instance = new LotsactoldDAO();
		return instance;
	}

	public Class getReferenceClass () {
		return ca.ralvivio.dossier.hibernate.fmedx.Lotsactold.class;
	}

	public Order getDefaultOrder() {
	    return null;
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Lotsactold cast (Object object) {
		return (ca.ralvivio.dossier.hibernate.fmedx.Lotsactold) object;
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Lotsactold get(java.lang.String key)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Lotsactold) get(getReferenceClass(), key);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Lotsactold get(java.lang.String key, Session s)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Lotsactold) get(getReferenceClass(), key, s);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Lotsactold load(java.lang.String key)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Lotsactold) load(getReferenceClass(), key);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Lotsactold load(java.lang.String key, Session s)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Lotsactold) load(getReferenceClass(), key, s);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Lotsactold loadInitialize (java.lang.String key, Session s) {
		ca.ralvivio.dossier.hibernate.fmedx.Lotsactold obj = load(key, s);
		// isInitialized is false for a proxy whose state has not been read yet. initialize then
		// loads it through the open Session s, so the result stays usable after that session
		// closes.
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}

	public String save(ca.ralvivio.dossier.hibernate.fmedx.Lotsactold lotsactold)
	{
		// Calling super.save avoids re-entering this overload. The returned identifier is cast to
		// String, matching the keys that get and load take.
		return (String) super.save(lotsactold);
	}

	public String save(ca.ralvivio.dossier.hibernate.fmedx.Lotsactold lotsactold, Session s)
	{
		// The (Object) cast picks the inherited Object overload. Without it, Java would resolve
		// the call to this same method and recurse until the stack overflows.
		return (String) save((Object) lotsactold, s);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.fmedx.Lotsactold lotsactold)
	{
		saveOrUpdate((Object) lotsactold);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.fmedx.Lotsactold lotsactold, Session s)
	{
		saveOrUpdate((Object) lotsactold, s);
	}

	public void update(ca.ralvivio.dossier.hibernate.fmedx.Lotsactold lotsactold)
	{
		update((Object) lotsactold);
	}

	public void update(ca.ralvivio.dossier.hibernate.fmedx.Lotsactold lotsactold, Session s)
	{
		update((Object) lotsactold, s);
	}

	public void delete(ca.ralvivio.dossier.hibernate.fmedx.Lotsactold lotsactold)
	{
		delete((Object) lotsactold);
	}

	public void delete(ca.ralvivio.dossier.hibernate.fmedx.Lotsactold lotsactold, Session s)
	{
		delete((Object) lotsactold, s);
	}

	public void refresh(ca.ralvivio.dossier.hibernate.fmedx.Lotsactold lotsactold, Session s)
	{
		// This uses the same (Object) routing as the wrappers above. refresh exists only in a
		// Session form.
		refresh((Object) lotsactold, s);
	}

}
