/*
 * Gives typed data access to Cod_plaf records, which are keyed by Long, by wrapping the generic
 * Object-based methods inherited from _RootDAO. Lookups pass getReferenceClass and the key to
 * inherited get or load calls. Writes cast the entity to Object so the inherited overload runs,
 * and the result is cast back to Cod_plaf or Long. Unlike the entity-only delete methods, delete
 * by primary key loads the record first and then deletes that instance. Each operation also has a
 * form that works inside an open Session s supplied by the caller.
 */
package ca.ralvivio.dossier.hibernate.valid.base;

import ca.ralvivio.dossier.hibernate.valid.Cod_plaf;
import ca.ralvivio.dossier.hibernate.valid.dao.Cod_plafDAO;
import ca.ralvivio.dossier.hibernate.valid.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseCod_plafDAO extends _RootDAO {
    /**
     * Holds the object that getInstance returns. The field is public, and getInstance creates a
     * Cod_plafDAO only while it is null.
     */
    public static Cod_plafDAO instance;

    /**
     * Return a singleton of the DAO
     */
    public static Cod_plafDAO getInstance () {
        if (BaseCod_plafDAO.instance == null) {
            // Creation is lazy: the first call builds the Cod_plafDAO and every later call reuses
            // it.
            BaseCod_plafDAO.instance = new ca.ralvivio.dossier.hibernate.valid.dao.Cod_plafDAO();
        }
        return BaseCod_plafDAO.instance;
    }

    /**
     * Pointing at Cod_plaf makes every typed lookup below read the Cod_plaf mapping with a Long
     * key.
     */
    @Override
    public Class getReferenceClass () {
        return ca.ralvivio.dossier.hibernate.valid.Cod_plaf.class;
    }

    /**
     * Cast the object as a ca.ralvivio.dossier.hibernate.valid.Cod_plaf
     */
    public Cod_plaf cast (Object object) {
        // Any non-null object that is not a Cod_plaf throws ClassCastException, and null is
        // returned unchanged.
        return (Cod_plaf) object;
    }

    public Cod_plaf get(Long key)
    {
        return (Cod_plaf) get(getReferenceClass(), key);
    }

    /**
     * Return a persistent instance of ca.ralvivio.dossier.hibernate.valid.Cod_plaf
     * @param key
     * @param s an open session
     */
    public Cod_plaf get(Long key, org.hibernate.Session s)
    {
        return (Cod_plaf) get(getReferenceClass(), key, s);
    }

    /**
     * load a persistent instance by the object primary key
     * @param key
     */
    public Cod_plaf load(Long key)
    {
        return (Cod_plaf) load(getReferenceClass(), key);
    }

    /**
     * Load a persistent instance by the object primary key
     * @param key
     * @param s An open session
     */
    public Cod_plaf load(Long key, org.hibernate.Session s)
    {
        return (Cod_plaf) load(getReferenceClass(), key, s);
    }

    /**
     * Return the persistent instance of ca.ralvivio.dossier.hibernate.valid.Cod_plaf
     * with the given identifier, assuming that the instance exists. Make sure to initialize the desired elements
     * @param key
     * @param s existing hibernate Session
     * @return persistent instance of ca.ralvivio.dossier.hibernate.valid.Cod_plaf
     */
    public Cod_plaf loadInitialize(Long key, Session s)
    {
        // Uses the load overload with session s, so the proxy belongs to the same session that
        // Hibernate.initialize needs open. The initialize call runs only when the fields are not
        // fetched yet, which lets callers read them after s closes.
        Cod_plaf obj = load(key, s);
        if (!Hibernate.isInitialized(obj))
        {
            Hibernate.initialize(obj);
        }
        return obj;
    }

    /**
     * Save a persistent instance of ca.ralvivio.dossier.hibernate.valid.Cod_plaf
     * @param cod_plaf the instance to be stored
     */
    public Long save(ca.ralvivio.dossier.hibernate.valid.Cod_plaf cod_plaf)
    {
        // The id produced by the inherited save is cast to Long. A mapping that yields another
        // identifier type throws ClassCastException here.
        return (Long) super.save(cod_plaf);
    }

    /**
     * Save a persistent instance of ca.ralvivio.dossier.hibernate.valid.Cod_plaf
     * @param cod_plaf the instance to be stored
     * @param s An open session
     */
    public Long save(ca.ralvivio.dossier.hibernate.valid.Cod_plaf cod_plaf, org.hibernate.Session s)
    {
        // Casting to Object sends the call to the inherited overload. Calling save(cod_plaf, s)
        // uncast would resolve back to this method and recurse without end.
        return (Long) save((Object) cod_plaf, s);
    }

    /**
     * Either save() or update() a persistent instance
     * @param cod_plaf the instance to be stored or updated
     */
    public void saveOrUpdate (ca.ralvivio.dossier.hibernate.valid.Cod_plaf cod_plaf)
    {
        saveOrUpdate((Object) cod_plaf);
    }

    /**
     * Either save() or update() a persistent instance
     * @param cod_plaf the instance to be stored or updated
     * @param s An open session
     */
    public void saveOrUpdate (ca.ralvivio.dossier.hibernate.valid.Cod_plaf cod_plaf, org.hibernate.Session s)
    {
        saveOrUpdate((Object) cod_plaf, s);
    }

    /**
     * Update a persistent instance
     * @param cod_plaf the instance to be updated
     */
    public void update (ca.ralvivio.dossier.hibernate.valid.Cod_plaf cod_plaf)
    {
        update((Object) cod_plaf);
    }

    /**
     * Update a persistent instance
     * @param cod_plaf the instance to be updated
     * @param s An open session
     */
    public void update (ca.ralvivio.dossier.hibernate.valid.Cod_plaf cod_plaf, org.hibernate.Session s)
    {
        update((Object) cod_plaf, s);
    }

    /**
     * Delete a persistent instance
     * @param pkid
     */
    public void delete (Long pkid)
    {
        // Obtains an instance for the key through load(pkid), with no session, then deletes that
        // instance. For example, delete(7L) becomes delete(load(7L)).
        delete((Object) load(pkid));
    }

    /**
     * Delete a persistent instance
     * @param pkid
     * @param s An open session
     */
    public void delete (Long pkid, org.hibernate.Session s)
    {
        // Both the load and the delete use s, so the instance being deleted is the one attached to
        // that session.
        delete((Object) load(pkid, s), s);
    }

    /**
     * Delete a persistent instance
     * @param cod_plaf the instance to be deleted
     */
    public void delete (ca.ralvivio.dossier.hibernate.valid.Cod_plaf cod_plaf)
    {
        delete((Object) cod_plaf);
    }

    /**
     * Delete a persistent instance
     * @param cod_plaf the instance to be deleted
     * @param s An open session
     */
    public void delete (ca.ralvivio.dossier.hibernate.valid.Cod_plaf cod_plaf, org.hibernate.Session s)
    {
        delete((Object) cod_plaf, s);
    }
    /**
     * Re-read the state of a ca.ralvivio.dossier.hibernate.valid.Cod_plaf
     * @param cod_plaf the instance to be refreshed
     * @param s An open session
     */
    public void refresh (ca.ralvivio.dossier.hibernate.valid.Cod_plaf cod_plaf, org.hibernate.Session s)
    {
        refresh((Object) cod_plaf, s);
    }
    /**
     * No default order for ca.ralvivio.dossier.hibernate.valid.Cod_plaf
     */
    @Override
    public Order getDefaultOrder() {
        // Returning null means no Order is supplied for Cod_plaf.
        return null;
    }
}
