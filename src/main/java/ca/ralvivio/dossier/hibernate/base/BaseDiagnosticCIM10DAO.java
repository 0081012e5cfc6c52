/*
 * Data access for DiagnosticCIM10 entities over the generic _RootDAO operations. Each typed method
 * either passes getReferenceClass and the key to the parent, or casts its argument to Object to
 * reach the generic overload. Overloads with a Session pass it on.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.DiagnosticCIM10;
import ca.ralvivio.dossier.hibernate.dao.DiagnosticCIM10DAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;

public  abstract class BaseDiagnosticCIM10DAO<T extends DiagnosticCIM10> extends _RootDAO<DiagnosticCIM10> {

	public static DiagnosticCIM10DAO instance;

	/**
	 * Returns the object held in instance, creating a DiagnosticCIM10DAO first when it is null.
	 */
	public static DiagnosticCIM10DAO getInstance() {
		if (instance == null) {
			instance = new DiagnosticCIM10DAO();
		}
		return instance;
	}

	public Class getReferenceClass () {
		return ca.ralvivio.dossier.hibernate.DiagnosticCIM10.class;
	}

	public org.hibernate.criterion.Order getDefaultOrder() {
		// Null means this DAO supplies no default ordering.
		return null;
	}

	public DiagnosticCIM10 cast(Object object){
		return (DiagnosticCIM10) object;
	}

	public DiagnosticCIM10 get(Integer key)
	{
		return (DiagnosticCIM10) get(getReferenceClass(), key);
	}

	public DiagnosticCIM10 get(Integer key, Session s)
	{
		return (DiagnosticCIM10) get(getReferenceClass(), key, s);
	}

	public DiagnosticCIM10 load(Integer key)
	{
		return (DiagnosticCIM10) load(getReferenceClass(), key);
	}

	public DiagnosticCIM10 load(Integer key, Session s)
	{
		return (DiagnosticCIM10) load(getReferenceClass(), key, s);
	}

	public DiagnosticCIM10 loadInitialize(Integer key, Session s)
	{
		// load may give back an uninitialized Hibernate proxy; initializing it while s is open
		// fetches its state so the object can be read after the session closes.
		DiagnosticCIM10 obj = load(key, s);
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}

		return obj;
	}

	public Integer save(DiagnosticCIM10 diagnosticNB)
	{
		return (Integer) super.save(diagnosticNB);
	}

	public Integer save(DiagnosticCIM10 diagnosticNB, Session s)
	{
		return (Integer) save((Object) diagnosticNB, s);
	}

	public void saveOrUpdate(DiagnosticCIM10 diagnosticNB)
	{
		// The cast to Object makes overload resolution skip this method, which would otherwise
		// call itself endlessly; the same holds for the other casting wrappers.
		saveOrUpdate((Object) diagnosticNB);
	}

	public void saveOrUpdate(DiagnosticCIM10 diagnosticNB, Session s)
	{
		saveOrUpdate((Object) diagnosticNB, s);
	}

	public void update(DiagnosticCIM10 diagnosticNB)
	{
		update((Object) diagnosticNB);
	}

	public void update(DiagnosticCIM10 diagnosticNB, Session s)
	{
		update((Object) diagnosticNB, s);
	}

	public void delete(Integer id)
	{
		// The entity is loaded by id first, because the generic delete takes the object, not its
		// key.
		delete((Object) load(id));
	}

	public void delete(Integer id, Session s)
	{
		delete((Object) load(id, s), s);
	}

	public void delete(DiagnosticCIM10 diagnosticNB)
	{
		delete((Object) diagnosticNB);
	}

	public void delete(DiagnosticCIM10 diagnosticNB, Session s)
	{
		delete((Object) diagnosticNB, s);
	}

	public void refresh(DiagnosticCIM10 diagnosticNB, Session s)
	{
		refresh((Object) diagnosticNB, s);
	}

}
