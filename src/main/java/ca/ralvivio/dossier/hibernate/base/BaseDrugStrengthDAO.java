/*
 * Typed data-access layer for DrugStrength rows. Each method fixes the key type to Integer and the
 * entity type to DrugStrength, forwards to the inherited Object-based method with
 * getReferenceClass() as the entity class, and casts the result back. Most operations come in two
 * forms, one with an explicit Hibernate Session and one without; loadInitialize and refresh take
 * only the Session form. getInstance hands out one shared DrugStrengthDAO.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.DrugStrength;
import ca.ralvivio.dossier.hibernate.dao.DrugStrengthDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;

public abstract class BaseDrugStrengthDAO extends ca.ralvivio.dossier.hibernate.dao._RootDAO {

    /**
     * Public and mutable, so assigning it directly changes what getInstance returns from then on.
     */
    public static DrugStrengthDAO instance;

	public static DrugStrengthDAO getInstance() {
		// Built on the first call only; every later call returns that same object.
		if(null == instance) instance = new DrugStrengthDAO();
		return instance;
	}

	public Class getReferenceClass () {
		return ca.ralvivio.dossier.hibernate.DrugStrength.class;
	}

	public org.hibernate.criterion.Order getDefaultOrder() {
		// Returns null, so this class supplies no default Order.
		return null;
	}

	/**
	 * Cast the object as a ca.ralvivio.dossier.hibernate.DrugStrength
	 */
	public DrugStrength cast(Object object) {
		// Throws ClassCastException for an argument that is not a DrugStrength; null passes
		// through as null.
		return (DrugStrength) object;
	}

	public DrugStrength get(java.lang.Integer key) {
		return (DrugStrength) get(getReferenceClass(), key);
	}

	public DrugStrength get(java.lang.Integer key, Session s) {
		return (DrugStrength) get(getReferenceClass(), key, s);
	}

	public DrugStrength load(java.lang.Integer key) {
		return (DrugStrength) load(getReferenceClass(), key);
	}

	public DrugStrength load(java.lang.Integer key, Session s) {
		return (DrugStrength) load(getReferenceClass(), key, s);
	}

	public DrugStrength loadInitialize(java.lang.Integer key, Session s) {
        DrugStrength obj = load(key, s);
        if (!Hibernate.isInitialized(obj)) {
            Hibernate.initialize(obj);
        }
        return obj;
    }

	public java.lang.Integer save(DrugStrength drugStrength) {
		return (java.lang.Integer) super.save(drugStrength);
	}

	public java.lang.Integer save(DrugStrength drugStrength, Session s) {
		// The (Object) cast makes overload resolution pick the inherited Object method; without it
		// the call would resolve to this same method and recurse.
		return (java.lang.Integer) save((Object) drugStrength, s);
	}

	public void saveOrUpdate(DrugStrength drugStrength) {
		saveOrUpdate((Object) drugStrength);
	}

	public void saveOrUpdate(DrugStrength drugStrength, Session s) {
		saveOrUpdate((Object) drugStrength, s);
	}

	public void update(DrugStrength drugStrength) {
		update((Object) drugStrength);
	}

	public void update(DrugStrength drugStrength, Session s) {
		update((Object) drugStrength, s);
	}

	public void delete(java.lang.Integer id) {
		// Loads the entity first because the delete it calls takes an object, not a key.
		delete((Object) load(id));
	}

	public void delete(java.lang.Integer id, Session s) {
		delete((Object) load(id, s), s);
	}

	public void delete(DrugStrength drugStrength) {
		delete((Object) drugStrength);
	}

	public void delete(DrugStrength drugStrength, Session s) {
		delete((Object) drugStrength, s);
	}

	public void refresh(DrugStrength drugStrength, Session s) {
		refresh((Object) drugStrength, s);
	}

}
