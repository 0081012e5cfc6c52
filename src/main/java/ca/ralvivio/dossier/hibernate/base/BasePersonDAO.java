/*
 * Gives typed access to Person records. Each method fixes the entity class, casts results to
 * Person and hands the work to the _RootDAO methods that take Object or Class arguments. Every
 * operation except refresh comes in two forms, one taking an explicit Session and one without.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.Person;
import ca.ralvivio.dossier.hibernate.dao.PersonDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BasePersonDAO extends _RootDAO {
	public static PersonDAO instance;

	/**
	 * Return a singleton of the DAO 
	 */
	public static PersonDAO getInstance () {
		// Creates the DAO on the first call and returns that same object afterwards, unless code
		// assigns the public instance field directly.
		if (null == instance) instance = new PersonDAO();
		return instance;
	}

	public Class getReferenceClass () {
		return ca.ralvivio.dossier.hibernate.Person.class;
	}

	/**
	 * Cast the object as a ca.ralvivio.dossier.hibernate.Person
	 */
	public Person cast (Object object) {
		return (Person) object;
	}



	public ca.ralvivio.dossier.hibernate.Person get(java.lang.Integer key) 
	{
		return (ca.ralvivio.dossier.hibernate.Person) get(getReferenceClass(), key);
	}
	public ca.ralvivio.dossier.hibernate.Person get(java.lang.Integer key, Session s)
	{
		return (ca.ralvivio.dossier.hibernate.Person) get(getReferenceClass(), key, s);
	}
	public ca.ralvivio.dossier.hibernate.Person load(java.lang.Integer key)
	{
		return (ca.ralvivio.dossier.hibernate.Person) load(getReferenceClass(), key);
	}
	public ca.ralvivio.dossier.hibernate.Person load(java.lang.Integer key, Session s)
	{
		return (ca.ralvivio.dossier.hibernate.Person) load(getReferenceClass(), key, s);
	}
	/**
	 * If load returned an uninitialized Hibernate proxy, Hibernate.initialize fetches its state
	 * through session s, so s must still be open here; afterwards the fields can be read without
	 * the session.
	 */
	public ca.ralvivio.dossier.hibernate.Person loadInitialize (java.lang.Integer key, Session s) {
		ca.ralvivio.dossier.hibernate.Person obj = load(key, s);
		if(!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}

	public Order getDefaultOrder()
	{
		// Sorts ascending by the lastName property, the same name that BasePerson.PROP_LAST_NAME
		// holds.
		return Order.asc("lastName");
	}

	public java.lang.Integer save(ca.ralvivio.dossier.hibernate.Person person)
	{
		// super is required: an unqualified save(person) would resolve to this Person overload
		// again and recurse. The cast assumes the returned key is an Integer, the key type that
		// get and load take.
		return (java.lang.Integer) super.save(person);
	}
	
	public java.lang.Integer save(ca.ralvivio.dossier.hibernate.Person person, Session s)
	{
		// The (Object) cast selects the overload that takes Object; without it the call would bind
		// to this method and call itself. The wrappers below rely on the same cast.
		return (java.lang.Integer) save((Object) person, s);		
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.Person person)
	{
		saveOrUpdate((Object) person);
	}
	
	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.Person person, Session s)
	{
		saveOrUpdate((Object) person,s);
	}

	public void update(ca.ralvivio.dossier.hibernate.Person person)
	{
		update((Object) person);
	}
	
	public void update(ca.ralvivio.dossier.hibernate.Person person, Session s)
	{
		update((Object) person, s);
	}

	public void delete(java.lang.Integer id)
	{
		// Deletes by first loading the object for id and then passing it to the Object-based
		// delete.
		delete((Object) load(id));
	}
	
	public void delete(java.lang.Integer id, Session s)
	{
		delete((Object) load(id, s), s);
	}

	public void delete(ca.ralvivio.dossier.hibernate.Person person)
	{
		delete((Object) person);
	}
	
	public void delete(ca.ralvivio.dossier.hibernate.Person person, Session s)
	{
		delete((Object) person, s);
	}
	
	public void refresh(ca.ralvivio.dossier.hibernate.Person person, Session s)
	{
		refresh((Object) person, s);
	}

}
