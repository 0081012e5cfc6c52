/*
 * Wraps the generic _RootDAO operations with methods typed for ModificationEntry. Reads look up or
 * load by an Integer key and cast the result back to ModificationEntry, and writes widen the
 * entity to Object and hand it to the matching inherited overload. Each method has a variant
 * taking a Session, for callers that manage their own session. A single ModificationEntryDAO is
 * created lazily and shared through getInstance.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.ModificationEntry;
import ca.ralvivio.dossier.hibernate.dao.ModificationEntryDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseModificationEntryDAO extends _RootDAO {
	/**
	 * Holds the shared DAO; it stays null until getInstance first runs, unless something assigns
	 * it directly.
	 */
	public static ModificationEntryDAO instance;

	/**
	 * Return a singleton helper/DAO class for ModificationEntrys.
	 * @return ModificationEntryDAO
	 */
	public static ModificationEntryDAO getInstance() {
		// The first call creates the concrete ModificationEntryDAO subclass, and every later call
		// reuses it.
		if (instance == null) {
			instance = new ModificationEntryDAO();
		}
		return instance;
	}

	public Class getReferenceClass() {
		return ModificationEntry.class;
	}

	/**
	 * Returns null, so this DAO supplies no default Order of its own.
	 */
	public Order getDefaultOrder() {
		return null;
	}

	public ModificationEntry cast(Object object) {
		return (ModificationEntry) object;
	}


	/**
	 * Supplies ModificationEntry.class as the mapped class for the inherited lookup, then narrows
	 * the Object result.
	 */
	public ModificationEntry get(Integer key) {
		return (ModificationEntry) get(getReferenceClass(), key);
	}

	public ModificationEntry get(Integer key, Session s) {
		return (ModificationEntry) get(getReferenceClass(), key, s);
	}

	public ModificationEntry load(Integer key) {
		return (ModificationEntry) load(getReferenceClass(), key);
	}

	public ModificationEntry load(Integer key, Session s) {
		return (ModificationEntry) load(getReferenceClass(), key, s);
	}
	
	/**
	 * Forces a lazily loaded proxy to be filled from the database through session s before
	 * returning it. An object that is already initialized skips that step.
	 */
	public ModificationEntry loadInitialize(Integer key, Session s) {
		ModificationEntry obj = load(key, s); 
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}


	/**
	 * The inherited save returns an Object. The cast to Integer matches the Integer keys that get
	 * and load take here.
	 */
	public Integer save(ModificationEntry modificationEntry) {
		return (Integer) super.save(modificationEntry);
	}

	public Integer save(ModificationEntry modificationEntry, Session s) {
		return (Integer) save((Object)modificationEntry, s);
	}

	public void saveOrUpdate(ModificationEntry modificationEntry) {
		saveOrUpdate((Object)modificationEntry);
	}

	public void saveOrUpdate(ModificationEntry modificationEntry, Session s) {
		saveOrUpdate((Object)modificationEntry, s);
	}

	public void update(ModificationEntry modificationEntry) {
		update((Object)modificationEntry);
	}

	public void update(ModificationEntry modificationEntry, Session s) {
		update((Object)modificationEntry, s);
	}

	public void delete(Integer id) {
		delete((Object) load(id));
	}

	/**
	 * Load and delete both use the same session s, so the entity removed is the instance just
	 * loaded there.
	 */
	public void delete(Integer id, Session s) {
		delete((Object) load(id, s), s);
	}

	public void delete(ModificationEntry modificationEntry) {
		delete((Object)modificationEntry);
	}

	public void delete(ModificationEntry modificationEntry, Session s) {
		delete((Object)modificationEntry, s);
	}
	
	public void refresh(ModificationEntry modificationEntry, Session s) {
		refresh((Object)modificationEntry, s);
	}
	

}
