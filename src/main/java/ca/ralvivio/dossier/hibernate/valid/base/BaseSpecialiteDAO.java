package ca.ralvivio.dossier.hibernate.valid.base;

import ca.ralvivio.dossier.hibernate.valid.dao.SpecialiteDAO;
import ca.ralvivio.dossier.hibernate.valid.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * Typed wrapper over the validdata _RootDAO for Specialite, keyed by its String cod_spec;
 * each method fixes the entity class and casts the result.
 */
public abstract class BaseSpecialiteDAO extends _RootDAO {

    public BaseSpecialiteDAO() {
        super();
    }

    public static SpecialiteDAO instance;

    /**
     * Created on first use and then shared.
     */
    public static SpecialiteDAO getInstance() {
        // Only the first call constructs the SpecialiteDAO. After that, the stored object is
        // returned.
        if (null == instance) {
            instance = new SpecialiteDAO();
        }
        return instance;
    }

    public Class getReferenceClass() {
        // Supplied to every get and load, so the root uses the Specialite mapping for the lookup.
        return ca.ralvivio.dossier.hibernate.valid.Specialite.class;
    }

    public Order getDefaultOrder() {
        return null;
    }

    /**
     * Casts an Object to Specialite. Another type throws ClassCastException, and null stays null.
     */
    public ca.ralvivio.dossier.hibernate.valid.Specialite cast(Object object) {
        return (ca.ralvivio.dossier.hibernate.valid.Specialite) object;
    }

    public ca.ralvivio.dossier.hibernate.valid.Specialite get(java.lang.String key) {
        return (ca.ralvivio.dossier.hibernate.valid.Specialite) get(getReferenceClass(), key);
    }

    public ca.ralvivio.dossier.hibernate.valid.Specialite get(java.lang.String key, Session s) {
        return (ca.ralvivio.dossier.hibernate.valid.Specialite) get(getReferenceClass(), key, s);
    }

    public ca.ralvivio.dossier.hibernate.valid.Specialite load(java.lang.String key) {
        return (ca.ralvivio.dossier.hibernate.valid.Specialite) load(getReferenceClass(), key);
    }

    /**
     * Runs the load inside the given session s and casts the root's answer to Specialite.
     */
    public ca.ralvivio.dossier.hibernate.valid.Specialite load(java.lang.String key, Session s) {
        return (ca.ralvivio.dossier.hibernate.valid.Specialite) load(getReferenceClass(), key, s);
    }

    /**
     * If the loaded object is still a proxy, Hibernate.initialize reads its state while s is open.
     * The caller then holds a usable object even after closing s.
     */
    public ca.ralvivio.dossier.hibernate.valid.Specialite loadInitialize(java.lang.String key, Session s) {
        ca.ralvivio.dossier.hibernate.valid.Specialite obj = load(key, s);
        if (!Hibernate.isInitialized(obj)) {
            Hibernate.initialize(obj);
        }
        return obj;
    }

    public java.lang.String save(ca.ralvivio.dossier.hibernate.valid.Specialite specialite) {
        // Calls the root's save through super with an Object argument, then casts the returned
        // identifier to String, the type of cod_spec.
        return (java.lang.String) super.save(specialite);
    }

    public java.lang.String save(ca.ralvivio.dossier.hibernate.valid.Specialite specialite, Session s) {
        return (java.lang.String) save((Object) specialite, s);
    }

    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.valid.Specialite specialite) {
        // The (Object) cast chooses the root's saveOrUpdate; with the typed argument the call
        // would recurse into this method.
        saveOrUpdate((Object) specialite);
    }

    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.valid.Specialite specialite, Session s) {
        saveOrUpdate((Object) specialite, s);
    }

    public void update(ca.ralvivio.dossier.hibernate.valid.Specialite specialite) {
        update((Object) specialite);
    }

    public void update(ca.ralvivio.dossier.hibernate.valid.Specialite specialite, Session s) {
        update((Object) specialite, s);
    }

    public void delete(java.lang.String id) {
        // Obtains the entity through load(id), then passes it to the root's delete, which works on
        // objects rather than keys.
        delete((Object) load(id));
    }

    public void delete(java.lang.String id, Session s) {
        // Loading and deleting both use s, so the deleted object belongs to that session.
        delete((Object) load(id, s), s);
    }

    public void delete(ca.ralvivio.dossier.hibernate.valid.Specialite specialite) {
        delete((Object) specialite);
    }

    public void delete(ca.ralvivio.dossier.hibernate.valid.Specialite specialite, Session s) {
        delete((Object) specialite, s);
    }

    public void refresh(ca.ralvivio.dossier.hibernate.valid.Specialite specialite, Session s) {
        refresh((Object) specialite, s);
    }

}
