/*
 * Typed data access for Cod_oto_c records, keyed by String, delegating to the generic operations
 * inherited from _RootDAO. Reads send getReferenceClass and the key to the inherited get or load,
 * and writes send the entity upcast to Object. Returned Objects are cast back to Cod_oto_c or to a
 * String identifier. One static instance, built lazily by getInstance, is shared by callers.
 */
package ca.ralvivio.dossier.hibernate.valid.base;

import ca.ralvivio.dossier.hibernate.valid.Cod_oto_c;
import ca.ralvivio.dossier.hibernate.valid.dao.Cod_oto_cDAO;
import ca.ralvivio.dossier.hibernate.valid.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseCod_oto_cDAO extends _RootDAO { 

	/**
	 * Holds the shared DAO; it is null until getInstance runs, unless a caller assigns it
	 * directly.
	 */
	public static Cod_oto_cDAO instance;

	/**
	 * Return a singleton of the DAO
	 */
	public static Cod_oto_cDAO getInstance () {
		// The object is built only when the field is null; after that, the stored instance is
		// returned unchanged.
		if (null == instance) instance = new Cod_oto_cDAO();
		return instance;
	}

	/**
	 * Fed to each inherited get and load call, so String keys are resolved against Cod_oto_c.
	 */
	public Class getReferenceClass () {
		return ca.ralvivio.dossier.hibernate.valid.Cod_oto_c.class;
	}

	public Order getDefaultOrder () {
		// Supplies no default Order.
		return null;
	}

	/**
	 * Cast the object as a ca.ralvivio.dossier.hibernate.valid.Cod_oto_c
	 */
	public Cod_oto_c cast (Object object) {
		// Null is returned as null; any object of another type causes ClassCastException.
		return (Cod_oto_c) object;
	}
	
	public ca.ralvivio.dossier.hibernate.valid.Cod_oto_c get(java.lang.String key)
            {
		return (ca.ralvivio.dossier.hibernate.valid.Cod_oto_c) get(getReferenceClass(), key);
	}

	public ca.ralvivio.dossier.hibernate.valid.Cod_oto_c get(java.lang.String key, Session s)
            {
		return (ca.ralvivio.dossier.hibernate.valid.Cod_oto_c) get(getReferenceClass(), key, s);
	}

	public Cod_oto_c load(java.lang.String key)
            {
		return (ca.ralvivio.dossier.hibernate.valid.Cod_oto_c) load(getReferenceClass(), key);
	}

	public Cod_oto_c load(java.lang.String key, Session s)
            {
		return (ca.ralvivio.dossier.hibernate.valid.Cod_oto_c) load(getReferenceClass(), key, s);
	}

	public Cod_oto_c loadInitialize(java.lang.String key, Session s)
            {
		ca.ralvivio.dossier.hibernate.valid.Cod_oto_c obj = load(key, s);
		// When load yields an uninitialized proxy, this fetches its state through s so the caller
		// receives a populated object.
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}



	/* Generic methods */

	public java.lang.String save(ca.ralvivio.dossier.hibernate.valid.Cod_oto_c cod_oto_c)
            {
		// super targets the inherited generic save, and the identifier it returns is cast to
		// String, the key type of this entity.
		return (java.lang.String) super.save(cod_oto_c);
	}

	public java.lang.String save(ca.ralvivio.dossier.hibernate.valid.Cod_oto_c cod_oto_c, Session s)
            {
		return (java.lang.String) save((Object) cod_oto_c, s);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.valid.Cod_oto_c cod_oto_c)
            {
		// The upcast to Object makes the inherited generic method the target; otherwise this
		// overload would call itself again.
		saveOrUpdate((Object) cod_oto_c);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.valid.Cod_oto_c cod_oto_c, Session s)
            {
		saveOrUpdate((Object) cod_oto_c, s);
	}

	public void update(ca.ralvivio.dossier.hibernate.valid.Cod_oto_c cod_oto_c)
            {
		update((Object) cod_oto_c);
	}

	public void update(ca.ralvivio.dossier.hibernate.valid.Cod_oto_c cod_oto_c, Session s)
            {
		update((Object) cod_oto_c, s);
	}

	public void delete(ca.ralvivio.dossier.hibernate.valid.Cod_oto_c cod_oto_c)
            {
		delete((Object) cod_oto_c);
	}

	public void delete(ca.ralvivio.dossier.hibernate.valid.Cod_oto_c cod_oto_c, Session s)
            {
		delete((Object) cod_oto_c, s);
	}

	public void refresh(ca.ralvivio.dossier.hibernate.valid.Cod_oto_c cod_oto_c, Session s)
            {
		refresh((Object) cod_oto_c, s);
	}
}
