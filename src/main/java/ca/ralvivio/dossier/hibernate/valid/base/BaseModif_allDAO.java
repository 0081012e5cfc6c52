/*
 * Maps each typed call on Modif_all, keyed by Integer, onto the generic Object-based persistence
 * methods it inherits, passing getReferenceClass() wherever a class is needed. Reads come as get
 * and load, each with or without a caller-supplied Session; loadInitialize and the id-based
 * deletes build on load. Writes, deletes and refresh hand the entity on as an Object so the
 * inherited overload runs.
 */
package ca.ralvivio.dossier.hibernate.valid.base;

import ca.ralvivio.dossier.hibernate.valid.dao.Modif_allDAO;
import ca.ralvivio.dossier.hibernate.valid.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * Typed wrapper over the validdata _RootDAO for Modif_all, keyed by its Integer id;
 * each method fixes the entity class and casts the result.
 */
public abstract class BaseModif_allDAO extends _RootDAO {

    public BaseModif_allDAO() {
        super();
    }

    /**
     * Public and static, so other code may assign it; getInstance builds a new Modif_allDAO only
     * while it is null.
     */
    public static Modif_allDAO instance;

    /**
     * Created on first use and then shared.
     */
    public static Modif_allDAO getInstance() {
        if (null == instance) {
            instance = new Modif_allDAO();
        }
        return instance;
    }

    /**
     * Every typed get and load passes this class to the inherited lookup, so it decides which
     * mapped entity is read.
     */
    public Class getReferenceClass() {
        return ca.ralvivio.dossier.hibernate.valid.Modif_all.class;
    }

    public Order getDefaultOrder() {
        return null;
    }

    /**
     * A null argument comes back as null; an object of any other type throws ClassCastException.
     */
    public ca.ralvivio.dossier.hibernate.valid.Modif_all cast(Object object) {
        return (ca.ralvivio.dossier.hibernate.valid.Modif_all) object;
    }

    public ca.ralvivio.dossier.hibernate.valid.Modif_all get(java.lang.Integer key) {
        return (ca.ralvivio.dossier.hibernate.valid.Modif_all) get(getReferenceClass(), key);
    }

    public ca.ralvivio.dossier.hibernate.valid.Modif_all get(java.lang.Integer key, Session s) {
        return (ca.ralvivio.dossier.hibernate.valid.Modif_all) get(getReferenceClass(), key, s);
    }

    public ca.ralvivio.dossier.hibernate.valid.Modif_all load(java.lang.Integer key) {
        return (ca.ralvivio.dossier.hibernate.valid.Modif_all) load(getReferenceClass(), key);
    }

    public ca.ralvivio.dossier.hibernate.valid.Modif_all load(java.lang.Integer key, Session s) {
        return (ca.ralvivio.dossier.hibernate.valid.Modif_all) load(getReferenceClass(), key, s);
    }

    public ca.ralvivio.dossier.hibernate.valid.Modif_all loadInitialize(java.lang.Integer key, Session s) {
        // load may return a proxy; initializing it here, while s is in use, fetches its state so
        // the object can be read after the session ends.
        ca.ralvivio.dossier.hibernate.valid.Modif_all obj = load(key, s);
        if (!Hibernate.isInitialized(obj)) {
            Hibernate.initialize(obj);
        }
        return obj;
    }

    public java.lang.Integer save(ca.ralvivio.dossier.hibernate.valid.Modif_all modif_all) {
        // super is required: save(modif_all) alone would match this same overload and call itself
        // forever. The returned identifier is cast to Integer.
        return (java.lang.Integer) super.save(modif_all);
    }

    public java.lang.Integer save(ca.ralvivio.dossier.hibernate.valid.Modif_all modif_all, Session s) {
        return (java.lang.Integer) save((Object) modif_all, s);
    }

    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.valid.Modif_all modif_all) {
        saveOrUpdate((Object) modif_all);
    }

    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.valid.Modif_all modif_all, Session s) {
        saveOrUpdate((Object) modif_all, s);
    }

    public void update(ca.ralvivio.dossier.hibernate.valid.Modif_all modif_all) {
        update((Object) modif_all);
    }

    public void update(ca.ralvivio.dossier.hibernate.valid.Modif_all modif_all, Session s) {
        update((Object) modif_all, s);
    }

    public void delete(java.lang.Integer id) {
        // The id is resolved through load first, and that result goes to the Object delete.
        delete((Object) load(id));
    }

    public void delete(java.lang.Integer id, Session s) {
        delete((Object) load(id, s), s);
    }

    public void delete(ca.ralvivio.dossier.hibernate.valid.Modif_all modif_all) {
        delete((Object) modif_all);
    }

    public void delete(ca.ralvivio.dossier.hibernate.valid.Modif_all modif_all, Session s) {
        delete((Object) modif_all, s);
    }

    public void refresh(ca.ralvivio.dossier.hibernate.valid.Modif_all modif_all, Session s) {
        refresh((Object) modif_all, s);
    }

}
