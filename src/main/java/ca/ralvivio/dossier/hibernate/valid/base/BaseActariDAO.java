/*
 * Typed Actari operations all lead into the generic methods of _RootDAO: lookups pass
 * getReferenceClass() with the Long key, and writes widen the entity to Object so the untyped
 * overload is chosen. Every operation has a form without a Session, left to the root DAO, and a
 * form that hands on a Session the caller supplies. getInstance gives every caller one shared
 * ActariDAO.
 */
package ca.ralvivio.dossier.hibernate.valid.base;

import ca.ralvivio.dossier.hibernate.valid.dao.ActariDAO;
import ca.ralvivio.dossier.hibernate.valid.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * Typed wrapper over the validdata _RootDAO for Actari, keyed by its Long pkid;
 * each method fixes the entity class and casts the result.
 */
public abstract class BaseActariDAO extends _RootDAO {

    public BaseActariDAO() {
        super();
    }

    /**
     * getInstance creates an ActariDAO only while this public field is null, so a value assigned
     * here beforehand is returned as is; the concrete class is built because this base is
     * abstract.
     */
    public static ActariDAO instance;

    /**
     * Created on first use and then shared.
     */
    public static ActariDAO getInstance() {
        if (null == instance) {
            instance = new ActariDAO();
        }
        return instance;
    }

    public Class getReferenceClass() {
        return ca.ralvivio.dossier.hibernate.valid.Actari.class;
    }

    public Order getDefaultOrder() {
        // Null means this class supplies no default sort order.
        return null;
    }

    /**
     * A plain cast: a null passes through and any other type throws ClassCastException.
     */
    public ca.ralvivio.dossier.hibernate.valid.Actari cast(Object object) {
        return (ca.ralvivio.dossier.hibernate.valid.Actari) object;
    }

    public ca.ralvivio.dossier.hibernate.valid.Actari get(java.lang.Long key) {
        return (ca.ralvivio.dossier.hibernate.valid.Actari) get(getReferenceClass(), key);
    }

    public ca.ralvivio.dossier.hibernate.valid.Actari get(java.lang.Long key, Session s) {
        return (ca.ralvivio.dossier.hibernate.valid.Actari) get(getReferenceClass(), key, s);
    }

    public ca.ralvivio.dossier.hibernate.valid.Actari load(java.lang.Long key) {
        return (ca.ralvivio.dossier.hibernate.valid.Actari) load(getReferenceClass(), key);
    }

    public ca.ralvivio.dossier.hibernate.valid.Actari load(java.lang.Long key, Session s) {
        return (ca.ralvivio.dossier.hibernate.valid.Actari) load(getReferenceClass(), key, s);
    }

    public ca.ralvivio.dossier.hibernate.valid.Actari loadInitialize(java.lang.Long key, Session s) {
        // load can return an uninitialized proxy. Initializing it reads its state through s, which
        // must still be open, so the object can be read after the session closes.
        ca.ralvivio.dossier.hibernate.valid.Actari obj = load(key, s);
        if (!Hibernate.isInitialized(obj)) {
            Hibernate.initialize(obj);
        }
        return obj;
    }

    public java.lang.Long save(ca.ralvivio.dossier.hibernate.valid.Actari actari) {
        // The identifier the root save returns is cast to the Long key.
        return (java.lang.Long) super.save(actari);
    }

    public java.lang.Long save(ca.ralvivio.dossier.hibernate.valid.Actari actari, Session s) {
        // The (Object) widening selects the Object overload; without it the call would resolve to
        // this method and recurse.
        return (java.lang.Long) save((Object) actari, s);
    }

    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.valid.Actari actari) {
        saveOrUpdate((Object) actari);
    }

    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.valid.Actari actari, Session s) {
        saveOrUpdate((Object) actari, s);
    }

    public void update(ca.ralvivio.dossier.hibernate.valid.Actari actari) {
        update((Object) actari);
    }

    public void update(ca.ralvivio.dossier.hibernate.valid.Actari actari, Session s) {
        update((Object) actari, s);
    }

    public void delete(java.lang.Long id) {
        // Deleting by key first loads the entity through the typed load, since the root delete
        // takes an instance.
        delete((Object) load(id));
    }

    public void delete(java.lang.Long id, Session s) {
        // Loading and deleting both use s, so they act in one session.
        delete((Object) load(id, s), s);
    }

    public void delete(ca.ralvivio.dossier.hibernate.valid.Actari actari) {
        delete((Object) actari);
    }

    public void delete(ca.ralvivio.dossier.hibernate.valid.Actari actari, Session s) {
        delete((Object) actari, s);
    }

    public void refresh(ca.ralvivio.dossier.hibernate.valid.Actari actari, Session s) {
        refresh((Object) actari, s);
    }

}
