/*
 * Gives typed access to Msg_err_telecom rows through the generic operations inherited from
 * _RootDAO. Each method passes Msg_err_telecom.class from getReferenceClass to the root and casts
 * the Object the root returns back to Msg_err_telecom. Every operation comes in two forms: one
 * where the root supplies the Session, and one that takes the caller's Session s so the work joins
 * the caller's unit of work. Callers reach the DAO through getInstance, which builds the concrete
 * Msg_err_telecomDAO subclass once.
 */
package ca.ralvivio.dossier.hibernate.valid.base;

import ca.ralvivio.dossier.hibernate.valid.dao.Msg_err_telecomDAO;
import ca.ralvivio.dossier.hibernate.valid.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * Typed wrapper over the validdata _RootDAO for Msg_err_telecom, keyed by its String msgt_no;
 * each method fixes the entity class and casts the result.
 */
public abstract class BaseMsg_err_telecomDAO extends _RootDAO {

    public BaseMsg_err_telecomDAO() {
        super();
    }

    public static Msg_err_telecomDAO instance;

    /**
     * Created on first use and then shared.
     */
    public static Msg_err_telecomDAO getInstance() {
        // The first call builds the instance, and every later call returns that same object.
        // Assigning the public instance field directly replaces it for all callers.
        if (null == instance) {
            instance = new Msg_err_telecomDAO();
        }
        return instance;
    }

    /**
     * Every get and load below hands this class to the root, so lookups resolve against the
     * Msg_err_telecom mapping.
     */
    public Class getReferenceClass() {
        return ca.ralvivio.dossier.hibernate.valid.Msg_err_telecom.class;
    }

    public Order getDefaultOrder() {
        return null;
    }

    /**
     * The cast is unchecked: an object of any other type throws ClassCastException, and null
     * passes through as null.
     */
    public ca.ralvivio.dossier.hibernate.valid.Msg_err_telecom cast(Object object) {
        return (ca.ralvivio.dossier.hibernate.valid.Msg_err_telecom) object;
    }

    public ca.ralvivio.dossier.hibernate.valid.Msg_err_telecom get(java.lang.String key) {
        return (ca.ralvivio.dossier.hibernate.valid.Msg_err_telecom) get(getReferenceClass(), key);
    }

    public ca.ralvivio.dossier.hibernate.valid.Msg_err_telecom get(java.lang.String key, Session s) {
        return (ca.ralvivio.dossier.hibernate.valid.Msg_err_telecom) get(getReferenceClass(), key, s);
    }

    public ca.ralvivio.dossier.hibernate.valid.Msg_err_telecom load(java.lang.String key) {
        return (ca.ralvivio.dossier.hibernate.valid.Msg_err_telecom) load(getReferenceClass(), key);
    }

    public ca.ralvivio.dossier.hibernate.valid.Msg_err_telecom load(java.lang.String key, Session s) {
        return (ca.ralvivio.dossier.hibernate.valid.Msg_err_telecom) load(getReferenceClass(), key, s);
    }

    /**
     * Loads within s. If the result is still an uninitialized proxy, Hibernate fetches its state
     * now, while s is open, so the returned object can be read after s is closed.
     */
    public ca.ralvivio.dossier.hibernate.valid.Msg_err_telecom loadInitialize(java.lang.String key, Session s) {
        ca.ralvivio.dossier.hibernate.valid.Msg_err_telecom obj = load(key, s);
        if (!Hibernate.isInitialized(obj)) {
            Hibernate.initialize(obj);
        }
        return obj;
    }

    public java.lang.String save(ca.ralvivio.dossier.hibernate.valid.Msg_err_telecom msg_err_telecom) {
        return (java.lang.String) super.save(msg_err_telecom);
    }

    public java.lang.String save(ca.ralvivio.dossier.hibernate.valid.Msg_err_telecom msg_err_telecom, Session s) {
        // The (Object) cast selects the root's generic save. Without it, the call would resolve to
        // this typed overload and recurse. The identifier the root returns must be a String, or
        // the cast throws ClassCastException.
        return (java.lang.String) save((Object) msg_err_telecom, s);
    }

    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.valid.Msg_err_telecom msg_err_telecom) {
        saveOrUpdate((Object) msg_err_telecom);
    }

    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.valid.Msg_err_telecom msg_err_telecom, Session s) {
        saveOrUpdate((Object) msg_err_telecom, s);
    }

    public void update(ca.ralvivio.dossier.hibernate.valid.Msg_err_telecom msg_err_telecom) {
        update((Object) msg_err_telecom);
    }

    public void update(ca.ralvivio.dossier.hibernate.valid.Msg_err_telecom msg_err_telecom, Session s) {
        update((Object) msg_err_telecom, s);
    }

    /**
     * Deleting needs an entity instance, so the key is first turned into one through load before
     * the root's delete runs.
     */
    public void delete(java.lang.String id) {
        delete((Object) load(id));
    }

    public void delete(java.lang.String id, Session s) {
        delete((Object) load(id, s), s);
    }

    public void delete(ca.ralvivio.dossier.hibernate.valid.Msg_err_telecom msg_err_telecom) {
        delete((Object) msg_err_telecom);
    }

    public void delete(ca.ralvivio.dossier.hibernate.valid.Msg_err_telecom msg_err_telecom, Session s) {
        // The same (Object) cast as in save keeps this from calling itself.
        delete((Object) msg_err_telecom, s);
    }

    public void refresh(ca.ralvivio.dossier.hibernate.valid.Msg_err_telecom msg_err_telecom, Session s) {
        refresh((Object) msg_err_telecom, s);
    }

}
