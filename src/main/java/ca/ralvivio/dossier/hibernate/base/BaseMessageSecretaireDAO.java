/*
 * Gives typed access to MessageSecretaire by wrapping the Object-based methods inherited from
 * _RootDAO. Each operation comes in two forms: one with no session argument and one taking an
 * explicit Hibernate Session. The typed methods only cast arguments or results around the
 * inherited call, and getInstance hands out one shared MessageSecretaireDAO.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.MessageSecretaire;
import ca.ralvivio.dossier.hibernate.dao.MessageSecretaireDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.criterion.Order;

public abstract class BaseMessageSecretaireDAO<T extends MessageSecretaire> extends _RootDAO<MessageSecretaire> {

    /**
     * Created by getInstance on its first call and reused afterwards; because it is public, it can
     * also be assigned directly.
     */
    public static MessageSecretaireDAO instance;

    /**
     * Return a singleton of the DAO
     */
    public static MessageSecretaireDAO getInstance () {
        if (null == instance)
            instance = new MessageSecretaireDAO();

        return instance;
    }

    /**
     * This is the class passed to every inherited get and load call below.
     */
    public Class getReferenceClass () {
        return MessageSecretaire.class;
    }

    @Override
    public Order getDefaultOrder() {
        // Returns no Order, so this DAO supplies no default sort.
        return null;
    }

    @SuppressWarnings("unchecked")
    public MessageSecretaire cast(Object object) {
        return (MessageSecretaire) object;
    }

    public MessageSecretaire get(java.lang.Integer key)
    {
        return (MessageSecretaire) get(getReferenceClass(), key);
    }

    public MessageSecretaire get(java.lang.Integer key, org.hibernate.Session s) {
        return (MessageSecretaire) get(getReferenceClass(), key, s);
    }

    public MessageSecretaire load(java.lang.Integer key) {
        return (MessageSecretaire) load(getReferenceClass(), key);
    }

    public MessageSecretaire load(java.lang.Integer key, org.hibernate.Session s) {
        return (MessageSecretaire) load(getReferenceClass(), key, s);
    }

    public MessageSecretaire loadInitialize(java.lang.Integer key, org.hibernate.Session s) {
        // load may return an uninitialized Hibernate proxy. Initializing it here, while s is open,
        // fetches its state so it stays usable after the session closes.
        MessageSecretaire obj = load(key, s);
        if (!Hibernate.isInitialized(obj)) {
            Hibernate.initialize(obj);
        }
        return obj;
    }

    public void saveOrUpdate(MessageSecretaire messageSecretaire) {
        // The cast to Object makes overload resolution pick the inherited method. Without it, the
        // call would resolve to this same method and recurse without end.
        saveOrUpdate((Object) messageSecretaire);
    }

    public java.lang.Integer save(MessageSecretaire messageSecretaire) {
        // The inherited save returns the generated identifier, cast here to Integer to match the
        // id type.
        return (java.lang.Integer) super.save(messageSecretaire);
    }

    public void saveOrUpdate(MessageSecretaire messageSecretaire, org.hibernate.Session s) {
        saveOrUpdate((Object) messageSecretaire, s);
    }

    public java.lang.Integer save(MessageSecretaire messageSecretaire, org.hibernate.Session s) {
        return (java.lang.Integer) save((Object) messageSecretaire, s);
    }

    public void update(MessageSecretaire messageSecretaire) {
        update((Object) messageSecretaire);
    }

    public void update(MessageSecretaire messageSecretaire, org.hibernate.Session s) {
        update((Object) messageSecretaire, s);
    }

    public void delete(java.lang.Integer id) {
        // Deleting by key first loads the object, then deletes it through the Object overload.
        Object o = load(id);
        delete((Object) o);
    }

    public void delete(java.lang.Integer id, org.hibernate.Session s) {
        delete((Object) load(id, s), s);
    }

    public void delete(MessageSecretaire messageSecretaire) {
        delete((Object) messageSecretaire);
    }

    public void delete(MessageSecretaire messageSecretaire, org.hibernate.Session s) {
        delete((Object) messageSecretaire, s);
    }

    public void refresh(MessageSecretaire messageSecretaire, org.hibernate.Session s) {
        refresh((Object) messageSecretaire, s);
    }


}
