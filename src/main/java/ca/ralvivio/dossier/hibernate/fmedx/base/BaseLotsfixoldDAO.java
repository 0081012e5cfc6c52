/*
 * Typed data-access helper for Lotsfixold records keyed by String: reads and writes go to the
 * Object-based methods inherited from _RootDAO, and results are cast back. getReferenceClass names
 * the entity those inherited get and load calls use. Most operations come both with and without an
 * explicit Hibernate Session.
 */
package ca.ralvivio.dossier.hibernate.fmedx.base;

import ca.ralvivio.dossier.hibernate.dao._RootDAO;
import ca.ralvivio.dossier.hibernate.fmedx.dao.LotsfixoldDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseLotsfixoldDAO extends _RootDAO {

	/**
	 * Filled lazily by getInstance. Because it is public and non-final, it can also be assigned
	 * directly, and getInstance then returns that object.
	 */
	public static LotsfixoldDAO instance;

	/**
	 * Return a singleton helper/DAO
	 */
	public static LotsfixoldDAO getInstance () {
		if (null == instance) instance = new LotsfixoldDAO();
		return instance;
	}

	public Class getReferenceClass () {
		return ca.ralvivio.dossier.hibernate.fmedx.Lotsfixold.class;
	}

	public Order getDefaultOrder() {
	    return null;
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Lotsfixold cast (Object object) {
		return (ca.ralvivio.dossier.hibernate.fmedx.Lotsfixold) object;
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Lotsfixold get(java.lang.String key)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Lotsfixold) get(getReferenceClass(), key);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Lotsfixold get(java.lang.String key, Session s)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Lotsfixold) get(getReferenceClass(), key, s);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Lotsfixold load(java.lang.String key)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Lotsfixold) load(getReferenceClass(), key);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Lotsfixold load(java.lang.String key, Session s)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Lotsfixold) load(getReferenceClass(), key, s);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Lotsfixold loadInitialize (java.lang.String key, Session s) {
		ca.ralvivio.dossier.hibernate.fmedx.Lotsfixold obj = load(key, s);
		// isInitialized is false for a proxy whose state has not been read yet. initialize then
		// loads it through the open Session s, so the result stays usable after that session
		// closes.
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}

	public String save(ca.ralvivio.dossier.hibernate.fmedx.Lotsfixold lotsfixold)
	{
		// Calling super.save avoids re-entering this overload. The returned identifier is cast to
		// String, matching the keys that get and load take.
		return (String) super.save(lotsfixold);
	}

	public String save(ca.ralvivio.dossier.hibernate.fmedx.Lotsfixold lotsfixold, Session s)
	{
		// The (Object) cast picks the inherited Object overload. Without it, Java would resolve
		// the call to this same method and recurse until the stack overflows.
		return (String) save((Object) lotsfixold, s);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.fmedx.Lotsfixold lotsfixold)
	{
		saveOrUpdate((Object) lotsfixold);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.fmedx.Lotsfixold lotsfixold, Session s)
	{
		saveOrUpdate((Object) lotsfixold, s);
	}

	public void update(ca.ralvivio.dossier.hibernate.fmedx.Lotsfixold lotsfixold)
	{
		update((Object) lotsfixold);
	}

	public void update(ca.ralvivio.dossier.hibernate.fmedx.Lotsfixold lotsfixold, Session s)
	{
		update((Object) lotsfixold, s);
	}

	public void delete(ca.ralvivio.dossier.hibernate.fmedx.Lotsfixold lotsfixold)
	{
		delete((Object) lotsfixold);
	}

	public void delete(ca.ralvivio.dossier.hibernate.fmedx.Lotsfixold lotsfixold, Session s)
	{
		delete((Object) lotsfixold, s);
	}

	public void refresh(ca.ralvivio.dossier.hibernate.fmedx.Lotsfixold lotsfixold, Session s)
	{
		// This uses the same (Object) routing as the wrappers above. refresh exists only in a
		// Session form.
		refresh((Object) lotsfixold, s);
	}

}
