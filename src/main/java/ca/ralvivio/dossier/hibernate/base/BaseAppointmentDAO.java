/*
 * Typed data access for Appointment records, layered over the generic methods of _RootDAO. The
 * shared instance comes from getInstance. Each lookup passes Appointment.class from
 * getReferenceClass into the inherited get or load and casts the result back, while save, update,
 * delete and refresh upcast an Appointment to Object. Overloads taking a Hibernate Session let the
 * caller run several steps in one session.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.Appointment;
import ca.ralvivio.dossier.hibernate.dao.AppointmentDAO;

import org.hibernate.Hibernate;

/**
 * DAO to manage Appointment object storage and retrieval.
 */

public abstract class BaseAppointmentDAO
    extends ca.ralvivio.dossier.hibernate.dao._RootDAO {
    public static AppointmentDAO instance;

    /**
     * Return a singleton of the AppointmentDAO instance object.
     */
    public static AppointmentDAO getInstance() {
        // The first call builds the AppointmentDAO; after that the same stored object is returned.
        if (instance == null) {
            instance = new AppointmentDAO();
        }
        return instance;
    }

    @Override
    public Class getReferenceClass() {
        return Appointment.class;
    }

    @Override
    public org.hibernate.criterion.Order getDefaultOrder() {
        return null;
    }

    public Appointment cast(Object object) {
        return (Appointment) object;
    }

    public Appointment get(java.lang.Integer key) {
        // The key must be the Integer id of an Appointment; the inherited get receives
        // Appointment.class to pick the mapped entity.
        return (Appointment) get(getReferenceClass(), key);
    }

    public Appointment get(java.lang.Integer key, org.hibernate.Session s) {
        return (Appointment) get(getReferenceClass(), key, s);
    }

    public Appointment load(java.lang.Integer key) {
        return (Appointment) load(getReferenceClass(), key);
    }

    public Appointment load(java.lang.Integer key, org.hibernate.Session s) {
        return (Appointment) load(getReferenceClass(), key, s);
    }

    public Appointment loadInitialize(java.lang.Integer key,
        org.hibernate.Session s) {
        Appointment obj = load(key, s);
        // Forcing initialization here fills a lazy proxy before it leaves the caller's session, so
        // later field access does not need that session.
        if (!Hibernate.isInitialized(obj)) {
            Hibernate.initialize(obj);
        }
        return obj;
    }

    public Integer save(Appointment appointment) {
        return (Integer) super.save(appointment);
    }

    public Integer save(Appointment appointment, org.hibernate.Session s) {
        return (Integer) save((Object) appointment, s);
    }

    public void saveOrUpdate(Appointment appointment) {
        saveOrUpdate((Object) appointment);
    }

    public void saveOrUpdate(Appointment appointment, org.hibernate.Session s) {
        saveOrUpdate((Object) appointment, s);
    }

    public void update(Appointment appointment) {
        update((Object) appointment);
    }

    public void update(Appointment appointment, org.hibernate.Session s) {
        update((Object) appointment, s);
    }

    public void delete(java.lang.Integer id) {
        delete((Object) load(id));
    }

    public void delete(java.lang.Integer id, org.hibernate.Session s) {
        delete((Object) load(id, s), s);
    }

    public void delete(Appointment appointment) {
        // The (Object) casts in these delegating methods select the inherited Object overloads;
        // removing one would make the call resolve to the typed method itself and recurse.
        delete((Object) appointment);
    }

    public void delete(Appointment appointment, org.hibernate.Session s) {
        delete((Object) appointment, s);
    }

    public void refresh(Appointment appointment, org.hibernate.Session session) {
        refresh((Object) appointment, session);
    }
}
