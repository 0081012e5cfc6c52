/*
 * Gives typed access to BloodPressure records on top of the untyped persistence methods inherited
 * from _RootDAO. Each method either casts its argument to Object to reach the inherited operation,
 * or casts the inherited result back to BloodPressure, so all storage work happens in the base
 * class. Every operation comes in two forms: one uses the default path, and one takes a caller's
 * Hibernate Session so that several calls can share one session. Keys are Integer, which is why
 * both save methods cast the generated identifier to Integer.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.BloodPressure;
import ca.ralvivio.dossier.hibernate.dao.BloodPressureDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseBloodPressureDAO extends _RootDAO {
	/**
	 * Shared DAO that stays null until the first getInstance call creates it; later calls return
	 * the same object.
	 */
	public static BloodPressureDAO instance;

	/**
	 * Get a static instance of a DAO for this class type
	 */
	public static BloodPressureDAO getInstance() {
		if (instance == null)
			instance = new BloodPressureDAO();
		return instance;
	}

	public Class getReferenceClass() {
		return BloodPressure.class;
	}

	public Order getDefaultOrder() {
		// No default sort is supplied for blood pressure records.
		return null;
	}

	public BloodPressure cast(Object object) {
		return (BloodPressure) object;
	}

	public BloodPressure get(Integer key) {
		return (BloodPressure) get(getReferenceClass(), key);
	}

	public BloodPressure get(Integer key, Session s) {
		return (BloodPressure) get(getReferenceClass(), key, s);
	}

	public BloodPressure load(Integer key) {
		return (BloodPressure) load(getReferenceClass(), key);
	}

	public BloodPressure load(Integer key, Session s) {
		return (BloodPressure) load(getReferenceClass(), key, s);
	}

	public BloodPressure loadInitialize(Integer key, Session s) {
		BloodPressure obj = load(key, s);
		// The object from load may be an uninitialized Hibernate proxy; initializing it while the
		// session is open fetches its state so its fields can be read afterwards.
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}

	public Integer save(BloodPressure bloodPressure) {
		// The super prefix selects the inherited save; an unqualified save(bloodPressure) would
		// bind to this method and recurse.
		return (Integer) super.save(bloodPressure);
	}

	public Integer save(BloodPressure bloodPressure, Session s) {
		return (Integer) save((Object) bloodPressure, s);
	}

	public void saveOrUpdate(BloodPressure bloodPressure) {
		saveOrUpdate((Object) bloodPressure);
	}

	public void saveOrUpdate(BloodPressure bloodPressure, Session s) {
		saveOrUpdate((Object) bloodPressure, s);
	}

	public void update(BloodPressure bloodPressure) {
		update((Object) bloodPressure);
	}

	public void update(BloodPressure bloodPressure, Session s) {
		update((Object) bloodPressure, s);
	}

	// delete functions by id
	public void delete(Integer id) {
		// Deleting by key loads the entity first, because the inherited delete takes an object
		// rather than an identifier.
		delete((Object) load(id));
	}

	public void delete(Integer id, Session s) {
		// The load and the delete run in the same caller-supplied session.
		delete((Object) load(id, s), s);
	}

	public void delete(BloodPressure bloodPressure) {
		delete((Object) bloodPressure);
	}

	public void delete(BloodPressure bloodPressure, Session s) {
		delete((Object) bloodPressure, s);
	}

	public void refresh(BloodPressure bloodPressure, Session s) {
		refresh((Object) bloodPressure, s);
	}
}
