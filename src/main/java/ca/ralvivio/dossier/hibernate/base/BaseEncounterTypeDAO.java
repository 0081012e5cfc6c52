/*
 * Typed data access for EncounterType over the generic helpers inherited from _RootDAO. Reads pass
 * getReferenceClass() and an Integer key, then cast the result to EncounterType. Writes widen the
 * entity to Object so the inherited helper runs, either on its own session handling or inside the
 * Session the caller supplies. A single EncounterTypeDAO is lazily created by getInstance, and
 * getDefaultOrder sorts by name.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.EncounterType;
import ca.ralvivio.dossier.hibernate.dao.EncounterTypeDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseEncounterTypeDAO extends _RootDAO {
	// Constructor

	public BaseEncounterTypeDAO() {
	}

	/**
	 * Public shared reference returned by getInstance; once set, from there or by direct
	 * assignment, it is reused.
	 */
	public static EncounterTypeDAO instance;

	/**
	 * Return a singleton support instance
	 * @return EncounterTypeDAO
	 */
	public static EncounterTypeDAO getInstance() {
		// Instantiated only when still null.
		if (instance == null) {
			instance = new EncounterTypeDAO();
		}
		return instance;
	}

	public Class getReferenceClass() {
		// Tells the inherited get and load which mapped class the key refers to.
		return ca.ralvivio.dossier.hibernate.EncounterType.class;
	}

	/**
	 * Cast the object as a ca.ralvivio.dossier.hibernate.EncounterType
	 */
	public EncounterType cast(Object object) {
		return (EncounterType) object;
	}

	public Order getDefaultOrder() {
		// Ascending order on the name property.
		return Order.asc("name");
	}

	/**
	 * @return ca.ralvivio.dossier.hibernate.EncounterType
	 * @param key
	 */
	public EncounterType get(java.lang.Integer key)
	{
		return (EncounterType) get(getReferenceClass(), key);
	}

	/**
	 * @return ca.ralvivio.dossier.hibernate.EncounterType
	 * @param key
	 */
	public EncounterType get(java.lang.Integer key, Session s)
	{
		return (EncounterType) get(getReferenceClass(), key, s);
	}

	/**
	 * Load an object into the session
	 * @return ca.ralvivio.dossier.hibernate.EncounterType
	 * @param key
	 */
	public EncounterType load(java.lang.Integer key)
	{
		return (EncounterType) load(getReferenceClass(), key);
	}

	/**
	 * Load an object into the session
	 * @return ca.ralvivio.dossier.hibernate.EncounterType
	 * @param key
	 */
	public EncounterType load(java.lang.Integer key, Session s)
	{
		return (EncounterType) load(getReferenceClass(), key, s);
	}

	/**
	 * Load an object into the session
	 * @return ca.ralvivio.dossier.hibernate.EncounterType
	 * @param key
	 */
	public EncounterType loadInitialize(java.lang.Integer key, Session s)
	{
		// If load returns an uninitialized proxy, initialize loads its state through session s so
		// it remains readable after s closes.
		EncounterType obj = load(key, s);
		if (!Hibernate.isInitialized(obj))
			Hibernate.initialize(obj);
		return obj;
	}

	public java.lang.Integer save(ca.ralvivio.dossier.hibernate.EncounterType encounterType)
	{
		// super is what reaches the inherited save; the same call without it would select this
		// overload again. The identifier is cast to Integer, so another key type throws
		// ClassCastException.
		return (java.lang.Integer) super.save(encounterType);
	}

	public java.lang.Integer save(ca.ralvivio.dossier.hibernate.EncounterType encounterType, Session s)
	{
		// The (Object) cast routes to the inherited save(Object, Session).
		return (java.lang.Integer) save((Object) encounterType, s);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.EncounterType encounterType)
	{
		saveOrUpdate((Object) encounterType);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.EncounterType encounterType, Session s)
	{
		saveOrUpdate((Object) encounterType, s);
	}

	public void update(ca.ralvivio.dossier.hibernate.EncounterType encounterType)
	{
		update((Object) encounterType);
	}

	public void update(ca.ralvivio.dossier.hibernate.EncounterType encounterType, Session s)
	{
		update((Object) encounterType, s);
	}

	public void delete(Integer id)
	{
		// Two steps: load turns the id into an EncounterType, then the inherited delete removes
		// it.
		delete((Object) load(id));
	}

	public void delete(Integer id, Session s)
	{
		// Load and delete both run in session s.
		delete((Object) load(id,s), s);
	}

	public void delete(ca.ralvivio.dossier.hibernate.EncounterType encounterType)
	{
		delete((Object) encounterType);
	}

	public void delete(ca.ralvivio.dossier.hibernate.EncounterType encounterType, Session s)
	{
		delete((Object) encounterType, s);
	}

	public void refresh(ca.ralvivio.dossier.hibernate.EncounterType encounterType, Session s) {
		refresh((Object) encounterType, s);
	}
}
