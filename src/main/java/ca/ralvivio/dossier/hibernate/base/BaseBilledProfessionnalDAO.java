/*
 * Gives callers typed get, load, save, update, delete and refresh operations for
 * BilledProfessionnal. Each one forwards to the generic _RootDAO method, using the entity class
 * from getReferenceClass for lookups and casting what comes back, with a shared
 * BilledProfessionnalDAO reachable through getInstance.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.BilledProfessionnal;
import ca.ralvivio.dossier.hibernate.dao.BilledProfessionnalDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseBilledProfessionnalDAO extends _RootDAO {
	public BaseBilledProfessionnalDAO() {
	}
	
	public static BilledProfessionnalDAO instance;
	/**
	 * Lazily creates one BilledProfessionnalDAO on first use and returns it on every later call.
	 */
	public static BilledProfessionnalDAO getInstance() {		
		if (null == instance) 
			instance = new BilledProfessionnalDAO();
		
		return instance;
	}
	
	public Class getReferenceClass () {
		return BilledProfessionnal.class;
	}
	public Order getDefaultOrder () {
		// Returns null, so this DAO supplies no default Order of its own.
		return null;
	}
	public BilledProfessionnal cast (Object object) {
		// A null argument casts to null; an object of any other type throws ClassCastException.
		return (BilledProfessionnal) object;
	}
	
	public BilledProfessionnal get(Integer key) {
		return (BilledProfessionnal) get(getReferenceClass(), key);
	}
	
	public BilledProfessionnal get(Integer key, Session s) {
		return (BilledProfessionnal) get(getReferenceClass(), key, s);
	}
	
	public BilledProfessionnal load(Integer key) {
		return (BilledProfessionnal) load(getReferenceClass(), key);
	}
		
	public BilledProfessionnal load(Integer key, Session s) {
		return (BilledProfessionnal) load(getReferenceClass(), key, s);
	}
	
	public BilledProfessionnal loadInitialize(Integer key, Session s) {
		BilledProfessionnal obj = load(key, s);
		if (!Hibernate.isInitialized(obj)) { Hibernate.initialize(obj);}
		return obj;
	}
		
	public Integer save(BilledProfessionnal billedProfessionnal) {
		// Calling super.save explicitly runs the inherited Object version instead of this one. The
		// returned identifier is cast to Integer, which throws ClassCastException if the mapping
		// yields another key type.
		return (Integer)super.save(billedProfessionnal);
	}
	
	public Integer save(BilledProfessionnal billedProfessionnal, Session s) {
		return (Integer)save((Object)billedProfessionnal, s);
	}
	
	public void saveOrUpdate(BilledProfessionnal billedProfessionnal) {
		saveOrUpdate((Object) billedProfessionnal);
	}
	
	public void saveOrUpdate(BilledProfessionnal billedProfessionnal, Session s) {
		saveOrUpdate((Object) billedProfessionnal, s);
	}
	
	public void update(BilledProfessionnal billedProfessionnal) 	{
		update((Object) billedProfessionnal);
	}
			
	public void update(BilledProfessionnal billedProfessionnal, Session s) {
		update((Object) billedProfessionnal, s);
	}
	
	public void delete(Integer id) 	{
		// Deletion by key first loads the entity through load(id), then deletes that instance, so
		// the inherited delete receives an object rather than a bare id.
		delete((Object) load(id));
	}
	
	public void delete(Integer id, Session s) 	{
		delete((Object) load(id, s),s);
	}
	
	public void delete(BilledProfessionnal billedProfessionnal) {
		delete((Object) billedProfessionnal);
	}
	
	public void delete(BilledProfessionnal billedProfessionnal, Session s) {
		delete((Object) billedProfessionnal, s);
	}
	
	public void refresh(BilledProfessionnal billedProfessionnal,Session s)  {
		refresh((Object) billedProfessionnal, s);
	}
}
