/*
 * Gives typed access to ExaminationRequestExamination records over _RootDAO. Every lookup passes
 * getReferenceClass to an inherited method and casts the result. Every write casts its argument to
 * Object so the inherited untyped overload runs. getInstance lazily creates one
 * ExaminationRequestExaminationDAO and stores it in the static instance field, which later calls
 * reuse. No default order is defined, so getDefaultOrder yields null.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.dao.ExaminationRequestExaminationDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseExaminationRequestExaminationDAO extends _RootDAO {

	/**
	 * Each Base DAO declares its own static instance, so this singleton is independent of the one
	 * held by BaseExaminationRequestDAO.
	 */
	public static ExaminationRequestExaminationDAO getInstance() {
		if (instance == null) {
			instance = new ExaminationRequestExaminationDAO();
		}
		return instance;
	}


	public Class getReferenceClass() {
		return ca.ralvivio.dossier.hibernate.ExaminationRequestExamination.class;
	}

	public Order getDefaultOrder() {
		return null;
	}

	public ca.ralvivio.dossier.hibernate.ExaminationRequestExamination cast(Object object) {
		// Throws ClassCastException if object is of another type; null passes through unchanged.
		return (ca.ralvivio.dossier.hibernate.ExaminationRequestExamination) object;
	}

	public ca.ralvivio.dossier.hibernate.ExaminationRequestExamination get(java.lang.Integer id) {
		return (ca.ralvivio.dossier.hibernate.ExaminationRequestExamination) get(getReferenceClass(), id);
	}

	public ca.ralvivio.dossier.hibernate.ExaminationRequestExamination get(java.lang.Integer id, Session s) {
		return (ca.ralvivio.dossier.hibernate.ExaminationRequestExamination) get(getReferenceClass(), id, s);
	}

	public ca.ralvivio.dossier.hibernate.ExaminationRequestExamination load(java.lang.Integer id) {
		return (ca.ralvivio.dossier.hibernate.ExaminationRequestExamination) load(getReferenceClass(), id);
	}

	public ca.ralvivio.dossier.hibernate.ExaminationRequestExamination load(java.lang.Integer id, Session s) {
		return (ca.ralvivio.dossier.hibernate.ExaminationRequestExamination) load(getReferenceClass(), id, s);
	}

	public ca.ralvivio.dossier.hibernate.ExaminationRequestExamination loadInitialize(java.lang.Integer id, Session s) {
		ca.ralvivio.dossier.hibernate.ExaminationRequestExamination obj = load(id, s);
		// Hibernate.isInitialized is true for a plain object or an already loaded proxy, so
		// initialize runs only for an unfetched proxy, and it needs s to still be open.
		if(!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.ExaminationRequestExamination examinationRequestExamination) {
		 // Without the Object cast, overload resolution would pick this same method again.
		 this.saveOrUpdate((Object)examinationRequestExamination);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.ExaminationRequestExamination examinationRequestExamination, Session s) {
		 this.saveOrUpdate((Object)examinationRequestExamination, s);
	}

	public void update(ca.ralvivio.dossier.hibernate.ExaminationRequestExamination examinationRequestExamination) {
		 this.update((Object)examinationRequestExamination);
	}

	public void update(ca.ralvivio.dossier.hibernate.ExaminationRequestExamination examinationRequestExamination, Session s) {
		 this.update((Object)examinationRequestExamination, s);
	}

	public Integer save(ca.ralvivio.dossier.hibernate.ExaminationRequestExamination examinationRequestExamination) {
		 // super.save bypasses this class's typed overloads and reaches _RootDAO directly; its key
		 // is returned as an Integer.
		 return (Integer) super.save(examinationRequestExamination);
	}

	public Integer save(ca.ralvivio.dossier.hibernate.ExaminationRequestExamination examinationRequestExamination, Session s) {
		 return (Integer) this.save((Object)examinationRequestExamination, s);
	}


	public void delete(java.lang.Integer id) {
		 this.delete((Object) this.load(id));
	}

	public void delete(java.lang.Integer id, Session s) {
		 // Both the load and the delete use session s, so the object is removed in the same
		 // session that loaded it.
		 this.delete((Object) load(id, s), s);
	}

	public void delete(ca.ralvivio.dossier.hibernate.ExaminationRequestExamination examinationRequestExamination) {
		 this.delete((Object)examinationRequestExamination);
	}

	public void delete(ca.ralvivio.dossier.hibernate.ExaminationRequestExamination examinationRequestExamination, Session s) {
		 this.delete((Object)examinationRequestExamination, s);
	}


	public void refresh(ca.ralvivio.dossier.hibernate.ExaminationRequestExamination examinationRequestExamination, Session s) {
		this.refresh((Object)examinationRequestExamination, s);
   	}

	public static ExaminationRequestExaminationDAO instance;
}
