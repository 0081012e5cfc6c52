package ca.ralvivio.dossier.hibernate.valid.base;

import ca.ralvivio.dossier.hibernate.valid.dao.SitcritDAO;
import ca.ralvivio.dossier.hibernate.valid.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * Typed wrapper over the validdata _RootDAO for Sitcrit, keyed by its String sys2015p;
 * each method fixes the entity class and casts the result.
 */
public abstract class BaseSitcritDAO extends _RootDAO {

    public BaseSitcritDAO() {
        super();
    }

    public static SitcritDAO instance;

    /**
     * Created on first use and then shared.
     */
    public static SitcritDAO getInstance() {
        // Builds the subclass SitcritDAO, not this abstract base, the first time it is asked.
        // Later calls get the same object.
        if (null == instance) {
            instance = new SitcritDAO();
        }
        return instance;
    }

    public Class getReferenceClass() {
        return ca.ralvivio.dossier.hibernate.valid.Sitcrit.class;
    }

    /**
     * Returns null, so no Order is supplied for Sitcrit.
     */
    public Order getDefaultOrder() {
        return null;
    }

    public ca.ralvivio.dossier.hibernate.valid.Sitcrit cast(Object object) {
        return (ca.ralvivio.dossier.hibernate.valid.Sitcrit) object;
    }

    public ca.ralvivio.dossier.hibernate.valid.Sitcrit get(java.lang.String key) {
        return (ca.ralvivio.dossier.hibernate.valid.Sitcrit) get(getReferenceClass(), key);
    }

    /**
     * Same as get(key), but looked up in the caller's session s.
     */
    public ca.ralvivio.dossier.hibernate.valid.Sitcrit get(java.lang.String key, Session s) {
        return (ca.ralvivio.dossier.hibernate.valid.Sitcrit) get(getReferenceClass(), key, s);
    }

    public ca.ralvivio.dossier.hibernate.valid.Sitcrit load(java.lang.String key) {
        return (ca.ralvivio.dossier.hibernate.valid.Sitcrit) load(getReferenceClass(), key);
    }

    public ca.ralvivio.dossier.hibernate.valid.Sitcrit load(java.lang.String key, Session s) {
        return (ca.ralvivio.dossier.hibernate.valid.Sitcrit) load(getReferenceClass(), key, s);
    }

    /**
     * A load can hand back a proxy whose fields are not yet read. Initializing it here, with s
     * open, lets the caller use the object after s closes.
     */
    public ca.ralvivio.dossier.hibernate.valid.Sitcrit loadInitialize(java.lang.String key, Session s) {
        ca.ralvivio.dossier.hibernate.valid.Sitcrit obj = load(key, s);
        if (!Hibernate.isInitialized(obj)) {
            Hibernate.initialize(obj);
        }
        return obj;
    }

    public java.lang.String save(ca.ralvivio.dossier.hibernate.valid.Sitcrit sitcrit) {
        // The String cast holds only while the mapped identifier is a String; any other type
        // throws ClassCastException.
        return (java.lang.String) super.save(sitcrit);
    }

    public java.lang.String save(ca.ralvivio.dossier.hibernate.valid.Sitcrit sitcrit, Session s) {
        return (java.lang.String) save((Object) sitcrit, s);
    }

    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.valid.Sitcrit sitcrit) {
        // The (Object) cast makes Java pick the root's saveOrUpdate(Object). Without it, this
        // overload would call itself.
        saveOrUpdate((Object) sitcrit);
    }

    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.valid.Sitcrit sitcrit, Session s) {
        saveOrUpdate((Object) sitcrit, s);
    }

    public void update(ca.ralvivio.dossier.hibernate.valid.Sitcrit sitcrit) {
        update((Object) sitcrit);
    }

    public void update(ca.ralvivio.dossier.hibernate.valid.Sitcrit sitcrit, Session s) {
        update((Object) sitcrit, s);
    }

    public void delete(java.lang.String id) {
        // Resolves the id to a Sitcrit through load, then passes that object to the root's delete.
        delete((Object) load(id));
    }

    public void delete(java.lang.String id, Session s) {
        delete((Object) load(id, s), s);
    }

    public void delete(ca.ralvivio.dossier.hibernate.valid.Sitcrit sitcrit) {
        delete((Object) sitcrit);
    }

    public void delete(ca.ralvivio.dossier.hibernate.valid.Sitcrit sitcrit, Session s) {
        delete((Object) sitcrit, s);
    }

    public void refresh(ca.ralvivio.dossier.hibernate.valid.Sitcrit sitcrit, Session s) {
        // Refreshes sitcrit within s, using the same (Object) cast as the other delegating methods
        // to avoid self-recursion.
        refresh((Object) sitcrit, s);
    }

}
