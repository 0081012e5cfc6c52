package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.dao.DrugFrequencyDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * Typed wrappers over the _RootDAO methods for DrugFrequency. Each one only narrows the argument
 * or casts the result.
 */
public abstract class BaseDrugFrequencyDAO extends _RootDAO { 

	public static DrugFrequencyDAO instance;


	/**
	 * Return a singleton support instance
	 * @return DrugFrequencyDAO
	 */
	public static DrugFrequencyDAO getInstance() {
		// The instance is created on the first call and reused after that. The field is public, so
		// it can also be replaced directly.
		if (null == instance) instance = new DrugFrequencyDAO();
		return instance;
	}

	public BaseDrugFrequencyDAO() {
	}

	public Class getReferenceClass() {
		return ca.ralvivio.dossier.hibernate.DrugFrequency.class;
	}

	public Order getDefaultOrder() {
		// Null means this DAO supplies no default sort order.
		return null;
	}

	public ca.ralvivio.dossier.hibernate.DrugFrequency cast(Object object) {
		// An object of another type throws ClassCastException. Null passes through unchanged.
		return (ca.ralvivio.dossier.hibernate.DrugFrequency) object;
	}

	public ca.ralvivio.dossier.hibernate.DrugFrequency get(java.lang.Integer key) {
		// Hibernate get returns null when no row has this key.
		return (ca.ralvivio.dossier.hibernate.DrugFrequency) get(getReferenceClass(), key);
	}

	public ca.ralvivio.dossier.hibernate.DrugFrequency get(java.lang.Integer key, Session s) {
		return (ca.ralvivio.dossier.hibernate.DrugFrequency) get(getReferenceClass(), key, s);
	}

	public ca.ralvivio.dossier.hibernate.DrugFrequency load(java.lang.Integer key) {
		// Hibernate load may return an uninitialized proxy. A missing row only fails when the
		// proxy is first used.
		return (ca.ralvivio.dossier.hibernate.DrugFrequency) load(getReferenceClass(), key);
	}

	public ca.ralvivio.dossier.hibernate.DrugFrequency load(java.lang.Integer key, Session s) {
		return (ca.ralvivio.dossier.hibernate.DrugFrequency) load(getReferenceClass(), key, s);
	}

	public ca.ralvivio.dossier.hibernate.DrugFrequency loadInitialize(java.lang.Integer key, Session s) {
		ca.ralvivio.dossier.hibernate.DrugFrequency obj = load(key, s);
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
	 * @param drugFrequency an instance of ca.ralvivio.dossier.hibernate.DrugFrequency
	 * @return the value of the <code>primary key</code> for the object
	 */
	public java.lang.Integer save(ca.ralvivio.dossier.hibernate.DrugFrequency drugFrequency) {
		// The cast requires the identifier to be mapped as Integer. Calling super avoids resolving
		// back to this overload.
		return (java.lang.Integer) super.save(drugFrequency);
	}

	/**
	 * Cause the object to be written to the database
	 *
	 * @param drugFrequency an instance of ca.ralvivio.dossier.hibernate.DrugFrequency
	 * @param s a valid Hibernate Session approriate to this transaction
	 * @return the value of the <code>primary key</code> for the object
	 */
	public java.lang.Integer save(ca.ralvivio.dossier.hibernate.DrugFrequency drugFrequency, Session s) {
		// The (Object) cast selects the inherited generic method. Without it, the call would
		// resolve to this same overload and recurse. The wrappers below rely on the same cast.
		return (java.lang.Integer) save((Object) drugFrequency, s);
	}

	/**
	 * Cause the object to be written to the database
	 *
	 * @param drugFrequency an instance of ca.ralvivio.dossier.hibernate.DrugFrequency
	 */
	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.DrugFrequency drugFrequency) {
		saveOrUpdate((Object) drugFrequency);
	}

	/**
	 * Cause the object to be written to the database
	 *
	 * @param drugFrequency an instance of ca.ralvivio.dossier.hibernate.DrugFrequency
	 * @param s a valid Hibernate Session approriate to this transaction
	 */
	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.DrugFrequency drugFrequency, Session s) {
		saveOrUpdate((Object) drugFrequency, s);
	}

	public void update(ca.ralvivio.dossier.hibernate.DrugFrequency drugFrequency) {
		update((Object) drugFrequency);
	}

	public void update(ca.ralvivio.dossier.hibernate.DrugFrequency drugFrequency, Session s) {
		update((Object) drugFrequency, s);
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
	 * @param drugFrequency an instance of ca.ralvivio.dossier.hibernate.DrugFrequency
	 */
	public void delete(ca.ralvivio.dossier.hibernate.DrugFrequency drugFrequency) {
		delete((Object) drugFrequency);
	}

	/**
	 * delete persistent object
	 *
	 * @param drugFrequency an instance of ca.ralvivio.dossier.hibernate.DrugFrequency
	 * @param s a valid Hibernate Session approriate to this transaction
	 */
	public void delete(ca.ralvivio.dossier.hibernate.DrugFrequency drugFrequency, Session s) {
		delete((Object) drugFrequency, s);
	}

	/**
	 * Re-read the state of the given instance from the underlying database. It is inadvisable to use this to implement long-running sessions that span many business tasks. This method is, however, useful in certain special circumstances.  For example
	 * <ul>
	 * <li>where a database trigger alters the object state upon insert or update</li>
	 * <li>after executing direct SQL (eg. a mass update) in the same session</li>
	 * <li>after inserting a <tt>Blob</tt> or <tt>Clob</tt></li>
	 * </ul>
	 *
	 * @param drugFrequency an instance of ca.ralvivio.dossier.hibernate.DrugFrequency
	 * @param s a valid Hibernate Session approriate to this transaction
	 */
	public void refresh(ca.ralvivio.dossier.hibernate.DrugFrequency drugFrequency, Session s) {
		refresh((Object) drugFrequency, s);
	}

}
