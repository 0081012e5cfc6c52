/*
 * Typed Acrole operations all lead into the generic methods of _RootDAO: lookups pass
 * getReferenceClass() with the Long key, and writes widen the entity to Object so the untyped
 * overload is chosen. Each operation comes in two forms. One takes no Session and leaves that to
 * the root DAO; the other hands on a Session the caller supplies. getInstance gives every caller
 * one shared AcroleDAO.
 */
package ca.ralvivio.dossier.hibernate.valid.base;

import ca.ralvivio.dossier.hibernate.valid.dao.AcroleDAO;
import ca.ralvivio.dossier.hibernate.valid.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * Typed wrapper over the validdata _RootDAO for Acrole, keyed by its Long pkid;
 * each method fixes the entity class and casts the result.
 */
public abstract class BaseAcroleDAO extends _RootDAO {

    public BaseAcroleDAO() {
        super();
    }

    /**
     * getInstance creates an AcroleDAO only while this public field is null, so a value assigned
     * here beforehand is returned as is; the concrete class is built because this base is
     * abstract.
     */
    public static AcroleDAO instance;

    /**
     * Created on first use and then shared.
     */
    public static AcroleDAO getInstance() {
        if (null == instance) {
            instance = new AcroleDAO();
        }
        return instance;
    }

    public Class getReferenceClass() {
        return ca.ralvivio.dossier.hibernate.valid.Acrole.class;
    }

    public Order getDefaultOrder() {
        // Null means this class supplies no default sort order.
        return null;
    }

    /**
     * A plain cast: a null passes through and any other type throws ClassCastException.
     */
    public ca.ralvivio.dossier.hibernate.valid.Acrole cast(Object object) {
        return (ca.ralvivio.dossier.hibernate.valid.Acrole) object;
    }

    public ca.ralvivio.dossier.hibernate.valid.Acrole get(java.lang.Long key) {
        return (ca.ralvivio.dossier.hibernate.valid.Acrole) get(getReferenceClass(), key);
    }

    public ca.ralvivio.dossier.hibernate.valid.Acrole get(java.lang.Long key, Session s) {
        return (ca.ralvivio.dossier.hibernate.valid.Acrole) get(getReferenceClass(), key, s);
    }

    public ca.ralvivio.dossier.hibernate.valid.Acrole load(java.lang.Long key) {
        return (ca.ralvivio.dossier.hibernate.valid.Acrole) load(getReferenceClass(), key);
    }

    public ca.ralvivio.dossier.hibernate.valid.Acrole load(java.lang.Long key, Session s) {
        return (ca.ralvivio.dossier.hibernate.valid.Acrole) load(getReferenceClass(), key, s);
    }

    public ca.ralvivio.dossier.hibernate.valid.Acrole loadInitialize(java.lang.Long key, Session s) {
        // load can return an uninitialized proxy. Initializing it reads its state through s, which
        // must still be open, so the object stays usable after the session closes.
        ca.ralvivio.dossier.hibernate.valid.Acrole obj = load(key, s);
        if (!Hibernate.isInitialized(obj)) {
            Hibernate.initialize(obj);
        }
        return obj;
    }

    public java.lang.Long save(ca.ralvivio.dossier.hibernate.valid.Acrole acrole) {
        // The identifier the root save returns is cast to the Long key.
        return (java.lang.Long) super.save(acrole);
    }

    public java.lang.Long save(ca.ralvivio.dossier.hibernate.valid.Acrole acrole, Session s) {
        // The (Object) widening selects the Object overload; without it the call would resolve to
        // this method and recurse.
        return (java.lang.Long) save((Object) acrole, s);
    }

    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.valid.Acrole acrole) {
        saveOrUpdate((Object) acrole);
    }

    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.valid.Acrole acrole, Session s) {
        saveOrUpdate((Object) acrole, s);
    }

    public void update(ca.ralvivio.dossier.hibernate.valid.Acrole acrole) {
        update((Object) acrole);
    }

    public void update(ca.ralvivio.dossier.hibernate.valid.Acrole acrole, Session s) {
        update((Object) acrole, s);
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

    public void delete(ca.ralvivio.dossier.hibernate.valid.Acrole acrole) {
        delete((Object) acrole);
    }

    public void delete(ca.ralvivio.dossier.hibernate.valid.Acrole acrole, Session s) {
        delete((Object) acrole, s);
    }

    public void refresh(ca.ralvivio.dossier.hibernate.valid.Acrole acrole, Session s) {
        refresh((Object) acrole, s);
    }

}
