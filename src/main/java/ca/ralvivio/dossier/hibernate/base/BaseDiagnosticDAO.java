/*
 * Gives typed access to Diagnostic records by delegating to the generic helpers inherited from
 * _RootDAO. Each method passes Diagnostic as the entity class and casts the untyped result, so
 * callers use Diagnostic objects and Integer keys. No default ordering is named. Operations come
 * both without a Session and bound to one supplied by the caller. getInstance returns a single
 * DiagnosticDAO created on demand.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.dao.DiagnosticDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseDiagnosticDAO extends _RootDAO
{
	public BaseDiagnosticDAO ()
	{
		super ();
	}
	
	/**
	 * Shared DiagnosticDAO; public, so code can replace the object that getInstance returns.
	 */
	public static DiagnosticDAO instance;

	public static DiagnosticDAO getInstance ()
	{
		// Builds the DAO only while the field is null, then keeps returning it.
		if (null == instance) instance = new DiagnosticDAO ();
		return instance;
	}

	public Class getReferenceClass ()
	{
		return ca.ralvivio.dossier.hibernate.Diagnostic.class;
	}

	public Order getDefaultOrder ()
	{
		// Null: this DAO gives no default sort property for Diagnostic.
		return null;
	}

	public ca.ralvivio.dossier.hibernate.Diagnostic cast (Object object)
	{
		// Downcast without a type check; wrong types throw ClassCastException.
		return (ca.ralvivio.dossier.hibernate.Diagnostic) object;
	}

	public ca.ralvivio.dossier.hibernate.Diagnostic get (java.lang.Integer key)
	{
		return (ca.ralvivio.dossier.hibernate.Diagnostic) get (getReferenceClass (), key);
	}

	public ca.ralvivio.dossier.hibernate.Diagnostic get (java.lang.Integer key, Session s)
	{
		return (ca.ralvivio.dossier.hibernate.Diagnostic) get (getReferenceClass (), key, s);
	}

	public ca.ralvivio.dossier.hibernate.Diagnostic load (java.lang.Integer key)
	{
		return (ca.ralvivio.dossier.hibernate.Diagnostic) load (getReferenceClass (), key);
	}

	public ca.ralvivio.dossier.hibernate.Diagnostic load (java.lang.Integer key, Session s)
	{
		return (ca.ralvivio.dossier.hibernate.Diagnostic) load (getReferenceClass (), key, s);
	}

	public ca.ralvivio.dossier.hibernate.Diagnostic loadInitialize (java.lang.Integer key, Session s)
	{
		// Uses the caller's session s for the load; it must still be open below.
		ca.ralvivio.dossier.hibernate.Diagnostic obj = load (key, s);
		// Fetches the proxied Diagnostic's state now, so later reads do not need the session. The
		// isInitialized check avoids a redundant fetch.
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}

	public java.lang.Integer save (ca.ralvivio.dossier.hibernate.Diagnostic diagnostic)
	{
		// Treats the generated key as an Integer, which the cast enforces.
		return (java.lang.Integer) super.save (diagnostic);
	}

	public java.lang.Integer save (ca.ralvivio.dossier.hibernate.Diagnostic diagnostic, Session s)
	{
		// Without the Object cast this would call itself; with it the inherited save(Object,
		// Session) runs.
		return (java.lang.Integer) save ((Object) diagnostic, s);
	}

	public void saveOrUpdate (ca.ralvivio.dossier.hibernate.Diagnostic diagnostic)
	{
		saveOrUpdate ((Object) diagnostic);
	}

	public void saveOrUpdate (ca.ralvivio.dossier.hibernate.Diagnostic diagnostic, Session s)
	{
		saveOrUpdate ((Object) diagnostic, s);
	}

	public void update (ca.ralvivio.dossier.hibernate.Diagnostic diagnostic)
	{
		update ((Object) diagnostic);
	}

	public void update (ca.ralvivio.dossier.hibernate.Diagnostic diagnostic, Session s)
	{
		update ((Object) diagnostic, s);
	}

	public void delete (java.lang.Integer id)
	{
		// Id-based delete first loads the Diagnostic and then deletes that object.
		delete ((Object) load (id));
	}

	public void delete (java.lang.Integer id, Session s)
	{
		// Performs both the load and the removal in s.
		delete ((Object) load (id, s), s);
	}

	public void delete (ca.ralvivio.dossier.hibernate.Diagnostic diagnostic)
	{
		delete ((Object) diagnostic);
	}

	public void delete (ca.ralvivio.dossier.hibernate.Diagnostic diagnostic, Session s)
	{
		delete ((Object) diagnostic, s);
	}

	public void refresh (ca.ralvivio.dossier.hibernate.Diagnostic diagnostic, Session s)
	{
		refresh ((Object) diagnostic, s);
	}

}
