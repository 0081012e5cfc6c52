package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.Surgery;
import ca.ralvivio.dossier.hibernate.dao.SurgeryDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * Typed Surgery wrappers over the generic _RootDAO operations, which take and return Object.
 */
public abstract class BaseSurgeryDAO
    extends ca.ralvivio.dossier.hibernate.dao._RootDAO {

    public static SurgeryDAO instance;

    /**
     * Return a singleton helper/DAO for this class.
     */
    public static SurgeryDAO getInstance() {
        // Built on the first call and shared afterwards. Assigning the public field replaces the
        // shared DAO.
        if (null == instance) {
            instance = new SurgeryDAO();
        }
        return instance;
    }

    public Class getReferenceClass() {
        return Surgery.class;
    }


    public Order getDefaultOrder() {
        // Surgery has no default ordering.
        return null;
    }


    public Surgery cast(Object object) {
        return (Surgery) object;
    }


    public Surgery get(java.lang.Integer key) {
        return (Surgery) get(getReferenceClass(), key);
    }


    /**
     * Return the persistent instance of ca.ralvivio.dossier.hibernate.Surgery with the given identifier, loaded into the given
     * Hibernate session
     *
     * @param key An identifier
     * @param s The Hibernate session to use for retrieving the instance
     * @return Surgery The persistent instance
     */
    public Surgery get(java.lang.Integer key, Session s) {
        return (Surgery) get(getReferenceClass(), key, s);
    }


    public Surgery load(java.lang.Integer key) {
        return (Surgery) load(getReferenceClass(), key);
    }


    public Surgery load(java.lang.Integer key, Session s) {
        return (Surgery) load(getReferenceClass(), key, s);
    }


    public Surgery loadInitialize(java.lang.Integer key, Session s) {
        // load may hand back an uninitialized proxy. Initializing it while s is open lets callers
        // read its fields after the session closes.
        Surgery obj = load(key, s);
        if (!Hibernate.isInitialized(obj)) {
            Hibernate.initialize(obj);
        }
        return obj;
    }

    /**
     * Create a persistent instance
     */
    public java.lang.Integer save(Surgery surgery) {
        // super selects the inherited save. A plain save(surgery) would re-enter this method.
        return (java.lang.Integer) super.save(surgery);
    }


    /**
     * Create a persistent instance using the given Hibernate session
     *
     * @param surgery an instance of a persistent Surgery
     * @param s a Hibernate session
     * @return java.lang.Integer The generated identifier
     */
    public java.lang.Integer save(Surgery surgery, Session s) {
        // The Object cast selects the generic overload. Without it this call resolves to itself
        // and recurses.
        return (java.lang.Integer) save((Object) surgery, s);
    }

    /**
     * Save or update this persistent instance, according to its id
     */
    public void saveOrUpdate(Surgery surgery) {
        saveOrUpdate((Object) surgery);
    }


    public void saveOrUpdate(Surgery surgery, Session s) {
        saveOrUpdate((Object) surgery, s);
    }


    public void update(Surgery surgery) {
        update((Object) surgery);
    }


    public void update(Surgery surgery, Session s) {
        update((Object) surgery, s);
    }


    public void delete(java.lang.Integer id) {
        // The entity is loaded by id first so that delete receives a persistent instance.
        delete((Object) load(id));
    }


    public void delete(java.lang.Integer id, Session s) {
        delete((Object) load(id, s), s);
    }

    public void delete(Surgery surgery) {
        delete((Object) surgery);
    }

    public void delete(Surgery surgery, Session s) {
        delete((Object) surgery, s);
    }

    public void refresh(Surgery surgery, Session s) {
        refresh((Object) surgery, s);
    }



}
