package ca.ralvivio.dossier.hibernate.valid.base;

import ca.ralvivio.dossier.hibernate.valid.dao.SitprincDAO;
import ca.ralvivio.dossier.hibernate.valid.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * Typed wrapper over the validdata _RootDAO for Sitprinc, keyed by its String sys2015p;
 * each method fixes the entity class and casts the result.
 */
public abstract class BaseSitprincDAO extends _RootDAO {

    public BaseSitprincDAO() {
        super();
    }

    public static SitprincDAO instance;

    /**
     * Created on first use and then shared.
     */
    public static SitprincDAO getInstance() {
        // Builds the SitprincDAO on first use and keeps it in the static field, so all callers
        // share one object.
        if (null == instance) {
            instance = new SitprincDAO();
        }
        return instance;
    }

    public Class getReferenceClass() {
        return ca.ralvivio.dossier.hibernate.valid.Sitprinc.class;
    }

    public Order getDefaultOrder() {
        return null;
    }

    /**
     * The cast is not checked in advance: a non-Sitprinc argument throws ClassCastException, while
     * null is returned as null.
     */
    public ca.ralvivio.dossier.hibernate.valid.Sitprinc cast(Object object) {
        return (ca.ralvivio.dossier.hibernate.valid.Sitprinc) object;
    }

    /**
     * The root resolves the String key against the Sitprinc mapping given by getReferenceClass().
     */
    public ca.ralvivio.dossier.hibernate.valid.Sitprinc get(java.lang.String key) {
        return (ca.ralvivio.dossier.hibernate.valid.Sitprinc) get(getReferenceClass(), key);
    }

    public ca.ralvivio.dossier.hibernate.valid.Sitprinc get(java.lang.String key, Session s) {
        return (ca.ralvivio.dossier.hibernate.valid.Sitprinc) get(getReferenceClass(), key, s);
    }

    public ca.ralvivio.dossier.hibernate.valid.Sitprinc load(java.lang.String key) {
        return (ca.ralvivio.dossier.hibernate.valid.Sitprinc) load(getReferenceClass(), key);
    }

    /**
     * Uses the caller's session s for the lookup, so the result is attached to that session.
     */
    public ca.ralvivio.dossier.hibernate.valid.Sitprinc load(java.lang.String key, Session s) {
        return (ca.ralvivio.dossier.hibernate.valid.Sitprinc) load(getReferenceClass(), key, s);
    }

    /**
     * Loads the object and, when it is an uninitialized proxy, initializes it immediately inside
     * s. This keeps the object usable after the session ends.
     */
    public ca.ralvivio.dossier.hibernate.valid.Sitprinc loadInitialize(java.lang.String key, Session s) {
        ca.ralvivio.dossier.hibernate.valid.Sitprinc obj = load(key, s);
        if (!Hibernate.isInitialized(obj)) {
            Hibernate.initialize(obj);
        }
        return obj;
    }

    public java.lang.String save(ca.ralvivio.dossier.hibernate.valid.Sitprinc sitprinc) {
        // The identifier from the root's save must be a String; otherwise the cast throws
        // ClassCastException.
        return (java.lang.String) super.save(sitprinc);
    }

    public java.lang.String save(ca.ralvivio.dossier.hibernate.valid.Sitprinc sitprinc, Session s) {
        return (java.lang.String) save((Object) sitprinc, s);
    }

    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.valid.Sitprinc sitprinc) {
        saveOrUpdate((Object) sitprinc);
    }

    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.valid.Sitprinc sitprinc, Session s) {
        // Without the (Object) cast, Java would choose this more specific overload and the method
        // would call itself.
        saveOrUpdate((Object) sitprinc, s);
    }

    public void update(ca.ralvivio.dossier.hibernate.valid.Sitprinc sitprinc) {
        update((Object) sitprinc);
    }

    public void update(ca.ralvivio.dossier.hibernate.valid.Sitprinc sitprinc, Session s) {
        update((Object) sitprinc, s);
    }

    public void delete(java.lang.String id) {
        // The root deletes entity objects, so the id is first loaded as a Sitprinc.
        delete((Object) load(id));
    }

    public void delete(java.lang.String id, Session s) {
        delete((Object) load(id, s), s);
    }

    public void delete(ca.ralvivio.dossier.hibernate.valid.Sitprinc sitprinc) {
        delete((Object) sitprinc);
    }

    public void delete(ca.ralvivio.dossier.hibernate.valid.Sitprinc sitprinc, Session s) {
        delete((Object) sitprinc, s);
    }

    public void refresh(ca.ralvivio.dossier.hibernate.valid.Sitprinc sitprinc, Session s) {
        refresh((Object) sitprinc, s);
    }

}
