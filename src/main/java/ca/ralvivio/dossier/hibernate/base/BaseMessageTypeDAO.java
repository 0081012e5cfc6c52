/*
 * Provides the same typed wrapper set for MessageType: lookups by Integer key, save, update,
 * delete and refresh, each with and without an explicit Hibernate Session. All of them forward to
 * the Object-based methods of _RootDAO. getInstance shares a single MessageTypeDAO.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.MessageType;
import ca.ralvivio.dossier.hibernate.dao.MessageTypeDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.criterion.Order;

public abstract class BaseMessageTypeDAO<T extends MessageType> extends _RootDAO<MessageType> {

    /**
     * Null until the first getInstance call creates it.
     */
    public static MessageTypeDAO instance;

    /**
     * Return a singleton of the DAO
     */
    public static MessageTypeDAO getInstance () {
        if (null == instance)
            instance = new MessageTypeDAO();

        return instance;
    }

    public Class getReferenceClass () {
        return MessageType.class;
    }

    @Override
    public Order getDefaultOrder() {
        return null;
    }

    @SuppressWarnings("unchecked")
    public MessageType cast(Object object) {
        // This is an unchecked cast; an argument that is not a MessageType fails with
        // ClassCastException.
        return (MessageType) object;
    }

    public MessageType get(java.lang.Integer key)
    {
        return (MessageType) get(getReferenceClass(), key);
    }

    public MessageType get(java.lang.Integer key, org.hibernate.Session s) {
        return (MessageType) get(getReferenceClass(), key, s);
    }

    public MessageType load(java.lang.Integer key) {
        return (MessageType) load(getReferenceClass(), key);
    }

    public MessageType load(java.lang.Integer key, org.hibernate.Session s) {
        return (MessageType) load(getReferenceClass(), key, s);
    }

    public MessageType loadInitialize(java.lang.Integer key, org.hibernate.Session s) {
        // Forces the proxy that load may return to be filled through s, so the caller gets a fully
        // initialized object.
        MessageType obj = load(key, s);
        if (!Hibernate.isInitialized(obj)) {
            Hibernate.initialize(obj);
        }
        return obj;
    }

    public void saveOrUpdate(MessageType messageType) {
        // Casting to Object selects the inherited overload; otherwise the typed method would call
        // itself.
        saveOrUpdate((Object) messageType);
    }

    public java.lang.Integer save(MessageType messageType) {
        return (java.lang.Integer) super.save(messageType);
    }

    public void saveOrUpdate(MessageType messageType, org.hibernate.Session s) {
        saveOrUpdate((Object) messageType, s);
    }

    public java.lang.Integer save(MessageType messageType, org.hibernate.Session s) {
        return (java.lang.Integer) save((Object) messageType, s);
    }

    public void update(MessageType messageType) {
        update((Object) messageType);
    }

    public void update(MessageType messageType, org.hibernate.Session s) {
        update((Object) messageType, s);
    }

    public void delete(java.lang.Integer id) {
        // Loads by key and passes the result to delete(MessageType), which forwards it to the
        // inherited Object overload.
        MessageType o = load(id);
        delete(o);
    }

    public void delete(java.lang.Integer id, org.hibernate.Session s) {
        // Load and delete share the session s, so both run in that session.
        delete(load(id, s), s);
    }

    public void delete(MessageType messageType) {
        delete((Object) messageType);
    }

    public void delete(MessageType messageType, org.hibernate.Session s) {
        delete((Object) messageType, s);
    }

    public void refresh(MessageType messageType, org.hibernate.Session s) {
        refresh((Object) messageType, s);
    }


}
