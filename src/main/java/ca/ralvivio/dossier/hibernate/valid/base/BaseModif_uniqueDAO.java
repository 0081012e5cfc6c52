/*
 * Gives Modif_unique, keyed by Integer, a typed set of read and write calls, each forwarding to
 * the Object-based persistence methods inherited from _RootDAO. Reads name the entity through
 * getReferenceClass() and cast the result; saves return the generated key as Integer. Each call
 * exists with and without a caller-supplied Session, and the key-based deletes and loadInitialize
 * go through load.
 */
package ca.ralvivio.dossier.hibernate.valid.base;

import ca.ralvivio.dossier.hibernate.valid.dao.Modif_uniqueDAO;
import ca.ralvivio.dossier.hibernate.valid.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * Typed wrapper over the validdata _RootDAO for Modif_unique, keyed by its Integer id;
 * each method fixes the entity class and casts the result.
 */
public abstract class BaseModif_uniqueDAO extends _RootDAO {

    public BaseModif_uniqueDAO() {
        super();
    }

    /**
     * Holds the Modif_uniqueDAO that getInstance hands out; getInstance creates one only while
     * this is null.
     */
    public static Modif_uniqueDAO instance;

    /**
     * Created on first use and then shared.
     */
    public static Modif_uniqueDAO getInstance() {
        if (null == instance) {
            instance = new Modif_uniqueDAO();
        }
        return instance;
    }

    public Class getReferenceClass() {
        return ca.ralvivio.dossier.hibernate.valid.Modif_unique.class;
    }

    public Order getDefaultOrder() {
        // Always null, so there is no default Order for Modif_unique.
        return null;
    }

    public ca.ralvivio.dossier.hibernate.valid.Modif_unique cast(Object object) {
        return (ca.ralvivio.dossier.hibernate.valid.Modif_unique) object;
    }

    public ca.ralvivio.dossier.hibernate.valid.Modif_unique get(java.lang.Integer key) {
        // Passes getReferenceClass() and key to the inherited get; a null result from it stays
        // null after the cast.
        return (ca.ralvivio.dossier.hibernate.valid.Modif_unique) get(getReferenceClass(), key);
    }

    public ca.ralvivio.dossier.hibernate.valid.Modif_unique get(java.lang.Integer key, Session s) {
        return (ca.ralvivio.dossier.hibernate.valid.Modif_unique) get(getReferenceClass(), key, s);
    }

    public ca.ralvivio.dossier.hibernate.valid.Modif_unique load(java.lang.Integer key) {
        return (ca.ralvivio.dossier.hibernate.valid.Modif_unique) load(getReferenceClass(), key);
    }

    public ca.ralvivio.dossier.hibernate.valid.Modif_unique load(java.lang.Integer key, Session s) {
        return (ca.ralvivio.dossier.hibernate.valid.Modif_unique) load(getReferenceClass(), key, s);
    }

    public ca.ralvivio.dossier.hibernate.valid.Modif_unique loadInitialize(java.lang.Integer key, Session s) {
        // load can return a proxy without state; isInitialized guards the initialize call so an
        // already loaded object is not touched again.
        ca.ralvivio.dossier.hibernate.valid.Modif_unique obj = load(key, s);
        if (!Hibernate.isInitialized(obj)) {
            Hibernate.initialize(obj);
        }
        return obj;
    }

    public java.lang.Integer save(ca.ralvivio.dossier.hibernate.valid.Modif_unique modif_unique) {
        // super.save is needed because a call to save with a Modif_unique would pick this same
        // method and never end; the resulting key is cast to Integer.
        return (java.lang.Integer) super.save(modif_unique);
    }

    public java.lang.Integer save(ca.ralvivio.dossier.hibernate.valid.Modif_unique modif_unique, Session s) {
        return (java.lang.Integer) save((Object) modif_unique, s);
    }

    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.valid.Modif_unique modif_unique) {
        saveOrUpdate((Object) modif_unique);
    }

    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.valid.Modif_unique modif_unique, Session s) {
        // Widening to Object binds the call to the inherited saveOrUpdate, using the caller's
        // session s.
        saveOrUpdate((Object) modif_unique, s);
    }

    public void update(ca.ralvivio.dossier.hibernate.valid.Modif_unique modif_unique) {
        update((Object) modif_unique);
    }

    public void update(ca.ralvivio.dossier.hibernate.valid.Modif_unique modif_unique, Session s) {
        update((Object) modif_unique, s);
    }

    public void delete(java.lang.Integer id) {
        delete((Object) load(id));
    }

    public void delete(java.lang.Integer id, Session s) {
        // Loads by id in s, then deletes in s, so both steps use the caller's session.
        delete((Object) load(id, s), s);
    }

    public void delete(ca.ralvivio.dossier.hibernate.valid.Modif_unique modif_unique) {
        delete((Object) modif_unique);
    }

    public void delete(ca.ralvivio.dossier.hibernate.valid.Modif_unique modif_unique, Session s) {
        delete((Object) modif_unique, s);
    }

    public void refresh(ca.ralvivio.dossier.hibernate.valid.Modif_unique modif_unique, Session s) {
        refresh((Object) modif_unique, s);
    }

}
