/*
 * Typed data access for ExaminationGroupExamination, layered over the generic helpers of _RootDAO.
 * Lookups hand getReferenceClass() and an Integer key to the inherited get or load and cast the
 * result. Save, update, saveOrUpdate, delete and refresh cast the entity to Object so the
 * inherited helper runs, with or without a caller-supplied Session. Deleting by id loads the
 * entity first, and getInstance hands out one lazily created ExaminationGroupExaminationDAO.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.ExaminationGroupExamination;
import ca.ralvivio.dossier.hibernate.dao.ExaminationGroupExaminationDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseExaminationGroupExaminationDAO extends _RootDAO {
	// Constructor

	public BaseExaminationGroupExaminationDAO() {
	}

	/**
	 * Public slot for the shared DAO; getInstance returns whatever is stored here once it is
	 * non-null, including a value assigned directly.
	 */
	public static ExaminationGroupExaminationDAO instance;

	/**
	 * Return a singleton support instance
	 * @return ExaminationGroupExaminationDAO
	 */
	public static ExaminationGroupExaminationDAO getInstance() {
		// Only the first call constructs the DAO; later calls get the same object back.
		if (instance == null) {
			instance = new ExaminationGroupExaminationDAO();
		}
		return instance;
	}

	public Class getReferenceClass() {
		// The mapped class every get and load passes alongside the key.
		return ca.ralvivio.dossier.hibernate.ExaminationGroupExamination.class;
	}

	/**
	 * Cast the object as a ca.ralvivio.dossier.hibernate.ExaminationGroupExamination
	 */
	public ExaminationGroupExamination cast(Object object) {
		// A plain cast: null comes back as null, and an object of any other class throws
		// ClassCastException.
		return (ExaminationGroupExamination) object;
	}

	public Order getDefaultOrder() {
		// Returns null, so no default sort order is defined, unlike the name-sorted DAOs in this
		// package.
		return null;
	}

	/**
	 * @return ca.ralvivio.dossier.hibernate.ExaminationGroupExamination
	 * @param key
	 */
	public ExaminationGroupExamination get(java.lang.Integer key)
	{
		// If the inherited helper returns null, the cast passes it through unchanged.
		return (ExaminationGroupExamination) get(getReferenceClass(), key);
	}

	/**
	 * @return ca.ralvivio.dossier.hibernate.ExaminationGroupExamination
	 * @param key
	 */
	public ExaminationGroupExamination get(java.lang.Integer key, Session s)
	{
		return (ExaminationGroupExamination) get(getReferenceClass(), key, s);
	}

	/**
	 * Load an object into the session
	 * @return ca.ralvivio.dossier.hibernate.ExaminationGroupExamination
	 * @param key
	 */
	public ExaminationGroupExamination load(java.lang.Integer key)
	{
		return (ExaminationGroupExamination) load(getReferenceClass(), key);
	}

	/**
	 * Load an object into the session
	 * @return ca.ralvivio.dossier.hibernate.ExaminationGroupExamination
	 * @param key
	 */
	public ExaminationGroupExamination load(java.lang.Integer key, Session s)
	{
		return (ExaminationGroupExamination) load(getReferenceClass(), key, s);
	}

	/**
	 * Load an object into the session
	 * @return ca.ralvivio.dossier.hibernate.ExaminationGroupExamination
	 * @param key
	 */
	public ExaminationGroupExamination loadInitialize(java.lang.Integer key, Session s)
	{
		// If load returns an uninitialized proxy, initialize fetches its state through session s,
		// so the caller can read it after s closes.
		ExaminationGroupExamination obj = load(key, s);
		if (!Hibernate.isInitialized(obj))
			Hibernate.initialize(obj);
		return obj;
	}

	public java.lang.Integer save(ca.ralvivio.dossier.hibernate.ExaminationGroupExamination examinationGroupExamination)
	{
		// super reaches the inherited save; without it the call would bind to this overload and
		// recurse. The identifier must be an Integer or the cast throws.
		return (java.lang.Integer) super.save(examinationGroupExamination);
	}

	public java.lang.Integer save(ca.ralvivio.dossier.hibernate.ExaminationGroupExamination examinationGroupExamination, Session s)
	{
		// The (Object) cast selects the inherited save(Object, Session) over this typed overload.
		return (java.lang.Integer) save((Object) examinationGroupExamination, s);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.ExaminationGroupExamination examinationGroupExamination)
	{
		// The cast keeps overload resolution from choosing this method again.
		saveOrUpdate((Object) examinationGroupExamination);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.ExaminationGroupExamination examinationGroupExamination, Session s)
	{
		saveOrUpdate((Object) examinationGroupExamination, s);
	}

	public void update(ca.ralvivio.dossier.hibernate.ExaminationGroupExamination examinationGroupExamination)
	{
		update((Object) examinationGroupExamination);
	}

	public void update(ca.ralvivio.dossier.hibernate.ExaminationGroupExamination examinationGroupExamination, Session s)
	{
		update((Object) examinationGroupExamination, s);
	}

	public void delete(Integer id)
	{
		// Deleting by id takes two steps: load resolves the key to an ExaminationGroupExamination,
		// then the inherited delete removes that object.
		delete((Object) load(id));
	}

	public void delete(Integer id, Session s)
	{
		// Load and delete both go through session s.
		delete((Object) load(id,s), s);
	}

	public void delete(ca.ralvivio.dossier.hibernate.ExaminationGroupExamination examinationGroupExamination)
	{
		delete((Object) examinationGroupExamination);
	}

	public void delete(ca.ralvivio.dossier.hibernate.ExaminationGroupExamination examinationGroupExamination, Session s)
	{
		delete((Object) examinationGroupExamination, s);
	}

	public void refresh(ca.ralvivio.dossier.hibernate.ExaminationGroupExamination examinationGroupExamination, Session s) {
		// Reloads the object's state within session s.
		refresh((Object) examinationGroupExamination, s);
	}
}
