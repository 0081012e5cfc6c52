/*
 * Typed DAO for Billing records. Each method forwards to the matching generic _RootDAO method,
 * supplying Billing.class for lookups and casting results back to Billing, and a shared BillingDAO
 * is reachable through getInstance.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.Billing;
import ca.ralvivio.dossier.hibernate.dao.BillingDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseBillingDAO extends _RootDAO {
	public BaseBillingDAO() {
	}
	
	public static BillingDAO instance;
	public static BillingDAO getInstance() {		
		if (null == instance) 
			instance = new BillingDAO();
		
		return instance;
	}
	
	public Class getReferenceClass () {
		// The get and load wrappers pass this class object to the inherited lookups, so it decides
		// which mapped entity they read.
		return Billing.class;
	}
	public Order getDefaultOrder () {
		return null;
	}
	public Billing cast (Object object) {
		return (Billing) object;
	}
	
	public Billing get(Integer key) {
		return (Billing) get(getReferenceClass(), key);
	}
	
	public Billing get(Integer key, Session s) {
		return (Billing) get(getReferenceClass(), key, s);
	}
	
	public Billing load(Integer key) {
		return (Billing) load(getReferenceClass(), key);
	}
		
	public Billing load(Integer key, Session s) {
		return (Billing) load(getReferenceClass(), key, s);
	}
	
	public Billing loadInitialize(Integer key, Session s) {
		Billing obj = load(key, s);
		// isInitialized is checked first, so an instance that is already loaded is returned
		// without calling initialize again.
		if (!Hibernate.isInitialized(obj)) { Hibernate.initialize(obj);}
		return obj;
	}
		
	public Integer save(Billing billing) {
		return (Integer)super.save(billing);
	}
	
	public Integer save(Billing billing, Session s) {
		return (Integer)save((Object)billing, s);
	}
	
	public void saveOrUpdate(Billing billing) {
		saveOrUpdate((Object) billing);
	}
	
	public void saveOrUpdate(Billing billing, Session s) {
		saveOrUpdate((Object) billing, s);
	}
	
	public void update(Billing billing) 	{
		update((Object) billing);
	}
			
	public void update(Billing billing, Session s) {
		update((Object) billing, s);
	}
	
	public void delete(Integer id) 	{
		delete((Object) load(id));
	}
	
	public void delete(Integer id, Session s) 	{
		// The load and the delete both use the same session s, so the instance being deleted is
		// attached to the session that deletes it.
		delete((Object) load(id, s),s);
	}
	
	public void delete(Billing billing) {
		delete((Object) billing);
	}
	
	public void delete(Billing billing, Session s) {
		delete((Object) billing, s);
	}
	
	public void refresh(Billing billing,Session s)  {
		refresh((Object) billing, s);
	}
}
