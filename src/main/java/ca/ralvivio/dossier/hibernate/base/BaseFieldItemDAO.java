/*
 * Typed data access for FieldItem records, layered over the generic persistence operations
 * inherited from _RootDAO. Reads pass getReferenceClass() and an Integer key to the inherited get
 * or load, then cast the result to FieldItem. Writes and deletes upcast their argument to Object,
 * which makes Java pick the inherited untyped overload. Each operation has one form that takes a
 * caller-supplied Session and one that does not, and getInstance hands out one shared helper.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.dao.FieldItemDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseFieldItemDAO extends ca.ralvivio.dossier.hibernate.dao._RootDAO {

	/**
	 * Holds the object getInstance returns; because it is public, assigning it directly changes
	 * what every later getInstance call returns.
	 */
	public static FieldItemDAO instance;

	/**
	 * Return a singleton helper/DAO
	 */
	public static FieldItemDAO getInstance () {
		// Built on the first call and reused afterwards; the concrete FieldItemDAO subclass is
		// created because this class is abstract.
		if (null == instance) instance = new FieldItemDAO();
		return instance;
	}

	public Class getReferenceClass () {
		return ca.ralvivio.dossier.hibernate.FieldItem.class;
	}

	public Order getDefaultOrder () {
		// Null here means this DAO supplies no default sort order.
		return null;
	}

	public ca.ralvivio.dossier.hibernate.FieldItem cast (Object object) {
		return (ca.ralvivio.dossier.hibernate.FieldItem) object;
	}

	public ca.ralvivio.dossier.hibernate.FieldItem get(Integer key) {
		return (ca.ralvivio.dossier.hibernate.FieldItem) get(getReferenceClass(), key);
	}

	public ca.ralvivio.dossier.hibernate.FieldItem get(Integer key, Session s) {
		return (ca.ralvivio.dossier.hibernate.FieldItem) get(getReferenceClass(), key, s);
	}

	public ca.ralvivio.dossier.hibernate.FieldItem load(Integer key) {
		return (ca.ralvivio.dossier.hibernate.FieldItem) load(getReferenceClass(), key);
	}

	public ca.ralvivio.dossier.hibernate.FieldItem load(Integer key, Session s) {
		return (ca.ralvivio.dossier.hibernate.FieldItem) load(getReferenceClass(), key, s);
	}

	public ca.ralvivio.dossier.hibernate.FieldItem loadInitialize(Integer key, Session s) {
		ca.ralvivio.dossier.hibernate.FieldItem obj = load(key, s);
		// load may return an unfilled proxy; initializing it now, while session s is open, fills
		// its state so it can still be read after the session closes.
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}

	public Integer save(ca.ralvivio.dossier.hibernate.FieldItem fieldItem) {
		return (Integer) super.save(fieldItem);
	}

	public Integer save(ca.ralvivio.dossier.hibernate.FieldItem fieldItem, Session s) {
		return (Integer) save((Object) fieldItem, s);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.FieldItem fieldItem) {
		saveOrUpdate((Object) fieldItem);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.FieldItem fieldItem, Session s) {
		saveOrUpdate((Object) fieldItem, s);
	}

	public void update(ca.ralvivio.dossier.hibernate.FieldItem fieldItem) {
		update((Object) fieldItem);
	}

	public void update(ca.ralvivio.dossier.hibernate.FieldItem fieldItem, Session s) {
		update((Object) fieldItem, s);
	}

	public void delete(Integer id) {
		delete((Object) load(id));
	}

	public void delete(Integer id, Session s) {
		delete((Object) load(id, s), s);
	}

	public void delete(ca.ralvivio.dossier.hibernate.FieldItem fieldItem) {
		delete((Object) fieldItem);
	}

	public void delete(ca.ralvivio.dossier.hibernate.FieldItem fieldItem, Session s) {
		delete((Object) fieldItem, s);
	}

	public void refresh(ca.ralvivio.dossier.hibernate.FieldItem fieldItem, Session s) {
		refresh((Object) fieldItem, s);
	}

}
