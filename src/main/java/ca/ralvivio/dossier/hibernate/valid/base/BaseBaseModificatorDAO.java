/*
 * Wraps the Object-based _RootDAO operations for BaseModificator entities whose identifier is an
 * Integer. The entity type always comes from getReferenceClass(), so each typed read only adds a
 * cast and each typed write only upcasts its argument to Object. Paired overloads either take an
 * explicit Session or leave session handling to the root. One BaseModificatorDAO is kept in a
 * static field for shared use.
 */
package ca.ralvivio.dossier.hibernate.valid.base;

import ca.ralvivio.dossier.hibernate.valid.dao.BaseModificatorDAO;
import ca.ralvivio.dossier.hibernate.valid.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * Typed wrapper over the validdata _RootDAO for BaseModificator, keyed by its Integer id;
 * each method fixes the entity class and casts the result.
 */
public abstract class BaseBaseModificatorDAO extends _RootDAO {

    public BaseBaseModificatorDAO() {
        super();
    }

    /**
     * Declared as the concrete BaseModificatorDAO; it stays null until the first getInstance call
     * fills it.
     */
    public static BaseModificatorDAO instance;

    /**
     * Created on first use and then shared.
     */
    public static BaseModificatorDAO getInstance() {
        if (null == instance) {
            instance = new BaseModificatorDAO();
        }
        return instance;
    }

    public Class getReferenceClass() {
        // Every generic get and load below is given this class, which fixes the entity those calls
        // read.
        return ca.ralvivio.dossier.hibernate.valid.BaseModificator.class;
    }

    public Order getDefaultOrder() {
        return null;
    }

    public ca.ralvivio.dossier.hibernate.valid.BaseModificator cast(Object object) {
        return (ca.ralvivio.dossier.hibernate.valid.BaseModificator) object;
    }

    public ca.ralvivio.dossier.hibernate.valid.BaseModificator get(java.lang.Integer key) {
        return (ca.ralvivio.dossier.hibernate.valid.BaseModificator) get(getReferenceClass(), key);
    }

    public ca.ralvivio.dossier.hibernate.valid.BaseModificator get(java.lang.Integer key, Session s) {
        // Same delegation as get(key), with the caller's Session passed through; for example,
        // get(3, s) calls get(BaseModificator.class, 3, s) and casts the result.
        return (ca.ralvivio.dossier.hibernate.valid.BaseModificator) get(getReferenceClass(), key, s);
    }

    public ca.ralvivio.dossier.hibernate.valid.BaseModificator load(java.lang.Integer key) {
        return (ca.ralvivio.dossier.hibernate.valid.BaseModificator) load(getReferenceClass(), key);
    }

    public ca.ralvivio.dossier.hibernate.valid.BaseModificator load(java.lang.Integer key, Session s) {
        return (ca.ralvivio.dossier.hibernate.valid.BaseModificator) load(getReferenceClass(), key, s);
    }

    public ca.ralvivio.dossier.hibernate.valid.BaseModificator loadInitialize(java.lang.Integer key, Session s) {
        ca.ralvivio.dossier.hibernate.valid.BaseModificator obj = load(key, s);
        if (!Hibernate.isInitialized(obj)) {
            Hibernate.initialize(obj);
        }
        return obj;
    }

    public java.lang.Integer save(ca.ralvivio.dossier.hibernate.valid.BaseModificator baseModificator) {
        // Calling super.save avoids recursion, since an unqualified save(baseModificator) would
        // resolve to this overload; the returned identifier must be an Integer or the cast throws
        // ClassCastException.
        return (java.lang.Integer) super.save(baseModificator);
    }

    public java.lang.Integer save(ca.ralvivio.dossier.hibernate.valid.BaseModificator baseModificator, Session s) {
        return (java.lang.Integer) save((Object) baseModificator, s);
    }

    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.valid.BaseModificator baseModificator) {
        // The Object upcast here, and in the update and delete overloads below, selects the
        // inherited method instead of the typed one, which would otherwise call itself.
        saveOrUpdate((Object) baseModificator);
    }

    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.valid.BaseModificator baseModificator, Session s) {
        saveOrUpdate((Object) baseModificator, s);
    }

    public void update(ca.ralvivio.dossier.hibernate.valid.BaseModificator baseModificator) {
        update((Object) baseModificator);
    }

    public void update(ca.ralvivio.dossier.hibernate.valid.BaseModificator baseModificator, Session s) {
        update((Object) baseModificator, s);
    }

    public void delete(java.lang.Integer id) {
        // The Integer key is resolved to an entity by load(id) before the root's delete runs on
        // it.
        delete((Object) load(id));
    }

    public void delete(java.lang.Integer id, Session s) {
        delete((Object) load(id, s), s);
    }

    public void delete(ca.ralvivio.dossier.hibernate.valid.BaseModificator baseModificator) {
        delete((Object) baseModificator);
    }

    public void delete(ca.ralvivio.dossier.hibernate.valid.BaseModificator baseModificator, Session s) {
        delete((Object) baseModificator, s);
    }

    public void refresh(ca.ralvivio.dossier.hibernate.valid.BaseModificator baseModificator, Session s) {
        refresh((Object) baseModificator, s);
    }

}
