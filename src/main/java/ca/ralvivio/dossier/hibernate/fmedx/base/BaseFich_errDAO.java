/*
 * Typed data-access wrapper for Fich_err. Each method delegates to the generic method of the same
 * name inherited from _RootDAO, supplying Fich_err.class from getReferenceClass or the argument
 * upcast to Object, and casts the result back to Fich_err or String. Methods given a Session run
 * in it; the others rely on the inherited code to provide one. One Fich_errDAO, built on demand,
 * is shared through getInstance.
 */
package ca.ralvivio.dossier.hibernate.fmedx.base;

import ca.ralvivio.dossier.hibernate.dao._RootDAO;
import ca.ralvivio.dossier.hibernate.fmedx.dao.Fich_errDAO;

/**
 * Data Access Object Base
 */
public abstract class BaseFich_errDAO extends _RootDAO {

    /**
     * Shared instance. It is set by getInstance on the first call that sees null and returned
     * unchanged afterwards.
     */
    public static Fich_errDAO instance;
    public static Fich_errDAO getInstance () {
        if(instance == null) {
            instance = new Fich_errDAO();
        }
        return instance;
    }


    /**
     * Every lookup below passes this class, so results are expected to be Fich_err objects.
     */
    @Override
    public Class getReferenceClass () {
        return ca.ralvivio.dossier.hibernate.fmedx.Fich_err.class;
    }
    /**
     * No default order is supplied because this returns null.
     */
    @Override
    public org.hibernate.criterion.Order getDefaultOrder() {
        return null;
    }
    /**
     * Throws ClassCastException when the object is not a Fich_err.
     */
    public ca.ralvivio.dossier.hibernate.fmedx.Fich_err cast(Object object) {
        return (ca.ralvivio.dossier.hibernate.fmedx.Fich_err) object;
    }

    public ca.ralvivio.dossier.hibernate.fmedx.Fich_err get(java.lang.String key) {
        return (ca.ralvivio.dossier.hibernate.fmedx.Fich_err) get(getReferenceClass(), key);
    }

    public ca.ralvivio.dossier.hibernate.fmedx.Fich_err get(java.lang.String key, org.hibernate.Session s) {
        return (ca.ralvivio.dossier.hibernate.fmedx.Fich_err) get(getReferenceClass(), key, s);
    }

    public ca.ralvivio.dossier.hibernate.fmedx.Fich_err load(java.lang.String key) {
        return (ca.ralvivio.dossier.hibernate.fmedx.Fich_err) load(getReferenceClass(), key);
    }

    public ca.ralvivio.dossier.hibernate.fmedx.Fich_err load(java.lang.String key, org.hibernate.Session s) {
        return (ca.ralvivio.dossier.hibernate.fmedx.Fich_err) load(getReferenceClass(), key, s);
    }

    /**
     * After load, checks whether the object is still an uninitialized Hibernate proxy and, if so,
     * initializes it within session s, so its data is available to the caller.
     */
    public ca.ralvivio.dossier.hibernate.fmedx.Fich_err loadInitialize(java.lang.String key, org.hibernate.Session s) {
        ca.ralvivio.dossier.hibernate.fmedx.Fich_err obj = load(key, s);
        if (!org.hibernate.Hibernate.isInitialized(obj)) {
            org.hibernate.Hibernate.initialize(obj);
        }
        return obj;
    }

    /**
     * The returned identifier is cast to String, so a non-String identifier mapping makes this
     * throw ClassCastException.
     */
    public java.lang.String save(ca.ralvivio.dossier.hibernate.fmedx.Fich_err fich_err) {
        // The call goes through super because an unqualified save(fich_err) would pick this
        // overload again and recurse.
        return (java.lang.String) super.save(fich_err);
    }

    /**
     * Upcasting to Object binds to the inherited overload. The saveOrUpdate, update, delete and
     * refresh wrappers depend on the same cast to avoid calling themselves.
     */
    public java.lang.String save(ca.ralvivio.dossier.hibernate.fmedx.Fich_err fich_err, org.hibernate.Session s) {
        return (java.lang.String) save((Object) fich_err, s);
    }

    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.fmedx.Fich_err fich_err) {
        saveOrUpdate((Object) fich_err);
    }

    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.fmedx.Fich_err fich_err, org.hibernate.Session s) {
        saveOrUpdate((Object) fich_err, s);
    }

    public void update(ca.ralvivio.dossier.hibernate.fmedx.Fich_err fich_err) {
        update((Object) fich_err);
    }

    public void update(ca.ralvivio.dossier.hibernate.fmedx.Fich_err fich_err, org.hibernate.Session s) {
        update((Object) fich_err, s);
    }

    public void delete(ca.ralvivio.dossier.hibernate.fmedx.Fich_err fich_err) {
        delete((Object) fich_err);
    }

    public void delete(ca.ralvivio.dossier.hibernate.fmedx.Fich_err fich_err, org.hibernate.Session s) {
        delete((Object) fich_err, s);
    }

    public void refresh(ca.ralvivio.dossier.hibernate.fmedx.Fich_err fich_err, org.hibernate.Session s) {
        refresh((Object) fich_err, s);
    }



}
