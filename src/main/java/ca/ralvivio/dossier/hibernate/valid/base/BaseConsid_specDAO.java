/*
 * Provides typed Consid_spec access, keyed by String, by delegating every call to the Object-based
 * methods inherited from _RootDAO. The entity type is supplied by getReferenceClass(), and results
 * are downcast to Consid_spec. Arguments are upcast to Object so that the inherited overload, not
 * the typed one, is chosen. Operations come in pairs with and without a caller-supplied Session,
 * and getInstance lazily creates one shared Consid_specDAO.
 */
package ca.ralvivio.dossier.hibernate.valid.base;

import ca.ralvivio.dossier.hibernate.valid.dao.Consid_specDAO;
import ca.ralvivio.dossier.hibernate.valid.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * Typed wrapper over the validdata _RootDAO for Consid_spec, keyed by its String cons_spec;
 * each method fixes the entity class and casts the result.
 */
public abstract class BaseConsid_specDAO extends _RootDAO {

    public BaseConsid_specDAO() {
        super();
    }

    /**
     * Typed as the concrete Consid_specDAO; it is null until getInstance first runs, and because
     * it is public, callers can also assign it.
     */
    public static Consid_specDAO instance;

    /**
     * Created on first use and then shared.
     */
    public static Consid_specDAO getInstance() {
        if (null == instance) {
            instance = new Consid_specDAO();
        }
        return instance;
    }

    public Class getReferenceClass() {
        // This class is what every generic get and load below receives, so it fixes the entity
        // those lookups read.
        return ca.ralvivio.dossier.hibernate.valid.Consid_spec.class;
    }

    public Order getDefaultOrder() {
        return null;
    }

    public ca.ralvivio.dossier.hibernate.valid.Consid_spec cast(Object object) {
        return (ca.ralvivio.dossier.hibernate.valid.Consid_spec) object;
    }

    public ca.ralvivio.dossier.hibernate.valid.Consid_spec get(java.lang.String key) {
        // A call get(k) becomes get(Consid_spec.class, k) on the root, and the Object it returns
        // is cast to Consid_spec.
        return (ca.ralvivio.dossier.hibernate.valid.Consid_spec) get(getReferenceClass(), key);
    }

    public ca.ralvivio.dossier.hibernate.valid.Consid_spec get(java.lang.String key, Session s) {
        return (ca.ralvivio.dossier.hibernate.valid.Consid_spec) get(getReferenceClass(), key, s);
    }

    public ca.ralvivio.dossier.hibernate.valid.Consid_spec load(java.lang.String key) {
        return (ca.ralvivio.dossier.hibernate.valid.Consid_spec) load(getReferenceClass(), key);
    }

    public ca.ralvivio.dossier.hibernate.valid.Consid_spec load(java.lang.String key, Session s) {
        return (ca.ralvivio.dossier.hibernate.valid.Consid_spec) load(getReferenceClass(), key, s);
    }

    public ca.ralvivio.dossier.hibernate.valid.Consid_spec loadInitialize(java.lang.String key, Session s) {
        ca.ralvivio.dossier.hibernate.valid.Consid_spec obj = load(key, s);
        // Forces a lazy proxy to load its state through Hibernate.initialize while s is open; an
        // already-initialized object is returned unchanged.
        if (!Hibernate.isInitialized(obj)) {
            Hibernate.initialize(obj);
        }
        return obj;
    }

    public java.lang.String save(ca.ralvivio.dossier.hibernate.valid.Consid_spec consid_spec) {
        return (java.lang.String) super.save(consid_spec);
    }

    public java.lang.String save(ca.ralvivio.dossier.hibernate.valid.Consid_spec consid_spec, Session s) {
        // Casting to Object routes the call to the root's save(Object, Session) rather than back
        // into this method; the result must be a String or the cast throws.
        return (java.lang.String) save((Object) consid_spec, s);
    }

    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.valid.Consid_spec consid_spec) {
        saveOrUpdate((Object) consid_spec);
    }

    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.valid.Consid_spec consid_spec, Session s) {
        saveOrUpdate((Object) consid_spec, s);
    }

    public void update(ca.ralvivio.dossier.hibernate.valid.Consid_spec consid_spec) {
        update((Object) consid_spec);
    }

    public void update(ca.ralvivio.dossier.hibernate.valid.Consid_spec consid_spec, Session s) {
        update((Object) consid_spec, s);
    }

    public void delete(java.lang.String id) {
        // Deletion here works on an entity, so the key is turned into one by load(id) first.
        delete((Object) load(id));
    }

    public void delete(java.lang.String id, Session s) {
        delete((Object) load(id, s), s);
    }

    public void delete(ca.ralvivio.dossier.hibernate.valid.Consid_spec consid_spec) {
        delete((Object) consid_spec);
    }

    public void delete(ca.ralvivio.dossier.hibernate.valid.Consid_spec consid_spec, Session s) {
        delete((Object) consid_spec, s);
    }

    public void refresh(ca.ralvivio.dossier.hibernate.valid.Consid_spec consid_spec, Session s) {
        refresh((Object) consid_spec, s);
    }

}
