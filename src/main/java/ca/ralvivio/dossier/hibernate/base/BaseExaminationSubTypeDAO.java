/*
 * Gives typed access to ExaminationSubType records over _RootDAO. Each inherited untyped operation
 * is paired with an overload that fixes the entity class and casts results. getInstance lazily
 * creates one shared ExaminationSubTypeDAO, kept in the static instance field. Unlike the request
 * DAOs, getDefaultOrder names an ascending sort on the name property.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.dao.ExaminationSubTypeDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseExaminationSubTypeDAO extends _RootDAO {

	public static ExaminationSubTypeDAO getInstance() {
		if (instance == null) {
			instance = new ExaminationSubTypeDAO();
		}
		return instance;
	}


	public Class getReferenceClass() {
		return ca.ralvivio.dossier.hibernate.ExaminationSubType.class;
	}

	public Order getDefaultOrder() {
		// Order.asc builds a Hibernate criterion sorting ascending on the mapped property name, so
		// that property must exist on ExaminationSubType.
		return Order.asc("name");
	}

	public ca.ralvivio.dossier.hibernate.ExaminationSubType cast(Object object) {
		return (ca.ralvivio.dossier.hibernate.ExaminationSubType) object;
	}

	public ca.ralvivio.dossier.hibernate.ExaminationSubType get(java.lang.Integer id) {
		return (ca.ralvivio.dossier.hibernate.ExaminationSubType) get(getReferenceClass(), id);
	}

	public ca.ralvivio.dossier.hibernate.ExaminationSubType get(java.lang.Integer id, Session s) {
		return (ca.ralvivio.dossier.hibernate.ExaminationSubType) get(getReferenceClass(), id, s);
	}

	public ca.ralvivio.dossier.hibernate.ExaminationSubType load(java.lang.Integer id) {
		return (ca.ralvivio.dossier.hibernate.ExaminationSubType) load(getReferenceClass(), id);
	}

	public ca.ralvivio.dossier.hibernate.ExaminationSubType load(java.lang.Integer id, Session s) {
		return (ca.ralvivio.dossier.hibernate.ExaminationSubType) load(getReferenceClass(), id, s);
	}

	public ca.ralvivio.dossier.hibernate.ExaminationSubType loadInitialize(java.lang.Integer id, Session s) {
		ca.ralvivio.dossier.hibernate.ExaminationSubType obj = load(id, s);
		// Only an unfetched proxy is initialized; an already loaded object is returned as is.
		if(!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.ExaminationSubType examinationSubType) {
		 // The Object cast routes to the inherited saveOrUpdate; removing it makes this method
		 // call itself.
		 this.saveOrUpdate((Object)examinationSubType);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.ExaminationSubType examinationSubType, Session s) {
		 this.saveOrUpdate((Object)examinationSubType, s);
	}

	public void update(ca.ralvivio.dossier.hibernate.ExaminationSubType examinationSubType) {
		 this.update((Object)examinationSubType);
	}

	public void update(ca.ralvivio.dossier.hibernate.ExaminationSubType examinationSubType, Session s) {
		 this.update((Object)examinationSubType, s);
	}

	public Integer save(ca.ralvivio.dossier.hibernate.ExaminationSubType examinationSubType) {
		 // The identifier from the inherited save is returned as Integer, matching the Integer ids
		 // taken by get, load and delete.
		 return (Integer) super.save(examinationSubType);
	}

	public Integer save(ca.ralvivio.dossier.hibernate.ExaminationSubType examinationSubType, Session s) {
		 return (Integer) this.save((Object)examinationSubType, s);
	}


	public void delete(java.lang.Integer id) {
		 // Uses the session-less load, so both the lookup and the delete go through the inherited
		 // methods without a caller-supplied Session.
		 this.delete((Object) this.load(id));
	}

	public void delete(java.lang.Integer id, Session s) {
		 this.delete((Object) load(id, s), s);
	}

	public void delete(ca.ralvivio.dossier.hibernate.ExaminationSubType examinationSubType) {
		 this.delete((Object)examinationSubType);
	}

	public void delete(ca.ralvivio.dossier.hibernate.ExaminationSubType examinationSubType, Session s) {
		 this.delete((Object)examinationSubType, s);
	}


	public void refresh(ca.ralvivio.dossier.hibernate.ExaminationSubType examinationSubType, Session s) {
		this.refresh((Object)examinationSubType, s);
   	}

	/**
	 * Public and static: assigning null here makes the next getInstance call build a fresh DAO.
	 */
	public static ExaminationSubTypeDAO instance;
}
