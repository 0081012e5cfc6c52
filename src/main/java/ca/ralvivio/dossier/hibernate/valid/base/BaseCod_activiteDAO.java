/*
 * Maps Cod_activite operations keyed by a String onto the generic, untyped methods of _RootDAO.
 * Reads name the entity class through getReferenceClass() and cast what comes back. Writes and
 * deletes pass the entity as Object so the inherited versions run. Each operation has a form with
 * an explicit Session and one without, and a static Cod_activiteDAO, built on first request, is
 * the shared entry point.
 */
package ca.ralvivio.dossier.hibernate.valid.base;

import ca.ralvivio.dossier.hibernate.valid.dao.Cod_activiteDAO;
import ca.ralvivio.dossier.hibernate.valid.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * Typed wrapper over the validdata _RootDAO for Cod_activite, keyed by its String codeact;
 * each method fixes the entity class and casts the result.
 */
public abstract class BaseCod_activiteDAO extends _RootDAO {

    public BaseCod_activiteDAO() {
        super();
    }

    public static Cod_activiteDAO instance;

    /**
     * Created on first use and then shared.
     */
    public static Cod_activiteDAO getInstance() {
        if (null == instance) {
            // Built only while the field is still null, so every later call returns this one
            // object; Cod_activiteDAO therefore needs a no-argument constructor.
            instance = new Cod_activiteDAO();
        }
        return instance;
    }

    public Class getReferenceClass() {
        return ca.ralvivio.dossier.hibernate.valid.Cod_activite.class;
    }

    public Order getDefaultOrder() {
        // No default Order is provided by this DAO.
        return null;
    }

    public ca.ralvivio.dossier.hibernate.valid.Cod_activite cast(Object object) {
        // Downcasts without checks: null comes back as null, and an object that is not a
        // Cod_activite throws ClassCastException.
        return (ca.ralvivio.dossier.hibernate.valid.Cod_activite) object;
    }

    public ca.ralvivio.dossier.hibernate.valid.Cod_activite get(java.lang.String key) {
        return (ca.ralvivio.dossier.hibernate.valid.Cod_activite) get(getReferenceClass(), key);
    }

    public ca.ralvivio.dossier.hibernate.valid.Cod_activite get(java.lang.String key, Session s) {
        return (ca.ralvivio.dossier.hibernate.valid.Cod_activite) get(getReferenceClass(), key, s);
    }

    public ca.ralvivio.dossier.hibernate.valid.Cod_activite load(java.lang.String key) {
        // Uses the root's load rather than get; this class contributes only the entity type and
        // the cast to Cod_activite.
        return (ca.ralvivio.dossier.hibernate.valid.Cod_activite) load(getReferenceClass(), key);
    }

    public ca.ralvivio.dossier.hibernate.valid.Cod_activite load(java.lang.String key, Session s) {
        return (ca.ralvivio.dossier.hibernate.valid.Cod_activite) load(getReferenceClass(), key, s);
    }

    public ca.ralvivio.dossier.hibernate.valid.Cod_activite loadInitialize(java.lang.String key, Session s) {
        ca.ralvivio.dossier.hibernate.valid.Cod_activite obj = load(key, s);
        if (!Hibernate.isInitialized(obj)) {
            Hibernate.initialize(obj);
        }
        return obj;
    }

    public java.lang.String save(ca.ralvivio.dossier.hibernate.valid.Cod_activite cod_activite) {
        // The String identifier that the root returns is cast back; super is needed because an
        // unqualified save(cod_activite) would select this overload and recurse.
        return (java.lang.String) super.save(cod_activite);
    }

    public java.lang.String save(ca.ralvivio.dossier.hibernate.valid.Cod_activite cod_activite, Session s) {
        return (java.lang.String) save((Object) cod_activite, s);
    }

    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.valid.Cod_activite cod_activite) {
        saveOrUpdate((Object) cod_activite);
    }

    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.valid.Cod_activite cod_activite, Session s) {
        saveOrUpdate((Object) cod_activite, s);
    }

    public void update(ca.ralvivio.dossier.hibernate.valid.Cod_activite cod_activite) {
        update((Object) cod_activite);
    }

    public void update(ca.ralvivio.dossier.hibernate.valid.Cod_activite cod_activite, Session s) {
        update((Object) cod_activite, s);
    }

    public void delete(java.lang.String id) {
        delete((Object) load(id));
    }

    public void delete(java.lang.String id, Session s) {
        // The same session s serves both the load and the delete, so the entity is fetched and
        // removed in one session.
        delete((Object) load(id, s), s);
    }

    public void delete(ca.ralvivio.dossier.hibernate.valid.Cod_activite cod_activite) {
        delete((Object) cod_activite);
    }

    public void delete(ca.ralvivio.dossier.hibernate.valid.Cod_activite cod_activite, Session s) {
        delete((Object) cod_activite, s);
    }

    public void refresh(ca.ralvivio.dossier.hibernate.valid.Cod_activite cod_activite, Session s) {
        // Refresh comes only in a form that takes a Session.
        refresh((Object) cod_activite, s);
    }

}
