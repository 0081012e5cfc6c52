/*
 * Typed data-access helper for Lotsfixnew records keyed by String: reads and writes go to the
 * Object-based methods inherited from _RootDAO, and results are cast back. getReferenceClass names
 * the entity those inherited get and load calls use. Most operations come both with and without an
 * explicit Hibernate Session.
 */
package ca.ralvivio.dossier.hibernate.fmedx.base;

import ca.ralvivio.dossier.hibernate.dao._RootDAO;
import ca.ralvivio.dossier.hibernate.fmedx.dao.LotsfixnewDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseLotsfixnewDAO extends _RootDAO {

	/**
	 * Filled lazily by getInstance. Because it is public and non-final, it can also be assigned
	 * directly, and getInstance then returns that object.
	 */
	public static LotsfixnewDAO instance;

	/**
	 * Return a singleton helper/DAO
	 */
	public static LotsfixnewDAO getInstance () {
		if (null == instance) instance = new LotsfixnewDAO();
		return instance;
	}

	public Class getReferenceClass () {
		return ca.ralvivio.dossier.hibernate.fmedx.Lotsfixnew.class;
	}

	public Order getDefaultOrder() {
	    return null;
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Lotsfixnew cast (Object object) {
		return (ca.ralvivio.dossier.hibernate.fmedx.Lotsfixnew) object;
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Lotsfixnew get(java.lang.String key)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Lotsfixnew) get(getReferenceClass(), key);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Lotsfixnew get(java.lang.String key, Session s)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Lotsfixnew) get(getReferenceClass(), key, s);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Lotsfixnew load(java.lang.String key)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Lotsfixnew) load(getReferenceClass(), key);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Lotsfixnew load(java.lang.String key, Session s)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Lotsfixnew) load(getReferenceClass(), key, s);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Lotsfixnew loadInitialize (java.lang.String key, Session s) {
		ca.ralvivio.dossier.hibernate.fmedx.Lotsfixnew obj = load(key, s);
		// isInitialized is false for a proxy whose state has not been read yet. initialize then
		// loads it through the open Session s, so the result stays usable after that session
		// closes.
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}

	public String save(ca.ralvivio.dossier.hibernate.fmedx.Lotsfixnew lotsfixnew)
	{
		// Calling super.save avoids re-entering this overload. The returned identifier is cast to
		// String, matching the keys that get and load take.
		return (String) super.save(lotsfixnew);
	}

	public String save(ca.ralvivio.dossier.hibernate.fmedx.Lotsfixnew lotsfixnew, Session s)
	{
		// The (Object) cast picks the inherited Object overload. Without it, Java would resolve
		// the call to this same method and recurse until the stack overflows.
		return (String) save((Object) lotsfixnew, s);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.fmedx.Lotsfixnew lotsfixnew)
	{
		saveOrUpdate((Object) lotsfixnew);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.fmedx.Lotsfixnew lotsfixnew, Session s)
	{
		saveOrUpdate((Object) lotsfixnew, s);
	}

	public void update(ca.ralvivio.dossier.hibernate.fmedx.Lotsfixnew lotsfixnew)
	{
		update((Object) lotsfixnew);
	}

	public void update(ca.ralvivio.dossier.hibernate.fmedx.Lotsfixnew lotsfixnew, Session s)
	{
		update((Object) lotsfixnew, s);
	}

	public void delete(ca.ralvivio.dossier.hibernate.fmedx.Lotsfixnew lotsfixnew)
	{
		delete((Object) lotsfixnew);
	}

	public void delete(ca.ralvivio.dossier.hibernate.fmedx.Lotsfixnew lotsfixnew, Session s)
	{
		delete((Object) lotsfixnew, s);
	}

	public void refresh(ca.ralvivio.dossier.hibernate.fmedx.Lotsfixnew lotsfixnew, Session s)
	{
		// This uses the same (Object) routing as the wrappers above. refresh exists only in a
		// Session form.
		refresh((Object) lotsfixnew, s);
	}

}
