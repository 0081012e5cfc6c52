/*
 * Typed data access for Address records. Each method narrows a call to the generic Object-based
 * methods inherited from _RootDAO, supplies Address.class through getReferenceClass and casts
 * results back to Address. Callers normally reach it through the object returned by getInstance.
 * Most operations come in a form without a session and a form taking an explicit Hibernate
 * Session, so several calls can share one session.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.Address;
import ca.ralvivio.dossier.hibernate.dao.AddressDAO;

import org.hibernate.Hibernate;

/**
 * DAO to manage Address object storage and retrieval.
 */

public abstract class BaseAddressDAO
    extends ca.ralvivio.dossier.hibernate.dao._RootDAO {
    public static AddressDAO instance;

    /**
     * Return a singleton of the AddressDAO instance object.
     */
    public static AddressDAO getInstance() {
        // The first call creates the AddressDAO and stores it in the public static field; later
        // calls return that same object unless the field is reassigned.
        if (instance == null) {
            instance = new AddressDAO();
        }
        return instance;
    }

    @Override
    public Class getReferenceClass() {
        return Address.class;
    }

    @Override
    public org.hibernate.criterion.Order getDefaultOrder() {
        return null;
    }

    public Address cast(Object object) {
        return (Address) object;
    }

    public Address get(java.lang.Integer key) {
        return (Address) get(getReferenceClass(), key);
    }

    public Address get(java.lang.Integer key, org.hibernate.Session s) {
        return (Address) get(getReferenceClass(), key, s);
    }

    public Address load(java.lang.Integer key) {
        return (Address) load(getReferenceClass(), key);
    }

    public Address load(java.lang.Integer key, org.hibernate.Session s) {
        return (Address) load(getReferenceClass(), key, s);
    }

    public Address loadInitialize(java.lang.Integer key,
        org.hibernate.Session s) {
        Address obj = load(key, s);
        if (!Hibernate.isInitialized(obj)) {
            // Hibernate.initialize forces a proxy returned by load to fetch its state now, so
            // session s must still be open; an object already initialized is returned as is.
            Hibernate.initialize(obj);
        }
        return obj;
    }

    public Integer save(Address address) {
        return (Integer) super.save(address);
    }

    public Integer save(Address address, org.hibernate.Session s) {
        // The (Object) cast picks the inherited overload; without it the call would resolve back
        // to this method and recurse.
        return (Integer) save((Object) address, s);
    }

    public void saveOrUpdate(Address address) {
        saveOrUpdate((Object) address);
    }

    public void saveOrUpdate(Address address, org.hibernate.Session s) {
        saveOrUpdate((Object) address, s);
    }

    public void update(Address address) {
        update((Object) address);
    }

    public void update(Address address, org.hibernate.Session s) {
        update((Object) address, s);
    }

    public void delete(java.lang.Integer id) {
        delete((Object) load(id));
    }

    public void delete(java.lang.Integer id, org.hibernate.Session s) {
        delete((Object) load(id, s), s);
    }

    public void delete(Address address) {
        delete((Object) address);
    }

    public void delete(Address address, org.hibernate.Session s) {
        delete((Object) address, s);
    }

    public void refresh(Address address, org.hibernate.Session session) {
        refresh((Object) address, session);
    }
}
