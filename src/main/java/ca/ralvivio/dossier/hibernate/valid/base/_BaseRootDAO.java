/*
 * Keeps the validdata SessionFactory in a static field of its own and exposes it to the inherited
 * root operations. setSessionFactory must run before any call to getSessionFactory, otherwise a
 * RuntimeException is thrown.
 */
package ca.ralvivio.dossier.hibernate.valid.base;

import org.hibernate.Session;
import org.hibernate.SessionFactory;

/**
 * Root of the validdata DAO tree. The generic get/load/find/save/update/delete operations are
 * those of the patient record root; only the SessionFactory and the per-thread sessions are the
 * validdata ones, held here apart so that the two databases never share them.
 */
public abstract class _BaseRootDAO extends ca.ralvivio.dossier.hibernate.base._BaseRootDAO {

	/** The validdata factory, set by valid.dao._RootDAO once the mappings are built. */
	protected static SessionFactory sessionFactory;
	/** The validdata session of each thread. */
	protected static ThreadLocal<Session> sessions;

	public _BaseRootDAO() {
	}

	/**
	 * Sets the validdata SessionFactory.
	 */
	public static void setSessionFactory(SessionFactory sf) {
		sessionFactory = sf;
	}

	/**
	 * Returns the validdata SessionFactory; validdata has no named configurations.
	 */
	public static SessionFactory getSessionFactory(String configFile) {
		// A null factory means setSessionFactory was never called, so the method fails here rather
		// than return null. The configFile argument plays no part in the result.
		if (null == sessionFactory)
			throw new RuntimeException("The session factory has not been initialized (or an error occured during initialization)");
		return sessionFactory;
	}

	/**
	 * Inherited code that calls getSessionFactory() on a validdata DAO reaches this override
	 * through dynamic dispatch and so gets the validdata factory.
	 */
	@Override
	public SessionFactory getSessionFactory() {
		return getSessionFactory(getConfigurationFileName());
	}
}
