/*
 * Adapts the Object-based operations inherited from _RootDAO to Acunit entities keyed by Long.
 * Reads pass Acunit.class from getReferenceClass() and cast the untyped result back to Acunit.
 * Writes upcast the entity to Object so the inherited overload runs rather than the typed one.
 * Most operations exist twice, with and without an explicit Session, and a static AcunitDAO serves
 * as the shared entry point.
 */
package ca.ralvivio.dossier.hibernate.valid.base;

import ca.ralvivio.dossier.hibernate.valid.dao.AcunitDAO;
import ca.ralvivio.dossier.hibernate.valid.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * Typed wrapper over the validdata _RootDAO for Acunit, keyed by its Long pkid;
 * each method fixes the entity class and casts the result.
 */
public abstract class BaseAcunitDAO extends _RootDAO {

    public BaseAcunitDAO() {
        super();
    }

    /**
     * Holds the concrete AcunitDAO subclass; it stays null until getInstance first runs, and
     * because it is public, any code may replace it.
     */
    public static AcunitDAO instance;

    /**
     * Created on first use and then shared.
     */
    public static AcunitDAO getInstance() {
        if (null == instance) {
            instance = new AcunitDAO();
        }
        return instance;
    }

    /**
     * Every generic get and load below receives this class, so it decides which entity those
     * lookups target.
     */
    public Class getReferenceClass() {
        return ca.ralvivio.dossier.hibernate.valid.Acunit.class;
    }

    public Order getDefaultOrder() {
        return null;
    }

    public ca.ralvivio.dossier.hibernate.valid.Acunit cast(Object object) {
        return (ca.ralvivio.dossier.hibernate.valid.Acunit) object;
    }

    public ca.ralvivio.dossier.hibernate.valid.Acunit get(java.lang.Long key) {
        // For example, get(7L) becomes get(Acunit.class, 7L) on the root, and the Object it
        // returns is cast to Acunit.
        return (ca.ralvivio.dossier.hibernate.valid.Acunit) get(getReferenceClass(), key);
    }

    public ca.ralvivio.dossier.hibernate.valid.Acunit get(java.lang.Long key, Session s) {
        return (ca.ralvivio.dossier.hibernate.valid.Acunit) get(getReferenceClass(), key, s);
    }

    public ca.ralvivio.dossier.hibernate.valid.Acunit load(java.lang.Long key) {
        return (ca.ralvivio.dossier.hibernate.valid.Acunit) load(getReferenceClass(), key);
    }

    public ca.ralvivio.dossier.hibernate.valid.Acunit load(java.lang.Long key, Session s) {
        return (ca.ralvivio.dossier.hibernate.valid.Acunit) load(getReferenceClass(), key, s);
    }

    public ca.ralvivio.dossier.hibernate.valid.Acunit loadInitialize(java.lang.Long key, Session s) {
        ca.ralvivio.dossier.hibernate.valid.Acunit obj = load(key, s);
        if (!Hibernate.isInitialized(obj)) {
            Hibernate.initialize(obj);
        }
        return obj;
    }

    public java.lang.Long save(ca.ralvivio.dossier.hibernate.valid.Acunit acunit) {
        // super is needed here because an unqualified save(acunit) would bind to this same
        // overload and recurse without end.
        return (java.lang.Long) super.save(acunit);
    }

    public java.lang.Long save(ca.ralvivio.dossier.hibernate.valid.Acunit acunit, Session s) {
        return (java.lang.Long) save((Object) acunit, s);
    }

    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.valid.Acunit acunit) {
        saveOrUpdate((Object) acunit);
    }

    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.valid.Acunit acunit, Session s) {
        saveOrUpdate((Object) acunit, s);
    }

    public void update(ca.ralvivio.dossier.hibernate.valid.Acunit acunit) {
        update((Object) acunit);
    }

    public void update(ca.ralvivio.dossier.hibernate.valid.Acunit acunit, Session s) {
        update((Object) acunit, s);
    }

    public void delete(java.lang.Long id) {
        // The key is first turned into an entity by load(id), and that entity is what the root's
        // delete receives.
        delete((Object) load(id));
    }

    public void delete(java.lang.Long id, Session s) {
        delete((Object) load(id, s), s);
    }

    public void delete(ca.ralvivio.dossier.hibernate.valid.Acunit acunit) {
        delete((Object) acunit);
    }

    public void delete(ca.ralvivio.dossier.hibernate.valid.Acunit acunit, Session s) {
        delete((Object) acunit, s);
    }

    public void refresh(ca.ralvivio.dossier.hibernate.valid.Acunit acunit, Session s) {
        // Refresh exists only with an explicit Session; there is no overload without one.
        refresh((Object) acunit, s);
    }

}
