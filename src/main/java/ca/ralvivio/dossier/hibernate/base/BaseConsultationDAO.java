/*
 * Gives typed access to stored Consultation records on top of the helpers inherited from _RootDAO.
 * Each lookup passes getReferenceClass to an untyped inherited call and casts the result back to
 * Consultation. Writes hand the object on as a plain Object. Almost every operation has two forms:
 * one without a Session, and one that works inside a Session the caller already holds. getInstance
 * hands out one shared ConsultationDAO, built on first request.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.dao.ConsultationDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseConsultationDAO extends _RootDAO
{
	public BaseConsultationDAO ()
	{
		super ();
	}
	
	/**
	 * Shared object returned by getInstance; the field is public, so assigning it changes what
	 * later getInstance calls return.
	 */
	public static ConsultationDAO instance;

	public static ConsultationDAO getInstance ()
	{
		// Built on the first call only; every later call returns the same object until the field
		// is set again.
		if (null == instance) instance = new ConsultationDAO ();
		return instance;
	}

	public Class getReferenceClass ()
	{
		return ca.ralvivio.dossier.hibernate.Consultation.class;
	}

	public Order getDefaultOrder ()
	{
		// Null means this DAO names no default ordering property for Consultation.
		return null;
	}

	public ca.ralvivio.dossier.hibernate.Consultation cast (Object object)
	{
		// Plain downcast: passing an object of any other type throws ClassCastException.
		return (ca.ralvivio.dossier.hibernate.Consultation) object;
	}

	public ca.ralvivio.dossier.hibernate.Consultation get (java.lang.Integer key)
	{
		return (ca.ralvivio.dossier.hibernate.Consultation) get (getReferenceClass (), key);
	}

	public ca.ralvivio.dossier.hibernate.Consultation get (java.lang.Integer key, Session s)
	{
		return (ca.ralvivio.dossier.hibernate.Consultation) get (getReferenceClass (), key, s);
	}

	public ca.ralvivio.dossier.hibernate.Consultation load (java.lang.Integer key)
	{
		return (ca.ralvivio.dossier.hibernate.Consultation) load (getReferenceClass (), key);
	}

	public ca.ralvivio.dossier.hibernate.Consultation load (java.lang.Integer key, Session s)
	{
		return (ca.ralvivio.dossier.hibernate.Consultation) load (getReferenceClass (), key, s);
	}

	public ca.ralvivio.dossier.hibernate.Consultation loadInitialize (java.lang.Integer key, Session s)
	{
		// The load runs in s, and s must stay open for the initialize step below to fetch the
		// state.
		ca.ralvivio.dossier.hibernate.Consultation obj = load (key, s);
		// Hibernate.initialize forces a lazy proxy to read its row now, so the returned object can
		// still be read after the session closes; the isInitialized test skips that work when the
		// state is already loaded.
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}

	public java.lang.Integer save (ca.ralvivio.dossier.hibernate.Consultation consultation)
	{
		// The inherited save returns the generated identifier as an Object; the cast assumes
		// Consultation keys are Integer and throws ClassCastException otherwise.
		return (java.lang.Integer) super.save (consultation);
	}

	public java.lang.Integer save (ca.ralvivio.dossier.hibernate.Consultation consultation, Session s)
	{
		// The cast to Object selects the inherited save(Object, Session); without it the call
		// resolves back to this more specific method and recurses forever.
		return (java.lang.Integer) save ((Object) consultation, s);
	}

	public void saveOrUpdate (ca.ralvivio.dossier.hibernate.Consultation consultation)
	{
		saveOrUpdate ((Object) consultation);
	}

	public void saveOrUpdate (ca.ralvivio.dossier.hibernate.Consultation consultation, Session s)
	{
		saveOrUpdate ((Object) consultation, s);
	}

	public void update (ca.ralvivio.dossier.hibernate.Consultation consultation)
	{
		update ((Object) consultation);
	}

	public void update (ca.ralvivio.dossier.hibernate.Consultation consultation, Session s)
	{
		update ((Object) consultation, s);
	}

	public void delete (java.lang.Integer id)
	{
		// Deleting by id takes two steps: first load(Integer) fetches the record, then that object
		// goes to the inherited delete.
		delete ((Object) load (id));
	}

	public void delete (java.lang.Integer id, Session s)
	{
		// Both the load and the delete run in s, so the object removed is the one that session
		// just loaded.
		delete ((Object) load (id, s), s);
	}

	public void delete (ca.ralvivio.dossier.hibernate.Consultation consultation)
	{
		delete ((Object) consultation);
	}

	public void delete (ca.ralvivio.dossier.hibernate.Consultation consultation, Session s)
	{
		delete ((Object) consultation, s);
	}

	public void refresh (ca.ralvivio.dossier.hibernate.Consultation consultation, Session s)
	{
		refresh ((Object) consultation, s);
	}

}
