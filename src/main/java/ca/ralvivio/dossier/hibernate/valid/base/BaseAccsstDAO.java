/*
 * Lazily creates one shared AccsstDAO and exposes Accsst-typed wrappers, keyed by Long, over the
 * generic lookup, save, update, delete and refresh methods of _RootDAO. Lookups pass the Accsst
 * class from getReferenceClass and cast the result back. Writes upcast the entity to Object to
 * reach the generic overload. Overloads taking a Session run in that caller-supplied session.
 */
package ca.ralvivio.dossier.hibernate.valid.base;

import ca.ralvivio.dossier.hibernate.valid.dao.AccsstDAO;
import ca.ralvivio.dossier.hibernate.valid.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseAccsstDAO extends _RootDAO {

    public BaseAccsstDAO() {
        super();
    }

    public static AccsstDAO instance;

    /**
     * Builds the DAO on the first call. Every later call returns that same object, held in the
     * public static field.
     */
    public static AccsstDAO getInstance() {
        if (null == instance) {
            instance = new AccsstDAO();
        }
        return instance;
    }

    public Class getReferenceClass() {
        return ca.ralvivio.dossier.hibernate.valid.Accsst.class;
    }

    /**
     * @return Order
     */
    public Order getDefaultOrder() {
        return null;
    }

    public ca.ralvivio.dossier.hibernate.valid.Accsst cast(Object object) {
        return (ca.ralvivio.dossier.hibernate.valid.Accsst) object;
    }

    public ca.ralvivio.dossier.hibernate.valid.Accsst get(java.lang.Long key) {
        return (ca.ralvivio.dossier.hibernate.valid.Accsst) get(getReferenceClass(), key);
    }

    public ca.ralvivio.dossier.hibernate.valid.Accsst get(java.lang.Long key, Session s) {
        return (ca.ralvivio.dossier.hibernate.valid.Accsst) get(getReferenceClass(),
                key,
                s);
    }

    public ca.ralvivio.dossier.hibernate.valid.Accsst load(java.lang.Long key) {
        return (ca.ralvivio.dossier.hibernate.valid.Accsst) load(getReferenceClass(),
                key);
    }

    public ca.ralvivio.dossier.hibernate.valid.Accsst load(java.lang.Long key, Session s) {
        return (ca.ralvivio.dossier.hibernate.valid.Accsst) load(getReferenceClass(),
                key,
                s);
    }

    public ca.ralvivio.dossier.hibernate.valid.Accsst loadInitialize(java.lang.Long key,
            Session s) {
        ca.ralvivio.dossier.hibernate.valid.Accsst obj = load(key, s);
        // If load returned an uninitialized proxy, Hibernate.initialize fetches its state now,
        // while session s is open, so the object can be read after the session ends.
        if (!Hibernate.isInitialized(obj)) {
            Hibernate.initialize(obj);
        }
        return obj;
    }

    public Long save(ca.ralvivio.dossier.hibernate.valid.Accsst accsst) {
        // The identifier returned by the generic save is cast to Long; any other id type ends in
        // ClassCastException.
        return (Long) super.save(accsst);
    }

    public Long save(ca.ralvivio.dossier.hibernate.valid.Accsst accsst, Session s) {
        return (Long) save((Object) accsst, s);
    }

    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.valid.Accsst accsst) {
        // Casting to Object selects the inherited generic method; without the cast, this call
        // would resolve to itself and recurse until the stack overflows.
        saveOrUpdate((Object) accsst);
    }

    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.valid.Accsst accsst, Session s) {
        saveOrUpdate((Object) accsst, s);
    }

    public void update(ca.ralvivio.dossier.hibernate.valid.Accsst accsst) {
        update((Object) accsst);
    }

    public void update(ca.ralvivio.dossier.hibernate.valid.Accsst accsst, Session s) {
        update((Object) accsst, s);
    }

    public void delete(java.lang.Long id) {
        // Loads the entity by key first, so the generic delete receives an object; the Session
        // variant below does both steps in session s.
        delete((Object) load(id));
    }

    public void delete(java.lang.Long id, Session s) {
        delete((Object) load(id, s), s);
    }

    public void delete(ca.ralvivio.dossier.hibernate.valid.Accsst accsst) {
        delete((Object) accsst);
    }

    public void delete(ca.ralvivio.dossier.hibernate.valid.Accsst accsst, Session s) {
        delete((Object) accsst, s);
    }

    public void refresh(ca.ralvivio.dossier.hibernate.valid.Accsst accsst, Session s) {
        // Refresh exists only in a form that takes an explicit Session.
        refresh((Object) accsst, s);
    }

}
