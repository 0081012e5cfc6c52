/*
 * Turns typed Modif_oto_p operations, keyed by String, into calls on the Object-based methods
 * inherited from _RootDAO. Lookups pass getReferenceClass() with the key and cast the answer to
 * Modif_oto_p; saves, updates, deletes and refresh widen the entity to Object so the inherited
 * versions run. loadInitialize and the key-based deletes depend on load, so they share its
 * behaviour for a missing key.
 */
package ca.ralvivio.dossier.hibernate.valid.base;

import ca.ralvivio.dossier.hibernate.valid.dao.Modif_oto_pDAO;
import ca.ralvivio.dossier.hibernate.valid.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * Typed wrapper over the validdata _RootDAO for Modif_oto_p, keyed by its String pkidc;
 * each method fixes the entity class and casts the result.
 */
public abstract class BaseModif_oto_pDAO extends _RootDAO {

    public BaseModif_oto_pDAO() {
        super();
    }

    /**
     * Shared Modif_oto_pDAO; null until getInstance first runs or until code assigns it.
     */
    public static Modif_oto_pDAO instance;

    /**
     * Created on first use and then shared.
     */
    public static Modif_oto_pDAO getInstance() {
        if (null == instance) {
            instance = new Modif_oto_pDAO();
        }
        return instance;
    }

    public Class getReferenceClass() {
        // Fixes the entity class that all typed reads pass to the inherited get and load.
        return ca.ralvivio.dossier.hibernate.valid.Modif_oto_p.class;
    }

    public Order getDefaultOrder() {
        return null;
    }

    public ca.ralvivio.dossier.hibernate.valid.Modif_oto_p cast(Object object) {
        // Casting null yields null; any object that is not a Modif_oto_p throws
        // ClassCastException.
        return (ca.ralvivio.dossier.hibernate.valid.Modif_oto_p) object;
    }

    public ca.ralvivio.dossier.hibernate.valid.Modif_oto_p get(java.lang.String key) {
        return (ca.ralvivio.dossier.hibernate.valid.Modif_oto_p) get(getReferenceClass(), key);
    }

    public ca.ralvivio.dossier.hibernate.valid.Modif_oto_p get(java.lang.String key, Session s) {
        return (ca.ralvivio.dossier.hibernate.valid.Modif_oto_p) get(getReferenceClass(), key, s);
    }

    public ca.ralvivio.dossier.hibernate.valid.Modif_oto_p load(java.lang.String key) {
        return (ca.ralvivio.dossier.hibernate.valid.Modif_oto_p) load(getReferenceClass(), key);
    }

    public ca.ralvivio.dossier.hibernate.valid.Modif_oto_p load(java.lang.String key, Session s) {
        return (ca.ralvivio.dossier.hibernate.valid.Modif_oto_p) load(getReferenceClass(), key, s);
    }

    public ca.ralvivio.dossier.hibernate.valid.Modif_oto_p loadInitialize(java.lang.String key, Session s) {
        // Calls the typed load with s, then initializes the object only if Hibernate reports it
        // unloaded, so the returned object carries its state.
        ca.ralvivio.dossier.hibernate.valid.Modif_oto_p obj = load(key, s);
        if (!Hibernate.isInitialized(obj)) {
            Hibernate.initialize(obj);
        }
        return obj;
    }

    public java.lang.String save(ca.ralvivio.dossier.hibernate.valid.Modif_oto_p modif_oto_p) {
        // Must call super.save: with a Modif_oto_p argument, a plain save call would resolve to
        // this method and loop. The returned id is cast to String.
        return (java.lang.String) super.save(modif_oto_p);
    }

    public java.lang.String save(ca.ralvivio.dossier.hibernate.valid.Modif_oto_p modif_oto_p, Session s) {
        return (java.lang.String) save((Object) modif_oto_p, s);
    }

    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.valid.Modif_oto_p modif_oto_p) {
        saveOrUpdate((Object) modif_oto_p);
    }

    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.valid.Modif_oto_p modif_oto_p, Session s) {
        saveOrUpdate((Object) modif_oto_p, s);
    }

    public void update(ca.ralvivio.dossier.hibernate.valid.Modif_oto_p modif_oto_p) {
        // The (Object) cast routes to the inherited update instead of back to this overload.
        update((Object) modif_oto_p);
    }

    public void update(ca.ralvivio.dossier.hibernate.valid.Modif_oto_p modif_oto_p, Session s) {
        update((Object) modif_oto_p, s);
    }

    public void delete(java.lang.String id) {
        // Looks the entity up by key through load, then deletes it through the Object overload.
        delete((Object) load(id));
    }

    public void delete(java.lang.String id, Session s) {
        delete((Object) load(id, s), s);
    }

    public void delete(ca.ralvivio.dossier.hibernate.valid.Modif_oto_p modif_oto_p) {
        delete((Object) modif_oto_p);
    }

    public void delete(ca.ralvivio.dossier.hibernate.valid.Modif_oto_p modif_oto_p, Session s) {
        delete((Object) modif_oto_p, s);
    }

    public void refresh(ca.ralvivio.dossier.hibernate.valid.Modif_oto_p modif_oto_p, Session s) {
        refresh((Object) modif_oto_p, s);
    }

}
