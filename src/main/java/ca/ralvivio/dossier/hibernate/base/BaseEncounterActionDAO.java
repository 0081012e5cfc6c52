/*
 * Typed access to EncounterAction records built on the inherited Object-based operations. Reads
 * pass EncounterAction.class, taken from getReferenceClass(), together with an Integer key and
 * cast the result to EncounterAction. Writes pass the entity as an Object and, for save, cast the
 * returned key to Integer. Every read and write is offered with and without an explicit Hibernate
 * Session, while loadInitialize and refresh require one. getInstance supplies one lazily built
 * EncounterActionDAO.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.EncounterAction;
import ca.ralvivio.dossier.hibernate.dao.EncounterActionDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;

public abstract class BaseEncounterActionDAO extends ca.ralvivio.dossier.hibernate.dao._RootDAO {

    /**
     * Reassigning this public field replaces the object getInstance hands out.
     */
    public static EncounterActionDAO instance;

	public static EncounterActionDAO getInstance() {
		if(null == instance) instance = new EncounterActionDAO();
		return instance;
	}

	public Class getReferenceClass () {
		return ca.ralvivio.dossier.hibernate.EncounterAction.class;
	}

	public org.hibernate.criterion.Order getDefaultOrder() {
		return null;
	}

	/**
	 * Cast the object as a ca.ralvivio.dossier.hibernate.EncounterAction
	 */
	public EncounterAction cast(Object object) {
		return (EncounterAction) object;
	}

	public EncounterAction get(java.lang.Integer key) {
		return (EncounterAction) get(getReferenceClass(), key);
	}

	public EncounterAction get(java.lang.Integer key, Session s) {
		return (EncounterAction) get(getReferenceClass(), key, s);
	}

	public EncounterAction load(java.lang.Integer key) {
		return (EncounterAction) load(getReferenceClass(), key);
	}

	public EncounterAction load(java.lang.Integer key, Session s) {
		return (EncounterAction) load(getReferenceClass(), key, s);
	}

	public EncounterAction loadInitialize(java.lang.Integer key, Session s) {
        EncounterAction obj = load(key, s);
        // Forces the state of a proxy returned by load to be fetched while s is still open; an
        // object that is already initialized is returned untouched.
        if (!Hibernate.isInitialized(obj)) {
            Hibernate.initialize(obj);
        }
        return obj;
    }

	public java.lang.Integer save(EncounterAction encounterAction) {
		return (java.lang.Integer) super.save(encounterAction);
	}

	public java.lang.Integer save(EncounterAction encounterAction, Session s) {
		return (java.lang.Integer) save((Object) encounterAction, s);
	}

	public void saveOrUpdate(EncounterAction encounterAction) {
		// Casting to Object selects the inherited overload; without it this call would bind to
		// itself and never return.
		saveOrUpdate((Object) encounterAction);
	}

	public void saveOrUpdate(EncounterAction encounterAction, Session s) {
		saveOrUpdate((Object) encounterAction, s);
	}

	public void update(EncounterAction encounterAction) {
		update((Object) encounterAction);
	}

	public void update(EncounterAction encounterAction, Session s) {
		update((Object) encounterAction, s);
	}

	public void delete(java.lang.Integer id) {
		delete((Object) load(id));
	}

	public void delete(java.lang.Integer id, Session s) {
		// Loading and deleting both use the caller's session s.
		delete((Object) load(id, s), s);
	}

	public void delete(EncounterAction encounterAction) {
		delete((Object) encounterAction);
	}

	public void delete(EncounterAction encounterAction, Session s) {
		delete((Object) encounterAction, s);
	}

	public void refresh(EncounterAction encounterAction, Session s) {
		refresh((Object) encounterAction, s);
	}

}
