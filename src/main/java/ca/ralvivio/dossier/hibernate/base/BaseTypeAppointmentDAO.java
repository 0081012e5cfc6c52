package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.TypeAppointment;
import ca.ralvivio.dossier.hibernate.dao.TypeAppointmentDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * Typed TypeAppointment wrappers over the generic _RootDAO operations.
 */
public abstract class BaseTypeAppointmentDAO
    extends ca.ralvivio.dossier.hibernate.dao._RootDAO {

    public static TypeAppointmentDAO instance;

    /**
     * Return a singleton helper/DAO for this class.
     */
    public static TypeAppointmentDAO getInstance() {
        // Created on first use and reused afterwards. The public field can be overwritten to swap
        // the instance.
        if (null == instance) {
            instance = new TypeAppointmentDAO();
        }
        return instance;
    }

    public Class getReferenceClass() {
        return TypeAppointment.class;
    }


    public Order getDefaultOrder() {
        // No default ordering is defined for TypeAppointment.
        return null;
    }


    public TypeAppointment cast(Object object) {
        // Other types throw ClassCastException, and null is returned as null.
        return (TypeAppointment) object;
    }


    public TypeAppointment get(java.lang.Integer key) {
        return (TypeAppointment) get(getReferenceClass(), key);
    }


    /**
     * Return the persistent instance of ca.ralvivio.dossier.hibernate.TypeAppointment with the given identifier, loaded into the given
     * Hibernate session
     *
     * @param key An identifier
     * @param s The Hibernate session to use for retrieving the instance
     * @return TypeAppointment The persistent instance
     */
    public TypeAppointment get(java.lang.Integer key, Session s) {
        return (TypeAppointment) get(getReferenceClass(), key, s);
    }


    public TypeAppointment load(java.lang.Integer key) {
        return (TypeAppointment) load(getReferenceClass(), key);
    }


    public TypeAppointment load(java.lang.Integer key, Session s) {
        return (TypeAppointment) load(getReferenceClass(), key, s);
    }


    public TypeAppointment loadInitialize(java.lang.Integer key, Session s) {
        // load may return a lazy proxy. Initializing it while s is open makes its state available
        // after the session ends.
        TypeAppointment obj = load(key, s);
        if (!Hibernate.isInitialized(obj)) {
            Hibernate.initialize(obj);
        }
        return obj;
    }

    /**
     * Create a persistent instance
     */
    public java.lang.Integer save(TypeAppointment typeAppointment) {
        // super avoids dispatching back into this typed save.
        return (java.lang.Integer) super.save(typeAppointment);
    }


    /**
     * Create a persistent instance using the given Hibernate session
     *
     * @param typeAppointment an instance of a persistent TypeAppointment
     * @param s a Hibernate session
     * @return java.lang.Integer The generated identifier
     */
    public java.lang.Integer save(TypeAppointment typeAppointment, Session s) {
        // The Object cast selects the generic save. Without the cast the call would recurse into
        // this method.
        return (java.lang.Integer) save((Object) typeAppointment, s);
    }

    /**
     * Save or update this persistent instance, according to its id
     */
    public void saveOrUpdate(TypeAppointment typeAppointment) {
        saveOrUpdate((Object) typeAppointment);
    }


    public void saveOrUpdate(TypeAppointment typeAppointment, Session s) {
        saveOrUpdate((Object) typeAppointment, s);
    }


    public void update(TypeAppointment typeAppointment) {
        update((Object) typeAppointment);
    }


    public void update(TypeAppointment typeAppointment, Session s) {
        update((Object) typeAppointment, s);
    }


    public void delete(java.lang.Integer id) {
        // Deleting by id first obtains a persistent instance through load.
        delete((Object) load(id));
    }


    public void delete(java.lang.Integer id, Session s) {
        delete((Object) load(id, s), s);
    }

    public void delete(TypeAppointment typeAppointment) {
        delete((Object) typeAppointment);
    }

    public void delete(TypeAppointment typeAppointment, Session s) {
        delete((Object) typeAppointment, s);
    }

    public void refresh(TypeAppointment typeAppointment, Session s) {
        refresh((Object) typeAppointment, s);
    }



}
