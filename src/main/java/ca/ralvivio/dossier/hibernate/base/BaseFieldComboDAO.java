/*
 * Gives typed access to FieldCombo records over _RootDAO. Lookups pass getReferenceClass to
 * inherited methods and cast the result, and writes cast their argument to Object to reach the
 * inherited untyped overloads. getInstance lazily creates one FieldComboDAO, stored in the static
 * instance field. No default ordering is set.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.dao.FieldComboDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseFieldComboDAO extends _RootDAO {

	/**
	 * Shared singleton accessor: built once on first use and then returned unchanged unless
	 * instance is reassigned.
	 */
	public static FieldComboDAO getInstance() {
		if (instance == null) {
			instance = new FieldComboDAO();
		}
		return instance;
	}


	public Class getReferenceClass() {
		return ca.ralvivio.dossier.hibernate.FieldCombo.class;
	}

	public Order getDefaultOrder() {
		return null;
	}

	public ca.ralvivio.dossier.hibernate.FieldCombo cast(Object object) {
		return (ca.ralvivio.dossier.hibernate.FieldCombo) object;
	}

	public ca.ralvivio.dossier.hibernate.FieldCombo get(java.lang.Integer id) {
		// Uses getReferenceClass so the lookup targets FieldCombo, then casts the result back to
		// FieldCombo.
		return (ca.ralvivio.dossier.hibernate.FieldCombo) get(getReferenceClass(), id);
	}

	public ca.ralvivio.dossier.hibernate.FieldCombo get(java.lang.Integer id, Session s) {
		return (ca.ralvivio.dossier.hibernate.FieldCombo) get(getReferenceClass(), id, s);
	}

	public ca.ralvivio.dossier.hibernate.FieldCombo load(java.lang.Integer id) {
		return (ca.ralvivio.dossier.hibernate.FieldCombo) load(getReferenceClass(), id);
	}

	public ca.ralvivio.dossier.hibernate.FieldCombo load(java.lang.Integer id, Session s) {
		return (ca.ralvivio.dossier.hibernate.FieldCombo) load(getReferenceClass(), id, s);
	}

	public ca.ralvivio.dossier.hibernate.FieldCombo loadInitialize(java.lang.Integer id, Session s) {
		ca.ralvivio.dossier.hibernate.FieldCombo obj = load(id, s);
		// An already loaded object skips initialize; only an unfetched proxy is loaded, and only
		// while s is open.
		if(!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.FieldCombo fieldCombo) {
		 this.saveOrUpdate((Object)fieldCombo);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.FieldCombo fieldCombo, Session s) {
		 // The Object cast selects the inherited saveOrUpdate overload with the caller's session
		 // instead of recursing here.
		 this.saveOrUpdate((Object)fieldCombo, s);
	}

	public void update(ca.ralvivio.dossier.hibernate.FieldCombo fieldCombo) {
		 this.update((Object)fieldCombo);
	}

	public void update(ca.ralvivio.dossier.hibernate.FieldCombo fieldCombo, Session s) {
		 this.update((Object)fieldCombo, s);
	}

	public Integer save(ca.ralvivio.dossier.hibernate.FieldCombo fieldCombo) {
		 return (Integer) super.save(fieldCombo);
	}

	public Integer save(ca.ralvivio.dossier.hibernate.FieldCombo fieldCombo, Session s) {
		 // Returns the new identifier as Integer, matching the Integer ids used by get, load and
		 // delete.
		 return (Integer) this.save((Object)fieldCombo, s);
	}


	public void delete(java.lang.Integer id) {
		 this.delete((Object) this.load(id));
	}

	public void delete(java.lang.Integer id, Session s) {
		 this.delete((Object) load(id, s), s);
	}

	public void delete(ca.ralvivio.dossier.hibernate.FieldCombo fieldCombo) {
		 // Forwards to the inherited delete; the cast stops overload resolution from choosing this
		 // method again.
		 this.delete((Object)fieldCombo);
	}

	public void delete(ca.ralvivio.dossier.hibernate.FieldCombo fieldCombo, Session s) {
		 this.delete((Object)fieldCombo, s);
	}


	public void refresh(ca.ralvivio.dossier.hibernate.FieldCombo fieldCombo, Session s) {
		this.refresh((Object)fieldCombo, s);
   	}

	public static FieldComboDAO instance;
}
