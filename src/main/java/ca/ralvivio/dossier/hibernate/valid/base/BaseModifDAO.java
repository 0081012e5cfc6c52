/*
 * Maps Modif operations, keyed by Long, onto the generic Object-based methods inherited from
 * _RootDAO. Reads supply getReferenceClass() with the key and cast the result to Modif. Writes
 * pass the entity as Object so that the inherited overload runs. Operations exist with and without
 * an explicit Session, and getInstance hands out one shared ModifDAO.
 */
package ca.ralvivio.dossier.hibernate.valid.base;

import ca.ralvivio.dossier.hibernate.valid.dao.ModifDAO;
import ca.ralvivio.dossier.hibernate.valid.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * Typed wrapper over the validdata _RootDAO for Modif, keyed by its Long pkid;
 * each method fixes the entity class and casts the result.
 */
public abstract class BaseModifDAO extends _RootDAO {

    public BaseModifDAO() {
        super();
    }

    /**
     * Typed as the concrete ModifDAO; it is null until getInstance first assigns it, and because
     * it is public, it can be replaced.
     */
    public static ModifDAO instance;

    /**
     * Created on first use and then shared.
     */
    public static ModifDAO getInstance() {
        if (null == instance) {
            instance = new ModifDAO();
        }
        return instance;
    }

    public Class getReferenceClass() {
        // Every generic get and load below receives this class, fixing which entity those lookups
        // read.
        return ca.ralvivio.dossier.hibernate.valid.Modif.class;
    }

    public Order getDefaultOrder() {
        // Gives no default sort for this entity.
        return null;
    }

    public ca.ralvivio.dossier.hibernate.valid.Modif cast(Object object) {
        return (ca.ralvivio.dossier.hibernate.valid.Modif) object;
    }

    public ca.ralvivio.dossier.hibernate.valid.Modif get(java.lang.Long key) {
        return (ca.ralvivio.dossier.hibernate.valid.Modif) get(getReferenceClass(), key);
    }

    public ca.ralvivio.dossier.hibernate.valid.Modif get(java.lang.Long key, Session s) {
        return (ca.ralvivio.dossier.hibernate.valid.Modif) get(getReferenceClass(), key, s);
    }

    public ca.ralvivio.dossier.hibernate.valid.Modif load(java.lang.Long key) {
        return (ca.ralvivio.dossier.hibernate.valid.Modif) load(getReferenceClass(), key);
    }

    public ca.ralvivio.dossier.hibernate.valid.Modif load(java.lang.Long key, Session s) {
        return (ca.ralvivio.dossier.hibernate.valid.Modif) load(getReferenceClass(), key, s);
    }

    public ca.ralvivio.dossier.hibernate.valid.Modif loadInitialize(java.lang.Long key, Session s) {
        ca.ralvivio.dossier.hibernate.valid.Modif obj = load(key, s);
        // Hibernate.initialize forces a lazy proxy to load its state while s is still open; an
        // already-initialized object skips the call.
        if (!Hibernate.isInitialized(obj)) {
            Hibernate.initialize(obj);
        }
        return obj;
    }

    public java.lang.Long save(ca.ralvivio.dossier.hibernate.valid.Modif modif) {
        // super.save is needed because an unqualified save(modif) would pick this overload and
        // recurse; the identifier is cast to Long.
        return (java.lang.Long) super.save(modif);
    }

    public java.lang.Long save(ca.ralvivio.dossier.hibernate.valid.Modif modif, Session s) {
        return (java.lang.Long) save((Object) modif, s);
    }

    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.valid.Modif modif) {
        saveOrUpdate((Object) modif);
    }

    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.valid.Modif modif, Session s) {
        saveOrUpdate((Object) modif, s);
    }

    public void update(ca.ralvivio.dossier.hibernate.valid.Modif modif) {
        update((Object) modif);
    }

    public void update(ca.ralvivio.dossier.hibernate.valid.Modif modif, Session s) {
        update((Object) modif, s);
    }

    public void delete(java.lang.Long id) {
        // The key is resolved to an entity through load(id), and that entity is handed to the
        // root's delete.
        delete((Object) load(id));
    }

    public void delete(java.lang.Long id, Session s) {
        delete((Object) load(id, s), s);
    }

    public void delete(ca.ralvivio.dossier.hibernate.valid.Modif modif) {
        delete((Object) modif);
    }

    public void delete(ca.ralvivio.dossier.hibernate.valid.Modif modif, Session s) {
        delete((Object) modif, s);
    }

    public void refresh(ca.ralvivio.dossier.hibernate.valid.Modif modif, Session s) {
        // Refresh is available only with an explicit Session.
        refresh((Object) modif, s);
    }

}
