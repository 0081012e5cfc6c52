package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.dao.DietDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * Typed wrappers over the _RootDAO methods for Diet. Each one only narrows the argument or casts
 * the result.
 */
public abstract class BaseDietDAO extends _RootDAO { 

	public static DietDAO instance;


	/**
	 * Return a singleton support instance
	 * @return DietDAO
	 */
	public static DietDAO getInstance() {
		// The instance is created on the first call and reused. The field is public, so it can
		// also be replaced directly.
		if (null == instance) instance = new DietDAO();
		return instance;
	}

	public BaseDietDAO() {
	}

	public Class getReferenceClass() {
		return ca.ralvivio.dossier.hibernate.Diet.class;
	}

	public Order getDefaultOrder() {
		// Null means this DAO supplies no default sort order.
		return null;
	}

	public ca.ralvivio.dossier.hibernate.Diet cast(Object object) {
		return (ca.ralvivio.dossier.hibernate.Diet) object;
	}

	public ca.ralvivio.dossier.hibernate.Diet get(java.lang.Integer key) {
		// Hibernate get returns null when no row has this key.
		return (ca.ralvivio.dossier.hibernate.Diet) get(getReferenceClass(), key);
	}

	public ca.ralvivio.dossier.hibernate.Diet get(java.lang.Integer key, Session s) {
		return (ca.ralvivio.dossier.hibernate.Diet) get(getReferenceClass(), key, s);
	}

	public ca.ralvivio.dossier.hibernate.Diet load(java.lang.Integer key) {
		// Hibernate load may return an uninitialized proxy. A missing row only fails when the
		// proxy is first used.
		return (ca.ralvivio.dossier.hibernate.Diet) load(getReferenceClass(), key);
	}

	public ca.ralvivio.dossier.hibernate.Diet load(java.lang.Integer key, Session s) {
		return (ca.ralvivio.dossier.hibernate.Diet) load(getReferenceClass(), key, s);
	}

	public ca.ralvivio.dossier.hibernate.Diet loadInitialize(java.lang.Integer key, Session s) {
		ca.ralvivio.dossier.hibernate.Diet obj = load(key, s);
		// Forcing initialization while s is open keeps the object readable after the session
		// closes, and makes a missing row fail here.
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}



	/**
	 * Cause the object to be written to the database
	 *
	 * @param diet an instance of ca.ralvivio.dossier.hibernate.Diet
	 * @return the value of the <code>primary key</code> for the object
	 */
	public java.lang.Integer save(ca.ralvivio.dossier.hibernate.Diet diet) {
		// The cast requires the identifier to be mapped as Integer. Calling super avoids resolving
		// back to this overload.
		return (java.lang.Integer) super.save(diet);
	}

	/**
	 * Cause the object to be written to the database
	 *
	 * @param diet an instance of ca.ralvivio.dossier.hibernate.Diet
	 * @param s a valid Hibernate Session approriate to this transaction
	 * @return the value of the <code>primary key</code> for the object
	 */
	public java.lang.Integer save(ca.ralvivio.dossier.hibernate.Diet diet, Session s) {
		// The (Object) cast selects the inherited generic method. Without it, the call would
		// resolve to this overload and recurse. The same applies to the wrappers below.
		return (java.lang.Integer) save((Object) diet, s);
	}

	/**
	 * Cause the object to be written to the database
	 *
	 * @param diet an instance of ca.ralvivio.dossier.hibernate.Diet
	 */
	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.Diet diet) {
		saveOrUpdate((Object) diet);
	}

	/**
	 * Cause the object to be written to the database
	 *
	 * @param diet an instance of ca.ralvivio.dossier.hibernate.Diet
	 * @param s a valid Hibernate Session approriate to this transaction
	 */
	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.Diet diet, Session s) {
		saveOrUpdate((Object) diet, s);
	}

	public void update(ca.ralvivio.dossier.hibernate.Diet diet) {
		update((Object) diet);
	}

	public void update(ca.ralvivio.dossier.hibernate.Diet diet, Session s) {
		update((Object) diet, s);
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
	 * @param diet an instance of ca.ralvivio.dossier.hibernate.Diet
	 */
	public void delete(ca.ralvivio.dossier.hibernate.Diet diet) {
		delete((Object) diet);
	}

	/**
	 * delete persistent object
	 *
	 * @param diet an instance of ca.ralvivio.dossier.hibernate.Diet
	 * @param s a valid Hibernate Session approriate to this transaction
	 */
	public void delete(ca.ralvivio.dossier.hibernate.Diet diet, Session s) {
		delete((Object) diet, s);
	}

	/**
	 * Re-read the state of the given instance from the underlying database. It is inadvisable to use this to implement long-running sessions that span many business tasks. This method is, however, useful in certain special circumstances.  For example
	 * <ul>
	 * <li>where a database trigger alters the object state upon insert or update</li>
	 * <li>after executing direct SQL (eg. a mass update) in the same session</li>
	 * <li>after inserting a <tt>Blob</tt> or <tt>Clob</tt></li>
	 * </ul>
	 *
	 * @param diet an instance of ca.ralvivio.dossier.hibernate.Diet
	 * @param s a valid Hibernate Session approriate to this transaction
	 */
	public void refresh(ca.ralvivio.dossier.hibernate.Diet diet, Session s) {
		refresh((Object) diet, s);
	}

}
