package ca.ralvivio.dossier.hibernate.valid.base;

import ca.ralvivio.dossier.hibernate.valid.dao.SecteurDAO;
import ca.ralvivio.dossier.hibernate.valid.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * Typed wrapper over the validdata _RootDAO for Secteur, keyed by its String cod_sect;
 * each method fixes the entity class and casts the result.
 */
public abstract class BaseSecteurDAO extends _RootDAO {

    public BaseSecteurDAO() {
        super();
    }

    public static SecteurDAO instance;

    /**
     * Created on first use and then shared.
     */
    public static SecteurDAO getInstance() {
        // The instance is created lazily, on the first request, and then reused by every caller.
        if (null == instance) {
            instance = new SecteurDAO();
        }
        return instance;
    }

    public Class getReferenceClass() {
        return ca.ralvivio.dossier.hibernate.valid.Secteur.class;
    }

    public Order getDefaultOrder() {
        return null;
    }

    /**
     * Casts without checking: a non-Secteur object throws ClassCastException, and null stays null.
     */
    public ca.ralvivio.dossier.hibernate.valid.Secteur cast(Object object) {
        return (ca.ralvivio.dossier.hibernate.valid.Secteur) object;
    }

    /**
     * The key travels with getReferenceClass() so the root looks it up under the Secteur mapping.
     * The Object it returns is cast to Secteur.
     */
    public ca.ralvivio.dossier.hibernate.valid.Secteur get(java.lang.String key) {
        return (ca.ralvivio.dossier.hibernate.valid.Secteur) get(getReferenceClass(), key);
    }

    public ca.ralvivio.dossier.hibernate.valid.Secteur get(java.lang.String key, Session s) {
        return (ca.ralvivio.dossier.hibernate.valid.Secteur) get(getReferenceClass(), key, s);
    }

    public ca.ralvivio.dossier.hibernate.valid.Secteur load(java.lang.String key) {
        return (ca.ralvivio.dossier.hibernate.valid.Secteur) load(getReferenceClass(), key);
    }

    public ca.ralvivio.dossier.hibernate.valid.Secteur load(java.lang.String key, Session s) {
        return (ca.ralvivio.dossier.hibernate.valid.Secteur) load(getReferenceClass(), key, s);
    }

    /**
     * Uses the session form of load, then forces an uninitialized proxy to be filled through
     * Hibernate.initialize while s is still open. An object that is already initialized is
     * returned untouched.
     */
    public ca.ralvivio.dossier.hibernate.valid.Secteur loadInitialize(java.lang.String key, Session s) {
        ca.ralvivio.dossier.hibernate.valid.Secteur obj = load(key, s);
        if (!Hibernate.isInitialized(obj)) {
            Hibernate.initialize(obj);
        }
        return obj;
    }

    public java.lang.String save(ca.ralvivio.dossier.hibernate.valid.Secteur secteur) {
        // Going through super.save reaches the root's save with an Object argument. The identifier
        // it returns is cast to String, the type of this entity's key.
        return (java.lang.String) super.save(secteur);
    }

    public java.lang.String save(ca.ralvivio.dossier.hibernate.valid.Secteur secteur, Session s) {
        return (java.lang.String) save((Object) secteur, s);
    }

    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.valid.Secteur secteur) {
        // Casting to Object selects the inherited saveOrUpdate. Passing the Secteur type would
        // pick this method again and never return.
        saveOrUpdate((Object) secteur);
    }

    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.valid.Secteur secteur, Session s) {
        saveOrUpdate((Object) secteur, s);
    }

    public void update(ca.ralvivio.dossier.hibernate.valid.Secteur secteur) {
        update((Object) secteur);
    }

    public void update(ca.ralvivio.dossier.hibernate.valid.Secteur secteur, Session s) {
        update((Object) secteur, s);
    }

    public void delete(java.lang.String id) {
        delete((Object) load(id));
    }

    public void delete(java.lang.String id, Session s) {
        // The load and the delete share s, so the deleted object belongs to the session that
        // removes it.
        delete((Object) load(id, s), s);
    }

    public void delete(ca.ralvivio.dossier.hibernate.valid.Secteur secteur) {
        delete((Object) secteur);
    }

    public void delete(ca.ralvivio.dossier.hibernate.valid.Secteur secteur, Session s) {
        delete((Object) secteur, s);
    }

    /**
     * Only a session form exists, so the caller chooses the session in which secteur is refreshed.
     */
    public void refresh(ca.ralvivio.dossier.hibernate.valid.Secteur secteur, Session s) {
        refresh((Object) secteur, s);
    }

}
