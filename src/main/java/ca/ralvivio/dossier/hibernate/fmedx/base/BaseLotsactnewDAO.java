/*
 * Exposes Lotsactnew reads and writes as typed calls on _RootDAO. Lookups hand over
 * Lotsactnew.class with a String key, and writes hand over the entity as an Object. The results
 * are cast back to Lotsactnew, or to String for save. Every call exists with and without a
 * caller-supplied Session. The one LotsactnewDAO in use is created lazily and returned by
 * getInstance.
 */
package ca.ralvivio.dossier.hibernate.fmedx.base;

import ca.ralvivio.dossier.hibernate.dao._RootDAO;
import ca.ralvivio.dossier.hibernate.fmedx.dao.LotsactnewDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * Typed wrapper over _RootDAO for Lotsactnew, keyed by the String noattest;
 * each method fixes the entity class and casts the result.
 */
public abstract class BaseLotsactnewDAO extends _RootDAO
{
	/**
	 * Holds the shared LotsactnewDAO once getInstance creates it. It is public, so assigning it
	 * elsewhere changes what every later getInstance call hands out.
	 */
	public static LotsactnewDAO instance;

	/**
	 * Return a singleton helper/DAO
	 * @return LotsactnewDAO
	 */
	public static LotsactnewDAO getInstance(){
		if (instance == null)
			instance = new LotsactnewDAO();

		return instance;
	}

	public Class getReferenceClass ()
	{
		return ca.ralvivio.dossier.hibernate.fmedx.Lotsactnew.class;
	}

	public Order getDefaultOrder ()
	{
		return null;
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Lotsactnew cast (Object object)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Lotsactnew) object;
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Lotsactnew get(java.lang.String key)
	{
		// getReferenceClass ties this lookup to Lotsactnew. However the inherited get reports a
		// missing key is passed back unchanged, and the cast fails only for a non-Lotsactnew
		// object.
		return (ca.ralvivio.dossier.hibernate.fmedx.Lotsactnew) get(getReferenceClass(), key);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Lotsactnew get(java.lang.String key, Session s)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Lotsactnew) get(getReferenceClass(), key, s);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Lotsactnew load(java.lang.String key)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Lotsactnew) load(getReferenceClass(), key);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Lotsactnew load(java.lang.String key, Session s)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Lotsactnew) load(getReferenceClass(), key, s);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Lotsactnew loadInitialize(java.lang.String key, Session s)
	{
		ca.ralvivio.dossier.hibernate.fmedx.Lotsactnew obj = load(key, s);
		// An ordinary object or an already-loaded proxy passes this test, so initialize runs only
		// for a proxy not yet loaded. It loads through s, which must be open.
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}

	public java.lang.String save(ca.ralvivio.dossier.hibernate.fmedx.Lotsactnew lotsactnew)
	{
		return (java.lang.String) super.save(lotsactnew);
	}

	public java.lang.String save(ca.ralvivio.dossier.hibernate.fmedx.Lotsactnew lotsactnew, Session s)
	{
		// The cast to Object resolves to the inherited save(Object, Session) instead of this
		// method. The identifier returned is then narrowed to String and throws ClassCastException
		// for any other type.
		return (java.lang.String) save((Object)lotsactnew, s);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.fmedx.Lotsactnew lotsactnew)
	{
		saveOrUpdate((Object)lotsactnew);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.fmedx.Lotsactnew lotsactnew, Session s)
	{
		saveOrUpdate((Object)lotsactnew, s);
	}

	public void update(ca.ralvivio.dossier.hibernate.fmedx.Lotsactnew lotsactnew)
	{
		update((Object)lotsactnew);
	}

	public void update(ca.ralvivio.dossier.hibernate.fmedx.Lotsactnew lotsactnew, Session s)
	{
		update((Object)lotsactnew, s);
	}

	public void delete(ca.ralvivio.dossier.hibernate.fmedx.Lotsactnew lotsactnew)
	{
		delete((Object)lotsactnew);
	}

	public void delete(ca.ralvivio.dossier.hibernate.fmedx.Lotsactnew lotsactnew, Session s)
	{
		// Without the Object cast, Java would pick this same delete(Lotsactnew, Session) and
		// recurse endlessly instead of reaching the inherited generic delete.
		delete((Object)lotsactnew, s);
	}

	public void refresh(ca.ralvivio.dossier.hibernate.fmedx.Lotsactnew lotsactnew, Session s)
	{
		refresh((Object)lotsactnew, s);
	}

}
