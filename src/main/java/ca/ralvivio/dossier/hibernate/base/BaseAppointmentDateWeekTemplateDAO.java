package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.AppointmentDateWeekTemplate;
import ca.ralvivio.dossier.hibernate.dao.AppointmentDateWeekTemplateDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * Typed front over _RootDAO for AppointmentDateWeekTemplate. Lookups are cast to that type, and
 * entities are passed down as Object.
 */
public abstract class BaseAppointmentDateWeekTemplateDAO extends _RootDAO {
    // Constructors
    public BaseAppointmentDateWeekTemplateDAO () {}

    /**
     * Shared instance in a public, non-final field. Reassigning it changes what every later
     * getInstance call returns, and a null value leads to a new DAO being created.
     */
    public static AppointmentDateWeekTemplateDAO instance;

    /**
     * Return a singleton of the DAO
     */
    public static AppointmentDateWeekTemplateDAO getInstance() {
        // Built on the first call; later calls hand back the same object.
        if (null == instance) instance = new AppointmentDateWeekTemplateDAO();
        return instance;
    }


    /**
     * The get and load methods below query this class and cast the result to
     * AppointmentDateWeekTemplate, so the type named here and the casts must match.
     */
    public Class getReferenceClass () {
        return ca.ralvivio.dossier.hibernate.AppointmentDateWeekTemplate.class;
    }



    /**
     * Cast the object as a ca.ralvivio.dossier.hibernate.AppointmentDateWeekTemplate
     */
    public AppointmentDateWeekTemplate cast (Object object) {
        return (AppointmentDateWeekTemplate) object;
    }

    public AppointmentDateWeekTemplate get(java.lang.Integer key) {
        // The cast throws ClassCastException when the base lookup returns some other type.
        return (AppointmentDateWeekTemplate) get(getReferenceClass(), key);
    }

    /**
     * Load an object of type ca.ralvivio.dossier.hibernate.AppointmentDateWeekTemplate for the primary key
     */
    public AppointmentDateWeekTemplate get(java.lang.Integer key, Session s) {
        return (AppointmentDateWeekTemplate) get(getReferenceClass(), key, s);
    }

    /**
     * Load an object of type ca.ralvivio.dossier.hibernate.AppointmentDateWeekTemplate for the primary key
     */
    public AppointmentDateWeekTemplate load(java.lang.Integer key) {
        return (AppointmentDateWeekTemplate) load(getReferenceClass(), key);
    }

    /**
     * Identical to load(key) except that it runs in the caller's session s.
     */
    public AppointmentDateWeekTemplate load(java.lang.Integer key, Session s) {
        return (AppointmentDateWeekTemplate) load(getReferenceClass(), key, s);
    }

    public AppointmentDateWeekTemplate loadInitialize (java.lang.Integer key, Session s) {
        // An uninitialized proxy from load is fetched here with Hibernate.initialize, which needs
        // s still open. An object that is already initialized skips this step.
        ca.ralvivio.dossier.hibernate.AppointmentDateWeekTemplate obj = load(key, s);
        if (!Hibernate.isInitialized(obj)) Hibernate.initialize(obj);
        return obj;
    }



    /**
     * No default ordering is provided for this entity.
     */
    public Order getDefaultOrder() {
        return null;
    }


    /**
     * Persist the given transient instance, first assigning a generated identifier.  (Or
     * using the current value of the identifier property if the assigned generator is used.)
     * @param ca.ralvivio.dossier.hibernate.AppointmentDateWeekTemplate appointmentDateWeekTemplate a transient instance of a persistent class
     * @return the class identifier
     */
    public java.lang.Integer save(ca.ralvivio.dossier.hibernate.AppointmentDateWeekTemplate appointmentDateWeekTemplate) {
        // super is required: a plain save(appointmentDateWeekTemplate) would resolve to this
        // overload and recurse. The mapped identifier must be an Integer for the cast to succeed.
        return (java.lang.Integer) super.save(appointmentDateWeekTemplate);
    }

    /**
     * Persist the given transient instance, first assigning a generated identifier. (Or
     * using the current value of the identifier property if the assigned generator is
     * used.)  Use the Session given.
     * @param ca.ralvivio.dossier.hibernate.AppointmentDateWeekTemplate appointmentDateWeekTemplate a transient instance of a persistent class
     * @param s the Session
     * @return the class identifier
     */
    public java.lang.Integer save(ca.ralvivio.dossier.hibernate.AppointmentDateWeekTemplate appointmentDateWeekTemplate, Session s) {
        // The (Object) cast chooses the _RootDAO signature. Dropping it would make Java choose
        // this more specific overload and recurse until StackOverflowError. The later overloads
        // rely on the same cast.
        return (java.lang.Integer) save((Object) appointmentDateWeekTemplate, s);
    }

    /**
     * Either save() or update() the given instance, depending upon the value of its identifier property.  By default
     * the instance is always saved.  This behaviour may be adjusted by specifying an
     * <key>unsaved-value</key> attribute of the identifier property mapping.
     * @param ca.ralvivio.dossier.hibernate.AppointmentDateWeekTemplate appointmentDateWeekTemplate a transient instance containing new or updated state
     */
    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.AppointmentDateWeekTemplate appointmentDateWeekTemplate) {
        saveOrUpdate((Object) appointmentDateWeekTemplate);
    }

    /**
     * Either save() or update() the given instance, depending upon the value of its identifier property.  By default
     * the instance is always saved.  This behaviour may be adjusted by specifying an
     * <key>unsaved-value</key> attribute of the identifier property mapping.
     * Use the Session given.
     * @param ca.ralvivio.dossier.hibernate.AppointmentDateWeekTemplate appointmentDateWeekTemplate a transient instance containing new or updated state
     * @param s the Session
     */
    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.AppointmentDateWeekTemplate appointmentDateWeekTemplate, Session s) {
        saveOrUpdate((Object) appointmentDateWeekTemplate, s);
    }

    /**
     * Update the persistent state associated with the given identifier. An exception is thrown
     * if there is a persistent instance with the same identifier in the current session.
     * @param ca.ralvivio.dossier.hibernate.AppointmentDateWeekTemplate appointmentDateWeekTemplate a transient instance containing updated state
     */
    public void update(ca.ralvivio.dossier.hibernate.AppointmentDateWeekTemplate appointmentDateWeekTemplate) {
        update((Object) appointmentDateWeekTemplate);
    }

    /**
     * Update the persistent state associated with the given identifier. An exception is thrown
     * if there is a persistent instance with the same identifier in the current session.
     * Use the Session given.
     * @param ca.ralvivio.dossier.hibernate.AppointmentDateWeekTemplate appointmentDateWeekTemplate a transient instance containing updated state
     * @param s the Session
     */
    public void update(ca.ralvivio.dossier.hibernate.AppointmentDateWeekTemplate appointmentDateWeekTemplate, Session s) {
        update((Object) appointmentDateWeekTemplate, s);
    }

    /**
     * Remove a persistent instance from the datastore. The argument may be an instance associated
     * with the receiving Session or a transient instance with an identifier associated with
     * existing persistent state.
     */
    public void delete(java.lang.Integer id) {
        // First loads the instance for the id, then hands it to delete(Object).
        delete((Object) load(id));
    }

    /**
     * Remove a persistent instance from the datastore. The argument may be an instance associated
     * with the receiving Session or a transient instance with an identifier associated with
     * existing persistent state. Use the Session given.
     */
    public void delete(java.lang.Integer id, Session s) {
        // Both the load and the delete use the supplied session s, not a session obtained
        // elsewhere.
        delete((Object) load(id, s), s);
    }

    /**
     * Remove a persistent instance from the datastore. The argument may be an instance associated
     * with the receiving Session or a transient instance with an identifier associated with
     * existing persistent state.
     */
    public void delete(ca.ralvivio.dossier.hibernate.AppointmentDateWeekTemplate appointmentDateWeekTemplate) {
        delete((Object) appointmentDateWeekTemplate);
    }

    /**
     * Remove a persistent instance from the datastore. The argument may be an instance associated
     * with the receiving Session or a transient instance with an identifier associated with
     * existing persistent state. Use the Session given.
     */
    public void delete(ca.ralvivio.dossier.hibernate.AppointmentDateWeekTemplate appointmentDateWeekTemplate, Session s) {
        delete((Object) appointmentDateWeekTemplate, s);
    }


    public void refresh (ca.ralvivio.dossier.hibernate.AppointmentDateWeekTemplate appointmentDateWeekTemplate, Session s) {
    	refresh((Object) appointmentDateWeekTemplate, s);
    }
}
