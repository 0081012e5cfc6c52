/*
 * Exposes Citizenship-typed lookup, save, update, delete and refresh calls that forward to the
 * inherited _RootDAO methods. Unlike the DAOs that return no ordering, it supplies an ascending
 * sort on the name property as its default order. Every forwarding call casts either its argument
 * or the result, because the inherited methods work on Object. Overloads that take a Session run
 * in the caller's session, and the others use the default path of the base class.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.Citizenship;
import ca.ralvivio.dossier.hibernate.dao.CitizenshipDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseCitizenshipDAO extends _RootDAO {
	/**
	 * Lazily created shared instance; getInstance fills it on first use.
	 */
	public static CitizenshipDAO instance;

	/**
	 * Get a static instance of a DAO for this class type
	 */
	public static CitizenshipDAO getInstance() {
		if (instance == null)
			instance = new CitizenshipDAO();
		return instance;
	}

	public Class getReferenceClass() {
		return Citizenship.class;
	}

	public Order getDefaultOrder() {
		// Criteria ordering ascending by the entity's name property, for example Argentina before
		// Brazil.
		return Order.asc("name");
	}

	public Citizenship cast(Object object) {
		return (Citizenship) object;
	}

	public Citizenship get(Integer key) {
		return (Citizenship) get(getReferenceClass(), key);
	}

	public Citizenship get(Integer key, Session s) {
		return (Citizenship) get(getReferenceClass(), key, s);
	}

	public Citizenship load(Integer key) {
		return (Citizenship) load(getReferenceClass(), key);
	}

	public Citizenship load(Integer key, Session s) {
		// Identical to the one-argument load except that it runs in the given session.
		return (Citizenship) load(getReferenceClass(), key, s);
	}

	public Citizenship loadInitialize(Integer key, Session s) {
		Citizenship obj = load(key, s);
		// Skips the fetch when the object is already initialized; otherwise it loads the proxy's
		// state now.
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}

	public Integer save(Citizenship citizenship) {
		// Calling super.save directly avoids binding back to this Citizenship overload.
		return (Integer) super.save(citizenship);
	}

	public Integer save(Citizenship citizenship, Session s) {
		return (Integer) save((Object) citizenship, s);
	}

	public void saveOrUpdate(Citizenship citizenship) {
		saveOrUpdate((Object) citizenship);
	}

	public void saveOrUpdate(Citizenship citizenship, Session s) {
		saveOrUpdate((Object) citizenship, s);
	}

	public void update(Citizenship citizenship) {
		update((Object) citizenship);
	}

	public void update(Citizenship citizenship, Session s) {
		update((Object) citizenship, s);
	}

	// delete functions by id
	public void delete(Integer id) {
		// Loads by key first because the inherited delete expects an entity.
		delete((Object) load(id));
	}

	public void delete(Integer id, Session s) {
		delete((Object) load(id, s), s);
	}

	public void delete(Citizenship citizenship) {
		delete((Object) citizenship);
	}

	public void delete(Citizenship citizenship, Session s) {
		delete((Object) citizenship, s);
	}

	public void refresh(Citizenship citizenship, Session s) {
		// Refresh has only a session form; the cast to Object routes it to the inherited refresh.
		refresh((Object) citizenship, s);
	}
}
