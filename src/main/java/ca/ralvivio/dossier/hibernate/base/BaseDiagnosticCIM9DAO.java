package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.DiagnosticCIM9;
import ca.ralvivio.dossier.hibernate.dao.DiagnosticCIM9DAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * DAO for DiagnosticCIM9 entities keyed by Integer. Each typed method narrows a _RootDAO call to
 * this entity.
 */
public abstract class BaseDiagnosticCIM9DAO<T extends DiagnosticCIM9> extends _RootDAO<DiagnosticCIM9> {
	
	public static DiagnosticCIM9DAO instance;

	/**
	 * Get the singleton instance
	 *  
	 * @return
	*/
	public static DiagnosticCIM9DAO getInstance() {
		// The DAO is created on the first call and reused after that. The field is public and not
		// final, so assigning it elsewhere changes what later calls return.
		if (instance == null) {
			instance = new DiagnosticCIM9DAO();
		}
		return instance;
	}

	public Class getReferenceClass() {
		return ca.ralvivio.dossier.hibernate.DiagnosticCIM9.class;
	}

	public Order getDefaultOrder() {
		// Null means this entity supplies no default Order.
		return null;
	}
	/**
	 * Cast the object as a ca.ralvivio.dossier.hibernate.DiagnosticCIM9
	 */
	public DiagnosticCIM9 cast(Object object){
		return (DiagnosticCIM9) object;
	}
	

	
	/**
	 * Return a persistent instance of ca.ralvivio.dossier.hibernate.DiagnosticCIM9 
	 * @param key
	 * @return
	 */
	public DiagnosticCIM9 get(java.lang.Integer key){
		return (DiagnosticCIM9) get(getReferenceClass(), key);
	}
	
	/**
	 * Return a persistent instance of ca.ralvivio.dossier.hibernate.DiagnosticCIM9
	 * @param key
	 * @param s
	 * @return
	 */
	public DiagnosticCIM9 get(java.lang.Integer key, Session s){
		return (DiagnosticCIM9) get(getReferenceClass(), key, s);
	}

	/**
	 * Load ca.ralvivio.dossier.hibernate.DiagnosticCIM9 
	 * @param key
	 * @return
	 */
	public DiagnosticCIM9 load(java.lang.Integer key){
		return (DiagnosticCIM9) load(getReferenceClass(), key);
	}

	/**
	 * Return a persistent instance of ca.ralvivio.dossier.hibernate.DiagnosticCIM9
	 * @param key
	 * @param s
	 * @return
	 */
	public DiagnosticCIM9 load(java.lang.Integer key, Session s){
		return (DiagnosticCIM9) load(getReferenceClass(), key, s);
	}

	/**
	 * Return a persistent instance of ca.ralvivio.dossier.hibernate.DiagnosticCIM9
	 * @param key
	 * @param s
	 * @return
	 */
	public DiagnosticCIM9 loadInitialize(java.lang.Integer key, Session s){
		DiagnosticCIM9 obj = load(key, s);
		// load may return a proxy whose state has not been fetched. Initializing it here reads
		// that state while s is still open, so the object's own fields stay readable after s
		// closes.
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}

	/**
	 * Save ca.ralvivio.dossier.hibernate.DiagnosticCIM9 
	 * @param diagnosticList
	 * @return
	 */
	public java.lang.Integer save(ca.ralvivio.dossier.hibernate.DiagnosticCIM9 diagnosticList){
		// This cast holds only while the mapped identifier is an Integer. Any other type throws
		// ClassCastException.
		return (java.lang.Integer) super.save(diagnosticList);
	}

	/**
	 * Save ca.ralvivio.dossier.hibernate.DiagnosticCIM9 
	 * @param diagnosticList
	 * @param s
	 * @return
	 */
	public java.lang.Integer save(ca.ralvivio.dossier.hibernate.DiagnosticCIM9 diagnosticList, Session s){
		// The (Object) cast selects the _RootDAO overload. Without it the call resolves to this
		// method and recurses endlessly. The same applies to the saveOrUpdate, update, delete and
		// refresh wrappers below.
		return (java.lang.Integer) save((Object) diagnosticList, s);
	}

	/**
	 * Save or Update ca.ralvivio.dossier.hibernate.DiagnosticCIM9 
	 * @param diagnosticList
	 */
	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.DiagnosticCIM9  diagnosticList){
		saveOrUpdate((Object) diagnosticList);
	}

	/**
	 * Save or Update ca.ralvivio.dossier.hibernate.DiagnosticCIM9
	 * @param diagnosticList
	 * @param s
	 */
	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.DiagnosticCIM9  diagnosticList, Session s){
		saveOrUpdate((Object) diagnosticList, s);
	}

	/**
	 * Update ca.ralvivio.dossier.hibernate.DiagnosticCIM9 
	 * @param diagnosticList
	 */
	public void update(ca.ralvivio.dossier.hibernate.DiagnosticCIM9  diagnosticList){
		update((Object) diagnosticList);
	}

	/**
	 * Update ca.ralvivio.dossier.hibernate.DiagnosticCIM9
	 * @param diagnosticList
	 * @param s
	 */
	public void update(ca.ralvivio.dossier.hibernate.DiagnosticCIM9  diagnosticList, Session s){
		update((Object) diagnosticList, s);
	}

	/**
	 * Delete ca.ralvivio.dossier.hibernate.DiagnosticCIM9 
	 * @param id
	 */
	public void delete(java.lang.Integer id) {
		// The entity is loaded by id first, so delete receives an instance rather than a bare key.
		delete((Object) load(id));
	}

	/**
	 * Delete ca.ralvivio.dossier.hibernate.DiagnosticCIM9 
	 * @param id
	 * @param s
	 */
	public void delete(java.lang.Integer id, Session s) {
		// Load and delete both run on s, so the instance deleted is the one attached to that
		// session.
		delete((Object) load(id, s), s);
	}

	/**
	 * Delete ca.ralvivio.dossier.hibernate.DiagnosticCIM9 
	 * @param diagnosticList
	 */
	public void delete(ca.ralvivio.dossier.hibernate.DiagnosticCIM9  diagnosticList){
		delete((Object) diagnosticList);
	}
	
	/**
	 * Delete ca.ralvivio.dossier.hibernate.DiagnosticCIM9 
	 * @param diagnosticList
	 * @param s
	 */
	public void delete(ca.ralvivio.dossier.hibernate.DiagnosticCIM9  diagnosticList, Session s){
		delete((Object) diagnosticList, s);
	}

	/**
	 * Refresh ca.ralvivio.dossier.hibernate.DiagnosticCIM9 
	 * @param diagnosticList
	 * @param s
	 */
	public void refresh(DiagnosticCIM9 diagnosticList, Session s) {
		refresh((Object) diagnosticList, s);
	}

}
