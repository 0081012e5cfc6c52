/*
 * Gives typed access to ExaminationType records through _RootDAO. Lookups pass getReferenceClass
 * to the inherited get and load and cast the result. Writes cast their argument to Object to reach
 * the inherited overloads. A lazily created ExaminationTypeDAO is shared through getInstance and
 * the static instance field, and getDefaultOrder asks for ascending order on name.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.dao.ExaminationTypeDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseExaminationTypeDAO extends _RootDAO {

	/**
	 * Returns the same object on every call after the first, until instance is reassigned.
	 */
	public static ExaminationTypeDAO getInstance() {
		if (instance == null) {
			instance = new ExaminationTypeDAO();
		}
		return instance;
	}


	public Class getReferenceClass() {
		return ca.ralvivio.dossier.hibernate.ExaminationType.class;
	}

	public Order getDefaultOrder() {
		return Order.asc("name");
	}

	public ca.ralvivio.dossier.hibernate.ExaminationType cast(Object object) {
		// A wrong argument type fails here with ClassCastException rather than later in calling
		// code.
		return (ca.ralvivio.dossier.hibernate.ExaminationType) object;
	}

	public ca.ralvivio.dossier.hibernate.ExaminationType get(java.lang.Integer id) {
		return (ca.ralvivio.dossier.hibernate.ExaminationType) get(getReferenceClass(), id);
	}

	public ca.ralvivio.dossier.hibernate.ExaminationType get(java.lang.Integer id, Session s) {
		return (ca.ralvivio.dossier.hibernate.ExaminationType) get(getReferenceClass(), id, s);
	}

	public ca.ralvivio.dossier.hibernate.ExaminationType load(java.lang.Integer id) {
		return (ca.ralvivio.dossier.hibernate.ExaminationType) load(getReferenceClass(), id);
	}

	public ca.ralvivio.dossier.hibernate.ExaminationType load(java.lang.Integer id, Session s) {
		return (ca.ralvivio.dossier.hibernate.ExaminationType) load(getReferenceClass(), id, s);
	}

	public ca.ralvivio.dossier.hibernate.ExaminationType loadInitialize(java.lang.Integer id, Session s) {
		ca.ralvivio.dossier.hibernate.ExaminationType obj = load(id, s);
		// Forcing the fetch inside session s lets the returned object be read after that session
		// has ended.
		if(!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.ExaminationType examinationType) {
		 this.saveOrUpdate((Object)examinationType);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.ExaminationType examinationType, Session s) {
		 this.saveOrUpdate((Object)examinationType, s);
	}

	public void update(ca.ralvivio.dossier.hibernate.ExaminationType examinationType) {
		 // The cast to Object selects the inherited update; without it the call resolves back to
		 // this method.
		 this.update((Object)examinationType);
	}

	public void update(ca.ralvivio.dossier.hibernate.ExaminationType examinationType, Session s) {
		 this.update((Object)examinationType, s);
	}

	public Integer save(ca.ralvivio.dossier.hibernate.ExaminationType examinationType) {
		 return (Integer) super.save(examinationType);
	}

	public Integer save(ca.ralvivio.dossier.hibernate.ExaminationType examinationType, Session s) {
		 return (Integer) this.save((Object)examinationType, s);
	}


	public void delete(java.lang.Integer id) {
		 this.delete((Object) this.load(id));
	}

	public void delete(java.lang.Integer id, Session s) {
		 // Loading through s before deleting keeps both steps in the caller's session.
		 this.delete((Object) load(id, s), s);
	}

	public void delete(ca.ralvivio.dossier.hibernate.ExaminationType examinationType) {
		 this.delete((Object)examinationType);
	}

	public void delete(ca.ralvivio.dossier.hibernate.ExaminationType examinationType, Session s) {
		 this.delete((Object)examinationType, s);
	}


	public void refresh(ca.ralvivio.dossier.hibernate.ExaminationType examinationType, Session s) {
		// Delegates to the inherited refresh with the same session; the Object cast prevents this
		// method from calling itself.
		this.refresh((Object)examinationType, s);
   	}

	public static ExaminationTypeDAO instance;
}
