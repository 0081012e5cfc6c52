/*
 * Wraps the generic operations of _RootDAO so that callers read, store and remove BodyTemperature
 * entities without casting. Lookups pass getReferenceClass and an Integer key to the inherited get
 * or load and cast the result. Writes cast the entity to Object so that the inherited overload
 * runs. A lazily created static instance serves as the usual entry point. Each method also has a
 * form that takes an explicit Session, which lets a caller group several steps in one session.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.BodyTemperature;
import ca.ralvivio.dossier.hibernate.dao.BodyTemperatureDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseBodyTemperatureDAO extends _RootDAO {
	/**
	 * Created on demand by getInstance; it stays null until the first call.
	 */
	public static BodyTemperatureDAO instance;

	/**
	 * Get a static instance of a DAO for this class type
	 */
	public static BodyTemperatureDAO getInstance() {
		if (instance == null)
			instance = new BodyTemperatureDAO();
		return instance;
	}

	public Class getReferenceClass() {
		return BodyTemperature.class;
	}

	public Order getDefaultOrder() {
		// Null means this DAO supplies no default ordering.
		return null;
	}

	public BodyTemperature cast(Object object) {
		return (BodyTemperature) object;
	}

	public BodyTemperature get(Integer key) {
		// The key type is Integer, matching the identifier type that save returns.
		return (BodyTemperature) get(getReferenceClass(), key);
	}

	public BodyTemperature get(Integer key, Session s) {
		return (BodyTemperature) get(getReferenceClass(), key, s);
	}

	public BodyTemperature load(Integer key) {
		return (BodyTemperature) load(getReferenceClass(), key);
	}

	public BodyTemperature load(Integer key, Session s) {
		return (BodyTemperature) load(getReferenceClass(), key, s);
	}

	public BodyTemperature loadInitialize(Integer key, Session s) {
		BodyTemperature obj = load(key, s);
		// Forces a proxy from load to fetch its data now, while the given session can still reach
		// the database.
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}

	public Integer save(BodyTemperature bodyTemperature) {
		return (Integer) super.save(bodyTemperature);
	}

	public Integer save(BodyTemperature bodyTemperature, Session s) {
		// The cast to Object makes Java pick the inherited save(Object, Session); without it, this
		// call would resolve to this same method.
		return (Integer) save((Object) bodyTemperature, s);
	}

	public void saveOrUpdate(BodyTemperature bodyTemperature) {
		saveOrUpdate((Object) bodyTemperature);
	}

	public void saveOrUpdate(BodyTemperature bodyTemperature, Session s) {
		saveOrUpdate((Object) bodyTemperature, s);
	}

	public void update(BodyTemperature bodyTemperature) {
		update((Object) bodyTemperature);
	}

	public void update(BodyTemperature bodyTemperature, Session s) {
		update((Object) bodyTemperature, s);
	}

	// delete functions by id
	public void delete(Integer id) {
		// Load comes first because the inherited delete needs the entity object, not just its key.
		delete((Object) load(id));
	}

	public void delete(Integer id, Session s) {
		// Both steps use the caller's session, so the entity being deleted belongs to that
		// session.
		delete((Object) load(id, s), s);
	}

	public void delete(BodyTemperature bodyTemperature) {
		delete((Object) bodyTemperature);
	}

	public void delete(BodyTemperature bodyTemperature, Session s) {
		delete((Object) bodyTemperature, s);
	}

	public void refresh(BodyTemperature bodyTemperature, Session s) {
		refresh((Object) bodyTemperature, s);
	}
}
