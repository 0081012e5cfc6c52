/*
 * Typed data access for FieldName records, built on the generic operations of _RootDAO. Lookups
 * hand getReferenceClass() and an Integer key to the inherited get or load and cast the answer to
 * FieldName. Saves, updates, deletes and refreshes upcast to Object so the inherited untyped
 * method runs instead of the same typed one. Every operation also has a variant that works in a
 * Session the caller supplies. The default order is an ascending sort on name.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.dao.FieldNameDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseFieldNameDAO extends ca.ralvivio.dossier.hibernate.dao._RootDAO {

	public static FieldNameDAO instance;

	/**
	 * Return a singleton helper/DAO
	 */
	public static FieldNameDAO getInstance () {
		if (null == instance) instance = new FieldNameDAO();
		return instance;
	}

	public Class getReferenceClass () {
		return ca.ralvivio.dossier.hibernate.FieldName.class;
	}

	public Order getDefaultOrder () {
		// Sorts ascending on the name property, so a FieldName called "Age" comes before one
		// called "Zip".
		return Order.asc("name");
	}

	public ca.ralvivio.dossier.hibernate.FieldName cast (Object object) {
		// A null argument passes through the cast unchanged; any object that is not a FieldName
		// throws ClassCastException.
		return (ca.ralvivio.dossier.hibernate.FieldName) object;
	}

	public ca.ralvivio.dossier.hibernate.FieldName get(Integer key) {
		return (ca.ralvivio.dossier.hibernate.FieldName) get(getReferenceClass(), key);
	}

	public ca.ralvivio.dossier.hibernate.FieldName get(Integer key, Session s) {
		return (ca.ralvivio.dossier.hibernate.FieldName) get(getReferenceClass(), key, s);
	}

	public ca.ralvivio.dossier.hibernate.FieldName load(Integer key) {
		return (ca.ralvivio.dossier.hibernate.FieldName) load(getReferenceClass(), key);
	}

	public ca.ralvivio.dossier.hibernate.FieldName load(Integer key, Session s) {
		return (ca.ralvivio.dossier.hibernate.FieldName) load(getReferenceClass(), key, s);
	}

	public ca.ralvivio.dossier.hibernate.FieldName loadInitialize(Integer key, Session s) {
		ca.ralvivio.dossier.hibernate.FieldName obj = load(key, s);
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}

	public Integer save(ca.ralvivio.dossier.hibernate.FieldName fieldName) {
		// The super call reaches the inherited Object overload, whereas a plain save(fieldName)
		// would resolve to this same method and recurse. The Integer cast assumes the identifier
		// returned is an Integer and throws ClassCastException if it is not.
		return (Integer) super.save(fieldName);
	}

	public Integer save(ca.ralvivio.dossier.hibernate.FieldName fieldName, Session s) {
		return (Integer) save((Object) fieldName, s);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.FieldName fieldName) {
		saveOrUpdate((Object) fieldName);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.FieldName fieldName, Session s) {
		saveOrUpdate((Object) fieldName, s);
	}

	public void update(ca.ralvivio.dossier.hibernate.FieldName fieldName) {
		update((Object) fieldName);
	}

	public void update(ca.ralvivio.dossier.hibernate.FieldName fieldName, Session s) {
		update((Object) fieldName, s);
	}

	public void delete(Integer id) {
		delete((Object) load(id));
	}

	public void delete(Integer id, Session s) {
		delete((Object) load(id, s), s);
	}

	public void delete(ca.ralvivio.dossier.hibernate.FieldName fieldName) {
		delete((Object) fieldName);
	}

	public void delete(ca.ralvivio.dossier.hibernate.FieldName fieldName, Session s) {
		delete((Object) fieldName, s);
	}

	public void refresh(ca.ralvivio.dossier.hibernate.FieldName fieldName, Session s) {
		refresh((Object) fieldName, s);
	}

}
