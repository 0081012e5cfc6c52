/*
 * Typed data access for EncounterFacturation rows. Each method fixes the key to Integer and the
 * entity to EncounterFacturation, then delegates to the inherited method that takes an Object or a
 * Class, passing getReferenceClass() where a class is needed. Results are cast back to
 * EncounterFacturation, or to Integer for save. Every operation except cast, loadInitialize and
 * refresh comes both with and without a Hibernate Session, and those last two take only the
 * Session form. getInstance lazily creates and keeps one EncounterFacturationDAO.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.EncounterFacturation;
import ca.ralvivio.dossier.hibernate.dao.EncounterFacturationDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;

public abstract class BaseEncounterFacturationDAO extends ca.ralvivio.dossier.hibernate.dao._RootDAO {

    /**
     * Public, so code that writes this field decides what getInstance returns.
     */
    public static EncounterFacturationDAO instance;

	public static EncounterFacturationDAO getInstance() {
		if(null == instance) instance = new EncounterFacturationDAO();
		return instance;
	}

	public Class getReferenceClass () {
		return ca.ralvivio.dossier.hibernate.EncounterFacturation.class;
	}

	public org.hibernate.criterion.Order getDefaultOrder() {
		return null;
	}

	/**
	 * Cast the object as a ca.ralvivio.dossier.hibernate.EncounterFacturation
	 */
	public EncounterFacturation cast(Object object) {
		// Throws ClassCastException if the object is not an EncounterFacturation; a null argument
		// is returned as null.
		return (EncounterFacturation) object;
	}

	public EncounterFacturation get(java.lang.Integer key) {
		return (EncounterFacturation) get(getReferenceClass(), key);
	}

	public EncounterFacturation get(java.lang.Integer key, Session s) {
		return (EncounterFacturation) get(getReferenceClass(), key, s);
	}

	public EncounterFacturation load(java.lang.Integer key) {
		return (EncounterFacturation) load(getReferenceClass(), key);
	}

	public EncounterFacturation load(java.lang.Integer key, Session s) {
		return (EncounterFacturation) load(getReferenceClass(), key, s);
	}

	public EncounterFacturation loadInitialize(java.lang.Integer key, Session s) {
        EncounterFacturation obj = load(key, s);
        // Runs only when load returned a proxy whose state has not been fetched; initialize loads
        // it through s.
        if (!Hibernate.isInitialized(obj)) {
            Hibernate.initialize(obj);
        }
        return obj;
    }

	public java.lang.Integer save(EncounterFacturation encounterFacturation) {
		return (java.lang.Integer) super.save(encounterFacturation);
	}

	public java.lang.Integer save(EncounterFacturation encounterFacturation, Session s) {
		// Casting the entity to Object makes the call resolve to the inherited save; without the
		// cast it would resolve to this method and recurse.
		return (java.lang.Integer) save((Object) encounterFacturation, s);
	}

	public void saveOrUpdate(EncounterFacturation encounterFacturation) {
		saveOrUpdate((Object) encounterFacturation);
	}

	public void saveOrUpdate(EncounterFacturation encounterFacturation, Session s) {
		saveOrUpdate((Object) encounterFacturation, s);
	}

	public void update(EncounterFacturation encounterFacturation) {
		update((Object) encounterFacturation);
	}

	public void update(EncounterFacturation encounterFacturation, Session s) {
		update((Object) encounterFacturation, s);
	}

	public void delete(java.lang.Integer id) {
		// The object returned by load(id) is what gets deleted, so any outcome of that load also
		// applies to the delete.
		delete((Object) load(id));
	}

	public void delete(java.lang.Integer id, Session s) {
		delete((Object) load(id, s), s);
	}

	public void delete(EncounterFacturation encounterFacturation) {
		delete((Object) encounterFacturation);
	}

	public void delete(EncounterFacturation encounterFacturation, Session s) {
		delete((Object) encounterFacturation, s);
	}

	public void refresh(EncounterFacturation encounterFacturation, Session s) {
		// Refresh is offered only with an explicit Session; there is no session-free form.
		refresh((Object) encounterFacturation, s);
	}

}
