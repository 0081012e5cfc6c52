package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.AppointmentPeriod;
import ca.ralvivio.dossier.hibernate.dao.AppointmentPeriodDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * Typed front over _RootDAO for AppointmentPeriod: results are cast to AppointmentPeriod, and
 * entities are passed down as Object.
 */
public abstract class BaseAppointmentPeriodDAO extends _RootDAO {
    // Constructors
    public BaseAppointmentPeriodDAO () {}

    /**
     * Public and non-final, so any assignment replaces the DAO that getInstance returns. If it is
     * null, the next call makes a new one.
     */
    public static AppointmentPeriodDAO instance;

    /**
     * Return a singleton of the DAO
     */
    public static AppointmentPeriodDAO getInstance() {
        // Created on first request and reused after that.
        if (null == instance) instance = new AppointmentPeriodDAO();
        return instance;
    }


    /**
     * The get and load calls below use this class and cast the result to AppointmentPeriod, so
     * these must name the same type.
     */
    public Class getReferenceClass () {
        return ca.ralvivio.dossier.hibernate.AppointmentPeriod.class;
    }



    /**
     * Cast the object as a ca.ralvivio.dossier.hibernate.AppointmentPeriod
     */
    public AppointmentPeriod cast (Object object) {
        return (AppointmentPeriod) object;
    }

    public AppointmentPeriod get(java.lang.Integer key) {
        // ClassCastException follows if the base lookup returns a non-AppointmentPeriod object.
        return (AppointmentPeriod) get(getReferenceClass(), key);
    }

    /**
     * Load an object of type ca.ralvivio.dossier.hibernate.AppointmentPeriod for the primary key
     */
    public AppointmentPeriod get(java.lang.Integer key, Session s) {
        return (AppointmentPeriod) get(getReferenceClass(), key, s);
    }

    /**
     * Load an object of type ca.ralvivio.dossier.hibernate.AppointmentPeriod for the primary key
     */
    public AppointmentPeriod load(java.lang.Integer key) {
        return (AppointmentPeriod) load(getReferenceClass(), key);
    }

    /**
     * Same as load(key), but it runs in the session s given by the caller.
     */
    public AppointmentPeriod load(java.lang.Integer key, Session s) {
        return (AppointmentPeriod) load(getReferenceClass(), key, s);
    }

    public AppointmentPeriod loadInitialize (java.lang.Integer key, Session s) {
        // Hibernate.initialize loads the state of an uninitialized proxy, which needs s still
        // open. The call is skipped when the object is already loaded.
        ca.ralvivio.dossier.hibernate.AppointmentPeriod obj = load(key, s);
        if (!Hibernate.isInitialized(obj)) Hibernate.initialize(obj);
        return obj;
    }



    /**
     * This entity has no default ordering.
     */
    public Order getDefaultOrder() {
        return null;
    }


    /**
     * Persist the given transient instance, first assigning a generated identifier.  (Or
     * using the current value of the identifier property if the assigned generator is used.)
     * @param ca.ralvivio.dossier.hibernate.AppointmentPeriod appointmentPeriod a transient instance of a persistent class
     * @return the class identifier
     */
    public java.lang.Integer save(ca.ralvivio.dossier.hibernate.AppointmentPeriod appointmentPeriod) {
        // super keeps the call out of this overload, which a plain save(appointmentPeriod) would
        // select. The identifier must be an Integer or the cast throws.
        return (java.lang.Integer) super.save(appointmentPeriod);
    }

    /**
     * Persist the given transient instance, first assigning a generated identifier. (Or
     * using the current value of the identifier property if the assigned generator is
     * used.)  Use the Session given.
     * @param ca.ralvivio.dossier.hibernate.AppointmentPeriod appointmentPeriod a transient instance of a persistent class
     * @param s the Session
     * @return the class identifier
     */
    public java.lang.Integer save(ca.ralvivio.dossier.hibernate.AppointmentPeriod appointmentPeriod, Session s) {
        // The (Object) cast routes the call to _RootDAO. Without it, Java resolves to this typed
        // method and recurses until StackOverflowError. The overloads below depend on the same
        // cast.
        return (java.lang.Integer) save((Object) appointmentPeriod, s);
    }

    /**
     * Either save() or update() the given instance, depending upon the value of its identifier property.  By default
     * the instance is always saved.  This behaviour may be adjusted by specifying an
     * <key>unsaved-value</key> attribute of the identifier property mapping.
     * @param ca.ralvivio.dossier.hibernate.AppointmentPeriod appointmentPeriod a transient instance containing new or updated state
     */
    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.AppointmentPeriod appointmentPeriod) {
        saveOrUpdate((Object) appointmentPeriod);
    }

    /**
     * Either save() or update() the given instance, depending upon the value of its identifier property.  By default
     * the instance is always saved.  This behaviour may be adjusted by specifying an
     * <key>unsaved-value</key> attribute of the identifier property mapping.
     * Use the Session given.
     * @param ca.ralvivio.dossier.hibernate.AppointmentPeriod appointmentPeriod a transient instance containing new or updated state
     * @param s the Session
     */
    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.AppointmentPeriod appointmentPeriod, Session s) {
        saveOrUpdate((Object) appointmentPeriod, s);
    }

    /**
     * Update the persistent state associated with the given identifier. An exception is thrown
     * if there is a persistent instance with the same identifier in the current session.
     * @param ca.ralvivio.dossier.hibernate.AppointmentPeriod appointmentPeriod a transient instance containing updated state
     */
    public void update(ca.ralvivio.dossier.hibernate.AppointmentPeriod appointmentPeriod) {
        update((Object) appointmentPeriod);
    }

    /**
     * Update the persistent state associated with the given identifier. An exception is thrown
     * if there is a persistent instance with the same identifier in the current session.
     * Use the Session given.
     * @param ca.ralvivio.dossier.hibernate.AppointmentPeriod appointmentPeriod a transient instance containing updated state
     * @param s the Session
     */
    public void update(ca.ralvivio.dossier.hibernate.AppointmentPeriod appointmentPeriod, Session s) {
        update((Object) appointmentPeriod, s);
    }

    /**
     * Remove a persistent instance from the datastore. The argument may be an instance associated
     * with the receiving Session or a transient instance with an identifier associated with
     * existing persistent state.
     */
    public void delete(java.lang.Integer id) {
        // The id is resolved to an instance with load before delete(Object) receives it.
        delete((Object) load(id));
    }

    /**
     * Remove a persistent instance from the datastore. The argument may be an instance associated
     * with the receiving Session or a transient instance with an identifier associated with
     * existing persistent state. Use the Session given.
     */
    public void delete(java.lang.Integer id, Session s) {
        // Loading and deleting both happen in the caller's session s.
        delete((Object) load(id, s), s);
    }

    /**
     * Remove a persistent instance from the datastore. The argument may be an instance associated
     * with the receiving Session or a transient instance with an identifier associated with
     * existing persistent state.
     */
    public void delete(ca.ralvivio.dossier.hibernate.AppointmentPeriod appointmentPeriod) {
        delete((Object) appointmentPeriod);
    }

    /**
     * Remove a persistent instance from the datastore. The argument may be an instance associated
     * with the receiving Session or a transient instance with an identifier associated with
     * existing persistent state. Use the Session given.
     */
    public void delete(ca.ralvivio.dossier.hibernate.AppointmentPeriod appointmentPeriod, Session s) {
        delete((Object) appointmentPeriod, s);
    }


    public void refresh (ca.ralvivio.dossier.hibernate.AppointmentPeriod appointmentPeriod, Session s) {
    	refresh((Object) appointmentPeriod, s);
    }
}
