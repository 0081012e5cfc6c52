package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.dao.DrugProtocolDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * Typed wrappers over the _RootDAO methods for DrugProtocol. Each one only narrows the argument or
 * casts the result.
 */
public abstract class BaseDrugProtocolDAO extends _RootDAO { 

	public static DrugProtocolDAO instance;


	/**
	 * Return a singleton support instance
	 * @return DrugProtocolDAO
	 */
	public static DrugProtocolDAO getInstance() {
		// The instance is created on the first call and reused after that. The field is public, so
		// it can also be replaced directly.
		if (null == instance) instance = new DrugProtocolDAO();
		return instance;
	}

	public BaseDrugProtocolDAO() {
	}

	public Class getReferenceClass() {
		return ca.ralvivio.dossier.hibernate.DrugProtocol.class;
	}

	public Order getDefaultOrder() {
		// Null means this DAO supplies no default sort order.
		return null;
	}

	public ca.ralvivio.dossier.hibernate.DrugProtocol cast(Object object) {
		// An object of another type throws ClassCastException. Null passes through unchanged.
		return (ca.ralvivio.dossier.hibernate.DrugProtocol) object;
	}

	public ca.ralvivio.dossier.hibernate.DrugProtocol get(java.lang.Integer key) {
		// Hibernate get returns null when no row has this key.
		return (ca.ralvivio.dossier.hibernate.DrugProtocol) get(getReferenceClass(), key);
	}

	public ca.ralvivio.dossier.hibernate.DrugProtocol get(java.lang.Integer key, Session s) {
		return (ca.ralvivio.dossier.hibernate.DrugProtocol) get(getReferenceClass(), key, s);
	}

	public ca.ralvivio.dossier.hibernate.DrugProtocol load(java.lang.Integer key) {
		// Hibernate load may return an uninitialized proxy. A missing row only fails when the
		// proxy is first used.
		return (ca.ralvivio.dossier.hibernate.DrugProtocol) load(getReferenceClass(), key);
	}

	public ca.ralvivio.dossier.hibernate.DrugProtocol load(java.lang.Integer key, Session s) {
		return (ca.ralvivio.dossier.hibernate.DrugProtocol) load(getReferenceClass(), key, s);
	}

	public ca.ralvivio.dossier.hibernate.DrugProtocol loadInitialize(java.lang.Integer key, Session s) {
		ca.ralvivio.dossier.hibernate.DrugProtocol obj = load(key, s);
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
	 * @param drugProtocol an instance of ca.ralvivio.dossier.hibernate.DrugProtocol
	 * @return the value of the <code>primary key</code> for the object
	 */
	public java.lang.Integer save(ca.ralvivio.dossier.hibernate.DrugProtocol drugProtocol) {
		// The cast requires the identifier to be mapped as Integer. Calling super avoids resolving
		// back to this overload.
		return (java.lang.Integer) super.save(drugProtocol);
	}

	/**
	 * Cause the object to be written to the database
	 *
	 * @param drugProtocol an instance of ca.ralvivio.dossier.hibernate.DrugProtocol
	 * @param s a valid Hibernate Session approriate to this transaction
	 * @return the value of the <code>primary key</code> for the object
	 */
	public java.lang.Integer save(ca.ralvivio.dossier.hibernate.DrugProtocol drugProtocol, Session s) {
		// The (Object) cast selects the inherited generic method. Without it, the call would
		// resolve to this same overload and recurse.
		return (java.lang.Integer) save((Object) drugProtocol, s);
	}

	/**
	 * Cause the object to be written to the database
	 *
	 * @param drugProtocol an instance of ca.ralvivio.dossier.hibernate.DrugProtocol
	 */
	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.DrugProtocol drugProtocol) {
		saveOrUpdate((Object) drugProtocol);
	}

	/**
	 * Cause the object to be written to the database
	 *
	 * @param drugProtocol an instance of ca.ralvivio.dossier.hibernate.DrugProtocol
	 * @param s a valid Hibernate Session approriate to this transaction
	 */
	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.DrugProtocol drugProtocol, Session s) {
		saveOrUpdate((Object) drugProtocol, s);
	}

	public void update(ca.ralvivio.dossier.hibernate.DrugProtocol drugProtocol) {
		update((Object) drugProtocol);
	}

	public void update(ca.ralvivio.dossier.hibernate.DrugProtocol drugProtocol, Session s) {
		update((Object) drugProtocol, s);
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
	 * @param drugProtocol an instance of ca.ralvivio.dossier.hibernate.DrugProtocol
	 */
	public void delete(ca.ralvivio.dossier.hibernate.DrugProtocol drugProtocol) {
		delete((Object) drugProtocol);
	}

	/**
	 * delete persistent object
	 *
	 * @param drugProtocol an instance of ca.ralvivio.dossier.hibernate.DrugProtocol
	 * @param s a valid Hibernate Session approriate to this transaction
	 */
	public void delete(ca.ralvivio.dossier.hibernate.DrugProtocol drugProtocol, Session s) {
		delete((Object) drugProtocol, s);
	}

	/**
	 * Re-read the state of the given instance from the underlying database. It is inadvisable to use this to implement long-running sessions that span many business tasks. This method is, however, useful in certain special circumstances.  For example
	 * <ul>
	 * <li>where a database trigger alters the object state upon insert or update</li>
	 * <li>after executing direct SQL (eg. a mass update) in the same session</li>
	 * <li>after inserting a <tt>Blob</tt> or <tt>Clob</tt></li>
	 * </ul>
	 *
	 * @param drugProtocol an instance of ca.ralvivio.dossier.hibernate.DrugProtocol
	 * @param s a valid Hibernate Session approriate to this transaction
	 */
	public void refresh(ca.ralvivio.dossier.hibernate.DrugProtocol drugProtocol, Session s) {
		refresh((Object) drugProtocol, s);
	}

}
