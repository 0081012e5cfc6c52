package ca.ralvivio.dossier.hibernate.login.base;

import ca.ralvivio.dossier.hibernate.login.dao.UserDAO;
import ca.ralvivio.dossier.hibernate.login.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * These are typed wrappers over the generic _RootDAO calls for User. Each wrapper casts the
 * generic result or argument.
 */
public abstract class BaseUserDAO extends _RootDAO {
	public static UserDAO instance;

	/**
	 * Return a singleton of the DAO
	 */
	public static UserDAO getInstance() {
		// The DAO is created on the first call and the same one is returned after that.
		if (null == instance) {
			instance = new UserDAO();
		}
		return instance;
	}

	/**
	 * @see ca.ralvivio.dossier.hibernate.login.dao._RootDAO#getReferenceClass()
	 */
	@Override
	public Class getReferenceClass() {
		return ca.ralvivio.dossier.hibernate.login.User.class;
	}

	@Override
	public Order getDefaultOrder() {
		// The default order is ascending on the mapped property "name".
		return Order.asc("name");
	}

	/**
	 * Cast the object as a {@link ca.ralvivio.dossier.hibernate.login.User}
	 */
	public ca.ralvivio.dossier.hibernate.login.User cast(Object object) {
		// This throws ClassCastException when the object is not a User.
		return (ca.ralvivio.dossier.hibernate.login.User) object;
	}

	/**
	 * Return a persistent instance of the {@link ca.ralvivio.dossier.hibernate.login.User} class.
	 * @param key a Primary key of the current class
	 */
	public ca.ralvivio.dossier.hibernate.login.User get(java.lang.Integer key) {
		return (ca.ralvivio.dossier.hibernate.login.User) get(getReferenceClass(), key);
	}

	/**
	 * Return a persistent instance of the {@link ca.ralvivio.dossier.hibernate.login.User} class, using the current session
	 * @param key a Primary key of the current class
	 */
	public ca.ralvivio.dossier.hibernate.login.User get(java.lang.Integer key, Session s) {
		return (ca.ralvivio.dossier.hibernate.login.User) get(getReferenceClass(), key, s);
	}

	/**
	 * <p><i>Note: This method returns a vaild object, but the data in the field is not accessible.</i> </p> 
	 * <p>
	 * Attempt to load (using lazy loading) a persistent instance of the {@link ca.ralvivio.dossier.hibernate.login.User} class.
	 * </p>
	 * @param key a Primary key of the current class
	 */
	public ca.ralvivio.dossier.hibernate.login.User load(java.lang.Integer key) {
		return (ca.ralvivio.dossier.hibernate.login.User) load(getReferenceClass(), key);
	}

	/**
	 * <p><i>Note: This method returns a vaild object, but the data in the field is not accessible.</i> </p> 
	 * <p>
	 * Load an instance of {@link ca.ralvivio.dossier.hibernate.login.User} using the current session
	 * </p>
	 * @param key a Primary key of the current class
	 */
	public ca.ralvivio.dossier.hibernate.login.User load(java.lang.Integer key, Session s) {
		return (ca.ralvivio.dossier.hibernate.login.User) load(getReferenceClass(), key, s);
	}

	/**
	 * Load an instance of {@link ca.ralvivio.dossier.hibernate.login.User} using the current session, and initialize it
	 * @param key a Primary key of the current class
	 */
	public ca.ralvivio.dossier.hibernate.login.User loadInitialize(java.lang.Integer key, Session s) {
		ca.ralvivio.dossier.hibernate.login.User obj = load(key, s);
		if (!Hibernate.isInitialized(obj)) {
			// Forces the lazy proxy's fields to be fetched while session s is still open, so they
			// can be read after it closes. If no row has the key, Hibernate throws here.
			Hibernate.initialize(obj);
		}
		return obj;
	}

	/**
	 * Save the current object into a database this persist the object
	 */
	public java.lang.Integer save(ca.ralvivio.dossier.hibernate.login.User user) {
		// The cast holds only while the mapped key is an Integer, which matches get(Integer) and
		// load(Integer).
		return (java.lang.Integer) super.save(user);
	}

	/**
	 * Save the current object into the database using a particular session this persist the object
	 */
	public java.lang.Integer save(ca.ralvivio.dossier.hibernate.login.User user, org.hibernate.Session s) {
		// The (Object) cast selects the generic overload. Without it this call would recurse into
		// this method.
		return (java.lang.Integer) save((Object) user, s);
	}

	/**
	 * Save or update the current object into a database this persist the object
	 */
	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.login.User user) {
		saveOrUpdate((Object) user);
	}

	/**
	 * Save or update the current object into the database using a particular session this persist the object
	 */
	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.login.User user, org.hibernate.Session s) {
		saveOrUpdate((Object) user, s);
	}

	/**
	 * Update the current object into a database this persist the object
	 */
	public void update(ca.ralvivio.dossier.hibernate.login.User user) {
		update((Object) user);
	}

	/**
	 * Update the current object into the database using a particular session this persist the object
	 */
	public void update(ca.ralvivio.dossier.hibernate.login.User user, org.hibernate.Session s) {
		update((Object) user, s);
	}

	/**
	 * Delete the instance by the specified ID into the database this persist the object
	 */
	public void delete(java.lang.Integer id) {
		// This goes through load(id), so delete receives a lazy reference rather than an object
		// fetched beforehand.
		delete((Object)load(id));
	}

	public void delete(java.lang.Integer id, org.hibernate.Session session) {
		// The reference is loaded in the same session that performs the delete.
		delete((Object) load(id, session), session);
	}

	/**
	 * Delete the current object into the database this persist the object
	 */
	public void delete(ca.ralvivio.dossier.hibernate.login.User user) {
		delete((Object)user);
	}

	/**
	 * Delete the current object into the database using a particular session this persist the object
	 */
	public void delete(ca.ralvivio.dossier.hibernate.login.User user, org.hibernate.Session s) {
		delete((Object) user, s);
	}

	/**
	 * Refresh the current object into the database using a particular session
	 */
	public void refresh(ca.ralvivio.dossier.hibernate.login.User user, org.hibernate.Session s) {
		refresh((Object) user, s);
	}
}
