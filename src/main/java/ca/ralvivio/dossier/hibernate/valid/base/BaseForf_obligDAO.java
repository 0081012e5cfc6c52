/*
 * Exposes Forf_oblig entities, identified by a Long, through the generic Object-based methods of
 * _RootDAO. Reads pass getReferenceClass() and the key and cast the result. Writes upcast the
 * entity to Object so that the inherited method runs. Each operation has a variant taking an
 * explicit Session, and a single Forf_obligDAO kept in a static field is handed out by
 * getInstance.
 */
package ca.ralvivio.dossier.hibernate.valid.base;

import ca.ralvivio.dossier.hibernate.valid.dao.Forf_obligDAO;
import ca.ralvivio.dossier.hibernate.valid.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * Typed wrapper over the validdata _RootDAO for Forf_oblig, keyed by its Long pkid;
 * each method fixes the entity class and casts the result.
 */
public abstract class BaseForf_obligDAO extends _RootDAO {

    public BaseForf_obligDAO() {
        super();
    }

    public static Forf_obligDAO instance;

    /**
     * Created on first use and then shared.
     */
    public static Forf_obligDAO getInstance() {
        // Constructs only while the field is null, so repeated calls return one shared object;
        // Forf_obligDAO must provide a no-argument constructor.
        if (null == instance) {
            instance = new Forf_obligDAO();
        }
        return instance;
    }

    public Class getReferenceClass() {
        return ca.ralvivio.dossier.hibernate.valid.Forf_oblig.class;
    }

    public Order getDefaultOrder() {
        // No default ordering is given; null stands in place of an Order.
        return null;
    }

    public ca.ralvivio.dossier.hibernate.valid.Forf_oblig cast(Object object) {
        // An unchecked downcast: null passes through, and an object that is not a Forf_oblig
        // raises ClassCastException.
        return (ca.ralvivio.dossier.hibernate.valid.Forf_oblig) object;
    }

    public ca.ralvivio.dossier.hibernate.valid.Forf_oblig get(java.lang.Long key) {
        return (ca.ralvivio.dossier.hibernate.valid.Forf_oblig) get(getReferenceClass(), key);
    }

    public ca.ralvivio.dossier.hibernate.valid.Forf_oblig get(java.lang.Long key, Session s) {
        return (ca.ralvivio.dossier.hibernate.valid.Forf_oblig) get(getReferenceClass(), key, s);
    }

    public ca.ralvivio.dossier.hibernate.valid.Forf_oblig load(java.lang.Long key) {
        return (ca.ralvivio.dossier.hibernate.valid.Forf_oblig) load(getReferenceClass(), key);
    }

    public ca.ralvivio.dossier.hibernate.valid.Forf_oblig load(java.lang.Long key, Session s) {
        return (ca.ralvivio.dossier.hibernate.valid.Forf_oblig) load(getReferenceClass(), key, s);
    }

    public ca.ralvivio.dossier.hibernate.valid.Forf_oblig loadInitialize(java.lang.Long key, Session s) {
        ca.ralvivio.dossier.hibernate.valid.Forf_oblig obj = load(key, s);
        if (!Hibernate.isInitialized(obj)) {
            Hibernate.initialize(obj);
        }
        return obj;
    }

    public java.lang.Long save(ca.ralvivio.dossier.hibernate.valid.Forf_oblig forf_oblig) {
        // super.save is required, because an unqualified save(forf_oblig) would pick this overload
        // and recurse; the identifier returned is cast to Long.
        return (java.lang.Long) super.save(forf_oblig);
    }

    public java.lang.Long save(ca.ralvivio.dossier.hibernate.valid.Forf_oblig forf_oblig, Session s) {
        return (java.lang.Long) save((Object) forf_oblig, s);
    }

    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.valid.Forf_oblig forf_oblig) {
        // Casting to Object, here and in the update and delete overloads below, reaches the
        // inherited method instead of the typed one.
        saveOrUpdate((Object) forf_oblig);
    }

    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.valid.Forf_oblig forf_oblig, Session s) {
        saveOrUpdate((Object) forf_oblig, s);
    }

    public void update(ca.ralvivio.dossier.hibernate.valid.Forf_oblig forf_oblig) {
        update((Object) forf_oblig);
    }

    public void update(ca.ralvivio.dossier.hibernate.valid.Forf_oblig forf_oblig, Session s) {
        update((Object) forf_oblig, s);
    }

    public void delete(java.lang.Long id) {
        delete((Object) load(id));
    }

    public void delete(java.lang.Long id, Session s) {
        // Both steps use s: the entity is loaded and then deleted within the same session.
        delete((Object) load(id, s), s);
    }

    public void delete(ca.ralvivio.dossier.hibernate.valid.Forf_oblig forf_oblig) {
        delete((Object) forf_oblig);
    }

    public void delete(ca.ralvivio.dossier.hibernate.valid.Forf_oblig forf_oblig, Session s) {
        delete((Object) forf_oblig, s);
    }

    public void refresh(ca.ralvivio.dossier.hibernate.valid.Forf_oblig forf_oblig, Session s) {
        // Only a refresh that takes a Session is offered.
        refresh((Object) forf_oblig, s);
    }

}
