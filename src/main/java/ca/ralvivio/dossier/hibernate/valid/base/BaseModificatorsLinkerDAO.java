/*
 * Wraps the Object-based persistence methods inherited from _RootDAO in calls typed for
 * ModificatorsLinker, keyed by Integer. Reads send getReferenceClass() and the key to the
 * inherited get or load and cast what comes back; writes, deletes and refresh widen the entity to
 * Object before forwarding. loadInitialize and the Integer-based deletes are layered on the typed
 * load, and every operation has a variant taking the caller's Session s.
 */
package ca.ralvivio.dossier.hibernate.valid.base;

import ca.ralvivio.dossier.hibernate.valid.dao.ModificatorsLinkerDAO;
import ca.ralvivio.dossier.hibernate.valid.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * Typed wrapper over the validdata _RootDAO for ModificatorsLinker, keyed by its Integer id;
 * each method fixes the entity class and casts the result.
 */
public abstract class BaseModificatorsLinkerDAO extends _RootDAO {

    public BaseModificatorsLinkerDAO() {
        super();
    }

    /**
     * Public static holder for the shared ModificatorsLinkerDAO; getInstance creates it on demand,
     * but code may also assign it.
     */
    public static ModificatorsLinkerDAO instance;

    /**
     * Created on first use and then shared.
     */
    public static ModificatorsLinkerDAO getInstance() {
        if (null == instance) {
            instance = new ModificatorsLinkerDAO();
        }
        return instance;
    }

    public Class getReferenceClass() {
        // All typed reads rely on this class; it is what the inherited get and load receive.
        return ca.ralvivio.dossier.hibernate.valid.ModificatorsLinker.class;
    }

    public Order getDefaultOrder() {
        return null;
    }

    public ca.ralvivio.dossier.hibernate.valid.ModificatorsLinker cast(Object object) {
        // A plain cast with no lookup; null in gives null out, and any other type throws
        // ClassCastException.
        return (ca.ralvivio.dossier.hibernate.valid.ModificatorsLinker) object;
    }

    public ca.ralvivio.dossier.hibernate.valid.ModificatorsLinker get(java.lang.Integer key) {
        return (ca.ralvivio.dossier.hibernate.valid.ModificatorsLinker) get(getReferenceClass(), key);
    }

    public ca.ralvivio.dossier.hibernate.valid.ModificatorsLinker get(java.lang.Integer key, Session s) {
        return (ca.ralvivio.dossier.hibernate.valid.ModificatorsLinker) get(getReferenceClass(), key, s);
    }

    public ca.ralvivio.dossier.hibernate.valid.ModificatorsLinker load(java.lang.Integer key) {
        return (ca.ralvivio.dossier.hibernate.valid.ModificatorsLinker) load(getReferenceClass(), key);
    }

    public ca.ralvivio.dossier.hibernate.valid.ModificatorsLinker load(java.lang.Integer key, Session s) {
        return (ca.ralvivio.dossier.hibernate.valid.ModificatorsLinker) load(getReferenceClass(), key, s);
    }

    public ca.ralvivio.dossier.hibernate.valid.ModificatorsLinker loadInitialize(java.lang.Integer key, Session s) {
        ca.ralvivio.dossier.hibernate.valid.ModificatorsLinker obj = load(key, s);
        // Initialize is skipped for an object that is already loaded; for an unloaded proxy it
        // fetches the row while s is in use.
        if (!Hibernate.isInitialized(obj)) {
            Hibernate.initialize(obj);
        }
        return obj;
    }

    public java.lang.Integer save(ca.ralvivio.dossier.hibernate.valid.ModificatorsLinker modificatorsLinker) {
        // Uses super to reach the inherited save, since save(modificatorsLinker) here would bind
        // to this overload and recurse; the returned key is cast to Integer.
        return (java.lang.Integer) super.save(modificatorsLinker);
    }

    public java.lang.Integer save(ca.ralvivio.dossier.hibernate.valid.ModificatorsLinker modificatorsLinker, Session s) {
        return (java.lang.Integer) save((Object) modificatorsLinker, s);
    }

    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.valid.ModificatorsLinker modificatorsLinker) {
        saveOrUpdate((Object) modificatorsLinker);
    }

    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.valid.ModificatorsLinker modificatorsLinker, Session s) {
        saveOrUpdate((Object) modificatorsLinker, s);
    }

    public void update(ca.ralvivio.dossier.hibernate.valid.ModificatorsLinker modificatorsLinker) {
        // The (Object) cast is what selects the inherited update; without it this method would
        // call itself.
        update((Object) modificatorsLinker);
    }

    public void update(ca.ralvivio.dossier.hibernate.valid.ModificatorsLinker modificatorsLinker, Session s) {
        update((Object) modificatorsLinker, s);
    }

    public void delete(java.lang.Integer id) {
        delete((Object) load(id));
    }

    public void delete(java.lang.Integer id, Session s) {
        // The entity to delete is loaded with the same session s that then performs the delete.
        delete((Object) load(id, s), s);
    }

    public void delete(ca.ralvivio.dossier.hibernate.valid.ModificatorsLinker modificatorsLinker) {
        delete((Object) modificatorsLinker);
    }

    public void delete(ca.ralvivio.dossier.hibernate.valid.ModificatorsLinker modificatorsLinker, Session s) {
        delete((Object) modificatorsLinker, s);
    }

    public void refresh(ca.ralvivio.dossier.hibernate.valid.ModificatorsLinker modificatorsLinker, Session s) {
        // Hands the entity and s to the inherited refresh after widening it to Object.
        refresh((Object) modificatorsLinker, s);
    }

}
