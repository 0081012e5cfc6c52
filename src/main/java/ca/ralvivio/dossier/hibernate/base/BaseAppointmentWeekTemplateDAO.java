/*
 * Typed data access for AppointmentWeekTemplate entities, built on the generic _RootDAO methods
 * that take an Object or a Class plus key. Lookups pass getReferenceClass() to the inherited get
 * and load and cast the result back. Writes cast the entity to Object so the inherited overload
 * runs. Each operation also has a variant that hands a caller-supplied Session to the inherited
 * method. A shared AppointmentWeekTemplateDAO is handed out through getInstance.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.AppointmentWeekTemplate;
import ca.ralvivio.dossier.hibernate.dao.AppointmentWeekTemplateDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseAppointmentWeekTemplateDAO extends _RootDAO {
	public BaseAppointmentWeekTemplateDAO() {
	}
	
	public static AppointmentWeekTemplateDAO instance;
	/**
	 * The first call builds the concrete subclass and stores it. Later calls return that same
	 * object, but because the field is public, assigning it directly changes what they receive.
	 */
	public static AppointmentWeekTemplateDAO getInstance() {		
		if (null == instance) 
			instance = new AppointmentWeekTemplateDAO();
		
		return instance;
	}
	
	public Class getReferenceClass () {
		return AppointmentWeekTemplate.class;
	}
	public Order getDefaultOrder () {
		return null;
	}
	public AppointmentWeekTemplate cast (Object object) {
		return (AppointmentWeekTemplate) object;
	}
	
	public AppointmentWeekTemplate get(Integer key) {
		return (AppointmentWeekTemplate) get(getReferenceClass(), key);
	}
	
	public AppointmentWeekTemplate get(Integer key, Session s) {
		return (AppointmentWeekTemplate) get(getReferenceClass(), key, s);
	}
	
	public AppointmentWeekTemplate load(Integer key) {
		return (AppointmentWeekTemplate) load(getReferenceClass(), key);
	}
		
	public AppointmentWeekTemplate load(Integer key, Session s) {
		return (AppointmentWeekTemplate) load(getReferenceClass(), key, s);
	}
	
	public AppointmentWeekTemplate loadInitialize(Integer key, Session s) {
		// Hibernate's load may return a proxy whose state is not yet fetched. Initializing it
		// here, while s is open, lets the returned object be read after the session closes.
		AppointmentWeekTemplate obj = load(key, s);
		if (!Hibernate.isInitialized(obj)) { Hibernate.initialize(obj);}
		return obj;
	}
		
	public Integer save(AppointmentWeekTemplate appointmentWeekTemplate) {
		return (Integer)super.save(appointmentWeekTemplate);
	}
	
	public Integer save(AppointmentWeekTemplate appointmentWeekTemplate, Session s) {
		return (Integer)save((Object)appointmentWeekTemplate, s);
	}
	
	public void saveOrUpdate(AppointmentWeekTemplate appointmentWeekTemplate) {
		// The cast to Object makes Java choose the inherited saveOrUpdate(Object); without it this
		// method would call itself.
		saveOrUpdate((Object) appointmentWeekTemplate);
	}
	
	public void saveOrUpdate(AppointmentWeekTemplate appointmentWeekTemplate, Session s) {
		saveOrUpdate((Object) appointmentWeekTemplate, s);
	}
	
	public void update(AppointmentWeekTemplate appointmentWeekTemplate) 	{
		update((Object) appointmentWeekTemplate);
	}
			
	public void update(AppointmentWeekTemplate appointmentWeekTemplate, Session s) {
		update((Object) appointmentWeekTemplate, s);
	}
	
	public void delete(Integer id) 	{
		delete((Object) load(id));
	}
	
	public void delete(Integer id, Session s) 	{
		delete((Object) load(id, s),s);
	}
	
	public void delete(AppointmentWeekTemplate appointmentWeekTemplate) {
		delete((Object) appointmentWeekTemplate);
	}
	
	public void delete(AppointmentWeekTemplate appointmentWeekTemplate, Session s) {
		delete((Object) appointmentWeekTemplate, s);
	}
	
	public void refresh(AppointmentWeekTemplate appointmentWeekTemplate,Session s)  {
		refresh((Object) appointmentWeekTemplate, s);
	}
}
