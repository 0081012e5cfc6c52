/*
 * Gives typed, Integer-keyed data access to ProfessionnalAppointmentPreferences records as a thin
 * layer over the generic methods inherited from _RootDAO. Lookups pass getReferenceClass as the
 * entity class and cast the result back. Writes cast their argument to Object so that the generic
 * overload runs. Most operations have a plain form and one taking a Hibernate Session, which lets
 * callers keep several steps in one session. One shared instance of the
 * ProfessionnalAppointmentPreferencesDAO subclass is handed out by getInstance.
 */
package ca.ralvivio.dossier.hibernate.login.base;

import ca.ralvivio.dossier.hibernate.login.ProfessionnalAppointmentPreferences;
import ca.ralvivio.dossier.hibernate.login.dao.ProfessionnalAppointmentPreferencesDAO;
import ca.ralvivio.dossier.hibernate.login.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseProfessionnalAppointmentPreferencesDAO extends _RootDAO {

	public static ProfessionnalAppointmentPreferencesDAO instance;

	/**
	 * Creates a new subclass object only while the public static field is null; later calls return
	 * that same object unless other code resets the field.
	 */
	public static ProfessionnalAppointmentPreferencesDAO getInstance() {
		
		if (BaseProfessionnalAppointmentPreferencesDAO.instance == null)
			BaseProfessionnalAppointmentPreferencesDAO.instance = new ProfessionnalAppointmentPreferencesDAO();

		return (ProfessionnalAppointmentPreferencesDAO)BaseProfessionnalAppointmentPreferencesDAO.instance;
	}

	public Class getReferenceClass () {
		return ProfessionnalAppointmentPreferences.class;
	}

	public Order getDefaultOrder() {
		// No default sort order is declared for these records.
		return null;
	}
	
	
	public ProfessionnalAppointmentPreferences cast(Object object){
		return (ProfessionnalAppointmentPreferences) object;
	}
	
	
	public ProfessionnalAppointmentPreferences get(Integer key) {
		return (ProfessionnalAppointmentPreferences) get(getReferenceClass(), key);
	}

	public ProfessionnalAppointmentPreferences get(Integer key, Session s) {
		return (ProfessionnalAppointmentPreferences) get(getReferenceClass(), key, s);
	}

	public ProfessionnalAppointmentPreferences load(Integer key) {
		return (ProfessionnalAppointmentPreferences) load(getReferenceClass(), key);
	}

	public ProfessionnalAppointmentPreferences load(Integer key, Session s) {
		return (ProfessionnalAppointmentPreferences) load(getReferenceClass(), key, s);
	}

	/**
	 * If load returned an uninitialized proxy, Hibernate.initialize fetches its state now, while s
	 * is still open, so its fields can be read later.
	 */
	public ProfessionnalAppointmentPreferences loadInitialize(Integer key, Session s) {
		ProfessionnalAppointmentPreferences obj = load(key, s);
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}


	

	
	/**
	 * Casts the generated identifier to Integer, so a non-Integer identifier would throw
	 * ClassCastException here.
	 */
	public Integer save(ProfessionnalAppointmentPreferences professionnalAppointmentPreferences) {
	    return (Integer) super.save(professionnalAppointmentPreferences);
	}
	
	public Integer save(ProfessionnalAppointmentPreferences professionnalAppointmentPreferences, Session s) {
	    return (Integer) save((Object)professionnalAppointmentPreferences, s);
	}
	
	
	
	
	
	/**
	 * The (Object) cast selects the inherited generic overload; without it this call would resolve
	 * to this same method and recurse.
	 */
	public void saveOrUpdate(ProfessionnalAppointmentPreferences professionnalAppointmentPreferences) {
		saveOrUpdate((Object)professionnalAppointmentPreferences);
	}

	public void saveOrUpdate(ProfessionnalAppointmentPreferences professionnalAppointmentPreferences, Session s) {
		saveOrUpdate((Object)professionnalAppointmentPreferences, s);
	}
	
	
	
	
	
	
	public void update(ProfessionnalAppointmentPreferences professionnalAppointmentPreferences) {
		update((Object)professionnalAppointmentPreferences);
	}

	public void update(ProfessionnalAppointmentPreferences professionnalAppointmentPreferences, Session s) {
		update((Object)professionnalAppointmentPreferences, s);
	}
	
	
	
	
	
	
	/**
	 * Loads the entity by id and then deletes that object; the session form below does both steps
	 * in s.
	 */
	public void delete(Integer id) {
		delete((Object)load(id));
	}

	public void delete(Integer id, Session s) {
		delete((Object)load(id, s), s);
	}
	
	
	
	
	
	
	
	public void delete(ProfessionnalAppointmentPreferences professionnalAppointmentPreferences) {
		delete((Object)professionnalAppointmentPreferences);
	}

	public void delete(ProfessionnalAppointmentPreferences professionnalAppointmentPreferences, Session s) {
		delete((Object)professionnalAppointmentPreferences, s);
	}
	
	
	public void refresh(ProfessionnalAppointmentPreferences professionnalAppointmentPreferences, Session s){
	    refresh((Object) professionnalAppointmentPreferences, s);
	}
	
	


}
