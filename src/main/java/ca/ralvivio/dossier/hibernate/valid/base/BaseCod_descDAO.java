/*
 * Typed data access for Cod_desc records, keyed by String and built on the generic methods of
 * _RootDAO. Every typed method hands the inherited generic operation either getReferenceClass plus
 * a key, or the entity upcast to Object. Object results are then cast back to Cod_desc or to a
 * String identifier. Callers share the one static instance that getInstance builds on first use.
 */
package ca.ralvivio.dossier.hibernate.valid.base;

import ca.ralvivio.dossier.hibernate.valid.Cod_desc;
import ca.ralvivio.dossier.hibernate.valid.dao.Cod_descDAO;
import ca.ralvivio.dossier.hibernate.valid.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseCod_descDAO extends _RootDAO { 

	/**
	 * Created lazily by getInstance; being public and writable, it can also be replaced directly.
	 */
	public static Cod_descDAO instance;

	/**
	 * Return a singleton of the DAO
	 */
	public static Cod_descDAO getInstance () {
		// The null test means construction happens once; every following call returns that first
		// object.
		if (null == instance) instance = new Cod_descDAO();
		return instance;
	}

	/**
	 * Entity class used by the inherited get and load calls, so each key resolves to a Cod_desc
	 * row.
	 */
	public Class getReferenceClass () {
		return ca.ralvivio.dossier.hibernate.valid.Cod_desc.class;
	}

	public Order getDefaultOrder () {
		// No default Order is supplied; the method returns null.
		return null;
	}

	/**
	 * Cast the object as a ca.ralvivio.dossier.hibernate.valid.Cod_desc
	 */
	public Cod_desc cast (Object object) {
		// Null yields null; a non-Cod_desc argument fails with ClassCastException.
		return (Cod_desc) object;
	}
	
	public ca.ralvivio.dossier.hibernate.valid.Cod_desc get(java.lang.String key)
            {
		return (ca.ralvivio.dossier.hibernate.valid.Cod_desc) get(getReferenceClass(), key);
	}

	public ca.ralvivio.dossier.hibernate.valid.Cod_desc get(java.lang.String key, Session s)
            {
		return (ca.ralvivio.dossier.hibernate.valid.Cod_desc) get(getReferenceClass(), key, s);
	}

	public Cod_desc load(java.lang.String key)
            {
		return (ca.ralvivio.dossier.hibernate.valid.Cod_desc) load(getReferenceClass(), key);
	}

	public Cod_desc load(java.lang.String key, Session s)
            {
		return (ca.ralvivio.dossier.hibernate.valid.Cod_desc) load(getReferenceClass(), key, s);
	}

	public Cod_desc loadInitialize(java.lang.String key, Session s)
            {
		ca.ralvivio.dossier.hibernate.valid.Cod_desc obj = load(key, s);
		// A lazily loaded proxy is initialized within s so its data is present when it is
		// returned; an already initialized object is left as is.
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}



	/* Generic methods */

	public java.lang.String save(ca.ralvivio.dossier.hibernate.valid.Cod_desc cod_desc)
            {
		// Calling through super reaches the inherited Object-typed save; its identifier is cast to
		// String to match the key type.
		return (java.lang.String) super.save(cod_desc);
	}

	public java.lang.String save(ca.ralvivio.dossier.hibernate.valid.Cod_desc cod_desc, Session s)
            {
		return (java.lang.String) save((Object) cod_desc, s);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.valid.Cod_desc cod_desc)
            {
		// The Object cast is what routes the call to the inherited method; dropping it would make
		// this method call itself endlessly.
		saveOrUpdate((Object) cod_desc);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.valid.Cod_desc cod_desc, Session s)
            {
		saveOrUpdate((Object) cod_desc, s);
	}

	public void update(ca.ralvivio.dossier.hibernate.valid.Cod_desc cod_desc)
            {
		update((Object) cod_desc);
	}

	public void update(ca.ralvivio.dossier.hibernate.valid.Cod_desc cod_desc, Session s)
            {
		update((Object) cod_desc, s);
	}

	public void delete(ca.ralvivio.dossier.hibernate.valid.Cod_desc cod_desc)
            {
		delete((Object) cod_desc);
	}

	public void delete(ca.ralvivio.dossier.hibernate.valid.Cod_desc cod_desc, Session s)
            {
		delete((Object) cod_desc, s);
	}

	public void refresh(ca.ralvivio.dossier.hibernate.valid.Cod_desc cod_desc, Session s)
            {
		refresh((Object) cod_desc, s);
	}
}
