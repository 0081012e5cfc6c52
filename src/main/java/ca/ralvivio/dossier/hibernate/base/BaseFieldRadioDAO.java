/*
 * Typed data access for FieldRadio records that narrows the generic operations inherited from
 * _RootDAO to a single entity. Reads supply the entity class and an Integer key and cast the
 * result back to FieldRadio. Writes widen their argument to Object so the inherited untyped
 * methods do the work. Most operations exist in a session-less form and a form bound to a given
 * Session, and getInstance shares one helper.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.dao.FieldRadioDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseFieldRadioDAO extends ca.ralvivio.dossier.hibernate.dao._RootDAO {

	public static FieldRadioDAO instance;

	/**
	 * Return a singleton helper/DAO
	 */
	public static FieldRadioDAO getInstance () {
		if (null == instance) instance = new FieldRadioDAO();
		return instance;
	}

	public Class getReferenceClass () {
		// This is the class handed to every inherited get and load call, which ties this DAO to
		// FieldRadio.
		return ca.ralvivio.dossier.hibernate.FieldRadio.class;
	}

	public Order getDefaultOrder () {
		return null;
	}

	public ca.ralvivio.dossier.hibernate.FieldRadio cast (Object object) {
		return (ca.ralvivio.dossier.hibernate.FieldRadio) object;
	}

	public ca.ralvivio.dossier.hibernate.FieldRadio get(Integer key) {
		// The leading Class argument already selects the inherited overload, so unlike the write
		// methods no upcast is needed here.
		return (ca.ralvivio.dossier.hibernate.FieldRadio) get(getReferenceClass(), key);
	}

	public ca.ralvivio.dossier.hibernate.FieldRadio get(Integer key, Session s) {
		return (ca.ralvivio.dossier.hibernate.FieldRadio) get(getReferenceClass(), key, s);
	}

	public ca.ralvivio.dossier.hibernate.FieldRadio load(Integer key) {
		return (ca.ralvivio.dossier.hibernate.FieldRadio) load(getReferenceClass(), key);
	}

	public ca.ralvivio.dossier.hibernate.FieldRadio load(Integer key, Session s) {
		return (ca.ralvivio.dossier.hibernate.FieldRadio) load(getReferenceClass(), key, s);
	}

	public ca.ralvivio.dossier.hibernate.FieldRadio loadInitialize(Integer key, Session s) {
		ca.ralvivio.dossier.hibernate.FieldRadio obj = load(key, s);
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}

	public Integer save(ca.ralvivio.dossier.hibernate.FieldRadio fieldRadio) {
		return (Integer) super.save(fieldRadio);
	}

	public Integer save(ca.ralvivio.dossier.hibernate.FieldRadio fieldRadio, Session s) {
		return (Integer) save((Object) fieldRadio, s);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.FieldRadio fieldRadio) {
		// The Object cast matters: without it Java resolves the call to this same FieldRadio
		// overload, and the method recurses until the stack overflows.
		saveOrUpdate((Object) fieldRadio);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.FieldRadio fieldRadio, Session s) {
		saveOrUpdate((Object) fieldRadio, s);
	}

	public void update(ca.ralvivio.dossier.hibernate.FieldRadio fieldRadio) {
		update((Object) fieldRadio);
	}

	public void update(ca.ralvivio.dossier.hibernate.FieldRadio fieldRadio, Session s) {
		update((Object) fieldRadio, s);
	}

	public void delete(Integer id) {
		delete((Object) load(id));
	}

	public void delete(Integer id, Session s) {
		// Uses the session-taking load and passes the same session s on to delete, so the lookup
		// and the removal both happen in that one session.
		delete((Object) load(id, s), s);
	}

	public void delete(ca.ralvivio.dossier.hibernate.FieldRadio fieldRadio) {
		delete((Object) fieldRadio);
	}

	public void delete(ca.ralvivio.dossier.hibernate.FieldRadio fieldRadio, Session s) {
		delete((Object) fieldRadio, s);
	}

	public void refresh(ca.ralvivio.dossier.hibernate.FieldRadio fieldRadio, Session s) {
		refresh((Object) fieldRadio, s);
	}

}
