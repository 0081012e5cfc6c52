/*
 * Gives typed access to TransactionLog records. Each method casts or widens its argument and
 * passes it to the matching Object-based operation inherited from _RootDAO. getReferenceClass
 * fixes the entity class used for lookups. The overloads without a Session leave the session to
 * the inherited methods, while those taking one run on that session. A single shared
 * TransactionLogDAO is created on first request.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.TransactionLog;

import org.hibernate.Hibernate;
import org.hibernate.Session;

public abstract class BaseTransactionLogDAO<T extends TransactionLog> extends ca.ralvivio.dossier.hibernate.dao._RootDAO<ca.ralvivio.dossier.hibernate.TransactionLog> {
    // Constructors

	/**
	 *  Constructor for BaseTransactionLogDAO.
	 */
	public BaseTransactionLogDAO () {}
	
	// Instance retrieval
	
	public static ca.ralvivio.dossier.hibernate.dao.TransactionLogDAO instance;
	
	public static ca.ralvivio.dossier.hibernate.dao.TransactionLogDAO getInstance() {
		// The shared instance is built on the first call and reused by later calls.
		if (null == instance) instance = new ca.ralvivio.dossier.hibernate.dao.TransactionLogDAO();
		return instance;
	}
	
	// Functions
	
	public Class getReferenceClass() {
		return ca.ralvivio.dossier.hibernate.TransactionLog.class;
	}
	
	public ca.ralvivio.dossier.hibernate.TransactionLog cast(Object object) {
		return (ca.ralvivio.dossier.hibernate.TransactionLog) object;
	}
	
	public ca.ralvivio.dossier.hibernate.TransactionLog get(Integer key) {
		// The cast depends on getReferenceClass naming TransactionLog, so the inherited lookup
		// yields that type.
		return (ca.ralvivio.dossier.hibernate.TransactionLog) get(getReferenceClass(), key);
	}
	
	public ca.ralvivio.dossier.hibernate.TransactionLog get(Integer key, Session s) {
		return (ca.ralvivio.dossier.hibernate.TransactionLog) get(getReferenceClass(), key, s);
	}
	
	public ca.ralvivio.dossier.hibernate.TransactionLog load(Integer key) {
		return (ca.ralvivio.dossier.hibernate.TransactionLog) load(getReferenceClass(), key);
	}

	
	public ca.ralvivio.dossier.hibernate.TransactionLog load(Integer key, Session s) {
		return (ca.ralvivio.dossier.hibernate.TransactionLog) load(getReferenceClass(), key, s);
	}
	
	public ca.ralvivio.dossier.hibernate.TransactionLog loadInitialize(Integer key, Session s) {
		ca.ralvivio.dossier.hibernate.TransactionLog obj = load(key, s);
		// If load returned an uninitialized proxy, Hibernate.initialize fetches its state through
		// session s, so its fields can be read later without that session.
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}


	


	public Integer save(ca.ralvivio.dossier.hibernate.TransactionLog transactionLog) {
		// The cast assumes the generated identifier is an Integer, in line with the entity's
		// Integer id.
		return (Integer) super.save(transactionLog);
	}
	
	public Integer save(ca.ralvivio.dossier.hibernate.TransactionLog transactionLog, Session s) {
		// Widening to Object selects the inherited generic overload instead of calling this method
		// again. The same applies to the saveOrUpdate, update, delete and refresh wrappers below.
		return (Integer) save((Object) transactionLog, s);
	}
	

	
	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.TransactionLog transactionLog) {
		saveOrUpdate((Object) transactionLog);
	}
	
	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.TransactionLog transactionLog, Session s) {
		saveOrUpdate((Object) transactionLog, s);
	}
	

	
	public void update(ca.ralvivio.dossier.hibernate.TransactionLog transactionLog) {
		update((Object) transactionLog);
	}
	
	public void update(ca.ralvivio.dossier.hibernate.TransactionLog transactionLog, Session s) {
		update((Object) transactionLog, s);
	}

	public void delete(Integer id) {
		// Deleting by key first obtains the entity through load(id) and then passes that result to
		// the generic delete.
		delete((Object) load(id));
	}

	public void delete(Integer id, Session s) {
		// Both the load and the delete run on the same session s.
		delete((Object) load(id, s), s);
	}

	public void delete(ca.ralvivio.dossier.hibernate.TransactionLog transactionLog) {
		delete((Object) transactionLog);
	}

	public void delete(ca.ralvivio.dossier.hibernate.TransactionLog transactionLog, Session s) {
		delete((Object) transactionLog, s);
	}
	
	/**
	 * Refresh is offered only with an explicit session.
	 */
	public void refresh(ca.ralvivio.dossier.hibernate.TransactionLog transactionLog, Session s) {
		refresh((Object) transactionLog, s);
	}
	
}
