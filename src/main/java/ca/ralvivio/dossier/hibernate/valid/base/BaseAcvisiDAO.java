/*
 * Gives typed access to Acvisi entities, keyed by Long, on top of the generic _RootDAO operations.
 * Every lookup combines getReferenceClass() with the key and downcasts the returned Object. Every
 * write casts the Acvisi up to Object to reach the inherited method. Callers either pass their own
 * Session or use the variant without one, and getInstance hands out a shared AcvisiDAO built on
 * first request.
 */
package ca.ralvivio.dossier.hibernate.valid.base;

import ca.ralvivio.dossier.hibernate.valid.dao.AcvisiDAO;
import ca.ralvivio.dossier.hibernate.valid.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * Typed wrapper over the validdata _RootDAO for Acvisi, keyed by its Long pkid;
 * each method fixes the entity class and casts the result.
 */
public abstract class BaseAcvisiDAO extends _RootDAO {

    public BaseAcvisiDAO() {
        super();
    }

    public static AcvisiDAO instance;

    /**
     * Created on first use and then shared.
     */
    public static AcvisiDAO getInstance() {
        // Only the first call sees null and constructs an object; later calls get that same
        // object, so AcvisiDAO must offer a no-argument constructor.
        if (null == instance) {
            instance = new AcvisiDAO();
        }
        return instance;
    }

    public Class getReferenceClass() {
        return ca.ralvivio.dossier.hibernate.valid.Acvisi.class;
    }

    public Order getDefaultOrder() {
        // Returns null rather than an Order, so this DAO defines no default sort of its own.
        return null;
    }

    public ca.ralvivio.dossier.hibernate.valid.Acvisi cast(Object object) {
        // A plain downcast: null stays null, and an object of any other type throws
        // ClassCastException.
        return (ca.ralvivio.dossier.hibernate.valid.Acvisi) object;
    }

    public ca.ralvivio.dossier.hibernate.valid.Acvisi get(java.lang.Long key) {
        return (ca.ralvivio.dossier.hibernate.valid.Acvisi) get(getReferenceClass(), key);
    }

    public ca.ralvivio.dossier.hibernate.valid.Acvisi get(java.lang.Long key, Session s) {
        return (ca.ralvivio.dossier.hibernate.valid.Acvisi) get(getReferenceClass(), key, s);
    }

    public ca.ralvivio.dossier.hibernate.valid.Acvisi load(java.lang.Long key) {
        return (ca.ralvivio.dossier.hibernate.valid.Acvisi) load(getReferenceClass(), key);
    }

    public ca.ralvivio.dossier.hibernate.valid.Acvisi load(java.lang.Long key, Session s) {
        return (ca.ralvivio.dossier.hibernate.valid.Acvisi) load(getReferenceClass(), key, s);
    }

    public ca.ralvivio.dossier.hibernate.valid.Acvisi loadInitialize(java.lang.Long key, Session s) {
        ca.ralvivio.dossier.hibernate.valid.Acvisi obj = load(key, s);
        // Hibernate.initialize makes a lazy proxy fetch its state while s is still open; an
        // instance that is already loaded skips the call.
        if (!Hibernate.isInitialized(obj)) {
            Hibernate.initialize(obj);
        }
        return obj;
    }

    public java.lang.Long save(ca.ralvivio.dossier.hibernate.valid.Acvisi acvisi) {
        return (java.lang.Long) super.save(acvisi);
    }

    public java.lang.Long save(ca.ralvivio.dossier.hibernate.valid.Acvisi acvisi, Session s) {
        // The (Object) upcast sends the call to the root's save(Object, Session) rather than back
        // into this method; an identifier that is not a Long makes the cast throw.
        return (java.lang.Long) save((Object) acvisi, s);
    }

    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.valid.Acvisi acvisi) {
        saveOrUpdate((Object) acvisi);
    }

    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.valid.Acvisi acvisi, Session s) {
        saveOrUpdate((Object) acvisi, s);
    }

    public void update(ca.ralvivio.dossier.hibernate.valid.Acvisi acvisi) {
        update((Object) acvisi);
    }

    public void update(ca.ralvivio.dossier.hibernate.valid.Acvisi acvisi, Session s) {
        update((Object) acvisi, s);
    }

    public void delete(java.lang.Long id) {
        delete((Object) load(id));
    }

    public void delete(java.lang.Long id, Session s) {
        // Load and delete share s, so the entity that is fetched is removed within that same
        // session.
        delete((Object) load(id, s), s);
    }

    public void delete(ca.ralvivio.dossier.hibernate.valid.Acvisi acvisi) {
        delete((Object) acvisi);
    }

    public void delete(ca.ralvivio.dossier.hibernate.valid.Acvisi acvisi, Session s) {
        delete((Object) acvisi, s);
    }

    public void refresh(ca.ralvivio.dossier.hibernate.valid.Acvisi acvisi, Session s) {
        refresh((Object) acvisi, s);
    }

}
