/*
 * Gives typed access to Field records over _RootDAO. Each inherited untyped get, load, save,
 * saveOrUpdate, update, delete and refresh is wrapped by an overload that fixes Field.class or
 * casts the argument to Object. getInstance lazily builds one FieldDAO and keeps it in the static
 * instance field, and getDefaultOrder returns null.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.dao.FieldDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseFieldDAO extends _RootDAO {

	/**
	 * Creates the FieldDAO on the first call; later calls return the stored object.
	 */
	public static FieldDAO getInstance() {
		if (instance == null) {
			instance = new FieldDAO();
		}
		return instance;
	}


	public Class getReferenceClass() {
		return ca.ralvivio.dossier.hibernate.Field.class;
	}

	public Order getDefaultOrder() {
		return null;
	}

	public ca.ralvivio.dossier.hibernate.Field cast(Object object) {
		return (ca.ralvivio.dossier.hibernate.Field) object;
	}

	public ca.ralvivio.dossier.hibernate.Field get(java.lang.Integer id) {
		return (ca.ralvivio.dossier.hibernate.Field) get(getReferenceClass(), id);
	}

	public ca.ralvivio.dossier.hibernate.Field get(java.lang.Integer id, Session s) {
		return (ca.ralvivio.dossier.hibernate.Field) get(getReferenceClass(), id, s);
	}

	public ca.ralvivio.dossier.hibernate.Field load(java.lang.Integer id) {
		return (ca.ralvivio.dossier.hibernate.Field) load(getReferenceClass(), id);
	}

	public ca.ralvivio.dossier.hibernate.Field load(java.lang.Integer id, Session s) {
		return (ca.ralvivio.dossier.hibernate.Field) load(getReferenceClass(), id, s);
	}

	public ca.ralvivio.dossier.hibernate.Field loadInitialize(java.lang.Integer id, Session s) {
		ca.ralvivio.dossier.hibernate.Field obj = load(id, s);
		// Initialize runs only for a proxy that is not yet fetched, and needs s to be open.
		if(!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.Field field) {
		 this.saveOrUpdate((Object)field);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.Field field, Session s) {
		 this.saveOrUpdate((Object)field, s);
	}

	public void update(ca.ralvivio.dossier.hibernate.Field field) {
		 // Casting to Object reaches the inherited update; dropping the cast would make this
		 // method call itself.
		 this.update((Object)field);
	}

	public void update(ca.ralvivio.dossier.hibernate.Field field, Session s) {
		 this.update((Object)field, s);
	}

	public Integer save(ca.ralvivio.dossier.hibernate.Field field) {
		 // super.save goes straight to _RootDAO; the returned key is cast to Integer.
		 return (Integer) super.save(field);
	}

	public Integer save(ca.ralvivio.dossier.hibernate.Field field, Session s) {
		 return (Integer) this.save((Object)field, s);
	}


	public void delete(java.lang.Integer id) {
		 // Loads the Field for id, then deletes it through the untyped overload.
		 this.delete((Object) this.load(id));
	}

	public void delete(java.lang.Integer id, Session s) {
		 this.delete((Object) load(id, s), s);
	}

	public void delete(ca.ralvivio.dossier.hibernate.Field field) {
		 this.delete((Object)field);
	}

	public void delete(ca.ralvivio.dossier.hibernate.Field field, Session s) {
		 this.delete((Object)field, s);
	}


	public void refresh(ca.ralvivio.dossier.hibernate.Field field, Session s) {
		// Hands the object and session to the inherited refresh.
		this.refresh((Object)field, s);
   	}

	public static FieldDAO instance;
}
