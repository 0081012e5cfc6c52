/*
 * Gives typed access to Employee rows by wrapping the inherited Object-based operations. Each
 * method passes Employee.class from getReferenceClass() or the entity as an Object, then casts the
 * returned value to Employee or Integer. Methods come in pairs with and without a Hibernate
 * Session, except loadInitialize and refresh, which need one. A single EmployeeDAO is created
 * lazily and shared through getInstance.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.Employee;
import ca.ralvivio.dossier.hibernate.dao.EmployeeDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;

public abstract class BaseEmployeeDAO extends ca.ralvivio.dossier.hibernate.dao._RootDAO {

    public static EmployeeDAO instance;

	public static EmployeeDAO getInstance() {
		// The instance is created on first use and reused afterwards.
		if(null == instance) instance = new EmployeeDAO();
		return instance;
	}

	public Class getReferenceClass () {
		return ca.ralvivio.dossier.hibernate.Employee.class;
	}

	public org.hibernate.criterion.Order getDefaultOrder() {
		return null;
	}

	/**
	 * Cast the object as a ca.ralvivio.dossier.hibernate.Employee
	 */
	public Employee cast(Object object) {
		return (Employee) object;
	}

	public Employee get(java.lang.Integer key) {
		return (Employee) get(getReferenceClass(), key);
	}

	public Employee get(java.lang.Integer key, Session s) {
		return (Employee) get(getReferenceClass(), key, s);
	}

	public Employee load(java.lang.Integer key) {
		return (Employee) load(getReferenceClass(), key);
	}

	public Employee load(java.lang.Integer key, Session s) {
		return (Employee) load(getReferenceClass(), key, s);
	}

	public Employee loadInitialize(java.lang.Integer key, Session s) {
        // Hibernate.isInitialized is true for a plain object, so initialize runs only when load
        // handed back an unfetched proxy; it fetches the state inside s.
        Employee obj = load(key, s);
        if (!Hibernate.isInitialized(obj)) {
            Hibernate.initialize(obj);
        }
        return obj;
    }

	public java.lang.Integer save(Employee employee) {
		// Narrows the generated key to Integer; a key of another type would throw
		// ClassCastException here.
		return (java.lang.Integer) super.save(employee);
	}

	public java.lang.Integer save(Employee employee, Session s) {
		return (java.lang.Integer) save((Object) employee, s);
	}

	public void saveOrUpdate(Employee employee) {
		saveOrUpdate((Object) employee);
	}

	public void saveOrUpdate(Employee employee, Session s) {
		saveOrUpdate((Object) employee, s);
	}

	public void update(Employee employee) {
		update((Object) employee);
	}

	public void update(Employee employee, Session s) {
		update((Object) employee, s);
	}

	public void delete(java.lang.Integer id) {
		// Looks up the entity by id, then deletes that object.
		delete((Object) load(id));
	}

	public void delete(java.lang.Integer id, Session s) {
		delete((Object) load(id, s), s);
	}

	public void delete(Employee employee) {
		delete((Object) employee);
	}

	public void delete(Employee employee, Session s) {
		delete((Object) employee, s);
	}

	public void refresh(Employee employee, Session s) {
		refresh((Object) employee, s);
	}

}
