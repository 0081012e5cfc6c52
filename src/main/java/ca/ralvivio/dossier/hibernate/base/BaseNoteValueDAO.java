/*
 * Binds the generic _RootDAO operations to the NoteValue entity. Each read passes NoteValue.class
 * and an Integer key to an inherited lookup and casts the Object result, and each write forwards
 * the NoteValue as an Object. Paired overloads let a caller either supply its own Session or leave
 * the choice of session to _RootDAO. A single NoteValueDAO is built lazily and shared through
 * getInstance.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.NoteValue;
import ca.ralvivio.dossier.hibernate.dao.NoteValueDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseNoteValueDAO extends _RootDAO {
	/**
	 * Shared DAO, null until getInstance first runs.
	 */
	public static NoteValueDAO instance;

	/**
	 * Return a singleton helper/DAO class for NoteValues.
	 * @return NoteValueDAO
	 */
	public static NoteValueDAO getInstance() {
		// The first caller triggers construction of the NoteValueDAO subclass, and later callers
		// get the same instance.
		if (instance == null) {
			instance = new NoteValueDAO();
		}
		return instance;
	}

	public Class getReferenceClass() {
		return NoteValue.class;
	}

	/**
	 * No default ordering is supplied; the method returns null.
	 */
	public Order getDefaultOrder() {
		return null;
	}

	public NoteValue cast(Object object) {
		return (NoteValue) object;
	}


	public NoteValue get(Integer key) {
		return (NoteValue) get(getReferenceClass(), key);
	}

	public NoteValue get(Integer key, Session s) {
		return (NoteValue) get(getReferenceClass(), key, s);
	}

	public NoteValue load(Integer key) {
		return (NoteValue) load(getReferenceClass(), key);
	}

	public NoteValue load(Integer key, Session s) {
		return (NoteValue) load(getReferenceClass(), key, s);
	}
	
	/**
	 * Fills an uninitialized proxy from load through session s with Hibernate.initialize, then
	 * returns it. An object that is already initialized is returned without that call.
	 */
	public NoteValue loadInitialize(Integer key, Session s) {
		NoteValue obj = load(key, s); 
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}


	/**
	 * The inherited save yields an Object, and it is cast to the Integer key type used throughout
	 * this DAO.
	 */
	public Integer save(NoteValue noteValue) {
		return (Integer) super.save(noteValue);
	}

	public Integer save(NoteValue noteValue, Session s) {
		return (Integer) save((Object)noteValue, s);
	}

	public void saveOrUpdate(NoteValue noteValue) {
		saveOrUpdate((Object)noteValue);
	}

	public void saveOrUpdate(NoteValue noteValue, Session s) {
		saveOrUpdate((Object)noteValue, s);
	}

	public void update(NoteValue noteValue) {
		update((Object)noteValue);
	}

	public void update(NoteValue noteValue, Session s) {
		update((Object)noteValue, s);
	}

	/**
	 * Loads by id first, since the inherited delete expects the entity object rather than its key.
	 */
	public void delete(Integer id) {
		delete((Object) load(id));
	}

	public void delete(Integer id, Session s) {
		delete((Object) load(id, s), s);
	}

	public void delete(NoteValue noteValue) {
		delete((Object)noteValue);
	}

	public void delete(NoteValue noteValue, Session s) {
		delete((Object)noteValue, s);
	}
	
	public void refresh(NoteValue noteValue, Session s) {
		refresh((Object)noteValue, s);
	}
	

}
