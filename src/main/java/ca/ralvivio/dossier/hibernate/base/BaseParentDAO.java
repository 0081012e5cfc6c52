/*
 * Typed persistence helper for Parent entities layered on _RootDAO. Lookup methods give the
 * inherited get or load the Parent class and an Integer key, then cast the result. Write methods
 * forward the Parent as an Object to the matching inherited call. Each method has a variant that
 * takes a caller-managed Session. One ParentDAO instance is created on demand and shared through a
 * static field.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.Parent;
import ca.ralvivio.dossier.hibernate.dao.ParentDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseParentDAO extends _RootDAO {
	/**
	 * Holds the single ParentDAO. It stays null until getInstance creates it.
	 */
	public static ParentDAO instance;

	/**
	 * Return a singleton helper/DAO class for Parents.
	 * @return ParentDAO
	 */
	public static ParentDAO getInstance() {
		// Lazily builds the ParentDAO subclass on the first call and returns the stored one
		// afterwards.
		if (instance == null) {
			instance = new ParentDAO();
		}
		return instance;
	}

	public Class getReferenceClass() {
		return Parent.class;
	}

	public Order getDefaultOrder() {
		return null;
	}

	/**
	 * Narrows an Object to Parent; passing anything else raises ClassCastException.
	 */
	public Parent cast(Object object) {
		return (Parent) object;
	}


	public Parent get(Integer key) {
		return (Parent) get(getReferenceClass(), key);
	}

	public Parent get(Integer key, Session s) {
		return (Parent) get(getReferenceClass(), key, s);
	}

	public Parent load(Integer key) {
		return (Parent) load(getReferenceClass(), key);
	}

	public Parent load(Integer key, Session s) {
		return (Parent) load(getReferenceClass(), key, s);
	}
	
	/**
	 * When the loaded object is an uninitialized proxy, its data is fetched through session s
	 * before the object is returned.
	 */
	public Parent loadInitialize(Integer key, Session s) {
		Parent obj = load(key, s); 
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}


	public Integer save(Parent parent) {
		return (Integer) super.save(parent);
	}

	public Integer save(Parent parent, Session s) {
		return (Integer) save((Object)parent, s);
	}

	public void saveOrUpdate(Parent parent) {
		saveOrUpdate((Object)parent);
	}

	public void saveOrUpdate(Parent parent, Session s) {
		saveOrUpdate((Object)parent, s);
	}

	public void update(Parent parent) {
		update((Object)parent);
	}

	public void update(Parent parent, Session s) {
		update((Object)parent, s);
	}

	public void delete(Integer id) {
		delete((Object) load(id));
	}

	/**
	 * Loading and deleting happen in the same session s, so the entity deleted is the one that
	 * session loaded.
	 */
	public void delete(Integer id, Session s) {
		delete((Object) load(id, s), s);
	}

	public void delete(Parent parent) {
		delete((Object)parent);
	}

	public void delete(Parent parent, Session s) {
		delete((Object)parent, s);
	}
	
	public void refresh(Parent parent, Session s) {
		refresh((Object)parent, s);
	}
	

}
