/*
 * Typed front for the generic persistence calls of _RootDAO, specialised to Details_acte. Lookup
 * methods give the inherited get or load the reference class and a String key and cast the result,
 * while the write methods widen the entity to Object so the inherited method is selected. Any
 * overload with a Session parameter performs its work in that session. getInstance creates one
 * Details_acte_remb_pers_assDAO the first time and returns it afterwards.
 */
package ca.ralvivio.dossier.hibernate.fmedx.base;

import ca.ralvivio.dossier.hibernate.dao._RootDAO;
import ca.ralvivio.dossier.hibernate.fmedx.Details_acte;
import ca.ralvivio.dossier.hibernate.fmedx.dao.Details_acte_remb_pers_assDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseDetails_acte_remb_pers_assDAO extends _RootDAO {
	public static Details_acte_remb_pers_assDAO instance;

	/**
	 * The first call constructs and caches the subclass in the static instance field, and later
	 * calls reuse it.
	 */
	public static Details_acte_remb_pers_assDAO getInstance() {
		if (null == instance) {
			instance = new Details_acte_remb_pers_assDAO();
		}

		return instance;
	}

	/**
	 * Each key lookup in this class resolves against Details_acte, because this value goes to the
	 * inherited get and load.
	 */
	public Class getReferenceClass() {
		return ca.ralvivio.dossier.hibernate.fmedx.Details_acte.class;
	}

	/**
	 * Returning null supplies no default ordering.
	 */
	public Order getDefaultOrder() {
		return null;
	}

	/**
	 * An object of another type throws ClassCastException, and null is returned as null.
	 */
	public Details_acte cast(Object object) {
		return (Details_acte) object;
	}

	public Details_acte get(String key) {
		return (Details_acte) get(getReferenceClass(), key);
	}

	public Details_acte get(String key, Session s) {
		return (Details_acte) get(getReferenceClass(), key, s);
	}

	public Details_acte load(String key) {
		return (Details_acte) load(getReferenceClass(), key);
	}

	public Details_acte load(String key, Session s) {
		return (Details_acte) load(getReferenceClass(), key, s);
	}

	public Details_acte loadInitialize(String key, Session s) {
		// If load returns an uninitialized proxy, Hibernate.initialize fills it using s, so the
		// object can be read once s is closed.
		ca.ralvivio.dossier.hibernate.fmedx.Details_acte obj = load(key, s);
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}

	/**
	 * BASEIDENTITY from String
	 */
	public String save(ca.ralvivio.dossier.hibernate.fmedx.Details_acte details_acte) {
		// The inherited save returns the new identifier, and this cast requires it to be a String.
		return (String) super.save(details_acte);
	}

	/**
	 * BASEIDENTITY from String
	 */
	public String save(ca.ralvivio.dossier.hibernate.fmedx.Details_acte details_acte, Session s) {
		return (String) save((Object) details_acte, s);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.fmedx.Details_acte details_acte) {
		// Widening to Object picks the inherited saveOrUpdate, and calling without the cast would
		// invoke this method again recursively.
		saveOrUpdate((Object) details_acte);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.fmedx.Details_acte details_acte, Session s) {
		saveOrUpdate((Object) details_acte, s);
	}

	public void update(ca.ralvivio.dossier.hibernate.fmedx.Details_acte details_acte) {
		update((Object) details_acte);
	}

	public void update(ca.ralvivio.dossier.hibernate.fmedx.Details_acte details_acte, Session s) {
		update((Object) details_acte, s);
	}

	public void delete(ca.ralvivio.dossier.hibernate.fmedx.Details_acte details_acte) {
		delete((Object) details_acte);
	}

	public void delete(ca.ralvivio.dossier.hibernate.fmedx.Details_acte details_acte, Session s) {
		delete((Object) details_acte, s);
	}

	public void refresh(ca.ralvivio.dossier.hibernate.fmedx.Details_acte details_acte, Session s) {
		refresh((Object) details_acte, s);
	}

}
