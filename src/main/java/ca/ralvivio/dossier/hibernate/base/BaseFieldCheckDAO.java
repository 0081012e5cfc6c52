/*
 * Gives typed access to FieldCheck records over _RootDAO. Each inherited untyped operation is
 * paired with an overload that fixes FieldCheck.class or casts the argument to Object. A single
 * FieldCheckDAO is built lazily by getInstance and held in the static instance field. Each
 * operation also has a form taking an explicit Session, and getDefaultOrder returns null.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.dao.FieldCheckDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseFieldCheckDAO extends _RootDAO {

	/**
	 * The first call creates the DAO; later calls reuse it while instance stays non-null.
	 */
	public static FieldCheckDAO getInstance() {
		if (instance == null) {
			instance = new FieldCheckDAO();
		}
		return instance;
	}


	public Class getReferenceClass() {
		return ca.ralvivio.dossier.hibernate.FieldCheck.class;
	}

	public Order getDefaultOrder() {
		return null;
	}

	public ca.ralvivio.dossier.hibernate.FieldCheck cast(Object object) {
		// A null object is returned as null; any non-FieldCheck object throws ClassCastException.
		return (ca.ralvivio.dossier.hibernate.FieldCheck) object;
	}

	public ca.ralvivio.dossier.hibernate.FieldCheck get(java.lang.Integer id) {
		return (ca.ralvivio.dossier.hibernate.FieldCheck) get(getReferenceClass(), id);
	}

	public ca.ralvivio.dossier.hibernate.FieldCheck get(java.lang.Integer id, Session s) {
		return (ca.ralvivio.dossier.hibernate.FieldCheck) get(getReferenceClass(), id, s);
	}

	public ca.ralvivio.dossier.hibernate.FieldCheck load(java.lang.Integer id) {
		return (ca.ralvivio.dossier.hibernate.FieldCheck) load(getReferenceClass(), id);
	}

	public ca.ralvivio.dossier.hibernate.FieldCheck load(java.lang.Integer id, Session s) {
		return (ca.ralvivio.dossier.hibernate.FieldCheck) load(getReferenceClass(), id, s);
	}

	public ca.ralvivio.dossier.hibernate.FieldCheck loadInitialize(java.lang.Integer id, Session s) {
		ca.ralvivio.dossier.hibernate.FieldCheck obj = load(id, s);
		// Initializing a proxy requires its session to be open, which is why this form takes s
		// explicitly.
		if(!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.FieldCheck fieldCheck) {
		 // Without the Object cast this line would call itself.
		 this.saveOrUpdate((Object)fieldCheck);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.FieldCheck fieldCheck, Session s) {
		 this.saveOrUpdate((Object)fieldCheck, s);
	}

	public void update(ca.ralvivio.dossier.hibernate.FieldCheck fieldCheck) {
		 this.update((Object)fieldCheck);
	}

	public void update(ca.ralvivio.dossier.hibernate.FieldCheck fieldCheck, Session s) {
		 this.update((Object)fieldCheck, s);
	}

	public Integer save(ca.ralvivio.dossier.hibernate.FieldCheck fieldCheck) {
		 // The key returned by the inherited save is cast to Integer for the caller.
		 return (Integer) super.save(fieldCheck);
	}

	public Integer save(ca.ralvivio.dossier.hibernate.FieldCheck fieldCheck, Session s) {
		 return (Integer) this.save((Object)fieldCheck, s);
	}


	public void delete(java.lang.Integer id) {
		 this.delete((Object) this.load(id));
	}

	public void delete(java.lang.Integer id, Session s) {
		 // The entity is loaded and deleted in the same session s.
		 this.delete((Object) load(id, s), s);
	}

	public void delete(ca.ralvivio.dossier.hibernate.FieldCheck fieldCheck) {
		 this.delete((Object)fieldCheck);
	}

	public void delete(ca.ralvivio.dossier.hibernate.FieldCheck fieldCheck, Session s) {
		 this.delete((Object)fieldCheck, s);
	}


	public void refresh(ca.ralvivio.dossier.hibernate.FieldCheck fieldCheck, Session s) {
		this.refresh((Object)fieldCheck, s);
   	}

	public static FieldCheckDAO instance;
}
