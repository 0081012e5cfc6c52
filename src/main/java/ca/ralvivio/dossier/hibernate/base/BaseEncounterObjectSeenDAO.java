/*
 * Typed data access for EncounterObjectSeen, layered over the generic helpers of _RootDAO. Key
 * lookups combine getReferenceClass() with an Integer key and cast what the helper returns. Save,
 * update, saveOrUpdate, delete and refresh widen the entity to Object so the inherited helper
 * handles it, with or without a caller-supplied Session. Deleting by id goes through load first.
 * getInstance hands out one lazily created EncounterObjectSeenDAO.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.EncounterObjectSeen;
import ca.ralvivio.dossier.hibernate.dao.EncounterObjectSeenDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseEncounterObjectSeenDAO extends _RootDAO {
	// Constructor

	public BaseEncounterObjectSeenDAO() {
	}

	/**
	 * Public shared slot read by getInstance; anything assigned here directly is what getInstance
	 * will return.
	 */
	public static EncounterObjectSeenDAO instance;

	/**
	 * Return a singleton support instance
	 * @return EncounterObjectSeenDAO
	 */
	public static EncounterObjectSeenDAO getInstance() {
		// Creates the DAO on first use and keeps returning it afterwards.
		if (instance == null) {
			instance = new EncounterObjectSeenDAO();
		}
		return instance;
	}

	public Class getReferenceClass() {
		// Names the mapped class for the inherited lookup helpers.
		return ca.ralvivio.dossier.hibernate.EncounterObjectSeen.class;
	}

	/**
	 * Cast the object as a ca.ralvivio.dossier.hibernate.EncounterObjectSeen
	 */
	public EncounterObjectSeen cast(Object object) {
		// A plain cast: an object of another class throws ClassCastException, and null passes
		// through.
		return (EncounterObjectSeen) object;
	}

	public Order getDefaultOrder() {
		// Returns null, so this entity has no default sort order.
		return null;
	}

	/**
	 * @return ca.ralvivio.dossier.hibernate.EncounterObjectSeen
	 * @param key
	 */
	public EncounterObjectSeen get(java.lang.Integer key)
	{
		return (EncounterObjectSeen) get(getReferenceClass(), key);
	}

	/**
	 * @return ca.ralvivio.dossier.hibernate.EncounterObjectSeen
	 * @param key
	 */
	public EncounterObjectSeen get(java.lang.Integer key, Session s)
	{
		return (EncounterObjectSeen) get(getReferenceClass(), key, s);
	}

	/**
	 * Load an object into the session
	 * @return ca.ralvivio.dossier.hibernate.EncounterObjectSeen
	 * @param key
	 */
	public EncounterObjectSeen load(java.lang.Integer key)
	{
		return (EncounterObjectSeen) load(getReferenceClass(), key);
	}

	/**
	 * Load an object into the session
	 * @return ca.ralvivio.dossier.hibernate.EncounterObjectSeen
	 * @param key
	 */
	public EncounterObjectSeen load(java.lang.Integer key, Session s)
	{
		return (EncounterObjectSeen) load(getReferenceClass(), key, s);
	}

	/**
	 * Load an object into the session
	 * @return ca.ralvivio.dossier.hibernate.EncounterObjectSeen
	 * @param key
	 */
	public EncounterObjectSeen loadInitialize(java.lang.Integer key, Session s)
	{
		// An uninitialized proxy from load is filled by Hibernate.initialize using session s,
		// letting callers read it after the session ends.
		EncounterObjectSeen obj = load(key, s);
		if (!Hibernate.isInitialized(obj))
			Hibernate.initialize(obj);
		return obj;
	}

	public java.lang.Integer save(ca.ralvivio.dossier.hibernate.EncounterObjectSeen encounterObjectSeen)
	{
		// super.save reaches the inherited method directly; an unqualified save with this argument
		// would bind to this overload and recurse. The returned key must be an Integer.
		return (java.lang.Integer) super.save(encounterObjectSeen);
	}

	public java.lang.Integer save(ca.ralvivio.dossier.hibernate.EncounterObjectSeen encounterObjectSeen, Session s)
	{
		// The Object cast selects the inherited two-argument save instead of this method.
		return (java.lang.Integer) save((Object) encounterObjectSeen, s);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.EncounterObjectSeen encounterObjectSeen)
	{
		// Without the Object cast this call would resolve to itself.
		saveOrUpdate((Object) encounterObjectSeen);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.EncounterObjectSeen encounterObjectSeen, Session s)
	{
		saveOrUpdate((Object) encounterObjectSeen, s);
	}

	public void update(ca.ralvivio.dossier.hibernate.EncounterObjectSeen encounterObjectSeen)
	{
		update((Object) encounterObjectSeen);
	}

	public void update(ca.ralvivio.dossier.hibernate.EncounterObjectSeen encounterObjectSeen, Session s)
	{
		update((Object) encounterObjectSeen, s);
	}

	public void delete(Integer id)
	{
		// Resolves the id to an entity with load, then deletes that entity through the inherited
		// delete.
		delete((Object) load(id));
	}

	public void delete(Integer id, Session s)
	{
		// The same session s does both the load and the delete.
		delete((Object) load(id,s), s);
	}

	public void delete(ca.ralvivio.dossier.hibernate.EncounterObjectSeen encounterObjectSeen)
	{
		delete((Object) encounterObjectSeen);
	}

	public void delete(ca.ralvivio.dossier.hibernate.EncounterObjectSeen encounterObjectSeen, Session s)
	{
		delete((Object) encounterObjectSeen, s);
	}

	public void refresh(ca.ralvivio.dossier.hibernate.EncounterObjectSeen encounterObjectSeen, Session s) {
		refresh((Object) encounterObjectSeen, s);
	}
}
