/*
 * Keeps the Hibernate state of the login database in static fields of this subclass. Every call to
 * getSessionFactory(), whatever configuration file name it carries, ends at the single
 * sessionFactory set through setSessionFactory. That setter must run before the first lookup, or
 * the lookup throws.
 */
package ca.ralvivio.dossier.hibernate.login.base;

import java.util.Map;

import org.hibernate.Session;
import org.hibernate.SessionFactory;

/**
 * Root of the login DAO tree (users, passwords, preferences, logs). The generic
 * get/load/find/save/update/delete operations are those of the patient record root; only the
 * SessionFactory and the per-thread sessions are the login ones, held here apart so that the two
 * configurations never share them.
 */
@SuppressWarnings("rawtypes")
public abstract class _BaseRootDAO extends ca.ralvivio.dossier.hibernate.base._BaseRootDAO {

	/** The login factory, set by login.dao._RootDAO once the mappings are built. */
	protected static SessionFactory sessionFactory;
	/** The login session of each thread. */
	protected static ThreadLocal<Session> sessions;
	/** Dropped with the factory when login.dao._RootDAO switches databases. */
	protected static Map<String, SessionFactory> sessionFactoryMap;
	protected static ThreadLocal<Map<String, Session>> mappedSessions;

	public _BaseRootDAO() {
	}

	/**
	 * Sets the login SessionFactory.
	 */
	public static void setSessionFactory(SessionFactory sf) {
		// Overwrites the factory for every instance and thread, since the field is static.
		sessionFactory = sf;
	}

	/**
	 * Returns the login SessionFactory; the login tree has no named configurations.
	 */
	public static SessionFactory getSessionFactory(String configFile) {
		// A null factory means setSessionFactory has not run or was given null. Callers get a
		// RuntimeException instead of a null factory.
		if (null == sessionFactory)
			throw new RuntimeException("The session factory has not been initialized (or an error occured during initialization)");
		return sessionFactory;
	}

	@Override
	public SessionFactory getSessionFactory() {
		// The configuration file name is passed along, but the static overload does not read it.
		return getSessionFactory(getConfigurationFileName());
	}
}
