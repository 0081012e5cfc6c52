/*
 * Exposes Msg_err_manuel, keyed by Long, through typed calls that forward to the Object-based
 * persistence methods inherited from _RootDAO. Reads supply getReferenceClass() and the Long key
 * and cast the result back; saves cast the returned identifier to Long. loadInitialize and the
 * Long-based deletes are built on the typed load, and every operation also comes in a form taking
 * the caller's Session s.
 */
package ca.ralvivio.dossier.hibernate.valid.base;

import ca.ralvivio.dossier.hibernate.valid.dao.Msg_err_manuelDAO;
import ca.ralvivio.dossier.hibernate.valid.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * Typed wrapper over the validdata _RootDAO for Msg_err_manuel, keyed by its Long pkid;
 * each method fixes the entity class and casts the result.
 */
public abstract class BaseMsg_err_manuelDAO extends _RootDAO {

    public BaseMsg_err_manuelDAO() {
        super();
    }

    /**
     * Filled by getInstance the first time it finds the field null; later calls return the same
     * object.
     */
    public static Msg_err_manuelDAO instance;

    /**
     * Created on first use and then shared.
     */
    public static Msg_err_manuelDAO getInstance() {
        if (null == instance) {
            instance = new Msg_err_manuelDAO();
        }
        return instance;
    }

    public Class getReferenceClass() {
        return ca.ralvivio.dossier.hibernate.valid.Msg_err_manuel.class;
    }

    public Order getDefaultOrder() {
        // Supplies no default Order; the value is null.
        return null;
    }

    public ca.ralvivio.dossier.hibernate.valid.Msg_err_manuel cast(Object object) {
        return (ca.ralvivio.dossier.hibernate.valid.Msg_err_manuel) object;
    }

    public ca.ralvivio.dossier.hibernate.valid.Msg_err_manuel get(java.lang.Long key) {
        // The Long key is passed as is to the inherited get along with this entity's class.
        return (ca.ralvivio.dossier.hibernate.valid.Msg_err_manuel) get(getReferenceClass(), key);
    }

    public ca.ralvivio.dossier.hibernate.valid.Msg_err_manuel get(java.lang.Long key, Session s) {
        return (ca.ralvivio.dossier.hibernate.valid.Msg_err_manuel) get(getReferenceClass(), key, s);
    }

    public ca.ralvivio.dossier.hibernate.valid.Msg_err_manuel load(java.lang.Long key) {
        return (ca.ralvivio.dossier.hibernate.valid.Msg_err_manuel) load(getReferenceClass(), key);
    }

    public ca.ralvivio.dossier.hibernate.valid.Msg_err_manuel load(java.lang.Long key, Session s) {
        return (ca.ralvivio.dossier.hibernate.valid.Msg_err_manuel) load(getReferenceClass(), key, s);
    }

    public ca.ralvivio.dossier.hibernate.valid.Msg_err_manuel loadInitialize(java.lang.Long key, Session s) {
        // Builds on load(key, s) and forces initialization only when Hibernate reports the object
        // unloaded, so the caller receives its full state.
        ca.ralvivio.dossier.hibernate.valid.Msg_err_manuel obj = load(key, s);
        if (!Hibernate.isInitialized(obj)) {
            Hibernate.initialize(obj);
        }
        return obj;
    }

    public java.lang.Long save(ca.ralvivio.dossier.hibernate.valid.Msg_err_manuel msg_err_manuel) {
        // Calling super.save rather than save prevents this overload from being chosen again; the
        // identifier is returned cast to Long.
        return (java.lang.Long) super.save(msg_err_manuel);
    }

    public java.lang.Long save(ca.ralvivio.dossier.hibernate.valid.Msg_err_manuel msg_err_manuel, Session s) {
        return (java.lang.Long) save((Object) msg_err_manuel, s);
    }

    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.valid.Msg_err_manuel msg_err_manuel) {
        // The (Object) widening binds to the inherited saveOrUpdate and keeps this method from
        // recursing.
        saveOrUpdate((Object) msg_err_manuel);
    }

    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.valid.Msg_err_manuel msg_err_manuel, Session s) {
        saveOrUpdate((Object) msg_err_manuel, s);
    }

    public void update(ca.ralvivio.dossier.hibernate.valid.Msg_err_manuel msg_err_manuel) {
        update((Object) msg_err_manuel);
    }

    public void update(ca.ralvivio.dossier.hibernate.valid.Msg_err_manuel msg_err_manuel, Session s) {
        update((Object) msg_err_manuel, s);
    }

    public void delete(java.lang.Long id) {
        // Resolves the Long id through load, then deletes the resulting object through the Object
        // overload.
        delete((Object) load(id));
    }

    public void delete(java.lang.Long id, Session s) {
        delete((Object) load(id, s), s);
    }

    public void delete(ca.ralvivio.dossier.hibernate.valid.Msg_err_manuel msg_err_manuel) {
        delete((Object) msg_err_manuel);
    }

    public void delete(ca.ralvivio.dossier.hibernate.valid.Msg_err_manuel msg_err_manuel, Session s) {
        // Deletes the given entity within s; no lookup by key happens here.
        delete((Object) msg_err_manuel, s);
    }

    public void refresh(ca.ralvivio.dossier.hibernate.valid.Msg_err_manuel msg_err_manuel, Session s) {
        refresh((Object) msg_err_manuel, s);
    }

}
