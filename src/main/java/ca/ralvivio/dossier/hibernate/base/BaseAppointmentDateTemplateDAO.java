package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.AppointmentDateTemplate;
import ca.ralvivio.dossier.hibernate.dao.AppointmentDateTemplateDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * Typed front over _RootDAO for AppointmentDateTemplate. Each method either casts a result to that
 * type or widens an argument to Object.
 */
public abstract class BaseAppointmentDateTemplateDAO extends _RootDAO {
    // Constructors
    public BaseAppointmentDateTemplateDAO () {}

    /**
     * Public and mutable, so code outside this class can replace the shared DAO. If it is left
     * null, getInstance creates a fresh one on the next call.
     */
    public static AppointmentDateTemplateDAO instance;

    /**
     * Return a singleton of the DAO
     */
    public static AppointmentDateTemplateDAO getInstance() {
        // Created lazily on first use and reused after that.
        if (null == instance) instance = new AppointmentDateTemplateDAO();
        return instance;
    }


    /**
     * The get and load calls below look up this class. Their casts assume the lookup returns
     * AppointmentDateTemplate, so the two must agree.
     */
    public Class getReferenceClass () {
        return ca.ralvivio.dossier.hibernate.AppointmentDateTemplate.class;
    }



    /**
     * Cast the object as a ca.ralvivio.dossier.hibernate.AppointmentDateTemplate
     */
    public AppointmentDateTemplate cast (Object object) {
        return (AppointmentDateTemplate) object;
    }

    public AppointmentDateTemplate get(java.lang.Integer key) {
        // Throws ClassCastException if the base call yields anything other than an
        // AppointmentDateTemplate.
        return (AppointmentDateTemplate) get(getReferenceClass(), key);
    }

    /**
     * Load an object of type ca.ralvivio.dossier.hibernate.AppointmentDateTemplate for the primary key
     */
    public AppointmentDateTemplate get(java.lang.Integer key, Session s) {
        return (AppointmentDateTemplate) get(getReferenceClass(), key, s);
    }

    /**
     * Load an object of type ca.ralvivio.dossier.hibernate.AppointmentDateTemplate for the primary key
     */
    public AppointmentDateTemplate load(java.lang.Integer key) {
        return (AppointmentDateTemplate) load(getReferenceClass(), key);
    }

    /**
     * Same lookup as load(key), but it runs in the session the caller supplies.
     */
    public AppointmentDateTemplate load(java.lang.Integer key, Session s) {
        return (AppointmentDateTemplate) load(getReferenceClass(), key, s);
    }

    public AppointmentDateTemplate loadInitialize (java.lang.Integer key, Session s) {
        // If load returns an uninitialized proxy, Hibernate.initialize loads its state while s is
        // open. An object that is already initialized is returned untouched.
        ca.ralvivio.dossier.hibernate.AppointmentDateTemplate obj = load(key, s);
        if (!Hibernate.isInitialized(obj)) Hibernate.initialize(obj);
        return obj;
    }



    /**
     * Returns null, so this DAO supplies no default ordering.
     */
    public Order getDefaultOrder() {
        return null;
    }


    /**
     * Persist the given transient instance, first assigning a generated identifier.  (Or
     * using the current value of the identifier property if the assigned generator is used.)
     * @param ca.ralvivio.dossier.hibernate.AppointmentDateTemplate appointmentDateTemplate a transient instance of a persistent class
     * @return the class identifier
     */
    public java.lang.Integer save(ca.ralvivio.dossier.hibernate.AppointmentDateTemplate appointmentDateTemplate) {
        // The explicit super is what stops this call from resolving to this same overload. The
        // generated identifier has to be an Integer or the cast fails.
        return (java.lang.Integer) super.save(appointmentDateTemplate);
    }

    /**
     * Persist the given transient instance, first assigning a generated identifier. (Or
     * using the current value of the identifier property if the assigned generator is
     * used.)  Use the Session given.
     * @param ca.ralvivio.dossier.hibernate.AppointmentDateTemplate appointmentDateTemplate a transient instance of a persistent class
     * @param s the Session
     * @return the class identifier
     */
    public java.lang.Integer save(ca.ralvivio.dossier.hibernate.AppointmentDateTemplate appointmentDateTemplate, Session s) {
        // Widening to Object makes Java pick the _RootDAO method. Without the cast, this typed
        // overload is the more specific match and would call itself until StackOverflowError. The
        // same applies to the overloads below.
        return (java.lang.Integer) save((Object) appointmentDateTemplate, s);
    }

    /**
     * Either save() or update() the given instance, depending upon the value of its identifier property.  By default
     * the instance is always saved.  This behaviour may be adjusted by specifying an
     * <key>unsaved-value</key> attribute of the identifier property mapping.
     * @param ca.ralvivio.dossier.hibernate.AppointmentDateTemplate appointmentDateTemplate a transient instance containing new or updated state
     */
    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.AppointmentDateTemplate appointmentDateTemplate) {
        saveOrUpdate((Object) appointmentDateTemplate);
    }

    /**
     * Either save() or update() the given instance, depending upon the value of its identifier property.  By default
     * the instance is always saved.  This behaviour may be adjusted by specifying an
     * <key>unsaved-value</key> attribute of the identifier property mapping.
     * Use the Session given.
     * @param ca.ralvivio.dossier.hibernate.AppointmentDateTemplate appointmentDateTemplate a transient instance containing new or updated state
     * @param s the Session
     */
    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.AppointmentDateTemplate appointmentDateTemplate, Session s) {
        saveOrUpdate((Object) appointmentDateTemplate, s);
    }

    /**
     * Update the persistent state associated with the given identifier. An exception is thrown
     * if there is a persistent instance with the same identifier in the current session.
     * @param ca.ralvivio.dossier.hibernate.AppointmentDateTemplate appointmentDateTemplate a transient instance containing updated state
     */
    public void update(ca.ralvivio.dossier.hibernate.AppointmentDateTemplate appointmentDateTemplate) {
        update((Object) appointmentDateTemplate);
    }

    /**
     * Update the persistent state associated with the given identifier. An exception is thrown
     * if there is a persistent instance with the same identifier in the current session.
     * Use the Session given.
     * @param ca.ralvivio.dossier.hibernate.AppointmentDateTemplate appointmentDateTemplate a transient instance containing updated state
     * @param s the Session
     */
    public void update(ca.ralvivio.dossier.hibernate.AppointmentDateTemplate appointmentDateTemplate, Session s) {
        update((Object) appointmentDateTemplate, s);
    }

    /**
     * Remove a persistent instance from the datastore. The argument may be an instance associated
     * with the receiving Session or a transient instance with an identifier associated with
     * existing persistent state.
     */
    public void delete(java.lang.Integer id) {
        // Resolves the id to an instance through load, then deletes that instance.
        delete((Object) load(id));
    }

    /**
     * Remove a persistent instance from the datastore. The argument may be an instance associated
     * with the receiving Session or a transient instance with an identifier associated with
     * existing persistent state. Use the Session given.
     */
    public void delete(java.lang.Integer id, Session s) {
        // The lookup and the removal share session s.
        delete((Object) load(id, s), s);
    }

    /**
     * Remove a persistent instance from the datastore. The argument may be an instance associated
     * with the receiving Session or a transient instance with an identifier associated with
     * existing persistent state.
     */
    public void delete(ca.ralvivio.dossier.hibernate.AppointmentDateTemplate appointmentDateTemplate) {
        delete((Object) appointmentDateTemplate);
    }

    /**
     * Remove a persistent instance from the datastore. The argument may be an instance associated
     * with the receiving Session or a transient instance with an identifier associated with
     * existing persistent state. Use the Session given.
     */
    public void delete(ca.ralvivio.dossier.hibernate.AppointmentDateTemplate appointmentDateTemplate, Session s) {
        delete((Object) appointmentDateTemplate, s);
    }


	public void refresh (ca.ralvivio.dossier.hibernate.AppointmentDateTemplate appointmentDateTemplate, Session s) {
        refresh((Object) appointmentDateTemplate, s);
    }
}
