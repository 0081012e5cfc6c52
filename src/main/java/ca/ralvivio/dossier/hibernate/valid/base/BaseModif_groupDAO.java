/*
 * Converts typed Modif_group operations, keyed by Integer, into calls on the Object-based methods
 * inherited from _RootDAO, supplying getReferenceClass() as the entity class for lookups. Each
 * operation comes in two forms: one that passes no Session and one that takes the caller's Session
 * s. loadInitialize and delete-by-id both go through load before doing their own step.
 */
package ca.ralvivio.dossier.hibernate.valid.base;

import ca.ralvivio.dossier.hibernate.valid.dao.Modif_groupDAO;
import ca.ralvivio.dossier.hibernate.valid.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * Typed wrapper over the validdata _RootDAO for Modif_group, keyed by its Integer id;
 * each method fixes the entity class and casts the result.
 */
public abstract class BaseModif_groupDAO extends _RootDAO {

    public BaseModif_groupDAO() {
        super();
    }

    /**
     * Holds the shared Modif_groupDAO; it stays null until getInstance first runs, unless assigned
     * directly.
     */
    public static Modif_groupDAO instance;

    /**
     * Created on first use and then shared.
     */
    public static Modif_groupDAO getInstance() {
        if (null == instance) {
            instance = new Modif_groupDAO();
        }
        return instance;
    }

    public Class getReferenceClass() {
        return ca.ralvivio.dossier.hibernate.valid.Modif_group.class;
    }

    /**
     * Returns null, so no default Order is supplied for this entity.
     */
    public Order getDefaultOrder() {
        return null;
    }

    /**
     * Only casts; it never loads anything, and null passes through unchanged.
     */
    public ca.ralvivio.dossier.hibernate.valid.Modif_group cast(Object object) {
        return (ca.ralvivio.dossier.hibernate.valid.Modif_group) object;
    }

    public ca.ralvivio.dossier.hibernate.valid.Modif_group get(java.lang.Integer key) {
        return (ca.ralvivio.dossier.hibernate.valid.Modif_group) get(getReferenceClass(), key);
    }

    public ca.ralvivio.dossier.hibernate.valid.Modif_group get(java.lang.Integer key, Session s) {
        // Same lookup as get(key), done through the caller's session s.
        return (ca.ralvivio.dossier.hibernate.valid.Modif_group) get(getReferenceClass(), key, s);
    }

    public ca.ralvivio.dossier.hibernate.valid.Modif_group load(java.lang.Integer key) {
        return (ca.ralvivio.dossier.hibernate.valid.Modif_group) load(getReferenceClass(), key);
    }

    public ca.ralvivio.dossier.hibernate.valid.Modif_group load(java.lang.Integer key, Session s) {
        return (ca.ralvivio.dossier.hibernate.valid.Modif_group) load(getReferenceClass(), key, s);
    }

    public ca.ralvivio.dossier.hibernate.valid.Modif_group loadInitialize(java.lang.Integer key, Session s) {
        ca.ralvivio.dossier.hibernate.valid.Modif_group obj = load(key, s);
        // Hibernate.isInitialized is true for a plain object or an already-loaded proxy, so
        // initialize runs only when load returned an unloaded proxy.
        if (!Hibernate.isInitialized(obj)) {
            Hibernate.initialize(obj);
        }
        return obj;
    }

    public java.lang.Integer save(ca.ralvivio.dossier.hibernate.valid.Modif_group modif_group) {
        // Goes through super so overload resolution cannot pick this method again; the generated
        // identifier is returned as an Integer.
        return (java.lang.Integer) super.save(modif_group);
    }

    public java.lang.Integer save(ca.ralvivio.dossier.hibernate.valid.Modif_group modif_group, Session s) {
        return (java.lang.Integer) save((Object) modif_group, s);
    }

    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.valid.Modif_group modif_group) {
        // The (Object) cast makes the call bind to the inherited overload; without it this method
        // would call itself.
        saveOrUpdate((Object) modif_group);
    }

    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.valid.Modif_group modif_group, Session s) {
        saveOrUpdate((Object) modif_group, s);
    }

    public void update(ca.ralvivio.dossier.hibernate.valid.Modif_group modif_group) {
        update((Object) modif_group);
    }

    public void update(ca.ralvivio.dossier.hibernate.valid.Modif_group modif_group, Session s) {
        update((Object) modif_group, s);
    }

    public void delete(java.lang.Integer id) {
        delete((Object) load(id));
    }

    public void delete(java.lang.Integer id, Session s) {
        // Loads by id in session s and deletes in that same session, so both steps share one
        // persistence context.
        delete((Object) load(id, s), s);
    }

    public void delete(ca.ralvivio.dossier.hibernate.valid.Modif_group modif_group) {
        delete((Object) modif_group);
    }

    public void delete(ca.ralvivio.dossier.hibernate.valid.Modif_group modif_group, Session s) {
        delete((Object) modif_group, s);
    }

    public void refresh(ca.ralvivio.dossier.hibernate.valid.Modif_group modif_group, Session s) {
        refresh((Object) modif_group, s);
    }

}
