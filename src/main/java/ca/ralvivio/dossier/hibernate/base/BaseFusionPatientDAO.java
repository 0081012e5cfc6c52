package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.FusionPatient;
import ca.ralvivio.dossier.hibernate.FusionPatientId;
import ca.ralvivio.dossier.hibernate.dao.FusionPatientDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * DAO for FusionPatient entities, whose identifier is a FusionPatientId.
 */
public abstract class BaseFusionPatientDAO<T extends FusionPatient> extends _RootDAO<FusionPatient> {
	
	public static FusionPatientDAO instance;

	/**
	 * Get the singleton instance
	 *  
	 * @return
	*/
	public static FusionPatientDAO getInstance() {
		// Created on the first call and reused after that. Since the field is public and writable,
		// assigning it changes what later calls return.
		if (instance == null) {
			instance = new FusionPatientDAO();
		}
		return instance;
	}

	public Class getReferenceClass() {
		return ca.ralvivio.dossier.hibernate.FusionPatient.class;
	}

	public Order getDefaultOrder() {
		// Null means no default Order is supplied for FusionPatient.
		return null;
	}
	/**
	 * Cast the object as a ca.ralvivio.dossier.hibernate.FusionPatient
	 */
	public FusionPatient cast(Object object){
		return (FusionPatient) object;
	}
	

	
	/**
	 * Return a persistent instance of ca.ralvivio.dossier.hibernate.FusionPatient 
	 * @param key
	 * @return
	 */
	public FusionPatient get(FusionPatientId key){
		return (FusionPatient) get(getReferenceClass(), key);
	}
	
	/**
	 * Return a persistent instance of ca.ralvivio.dossier.hibernate.FusionPatient
	 * @param key
	 * @param s
	 * @return
	 */
	public FusionPatient get(FusionPatientId key, Session s){
		return (FusionPatient) get(getReferenceClass(), key, s);
	}

	/**
	 * Load ca.ralvivio.dossier.hibernate.FusionPatient 
	 * @param key
	 * @return
	 */
	public FusionPatient load(FusionPatientId key){
		return (FusionPatient) load(getReferenceClass(), key);
	}

	/**
	 * Return a persistent instance of ca.ralvivio.dossier.hibernate.FusionPatient
	 * @param key
	 * @param s
	 * @return
	 */
	public FusionPatient load(FusionPatientId key, Session s){
		return (FusionPatient) load(getReferenceClass(), key, s);
	}

	/**
	 * Return a persistent instance of ca.ralvivio.dossier.hibernate.FusionPatient
	 * @param key
	 * @param s
	 * @return
	 */
	public FusionPatient loadInitialize(FusionPatientId key, Session s){
		FusionPatient obj = load(key, s);
		// load may return an unfetched proxy. Initializing it while s is open keeps its state
		// readable after s closes.
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}

	/**
	 * Save ca.ralvivio.dossier.hibernate.FusionPatient 
	 * @param FusionPatient
	 * @return
	 */
	public FusionPatientId save(ca.ralvivio.dossier.hibernate.FusionPatient FusionPatient){
		// The generated identifier is returned as a FusionPatientId. The cast fails for any other
		// identifier type.
		return (FusionPatientId) super.save(FusionPatient);
	}

	/**
	 * Save ca.ralvivio.dossier.hibernate.FusionPatient 
	 * @param FusionPatient
	 * @param s
	 * @return
	 */
	public FusionPatientId save(ca.ralvivio.dossier.hibernate.FusionPatient FusionPatient, Session s){
		// The (Object) cast selects the _RootDAO overload. Without it the call resolves back to
		// this method and recurses. The saveOrUpdate, update, delete and refresh wrappers depend
		// on the same cast.
		return (FusionPatientId) save((Object) FusionPatient, s);
	}

	/**
	 * Save or Update ca.ralvivio.dossier.hibernate.FusionPatient 
	 * @param FusionPatient
	 */
	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.FusionPatient  FusionPatient){
		saveOrUpdate((Object) FusionPatient);
	}

	/**
	 * Save or Update ca.ralvivio.dossier.hibernate.FusionPatient
	 * @param FusionPatient
	 * @param s
	 */
	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.FusionPatient  FusionPatient, Session s){
		saveOrUpdate((Object) FusionPatient, s);
	}

	/**
	 * Update ca.ralvivio.dossier.hibernate.FusionPatient 
	 * @param FusionPatient
	 */
	public void update(ca.ralvivio.dossier.hibernate.FusionPatient  FusionPatient){
		update((Object) FusionPatient);
	}

	/**
	 * Update ca.ralvivio.dossier.hibernate.FusionPatient
	 * @param FusionPatient
	 * @param s
	 */
	public void update(ca.ralvivio.dossier.hibernate.FusionPatient  FusionPatient, Session s){
		update((Object) FusionPatient, s);
	}

	/**
	 * Delete ca.ralvivio.dossier.hibernate.FusionPatient 
	 * @param id
	 */
	public void delete(FusionPatientId id) {
		// Loads first so that delete is given an entity instance.
		delete((Object) load(id));
	}

	/**
	 * Delete ca.ralvivio.dossier.hibernate.FusionPatient 
	 * @param id
	 * @param s
	 */
	public void delete(FusionPatientId id, Session s) {
		// Load and delete both use s, so the instance removed is the one attached to that session.
		delete((Object) load(id, s), s);
	}

	/**
	 * Delete ca.ralvivio.dossier.hibernate.FusionPatient 
	 * @param FusionPatient
	 */
	public void delete(ca.ralvivio.dossier.hibernate.FusionPatient  FusionPatient){
		delete((Object) FusionPatient);
	}
	
	/**
	 * Delete ca.ralvivio.dossier.hibernate.FusionPatient 
	 * @param FusionPatient
	 * @param s
	 */
	public void delete(ca.ralvivio.dossier.hibernate.FusionPatient  FusionPatient, Session s){
		delete((Object) FusionPatient, s);
	}

	/**
	 * Refresh ca.ralvivio.dossier.hibernate.FusionPatient 
	 * @param FusionPatient
	 * @param s
	 */
	public void refresh(FusionPatient FusionPatient, Session s) {
		refresh((Object) FusionPatient, s);
	}

}
