package ca.ralvivio.dossier.hibernate.valid.base;

import ca.ralvivio.dossier.hibernate.valid.dao.SitdomDAO;
import ca.ralvivio.dossier.hibernate.valid.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * Typed wrapper over the validdata _RootDAO for Sitdom, keyed by its Long pkid;
 * each method fixes the entity class and casts the result.
 */
public abstract class BaseSitdomDAO extends _RootDAO {

    public BaseSitdomDAO() {
        super();
    }

    public static SitdomDAO instance;

    /**
     * Created on first use and then shared.
     */
    public static SitdomDAO getInstance() {
        // Creates the SitdomDAO on the first call only. Every later call returns the stored
        // instance.
        if (null == instance) {
            instance = new SitdomDAO();
        }
        return instance;
    }

    public Class getReferenceClass() {
        return ca.ralvivio.dossier.hibernate.valid.Sitdom.class;
    }

    public Order getDefaultOrder() {
        return null;
    }

    public ca.ralvivio.dossier.hibernate.valid.Sitdom cast(Object object) {
        return (ca.ralvivio.dossier.hibernate.valid.Sitdom) object;
    }

    /**
     * The key must be a Long. A literal such as get(5) does not compile, because 5 boxes to
     * Integer, so callers write get(5L).
     */
    public ca.ralvivio.dossier.hibernate.valid.Sitdom get(java.lang.Long key) {
        return (ca.ralvivio.dossier.hibernate.valid.Sitdom) get(getReferenceClass(), key);
    }

    public ca.ralvivio.dossier.hibernate.valid.Sitdom get(java.lang.Long key, Session s) {
        return (ca.ralvivio.dossier.hibernate.valid.Sitdom) get(getReferenceClass(), key, s);
    }

    /**
     * Passes Sitdom.class and the key to the root's load and casts what it returns to Sitdom.
     */
    public ca.ralvivio.dossier.hibernate.valid.Sitdom load(java.lang.Long key) {
        return (ca.ralvivio.dossier.hibernate.valid.Sitdom) load(getReferenceClass(), key);
    }

    public ca.ralvivio.dossier.hibernate.valid.Sitdom load(java.lang.Long key, Session s) {
        return (ca.ralvivio.dossier.hibernate.valid.Sitdom) load(getReferenceClass(), key, s);
    }

    /**
     * Fills an uninitialized proxy from the database while s is still open. An object that is
     * already initialized is returned as it is.
     */
    public ca.ralvivio.dossier.hibernate.valid.Sitdom loadInitialize(java.lang.Long key, Session s) {
        ca.ralvivio.dossier.hibernate.valid.Sitdom obj = load(key, s);
        if (!Hibernate.isInitialized(obj)) {
            Hibernate.initialize(obj);
        }
        return obj;
    }

    public java.lang.Long save(ca.ralvivio.dossier.hibernate.valid.Sitdom sitdom) {
        // The root returns the identifier as an Object. Casting it to Long matches the pkid key;
        // another identifier type would throw ClassCastException.
        return (java.lang.Long) super.save(sitdom);
    }

    public java.lang.Long save(ca.ralvivio.dossier.hibernate.valid.Sitdom sitdom, Session s) {
        return (java.lang.Long) save((Object) sitdom, s);
    }

    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.valid.Sitdom sitdom) {
        saveOrUpdate((Object) sitdom);
    }

    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.valid.Sitdom sitdom, Session s) {
        // The cast to Object sends the call to the root's generic saveOrUpdate instead of back
        // into this method.
        saveOrUpdate((Object) sitdom, s);
    }

    public void update(ca.ralvivio.dossier.hibernate.valid.Sitdom sitdom) {
        update((Object) sitdom);
    }

    public void update(ca.ralvivio.dossier.hibernate.valid.Sitdom sitdom, Session s) {
        update((Object) sitdom, s);
    }

    public void delete(java.lang.Long id) {
        // The row is first fetched or proxied through load(id), since the root's delete works on
        // an entity object.
        delete((Object) load(id));
    }

    public void delete(java.lang.Long id, Session s) {
        // Both steps run in s, so the loaded object and its deletion belong to the same session.
        delete((Object) load(id, s), s);
    }

    public void delete(ca.ralvivio.dossier.hibernate.valid.Sitdom sitdom) {
        delete((Object) sitdom);
    }

    public void delete(ca.ralvivio.dossier.hibernate.valid.Sitdom sitdom, Session s) {
        delete((Object) sitdom, s);
    }

    public void refresh(ca.ralvivio.dossier.hibernate.valid.Sitdom sitdom, Session s) {
        refresh((Object) sitdom, s);
    }

}
