/*
 * Keeps one lazily built AcmodiDAO and wraps the generic persistence methods of _RootDAO with
 * Acmodi-typed signatures keyed by Long. Reads go through getReferenceClass, so the base class
 * knows which mapped entity to fetch, and their results are cast back to Acmodi. Writes and
 * deletes upcast the argument to Object. Most operations come in a pair: one that uses a
 * caller-supplied Session and one that does not.
 */
package ca.ralvivio.dossier.hibernate.valid.base;

import ca.ralvivio.dossier.hibernate.valid.dao.AcmodiDAO;
import ca.ralvivio.dossier.hibernate.valid.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseAcmodiDAO extends _RootDAO {

    public BaseAcmodiDAO() {
        super();
    }

    public static AcmodiDAO instance;

    /**
     * Creates the DAO only while the static field is still null, so every caller after the first
     * shares one instance.
     */
    public static AcmodiDAO getInstance() {
        if (null == instance) {
            instance = new AcmodiDAO();
        }
        return instance;
    }

    public Class getReferenceClass() {
        return ca.ralvivio.dossier.hibernate.valid.Acmodi.class;
    }

    /**
     * @return Order
     */
    public Order getDefaultOrder() {
        // No default Order is supplied for Acmodi.
        return null;
    }

    public ca.ralvivio.dossier.hibernate.valid.Acmodi cast(Object object) {
        return (ca.ralvivio.dossier.hibernate.valid.Acmodi) object;
    }

    public ca.ralvivio.dossier.hibernate.valid.Acmodi get(java.lang.Long key) {
        return (ca.ralvivio.dossier.hibernate.valid.Acmodi) get(getReferenceClass(), key);
    }

    public ca.ralvivio.dossier.hibernate.valid.Acmodi get(java.lang.Long key, Session s) {
        return (ca.ralvivio.dossier.hibernate.valid.Acmodi) get(getReferenceClass(),
                key,
                s);
    }

    public ca.ralvivio.dossier.hibernate.valid.Acmodi load(java.lang.Long key) {
        return (ca.ralvivio.dossier.hibernate.valid.Acmodi) load(getReferenceClass(),
                key);
    }

    public ca.ralvivio.dossier.hibernate.valid.Acmodi load(java.lang.Long key, Session s) {
        return (ca.ralvivio.dossier.hibernate.valid.Acmodi) load(getReferenceClass(),
                key,
                s);
    }

    public ca.ralvivio.dossier.hibernate.valid.Acmodi loadInitialize(
            java.lang.Long key,
            Session s) {
        ca.ralvivio.dossier.hibernate.valid.Acmodi obj = load(key, s);
        // Hibernate.initialize is called only for an uninitialized proxy, and it must run while
        // session s is open to reach the database.
        if (!Hibernate.isInitialized(obj)) {
            Hibernate.initialize(obj);
        }
        return obj;
    }

    public Long save(ca.ralvivio.dossier.hibernate.valid.Acmodi acmodi) {
        // super.save is the _RootDAO method taking Object; its returned identifier must be a Long,
        // or the cast throws ClassCastException.
        return (Long) super.save(acmodi);
    }

    public Long save(ca.ralvivio.dossier.hibernate.valid.Acmodi acmodi, Session s) {
        return (Long) save((Object) acmodi, s);
    }

    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.valid.Acmodi acmodi) {
        // The Object cast chooses the generic overload in _RootDAO; dropping it would make this
        // method call itself endlessly.
        saveOrUpdate((Object) acmodi);
    }

    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.valid.Acmodi acmodi, Session s) {
        saveOrUpdate((Object) acmodi, s);
    }

    public void update(ca.ralvivio.dossier.hibernate.valid.Acmodi acmodi) {
        update((Object) acmodi);
    }

    public void update(ca.ralvivio.dossier.hibernate.valid.Acmodi acmodi, Session s) {
        update((Object) acmodi, s);
    }

    public void delete(java.lang.Long id) {
        delete((Object) load(id));
    }

    public void delete(java.lang.Long id, Session s) {
        // The entity is loaded in session s and deleted in that same session, so both steps share
        // one persistence context.
        delete((Object) load(id, s), s);
    }

    public void delete(ca.ralvivio.dossier.hibernate.valid.Acmodi acmodi) {
        delete((Object) acmodi);
    }

    public void delete(ca.ralvivio.dossier.hibernate.valid.Acmodi acmodi, Session s) {
        delete((Object) acmodi, s);
    }

    public void refresh(ca.ralvivio.dossier.hibernate.valid.Acmodi acmodi, Session s) {
        // The only refresh variant; it hands acmodi to the generic refresh bound to session s.
        refresh((Object) acmodi, s);
    }

}
