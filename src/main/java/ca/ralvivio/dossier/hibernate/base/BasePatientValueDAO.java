/*
 * Typed data access for PatientValue entities, built on the untyped operations inherited from
 * _RootDAO. Each method supplies the entity class or casts the inherited result to PatientValue or
 * Integer. Most operations come in pairs: one lets _RootDAO pick the session, the other uses the
 * Session passed in. A lazily created shared PatientValueDAO is reachable through getInstance.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.PatientValue;
import ca.ralvivio.dossier.hibernate.dao.PatientValueDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import java.util.List;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BasePatientValueDAO<T extends PatientValue> extends _RootDAO<PatientValue> {
	public static PatientValueDAO instance;

	/**
	 * Creates the instance on the first call and returns that same object afterwards, unless the
	 * public field is reassigned.
	 */
	public static PatientValueDAO getInstance() {
		if (instance == null) {
			instance = new ca.ralvivio.dossier.hibernate.dao.PatientValueDAO();
		}
		return instance;
	}

	public Class<PatientValue> getReferenceClass() {
		return ca.ralvivio.dossier.hibernate.PatientValue.class;
	}

	public org.hibernate.criterion.Order getDefaultOrder() {
		return org.hibernate.criterion.Order.asc("key");
	}

	public PatientValue cast(Object object) {
		return (PatientValue) object;
	}

	public PatientValue get(Integer key) {
		return (PatientValue) get(getReferenceClass(), key);
	}

	public PatientValue get(Integer key, Session s) {
		return (PatientValue) get(getReferenceClass(), key, s);
	}

	/**
	 * Hibernate's load may return an uninitialized proxy and fails on access if no row exists,
	 * whereas get returns null.
	 */
	public PatientValue load(Integer key) {
		return (PatientValue) load(getReferenceClass(), key);
	}

	public PatientValue load(Integer key, Session s) {
		return (PatientValue) load(getReferenceClass(), key, s);
	}

	public PatientValue loadInitialize(Integer key, Session s) {
		PatientValue obj = load(key, s);
		// Forces the proxy to fetch its state while session s is still open, so its fields stay
		// readable after the session closes.
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}

	@SuppressWarnings("unchecked")
	public List<PatientValue> findAll() {
		return super.findAll();
	}

	@SuppressWarnings("unchecked")
	public List<PatientValue> findAll(Order defaultOrder) {
		return super.findAll(defaultOrder);
	}

	@SuppressWarnings("unchecked")
	public List<PatientValue> findAll(Session s, Order defaultOrder) {
		return super.findAll(s, defaultOrder);
	}

	/* Generic methods */

	public Integer save(PatientValue patient) {
		// The cast assumes the mapped identifier is an Integer.
		return (Integer) super.save(patient);
	}

	public Integer save(PatientValue patient, Session s) {
		return (Integer) save((Object) patient, s);
	}

	public void saveOrUpdate(PatientValue patient) {
		// The cast to Object picks the inherited overload; without it this method would call
		// itself.
		saveOrUpdate((Object) patient);
	}

	public void saveOrUpdate(PatientValue patient, Session s) {
		saveOrUpdate((Object) patient, s);
	}

	public void update(PatientValue patient) {
		update((Object) patient);
	}

	public void update(PatientValue patient, Session s) {
		update((Object) patient, s);
	}

	public void delete(Integer id) {
		// Loads a proxy by id first, because the inherited delete takes an entity, not an
		// identifier.
		delete((Object) load(id));
	}

	public void delete(Integer id, Session s) {
		delete((Object) load(id, s), s);
	}

	public void delete(PatientValue patient) {
		delete((Object) patient);
	}

	public void delete(PatientValue patient, Session s) {
		delete((Object) patient, s);
	}

	public void refresh(PatientValue patient, Session s) {
		refresh((Object) patient, s);
	}

}
