/*
 * Typed data access for FieldText records, delegating to the generic persistence methods of
 * _RootDAO. Lookup methods combine getReferenceClass() with an Integer key and cast the inherited
 * result to FieldText. Mutating methods upcast to Object so the inherited untyped overload runs.
 * Session-taking variants let a caller group several calls in one Session, and getInstance
 * supplies one shared helper.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.dao.FieldTextDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseFieldTextDAO extends ca.ralvivio.dossier.hibernate.dao._RootDAO {

	public static FieldTextDAO instance;

	/**
	 * Return a singleton helper/DAO
	 */
	public static FieldTextDAO getInstance () {
		// First call builds a concrete FieldTextDAO, and later calls return the stored object.
		if (null == instance) instance = new FieldTextDAO();
		return instance;
	}

	public Class getReferenceClass () {
		return ca.ralvivio.dossier.hibernate.FieldText.class;
	}

	public Order getDefaultOrder () {
		return null;
	}

	public ca.ralvivio.dossier.hibernate.FieldText cast (Object object) {
		// Narrows an untyped result to FieldText; null stays null, and any other type throws
		// ClassCastException.
		return (ca.ralvivio.dossier.hibernate.FieldText) object;
	}

	public ca.ralvivio.dossier.hibernate.FieldText get(Integer key) {
		return (ca.ralvivio.dossier.hibernate.FieldText) get(getReferenceClass(), key);
	}

	public ca.ralvivio.dossier.hibernate.FieldText get(Integer key, Session s) {
		return (ca.ralvivio.dossier.hibernate.FieldText) get(getReferenceClass(), key, s);
	}

	public ca.ralvivio.dossier.hibernate.FieldText load(Integer key) {
		return (ca.ralvivio.dossier.hibernate.FieldText) load(getReferenceClass(), key);
	}

	public ca.ralvivio.dossier.hibernate.FieldText load(Integer key, Session s) {
		return (ca.ralvivio.dossier.hibernate.FieldText) load(getReferenceClass(), key, s);
	}

	public ca.ralvivio.dossier.hibernate.FieldText loadInitialize(Integer key, Session s) {
		ca.ralvivio.dossier.hibernate.FieldText obj = load(key, s);
		if (!Hibernate.isInitialized(obj)) {
			// initialize runs only when isInitialized reports an unfilled proxy, forcing its state
			// to load inside session s before the object is returned.
			Hibernate.initialize(obj);
		}
		return obj;
	}

	public Integer save(ca.ralvivio.dossier.hibernate.FieldText fieldText) {
		// super.save reaches the inherited Object version; the returned identifier is cast to
		// Integer, so a non-Integer identifier throws ClassCastException.
		return (Integer) super.save(fieldText);
	}

	public Integer save(ca.ralvivio.dossier.hibernate.FieldText fieldText, Session s) {
		return (Integer) save((Object) fieldText, s);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.FieldText fieldText) {
		saveOrUpdate((Object) fieldText);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.FieldText fieldText, Session s) {
		saveOrUpdate((Object) fieldText, s);
	}

	public void update(ca.ralvivio.dossier.hibernate.FieldText fieldText) {
		update((Object) fieldText);
	}

	public void update(ca.ralvivio.dossier.hibernate.FieldText fieldText, Session s) {
		update((Object) fieldText, s);
	}

	public void delete(Integer id) {
		delete((Object) load(id));
	}

	public void delete(Integer id, Session s) {
		delete((Object) load(id, s), s);
	}

	public void delete(ca.ralvivio.dossier.hibernate.FieldText fieldText) {
		delete((Object) fieldText);
	}

	public void delete(ca.ralvivio.dossier.hibernate.FieldText fieldText, Session s) {
		delete((Object) fieldText, s);
	}

	public void refresh(ca.ralvivio.dossier.hibernate.FieldText fieldText, Session s) {
		refresh((Object) fieldText, s);
	}

}
