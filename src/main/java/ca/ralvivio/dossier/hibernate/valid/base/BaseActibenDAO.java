/*
 * Typed Actiben operations all lead into the generic methods of _RootDAO, here with a String key
 * rather than a Long. Lookups pass getReferenceClass() with that key, and writes widen the entity
 * to Object so the untyped overload is chosen. Each operation has a form without a Session, left
 * to the root DAO, and one that hands on a Session the caller supplies. getInstance gives every
 * caller one shared ActibenDAO.
 */
package ca.ralvivio.dossier.hibernate.valid.base;

import ca.ralvivio.dossier.hibernate.valid.dao.ActibenDAO;
import ca.ralvivio.dossier.hibernate.valid.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * Typed wrapper over the validdata _RootDAO for Actiben, keyed by its String pkidc;
 * each method fixes the entity class and casts the result.
 */
public abstract class BaseActibenDAO extends _RootDAO {

    public BaseActibenDAO() {
        super();
    }

    /**
     * getInstance creates an ActibenDAO only while this public field is null, so a value assigned
     * here beforehand is returned as is; the concrete class is built because this base is
     * abstract.
     */
    public static ActibenDAO instance;

    /**
     * Created on first use and then shared.
     */
    public static ActibenDAO getInstance() {
        if (null == instance) {
            instance = new ActibenDAO();
        }
        return instance;
    }

    public Class getReferenceClass() {
        return ca.ralvivio.dossier.hibernate.valid.Actiben.class;
    }

    public Order getDefaultOrder() {
        // Null means this class supplies no default sort order.
        return null;
    }

    /**
     * A plain cast: a null passes through and any other type throws ClassCastException.
     */
    public ca.ralvivio.dossier.hibernate.valid.Actiben cast(Object object) {
        return (ca.ralvivio.dossier.hibernate.valid.Actiben) object;
    }

    public ca.ralvivio.dossier.hibernate.valid.Actiben get(java.lang.String key) {
        return (ca.ralvivio.dossier.hibernate.valid.Actiben) get(getReferenceClass(), key);
    }

    public ca.ralvivio.dossier.hibernate.valid.Actiben get(java.lang.String key, Session s) {
        return (ca.ralvivio.dossier.hibernate.valid.Actiben) get(getReferenceClass(), key, s);
    }

    public ca.ralvivio.dossier.hibernate.valid.Actiben load(java.lang.String key) {
        return (ca.ralvivio.dossier.hibernate.valid.Actiben) load(getReferenceClass(), key);
    }

    public ca.ralvivio.dossier.hibernate.valid.Actiben load(java.lang.String key, Session s) {
        return (ca.ralvivio.dossier.hibernate.valid.Actiben) load(getReferenceClass(), key, s);
    }

    public ca.ralvivio.dossier.hibernate.valid.Actiben loadInitialize(java.lang.String key, Session s) {
        // load can return an uninitialized proxy. Initializing it reads its state through s, which
        // must still be open, so the object stays usable after the session closes.
        ca.ralvivio.dossier.hibernate.valid.Actiben obj = load(key, s);
        if (!Hibernate.isInitialized(obj)) {
            Hibernate.initialize(obj);
        }
        return obj;
    }

    public java.lang.String save(ca.ralvivio.dossier.hibernate.valid.Actiben actiben) {
        // The identifier the root save returns is cast to the String key.
        return (java.lang.String) super.save(actiben);
    }

    public java.lang.String save(ca.ralvivio.dossier.hibernate.valid.Actiben actiben, Session s) {
        // The (Object) widening selects the Object overload; without it the call would resolve to
        // this method and recurse.
        return (java.lang.String) save((Object) actiben, s);
    }

    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.valid.Actiben actiben) {
        saveOrUpdate((Object) actiben);
    }

    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.valid.Actiben actiben, Session s) {
        saveOrUpdate((Object) actiben, s);
    }

    public void update(ca.ralvivio.dossier.hibernate.valid.Actiben actiben) {
        update((Object) actiben);
    }

    public void update(ca.ralvivio.dossier.hibernate.valid.Actiben actiben, Session s) {
        update((Object) actiben, s);
    }

    public void delete(java.lang.String id) {
        // Deleting by key first loads the entity through the typed String load, since the root
        // delete takes an instance.
        delete((Object) load(id));
    }

    public void delete(java.lang.String id, Session s) {
        // Loading and deleting both use s, so they act in one session.
        delete((Object) load(id, s), s);
    }

    public void delete(ca.ralvivio.dossier.hibernate.valid.Actiben actiben) {
        delete((Object) actiben);
    }

    public void delete(ca.ralvivio.dossier.hibernate.valid.Actiben actiben, Session s) {
        delete((Object) actiben, s);
    }

    public void refresh(ca.ralvivio.dossier.hibernate.valid.Actiben actiben, Session s) {
        refresh((Object) actiben, s);
    }

}
