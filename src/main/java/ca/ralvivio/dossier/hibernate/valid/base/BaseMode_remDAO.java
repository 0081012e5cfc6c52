/*
 * Gives typed access to Mode_rem entities keyed by String, delegating each call to the
 * Object-based _RootDAO methods. The entity type comes from getReferenceClass(), and returned
 * Objects are cast to Mode_rem. Arguments are upcast to Object so the inherited overload is
 * chosen. Each operation is offered with and without an explicit Session, and a static Mode_remDAO
 * built on first request is shared by callers.
 */
package ca.ralvivio.dossier.hibernate.valid.base;

import ca.ralvivio.dossier.hibernate.valid.dao.Mode_remDAO;
import ca.ralvivio.dossier.hibernate.valid.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * Typed wrapper over the validdata _RootDAO for Mode_rem, keyed by its String abbrev;
 * each method fixes the entity class and casts the result.
 */
public abstract class BaseMode_remDAO extends _RootDAO {

    public BaseMode_remDAO() {
        super();
    }

    public static Mode_remDAO instance;

    /**
     * Created on first use and then shared.
     */
    public static Mode_remDAO getInstance() {
        if (null == instance) {
            // Runs only while the field is null, so later calls return the same object;
            // Mode_remDAO needs a no-argument constructor.
            instance = new Mode_remDAO();
        }
        return instance;
    }

    public Class getReferenceClass() {
        return ca.ralvivio.dossier.hibernate.valid.Mode_rem.class;
    }

    public Order getDefaultOrder() {
        return null;
    }

    public ca.ralvivio.dossier.hibernate.valid.Mode_rem cast(Object object) {
        // Downcast with no check: null stays null, and any object that is not a Mode_rem throws
        // ClassCastException.
        return (ca.ralvivio.dossier.hibernate.valid.Mode_rem) object;
    }

    public ca.ralvivio.dossier.hibernate.valid.Mode_rem get(java.lang.String key) {
        return (ca.ralvivio.dossier.hibernate.valid.Mode_rem) get(getReferenceClass(), key);
    }

    public ca.ralvivio.dossier.hibernate.valid.Mode_rem get(java.lang.String key, Session s) {
        return (ca.ralvivio.dossier.hibernate.valid.Mode_rem) get(getReferenceClass(), key, s);
    }

    public ca.ralvivio.dossier.hibernate.valid.Mode_rem load(java.lang.String key) {
        return (ca.ralvivio.dossier.hibernate.valid.Mode_rem) load(getReferenceClass(), key);
    }

    public ca.ralvivio.dossier.hibernate.valid.Mode_rem load(java.lang.String key, Session s) {
        // Goes through the root's load with the caller's Session; this method adds only the class
        // and the cast.
        return (ca.ralvivio.dossier.hibernate.valid.Mode_rem) load(getReferenceClass(), key, s);
    }

    public ca.ralvivio.dossier.hibernate.valid.Mode_rem loadInitialize(java.lang.String key, Session s) {
        ca.ralvivio.dossier.hibernate.valid.Mode_rem obj = load(key, s);
        if (!Hibernate.isInitialized(obj)) {
            Hibernate.initialize(obj);
        }
        return obj;
    }

    public java.lang.String save(ca.ralvivio.dossier.hibernate.valid.Mode_rem mode_rem) {
        // An unqualified save(mode_rem) would resolve to this overload and recurse, so super is
        // used; the returned identifier is cast to String.
        return (java.lang.String) super.save(mode_rem);
    }

    public java.lang.String save(ca.ralvivio.dossier.hibernate.valid.Mode_rem mode_rem, Session s) {
        return (java.lang.String) save((Object) mode_rem, s);
    }

    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.valid.Mode_rem mode_rem) {
        // The Object upcast, used likewise by update and delete below, reaches the inherited
        // method rather than this one.
        saveOrUpdate((Object) mode_rem);
    }

    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.valid.Mode_rem mode_rem, Session s) {
        saveOrUpdate((Object) mode_rem, s);
    }

    public void update(ca.ralvivio.dossier.hibernate.valid.Mode_rem mode_rem) {
        update((Object) mode_rem);
    }

    public void update(ca.ralvivio.dossier.hibernate.valid.Mode_rem mode_rem, Session s) {
        update((Object) mode_rem, s);
    }

    public void delete(java.lang.String id) {
        delete((Object) load(id));
    }

    public void delete(java.lang.String id, Session s) {
        // The same s loads and then deletes the entity, keeping both steps in one session.
        delete((Object) load(id, s), s);
    }

    public void delete(ca.ralvivio.dossier.hibernate.valid.Mode_rem mode_rem) {
        delete((Object) mode_rem);
    }

    public void delete(ca.ralvivio.dossier.hibernate.valid.Mode_rem mode_rem, Session s) {
        delete((Object) mode_rem, s);
    }

    public void refresh(ca.ralvivio.dossier.hibernate.valid.Mode_rem mode_rem, Session s) {
        refresh((Object) mode_rem, s);
    }

}
