/*
 * Typed data access for ExaminationGroup, built on the Object-based helpers of _RootDAO. Reads
 * combine getReferenceClass() with an Integer key and cast the result back to ExaminationGroup.
 * Writes and deletes widen the entity to Object so the inherited helper does the work, either with
 * its own session handling or inside a Session passed by the caller. getInstance lazily creates
 * and then reuses one ExaminationGroupDAO, and results sort by name by default.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.ExaminationGroup;
import ca.ralvivio.dossier.hibernate.dao.ExaminationGroupDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseExaminationGroupDAO extends _RootDAO {
	// Constructor

	public BaseExaminationGroupDAO() {
	}

	/**
	 * Shared ExaminationGroupDAO returned by getInstance; it is public, so direct assignment
	 * replaces what getInstance hands out.
	 */
	public static ExaminationGroupDAO instance;

	/**
	 * Return a singleton support instance
	 * @return ExaminationGroupDAO
	 */
	public static ExaminationGroupDAO getInstance() {
		// Created only while the slot is still null.
		if (instance == null) {
			instance = new ExaminationGroupDAO();
		}
		return instance;
	}

	public Class getReferenceClass() {
		// Passed with each key so the inherited get and load know the mapped class.
		return ca.ralvivio.dossier.hibernate.ExaminationGroup.class;
	}

	/**
	 * Cast the object as a ca.ralvivio.dossier.hibernate.ExaminationGroup
	 */
	public ExaminationGroup cast(Object object) {
		return (ExaminationGroup) object;
	}

	public Order getDefaultOrder() {
		// Sorts ascending on the name property.
		return Order.asc("name");
	}

	/**
	 * @return ca.ralvivio.dossier.hibernate.ExaminationGroup
	 * @param key
	 */
	public ExaminationGroup get(java.lang.Integer key)
	{
		return (ExaminationGroup) get(getReferenceClass(), key);
	}

	/**
	 * @return ca.ralvivio.dossier.hibernate.ExaminationGroup
	 * @param key
	 */
	public ExaminationGroup get(java.lang.Integer key, Session s)
	{
		return (ExaminationGroup) get(getReferenceClass(), key, s);
	}

	/**
	 * Load an object into the session
	 * @return ca.ralvivio.dossier.hibernate.ExaminationGroup
	 * @param key
	 */
	public ExaminationGroup load(java.lang.Integer key)
	{
		return (ExaminationGroup) load(getReferenceClass(), key);
	}

	/**
	 * Load an object into the session
	 * @return ca.ralvivio.dossier.hibernate.ExaminationGroup
	 * @param key
	 */
	public ExaminationGroup load(java.lang.Integer key, Session s)
	{
		return (ExaminationGroup) load(getReferenceClass(), key, s);
	}

	/**
	 * Load an object into the session
	 * @return ca.ralvivio.dossier.hibernate.ExaminationGroup
	 * @param key
	 */
	public ExaminationGroup loadInitialize(java.lang.Integer key, Session s)
	{
		// When load gives back an uninitialized proxy, Hibernate.initialize loads its state within
		// session s so the object is usable after s closes.
		ExaminationGroup obj = load(key, s);
		if (!Hibernate.isInitialized(obj))
			Hibernate.initialize(obj);
		return obj;
	}

	public java.lang.Integer save(ca.ralvivio.dossier.hibernate.ExaminationGroup examinationGroup)
	{
		// The super qualifier reaches the inherited save; the plain call would resolve to this
		// same method. The identifier is cast to Integer, so another key type throws
		// ClassCastException.
		return (java.lang.Integer) super.save(examinationGroup);
	}

	public java.lang.Integer save(ca.ralvivio.dossier.hibernate.ExaminationGroup examinationGroup, Session s)
	{
		// The Object cast picks the inherited save(Object, Session).
		return (java.lang.Integer) save((Object) examinationGroup, s);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.ExaminationGroup examinationGroup)
	{
		// Without the cast this would call itself.
		saveOrUpdate((Object) examinationGroup);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.ExaminationGroup examinationGroup, Session s)
	{
		saveOrUpdate((Object) examinationGroup, s);
	}

	public void update(ca.ralvivio.dossier.hibernate.ExaminationGroup examinationGroup)
	{
		update((Object) examinationGroup);
	}

	public void update(ca.ralvivio.dossier.hibernate.ExaminationGroup examinationGroup, Session s)
	{
		update((Object) examinationGroup, s);
	}

	public void delete(Integer id)
	{
		// load turns the id into an ExaminationGroup, and the inherited delete removes that
		// object.
		delete((Object) load(id));
	}

	public void delete(Integer id, Session s)
	{
		// The load and the delete share session s.
		delete((Object) load(id,s), s);
	}

	public void delete(ca.ralvivio.dossier.hibernate.ExaminationGroup examinationGroup)
	{
		delete((Object) examinationGroup);
	}

	public void delete(ca.ralvivio.dossier.hibernate.ExaminationGroup examinationGroup, Session s)
	{
		delete((Object) examinationGroup, s);
	}

	public void refresh(ca.ralvivio.dossier.hibernate.ExaminationGroup examinationGroup, Session s) {
		refresh((Object) examinationGroup, s);
	}
}
