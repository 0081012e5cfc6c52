/*
 * Keeps the process-wide SessionFactory registrations and one open Session per thread, and builds
 * the generic CRUD calls on top of them. Each call without a Session argument fetches the thread's
 * session through getSession, delegates to the overload that takes a Session, then hands the
 * session to closeSession, which leaves a thread-held session open so later calls on the same
 * thread reuse it. Write calls wrap their work in a transaction that is committed or, on a
 * HibernateException, rolled back. setSessionFactory must run before the first getSession, or
 * getSessionFactory throws. Subclasses choose the entity through getReferenceClass and the factory
 * through getConfigurationFileName.
 */
package ca.ralvivio.dossier.hibernate.base;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IHibernateDAO;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IHibernateObject;
import ca.ralvivio.ofys.status.IStatus;

import org.hibernate.Criteria;
import org.hibernate.Hibernate;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

/**
 * Root of the patient record DAO tree. It holds the SessionFactory that _RootDAO builds, the
 * per-thread sessions, and the generic get/load/find/save/update/delete operations that the typed
 * Base DAOs narrow to their entity.
 */
public abstract class _BaseRootDAO<T> implements IHibernateDAO<IHibernateObject> {

	/** Factories registered under a configuration name; the default one is sessionFactory. */
	protected static Map<String, SessionFactory> sessionFactoryMap;
	/** The default factory, set by _RootDAO once the mappings are built. */
	protected static SessionFactory sessionFactory;
	/** The session of each thread for the default factory. */
	protected static ThreadLocal<Session> sessions;
	/** The sessions of each thread for the named factories. */
	protected static ThreadLocal<Map<String, Session>> mappedSessions;

	public _BaseRootDAO() {
	}

	/**
	 * Sets the default SessionFactory.
	 */
	public static void setSessionFactory(SessionFactory sf) {
		setSessionFactory(null, sf);
	}

	/**
	 * Sets the SessionFactory of the given configuration name, the default one for null.
	 */
	protected static void setSessionFactory(String configFileName, SessionFactory sf) {
		// A null name fills the single default field, so sessionFactoryMap never holds a null key;
		// registering the same name twice replaces the earlier factory.
		if (null == configFileName) {
			sessionFactory = sf;
		} else {
			if (null == sessionFactoryMap)
				sessionFactoryMap = new HashMap<String, SessionFactory>();
			sessionFactoryMap.put(configFileName, sf);
		}
	}

	/**
	 * Returns the default SessionFactory.
	 */
	public SessionFactory getSessionFactory() {
		// Goes through getConfigurationFileName, so a subclass that names a configuration gets
		// that factory rather than the default one.
		return getSessionFactory(getConfigurationFileName());
	}

	/**
	 * Returns the SessionFactory of the given configuration name, the default one for null.
	 */
	public static SessionFactory getSessionFactory(String configFile) {
		if (null == configFile) {
			// Fails loudly instead of returning null, so a DAO used before setup stops at its
			// first getSession.
			if (null == sessionFactory)
				throw new RuntimeException("The session factory has not been initialized (or an error occured during initialization)");
			return sessionFactory;
		}
		// A missing map and a missing name both end in the same exception below.
		SessionFactory sf = (null == sessionFactoryMap) ? null : sessionFactoryMap.get(configFile);
		if (null == sf)
			throw new RuntimeException("The session factory for '" + configFile + "' has not been initialized (or an error occured during initialization)");
		return sf;
	}

	/**
	 * The name of the configuration this DAO's sessions come from; null means the default one.
	 */
	public String getConfigurationFileName() {
		return null;
	}

	/**
	 * Returns the session of the current thread, opening one when the thread has none or it was
	 * closed.
	 */
	public Session getSession() throws HibernateException {
		String configFile = getConfigurationFileName();
		// With the default name, the plain ThreadLocal holds one session per thread: two calls on
		// one thread return the same session, while another thread gets its own.
		if (null == configFile) {
			if (null == sessions)
				sessions = new ThreadLocal<Session>();
			Session session = sessions.get();
			// A session that was closed elsewhere is replaced by a fresh one instead of being
			// returned.
			if (null == session || !session.isOpen()) {
				session = getSessionFactory(null).openSession();
				sessions.set(session);
			}
			return session;
		}
		// Named configurations use a per-thread map, so one thread can hold a session for each
		// factory at once.
		if (null == mappedSessions)
			mappedSessions = new ThreadLocal<Map<String, Session>>();
		Map<String, Session> map = mappedSessions.get();
		if (null == map) {
			map = new HashMap<String, Session>();
			mappedSessions.set(map);
		}
		Session session = map.get(configFile);
		if (null == session || !session.isOpen()) {
			session = getSessionFactory(configFile).openSession();
			map.put(configFile, session);
		}
		return session;
	}

	/**
	 * Opens a session that belongs to the caller only: it is not kept for the thread.
	 */
	public Session createNewSession() throws HibernateException {
		// Never stored in a ThreadLocal, so closeSession really closes it.
		return getSessionFactory(getConfigurationFileName()).openSession();
	}

	/**
	 * Closes a session the caller owns (one from createNewSession). The session kept for the
	 * current thread stays open, since every DAO of the thread shares it through getSession.
	 */
	public void closeSession(Session session) {
		if (null == session || !session.isOpen())
			return;
		// A thread-held session is left open: this is why get, save and the others, which pass the
		// result of getSession, never close it.
		if (null != sessions && session == sessions.get())
			return;
		// Same rule for the sessions of named configurations held by this thread.
		if (null != mappedSessions && null != mappedSessions.get() && mappedSessions.get().containsValue(session))
			return;
		session.close();
	}

	/**
	 * The mapped class this DAO stands for.
	 */
	protected abstract Class getReferenceClass();

	/**
	 * The order findAll uses when none is given; null for none.
	 */
	protected Order getDefaultOrder() {
		return null;
	}

	/**
	 * The DAO of an object's mapped class: the singleton of
	 * ca.ralvivio.dossier.hibernate.dao.&lt;class name&gt;DAO, from its static getInstance.
	 */
	public static IHibernateDAO getHibernateDAOInstance(Object obj) {
		// Hibernate.getClass looks through a lazy proxy to the mapped class, so for an instance or
		// proxy of a class X the name becomes ca.ralvivio.dossier.hibernate.dao.XDAO.
		String daoName = "ca.ralvivio.dossier.hibernate.dao." + Hibernate.getClass(obj).getSimpleName() + "DAO"; //$NON-NLS-1$ //$NON-NLS-2$
		try {
			// getInstance is static, hence the null target; a missing class, a missing method or a
			// failed cast all end as the IllegalArgumentException below, with the cause attached.
			return (IHibernateDAO) Class.forName(daoName).getMethod("getInstance").invoke(null); //$NON-NLS-1$
		} catch (Exception e) {
			throw new IllegalArgumentException("No DAO " + daoName + " for " + obj, e); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	// ---------------------------------------------------------------- read

	/**
	 * Returns the persistent instance of the reference class with this key, or null.
	 */
	@SuppressWarnings("unchecked")
	protected T get(Integer key) {
		// The cast to T is unchecked, so a mismatch shows up only where the caller uses the
		// result.
		return (T) get(getReferenceClass(), key);
	}

	/**
	 * Returns the persistent instance of the class with this key, or null if there is none.
	 */
	public Object get(Class refClass, Serializable key) {
		Session s = null;
		try {
			s = getSession();
			return get(refClass, key, s);
		} finally {
			closeSession(s);
		}
	}

	/**
	 * The Session overloads make only the Hibernate call; opening, transactions and closing are
	 * left to the caller, which lets several calls share one transaction.
	 */
	public Object get(Class refClass, Serializable key, Session s) {
		return s.get(refClass, key);
	}

	/**
	 * Returns the persistent instance of the class with this key; it may be a proxy that fails
	 * when first used if no row has the key.
	 */
	public Object load(Class refClass, Serializable key) {
		Session s = null;
		try {
			s = getSession();
			return load(refClass, key, s);
		} finally {
			closeSession(s);
		}
	}

	public Object load(Class refClass, Serializable key, Session s) {
		// Since the thread session stays open, such a proxy can still be initialized later on the
		// same thread.
		return s.load(refClass, key);
	}

	/**
	 * Returns every instance of the reference class, in the default order.
	 */
	public List<T> findAll() {
		Session s = null;
		try {
			s = getSession();
			return findAll(s);
		} finally {
			closeSession(s);
		}
	}

	public List<T> findAll(Session s) {
		// A null default order leaves the rows in whatever order the database returns.
		return findAll(s, getDefaultOrder());
	}

	public List<T> findAll(Order defaultOrder) {
		Session s = null;
		try {
			s = getSession();
			return findAll(s, defaultOrder);
		} finally {
			closeSession(s);
		}
	}

	@SuppressWarnings("unchecked")
	public List<T> findAll(Session s, Order defaultOrder) {
		Criteria crit = s.createCriteria(getReferenceClass());
		// Only one ordering is applied; null means none.
		if (null != defaultOrder)
			crit.addOrder(defaultOrder);
		return crit.list();
	}

	/**
	 * Returns the instances of the reference class whose properties equal the given values (the
	 * two arrays go in pairs), in the default order.
	 */
	@SuppressWarnings("unchecked")
	public List<T> findFiltered(String[] propNames, Object[] filters) {
		Session s = null;
		try {
			s = getSession();
			Criteria crit = s.createCriteria(getReferenceClass());
			// Pairs are read by index up to propNames.length, each adding an equality restriction,
			// all joined by AND: names {"a","b"} with values {1,"x"} give a = 1 and b = 'x'. Empty
			// arrays give every row; extra values are ignored, and fewer values than names throw
			// ArrayIndexOutOfBoundsException.
			for (int i = 0; i < propNames.length; i++)
				crit.add(Restrictions.eq(propNames[i], filters[i]));
			if (null != getDefaultOrder())
				crit.addOrder(getDefaultOrder());
			return crit.list();
		} finally {
			closeSession(s);
		}
	}

	// ---------------------------------------------------------------- write

	/**
	 * Saves a new instance in its own transaction and returns the generated identifier.
	 */
	public Serializable save(Object obj) throws HibernateException {
		Transaction t = null;
		Session s = null;
		try {
			s = getSession();
			// The transaction is begun on the shared thread session, so changes already pending in
			// that session are flushed by this commit too.
			t = s.beginTransaction();
			Serializable rtn = save(obj, s);
			t.commit();
			return rtn;
		} catch (HibernateException e) {
			if (null != t)
				t.rollback();
			throw e;
		} finally {
			closeSession(s);
		}
	}

	public Serializable save(Object obj, Session s) throws HibernateException {
		// Returns the identifier Hibernate assigned to the new instance.
		return s.save(obj);
	}

	/**
	 * Saves a new instance or updates a detached one, in its own transaction.
	 */
	public void saveOrUpdate(Object obj) throws HibernateException {
		Transaction t = null;
		Session s = null;
		try {
			s = getSession();
			t = s.beginTransaction();
			saveOrUpdate(obj, s);
			t.commit();
		} catch (HibernateException e) {
			if (null != t)
				t.rollback();
			throw e;
		} finally {
			closeSession(s);
		}
	}

	public void saveOrUpdate(Object obj, Session s) throws HibernateException {
		s.saveOrUpdate(obj);
	}

	/**
	 * Updates a detached instance, in its own transaction.
	 */
	public void update(Object obj) throws HibernateException {
		Transaction t = null;
		Session s = null;
		try {
			s = getSession();
			t = s.beginTransaction();
			update(obj, s);
			t.commit();
		} catch (HibernateException e) {
			if (null != t)
				t.rollback();
			throw e;
		} finally {
			closeSession(s);
		}
	}

	public void update(Object obj, Session s) throws HibernateException {
		s.update(obj);
	}

	/**
	 * Deletes a persistent or detached instance, in its own transaction.
	 */
	public void delete(Object obj) throws HibernateException {
		Transaction t = null;
		Session s = null;
		try {
			s = getSession();
			t = s.beginTransaction();
			delete(obj, s);
			t.commit();
		} catch (HibernateException e) {
			if (null != t)
				t.rollback();
			throw e;
		} finally {
			closeSession(s);
		}
	}

	public void delete(Object obj, Session s) throws HibernateException {
		s.delete(obj);
	}

	/**
	 * Reads the state of the instance again from the database.
	 */
	public void refresh(Object obj, Session s) throws HibernateException {
		// Unsaved changes on obj are overwritten by the stored state.
		s.refresh(obj);
	}

	// ---------------------------------------------------------------- IHibernateDAO

	/**
	 * A DAO that has no rule of its own for its objects answers null: nothing to report.
	 */
	public IStatus valid(IHibernateObject hibObj) {
		// Subclasses override these to report problems; saveObj and deleteObj below never call
		// them.
		return null;
	}

	public IStatus validQuestion(IHibernateObject hibObj) {
		return null;
	}

	public IStatus validDelete(IHibernateObject hibObj) {
		return null;
	}

	public IStatus validQuestionDelete(IHibernateObject hibObj) {
		return null;
	}

	/**
	 * Saves a new object or updates a stored one, in its own transaction.
	 */
	public boolean saveObj(IHibernateObject hibObj, boolean saveInHistory) throws Exception {
		// Always answers true; a failure comes out as the exception from saveOrUpdate instead.
		saveOrUpdate(hibObj);
		return true;
	}

	/**
	 * Deletes the object, in its own transaction.
	 */
	public boolean deleteObj(IHibernateObject hibObj) throws Exception {
		// Likewise true on success; a failed delete throws.
		delete(hibObj);
		return true;
	}
}
