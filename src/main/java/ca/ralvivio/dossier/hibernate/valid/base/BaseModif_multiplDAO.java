/*
 * Adapts typed Modif_multipl operations, keyed by String, to the Object-based persistence methods
 * inherited from _RootDAO. Reads pass getReferenceClass() and the key to the inherited get or load
 * and cast the result; writes, deletes and refresh pass the entity on as an Object. save returns
 * the String identifier, and loadInitialize and delete-by-id are built on load.
 */
package ca.ralvivio.dossier.hibernate.valid.base;

import ca.ralvivio.dossier.hibernate.valid.dao.Modif_multiplDAO;
import ca.ralvivio.dossier.hibernate.valid.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * Typed wrapper over the validdata _RootDAO for Modif_multipl, keyed by its String modmult;
 * each method fixes the entity class and casts the result.
 */
public abstract class BaseModif_multiplDAO extends _RootDAO {

    public BaseModif_multiplDAO() {
        super();
    }

    /**
     * getInstance fills this on first call; later calls return the same Modif_multiplDAO until
     * something reassigns the field.
     */
    public static Modif_multiplDAO instance;

    /**
     * Created on first use and then shared.
     */
    public static Modif_multiplDAO getInstance() {
        if (null == instance) {
            instance = new Modif_multiplDAO();
        }
        return instance;
    }

    public Class getReferenceClass() {
        // The class handed to every inherited get and load call below; changing it changes what
        // all the typed reads return.
        return ca.ralvivio.dossier.hibernate.valid.Modif_multipl.class;
    }

    public Order getDefaultOrder() {
        return null;
    }

    public ca.ralvivio.dossier.hibernate.valid.Modif_multipl cast(Object object) {
        return (ca.ralvivio.dossier.hibernate.valid.Modif_multipl) object;
    }

    public ca.ralvivio.dossier.hibernate.valid.Modif_multipl get(java.lang.String key) {
        // The String key goes to the inherited lookup unchanged; no trimming or case folding
        // happens here.
        return (ca.ralvivio.dossier.hibernate.valid.Modif_multipl) get(getReferenceClass(), key);
    }

    public ca.ralvivio.dossier.hibernate.valid.Modif_multipl get(java.lang.String key, Session s) {
        return (ca.ralvivio.dossier.hibernate.valid.Modif_multipl) get(getReferenceClass(), key, s);
    }

    public ca.ralvivio.dossier.hibernate.valid.Modif_multipl load(java.lang.String key) {
        return (ca.ralvivio.dossier.hibernate.valid.Modif_multipl) load(getReferenceClass(), key);
    }

    public ca.ralvivio.dossier.hibernate.valid.Modif_multipl load(java.lang.String key, Session s) {
        return (ca.ralvivio.dossier.hibernate.valid.Modif_multipl) load(getReferenceClass(), key, s);
    }

    public ca.ralvivio.dossier.hibernate.valid.Modif_multipl loadInitialize(java.lang.String key, Session s) {
        // Reuses load(key, s), so the same session both obtains and initializes the object;
        // initialize only runs for an unloaded proxy.
        ca.ralvivio.dossier.hibernate.valid.Modif_multipl obj = load(key, s);
        if (!Hibernate.isInitialized(obj)) {
            Hibernate.initialize(obj);
        }
        return obj;
    }

    public java.lang.String save(ca.ralvivio.dossier.hibernate.valid.Modif_multipl modif_multipl) {
        // Calling super.save avoids binding to this typed overload again. The identifier is cast
        // to String, matching the key type used by get and load.
        return (java.lang.String) super.save(modif_multipl);
    }

    public java.lang.String save(ca.ralvivio.dossier.hibernate.valid.Modif_multipl modif_multipl, Session s) {
        return (java.lang.String) save((Object) modif_multipl, s);
    }

    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.valid.Modif_multipl modif_multipl) {
        saveOrUpdate((Object) modif_multipl);
    }

    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.valid.Modif_multipl modif_multipl, Session s) {
        saveOrUpdate((Object) modif_multipl, s);
    }

    public void update(ca.ralvivio.dossier.hibernate.valid.Modif_multipl modif_multipl) {
        update((Object) modif_multipl);
    }

    public void update(ca.ralvivio.dossier.hibernate.valid.Modif_multipl modif_multipl, Session s) {
        update((Object) modif_multipl, s);
    }

    public void delete(java.lang.String id) {
        // Deletion by key needs an entity, so load(id) supplies it before the Object delete runs.
        delete((Object) load(id));
    }

    public void delete(java.lang.String id, Session s) {
        delete((Object) load(id, s), s);
    }

    public void delete(ca.ralvivio.dossier.hibernate.valid.Modif_multipl modif_multipl) {
        delete((Object) modif_multipl);
    }

    public void delete(ca.ralvivio.dossier.hibernate.valid.Modif_multipl modif_multipl, Session s) {
        delete((Object) modif_multipl, s);
    }

    public void refresh(ca.ralvivio.dossier.hibernate.valid.Modif_multipl modif_multipl, Session s) {
        // Passes s with the entity so the inherited refresh acts within the caller's session.
        refresh((Object) modif_multipl, s);
    }

}
