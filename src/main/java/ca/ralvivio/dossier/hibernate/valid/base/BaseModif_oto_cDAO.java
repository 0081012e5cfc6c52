/*
 * Provides typed access to Modif_oto_c rows, keyed by String, by forwarding every call to the
 * generic Object-based methods inherited from _RootDAO. getReferenceClass() tells the inherited
 * get and load which entity to read, and each result is cast back to Modif_oto_c. Every operation
 * has a Session-less form and a form using the caller's Session s; the two delete-by-key forms
 * resolve the key with the matching load first.
 */
package ca.ralvivio.dossier.hibernate.valid.base;

import ca.ralvivio.dossier.hibernate.valid.dao.Modif_oto_cDAO;
import ca.ralvivio.dossier.hibernate.valid.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * Typed wrapper over the validdata _RootDAO for Modif_oto_c, keyed by its String pkidc;
 * each method fixes the entity class and casts the result.
 */
public abstract class BaseModif_oto_cDAO extends _RootDAO {

    public BaseModif_oto_cDAO() {
        super();
    }

    /**
     * Set by getInstance on first use; being public, it can also be replaced directly, and
     * getInstance then returns whatever it holds.
     */
    public static Modif_oto_cDAO instance;

    /**
     * Created on first use and then shared.
     */
    public static Modif_oto_cDAO getInstance() {
        if (null == instance) {
            instance = new Modif_oto_cDAO();
        }
        return instance;
    }

    public Class getReferenceClass() {
        return ca.ralvivio.dossier.hibernate.valid.Modif_oto_c.class;
    }

    /**
     * No default Order is defined here; the method returns null.
     */
    public Order getDefaultOrder() {
        return null;
    }

    public ca.ralvivio.dossier.hibernate.valid.Modif_oto_c cast(Object object) {
        return (ca.ralvivio.dossier.hibernate.valid.Modif_oto_c) object;
    }

    public ca.ralvivio.dossier.hibernate.valid.Modif_oto_c get(java.lang.String key) {
        return (ca.ralvivio.dossier.hibernate.valid.Modif_oto_c) get(getReferenceClass(), key);
    }

    public ca.ralvivio.dossier.hibernate.valid.Modif_oto_c get(java.lang.String key, Session s) {
        // Same lookup as get(key), done in the caller's session s.
        return (ca.ralvivio.dossier.hibernate.valid.Modif_oto_c) get(getReferenceClass(), key, s);
    }

    public ca.ralvivio.dossier.hibernate.valid.Modif_oto_c load(java.lang.String key) {
        return (ca.ralvivio.dossier.hibernate.valid.Modif_oto_c) load(getReferenceClass(), key);
    }

    public ca.ralvivio.dossier.hibernate.valid.Modif_oto_c load(java.lang.String key, Session s) {
        return (ca.ralvivio.dossier.hibernate.valid.Modif_oto_c) load(getReferenceClass(), key, s);
    }

    public ca.ralvivio.dossier.hibernate.valid.Modif_oto_c loadInitialize(java.lang.String key, Session s) {
        ca.ralvivio.dossier.hibernate.valid.Modif_oto_c obj = load(key, s);
        // Skips initialize when the object is already loaded; otherwise fetches its state while s
        // is still available.
        if (!Hibernate.isInitialized(obj)) {
            Hibernate.initialize(obj);
        }
        return obj;
    }

    public java.lang.String save(ca.ralvivio.dossier.hibernate.valid.Modif_oto_c modif_oto_c) {
        // super keeps this call off the typed overload, which would otherwise call itself; the
        // identifier comes back as a String.
        return (java.lang.String) super.save(modif_oto_c);
    }

    public java.lang.String save(ca.ralvivio.dossier.hibernate.valid.Modif_oto_c modif_oto_c, Session s) {
        return (java.lang.String) save((Object) modif_oto_c, s);
    }

    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.valid.Modif_oto_c modif_oto_c) {
        saveOrUpdate((Object) modif_oto_c);
    }

    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.valid.Modif_oto_c modif_oto_c, Session s) {
        // Casting to Object selects the inherited saveOrUpdate; dropping the cast would make this
        // method recurse.
        saveOrUpdate((Object) modif_oto_c, s);
    }

    public void update(ca.ralvivio.dossier.hibernate.valid.Modif_oto_c modif_oto_c) {
        update((Object) modif_oto_c);
    }

    public void update(ca.ralvivio.dossier.hibernate.valid.Modif_oto_c modif_oto_c, Session s) {
        update((Object) modif_oto_c, s);
    }

    public void delete(java.lang.String id) {
        delete((Object) load(id));
    }

    public void delete(java.lang.String id, Session s) {
        // Both the load and the delete use s, so the entity being deleted belongs to that session.
        delete((Object) load(id, s), s);
    }

    public void delete(ca.ralvivio.dossier.hibernate.valid.Modif_oto_c modif_oto_c) {
        delete((Object) modif_oto_c);
    }

    public void delete(ca.ralvivio.dossier.hibernate.valid.Modif_oto_c modif_oto_c, Session s) {
        delete((Object) modif_oto_c, s);
    }

    public void refresh(ca.ralvivio.dossier.hibernate.valid.Modif_oto_c modif_oto_c, Session s) {
        refresh((Object) modif_oto_c, s);
    }

}
