/*
 * Typed data-access wrapper for Et_det. Each method passes Et_det.class (from getReferenceClass),
 * or the argument upcast to Object, to the matching generic method inherited from _RootDAO, then
 * casts any result back to Et_det or String. Overloads that take a Session work in that session;
 * the others leave the choice of session to the inherited method. Callers share a single Et_detDAO
 * obtained through getInstance.
 */
package ca.ralvivio.dossier.hibernate.fmedx.base;

import ca.ralvivio.dossier.hibernate.dao._RootDAO;
import ca.ralvivio.dossier.hibernate.fmedx.dao.Et_detDAO;

/**
 * Data Access Object Base
 */
public abstract class BaseEt_detDAO extends _RootDAO {

    /**
     * Shared instance. getInstance creates it on the first call that finds it null and returns the
     * same object afterwards.
     */
    public static Et_detDAO instance;
    public static Et_detDAO getInstance () {
        if(instance == null) {
            instance = new Et_detDAO();
        }
        return instance;
    }


    /**
     * Tells the inherited generic methods which mapped class to look up.
     */
    @Override
    public Class getReferenceClass () {
        return ca.ralvivio.dossier.hibernate.fmedx.Et_det.class;
    }
    /**
     * Returns null, so this DAO supplies no default sort order.
     */
    @Override
    public org.hibernate.criterion.Order getDefaultOrder() {
        return null;
    }
    /**
     * Throws ClassCastException if the object is not an Et_det.
     */
    public ca.ralvivio.dossier.hibernate.fmedx.Et_det cast(Object object) {
        return (ca.ralvivio.dossier.hibernate.fmedx.Et_det) object;
    }

    /**
     * Keys are Strings. The generic lookup's result is cast to Et_det.
     */
    public ca.ralvivio.dossier.hibernate.fmedx.Et_det get(java.lang.String key) {
        return (ca.ralvivio.dossier.hibernate.fmedx.Et_det) get(getReferenceClass(), key);
    }

    public ca.ralvivio.dossier.hibernate.fmedx.Et_det get(java.lang.String key, org.hibernate.Session s) {
        return (ca.ralvivio.dossier.hibernate.fmedx.Et_det) get(getReferenceClass(), key, s);
    }

    public ca.ralvivio.dossier.hibernate.fmedx.Et_det load(java.lang.String key) {
        return (ca.ralvivio.dossier.hibernate.fmedx.Et_det) load(getReferenceClass(), key);
    }

    public ca.ralvivio.dossier.hibernate.fmedx.Et_det load(java.lang.String key, org.hibernate.Session s) {
        return (ca.ralvivio.dossier.hibernate.fmedx.Et_det) load(getReferenceClass(), key, s);
    }

    /**
     * Loads by key in the given session, then makes Hibernate fill in the object if it is still an
     * uninitialized proxy, so its fields can be read once that session is gone.
     */
    public ca.ralvivio.dossier.hibernate.fmedx.Et_det loadInitialize(java.lang.String key, org.hibernate.Session s) {
        ca.ralvivio.dossier.hibernate.fmedx.Et_det obj = load(key, s);
        if (!org.hibernate.Hibernate.isInitialized(obj)) {
            org.hibernate.Hibernate.initialize(obj);
        }
        return obj;
    }

    /**
     * Returns the new identifier cast to String, so the mapped class needs a String identifier or
     * this throws ClassCastException.
     */
    public java.lang.String save(ca.ralvivio.dossier.hibernate.fmedx.Et_det et_det) {
        // The super qualifier matters: an unqualified save(et_det) would select this same method
        // and recurse.
        return (java.lang.String) super.save(et_det);
    }

    /**
     * Upcasting to Object selects the inherited overload instead of this one. The same cast keeps
     * every wrapper below from calling itself.
     */
    public java.lang.String save(ca.ralvivio.dossier.hibernate.fmedx.Et_det et_det, org.hibernate.Session s) {
        return (java.lang.String) save((Object) et_det, s);
    }

    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.fmedx.Et_det et_det) {
        saveOrUpdate((Object) et_det);
    }

    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.fmedx.Et_det et_det, org.hibernate.Session s) {
        saveOrUpdate((Object) et_det, s);
    }

    public void update(ca.ralvivio.dossier.hibernate.fmedx.Et_det et_det) {
        update((Object) et_det);
    }

    public void update(ca.ralvivio.dossier.hibernate.fmedx.Et_det et_det, org.hibernate.Session s) {
        update((Object) et_det, s);
    }

    public void delete(ca.ralvivio.dossier.hibernate.fmedx.Et_det et_det) {
        delete((Object) et_det);
    }

    public void delete(ca.ralvivio.dossier.hibernate.fmedx.Et_det et_det, org.hibernate.Session s) {
        delete((Object) et_det, s);
    }

    public void refresh(ca.ralvivio.dossier.hibernate.fmedx.Et_det et_det, org.hibernate.Session s) {
        refresh((Object) et_det, s);
    }



}
