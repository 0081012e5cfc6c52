package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.AppointmentPeriodTypeCaption;
import ca.ralvivio.dossier.hibernate.dao.AppointmentPeriodTypeCaptionDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * Typed front over _RootDAO for AppointmentPeriodTypeCaption. Unlike its sibling DAOs, it sets a
 * default order and adds typed findAll overloads.
 */
public abstract class BaseAppointmentPeriodTypeCaptionDAO extends _RootDAO {
    // Constructors
    public BaseAppointmentPeriodTypeCaptionDAO () {}

    /**
     * Public, non-final holder for the shared DAO. Assigning it changes what getInstance returns,
     * and null causes a new one to be built.
     */
    public static AppointmentPeriodTypeCaptionDAO instance;

    /**
     * Return a singleton of the DAO
     */
    public static AppointmentPeriodTypeCaptionDAO getInstance() {
        // Lazily created on the first call and reused after that.
        if (null == instance) instance = new AppointmentPeriodTypeCaptionDAO();
        return instance;
    }


    /**
     * Every get and load below queries this class. Their casts to AppointmentPeriodTypeCaption
     * require the two to match.
     */
    public Class getReferenceClass () {
        return ca.ralvivio.dossier.hibernate.AppointmentPeriodTypeCaption.class;
    }



    /**
     * Cast the object as a ca.ralvivio.dossier.hibernate.AppointmentPeriodTypeCaption
     */
    public AppointmentPeriodTypeCaption cast (Object object) {
        return (AppointmentPeriodTypeCaption) object;
    }

    public AppointmentPeriodTypeCaption get(java.lang.Integer key) {
        // The cast throws ClassCastException if the base lookup yields any other type.
        return (AppointmentPeriodTypeCaption) get(getReferenceClass(), key);
    }

    /**
     * Load an object of type ca.ralvivio.dossier.hibernate.AppointmentPeriodTypeCaption for the primary key
     */
    public AppointmentPeriodTypeCaption get(java.lang.Integer key, Session s) {
        return (AppointmentPeriodTypeCaption) get(getReferenceClass(), key, s);
    }

    /**
     * Load an object of type ca.ralvivio.dossier.hibernate.AppointmentPeriodTypeCaption for the primary key
     */
    public AppointmentPeriodTypeCaption load(java.lang.Integer key) {
        return (AppointmentPeriodTypeCaption) load(getReferenceClass(), key);
    }

    /**
     * Same as load(key), but within the session s that the caller passes in.
     */
    public AppointmentPeriodTypeCaption load(java.lang.Integer key, Session s) {
        return (AppointmentPeriodTypeCaption) load(getReferenceClass(), key, s);
    }

    public AppointmentPeriodTypeCaption loadInitialize (java.lang.Integer key, Session s) {
        // Hibernate.initialize fetches an uninitialized proxy while s is still open. An already
        // initialized object is returned without that step.
        ca.ralvivio.dossier.hibernate.AppointmentPeriodTypeCaption obj = load(key, s);
        if (!Hibernate.isInitialized(obj)) Hibernate.initialize(obj);
        return obj;
    }



    public Order getDefaultOrder() {
        // Ascending by the "id" property; the string must stay the name of a mapped property of
        // AppointmentPeriodTypeCaption.
        return Order.asc("id");
    }

    /**
     * Narrows the element type to AppointmentPeriodTypeCaption for callers. The list is the one
     * the base class returns, passed through unchanged.
     */
    public java.util.List<AppointmentPeriodTypeCaption> findAll() {
        return super.findAll();
    }


    /**
     * The order passed by the caller goes straight to the base class.
     */
    public java.util.List<AppointmentPeriodTypeCaption> findAll(Order defaultOrder) {
        return super.findAll(defaultOrder);
    }


    /**
     * Runs in the given session with the given order; both are passed to _RootDAO as they are.
     */
    public java.util.List<AppointmentPeriodTypeCaption> findAll(Session s, Order defaultOrder) {
        return super.findAll(s, defaultOrder);

    }

    /**
     * Persist the given transient instance, first assigning a generated identifier.  (Or
     * using the current value of the identifier property if the assigned generator is used.)
     * @param ca.ralvivio.dossier.hibernate.AppointmentPeriodTypeCaption appointmentPeriodTypeCaption a transient instance of a persistent class
     * @return the class identifier
     */
    public java.lang.Integer save(ca.ralvivio.dossier.hibernate.AppointmentPeriodTypeCaption appointmentPeriodTypeCaption) {
        // super stops resolution from picking this same overload, and the identifier must be an
        // Integer for the cast.
        return (java.lang.Integer) super.save(appointmentPeriodTypeCaption);
    }

    /**
     * Persist the given transient instance, first assigning a generated identifier. (Or
     * using the current value of the identifier property if the assigned generator is
     * used.)  Use the Session given.
     * @param ca.ralvivio.dossier.hibernate.AppointmentPeriodTypeCaption appointmentPeriodTypeCaption a transient instance of a persistent class
     * @param s the Session
     * @return the class identifier
     */
    public java.lang.Integer save(ca.ralvivio.dossier.hibernate.AppointmentPeriodTypeCaption appointmentPeriodTypeCaption, Session s) {
        // Casting to Object selects the _RootDAO method. Without the cast, this more specific
        // overload matches and recurses until StackOverflowError. The overloads below use the same
        // cast.
        return (java.lang.Integer) save((Object) appointmentPeriodTypeCaption, s);
    }

    /**
     * Either save() or update() the given instance, depending upon the value of its identifier property.  By default
     * the instance is always saved.  This behaviour may be adjusted by specifying an
     * <key>unsaved-value</key> attribute of the identifier property mapping.
     * @param ca.ralvivio.dossier.hibernate.AppointmentPeriodTypeCaption appointmentPeriodTypeCaption a transient instance containing new or updated state
     */
    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.AppointmentPeriodTypeCaption appointmentPeriodTypeCaption) {
        saveOrUpdate((Object) appointmentPeriodTypeCaption);
    }

    /**
     * Either save() or update() the given instance, depending upon the value of its identifier property.  By default
     * the instance is always saved.  This behaviour may be adjusted by specifying an
     * <key>unsaved-value</key> attribute of the identifier property mapping.
     * Use the Session given.
     * @param ca.ralvivio.dossier.hibernate.AppointmentPeriodTypeCaption appointmentPeriodTypeCaption a transient instance containing new or updated state
     * @param s the Session
     */
    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.AppointmentPeriodTypeCaption appointmentPeriodTypeCaption, Session s) {
        saveOrUpdate((Object) appointmentPeriodTypeCaption, s);
    }

    /**
     * Update the persistent state associated with the given identifier. An exception is thrown
     * if there is a persistent instance with the same identifier in the current session.
     * @param ca.ralvivio.dossier.hibernate.AppointmentPeriodTypeCaption appointmentPeriodTypeCaption a transient instance containing updated state
     */
    public void update(ca.ralvivio.dossier.hibernate.AppointmentPeriodTypeCaption appointmentPeriodTypeCaption) {
        update((Object) appointmentPeriodTypeCaption);
    }

    /**
     * Update the persistent state associated with the given identifier. An exception is thrown
     * if there is a persistent instance with the same identifier in the current session.
     * Use the Session given.
     * @param ca.ralvivio.dossier.hibernate.AppointmentPeriodTypeCaption appointmentPeriodTypeCaption a transient instance containing updated state
     * @param s the Session
     */
    public void update(ca.ralvivio.dossier.hibernate.AppointmentPeriodTypeCaption appointmentPeriodTypeCaption, Session s) {
        update((Object) appointmentPeriodTypeCaption, s);
    }

    /**
     * Remove a persistent instance from the datastore. The argument may be an instance associated
     * with the receiving Session or a transient instance with an identifier associated with
     * existing persistent state.
     */
    public void delete(java.lang.Integer id) {
        // Looks up the instance with load and passes it to delete(Object).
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
    public void delete(ca.ralvivio.dossier.hibernate.AppointmentPeriodTypeCaption appointmentPeriodTypeCaption) {
        delete((Object) appointmentPeriodTypeCaption);
    }

    /**
     * Remove a persistent instance from the datastore. The argument may be an instance associated
     * with the receiving Session or a transient instance with an identifier associated with
     * existing persistent state. Use the Session given.
     */
    public void delete(ca.ralvivio.dossier.hibernate.AppointmentPeriodTypeCaption appointmentPeriodTypeCaption, Session s) {
        delete((Object) appointmentPeriodTypeCaption, s);
    }


    public void refresh (ca.ralvivio.dossier.hibernate.AppointmentPeriodTypeCaption appointmentPeriodTypeCaption, Session s) {
       refresh((Object) appointmentPeriodTypeCaption, s);
    }
}
