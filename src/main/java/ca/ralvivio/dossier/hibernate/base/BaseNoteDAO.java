/*
 * Exposes Note persistence through methods typed for Note, each delegating to an Object-based
 * operation inherited from _RootDAO. Reads cast the inherited result to Note, and writes pass the
 * Note on as an Object. Every operation can run either with a Session the caller supplies or
 * without one. getInstance hands out a single NoteDAO, created the first time it is asked for.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.Note;
import ca.ralvivio.dossier.hibernate.dao.NoteDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseNoteDAO extends _RootDAO {
	/**
	 * Holds the lazily created shared DAO. It is null before the first getInstance call.
	 */
	public static NoteDAO instance;
	
	/**
	 * Return a singleton helper/DAO class for Notes.
	 * @return NoteDAO
	 */
	public static NoteDAO getInstance() {
		// Only the first call constructs the NoteDAO subclass; afterwards the stored object is
		// returned.
		if (instance == null) {
			instance = new NoteDAO();
		}
		return instance;
	}

	public Class getReferenceClass() {
		return Note.class;
	}

	public Order getDefaultOrder() {
		return null;
	}

	public Note cast(Object object) {
		return (Note) object;
	}


	/**
	 * Uses Note.class from getReferenceClass to tell the inherited lookup which entity the key
	 * identifies.
	 */
	public Note get(Integer key) {
		return (Note) get(getReferenceClass(), key);
	}

	public Note get(Integer key, Session s) {
		return (Note) get(getReferenceClass(), key, s);
	}

	public Note load(Integer key) {
		return (Note) load(getReferenceClass(), key);
	}

	public Note load(Integer key, Session s) {
		return (Note) load(getReferenceClass(), key, s);
	}
	
	/**
	 * If load returns an uninitialized Hibernate proxy, its state is fetched through session s
	 * here, before the object is returned.
	 */
	public Note loadInitialize(Integer key, Session s) {
		Note obj = load(key, s); 
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}


	public Integer save(Note note) {
		return (Integer) super.save(note);
	}

	public Integer save(Note note, Session s) {
		return (Integer) save((Object)note, s);
	}

	public void saveOrUpdate(Note note) {
		saveOrUpdate((Object)note);
	}

	public void saveOrUpdate(Note note, Session s) {
		saveOrUpdate((Object)note, s);
	}

	public void update(Note note) {
		update((Object)note);
	}

	public void update(Note note, Session s) {
		update((Object)note, s);
	}

	public void delete(Integer id) {
		delete((Object) load(id));
	}

	/**
	 * The entity is loaded and deleted in the same session s.
	 */
	public void delete(Integer id, Session s) {
		delete((Object) load(id, s), s);
	}

	public void delete(Note note) {
		delete((Object)note);
	}

	public void delete(Note note, Session s) {
		delete((Object)note, s);
	}
	
	public void refresh(Note note, Session s) {
		refresh((Object)note, s);
	}
	

}
