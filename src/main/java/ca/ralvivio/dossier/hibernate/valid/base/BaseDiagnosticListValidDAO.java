/*
 * Typed data-access layer for DiagnosticListValid entities, built on the generic methods inherited
 * from _RootDAO. Each typed method casts its argument to Object, or passes getReferenceClass(),
 * and casts the inherited result back to DiagnosticListValid. Most operations come in pairs: one
 * takes no Session, and the other works in a Session the caller supplies.
 */
package ca.ralvivio.dossier.hibernate.valid.base;

import ca.ralvivio.dossier.hibernate.valid.dao.DiagnosticListValidDAO;
import ca.ralvivio.dossier.hibernate.valid.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseDiagnosticListValidDAO extends _RootDAO {

	public static DiagnosticListValidDAO instance;

	/**
	 * Creates the shared instance on first use and returns that same object afterwards; because
	 * the field is public, callers can also replace it.
	 */
	public static DiagnosticListValidDAO getInstance () {
		if (null == instance) instance = new DiagnosticListValidDAO();
		return instance;
	}


	@Override
	public Class getReferenceClass () {
		// Every key-based get and load below passes this class, so Integer keys are looked up as
		// DiagnosticListValid identifiers.
		return ca.ralvivio.dossier.hibernate.valid.DiagnosticListValid.class;
	}

	
	@Override
	public Order getDefaultOrder () {
		return null;
	}


	/**
	 * Cast the object as a ca.ralvivio.dossier.hibernate.valid.DiagnosticListValid
	 */
	public ca.ralvivio.dossier.hibernate.valid.DiagnosticListValid cast (Object object) {
		// A null argument comes back as null, and an object of another type throws
		// ClassCastException.
		return (ca.ralvivio.dossier.hibernate.valid.DiagnosticListValid) object;
	}

	public ca.ralvivio.dossier.hibernate.valid.DiagnosticListValid get(Integer key)
	{
		return (ca.ralvivio.dossier.hibernate.valid.DiagnosticListValid) get(getReferenceClass(), key);
	}

	public ca.ralvivio.dossier.hibernate.valid.DiagnosticListValid get(Integer key, Session s)
	{
		return (ca.ralvivio.dossier.hibernate.valid.DiagnosticListValid) get(getReferenceClass(), key, s);
	}

	public ca.ralvivio.dossier.hibernate.valid.DiagnosticListValid load(Integer key)
	{
		return (ca.ralvivio.dossier.hibernate.valid.DiagnosticListValid) load(getReferenceClass(), key);
	}

	public ca.ralvivio.dossier.hibernate.valid.DiagnosticListValid load(Integer key, Session s)
	{
		return (ca.ralvivio.dossier.hibernate.valid.DiagnosticListValid) load(getReferenceClass(), key, s);
	}

	/**
	 * load can hand back an uninitialized Hibernate proxy, so initializing it inside the given
	 * session leaves its fields readable after that session closes.
	 */
	public ca.ralvivio.dossier.hibernate.valid.DiagnosticListValid loadInitialize (Integer key, Session s) {
		ca.ralvivio.dossier.hibernate.valid.DiagnosticListValid obj = load(key, s);
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}

	
	public Integer save(ca.ralvivio.dossier.hibernate.valid.DiagnosticListValid diagnosticList)
	{
		// The cast to Integer matches the Integer id field of the entity.
		return (Integer) super.save(diagnosticList);
	}
	
	
	public Integer save(ca.ralvivio.dossier.hibernate.valid.DiagnosticListValid diagnosticList, Session s)
	{
		// Casting to Object selects the inherited generic overload rather than calling this method
		// again.
		return (Integer) save((Object) diagnosticList, s);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.valid.DiagnosticListValid diagnosticList)
	{
		saveOrUpdate((Object) diagnosticList);
	}

	
	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.valid.DiagnosticListValid diagnosticList, Session s)
	{
		saveOrUpdate((Object) diagnosticList, s);
	}
	
	public void update(ca.ralvivio.dossier.hibernate.valid.DiagnosticListValid diagnosticList)
	{
		update((Object) diagnosticList);
	}

	public void update(ca.ralvivio.dossier.hibernate.valid.DiagnosticListValid diagnosticList, Session s)
	{
		update((Object) diagnosticList, s);
	}

	public void delete(Integer id)
	{
		// The entity is loaded by key first so that it can be deleted; the Session overload loads
		// and deletes in that same session.
		delete((Object) load(id));
	}

	public void delete(Integer id, Session s)
	{
		delete((Object) load(id, s), s);
	}

	public void delete(ca.ralvivio.dossier.hibernate.valid.DiagnosticListValid diagnosticList)
	{
		delete((Object) diagnosticList);
	}

	public void delete(ca.ralvivio.dossier.hibernate.valid.DiagnosticListValid diagnosticList, Session s)
	{
		delete((Object) diagnosticList, s);
	}


	public void refresh (ca.ralvivio.dossier.hibernate.valid.DiagnosticListValid diagnosticList, Session s) {
		refresh((Object) diagnosticList, s);
	}
	
	
}
