/*
 * Typed data-access wrapper for Et_som. Each method hands Et_som.class, or the argument upcast to
 * Object, to the generic method of the same name inherited from _RootDAO, then casts the answer
 * back. Variants with a Session parameter use that session; the rest let the inherited code pick
 * one. A single shared Et_somDAO is reached through getInstance.
 */
package ca.ralvivio.dossier.hibernate.fmedx.base;

import ca.ralvivio.dossier.hibernate.dao._RootDAO;
import ca.ralvivio.dossier.hibernate.fmedx.dao.Et_somDAO;

/**
 * Data Access Object Base
 */
public abstract class BaseEt_somDAO extends _RootDAO {

    /**
     * Shared instance, created by getInstance only while this field is still null and then reused
     * on later calls.
     */
    public static Et_somDAO instance;
    public static Et_somDAO getInstance () {
        if(instance == null) {
            instance = new Et_somDAO();
        }
        return instance;
    }


    /**
     * Names the mapped class that the inherited get and load calls below operate on.
     */
    @Override
    public Class getReferenceClass () {
        return ca.ralvivio.dossier.hibernate.fmedx.Et_som.class;
    }
    /**
     * Null here means no default ordering is provided.
     */
    @Override
    public org.hibernate.criterion.Order getDefaultOrder() {
        return null;
    }
    /**
     * Fails with ClassCastException for any object that is not an Et_som.
     */
    public ca.ralvivio.dossier.hibernate.fmedx.Et_som cast(Object object) {
        return (ca.ralvivio.dossier.hibernate.fmedx.Et_som) object;
    }

    public ca.ralvivio.dossier.hibernate.fmedx.Et_som get(java.lang.String key) {
        return (ca.ralvivio.dossier.hibernate.fmedx.Et_som) get(getReferenceClass(), key);
    }

    public ca.ralvivio.dossier.hibernate.fmedx.Et_som get(java.lang.String key, org.hibernate.Session s) {
        return (ca.ralvivio.dossier.hibernate.fmedx.Et_som) get(getReferenceClass(), key, s);
    }

    public ca.ralvivio.dossier.hibernate.fmedx.Et_som load(java.lang.String key) {
        return (ca.ralvivio.dossier.hibernate.fmedx.Et_som) load(getReferenceClass(), key);
    }

    public ca.ralvivio.dossier.hibernate.fmedx.Et_som load(java.lang.String key, org.hibernate.Session s) {
        return (ca.ralvivio.dossier.hibernate.fmedx.Et_som) load(getReferenceClass(), key, s);
    }

    /**
     * Uses load, then initializes the object only when Hibernate reports it as not yet
     * initialized, so the caller gets a populated Et_som rather than an unfilled proxy.
     */
    public ca.ralvivio.dossier.hibernate.fmedx.Et_som loadInitialize(java.lang.String key, org.hibernate.Session s) {
        ca.ralvivio.dossier.hibernate.fmedx.Et_som obj = load(key, s);
        if (!org.hibernate.Hibernate.isInitialized(obj)) {
            org.hibernate.Hibernate.initialize(obj);
        }
        return obj;
    }

    /**
     * The identifier from the inherited save is cast to String and throws ClassCastException if
     * Et_som is mapped with another identifier type.
     */
    public java.lang.String save(ca.ralvivio.dossier.hibernate.fmedx.Et_som et_som) {
        // Without super, save(et_som) would resolve back to this method.
        return (java.lang.String) super.save(et_som);
    }

    /**
     * The (Object) cast routes the call to the inherited overload. Dropping it, here or in the
     * wrappers below, would make the method call itself.
     */
    public java.lang.String save(ca.ralvivio.dossier.hibernate.fmedx.Et_som et_som, org.hibernate.Session s) {
        return (java.lang.String) save((Object) et_som, s);
    }

    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.fmedx.Et_som et_som) {
        saveOrUpdate((Object) et_som);
    }

    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.fmedx.Et_som et_som, org.hibernate.Session s) {
        saveOrUpdate((Object) et_som, s);
    }

    public void update(ca.ralvivio.dossier.hibernate.fmedx.Et_som et_som) {
        update((Object) et_som);
    }

    public void update(ca.ralvivio.dossier.hibernate.fmedx.Et_som et_som, org.hibernate.Session s) {
        update((Object) et_som, s);
    }

    public void delete(ca.ralvivio.dossier.hibernate.fmedx.Et_som et_som) {
        delete((Object) et_som);
    }

    public void delete(ca.ralvivio.dossier.hibernate.fmedx.Et_som et_som, org.hibernate.Session s) {
        delete((Object) et_som, s);
    }

    public void refresh(ca.ralvivio.dossier.hibernate.fmedx.Et_som et_som, org.hibernate.Session s) {
        refresh((Object) et_som, s);
    }



}
