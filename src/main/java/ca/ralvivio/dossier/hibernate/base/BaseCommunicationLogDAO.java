/*
 * Provides typed persistence for CommunicationLog entities by delegating every call to the
 * inherited _RootDAO methods. Reads pass getReferenceClass and an Integer key and cast the result
 * back. Writes cast the log to Object so that overload resolution reaches the inherited
 * implementations instead of these methods. It returns no default order. For every read and write
 * there is a variant that takes a Session, for callers that manage their own session.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.CommunicationLog;
import ca.ralvivio.dossier.hibernate.dao.CommunicationLogDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseCommunicationLogDAO extends _RootDAO {
	/**
	 * Static holder for the shared DAO, filled the first time getInstance runs.
	 */
	public static CommunicationLogDAO instance;

	/**
	 * Get a static instance of a DAO for this class type
	 */
	public static CommunicationLogDAO getInstance() {
		if (instance == null)
			instance = new CommunicationLogDAO();
		return instance;
	}

	public Class getReferenceClass() {
		return CommunicationLog.class;
	}

	public Order getDefaultOrder() {
		// Null means no default sort order for communication logs.
		return null;
	}

	public CommunicationLog cast(Object object) {
		// A plain cast, which throws ClassCastException if the object is not a CommunicationLog.
		return (CommunicationLog) object;
	}

	public CommunicationLog get(Integer key) {
		return (CommunicationLog) get(getReferenceClass(), key);
	}

	public CommunicationLog get(Integer key, Session s) {
		// Uses the caller's session instead of the default path.
		return (CommunicationLog) get(getReferenceClass(), key, s);
	}

	public CommunicationLog load(Integer key) {
		return (CommunicationLog) load(getReferenceClass(), key);
	}

	public CommunicationLog load(Integer key, Session s) {
		return (CommunicationLog) load(getReferenceClass(), key, s);
	}

	public CommunicationLog loadInitialize(Integer key, Session s) {
		CommunicationLog obj = load(key, s);
		if (!Hibernate.isInitialized(obj)) {
			// Loading may yield an uninitialized proxy; this fetches it immediately inside the
			// given session.
			Hibernate.initialize(obj);
		}
		return obj;
	}

	public Integer save(CommunicationLog communicationLog) {
		// The super call is needed because save(communicationLog) without it would pick this
		// overload again.
		return (Integer) super.save(communicationLog);
	}

	public Integer save(CommunicationLog communicationLog, Session s) {
		return (Integer) save((Object) communicationLog, s);
	}

	public void saveOrUpdate(CommunicationLog communicationLog) {
		// The Object cast sends the call to the inherited saveOrUpdate; without it, this method
		// would call itself endlessly.
		saveOrUpdate((Object) communicationLog);
	}

	public void saveOrUpdate(CommunicationLog communicationLog, Session s) {
		saveOrUpdate((Object) communicationLog, s);
	}

	public void update(CommunicationLog communicationLog) {
		update((Object) communicationLog);
	}

	public void update(CommunicationLog communicationLog, Session s) {
		update((Object) communicationLog, s);
	}

	// delete functions by id
	public void delete(Integer id) {
		// Loads the log by key, then deletes the loaded object.
		delete((Object) load(id));
	}

	public void delete(Integer id, Session s) {
		// Performs the load and the delete in one session.
		delete((Object) load(id, s), s);
	}

	public void delete(CommunicationLog communicationLog) {
		delete((Object) communicationLog);
	}

	public void delete(CommunicationLog communicationLog, Session s) {
		delete((Object) communicationLog, s);
	}

	public void refresh(CommunicationLog communicationLog, Session s) {
		refresh((Object) communicationLog, s);
	}
}
