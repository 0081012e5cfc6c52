/*
 * Gives typed data access to Conge_type records, keyed by String, over the generic methods
 * inherited from _RootDAO. Each lookup combines getReferenceClass with the key and casts the
 * inherited result to Conge_type. Each write casts the entity to Object, so the inherited overload
 * does the work instead of this class calling itself. Every operation also accepts an open Session
 * s, letting the caller group several calls in one session. getInstance lazily builds and then
 * reuses one Conge_typeDAO.
 */
package ca.ralvivio.dossier.hibernate.valid.base;

import ca.ralvivio.dossier.hibernate.valid.Conge_type;
import ca.ralvivio.dossier.hibernate.valid.dao.Conge_typeDAO;
import ca.ralvivio.dossier.hibernate.valid.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseConge_typeDAO extends _RootDAO {
    /**
     * Holds the object that getInstance returns. The field is public, and getInstance replaces its
     * value only while it is null.
     */
    public static Conge_typeDAO instance;

    /**
     * Return a singleton of the DAO
     */
    public static Conge_typeDAO getInstance () {
        if (BaseConge_typeDAO.instance == null) {
            // Built once, on the first call that finds the field empty; every later call returns
            // that object.
            BaseConge_typeDAO.instance = new ca.ralvivio.dossier.hibernate.valid.dao.Conge_typeDAO();
        }
        return BaseConge_typeDAO.instance;
    }

    /**
     * Supplies the Conge_type class to every get and load call below, which makes them read that
     * mapping with a String key.
     */
    @Override
    public Class getReferenceClass () {
        return ca.ralvivio.dossier.hibernate.valid.Conge_type.class;
    }

    /**
     * Cast the object as a ca.ralvivio.dossier.hibernate.valid.Conge_type
     */
    public Conge_type cast (Object object) {
        // A non-null argument of another class throws ClassCastException, and null is returned as
        // null.
        return (Conge_type) object;
    }

    public Conge_type get(String key)
    {
        return (Conge_type) get(getReferenceClass(), key);
    }

    /**
     * Return a persistent instance of ca.ralvivio.dossier.hibernate.valid.Conge_type
     * @param key
     * @param s an open session
     */
    public Conge_type get(String key, org.hibernate.Session s)
    {
        return (Conge_type) get(getReferenceClass(), key, s);
    }

    /**
     * load a persistent instance by the object primary key
     * @param key
     */
    public Conge_type load(String key)
    {
        return (Conge_type) load(getReferenceClass(), key);
    }

    /**
     * Load a persistent instance by the object primary key
     * @param key
     * @param s An open session
     */
    public Conge_type load(String key, org.hibernate.Session s)
    {
        return (Conge_type) load(getReferenceClass(), key, s);
    }

    /**
     * Return the persistent instance of ca.ralvivio.dossier.hibernate.valid.Conge_type
     * with the given identifier, assuming that the instance exists. Make sure to initialize the desired elements
     * @param key
     * @param s existing hibernate Session
     * @return persistent instance of ca.ralvivio.dossier.hibernate.valid.Conge_type
     */
    public Conge_type loadInitialize(String key, Session s)
    {
        // Loads through session s, then initializes the result only if it is still an unfetched
        // proxy. The fields can then be read after s closes, but s must be open while this method
        // runs.
        Conge_type obj = load(key, s);
        if (!Hibernate.isInitialized(obj))
        {
            Hibernate.initialize(obj);
        }
        return obj;
    }

    /**
     * Save a persistent instance of ca.ralvivio.dossier.hibernate.valid.Conge_type
     * @param conge_type the instance to be stored
     */
    public String save(ca.ralvivio.dossier.hibernate.valid.Conge_type conge_type)
    {
        // super.save reaches the inherited overload directly. Its returned identifier is cast to
        // String, which throws ClassCastException if the mapping produced another type.
        return (String) super.save(conge_type);
    }

    /**
     * Save a persistent instance of ca.ralvivio.dossier.hibernate.valid.Conge_type
     * @param conge_type the instance to be stored
     * @param s An open session
     */
    public String save(ca.ralvivio.dossier.hibernate.valid.Conge_type conge_type, org.hibernate.Session s)
    {
        // The (Object) cast selects the inherited overload. Without it, this call would bind to
        // this same method and recurse until the stack overflowed. The casts in the methods below
        // follow the same rule.
        return (String) save((Object) conge_type, s);
    }

    /**
     * Either save() or update() a persistent instance
     * @param conge_type the instance to be stored or updated
     */
    public void saveOrUpdate (ca.ralvivio.dossier.hibernate.valid.Conge_type conge_type)
    {
        saveOrUpdate((Object) conge_type);
    }

    /**
     * Either save() or update() a persistent instance
     * @param conge_type the instance to be stored or updated
     * @param s An open session
     */
    public void saveOrUpdate (ca.ralvivio.dossier.hibernate.valid.Conge_type conge_type, org.hibernate.Session s)
    {
        saveOrUpdate((Object) conge_type, s);
    }

    /**
     * Update a persistent instance
     * @param conge_type the instance to be updated
     */
    public void update (ca.ralvivio.dossier.hibernate.valid.Conge_type conge_type)
    {
        update((Object) conge_type);
    }

    /**
     * Update a persistent instance
     * @param conge_type the instance to be updated
     * @param s An open session
     */
    public void update (ca.ralvivio.dossier.hibernate.valid.Conge_type conge_type, org.hibernate.Session s)
    {
        update((Object) conge_type, s);
    }

    /**
     * Delete a persistent instance
     * @param conge_type the instance to be deleted
     */
    public void delete (ca.ralvivio.dossier.hibernate.valid.Conge_type conge_type)
    {
        delete((Object) conge_type);
    }

    /**
     * Delete a persistent instance
     * @param conge_type the instance to be deleted
     * @param s An open session
     */
    public void delete (ca.ralvivio.dossier.hibernate.valid.Conge_type conge_type, org.hibernate.Session s)
    {
        delete((Object) conge_type, s);
    }
    /**
     * Re-read the state of a ca.ralvivio.dossier.hibernate.valid.Conge_type
     * @param conge_type the instance to be refreshed
     * @param s An open session
     */
    public void refresh (ca.ralvivio.dossier.hibernate.valid.Conge_type conge_type, org.hibernate.Session s)
    {
        refresh((Object) conge_type, s);
    }
    /**
     * No default order for ca.ralvivio.dossier.hibernate.valid.Conge_type
     */
    @Override
    public Order getDefaultOrder() {
        // Returning null supplies no default Order for Conge_type.
        return null;
    }
}
