/*
 * Adapts the untyped _RootDAO operations to GroupModificator entities whose identifier is an
 * Integer. Lookups combine getReferenceClass() with the key and downcast the result. Saves,
 * updates and deletes upcast their argument to Object so the inherited overload runs instead of
 * the typed one. Most operations appear twice, with and without an explicit Session, and
 * getInstance returns a shared GroupModificatorDAO created on first use.
 */
package ca.ralvivio.dossier.hibernate.valid.base;

import ca.ralvivio.dossier.hibernate.valid.dao.GroupModificatorDAO;
import ca.ralvivio.dossier.hibernate.valid.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * Typed wrapper over the validdata _RootDAO for GroupModificator, keyed by its Integer id;
 * each method fixes the entity class and casts the result.
 */
public abstract class BaseGroupModificatorDAO extends _RootDAO {

    public BaseGroupModificatorDAO() {
        super();
    }

    /**
     * Declared as the concrete GroupModificatorDAO and public; it is null until the first
     * getInstance call.
     */
    public static GroupModificatorDAO instance;

    /**
     * Created on first use and then shared.
     */
    public static GroupModificatorDAO getInstance() {
        if (null == instance) {
            instance = new GroupModificatorDAO();
        }
        return instance;
    }

    public Class getReferenceClass() {
        // The class supplied to every generic get and load below, deciding which entity those
        // calls fetch.
        return ca.ralvivio.dossier.hibernate.valid.GroupModificator.class;
    }

    public Order getDefaultOrder() {
        return null;
    }

    public ca.ralvivio.dossier.hibernate.valid.GroupModificator cast(Object object) {
        return (ca.ralvivio.dossier.hibernate.valid.GroupModificator) object;
    }

    public ca.ralvivio.dossier.hibernate.valid.GroupModificator get(java.lang.Integer key) {
        // For example, get(5) becomes get(GroupModificator.class, 5) on the root, and the returned
        // Object is cast to GroupModificator.
        return (ca.ralvivio.dossier.hibernate.valid.GroupModificator) get(getReferenceClass(), key);
    }

    public ca.ralvivio.dossier.hibernate.valid.GroupModificator get(java.lang.Integer key, Session s) {
        return (ca.ralvivio.dossier.hibernate.valid.GroupModificator) get(getReferenceClass(), key, s);
    }

    public ca.ralvivio.dossier.hibernate.valid.GroupModificator load(java.lang.Integer key) {
        return (ca.ralvivio.dossier.hibernate.valid.GroupModificator) load(getReferenceClass(), key);
    }

    public ca.ralvivio.dossier.hibernate.valid.GroupModificator load(java.lang.Integer key, Session s) {
        return (ca.ralvivio.dossier.hibernate.valid.GroupModificator) load(getReferenceClass(), key, s);
    }

    public ca.ralvivio.dossier.hibernate.valid.GroupModificator loadInitialize(java.lang.Integer key, Session s) {
        ca.ralvivio.dossier.hibernate.valid.GroupModificator obj = load(key, s);
        // Hibernate.initialize makes a lazy proxy fetch its state while s is open; an object that
        // is already initialized is returned as is.
        if (!Hibernate.isInitialized(obj)) {
            Hibernate.initialize(obj);
        }
        return obj;
    }

    public java.lang.Integer save(ca.ralvivio.dossier.hibernate.valid.GroupModificator groupModificator) {
        return (java.lang.Integer) super.save(groupModificator);
    }

    public java.lang.Integer save(ca.ralvivio.dossier.hibernate.valid.GroupModificator groupModificator, Session s) {
        // The Object upcast selects the root's save(Object, Session) instead of re-entering this
        // method; the identifier must be an Integer or the cast throws.
        return (java.lang.Integer) save((Object) groupModificator, s);
    }

    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.valid.GroupModificator groupModificator) {
        saveOrUpdate((Object) groupModificator);
    }

    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.valid.GroupModificator groupModificator, Session s) {
        saveOrUpdate((Object) groupModificator, s);
    }

    public void update(ca.ralvivio.dossier.hibernate.valid.GroupModificator groupModificator) {
        update((Object) groupModificator);
    }

    public void update(ca.ralvivio.dossier.hibernate.valid.GroupModificator groupModificator, Session s) {
        update((Object) groupModificator, s);
    }

    public void delete(java.lang.Integer id) {
        // The entity to delete is obtained from the key via load(id) before the root's delete is
        // called on it.
        delete((Object) load(id));
    }

    public void delete(java.lang.Integer id, Session s) {
        delete((Object) load(id, s), s);
    }

    public void delete(ca.ralvivio.dossier.hibernate.valid.GroupModificator groupModificator) {
        delete((Object) groupModificator);
    }

    public void delete(ca.ralvivio.dossier.hibernate.valid.GroupModificator groupModificator, Session s) {
        delete((Object) groupModificator, s);
    }

    public void refresh(ca.ralvivio.dossier.hibernate.valid.GroupModificator groupModificator, Session s) {
        // There is no refresh without a Session.
        refresh((Object) groupModificator, s);
    }

}
