package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.TemplatePart;
import ca.ralvivio.dossier.hibernate.dao.TemplatePartDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * Typed TemplatePart wrappers over the generic _RootDAO operations.
 */
public abstract class BaseTemplatePartDAO
    extends ca.ralvivio.dossier.hibernate.dao._RootDAO {

    public static TemplatePartDAO instance;

    /**
     * Return a singleton helper/DAO for this class.
     */
    public static TemplatePartDAO getInstance() {
        // Lazily created once, then the same DAO is returned to every caller.
        if (null == instance) {
            instance = new TemplatePartDAO();
        }
        return instance;
    }

    public Class getReferenceClass() {
        return TemplatePart.class;
    }


    public Order getDefaultOrder() {
                // The default ordering is ascending by the "name" property, so "name" must remain
                // a mapped TemplatePart property.
                return Order.asc("name");
    }


    public TemplatePart cast(Object object) {
        // Any other type fails with ClassCastException, and null passes through as null.
        return (TemplatePart) object;
    }


    public TemplatePart get(java.lang.Integer key) {
        return (TemplatePart) get(getReferenceClass(), key);
    }


    /**
     * Return the persistent instance of ca.ralvivio.dossier.hibernate.TemplatePart with the given identifier, loaded into the given
     * Hibernate session
     *
     * @param key An identifier
     * @param s The Hibernate session to use for retrieving the instance
     * @return TemplatePart The persistent instance
     */
    public TemplatePart get(java.lang.Integer key, Session s) {
        return (TemplatePart) get(getReferenceClass(), key, s);
    }


    public TemplatePart load(java.lang.Integer key) {
        return (TemplatePart) load(getReferenceClass(), key);
    }


    public TemplatePart load(java.lang.Integer key, Session s) {
        return (TemplatePart) load(getReferenceClass(), key, s);
    }


    public TemplatePart loadInitialize(java.lang.Integer key, Session s) {
        // A proxy from load is fetched here, while s is still open, so it stays readable
        // afterwards.
        TemplatePart obj = load(key, s);
        if (!Hibernate.isInitialized(obj)) {
            Hibernate.initialize(obj);
        }
        return obj;
    }

    /**
     * Create a persistent instance
     */
    public java.lang.Integer save(TemplatePart templatePart) {
        // Calls the inherited save explicitly to avoid re-entering this overload.
        return (java.lang.Integer) super.save(templatePart);
    }


    /**
     * Create a persistent instance using the given Hibernate session
     *
     * @param templatePart an instance of a persistent TemplatePart
     * @param s a Hibernate session
     * @return java.lang.Integer The generated identifier
     */
    public java.lang.Integer save(TemplatePart templatePart, Session s) {
        // Casting to Object picks the generic save. Dropping the cast makes this method call
        // itself endlessly.
        return (java.lang.Integer) save((Object) templatePart, s);
    }

    /**
     * Save or update this persistent instance, according to its id
     */
    public void saveOrUpdate(TemplatePart templatePart) {
        saveOrUpdate((Object) templatePart);
    }


    public void saveOrUpdate(TemplatePart templatePart, Session s) {
        saveOrUpdate((Object) templatePart, s);
    }


    public void update(TemplatePart templatePart) {
        update((Object) templatePart);
    }


    public void update(TemplatePart templatePart, Session s) {
        update((Object) templatePart, s);
    }


    public void delete(java.lang.Integer id) {
        delete((Object) load(id));
    }


    public void delete(java.lang.Integer id, Session s) {
        // Loads through the same session s, so the deleted instance belongs to that session.
        delete((Object) load(id, s), s);
    }

    public void delete(TemplatePart templatePart) {
        delete((Object) templatePart);
    }

    public void delete(TemplatePart templatePart, Session s) {
        delete((Object) templatePart, s);
    }

    public void refresh(TemplatePart templatePart, Session s) {
        refresh((Object) templatePart, s);
    }



}
