/*
 * Typed data access for Cod_added_data records, keyed by Long and built on the generic operations
 * inherited from _RootDAO. Each typed method passes either the entity class from getReferenceClass
 * or the entity itself, upcast to Object, to the matching inherited method, then casts any result
 * back. Most operations come in two forms: one takes an explicit Session and one takes none. The
 * only shared state is the static instance that getInstance hands out.
 */
package ca.ralvivio.dossier.hibernate.valid.base;

import ca.ralvivio.dossier.hibernate.valid.Cod_added_data;
import ca.ralvivio.dossier.hibernate.valid.dao.Cod_added_dataDAO;
import ca.ralvivio.dossier.hibernate.valid.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseCod_added_dataDAO extends _RootDAO { 

	/**
	 * Filled lazily by getInstance; because the field is public and not final, a value assigned to
	 * it directly is what getInstance returns from then on.
	 */
	public static Cod_added_dataDAO instance;

	/**
	 * Return a singleton of the DAO
	 */
	public static Cod_added_dataDAO getInstance () {
		// The DAO is built only while the field is still null, so the first call creates it and
		// every later call reuses it.
		if (null == instance) instance = new Cod_added_dataDAO();
		return instance;
	}

	/**
	 * Passed to each inherited get and load call below, so a key is always looked up against
	 * Cod_added_data.
	 */
	public Class getReferenceClass () {
		return ca.ralvivio.dossier.hibernate.valid.Cod_added_data.class;
	}

	public Order getDefaultOrder () {
		// Returns null, so no default Order is supplied.
		return null;
	}

	/**
	 * Cast the object as a ca.ralvivio.dossier.hibernate.valid.Cod_added_data
	 */
	public Cod_added_data cast (Object object) {
		// A null argument comes back as null; any object that is not a Cod_added_data throws
		// ClassCastException.
		return (Cod_added_data) object;
	}
	
	public ca.ralvivio.dossier.hibernate.valid.Cod_added_data get(java.lang.Long key)
            {
		return (ca.ralvivio.dossier.hibernate.valid.Cod_added_data) get(getReferenceClass(), key);
	}

	public ca.ralvivio.dossier.hibernate.valid.Cod_added_data get(java.lang.Long key, Session s)
            {
		return (ca.ralvivio.dossier.hibernate.valid.Cod_added_data) get(getReferenceClass(), key, s);
	}

	public Cod_added_data load(java.lang.Long key)
            {
		return (ca.ralvivio.dossier.hibernate.valid.Cod_added_data) load(getReferenceClass(), key);
	}

	public Cod_added_data load(java.lang.Long key, Session s)
            {
		return (ca.ralvivio.dossier.hibernate.valid.Cod_added_data) load(getReferenceClass(), key, s);
	}

	public Cod_added_data loadInitialize(java.lang.Long key, Session s)
            {
		ca.ralvivio.dossier.hibernate.valid.Cod_added_data obj = load(key, s);
		// load may return a lazy proxy; initializing it while s is open reads its state now, so it
		// stays usable after the session closes.
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}



	/* Generic methods */

	public java.lang.Long save(ca.ralvivio.dossier.hibernate.valid.Cod_added_data cod_added_data)
            {
		// super selects the inherited generic save rather than this overload, and the returned
		// identifier is cast to Long, the key type that get and load use here.
		return (java.lang.Long) super.save(cod_added_data);
	}

	public java.lang.Long save(ca.ralvivio.dossier.hibernate.valid.Cod_added_data cod_added_data, Session s)
            {
		return (java.lang.Long) save((Object) cod_added_data, s);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.valid.Cod_added_data cod_added_data)
            {
		// The Object cast picks the inherited generic method; without it, the call would resolve
		// to this same overload and recurse without end.
		saveOrUpdate((Object) cod_added_data);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.valid.Cod_added_data cod_added_data, Session s)
            {
		saveOrUpdate((Object) cod_added_data, s);
	}

	public void update(ca.ralvivio.dossier.hibernate.valid.Cod_added_data cod_added_data)
            {
		update((Object) cod_added_data);
	}

	public void update(ca.ralvivio.dossier.hibernate.valid.Cod_added_data cod_added_data, Session s)
            {
		update((Object) cod_added_data, s);
	}

	public void delete(java.lang.Long id)
            {
		// Deleting by id first loads the instance for that key, then deletes the loaded object.
		delete((Object) load(id));
	}

	public void delete(java.lang.Long id, Session s)
            {
		// The load and the delete both run in the same session s.
		delete((Object) load(id, s), s);
	}

	public void delete(ca.ralvivio.dossier.hibernate.valid.Cod_added_data cod_added_data)
            {
		delete((Object) cod_added_data);
	}

	public void delete(ca.ralvivio.dossier.hibernate.valid.Cod_added_data cod_added_data, Session s)
            {
		delete((Object) cod_added_data, s);
	}

	public void refresh(ca.ralvivio.dossier.hibernate.valid.Cod_added_data cod_added_data, Session s)
            {
		refresh((Object) cod_added_data, s);
	}
}
