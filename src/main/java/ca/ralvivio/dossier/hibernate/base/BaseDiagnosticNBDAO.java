package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.dao.DiagnosticNBDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * Typed wrappers over the _RootDAO methods for DiagnosticNB. Each one only narrows the argument or
 * casts the result.
 */
public abstract class BaseDiagnosticNBDAO extends _RootDAO { 

	public static DiagnosticNBDAO instance;


	/**
	 * Return a singleton support instance
	 * @return DiagnosticNBDAO
	 */
	public static DiagnosticNBDAO getInstance() {
		// The instance is created on the first call and reused after that. The field is public, so
		// it can also be replaced directly.
		if (null == instance) instance = new DiagnosticNBDAO();
		return instance;
	}

	public BaseDiagnosticNBDAO() {
	}

	public Class getReferenceClass() {
		return ca.ralvivio.dossier.hibernate.DiagnosticNB.class;
	}

	public Order getDefaultOrder() {
		// Null means this DAO supplies no default sort order.
		return null;
	}

	public ca.ralvivio.dossier.hibernate.DiagnosticNB cast(Object object) {
		// An object of another type throws ClassCastException. Null passes through unchanged.
		return (ca.ralvivio.dossier.hibernate.DiagnosticNB) object;
	}

	public ca.ralvivio.dossier.hibernate.DiagnosticNB get(java.lang.Integer key) {
		// Hibernate get returns null when no row has this key.
		return (ca.ralvivio.dossier.hibernate.DiagnosticNB) get(getReferenceClass(), key);
	}

	public ca.ralvivio.dossier.hibernate.DiagnosticNB get(java.lang.Integer key, Session s) {
		return (ca.ralvivio.dossier.hibernate.DiagnosticNB) get(getReferenceClass(), key, s);
	}

	public ca.ralvivio.dossier.hibernate.DiagnosticNB load(java.lang.Integer key) {
		// Hibernate load may return an uninitialized proxy. A missing row only fails when the
		// proxy is first used.
		return (ca.ralvivio.dossier.hibernate.DiagnosticNB) load(getReferenceClass(), key);
	}

	public ca.ralvivio.dossier.hibernate.DiagnosticNB load(java.lang.Integer key, Session s) {
		return (ca.ralvivio.dossier.hibernate.DiagnosticNB) load(getReferenceClass(), key, s);
	}

	public ca.ralvivio.dossier.hibernate.DiagnosticNB loadInitialize(java.lang.Integer key, Session s) {
		ca.ralvivio.dossier.hibernate.DiagnosticNB obj = load(key, s);
		// Initializing while s is still open lets the object be read after the session closes. It
		// also makes a missing row fail here rather than later.
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}



	/**
	 * Cause the object to be written to the database
	 *
	 * @param diagnosticNB an instance of ca.ralvivio.dossier.hibernate.DiagnosticNB
	 * @return the value of the <code>primary key</code> for the object
	 */
	public java.lang.Integer save(ca.ralvivio.dossier.hibernate.DiagnosticNB diagnosticNB) {
		// The cast requires the identifier to be mapped as Integer. Calling super avoids resolving
		// back to this overload.
		return (java.lang.Integer) super.save(diagnosticNB);
	}

	/**
	 * Cause the object to be written to the database
	 *
	 * @param diagnosticNB an instance of ca.ralvivio.dossier.hibernate.DiagnosticNB
	 * @param s a valid Hibernate Session approriate to this transaction
	 * @return the value of the <code>primary key</code> for the object
	 */
	public java.lang.Integer save(ca.ralvivio.dossier.hibernate.DiagnosticNB diagnosticNB, Session s) {
		// The (Object) cast selects the inherited generic method. Without it, the call would
		// resolve to this same overload and recurse. The wrappers below rely on the same cast.
		return (java.lang.Integer) save((Object) diagnosticNB, s);
	}

	/**
	 * Cause the object to be written to the database
	 *
	 * @param diagnosticNB an instance of ca.ralvivio.dossier.hibernate.DiagnosticNB
	 */
	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.DiagnosticNB diagnosticNB) {
		saveOrUpdate((Object) diagnosticNB);
	}

	/**
	 * Cause the object to be written to the database
	 *
	 * @param diagnosticNB an instance of ca.ralvivio.dossier.hibernate.DiagnosticNB
	 * @param s a valid Hibernate Session approriate to this transaction
	 */
	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.DiagnosticNB diagnosticNB, Session s) {
		saveOrUpdate((Object) diagnosticNB, s);
	}

	public void update(ca.ralvivio.dossier.hibernate.DiagnosticNB diagnosticNB) {
		update((Object) diagnosticNB);
	}

	public void update(ca.ralvivio.dossier.hibernate.DiagnosticNB diagnosticNB, Session s) {
		update((Object) diagnosticNB, s);
	}

	public void delete(java.lang.Integer id) {
		// The id is resolved with load rather than get, so a missing row does not show up as null
		// here.
		delete((Object) load(id));
	}

	public void delete(java.lang.Integer id, Session s) {
		delete((Object) load(id, s), s);
	}

	/**
	 * delete persistent object
	 *
	 * @param diagnosticNB an instance of ca.ralvivio.dossier.hibernate.DiagnosticNB
	 */
	public void delete(ca.ralvivio.dossier.hibernate.DiagnosticNB diagnosticNB) {
		delete((Object) diagnosticNB);
	}

	/**
	 * delete persistent object
	 *
	 * @param diagnosticNB an instance of ca.ralvivio.dossier.hibernate.DiagnosticNB
	 * @param s a valid Hibernate Session approriate to this transaction
	 */
	public void delete(ca.ralvivio.dossier.hibernate.DiagnosticNB diagnosticNB, Session s) {
		delete((Object) diagnosticNB, s);
	}

	/**
	 * Re-read the state of the given instance from the underlying database. It is inadvisable to use this to implement long-running sessions that span many business tasks. This method is, however, useful in certain special circumstances.  For example
	 * <ul>
	 * <li>where a database trigger alters the object state upon insert or update</li>
	 * <li>after executing direct SQL (eg. a mass update) in the same session</li>
	 * <li>after inserting a <tt>Blob</tt> or <tt>Clob</tt></li>
	 * </ul>
	 *
	 * @param diagnosticNB an instance of ca.ralvivio.dossier.hibernate.DiagnosticNB
	 * @param s a valid Hibernate Session approriate to this transaction
	 */
	public void refresh(ca.ralvivio.dossier.hibernate.DiagnosticNB diagnosticNB, Session s) {
		refresh((Object) diagnosticNB, s);
	}

}
