/*
 * Typed data-access layer for MostUsed records built over _RootDAO. Lookups pass MostUsed.class
 * with an Integer key to the inherited get or load and cast the answer, and writes forward the
 * entity as an Object to the same-named inherited method. Each method also has an overload that
 * runs in a Session the caller supplies. One MostUsedDAO, created on first request, is shared
 * through a static field.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.MostUsed;
import ca.ralvivio.dossier.hibernate.dao.MostUsedDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseMostUsedDAO extends _RootDAO {
	/**
	 * Shared DAO; it remains null until getInstance is first called.
	 */
	public static MostUsedDAO instance;

	/**
	 * Return a singleton helper/DAO class for MostUseds.
	 * 
	 * @return MostUsedDAO
	 */
	public static MostUsedDAO getInstance() {
		// Creates the concrete MostUsedDAO subclass only once, on the first request.
		if (instance == null) {
			instance = new MostUsedDAO();
		}
		return instance;
	}

	public Class getReferenceClass() {
		return MostUsed.class;
	}

	public Order getDefaultOrder() {
		return null;
	}

	/**
	 * Narrows an arbitrary result to MostUsed. Any other type raises ClassCastException.
	 */
	public MostUsed cast(Object object) {
		return (MostUsed) object;
	}

	public MostUsed get(Integer key) {
		return (MostUsed) get(getReferenceClass(), key);
	}

	public MostUsed get(Integer key, Session s) {
		return (MostUsed) get(getReferenceClass(), key, s);
	}

	public MostUsed load(Integer key) {
		return (MostUsed) load(getReferenceClass(), key);
	}

	public MostUsed load(Integer key, Session s) {
		return (MostUsed) load(getReferenceClass(), key, s);
	}

	/**
	 * A proxy returned by load is initialized through session s before it is handed back, so its
	 * fields are already populated. An initialized object passes straight through.
	 */
	public MostUsed loadInitialize(Integer key, Session s) {
		MostUsed obj = load(key, s);
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}

	public Integer save(MostUsed mostUsed) {
		return (Integer) super.save(mostUsed);
	}

	public Integer save(MostUsed mostUsed, Session s) {
		return (Integer) save((Object)mostUsed, s);
	}

	public void saveOrUpdate(MostUsed mostUsed) {
		saveOrUpdate((Object)mostUsed);
	}

	public void saveOrUpdate(MostUsed mostUsed, Session s) {
		saveOrUpdate((Object)mostUsed, s);
	}

	public void update(MostUsed mostUsed) {
		update((Object)mostUsed);
	}

	public void update(MostUsed mostUsed, Session s) {
		update((Object)mostUsed, s);
	}

	/**
	 * Deleting by key loads the entity first, because the inherited delete works on objects.
	 */
	public void delete(Integer id) {
		delete((Object) load(id));
	}

	public void delete(Integer id, Session s) {
		delete((Object) load(id, s), s);
	}

	public void delete(MostUsed mostUsed) {
		delete((Object)mostUsed);
	}

	public void delete(MostUsed mostUsed, Session s) {
		delete((Object)mostUsed, s);
	}

	public void refresh(MostUsed mostUsed, Session s) {
		refresh((Object)mostUsed, s);
	}
}
