package ca.ralvivio.dossier.hibernate.valid.base;

import ca.ralvivio.dossier.hibernate.valid.dao.Val_uniteDAO;
import ca.ralvivio.dossier.hibernate.valid.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * Typed wrapper over the validdata _RootDAO for Val_unite, keyed by its Integer id;
 * each method fixes the entity class and casts the result.
 */
public abstract class BaseVal_uniteDAO extends _RootDAO {

    public BaseVal_uniteDAO() {
        super();
    }

    public static Val_uniteDAO instance;

    /**
     * Created on first use and then shared.
     */
    public static Val_uniteDAO getInstance() {
        // Builds the Val_uniteDAO on the first call and returns that same instance from then on.
        if (null == instance) {
            instance = new Val_uniteDAO();
        }
        return instance;
    }

    public Class getReferenceClass() {
        return ca.ralvivio.dossier.hibernate.valid.Val_unite.class;
    }

    /**
     * Returns null: Val_unite has no default Order.
     */
    public Order getDefaultOrder() {
        return null;
    }

    /**
     * Unchecked downcast: a value of another type throws ClassCastException, and null is returned
     * unchanged.
     */
    public ca.ralvivio.dossier.hibernate.valid.Val_unite cast(Object object) {
        return (ca.ralvivio.dossier.hibernate.valid.Val_unite) object;
    }

    /**
     * The key is an Integer, so get(7) compiles through boxing, while a long such as get(7L) does
     * not.
     */
    public ca.ralvivio.dossier.hibernate.valid.Val_unite get(java.lang.Integer key) {
        return (ca.ralvivio.dossier.hibernate.valid.Val_unite) get(getReferenceClass(), key);
    }

    public ca.ralvivio.dossier.hibernate.valid.Val_unite get(java.lang.Integer key, Session s) {
        return (ca.ralvivio.dossier.hibernate.valid.Val_unite) get(getReferenceClass(), key, s);
    }

    public ca.ralvivio.dossier.hibernate.valid.Val_unite load(java.lang.Integer key) {
        return (ca.ralvivio.dossier.hibernate.valid.Val_unite) load(getReferenceClass(), key);
    }

    public ca.ralvivio.dossier.hibernate.valid.Val_unite load(java.lang.Integer key, Session s) {
        return (ca.ralvivio.dossier.hibernate.valid.Val_unite) load(getReferenceClass(), key, s);
    }

    /**
     * After loading in s, an uninitialized proxy is filled through Hibernate.initialize while s is
     * open, so its fields remain readable once s is closed.
     */
    public ca.ralvivio.dossier.hibernate.valid.Val_unite loadInitialize(java.lang.Integer key, Session s) {
        ca.ralvivio.dossier.hibernate.valid.Val_unite obj = load(key, s);
        if (!Hibernate.isInitialized(obj)) {
            Hibernate.initialize(obj);
        }
        return obj;
    }

    public java.lang.Integer save(ca.ralvivio.dossier.hibernate.valid.Val_unite val_unite) {
        // The root returns the new identifier as an Object. It is cast to Integer, the id type,
        // and any other type would throw ClassCastException.
        return (java.lang.Integer) super.save(val_unite);
    }

    public java.lang.Integer save(ca.ralvivio.dossier.hibernate.valid.Val_unite val_unite, Session s) {
        return (java.lang.Integer) save((Object) val_unite, s);
    }

    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.valid.Val_unite val_unite) {
        saveOrUpdate((Object) val_unite);
    }

    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.valid.Val_unite val_unite, Session s) {
        // Casting to Object is what sends the call to the inherited saveOrUpdate instead of back
        // into this overload.
        saveOrUpdate((Object) val_unite, s);
    }

    public void update(ca.ralvivio.dossier.hibernate.valid.Val_unite val_unite) {
        update((Object) val_unite);
    }

    public void update(ca.ralvivio.dossier.hibernate.valid.Val_unite val_unite, Session s) {
        update((Object) val_unite, s);
    }

    public void delete(java.lang.Integer id) {
        // Turns the id into a Val_unite through load, because the root's delete expects the entity
        // object.
        delete((Object) load(id));
    }

    public void delete(java.lang.Integer id, Session s) {
        delete((Object) load(id, s), s);
    }

    public void delete(ca.ralvivio.dossier.hibernate.valid.Val_unite val_unite) {
        delete((Object) val_unite);
    }

    public void delete(ca.ralvivio.dossier.hibernate.valid.Val_unite val_unite, Session s) {
        delete((Object) val_unite, s);
    }

    public void refresh(ca.ralvivio.dossier.hibernate.valid.Val_unite val_unite, Session s) {
        // The explicit (Object) cast reaches the root's refresh, and the caller's s determines
        // which session refreshes val_unite.
        refresh((Object) val_unite, s);
    }

}
