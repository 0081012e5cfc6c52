package ca.ralvivio.dossier.hibernate.login.base;

import ca.ralvivio.dossier.hibernate.login.dao.UserPreferencesDAO;
import ca.ralvivio.dossier.hibernate.login.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * These are typed wrappers over the generic _RootDAO calls for UserPreferences. The casts assume
 * the mapped class is UserPreferences.
 */
public abstract class BaseUserPreferencesDAO extends _RootDAO {
	public static UserPreferencesDAO instance;

	/**
	 * Return a singleton of the DAO
	 */
	public static UserPreferencesDAO getInstance() {
		// The DAO is built on the first call, and every later call returns that same one.
		if (null == instance) {
			instance = new UserPreferencesDAO();
		}
		return instance;
	}

	/**
	 * @see ca.ralvivio.dossier.hibernate.login.dao._RootDAO#getReferenceClass()
	 */
	@Override
	public Class getReferenceClass() {
		return ca.ralvivio.dossier.hibernate.login.UserPreferences.class;
	}

	@Override
	public Order getDefaultOrder() {
		// A null here means this DAO supplies no default sort order.
		return null;
	}

	/**
	 * Cast the object as a {@link ca.ralvivio.dossier.hibernate.login.UserPreferences}
	 */
	public ca.ralvivio.dossier.hibernate.login.UserPreferences cast(Object object) {
		// Any object that is not a UserPreferences makes this throw ClassCastException.
		return (ca.ralvivio.dossier.hibernate.login.UserPreferences) object;
	}

	/**
	 * Return a persistent instance of the {@link ca.ralvivio.dossier.hibernate.login.UserPreferences} class.
	 * @param key a Primary key of the current class
	 */
	public ca.ralvivio.dossier.hibernate.login.UserPreferences get(java.lang.Integer key) {
		return (ca.ralvivio.dossier.hibernate.login.UserPreferences) get(getReferenceClass(), key);
	}

	/**
	 * Return a persistent instance of the {@link ca.ralvivio.dossier.hibernate.login.UserPreferences} class, using the current session
	 * @param key a Primary key of the current class
	 */
	public ca.ralvivio.dossier.hibernate.login.UserPreferences get(java.lang.Integer key, Session s) {
		return (ca.ralvivio.dossier.hibernate.login.UserPreferences) get(getReferenceClass(), key, s);
	}

	/**
	 * <p><i>Note: This method returns a vaild object, but the data in the field is not accessible.</i> </p> 
	 * <p>
	 * Attempt to load (using lazy loading) a persistent instance of the {@link ca.ralvivio.dossier.hibernate.login.UserPreferences} class.
	 * </p>
	 * @param key a Primary key of the current class
	 */
	public ca.ralvivio.dossier.hibernate.login.UserPreferences load(java.lang.Integer key) {
		return (ca.ralvivio.dossier.hibernate.login.UserPreferences) load(getReferenceClass(), key);
	}

	/**
	 * <p><i>Note: This method returns a vaild object, but the data in the field is not accessible.</i> </p> 
	 * <p>
	 * Load an instance of {@link ca.ralvivio.dossier.hibernate.login.UserPreferences} using the current session
	 * </p>
	 * @param key a Primary key of the current class
	 */
	public ca.ralvivio.dossier.hibernate.login.UserPreferences load(java.lang.Integer key, Session s) {
		return (ca.ralvivio.dossier.hibernate.login.UserPreferences) load(getReferenceClass(), key, s);
	}

	/**
	 * Load an instance of {@link ca.ralvivio.dossier.hibernate.login.UserPreferences} using the current session, and initialize it
	 * @param key a Primary key of the current class
	 */
	public ca.ralvivio.dossier.hibernate.login.UserPreferences loadInitialize(java.lang.Integer key, Session s) {
		ca.ralvivio.dossier.hibernate.login.UserPreferences obj = load(key, s);
		if (!Hibernate.isInitialized(obj)) {
			// The proxy is filled while s is open, so its fields stay readable after the session
			// closes. A missing row makes Hibernate throw at this point.
			Hibernate.initialize(obj);
		}
		return obj;
	}

	/**
	 * Save the current object into a database this persist the object
	 */
	public java.lang.Integer save(ca.ralvivio.dossier.hibernate.login.UserPreferences userPreferences) {
		// The Integer cast depends on the mapped identifier being an Integer, like the key type of
		// get and load.
		return (java.lang.Integer) super.save(userPreferences);
	}

	/**
	 * Save the current object into the database using a particular session this persist the object
	 */
	public java.lang.Integer save(ca.ralvivio.dossier.hibernate.login.UserPreferences userPreferences, org.hibernate.Session s) {
		// The (Object) cast routes the call to the generic _RootDAO save instead of back into this
		// method.
		return (java.lang.Integer) save((Object) userPreferences, s);
	}

	/**
	 * Save or update the current object into a database this persist the object
	 */
	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.login.UserPreferences userPreferences) {
		// Casting to Object picks the generic saveOrUpdate. The typed overload would otherwise
		// call itself.
		saveOrUpdate((Object) userPreferences);
	}

	/**
	 * Save or update the current object into the database using a particular session this persist the object
	 */
	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.login.UserPreferences userPreferences, org.hibernate.Session s) {
		saveOrUpdate((Object) userPreferences, s);
	}

	/**
	 * Update the current object into a database this persist the object
	 */
	public void update(ca.ralvivio.dossier.hibernate.login.UserPreferences userPreferences) {
		update((Object) userPreferences);
	}

	/**
	 * Update the current object into the database using a particular session this persist the object
	 */
	public void update(ca.ralvivio.dossier.hibernate.login.UserPreferences userPreferences, org.hibernate.Session s) {
		update((Object) userPreferences, s);
	}

	/**
	 * Delete the instance by the specified ID into the database this persist the object
	 */
	public void delete(java.lang.Integer id) {
		// The object deleted is the lazy reference from load(id), not a copy fetched first.
		delete((Object)load(id));
	}

	public void delete(java.lang.Integer id, org.hibernate.Session session) {
		// Loading and deleting share the caller's session.
		delete((Object) load(id, session), session);
	}

	/**
	 * Delete the current object into the database this persist the object
	 */
	public void delete(ca.ralvivio.dossier.hibernate.login.UserPreferences userPreferences) {
		delete((Object)userPreferences);
	}

	/**
	 * Delete the current object into the database using a particular session this persist the object
	 */
	public void delete(ca.ralvivio.dossier.hibernate.login.UserPreferences userPreferences, org.hibernate.Session s) {
		delete((Object) userPreferences, s);
	}

	/**
	 * Refresh the current object into the database using a particular session
	 */
	public void refresh(ca.ralvivio.dossier.hibernate.login.UserPreferences userPreferences, org.hibernate.Session s) {
		// The (Object) cast picks the generic refresh, which reloads the object's state within
		// session s.
		refresh((Object) userPreferences, s);
	}
}
