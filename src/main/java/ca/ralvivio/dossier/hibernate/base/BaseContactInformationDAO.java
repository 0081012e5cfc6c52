/*
 * Gives typed access to stored ContactInformation records by wrapping the untyped helpers
 * inherited from _RootDAO. Each method fixes the entity class through getReferenceClass and casts
 * results back, so callers deal only in ContactInformation objects and Integer keys. Most
 * operations come in a form without a Session and one that runs inside a caller's Session. The
 * per-person lookup by type is left abstract. ContactInformationDAO, which getInstance creates,
 * must therefore supply it.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.dao.ContactInformationDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseContactInformationDAO extends _RootDAO
{
	public BaseContactInformationDAO ()
	{
		super ();
	}
	
	/**
	 * Public shared object behind getInstance; reassigning it replaces the object that callers
	 * receive from then on.
	 */
	public static ContactInformationDAO instance;

	public static ContactInformationDAO getInstance ()
	{
		// Creating the object with new means ContactInformationDAO is concrete, so it provides
		// findFirstByTypeContactInformation.
		if (null == instance) instance = new ContactInformationDAO ();
		return instance;
	}

	/**
	 * The person's first contact of this type; null when there is none.
	 */
	public abstract ca.ralvivio.dossier.hibernate.ContactInformation findFirstByTypeContactInformation (ca.ralvivio.dossier.hibernate.Person person, int type);

	public Class getReferenceClass ()
	{
		return ca.ralvivio.dossier.hibernate.ContactInformation.class;
	}

	public Order getDefaultOrder ()
	{
		// No default ordering property is given for ContactInformation.
		return null;
	}

	public ca.ralvivio.dossier.hibernate.ContactInformation cast (Object object)
	{
		// Narrowing cast with no check: an object of another type fails with ClassCastException.
		return (ca.ralvivio.dossier.hibernate.ContactInformation) object;
	}

	public ca.ralvivio.dossier.hibernate.ContactInformation get (java.lang.Integer key)
	{
		return (ca.ralvivio.dossier.hibernate.ContactInformation) get (getReferenceClass (), key);
	}

	public ca.ralvivio.dossier.hibernate.ContactInformation get (java.lang.Integer key, Session s)
	{
		return (ca.ralvivio.dossier.hibernate.ContactInformation) get (getReferenceClass (), key, s);
	}

	public ca.ralvivio.dossier.hibernate.ContactInformation load (java.lang.Integer key)
	{
		return (ca.ralvivio.dossier.hibernate.ContactInformation) load (getReferenceClass (), key);
	}

	public ca.ralvivio.dossier.hibernate.ContactInformation load (java.lang.Integer key, Session s)
	{
		return (ca.ralvivio.dossier.hibernate.ContactInformation) load (getReferenceClass (), key, s);
	}

	public ca.ralvivio.dossier.hibernate.ContactInformation loadInitialize (java.lang.Integer key, Session s)
	{
		// Loads within the caller's session s, which must still be open for the initialize step.
		ca.ralvivio.dossier.hibernate.ContactInformation obj = load (key, s);
		// Forces a lazy proxy to fetch its data now, so it stays readable after s closes. Already
		// initialized objects are returned untouched.
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}

	public java.lang.Integer save (ca.ralvivio.dossier.hibernate.ContactInformation contactInformation)
	{
		// Assumes the generated key is an Integer; any other identifier type makes this cast
		// throw.
		return (java.lang.Integer) super.save (contactInformation);
	}

	public java.lang.Integer save (ca.ralvivio.dossier.hibernate.ContactInformation contactInformation, Session s)
	{
		// Without the cast to Object this call would pick this same overload again and recurse;
		// the cast routes it to the inherited save(Object, Session).
		return (java.lang.Integer) save ((Object) contactInformation, s);
	}

	public void saveOrUpdate (ca.ralvivio.dossier.hibernate.ContactInformation contactInformation)
	{
		saveOrUpdate ((Object) contactInformation);
	}

	public void saveOrUpdate (ca.ralvivio.dossier.hibernate.ContactInformation contactInformation, Session s)
	{
		saveOrUpdate ((Object) contactInformation, s);
	}

	public void update (ca.ralvivio.dossier.hibernate.ContactInformation contactInformation)
	{
		update ((Object) contactInformation);
	}

	public void update (ca.ralvivio.dossier.hibernate.ContactInformation contactInformation, Session s)
	{
		update ((Object) contactInformation, s);
	}

	public void delete (java.lang.Integer id)
	{
		// Removal by key loads the record first and then deletes that loaded object, as two
		// separate inherited calls.
		delete ((Object) load (id));
	}

	public void delete (java.lang.Integer id, Session s)
	{
		// Load and delete share s, so the deleted object belongs to the session doing the delete.
		delete ((Object) load (id, s), s);
	}

	public void delete (ca.ralvivio.dossier.hibernate.ContactInformation contactInformation)
	{
		delete ((Object) contactInformation);
	}

	public void delete (ca.ralvivio.dossier.hibernate.ContactInformation contactInformation, Session s)
	{
		delete ((Object) contactInformation, s);
	}

	public void refresh (ca.ralvivio.dossier.hibernate.ContactInformation contactInformation, Session s)
	{
		refresh ((Object) contactInformation, s);
	}

}
