/*
 * Gives typed data access to Config_data_valid rows, keyed by the String var_nom, through the
 * Object-based methods inherited from _RootDAO. Reads pass getReferenceClass and the key to an
 * inherited get or load and cast the result to Config_data_valid. Writes cast the entity to
 * Object, which selects the inherited overload instead of the typed method itself. Each operation
 * comes in a session-free form and a form bound to a caller's open Session s. getInstance hands
 * out one shared Config_data_validDAO held in a static field.
 */
package ca.ralvivio.dossier.hibernate.valid.base;

import ca.ralvivio.dossier.hibernate.valid.Config_data_valid;
import ca.ralvivio.dossier.hibernate.valid.dao.Config_data_validDAO;
import ca.ralvivio.dossier.hibernate.valid.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseConfig_data_validDAO extends _RootDAO {
    /**
     * Holds the object that getInstance returns. Because the field is public, assigning it
     * elsewhere replaces what getInstance returns, and getInstance builds a new DAO only while the
     * field is null.
     */
    public static Config_data_validDAO instance;

    /**
     * Return a singleton of the DAO
     */
    public static Config_data_validDAO getInstance () {
        if (BaseConfig_data_validDAO.instance == null) {
            // The first call creates the concrete Config_data_validDAO, and later calls return the
            // same object.
            BaseConfig_data_validDAO.instance = new ca.ralvivio.dossier.hibernate.valid.dao.Config_data_validDAO();
        }
        return BaseConfig_data_validDAO.instance;
    }

    /**
     * Every typed get and load in this class passes this class, tying them to the
     * Config_data_valid mapping.
     */
    @Override
    public Class getReferenceClass () {
        return ca.ralvivio.dossier.hibernate.valid.Config_data_valid.class;
    }

    /**
     * Cast the object as a ca.ralvivio.dossier.hibernate.valid.Config_data_valid
     */
    public Config_data_valid cast (Object object) {
        // Throws ClassCastException for a non-null object of another class, and returns null for
        // null.
        return (Config_data_valid) object;
    }

    public Config_data_valid get(String key)
    {
        // The key is the var_nom value. The inherited get receives it together with the
        // Config_data_valid class, and its result is cast without further checks.
        return (Config_data_valid) get(getReferenceClass(), key);
    }

    /**
     * Return a persistent instance of ca.ralvivio.dossier.hibernate.valid.Config_data_valid
     * @param key
     * @param s an open session
     */
    public Config_data_valid get(String key, org.hibernate.Session s)
    {
        return (Config_data_valid) get(getReferenceClass(), key, s);
    }

    /**
     * load a persistent instance by the object primary key
     * @param key
     */
    public Config_data_valid load(String key)
    {
        return (Config_data_valid) load(getReferenceClass(), key);
    }

    /**
     * Load a persistent instance by the object primary key
     * @param key
     * @param s An open session
     */
    public Config_data_valid load(String key, org.hibernate.Session s)
    {
        return (Config_data_valid) load(getReferenceClass(), key, s);
    }

    /**
     * Return the persistent instance of ca.ralvivio.dossier.hibernate.valid.Config_data_valid
     * with the given identifier, assuming that the instance exists. Make sure to initialize the desired elements
     * @param key
     * @param s existing hibernate Session
     * @return persistent instance of ca.ralvivio.dossier.hibernate.valid.Config_data_valid
     */
    public Config_data_valid loadInitialize(String key, Session s)
    {
        // Loads through s and initializes only when the object is an unfetched proxy, so its
        // column values can be read after s is closed. s must still be open when this runs,
        // because the fetch happens inside it.
        Config_data_valid obj = load(key, s);
        if (!Hibernate.isInitialized(obj))
        {
            Hibernate.initialize(obj);
        }
        return obj;
    }

    /**
     * Save a persistent instance of ca.ralvivio.dossier.hibernate.valid.Config_data_valid
     * @param config_data_valid the instance to be stored
     */
    public String save(ca.ralvivio.dossier.hibernate.valid.Config_data_valid config_data_valid)
    {
        // The identifier is cast to String to match var_nom. The call goes through super so it
        // cannot re-enter this method.
        return (String) super.save(config_data_valid);
    }

    /**
     * Save a persistent instance of ca.ralvivio.dossier.hibernate.valid.Config_data_valid
     * @param config_data_valid the instance to be stored
     * @param s An open session
     */
    public String save(ca.ralvivio.dossier.hibernate.valid.Config_data_valid config_data_valid, org.hibernate.Session s)
    {
        // Without the (Object) cast, Java would pick this same typed overload and the call would
        // recurse without end. The casts in the update, saveOrUpdate, delete and refresh methods
        // below exist for the same reason.
        return (String) save((Object) config_data_valid, s);
    }

    /**
     * Either save() or update() a persistent instance
     * @param config_data_valid the instance to be stored or updated
     */
    public void saveOrUpdate (ca.ralvivio.dossier.hibernate.valid.Config_data_valid config_data_valid)
    {
        saveOrUpdate((Object) config_data_valid);
    }

    /**
     * Either save() or update() a persistent instance
     * @param config_data_valid the instance to be stored or updated
     * @param s An open session
     */
    public void saveOrUpdate (ca.ralvivio.dossier.hibernate.valid.Config_data_valid config_data_valid, org.hibernate.Session s)
    {
        saveOrUpdate((Object) config_data_valid, s);
    }

    /**
     * Update a persistent instance
     * @param config_data_valid the instance to be updated
     */
    public void update (ca.ralvivio.dossier.hibernate.valid.Config_data_valid config_data_valid)
    {
        update((Object) config_data_valid);
    }

    /**
     * Update a persistent instance
     * @param config_data_valid the instance to be updated
     * @param s An open session
     */
    public void update (ca.ralvivio.dossier.hibernate.valid.Config_data_valid config_data_valid, org.hibernate.Session s)
    {
        update((Object) config_data_valid, s);
    }

    /**
     * Delete a persistent instance
     * @param config_data_valid the instance to be deleted
     */
    public void delete (ca.ralvivio.dossier.hibernate.valid.Config_data_valid config_data_valid)
    {
        delete((Object) config_data_valid);
    }

    /**
     * Delete a persistent instance
     * @param config_data_valid the instance to be deleted
     * @param s An open session
     */
    public void delete (ca.ralvivio.dossier.hibernate.valid.Config_data_valid config_data_valid, org.hibernate.Session s)
    {
        delete((Object) config_data_valid, s);
    }
    /**
     * Re-read the state of a ca.ralvivio.dossier.hibernate.valid.Config_data_valid
     * @param config_data_valid the instance to be refreshed
     * @param s An open session
     */
    public void refresh (ca.ralvivio.dossier.hibernate.valid.Config_data_valid config_data_valid, org.hibernate.Session s)
    {
        refresh((Object) config_data_valid, s);
    }
    /**
     * No default order for ca.ralvivio.dossier.hibernate.valid.Config_data_valid
     */
    @Override
    public Order getDefaultOrder() {
        // Returning null gives no Order for Config_data_valid to any inherited code that asks for
        // one.
        return null;
    }
}
