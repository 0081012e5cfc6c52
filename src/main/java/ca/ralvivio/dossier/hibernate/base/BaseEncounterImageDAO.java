/*
 * Typed data access for EncounterImage, built on the Object-based helpers inherited from _RootDAO.
 * Most methods hand the entity to the matching inherited helper and cast the result back to
 * EncounterImage or Integer. Lookups also pass getReferenceClass() so the helper knows which
 * mapped class the key belongs to. Overloads taking a Session run against the caller's session,
 * and the others leave the session to the inherited helpers. One shared EncounterImageDAO comes
 * from getInstance.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.EncounterImage;
import ca.ralvivio.dossier.hibernate.dao.EncounterImageDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseEncounterImageDAO extends _RootDAO {
	// Constructor

	public BaseEncounterImageDAO() {
	}

	/**
	 * Shared instance slot for this DAO; being public, it can also be assigned from outside, and
	 * getInstance returns whatever it holds once it is non-null.
	 */
	public static EncounterImageDAO instance;

	/**
	 * Return a singleton support instance
	 * @return EncounterImageDAO
	 */
	public static EncounterImageDAO getInstance() {
		// Built on the first call only; every later call returns that same object.
		if (instance == null) {
			instance = new EncounterImageDAO();
		}
		return instance;
	}

	public Class getReferenceClass() {
		// Every get and load below passes this class along with the key.
		return ca.ralvivio.dossier.hibernate.EncounterImage.class;
	}

	/**
	 * Cast the object as a ca.ralvivio.dossier.hibernate.EncounterImage
	 */
	public EncounterImage cast(Object object) {
		return (EncounterImage) object;
	}

	public Order getDefaultOrder() {
		// Sorts ascending on the name property.
		return Order.asc("name");
	}

	/**
	 * @return ca.ralvivio.dossier.hibernate.EncounterImage
	 * @param key
	 */
	public EncounterImage get(java.lang.Integer key)
	{
		return (EncounterImage) get(getReferenceClass(), key);
	}

	/**
	 * @return ca.ralvivio.dossier.hibernate.EncounterImage
	 * @param key
	 */
	public EncounterImage get(java.lang.Integer key, Session s)
	{
		return (EncounterImage) get(getReferenceClass(), key, s);
	}

	/**
	 * Load an object into the session
	 * @return ca.ralvivio.dossier.hibernate.EncounterImage
	 * @param key
	 */
	public EncounterImage load(java.lang.Integer key)
	{
		return (EncounterImage) load(getReferenceClass(), key);
	}

	/**
	 * Load an object into the session
	 * @return ca.ralvivio.dossier.hibernate.EncounterImage
	 * @param key
	 */
	public EncounterImage load(java.lang.Integer key, Session s)
	{
		return (EncounterImage) load(getReferenceClass(), key, s);
	}

	/**
	 * Load an object into the session
	 * @return ca.ralvivio.dossier.hibernate.EncounterImage
	 * @param key
	 */
	public EncounterImage loadInitialize(java.lang.Integer key, Session s)
	{
		// If load hands back an uninitialized proxy, Hibernate.initialize fetches its state
		// through session s so its fields can be read after that session closes.
		EncounterImage obj = load(key, s);
		if (!Hibernate.isInitialized(obj))
			Hibernate.initialize(obj);
		return obj;
	}

	public java.lang.Integer save(ca.ralvivio.dossier.hibernate.EncounterImage encounterImage)
	{
		// super is required: an unqualified save(encounterImage) would resolve to this same
		// overload and recurse, and the returned identifier must be an Integer or the cast throws
		// ClassCastException.
		return (java.lang.Integer) super.save(encounterImage);
	}

	public java.lang.Integer save(ca.ralvivio.dossier.hibernate.EncounterImage encounterImage, Session s)
	{
		// The (Object) cast picks the inherited save(Object, Session) rather than this typed
		// overload.
		return (java.lang.Integer) save((Object) encounterImage, s);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.EncounterImage encounterImage)
	{
		saveOrUpdate((Object) encounterImage);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.EncounterImage encounterImage, Session s)
	{
		saveOrUpdate((Object) encounterImage, s);
	}

	public void update(ca.ralvivio.dossier.hibernate.EncounterImage encounterImage)
	{
		update((Object) encounterImage);
	}

	public void update(ca.ralvivio.dossier.hibernate.EncounterImage encounterImage, Session s)
	{
		update((Object) encounterImage, s);
	}

	public void delete(Integer id)
	{
		// Deleting by id takes two steps: load turns the key into an EncounterImage, then that
		// object goes to the inherited delete.
		delete((Object) load(id));
	}

	public void delete(Integer id, Session s)
	{
		// Both the load and the delete use session s, so the object removed is the one that
		// session loaded.
		delete((Object) load(id,s), s);
	}

	public void delete(ca.ralvivio.dossier.hibernate.EncounterImage encounterImage)
	{
		delete((Object) encounterImage);
	}

	public void delete(ca.ralvivio.dossier.hibernate.EncounterImage encounterImage, Session s)
	{
		delete((Object) encounterImage, s);
	}

	public void refresh(ca.ralvivio.dossier.hibernate.EncounterImage encounterImage, Session s) {
		refresh((Object) encounterImage, s);
	}
}
