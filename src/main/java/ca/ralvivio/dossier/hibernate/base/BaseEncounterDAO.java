/*
 * Typed wrapper over the inherited Object-based data access for Encounter entities, keyed by
 * Integer. Calls pass Encounter.class from getReferenceClass() or the entity upcast to Object, and
 * cast the results back. Each operation has a session-free form and a form with an explicit
 * Hibernate Session, but loadInitialize and refresh come only with the Session. getInstance lazily
 * builds and keeps one EncounterDAO.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.Encounter;
import ca.ralvivio.dossier.hibernate.dao.EncounterDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;

public abstract class BaseEncounterDAO extends ca.ralvivio.dossier.hibernate.dao._RootDAO {

    public static EncounterDAO instance;

	public static EncounterDAO getInstance() {
		// Later calls skip construction and return the object stored by the first call.
		if(null == instance) instance = new EncounterDAO();
		return instance;
	}

	public Class getReferenceClass () {
		return ca.ralvivio.dossier.hibernate.Encounter.class;
	}

	public org.hibernate.criterion.Order getDefaultOrder() {
		// Null here means no default Order is supplied for Encounter.
		return null;
	}

	/**
	 * Cast the object as a ca.ralvivio.dossier.hibernate.Encounter
	 */
	public Encounter cast(Object object) {
		return (Encounter) object;
	}

	public Encounter get(java.lang.Integer key) {
		return (Encounter) get(getReferenceClass(), key);
	}

	public Encounter get(java.lang.Integer key, Session s) {
		return (Encounter) get(getReferenceClass(), key, s);
	}

	public Encounter load(java.lang.Integer key) {
		// Passes Encounter.class and key to the inherited load and casts what it returns to
		// Encounter.
		return (Encounter) load(getReferenceClass(), key);
	}

	public Encounter load(java.lang.Integer key, Session s) {
		return (Encounter) load(getReferenceClass(), key, s);
	}

	public Encounter loadInitialize(java.lang.Integer key, Session s) {
        Encounter obj = load(key, s);
        if (!Hibernate.isInitialized(obj)) {
            Hibernate.initialize(obj);
        }
        return obj;
    }

	public java.lang.Integer save(Encounter encounter) {
		// The key returned by the inherited save is cast to Integer.
		return (java.lang.Integer) super.save(encounter);
	}

	public java.lang.Integer save(Encounter encounter, Session s) {
		return (java.lang.Integer) save((Object) encounter, s);
	}

	public void saveOrUpdate(Encounter encounter) {
		saveOrUpdate((Object) encounter);
	}

	public void saveOrUpdate(Encounter encounter, Session s) {
		saveOrUpdate((Object) encounter, s);
	}

	public void update(Encounter encounter) {
		update((Object) encounter);
	}

	public void update(Encounter encounter, Session s) {
		update((Object) encounter, s);
	}

	public void delete(java.lang.Integer id) {
		delete((Object) load(id));
	}

	public void delete(java.lang.Integer id, Session s) {
		// The entity is loaded by id in s and then deleted through the same session.
		delete((Object) load(id, s), s);
	}

	public void delete(Encounter encounter) {
		delete((Object) encounter);
	}

	public void delete(Encounter encounter, Session s) {
		// The (Object) cast binds to the inherited delete rather than to this overload, which
		// would otherwise call itself.
		delete((Object) encounter, s);
	}

	public void refresh(Encounter encounter, Session s) {
		refresh((Object) encounter, s);
	}

}
