/*
 * Gives callers a typed view of Medication persistence on top of the generic _RootDAO operations.
 * Every read casts the Object returned by an inherited call to Medication, and every write widens
 * its argument to Object before delegating, so the inherited Object overloads do the actual work.
 * Each operation comes in two forms: one takes an explicit Session, and the other leaves the
 * choice of session to _RootDAO. getInstance keeps one shared MedicationDAO in a static field.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.Medication;
import ca.ralvivio.dossier.hibernate.dao.MedicationDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseMedicationDAO extends _RootDAO {
	/**
	 * Null until the first getInstance call. Because the field is public, a value assigned to it
	 * directly is what getInstance returns from then on.
	 */
	public static MedicationDAO instance;

	/**
	 * Return a singleton helper/DAO class for Medications.
	 * @return MedicationDAO
	 */
	public static MedicationDAO getInstance() {
		// Lazy creation: the first call builds the concrete subclass and later calls return that
		// same object.
		if (instance == null) {
			instance = new MedicationDAO();
		}
		return instance;
	}

	public Class getReferenceClass() {
		return Medication.class;
	}

	public Order getDefaultOrder() {
		return null;
	}

	public Medication cast(Object object) {
		return (Medication) object;
	}


	/**
	 * Passes getReferenceClass so the inherited lookup knows which mapped class the key belongs
	 * to. The cast throws ClassCastException only if something other than a Medication comes back.
	 */
	public Medication get(Integer key) {
		return (Medication) get(getReferenceClass(), key);
	}

	public Medication get(Integer key, Session s) {
		return (Medication) get(getReferenceClass(), key, s);
	}

	public Medication load(Integer key) {
		return (Medication) load(getReferenceClass(), key);
	}

	public Medication load(Integer key, Session s) {
		return (Medication) load(getReferenceClass(), key, s);
	}
	
	/**
	 * If load hands back an uninitialized Hibernate proxy, Hibernate.initialize fetches its state
	 * through the session s. An already initialized object is returned unchanged.
	 */
	public Medication loadInitialize(Integer key, Session s) {
		Medication obj = load(key, s); 
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}


	public Integer save(Medication medication) {
		return (Integer) super.save(medication);
	}

	public Integer save(Medication medication, Session s) {
		return (Integer) save((Object)medication, s);
	}

	public void saveOrUpdate(Medication medication) {
		saveOrUpdate((Object)medication);
	}

	public void saveOrUpdate(Medication medication, Session s) {
		saveOrUpdate((Object)medication, s);
	}

	public void update(Medication medication) {
		update((Object)medication);
	}

	public void update(Medication medication, Session s) {
		update((Object)medication, s);
	}

	/**
	 * Loads the entity by id first because the inherited delete takes an object, not a key.
	 */
	public void delete(Integer id) {
		delete((Object) load(id));
	}

	public void delete(Integer id, Session s) {
		delete((Object) load(id, s), s);
	}

	public void delete(Medication medication) {
		delete((Object)medication);
	}

	public void delete(Medication medication, Session s) {
		delete((Object)medication, s);
	}
	
	public void refresh(Medication medication, Session s) {
		refresh((Object)medication, s);
	}
	

}
