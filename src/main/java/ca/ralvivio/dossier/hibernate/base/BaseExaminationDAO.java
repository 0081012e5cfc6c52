/*
 * Typed data access for Examination on top of the generic helpers of _RootDAO. Lookups pair
 * getReferenceClass() with an Integer key and cast the result to Examination. Save, update,
 * saveOrUpdate, delete and refresh cast the entity to Object so the inherited helper handles it,
 * optionally inside a caller's Session. getInstance lazily builds one ExaminationDAO and returns
 * it on every later call, and the default order sorts by name.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.Examination;
import ca.ralvivio.dossier.hibernate.dao.ExaminationDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseExaminationDAO extends _RootDAO {
	// Constructor

	public BaseExaminationDAO() {
	}

	/**
	 * Public slot for the shared ExaminationDAO; a value assigned here directly is what
	 * getInstance returns.
	 */
	public static ExaminationDAO instance;

	/**
	 * Return a singleton support instance
	 * @return ExaminationDAO
	 */
	public static ExaminationDAO getInstance() {
		// Built once, on the first call.
		if (instance == null) {
			instance = new ExaminationDAO();
		}
		return instance;
	}

	public Class getReferenceClass() {
		// Identifies the mapped class to the inherited lookup helpers.
		return ca.ralvivio.dossier.hibernate.Examination.class;
	}

	/**
	 * Cast the object as a ca.ralvivio.dossier.hibernate.Examination
	 */
	public Examination cast(Object object) {
		return (Examination) object;
	}

	public Order getDefaultOrder() {
		// Ascending by name.
		return Order.asc("name");
	}

	/**
	 * @return ca.ralvivio.dossier.hibernate.Examination
	 * @param key
	 */
	public Examination get(java.lang.Integer key)
	{
		return (Examination) get(getReferenceClass(), key);
	}

	/**
	 * @return ca.ralvivio.dossier.hibernate.Examination
	 * @param key
	 */
	public Examination get(java.lang.Integer key, Session s)
	{
		return (Examination) get(getReferenceClass(), key, s);
	}

	/**
	 * Load an object into the session
	 * @return ca.ralvivio.dossier.hibernate.Examination
	 * @param key
	 */
	public Examination load(java.lang.Integer key)
	{
		return (Examination) load(getReferenceClass(), key);
	}

	/**
	 * Load an object into the session
	 * @return ca.ralvivio.dossier.hibernate.Examination
	 * @param key
	 */
	public Examination load(java.lang.Integer key, Session s)
	{
		return (Examination) load(getReferenceClass(), key, s);
	}

	/**
	 * Load an object into the session
	 * @return ca.ralvivio.dossier.hibernate.Examination
	 * @param key
	 */
	public Examination loadInitialize(java.lang.Integer key, Session s)
	{
		// An uninitialized proxy from load is filled through session s, so it can be read after
		// that session is closed.
		Examination obj = load(key, s);
		if (!Hibernate.isInitialized(obj))
			Hibernate.initialize(obj);
		return obj;
	}

	public java.lang.Integer save(ca.ralvivio.dossier.hibernate.Examination examination)
	{
		// super selects the inherited save; an unqualified call would bind to this overload and
		// recurse. The cast requires the identifier to be an Integer.
		return (java.lang.Integer) super.save(examination);
	}

	public java.lang.Integer save(ca.ralvivio.dossier.hibernate.Examination examination, Session s)
	{
		// Casting to Object selects the inherited save rather than this method.
		return (java.lang.Integer) save((Object) examination, s);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.Examination examination)
	{
		saveOrUpdate((Object) examination);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.Examination examination, Session s)
	{
		saveOrUpdate((Object) examination, s);
	}

	public void update(ca.ralvivio.dossier.hibernate.Examination examination)
	{
		update((Object) examination);
	}

	public void update(ca.ralvivio.dossier.hibernate.Examination examination, Session s)
	{
		update((Object) examination, s);
	}

	public void delete(Integer id)
	{
		// The id is resolved to an Examination by load before the inherited delete receives it.
		delete((Object) load(id));
	}

	public void delete(Integer id, Session s)
	{
		// One session, s, serves both the lookup and the delete.
		delete((Object) load(id,s), s);
	}

	public void delete(ca.ralvivio.dossier.hibernate.Examination examination)
	{
		delete((Object) examination);
	}

	public void delete(ca.ralvivio.dossier.hibernate.Examination examination, Session s)
	{
		delete((Object) examination, s);
	}

	public void refresh(ca.ralvivio.dossier.hibernate.Examination examination, Session s) {
		refresh((Object) examination, s);
	}
}
