/*
 * Wraps the generic _RootDAO operations for BillingNoProfessionnalSeq rows so callers work with
 * that type instead of Object and raw Class arguments. Reads go through get, load or
 * loadInitialize with getReferenceClass() as the entity type. Writes and deletes upcast the entity
 * so the inherited overloads handle them. Each method also has a form that takes a caller's
 * Session.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.BillingNoProfessionnalSeq;
import ca.ralvivio.dossier.hibernate.dao.BillingNoProfessionnalSeqDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseBillingNoProfessionnalSeqDAO extends _RootDAO {
	public BaseBillingNoProfessionnalSeqDAO() {
	}
	
	public static BillingNoProfessionnalSeqDAO instance;
	public static BillingNoProfessionnalSeqDAO getInstance() {		
		// The null check is the only guard. The first caller builds a
		// BillingNoProfessionnalSeqDAO, and every later call returns it until the public field is
		// reassigned.
		if (null == instance) 
			instance = new BillingNoProfessionnalSeqDAO();
		
		return instance;
	}
	
	public Class getReferenceClass () {
		return BillingNoProfessionnalSeq.class;
	}
	public Order getDefaultOrder () {
		return null;
	}
	public BillingNoProfessionnalSeq cast (Object object) {
		return (BillingNoProfessionnalSeq) object;
	}
	
	public BillingNoProfessionnalSeq get(Integer key) {
		// Passing getReferenceClass() makes the inherited lookup target BillingNoProfessionnalSeq,
		// and the cast here spares callers from casting themselves.
		return (BillingNoProfessionnalSeq) get(getReferenceClass(), key);
	}
	
	public BillingNoProfessionnalSeq get(Integer key, Session s) {
		return (BillingNoProfessionnalSeq) get(getReferenceClass(), key, s);
	}
	
	public BillingNoProfessionnalSeq load(Integer key) {
		return (BillingNoProfessionnalSeq) load(getReferenceClass(), key);
	}
		
	public BillingNoProfessionnalSeq load(Integer key, Session s) {
		return (BillingNoProfessionnalSeq) load(getReferenceClass(), key, s);
	}
	
	public BillingNoProfessionnalSeq loadInitialize(Integer key, Session s) {
		BillingNoProfessionnalSeq obj = load(key, s);
		if (!Hibernate.isInitialized(obj)) { Hibernate.initialize(obj);}
		return obj;
	}
		
	public Integer save(BillingNoProfessionnalSeq billingNoProfessionnalSeq) {
		return (Integer)super.save(billingNoProfessionnalSeq);
	}
	
	public Integer save(BillingNoProfessionnalSeq billingNoProfessionnalSeq, Session s) {
		// The (Object) cast picks the inherited save(Object, Session), and the returned identifier
		// is then narrowed to Integer.
		return (Integer)save((Object)billingNoProfessionnalSeq, s);
	}
	
	public void saveOrUpdate(BillingNoProfessionnalSeq billingNoProfessionnalSeq) {
		saveOrUpdate((Object) billingNoProfessionnalSeq);
	}
	
	public void saveOrUpdate(BillingNoProfessionnalSeq billingNoProfessionnalSeq, Session s) {
		saveOrUpdate((Object) billingNoProfessionnalSeq, s);
	}
	
	public void update(BillingNoProfessionnalSeq billingNoProfessionnalSeq) 	{
		// Upcasting to Object selects _RootDAO's update rather than this overload, which would
		// otherwise recurse without end.
		update((Object) billingNoProfessionnalSeq);
	}
			
	public void update(BillingNoProfessionnalSeq billingNoProfessionnalSeq, Session s) {
		update((Object) billingNoProfessionnalSeq, s);
	}
	
	public void delete(Integer id) 	{
		delete((Object) load(id));
	}
	
	public void delete(Integer id, Session s) 	{
		delete((Object) load(id, s),s);
	}
	
	public void delete(BillingNoProfessionnalSeq billingNoProfessionnalSeq) {
		delete((Object) billingNoProfessionnalSeq);
	}
	
	public void delete(BillingNoProfessionnalSeq billingNoProfessionnalSeq, Session s) {
		delete((Object) billingNoProfessionnalSeq, s);
	}
	
	public void refresh(BillingNoProfessionnalSeq billingNoProfessionnalSeq,Session s)  {
		// Refresh exists here only in a session-taking form; it hands the entity and s to the
		// inherited refresh.
		refresh((Object) billingNoProfessionnalSeq, s);
	}
}
