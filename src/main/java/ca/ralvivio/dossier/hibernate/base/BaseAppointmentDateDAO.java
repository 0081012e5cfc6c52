package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.AppointmentDate;
import ca.ralvivio.dossier.hibernate.dao.AppointmentDateDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * Typed front over _RootDAO for AppointmentDate: results are cast to AppointmentDate, and
 * arguments are passed on as Object.
 */
public abstract class BaseAppointmentDateDAO extends _RootDAO {
    // Constructors
    public BaseAppointmentDateDAO () {}

    /**
     * Public and not final, so assigning it changes what getInstance returns; setting it to null
     * makes the next call build a new DAO.
     */
    public static AppointmentDateDAO instance;

    /**
     * Return a singleton of the DAO
     */
    public static AppointmentDateDAO getInstance() {
        // Built on the first call, then the same object is returned.
        if (null == instance) instance = new AppointmentDateDAO();
        return instance;
    }


    /**
     * Every get and load below uses this class and casts the result to AppointmentDate, so the two
     * must stay the same type.
     */
    public Class getReferenceClass () {
        return ca.ralvivio.dossier.hibernate.AppointmentDate.class;
    }



    /**
     * Cast the object as a ca.ralvivio.dossier.hibernate.AppointmentDate
     */
    public AppointmentDate cast (Object object) {
        return (AppointmentDate) object;
    }

    /**
     * The cast throws ClassCastException if the base lookup returns an object that is not an
     * AppointmentDate.
     */
    public AppointmentDate get(java.lang.Integer key) {
        return (AppointmentDate) get(getReferenceClass(), key);
    }

    /**
     * Load an object of type ca.ralvivio.dossier.hibernate.AppointmentDate for the primary key
     */
    public AppointmentDate get(java.lang.Integer key, Session s) {
        return (AppointmentDate) get(getReferenceClass(), key, s);
    }

    /**
     * Load an object of type ca.ralvivio.dossier.hibernate.AppointmentDate for the primary key
     */
    public AppointmentDate load(java.lang.Integer key) {
        return (AppointmentDate) load(getReferenceClass(), key);
    }

    public AppointmentDate load(java.lang.Integer key, Session s) {
        return (AppointmentDate) load(getReferenceClass(), key, s);
    }

    /**
     * Hibernate.initialize fetches the state of an uninitialized proxy, and s must still be open
     * for that. The call is skipped when the object is already initialized.
     */
    public AppointmentDate loadInitialize (java.lang.Integer key, Session s) {
        ca.ralvivio.dossier.hibernate.AppointmentDate obj = load(key, s);
        if (!Hibernate.isInitialized(obj)) Hibernate.initialize(obj);
        return obj;
    }



    /**
     * No default ordering is set for this entity.
     */
    public Order getDefaultOrder() {
        return null;
    }


    /**
     * Persist the given transient instance, first assigning a generated identifier.  (Or
     * using the current value of the identifier property if the assigned generator is used.)
     * @param ca.ralvivio.dossier.hibernate.AppointmentDate appointmentDate a transient instance of a persistent class
     * @return the class identifier
     */
    public java.lang.Integer save(ca.ralvivio.dossier.hibernate.AppointmentDate appointmentDate) {
        // super sends the call to _RootDAO; a plain save(appointmentDate) would pick this overload
        // and recurse. The identifier must be an Integer or the cast throws.
        return (java.lang.Integer) super.save(appointmentDate);
    }

    /**
     * Persist the given transient instance, first assigning a generated identifier. (Or
     * using the current value of the identifier property if the assigned generator is
     * used.)  Use the Session given.
     * @param ca.ralvivio.dossier.hibernate.AppointmentDate appointmentDate a transient instance of a persistent class
     * @param s the Session
     * @return the class identifier
     */
    public java.lang.Integer save(ca.ralvivio.dossier.hibernate.AppointmentDate appointmentDate, Session s) {
        // The (Object) cast selects the _RootDAO overload; without it Java picks this more
        // specific method and recurses until StackOverflowError. Every overload below relies on
        // the same cast.
        return (java.lang.Integer) save((Object) appointmentDate, s);
    }

    /**
     * Either save() or update() the given instance, depending upon the value of its identifier property.  By default
     * the instance is always saved.  This behaviour may be adjusted by specifying an
     * <key>unsaved-value</key> attribute of the identifier property mapping.
     * @param ca.ralvivio.dossier.hibernate.AppointmentDate appointmentDate a transient instance containing new or updated state
     */
    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.AppointmentDate appointmentDate) {
        saveOrUpdate((Object) appointmentDate);
    }

    /**
     * Either save() or update() the given instance, depending upon the value of its identifier property.  By default
     * the instance is always saved.  This behaviour may be adjusted by specifying an
     * <key>unsaved-value</key> attribute of the identifier property mapping.
     * Use the Session given.
     * @param ca.ralvivio.dossier.hibernate.AppointmentDate appointmentDate a transient instance containing new or updated state
     * @param s the Session
     */
    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.AppointmentDate appointmentDate, Session s) {
        saveOrUpdate((Object) appointmentDate, s);
    }

    /**
     * Update the persistent state associated with the given identifier. An exception is thrown
     * if there is a persistent instance with the same identifier in the current session.
     * @param ca.ralvivio.dossier.hibernate.AppointmentDate appointmentDate a transient instance containing updated state
     */
    public void update(ca.ralvivio.dossier.hibernate.AppointmentDate appointmentDate) {
        update((Object) appointmentDate);
    }

    /**
     * Update the persistent state associated with the given identifier. An exception is thrown
     * if there is a persistent instance with the same identifier in the current session.
     * Use the Session given.
     * @param ca.ralvivio.dossier.hibernate.AppointmentDate appointmentDate a transient instance containing updated state
     * @param s the Session
     */
    public void update(ca.ralvivio.dossier.hibernate.AppointmentDate appointmentDate, Session s) {
        update((Object) appointmentDate, s);
    }

    /**
     * Remove a persistent instance from the datastore. The argument may be an instance associated
     * with the receiving Session or a transient instance with an identifier associated with
     * existing persistent state.
     */
    public void delete(java.lang.Integer id) {
        // The key is turned into an instance with load first, and that instance is handed to
        // delete(Object).
        delete((Object) load(id));
    }

    /**
     * Remove a persistent instance from the datastore. The argument may be an instance associated
     * with the receiving Session or a transient instance with an identifier associated with
     * existing persistent state. Use the Session given.
     */
    public void delete(java.lang.Integer id, Session s) {
        // The load and the delete both run in the caller's session s.
        delete((Object) load(id, s), s);
    }

    /**
     * Remove a persistent instance from the datastore. The argument may be an instance associated
     * with the receiving Session or a transient instance with an identifier associated with
     * existing persistent state.
     */
    public void delete(ca.ralvivio.dossier.hibernate.AppointmentDate appointmentDate) {
        delete((Object) appointmentDate);
    }

    /**
     * Remove a persistent instance from the datastore. The argument may be an instance associated
     * with the receiving Session or a transient instance with an identifier associated with
     * existing persistent state. Use the Session given.
     */
    public void delete(ca.ralvivio.dossier.hibernate.AppointmentDate appointmentDate, Session s) {
        delete((Object) appointmentDate, s);
    }


    public void refresh (ca.ralvivio.dossier.hibernate.AppointmentDate appointmentDate, Session s) {
        refresh((Object) appointmentDate, s);
    }
}
