package ca.ralvivio.dossier.hibernate.fmedx.base;

import ca.ralvivio.dossier.hibernate.dao._RootDAO;
import ca.ralvivio.dossier.hibernate.fmedx.TableMessagePref;
import ca.ralvivio.dossier.hibernate.fmedx.dao.TableMessagePrefDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * Typed wrappers over the generic _RootDAO operations for TableMessagePref. Each one casts the
 * result to the entity or key type.
 */
public abstract class BaseTableMessagePrefDAO extends _RootDAO {

	public static TableMessagePrefDAO instance;

	/**
	 * Return a singleton helper/DAO for this object.
	 */
	public static TableMessagePrefDAO getInstance () {
		// Created on the first call and reused afterwards. The field is public, so it can also be
		// assigned from outside.
		if (null == instance) instance = new TableMessagePrefDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass () {
		return TableMessagePref.class;
	}

	
	@Override
	public Order getDefaultOrder () {
		return null;
	}
	

	public TableMessagePref cast(Object object) {
		return (TableMessagePref) object;
	}


	/**
	 * Cast the object as a TableMessagePref
	 */
	public TableMessagePref get(Integer key) {
		return (TableMessagePref) get(getReferenceClass(), key);
	}


	/**
	 * Cast the object as a TableMessagePref
	 */
	public TableMessagePref get(Integer key, Session s) {
		return (TableMessagePref) get(getReferenceClass(), key, s);
	}

	/**
	 * Cast the object as a TableMessagePref
	 */
	public TableMessagePref load(Integer key) {
		return (TableMessagePref) load(getReferenceClass(), key);
	}

	/**
	 * Cast the object as a TableMessagePref
	 */
	public TableMessagePref load(Integer key, Session s) {
		return (TableMessagePref) load(getReferenceClass(), key, s);
	}

	/**
	 * The object returned by load may be an uninitialized Hibernate proxy. Initializing it while s
	 * is open fetches its state now, so it can still be read after s is closed.
	 */
	public TableMessagePref loadInitialize(Integer key, Session s) {
		TableMessagePref obj = load(key, s);
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;

	}

	/**
	 * Persist the given transient instance.
	 * @param tableMessagePref
	 * @return java.lang.Integer
	 */
	public Integer save(TableMessagePref tableMessagePref) {
		// The cast holds only while the mapped identifier of TableMessagePref is an Integer.
		return (Integer) super.save(tableMessagePref);
	}
	
	
	/**
	 * Persist the given transient instance in the given session.
	 * @param tableMessagePref
	 * @return java.lang.Integer
	 */
	public Integer save(TableMessagePref tableMessagePref,Session s) {
		// The (Object) cast selects the inherited overload. Without it, this call would resolve to
		// this same method and recurse without end. The same applies to the casts below.
		return (Integer) save((Object) tableMessagePref, s);
	}
	

	/**
	 * Either save() or update() the given instance.
	 * @param tableMessagePref
	 */
	public void saveOrUpdate(TableMessagePref tableMessagePref) {
		saveOrUpdate((Object) tableMessagePref);
	}
	
	/**
	 * Either save() or update() the given instance in the given session.
	 * @param tableMessagePref
	 */
	public void saveOrUpdate(TableMessagePref tableMessagePref,Session s) {
		saveOrUpdate((Object) tableMessagePref, s);
	}
	

	/**
	 * Update the persistent state of the given instance.
	 * @param tableMessagePref
	 */
	public void update(TableMessagePref tableMessagePref) {
		update((Object) tableMessagePref);
	}
	
	
	/**
	 * Update the persistent state of the given instance in the given session.
	 * @param tableMessagePref
	 */
	public void update(TableMessagePref tableMessagePref,Session s) {
		update((Object) tableMessagePref, s);
	}
	

	/**
	 * Remove a persistent instance from the datastore.<br>
	 * loads the object from the data source!
	 * @param id
	 */
	public void delete(Integer id) {
		// The row is loaded by id before it is deleted, so a delete costs one lookup first.
		delete((Object) load(id));
	}

	public void delete(Integer id,Session s) {
		// Both the lookup and the delete run in s.
		delete((Object) load(id, s),s);
	}

	/**
	 * Remove a persistent instance from the datastore.
	 * @param tableMessagePref
	 */
	public void delete(TableMessagePref tableMessagePref) {
		delete((Object) tableMessagePref);
	}
	
	/**
	 * Remove a persistent instance from the datastore in the given session.
	 * @param tableMessagePref
	 */
	public void delete(TableMessagePref tableMessagePref,Session s) {
		delete((Object) tableMessagePref, s);
	}
	

	public void refresh(TableMessagePref tableMessagePref, Session s) {
		refresh((Object) tableMessagePref, s);
	}

}
