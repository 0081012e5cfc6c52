/*
 * Wraps the inherited Object-based persistence calls so that EncounterAnchor code works with an
 * Integer key and an EncounterAnchor entity. Reads hand getReferenceClass() and the key to the
 * inherited get or load and cast back; writes pass the entity as an Object. A Session-taking form
 * exists for each operation, and loadInitialize and refresh exist only in that form. One
 * EncounterAnchorDAO is created lazily in getInstance and shared by later callers.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.dao.EncounterAnchorDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;

public abstract class BaseEncounterAnchorDAO extends ca.ralvivio.dossier.hibernate.dao._RootDAO {

    public static EncounterAnchorDAO instance;

	public static EncounterAnchorDAO getInstance() {
		// Lazily created on the first call, then returned unchanged.
		if(null == instance) instance = new EncounterAnchorDAO();
		return instance;
	}

	public Class getReferenceClass () {
		return ca.ralvivio.dossier.hibernate.EncounterAnchor.class;
	}

	public org.hibernate.criterion.Order getDefaultOrder() {
		return null;
	}

	/**
	 * Cast the object as a ca.ralvivio.dossier.hibernate.EncounterAnchor
	 */
	public EncounterAnchor cast(Object object) {
		// A null argument returns null; an object of another class throws ClassCastException.
		return (EncounterAnchor) object;
	}

	public EncounterAnchor get(java.lang.Integer key) {
		return (EncounterAnchor) get(getReferenceClass(), key);
	}

	public EncounterAnchor get(java.lang.Integer key, Session s) {
		return (EncounterAnchor) get(getReferenceClass(), key, s);
	}

	public EncounterAnchor load(java.lang.Integer key) {
		return (EncounterAnchor) load(getReferenceClass(), key);
	}

	public EncounterAnchor load(java.lang.Integer key, Session s) {
		return (EncounterAnchor) load(getReferenceClass(), key, s);
	}

	public EncounterAnchor loadInitialize(java.lang.Integer key, Session s) {
        EncounterAnchor obj = load(key, s);
        // When load hands back an unfetched proxy, initialize fills it using s, so its fields can
        // be read after s is closed.
        if (!Hibernate.isInitialized(obj)) {
            Hibernate.initialize(obj);
        }
        return obj;
    }

	public java.lang.Integer save(EncounterAnchor encounterAnchor) {
		return (java.lang.Integer) super.save(encounterAnchor);
	}

	public java.lang.Integer save(EncounterAnchor encounterAnchor, Session s) {
		// The cast to Object sends the call to the inherited save instead of back into this
		// method.
		return (java.lang.Integer) save((Object) encounterAnchor, s);
	}

	public void saveOrUpdate(EncounterAnchor encounterAnchor) {
		saveOrUpdate((Object) encounterAnchor);
	}

	public void saveOrUpdate(EncounterAnchor encounterAnchor, Session s) {
		saveOrUpdate((Object) encounterAnchor, s);
	}

	public void update(EncounterAnchor encounterAnchor) {
		update((Object) encounterAnchor);
	}

	public void update(EncounterAnchor encounterAnchor, Session s) {
		update((Object) encounterAnchor, s);
	}

	public void delete(java.lang.Integer id) {
		delete((Object) load(id));
	}

	public void delete(java.lang.Integer id, Session s) {
		// The entity is loaded through s and then deleted through s.
		delete((Object) load(id, s), s);
	}

	public void delete(EncounterAnchor encounterAnchor) {
		delete((Object) encounterAnchor);
	}

	public void delete(EncounterAnchor encounterAnchor, Session s) {
		delete((Object) encounterAnchor, s);
	}

	public void refresh(EncounterAnchor encounterAnchor, Session s) {
		refresh((Object) encounterAnchor, s);
	}

}
