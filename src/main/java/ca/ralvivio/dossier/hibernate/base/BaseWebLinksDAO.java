package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.WebLinks;
import ca.ralvivio.dossier.hibernate.dao.WebLinksDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * Typed WebLinks wrappers over the generic _RootDAO operations.
 */
public abstract class BaseWebLinksDAO
    extends ca.ralvivio.dossier.hibernate.dao._RootDAO {

    public static WebLinksDAO instance;

    /**
     * Return a singleton helper/DAO for this class.
     */
    public static WebLinksDAO getInstance() {
        // Lazily created once and then shared. Assigning the public field replaces it.
        if (null == instance) {
            instance = new WebLinksDAO();
        }
        return instance;
    }

    public Class getReferenceClass() {
        return WebLinks.class;
    }


    public Order getDefaultOrder() {
        // WebLinks defines no default ordering.
        return null;
    }


    public WebLinks cast(Object object) {
        return (WebLinks) object;
    }


    public WebLinks get(java.lang.Integer key) {
        return (WebLinks) get(getReferenceClass(), key);
    }


    /**
     * Return the persistent instance of ca.ralvivio.dossier.hibernate.WebLinks with the given identifier, loaded into the given
     * Hibernate session
     *
     * @param key An identifier
     * @param s The Hibernate session to use for retrieving the instance
     * @return WebLinks The persistent instance
     */
    public WebLinks get(java.lang.Integer key, Session s) {
        return (WebLinks) get(getReferenceClass(), key, s);
    }


    public WebLinks load(java.lang.Integer key) {
        return (WebLinks) load(getReferenceClass(), key);
    }


    public WebLinks load(java.lang.Integer key, Session s) {
        return (WebLinks) load(getReferenceClass(), key, s);
    }


    public WebLinks loadInitialize(java.lang.Integer key, Session s) {
        // load can return an uninitialized proxy. Forcing initialization while s is open keeps the
        // object readable later.
        WebLinks obj = load(key, s);
        if (!Hibernate.isInitialized(obj)) {
            Hibernate.initialize(obj);
        }
        return obj;
    }

    /**
     * Create a persistent instance
     */
    public java.lang.Integer save(WebLinks webLinks) {
        // super targets the inherited save rather than this overload.
        return (java.lang.Integer) super.save(webLinks);
    }


    /**
     * Create a persistent instance using the given Hibernate session
     *
     * @param webLinks an instance of a persistent WebLinks
     * @param s a Hibernate session
     * @return java.lang.Integer The generated identifier
     */
    public java.lang.Integer save(WebLinks webLinks, Session s) {
        // The Object cast routes to the generic overload. Without it the method would call itself.
        return (java.lang.Integer) save((Object) webLinks, s);
    }

    /**
     * Save or update this persistent instance, according to its id
     */
    public void saveOrUpdate(WebLinks webLinks) {
        saveOrUpdate((Object) webLinks);
    }


    public void saveOrUpdate(WebLinks webLinks, Session s) {
        saveOrUpdate((Object) webLinks, s);
    }


    public void update(WebLinks webLinks) {
        update((Object) webLinks);
    }


    public void update(WebLinks webLinks, Session s) {
        update((Object) webLinks, s);
    }


    public void delete(java.lang.Integer id) {
        delete((Object) load(id));
    }


    public void delete(java.lang.Integer id, Session s) {
        // The instance is loaded through s so that the delete runs in that same session.
        delete((Object) load(id, s), s);
    }

    public void delete(WebLinks webLinks) {
        delete((Object) webLinks);
    }

    public void delete(WebLinks webLinks, Session s) {
        delete((Object) webLinks, s);
    }

    public void refresh(WebLinks webLinks, Session s) {
        refresh((Object) webLinks, s);
    }



}
