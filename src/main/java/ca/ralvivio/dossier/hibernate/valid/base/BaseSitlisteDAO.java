package ca.ralvivio.dossier.hibernate.valid.base;

import ca.ralvivio.dossier.hibernate.valid.dao.SitlisteDAO;
import ca.ralvivio.dossier.hibernate.valid.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * Typed wrapper over the validdata _RootDAO for Sitliste, keyed by its Long pkid;
 * each method fixes the entity class and casts the result.
 */
public abstract class BaseSitlisteDAO extends _RootDAO {

    public BaseSitlisteDAO() {
        super();
    }

    public static SitlisteDAO instance;

    /**
     * Created on first use and then shared.
     */
    public static SitlisteDAO getInstance() {
        // The null test makes creation lazy: the first caller builds the SitlisteDAO, and all
        // later callers share it.
        if (null == instance) {
            instance = new SitlisteDAO();
        }
        return instance;
    }

    public Class getReferenceClass() {
        return ca.ralvivio.dossier.hibernate.valid.Sitliste.class;
    }

    /**
     * No default Order is given for Sitliste.
     */
    public Order getDefaultOrder() {
        return null;
    }

    /**
     * Unchecked cast to Sitliste: other types throw ClassCastException, and null returns null.
     */
    public ca.ralvivio.dossier.hibernate.valid.Sitliste cast(Object object) {
        return (ca.ralvivio.dossier.hibernate.valid.Sitliste) object;
    }

    /**
     * A Long is required, so an int value must be written with an L suffix, for example get(12L),
     * because boxing an int yields Integer.
     */
    public ca.ralvivio.dossier.hibernate.valid.Sitliste get(java.lang.Long key) {
        return (ca.ralvivio.dossier.hibernate.valid.Sitliste) get(getReferenceClass(), key);
    }

    public ca.ralvivio.dossier.hibernate.valid.Sitliste get(java.lang.Long key, Session s) {
        return (ca.ralvivio.dossier.hibernate.valid.Sitliste) get(getReferenceClass(), key, s);
    }

    public ca.ralvivio.dossier.hibernate.valid.Sitliste load(java.lang.Long key) {
        return (ca.ralvivio.dossier.hibernate.valid.Sitliste) load(getReferenceClass(), key);
    }

    public ca.ralvivio.dossier.hibernate.valid.Sitliste load(java.lang.Long key, Session s) {
        return (ca.ralvivio.dossier.hibernate.valid.Sitliste) load(getReferenceClass(), key, s);
    }

    /**
     * Calls load within s, then, only if Hibernate reports the object uninitialized, initializes
     * it so its state is available once s closes.
     */
    public ca.ralvivio.dossier.hibernate.valid.Sitliste loadInitialize(java.lang.Long key, Session s) {
        ca.ralvivio.dossier.hibernate.valid.Sitliste obj = load(key, s);
        if (!Hibernate.isInitialized(obj)) {
            Hibernate.initialize(obj);
        }
        return obj;
    }

    public java.lang.Long save(ca.ralvivio.dossier.hibernate.valid.Sitliste sitliste) {
        // super.save reaches the root's save(Object). The returned identifier is cast to Long, the
        // type of pkid.
        return (java.lang.Long) super.save(sitliste);
    }

    public java.lang.Long save(ca.ralvivio.dossier.hibernate.valid.Sitliste sitliste, Session s) {
        return (java.lang.Long) save((Object) sitliste, s);
    }

    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.valid.Sitliste sitliste) {
        saveOrUpdate((Object) sitliste);
    }

    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.valid.Sitliste sitliste, Session s) {
        // The explicit (Object) cast prevents the call from resolving back to this typed overload.
        saveOrUpdate((Object) sitliste, s);
    }

    public void update(ca.ralvivio.dossier.hibernate.valid.Sitliste sitliste) {
        update((Object) sitliste);
    }

    public void update(ca.ralvivio.dossier.hibernate.valid.Sitliste sitliste, Session s) {
        update((Object) sitliste, s);
    }

    public void delete(java.lang.Long id) {
        // Converts the id into an entity through load because the root's delete takes the object
        // itself.
        delete((Object) load(id));
    }

    public void delete(java.lang.Long id, Session s) {
        delete((Object) load(id, s), s);
    }

    public void delete(ca.ralvivio.dossier.hibernate.valid.Sitliste sitliste) {
        delete((Object) sitliste);
    }

    public void delete(ca.ralvivio.dossier.hibernate.valid.Sitliste sitliste, Session s) {
        delete((Object) sitliste, s);
    }

    /**
     * Refresh is offered only with a Session, so the object is always refreshed in a session the
     * caller names.
     */
    public void refresh(ca.ralvivio.dossier.hibernate.valid.Sitliste sitliste, Session s) {
        refresh((Object) sitliste, s);
    }

}
