/*
 * Typed data access for EncounterNote on top of the generic helpers of _RootDAO. Lookups pass
 * getReferenceClass() with an Integer key and cast the result to EncounterNote. Writes and deletes
 * cast the entity to Object so the inherited helper runs, optionally inside a caller-supplied
 * Session. getInstance lazily creates and then reuses one EncounterNoteDAO.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.EncounterNote;
import ca.ralvivio.dossier.hibernate.dao.EncounterNoteDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseEncounterNoteDAO extends _RootDAO {
	// Constructor

	public BaseEncounterNoteDAO() {
	}

	/**
	 * Holds the shared EncounterNoteDAO; it is public, so code can replace it and getInstance will
	 * return the replacement.
	 */
	public static EncounterNoteDAO instance;

	/**
	 * Return a singleton support instance
	 * @return EncounterNoteDAO
	 */
	public static EncounterNoteDAO getInstance() {
		// Only the first call creates the object; later calls reuse it.
		if (instance == null) {
			instance = new EncounterNoteDAO();
		}
		return instance;
	}

	public Class getReferenceClass() {
		// Supplies the mapped class to the inherited get and load helpers.
		return ca.ralvivio.dossier.hibernate.EncounterNote.class;
	}

	/**
	 * Cast the object as a ca.ralvivio.dossier.hibernate.EncounterNote
	 */
	public EncounterNote cast(Object object) {
		return (EncounterNote) object;
	}

	public Order getDefaultOrder() {
		// No default ordering here: callers receive null, unlike the DAOs in this package that
		// sort by name.
		return null;
	}

	/**
	 * @return ca.ralvivio.dossier.hibernate.EncounterNote
	 * @param key
	 */
	public EncounterNote get(java.lang.Integer key)
	{
		return (EncounterNote) get(getReferenceClass(), key);
	}

	/**
	 * @return ca.ralvivio.dossier.hibernate.EncounterNote
	 * @param key
	 */
	public EncounterNote get(java.lang.Integer key, Session s)
	{
		return (EncounterNote) get(getReferenceClass(), key, s);
	}

	/**
	 * Load an object into the session
	 * @return ca.ralvivio.dossier.hibernate.EncounterNote
	 * @param key
	 */
	public EncounterNote load(java.lang.Integer key)
	{
		return (EncounterNote) load(getReferenceClass(), key);
	}

	/**
	 * Load an object into the session
	 * @return ca.ralvivio.dossier.hibernate.EncounterNote
	 * @param key
	 */
	public EncounterNote load(java.lang.Integer key, Session s)
	{
		return (EncounterNote) load(getReferenceClass(), key, s);
	}

	/**
	 * Load an object into the session
	 * @return ca.ralvivio.dossier.hibernate.EncounterNote
	 * @param key
	 */
	public EncounterNote loadInitialize(java.lang.Integer key, Session s)
	{
		// When load yields an uninitialized proxy, initialize fills it through session s so it
		// stays usable once the session is closed.
		EncounterNote obj = load(key, s);
		if (!Hibernate.isInitialized(obj))
			Hibernate.initialize(obj);
		return obj;
	}

	public java.lang.Integer save(ca.ralvivio.dossier.hibernate.EncounterNote encounterNote)
	{
		// Calling through super reaches the inherited save; an unqualified call with this argument
		// type would select this method again. The identifier is cast to Integer.
		return (java.lang.Integer) super.save(encounterNote);
	}

	public java.lang.Integer save(ca.ralvivio.dossier.hibernate.EncounterNote encounterNote, Session s)
	{
		// Casting to Object steers overload resolution to the inherited save(Object, Session).
		return (java.lang.Integer) save((Object) encounterNote, s);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.EncounterNote encounterNote)
	{
		saveOrUpdate((Object) encounterNote);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.EncounterNote encounterNote, Session s)
	{
		saveOrUpdate((Object) encounterNote, s);
	}

	public void update(ca.ralvivio.dossier.hibernate.EncounterNote encounterNote)
	{
		update((Object) encounterNote);
	}

	public void update(ca.ralvivio.dossier.hibernate.EncounterNote encounterNote, Session s)
	{
		update((Object) encounterNote, s);
	}

	public void delete(Integer id)
	{
		// The id is first resolved to an EncounterNote by load, and only that object is passed to
		// the inherited delete.
		delete((Object) load(id));
	}

	public void delete(Integer id, Session s)
	{
		// Load and delete share session s.
		delete((Object) load(id,s), s);
	}

	public void delete(ca.ralvivio.dossier.hibernate.EncounterNote encounterNote)
	{
		delete((Object) encounterNote);
	}

	public void delete(ca.ralvivio.dossier.hibernate.EncounterNote encounterNote, Session s)
	{
		delete((Object) encounterNote, s);
	}

	public void refresh(ca.ralvivio.dossier.hibernate.EncounterNote encounterNote, Session s) {
		refresh((Object) encounterNote, s);
	}
}
