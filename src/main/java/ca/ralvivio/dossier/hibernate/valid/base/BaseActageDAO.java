/*
 * Typed Actage operations all lead into the generic methods of _RootDAO: lookups pass
 * getReferenceClass() with the Long key, and writes widen the entity to Object so the untyped
 * overload is chosen. Each operation comes in a form without a Session, left to the root DAO, and
 * in one that hands on a Session the caller supplies. getInstance gives every caller one shared
 * ActageDAO.
 */
package ca.ralvivio.dossier.hibernate.valid.base;

import ca.ralvivio.dossier.hibernate.valid.dao.ActageDAO;
import ca.ralvivio.dossier.hibernate.valid.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * Typed wrapper over the validdata _RootDAO for Actage, keyed by its Long pkid;
 * each method fixes the entity class and casts the result.
 */
public abstract class BaseActageDAO extends _RootDAO {

    public BaseActageDAO() {
        super();
    }

    /**
     * getInstance creates an ActageDAO only while this public field is null, so a value assigned
     * here beforehand is returned as is; the concrete class is built because this base is
     * abstract.
     */
    public static ActageDAO instance;

    /**
     * Created on first use and then shared.
     */
    public static ActageDAO getInstance() {
        if (null == instance) {
            instance = new ActageDAO();
        }
        return instance;
    }

    public Class getReferenceClass() {
        return ca.ralvivio.dossier.hibernate.valid.Actage.class;
    }

    public Order getDefaultOrder() {
        // Null means this class supplies no default sort order.
        return null;
    }

    /**
     * A plain cast: a null passes through and any other type throws ClassCastException.
     */
    public ca.ralvivio.dossier.hibernate.valid.Actage cast(Object object) {
        return (ca.ralvivio.dossier.hibernate.valid.Actage) object;
    }

    public ca.ralvivio.dossier.hibernate.valid.Actage get(java.lang.Long key) {
        return (ca.ralvivio.dossier.hibernate.valid.Actage) get(getReferenceClass(), key);
    }

    public ca.ralvivio.dossier.hibernate.valid.Actage get(java.lang.Long key, Session s) {
        return (ca.ralvivio.dossier.hibernate.valid.Actage) get(getReferenceClass(), key, s);
    }

    public ca.ralvivio.dossier.hibernate.valid.Actage load(java.lang.Long key) {
        return (ca.ralvivio.dossier.hibernate.valid.Actage) load(getReferenceClass(), key);
    }

    public ca.ralvivio.dossier.hibernate.valid.Actage load(java.lang.Long key, Session s) {
        return (ca.ralvivio.dossier.hibernate.valid.Actage) load(getReferenceClass(), key, s);
    }

    public ca.ralvivio.dossier.hibernate.valid.Actage loadInitialize(java.lang.Long key, Session s) {
        // load can return an uninitialized proxy. Initializing it reads its state through s, which
        // must still be open, so the object stays usable once the session closes.
        ca.ralvivio.dossier.hibernate.valid.Actage obj = load(key, s);
        if (!Hibernate.isInitialized(obj)) {
            Hibernate.initialize(obj);
        }
        return obj;
    }

    public java.lang.Long save(ca.ralvivio.dossier.hibernate.valid.Actage actage) {
        // The identifier the root save returns is cast to the Long key.
        return (java.lang.Long) super.save(actage);
    }

    public java.lang.Long save(ca.ralvivio.dossier.hibernate.valid.Actage actage, Session s) {
        // The (Object) widening selects the Object overload; without it this call would resolve to
        // this same method and recurse.
        return (java.lang.Long) save((Object) actage, s);
    }

    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.valid.Actage actage) {
        saveOrUpdate((Object) actage);
    }

    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.valid.Actage actage, Session s) {
        saveOrUpdate((Object) actage, s);
    }

    public void update(ca.ralvivio.dossier.hibernate.valid.Actage actage) {
        update((Object) actage);
    }

    public void update(ca.ralvivio.dossier.hibernate.valid.Actage actage, Session s) {
        update((Object) actage, s);
    }

    public void delete(java.lang.Long id) {
        // Deleting by key first loads the entity through the typed load, because the root delete
        // takes an instance.
        delete((Object) load(id));
    }

    public void delete(java.lang.Long id, Session s) {
        // Loading and deleting both use s, so they act in one session.
        delete((Object) load(id, s), s);
    }

    public void delete(ca.ralvivio.dossier.hibernate.valid.Actage actage) {
        delete((Object) actage);
    }

    public void delete(ca.ralvivio.dossier.hibernate.valid.Actage actage, Session s) {
        delete((Object) actage, s);
    }

    public void refresh(ca.ralvivio.dossier.hibernate.valid.Actage actage, Session s) {
        refresh((Object) actage, s);
    }

}
