/*
 * Gives typed access to FamilyHistory records over _RootDAO. Each method fixes the entity class,
 * or casts its argument to Object, and forwards to an inherited untyped overload, casting results
 * back to FamilyHistory and keys to Integer. getInstance builds one FamilyHistoryDAO on first use
 * and keeps it in the static instance field. getDefaultOrder returns null, so no default sort is
 * defined.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.dao.FamilyHistoryDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseFamilyHistoryDAO extends _RootDAO {

	/**
	 * Lazily creates the subclass instance; every later call returns it unchanged.
	 */
	public static FamilyHistoryDAO getInstance() {
		if (instance == null) {
			instance = new FamilyHistoryDAO();
		}
		return instance;
	}


	public Class getReferenceClass() {
		return ca.ralvivio.dossier.hibernate.FamilyHistory.class;
	}

	public Order getDefaultOrder() {
		return null;
	}

	public ca.ralvivio.dossier.hibernate.FamilyHistory cast(Object object) {
		return (ca.ralvivio.dossier.hibernate.FamilyHistory) object;
	}

	public ca.ralvivio.dossier.hibernate.FamilyHistory get(java.lang.Integer id) {
		// getReferenceClass supplies FamilyHistory.class, so the inherited get receives the entity
		// class along with id.
		return (ca.ralvivio.dossier.hibernate.FamilyHistory) get(getReferenceClass(), id);
	}

	public ca.ralvivio.dossier.hibernate.FamilyHistory get(java.lang.Integer id, Session s) {
		return (ca.ralvivio.dossier.hibernate.FamilyHistory) get(getReferenceClass(), id, s);
	}

	public ca.ralvivio.dossier.hibernate.FamilyHistory load(java.lang.Integer id) {
		return (ca.ralvivio.dossier.hibernate.FamilyHistory) load(getReferenceClass(), id);
	}

	public ca.ralvivio.dossier.hibernate.FamilyHistory load(java.lang.Integer id, Session s) {
		return (ca.ralvivio.dossier.hibernate.FamilyHistory) load(getReferenceClass(), id, s);
	}

	public ca.ralvivio.dossier.hibernate.FamilyHistory loadInitialize(java.lang.Integer id, Session s) {
		ca.ralvivio.dossier.hibernate.FamilyHistory obj = load(id, s);
		// isInitialized is false only for a proxy not yet fetched, so an already loaded object
		// skips initialize.
		if(!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.FamilyHistory familyHistory) {
		 this.saveOrUpdate((Object)familyHistory);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.FamilyHistory familyHistory, Session s) {
		 this.saveOrUpdate((Object)familyHistory, s);
	}

	public void update(ca.ralvivio.dossier.hibernate.FamilyHistory familyHistory) {
		 this.update((Object)familyHistory);
	}

	public void update(ca.ralvivio.dossier.hibernate.FamilyHistory familyHistory, Session s) {
		 this.update((Object)familyHistory, s);
	}

	public Integer save(ca.ralvivio.dossier.hibernate.FamilyHistory familyHistory) {
		 // A non-Integer generated identifier makes this cast throw ClassCastException.
		 return (Integer) super.save(familyHistory);
	}

	public Integer save(ca.ralvivio.dossier.hibernate.FamilyHistory familyHistory, Session s) {
		 return (Integer) this.save((Object)familyHistory, s);
	}


	public void delete(java.lang.Integer id) {
		 // Turns the id into an entity via load before handing it to the inherited delete.
		 this.delete((Object) this.load(id));
	}

	public void delete(java.lang.Integer id, Session s) {
		 this.delete((Object) load(id, s), s);
	}

	public void delete(ca.ralvivio.dossier.hibernate.FamilyHistory familyHistory) {
		 // Casting to Object reaches the inherited delete instead of this overload calling itself.
		 this.delete((Object)familyHistory);
	}

	public void delete(ca.ralvivio.dossier.hibernate.FamilyHistory familyHistory, Session s) {
		 this.delete((Object)familyHistory, s);
	}


	public void refresh(ca.ralvivio.dossier.hibernate.FamilyHistory familyHistory, Session s) {
		this.refresh((Object)familyHistory, s);
   	}

	public static FamilyHistoryDAO instance;
}
