/*
 * Gives typed access to DiagnosticList records through the generic helpers inherited from
 * _RootDAO. getReferenceClass supplies DiagnosticList to each lookup, and casts turn results back
 * into DiagnosticList, so callers handle that type with Integer keys. No default order is named.
 * Each operation has a version that runs inside a caller-supplied Session and, except refresh, one
 * without. getInstance hands out one shared DiagnosticListDAO, created on first request.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.dao.DiagnosticListDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseDiagnosticListDAO extends _RootDAO
{
	public BaseDiagnosticListDAO ()
	{
		super ();
	}
	
	/**
	 * Public shared DiagnosticListDAO; assigning a new object changes what getInstance returns
	 * from then on.
	 */
	public static DiagnosticListDAO instance;

	public static DiagnosticListDAO getInstance ()
	{
		// Created on the first call and reused by every later one while the field stays set.
		if (null == instance) instance = new DiagnosticListDAO ();
		return instance;
	}

	public Class getReferenceClass ()
	{
		return ca.ralvivio.dossier.hibernate.DiagnosticList.class;
	}

	public Order getDefaultOrder ()
	{
		// Returning null leaves DiagnosticList without a default ordering property.
		return null;
	}

	public ca.ralvivio.dossier.hibernate.DiagnosticList cast (Object object)
	{
		// Narrowing cast; any object that is not a DiagnosticList throws ClassCastException.
		return (ca.ralvivio.dossier.hibernate.DiagnosticList) object;
	}

	public ca.ralvivio.dossier.hibernate.DiagnosticList get (java.lang.Integer key)
	{
		return (ca.ralvivio.dossier.hibernate.DiagnosticList) get (getReferenceClass (), key);
	}

	public ca.ralvivio.dossier.hibernate.DiagnosticList get (java.lang.Integer key, Session s)
	{
		return (ca.ralvivio.dossier.hibernate.DiagnosticList) get (getReferenceClass (), key, s);
	}

	public ca.ralvivio.dossier.hibernate.DiagnosticList load (java.lang.Integer key)
	{
		return (ca.ralvivio.dossier.hibernate.DiagnosticList) load (getReferenceClass (), key);
	}

	public ca.ralvivio.dossier.hibernate.DiagnosticList load (java.lang.Integer key, Session s)
	{
		return (ca.ralvivio.dossier.hibernate.DiagnosticList) load (getReferenceClass (), key, s);
	}

	public ca.ralvivio.dossier.hibernate.DiagnosticList loadInitialize (java.lang.Integer key, Session s)
	{
		// Loads through the caller's s, which has to remain open for initialization.
		ca.ralvivio.dossier.hibernate.DiagnosticList obj = load (key, s);
		// Makes a lazy proxy read its row immediately, so the DiagnosticList can be used once s
		// has closed; already loaded objects skip this.
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}

	public java.lang.Integer save (ca.ralvivio.dossier.hibernate.DiagnosticList diagnosticList)
	{
		// The identifier from the inherited save is cast to Integer, which holds only while
		// DiagnosticList uses Integer keys.
		return (java.lang.Integer) super.save (diagnosticList);
	}

	public java.lang.Integer save (ca.ralvivio.dossier.hibernate.DiagnosticList diagnosticList, Session s)
	{
		// Casting to Object picks the inherited save(Object, Session) instead of re-entering this
		// overload, which would never return.
		return (java.lang.Integer) save ((Object) diagnosticList, s);
	}

	public void saveOrUpdate (ca.ralvivio.dossier.hibernate.DiagnosticList diagnosticList)
	{
		saveOrUpdate ((Object) diagnosticList);
	}

	public void saveOrUpdate (ca.ralvivio.dossier.hibernate.DiagnosticList diagnosticList, Session s)
	{
		saveOrUpdate ((Object) diagnosticList, s);
	}

	public void update (ca.ralvivio.dossier.hibernate.DiagnosticList diagnosticList)
	{
		update ((Object) diagnosticList);
	}

	public void update (ca.ralvivio.dossier.hibernate.DiagnosticList diagnosticList, Session s)
	{
		update ((Object) diagnosticList, s);
	}

	public void delete (java.lang.Integer id)
	{
		// Deleting by key loads the DiagnosticList with load(Integer) first, then deletes the
		// loaded object.
		delete ((Object) load (id));
	}

	public void delete (java.lang.Integer id, Session s)
	{
		// The load and the delete both use s, keeping the object inside the session that removes
		// it.
		delete ((Object) load (id, s), s);
	}

	public void delete (ca.ralvivio.dossier.hibernate.DiagnosticList diagnosticList)
	{
		delete ((Object) diagnosticList);
	}

	public void delete (ca.ralvivio.dossier.hibernate.DiagnosticList diagnosticList, Session s)
	{
		delete ((Object) diagnosticList, s);
	}

	public void refresh (ca.ralvivio.dossier.hibernate.DiagnosticList diagnosticList, Session s)
	{
		// Refresh exists only with a caller Session and hands the object to the inherited refresh
		// in that session.
		refresh ((Object) diagnosticList, s);
	}

}
