/*
 * Turns the untyped persistence calls of _RootDAO into City-typed methods. Each method forwards to
 * the inherited operation and casts as needed, and by default it orders by name ascending. A
 * static accessor lazily creates one shared CityDAO. Session-taking overloads let callers run
 * several operations in one session.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.City;
import ca.ralvivio.dossier.hibernate.dao.CityDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseCityDAO extends _RootDAO {
	/**
	 * Null until the first getInstance call, then reused.
	 */
	public static CityDAO instance;

	/**
	 * Get a static instance of a DAO for this class type
	 */
	public static CityDAO getInstance() {
		if (instance == null)
			instance = new CityDAO();
		return instance;
	}

	public Class getReferenceClass() {
		return City.class;
	}

	public Order getDefaultOrder() {
		// Ascending by the name property, so city listings sort alphabetically by name.
		return Order.asc("name");
	}

	public City cast(Object object) {
		return (City) object;
	}

	public City get(Integer key) {
		return (City) get(getReferenceClass(), key);
	}

	public City get(Integer key, Session s) {
		return (City) get(getReferenceClass(), key, s);
	}

	public City load(Integer key) {
		return (City) load(getReferenceClass(), key);
	}

	public City load(Integer key, Session s) {
		return (City) load(getReferenceClass(), key, s);
	}

	public City loadInitialize(Integer key, Session s) {
		City obj = load(key, s);
		if (!Hibernate.isInitialized(obj)) {
			// Initializes a lazy proxy so the returned City can be used after its session closes.
			Hibernate.initialize(obj);
		}
		return obj;
	}

	public Integer save(City city) {
		return (Integer) super.save(city);
	}

	public Integer save(City city, Session s) {
		// The Object cast reaches the inherited save and avoids self-recursion.
		return (Integer) save((Object) city, s);
	}

	public void saveOrUpdate(City city) {
		saveOrUpdate((Object) city);
	}

	public void saveOrUpdate(City city, Session s) {
		saveOrUpdate((Object) city, s);
	}

	public void update(City city) {
		update((Object) city);
	}

	public void update(City city, Session s) {
		update((Object) city, s);
	}

	// delete functions by id
	public void delete(Integer id) {
		// Needs the loaded entity, since the inherited delete works on objects.
		delete((Object) load(id));
	}

	public void delete(Integer id, Session s) {
		delete((Object) load(id, s), s);
	}

	public void delete(City city) {
		delete((Object) city);
	}

	public void delete(City city, Session s) {
		delete((Object) city, s);
	}

	public void refresh(City city, Session s) {
		refresh((Object) city, s);
	}
}
