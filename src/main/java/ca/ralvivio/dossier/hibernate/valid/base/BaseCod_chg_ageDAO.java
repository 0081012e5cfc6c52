/*
 * Typed data access for Cod_chg_age records, keyed by String and layered on the generic operations
 * of _RootDAO. Lookups pass the entity class from getReferenceClass together with the key, and
 * writes upcast the entity to Object so that the inherited generic method handles it. Results come
 * back as Object and are cast to Cod_chg_age or to a String identifier. A single lazily created
 * static instance is shared through getInstance.
 */
package ca.ralvivio.dossier.hibernate.valid.base;

import ca.ralvivio.dossier.hibernate.valid.Cod_chg_age;
import ca.ralvivio.dossier.hibernate.valid.dao.Cod_chg_ageDAO;
import ca.ralvivio.dossier.hibernate.valid.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseCod_chg_ageDAO extends _RootDAO { 

	/**
	 * Set on the first getInstance call; a value written here directly replaces what callers
	 * receive.
	 */
	public static Cod_chg_ageDAO instance;

	/**
	 * Return a singleton of the DAO
	 */
	public static Cod_chg_ageDAO getInstance () {
		// Creates the DAO only when the field is null, then keeps returning the same object.
		if (null == instance) instance = new Cod_chg_ageDAO();
		return instance;
	}

	/**
	 * Supplies the entity class that every inherited get and load call below uses for String-keyed
	 * lookups.
	 */
	public Class getReferenceClass () {
		return ca.ralvivio.dossier.hibernate.valid.Cod_chg_age.class;
	}

	public Order getDefaultOrder () {
		// Null means no default Order is given.
		return null;
	}

	/**
	 * Cast the object as a ca.ralvivio.dossier.hibernate.valid.Cod_chg_age
	 */
	public Cod_chg_age cast (Object object) {
		// Null passes through unchanged; an object of any other type raises ClassCastException.
		return (Cod_chg_age) object;
	}
	
	public ca.ralvivio.dossier.hibernate.valid.Cod_chg_age get(java.lang.String key)
            {
		return (ca.ralvivio.dossier.hibernate.valid.Cod_chg_age) get(getReferenceClass(), key);
	}

	public ca.ralvivio.dossier.hibernate.valid.Cod_chg_age get(java.lang.String key, Session s)
            {
		return (ca.ralvivio.dossier.hibernate.valid.Cod_chg_age) get(getReferenceClass(), key, s);
	}

	public Cod_chg_age load(java.lang.String key)
            {
		return (ca.ralvivio.dossier.hibernate.valid.Cod_chg_age) load(getReferenceClass(), key);
	}

	public Cod_chg_age load(java.lang.String key, Session s)
            {
		return (ca.ralvivio.dossier.hibernate.valid.Cod_chg_age) load(getReferenceClass(), key, s);
	}

	public Cod_chg_age loadInitialize(java.lang.String key, Session s)
            {
		ca.ralvivio.dossier.hibernate.valid.Cod_chg_age obj = load(key, s);
		// The check avoids a second fetch; when the loaded object is a lazy proxy, initializing it
		// in s fills in its fields before it is returned.
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}



	/* Generic methods */

	public java.lang.String save(ca.ralvivio.dossier.hibernate.valid.Cod_chg_age cod_chg_age)
            {
		// The identifier from the inherited save is cast to String; an entity mapped with another
		// identifier type would throw ClassCastException here.
		return (java.lang.String) super.save(cod_chg_age);
	}

	public java.lang.String save(ca.ralvivio.dossier.hibernate.valid.Cod_chg_age cod_chg_age, Session s)
            {
		return (java.lang.String) save((Object) cod_chg_age, s);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.valid.Cod_chg_age cod_chg_age)
            {
		// Without the Object cast, overload resolution would choose this method again and recurse
		// instead of reaching the inherited one.
		saveOrUpdate((Object) cod_chg_age);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.valid.Cod_chg_age cod_chg_age, Session s)
            {
		saveOrUpdate((Object) cod_chg_age, s);
	}

	public void update(ca.ralvivio.dossier.hibernate.valid.Cod_chg_age cod_chg_age)
            {
		update((Object) cod_chg_age);
	}

	public void update(ca.ralvivio.dossier.hibernate.valid.Cod_chg_age cod_chg_age, Session s)
            {
		update((Object) cod_chg_age, s);
	}

	public void delete(ca.ralvivio.dossier.hibernate.valid.Cod_chg_age cod_chg_age)
            {
		delete((Object) cod_chg_age);
	}

	public void delete(ca.ralvivio.dossier.hibernate.valid.Cod_chg_age cod_chg_age, Session s)
            {
		delete((Object) cod_chg_age, s);
	}

	public void refresh(ca.ralvivio.dossier.hibernate.valid.Cod_chg_age cod_chg_age, Session s)
            {
		refresh((Object) cod_chg_age, s);
	}
}
