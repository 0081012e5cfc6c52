/*
 * Gives typed access to Country records through the untyped helpers inherited from _RootDAO.
 * getReferenceClass names Country for every lookup and each result is cast back, so callers use
 * Country and Integer keys. Unlike some sibling DAOs, it names an ascending order on the name
 * property as its default. Each operation exists without a Session and with a caller-supplied one,
 * and getInstance hands out one shared CountryDAO.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.dao.CountryDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseCountryDAO extends _RootDAO
{
	public BaseCountryDAO ()
	{
		super ();
	}
	
	/**
	 * Public holder for the shared CountryDAO; setting it changes the result of later getInstance
	 * calls.
	 */
	public static CountryDAO instance;

	public static CountryDAO getInstance ()
	{
		// Constructed only when the field is still null; afterwards the same object is reused.
		if (null == instance) instance = new CountryDAO ();
		return instance;
	}

	public Class getReferenceClass ()
	{
		return ca.ralvivio.dossier.hibernate.Country.class;
	}

	public Order getDefaultOrder ()
	{
		// Ascending Criteria order on the Country property "name"; the string must match a mapped
		// property name or queries using it fail.
		return Order.asc ("name");
	}

	public ca.ralvivio.dossier.hibernate.Country cast (Object object)
	{
		return (ca.ralvivio.dossier.hibernate.Country) object;
	}

	public ca.ralvivio.dossier.hibernate.Country get (java.lang.Integer key)
	{
		return (ca.ralvivio.dossier.hibernate.Country) get (getReferenceClass (), key);
	}

	public ca.ralvivio.dossier.hibernate.Country get (java.lang.Integer key, Session s)
	{
		return (ca.ralvivio.dossier.hibernate.Country) get (getReferenceClass (), key, s);
	}

	public ca.ralvivio.dossier.hibernate.Country load (java.lang.Integer key)
	{
		return (ca.ralvivio.dossier.hibernate.Country) load (getReferenceClass (), key);
	}

	public ca.ralvivio.dossier.hibernate.Country load (java.lang.Integer key, Session s)
	{
		return (ca.ralvivio.dossier.hibernate.Country) load (getReferenceClass (), key, s);
	}

	public ca.ralvivio.dossier.hibernate.Country loadInitialize (java.lang.Integer key, Session s)
	{
		// The lookup uses the caller's s, which must remain open while the object is initialized.
		ca.ralvivio.dossier.hibernate.Country obj = load (key, s);
		// If load produced an uninitialized proxy, this reads its row now so the Country can be
		// used after the session ends.
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}

	public java.lang.Integer save (ca.ralvivio.dossier.hibernate.Country country)
	{
		// The key type is taken to be Integer; a different identifier type throws
		// ClassCastException on this cast.
		return (java.lang.Integer) super.save (country);
	}

	public java.lang.Integer save (ca.ralvivio.dossier.hibernate.Country country, Session s)
	{
		// The Object cast steers the call to the inherited save(Object, Session) instead of back
		// into this overload.
		return (java.lang.Integer) save ((Object) country, s);
	}

	public void saveOrUpdate (ca.ralvivio.dossier.hibernate.Country country)
	{
		saveOrUpdate ((Object) country);
	}

	public void saveOrUpdate (ca.ralvivio.dossier.hibernate.Country country, Session s)
	{
		saveOrUpdate ((Object) country, s);
	}

	public void update (ca.ralvivio.dossier.hibernate.Country country)
	{
		update ((Object) country);
	}

	public void update (ca.ralvivio.dossier.hibernate.Country country, Session s)
	{
		update ((Object) country, s);
	}

	public void delete (java.lang.Integer id)
	{
		// Fetches the Country by id with load(Integer), then deletes the fetched object.
		delete ((Object) load (id));
	}

	public void delete (java.lang.Integer id, Session s)
	{
		// Runs both the load and the delete in s.
		delete ((Object) load (id, s), s);
	}

	public void delete (ca.ralvivio.dossier.hibernate.Country country)
	{
		delete ((Object) country);
	}

	public void delete (ca.ralvivio.dossier.hibernate.Country country, Session s)
	{
		delete ((Object) country, s);
	}

	public void refresh (ca.ralvivio.dossier.hibernate.Country country, Session s)
	{
		refresh ((Object) country, s);
	}

}
