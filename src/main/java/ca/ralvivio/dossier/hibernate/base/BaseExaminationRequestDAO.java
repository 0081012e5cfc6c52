/*
 * Gives typed access to ExaminationRequest records on top of _RootDAO. Each method supplies the
 * entity class through getReferenceClass, or casts its argument to Object, then forwards to an
 * inherited untyped overload and casts the result back. One shared ExaminationRequestDAO is built
 * lazily by getInstance and kept in the static instance field. Most operations come in pairs, one
 * with an explicit Session and one without.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.dao.ExaminationRequestDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseExaminationRequestDAO extends _RootDAO {

	/**
	 * Created on the first call and reused afterwards, so all callers share one DAO unless
	 * instance is reassigned.
	 */
	public static ExaminationRequestDAO getInstance() {
		if (instance == null) {
			instance = new ExaminationRequestDAO();
		}
		return instance;
	}


	public Class getReferenceClass() {
		return ca.ralvivio.dossier.hibernate.ExaminationRequest.class;
	}

	public Order getDefaultOrder() {
		return null;
	}

	public ca.ralvivio.dossier.hibernate.ExaminationRequest cast(Object object) {
		return (ca.ralvivio.dossier.hibernate.ExaminationRequest) object;
	}

	public ca.ralvivio.dossier.hibernate.ExaminationRequest get(java.lang.Integer id) {
		return (ca.ralvivio.dossier.hibernate.ExaminationRequest) get(getReferenceClass(), id);
	}

	public ca.ralvivio.dossier.hibernate.ExaminationRequest get(java.lang.Integer id, Session s) {
		return (ca.ralvivio.dossier.hibernate.ExaminationRequest) get(getReferenceClass(), id, s);
	}

	public ca.ralvivio.dossier.hibernate.ExaminationRequest load(java.lang.Integer id) {
		return (ca.ralvivio.dossier.hibernate.ExaminationRequest) load(getReferenceClass(), id);
	}

	public ca.ralvivio.dossier.hibernate.ExaminationRequest load(java.lang.Integer id, Session s) {
		return (ca.ralvivio.dossier.hibernate.ExaminationRequest) load(getReferenceClass(), id, s);
	}

	public ca.ralvivio.dossier.hibernate.ExaminationRequest loadInitialize(java.lang.Integer id, Session s) {
		ca.ralvivio.dossier.hibernate.ExaminationRequest obj = load(id, s);
		// When load returns a proxy whose state is not yet fetched, initialize loads that state
		// now, while session s is open.
		if(!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.ExaminationRequest examinationRequest) {
		 // Casting to Object picks the inherited overload; without the cast this call would
		 // resolve to this same method and recurse without end.
		 this.saveOrUpdate((Object)examinationRequest);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.ExaminationRequest examinationRequest, Session s) {
		 this.saveOrUpdate((Object)examinationRequest, s);
	}

	public void update(ca.ralvivio.dossier.hibernate.ExaminationRequest examinationRequest) {
		 this.update((Object)examinationRequest);
	}

	public void update(ca.ralvivio.dossier.hibernate.ExaminationRequest examinationRequest, Session s) {
		 this.update((Object)examinationRequest, s);
	}

	public Integer save(ca.ralvivio.dossier.hibernate.ExaminationRequest examinationRequest) {
		 // The generated key is cast to Integer, so an entity whose identifier is another type
		 // fails here with ClassCastException.
		 return (Integer) super.save(examinationRequest);
	}

	public Integer save(ca.ralvivio.dossier.hibernate.ExaminationRequest examinationRequest, Session s) {
		 return (Integer) this.save((Object)examinationRequest, s);
	}


	public void delete(java.lang.Integer id) {
		 // Loads the entity for id first, then deletes that object through the untyped overload.
		 this.delete((Object) this.load(id));
	}

	public void delete(java.lang.Integer id, Session s) {
		 this.delete((Object) load(id, s), s);
	}

	public void delete(ca.ralvivio.dossier.hibernate.ExaminationRequest examinationRequest) {
		 this.delete((Object)examinationRequest);
	}

	public void delete(ca.ralvivio.dossier.hibernate.ExaminationRequest examinationRequest, Session s) {
		 this.delete((Object)examinationRequest, s);
	}


	public void refresh(ca.ralvivio.dossier.hibernate.ExaminationRequest examinationRequest, Session s) {
		this.refresh((Object)examinationRequest, s);
   	}

	public static ExaminationRequestDAO instance;
}
