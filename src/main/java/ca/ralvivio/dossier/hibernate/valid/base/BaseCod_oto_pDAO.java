/*
 * Gives typed data access to Cod_oto_p records, which are keyed by String, on top of the generic
 * methods inherited from _RootDAO. Each method passes the reference class, or the entity cast to
 * Object, to an inherited overload and casts the result back. Callers therefore receive Cod_oto_p
 * objects and String identifiers without writing casts. Every operation has one form without a
 * session and one form that takes an open Hibernate Session s, so several calls can share one unit
 * of work. Callers reach a single Cod_oto_pDAO through getInstance.
 */
package ca.ralvivio.dossier.hibernate.valid.base;

import ca.ralvivio.dossier.hibernate.valid.Cod_oto_p;
import ca.ralvivio.dossier.hibernate.valid.dao.Cod_oto_pDAO;
import ca.ralvivio.dossier.hibernate.valid.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseCod_oto_pDAO extends _RootDAO {
    /**
     * Holds the object that getInstance returns. The field is public, so code that assigns it
     * directly changes what every later getInstance call returns. getInstance fills it only while
     * it is null.
     */
    public static Cod_oto_pDAO instance;

    /**
     * Return a singleton of the DAO
     */
    public static Cod_oto_pDAO getInstance () {
        // The concrete Cod_oto_pDAO is built on the first call only; every later call returns that
        // same object.
        if (BaseCod_oto_pDAO.instance == null) {
            BaseCod_oto_pDAO.instance = new ca.ralvivio.dossier.hibernate.valid.dao.Cod_oto_pDAO();
        }
        return BaseCod_oto_pDAO.instance;
    }

    /**
     * Every typed get and load below passes this class to the inherited overloads, which selects
     * the Cod_oto_p mapping.
     */
    @Override
    public Class getReferenceClass () {
        return ca.ralvivio.dossier.hibernate.valid.Cod_oto_p.class;
    }

    /**
     * Cast the object as a ca.ralvivio.dossier.hibernate.valid.Cod_oto_p
     */
    public Cod_oto_p cast (Object object) {
        // A non-null object of any other class throws ClassCastException, and null passes through
        // as null.
        return (Cod_oto_p) object;
    }

    public Cod_oto_p get(String key)
    {
        return (Cod_oto_p) get(getReferenceClass(), key);
    }

    /**
     * Return a persistent instance of ca.ralvivio.dossier.hibernate.valid.Cod_oto_p
     * @param key
     * @param s an open session
     */
    public Cod_oto_p get(String key, org.hibernate.Session s)
    {
        return (Cod_oto_p) get(getReferenceClass(), key, s);
    }

    /**
     * load a persistent instance by the object primary key
     * @param key
     */
    public Cod_oto_p load(String key)
    {
        return (Cod_oto_p) load(getReferenceClass(), key);
    }

    /**
     * Load a persistent instance by the object primary key
     * @param key
     * @param s An open session
     */
    public Cod_oto_p load(String key, org.hibernate.Session s)
    {
        return (Cod_oto_p) load(getReferenceClass(), key, s);
    }

    /**
     * Return the persistent instance of ca.ralvivio.dossier.hibernate.valid.Cod_oto_p
     * with the given identifier, assuming that the instance exists. Make sure to initialize the desired elements
     * @param key
     * @param s existing hibernate Session
     * @return persistent instance of ca.ralvivio.dossier.hibernate.valid.Cod_oto_p
     */
    public Cod_oto_p loadInitialize(String key, Session s)
    {
        // load may return a proxy whose fields are not read yet. Hibernate.initialize fetches that
        // state while s is still open, so the fields stay readable after s closes. The
        // isInitialized check skips the fetch when the object is already loaded.
        Cod_oto_p obj = load(key, s);
        if (!Hibernate.isInitialized(obj))
        {
            Hibernate.initialize(obj);
        }
        return obj;
    }

    /**
     * Save a persistent instance of ca.ralvivio.dossier.hibernate.valid.Cod_oto_p
     * @param cod_oto_p the instance to be stored
     */
    public String save(ca.ralvivio.dossier.hibernate.valid.Cod_oto_p cod_oto_p)
    {
        // super.save sends the call to the inherited overload rather than back into this method.
        // The identifier is cast to String, so an identifier of any other type throws
        // ClassCastException here.
        return (String) super.save(cod_oto_p);
    }

    /**
     * Save a persistent instance of ca.ralvivio.dossier.hibernate.valid.Cod_oto_p
     * @param cod_oto_p the instance to be stored
     * @param s An open session
     */
    public String save(ca.ralvivio.dossier.hibernate.valid.Cod_oto_p cod_oto_p, org.hibernate.Session s)
    {
        // The (Object) cast makes Java pick the inherited Object overload. Without it, the call
        // would resolve to this same method and recurse until the stack overflows. The casts in
        // the methods below serve the same purpose.
        return (String) save((Object) cod_oto_p, s);
    }

    /**
     * Either save() or update() a persistent instance
     * @param cod_oto_p the instance to be stored or updated
     */
    public void saveOrUpdate (ca.ralvivio.dossier.hibernate.valid.Cod_oto_p cod_oto_p)
    {
        saveOrUpdate((Object) cod_oto_p);
    }

    /**
     * Either save() or update() a persistent instance
     * @param cod_oto_p the instance to be stored or updated
     * @param s An open session
     */
    public void saveOrUpdate (ca.ralvivio.dossier.hibernate.valid.Cod_oto_p cod_oto_p, org.hibernate.Session s)
    {
        saveOrUpdate((Object) cod_oto_p, s);
    }

    /**
     * Update a persistent instance
     * @param cod_oto_p the instance to be updated
     */
    public void update (ca.ralvivio.dossier.hibernate.valid.Cod_oto_p cod_oto_p)
    {
        update((Object) cod_oto_p);
    }

    /**
     * Update a persistent instance
     * @param cod_oto_p the instance to be updated
     * @param s An open session
     */
    public void update (ca.ralvivio.dossier.hibernate.valid.Cod_oto_p cod_oto_p, org.hibernate.Session s)
    {
        update((Object) cod_oto_p, s);
    }

    /**
     * Delete a persistent instance
     * @param cod_oto_p the instance to be deleted
     */
    public void delete (ca.ralvivio.dossier.hibernate.valid.Cod_oto_p cod_oto_p)
    {
        delete((Object) cod_oto_p);
    }

    /**
     * Delete a persistent instance
     * @param cod_oto_p the instance to be deleted
     * @param s An open session
     */
    public void delete (ca.ralvivio.dossier.hibernate.valid.Cod_oto_p cod_oto_p, org.hibernate.Session s)
    {
        delete((Object) cod_oto_p, s);
    }
    /**
     * Re-read the state of a ca.ralvivio.dossier.hibernate.valid.Cod_oto_p
     * @param cod_oto_p the instance to be refreshed
     * @param s An open session
     */
    public void refresh (ca.ralvivio.dossier.hibernate.valid.Cod_oto_p cod_oto_p, org.hibernate.Session s)
    {
        refresh((Object) cod_oto_p, s);
    }
    /**
     * No default order for ca.ralvivio.dossier.hibernate.valid.Cod_oto_p
     */
    @Override
    public Order getDefaultOrder() {
        // Returning null supplies no Order to inherited code that asks for a default ordering of
        // Cod_oto_p.
        return null;
    }
}
