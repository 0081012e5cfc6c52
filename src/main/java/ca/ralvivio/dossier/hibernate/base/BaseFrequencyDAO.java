/*
 * Typed data access for Frequency records, wrapping the generic operations inherited from
 * _RootDAO. Keys are written as java.lang.Integer, which is the same type as the plain Integer
 * used elsewhere. Reads pass the Frequency class and key to the inherited get or load and cast the
 * result. Writes upcast to Object so the inherited untyped overloads handle them. Each operation
 * also accepts an explicit Session, and getInstance provides a single shared helper.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.dao.FrequencyDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseFrequencyDAO extends ca.ralvivio.dossier.hibernate.dao._RootDAO {

	public static FrequencyDAO instance;

	/**
	 * Return a singleton helper/DAO
	 */
	public static FrequencyDAO getInstance () {
		if (null == instance) instance = new FrequencyDAO();
		return instance;
	}

	public Class getReferenceClass () {
		return ca.ralvivio.dossier.hibernate.Frequency.class;
	}

	public Order getDefaultOrder () {
		// Returns null, so no default sort order is supplied for Frequency queries.
		return null;
	}

	public ca.ralvivio.dossier.hibernate.Frequency cast (Object object) {
		return (ca.ralvivio.dossier.hibernate.Frequency) object;
	}

	public ca.ralvivio.dossier.hibernate.Frequency get(java.lang.Integer key) {
		return (ca.ralvivio.dossier.hibernate.Frequency) get(getReferenceClass(), key);
	}

	public ca.ralvivio.dossier.hibernate.Frequency get(java.lang.Integer key, Session s) {
		return (ca.ralvivio.dossier.hibernate.Frequency) get(getReferenceClass(), key, s);
	}

	public ca.ralvivio.dossier.hibernate.Frequency load(java.lang.Integer key) {
		return (ca.ralvivio.dossier.hibernate.Frequency) load(getReferenceClass(), key);
	}

	public ca.ralvivio.dossier.hibernate.Frequency load(java.lang.Integer key, Session s) {
		return (ca.ralvivio.dossier.hibernate.Frequency) load(getReferenceClass(), key, s);
	}

	public ca.ralvivio.dossier.hibernate.Frequency loadInitialize(java.lang.Integer key, Session s) {
		ca.ralvivio.dossier.hibernate.Frequency obj = load(key, s);
		// isInitialized is true for a plain object or an already filled proxy, so initialize runs
		// only for an unfilled proxy, loading it while s is open.
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}

	public Integer save(ca.ralvivio.dossier.hibernate.Frequency frequency) {
		// Returns the identifier produced by the inherited save, cast to Integer; any other
		// identifier type throws ClassCastException.
		return (Integer) super.save(frequency);
	}

	public Integer save(ca.ralvivio.dossier.hibernate.Frequency frequency, Session s) {
		return (Integer) save((Object) frequency, s);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.Frequency frequency) {
		saveOrUpdate((Object) frequency);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.Frequency frequency, Session s) {
		saveOrUpdate((Object) frequency, s);
	}

	public void update(ca.ralvivio.dossier.hibernate.Frequency frequency) {
		update((Object) frequency);
	}

	public void update(ca.ralvivio.dossier.hibernate.Frequency frequency, Session s) {
		update((Object) frequency, s);
	}

	public void delete(java.lang.Integer id) {
		// The row is looked up with load(id) because the inherited delete needs an object rather
		// than a key, and then that object is removed.
		delete((Object) load(id));
	}

	public void delete(java.lang.Integer id, Session s) {
		delete((Object) load(id, s), s);
	}

	public void delete(ca.ralvivio.dossier.hibernate.Frequency frequency) {
		delete((Object) frequency);
	}

	public void delete(ca.ralvivio.dossier.hibernate.Frequency frequency, Session s) {
		delete((Object) frequency, s);
	}

	public void refresh(ca.ralvivio.dossier.hibernate.Frequency frequency, Session s) {
		refresh((Object) frequency, s);
	}

}
