/*
 * Lets callers fetch, save, update, delete and refresh CompletionProposal entities with typed
 * signatures over the generic _RootDAO operations. Lookups send getReferenceClass and the Integer
 * key to the inherited get or load and cast what comes back. Mutations cast the proposal to Object
 * so that the inherited implementation runs. A static instance, created lazily, is the shared
 * access point, and it supplies no default ordering. Each call also has a form that runs in the
 * caller's Session.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.CompletionProposal;
import ca.ralvivio.dossier.hibernate.dao.CompletionProposalDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseCompletionProposalDAO extends _RootDAO {
	/**
	 * Shared DAO object that getInstance creates on first request.
	 */
	public static CompletionProposalDAO instance;

	/**
	 * Get a static instance of a DAO for this class type
	 */
	public static CompletionProposalDAO getInstance() {
		if (instance == null)
			instance = new CompletionProposalDAO();
		return instance;
	}

	public Class getReferenceClass() {
		return CompletionProposal.class;
	}

	public Order getDefaultOrder() {
		// No default sort is supplied for proposals.
		return null;
	}

	public CompletionProposal cast(Object object) {
		return (CompletionProposal) object;
	}

	public CompletionProposal get(Integer key) {
		return (CompletionProposal) get(getReferenceClass(), key);
	}

	public CompletionProposal get(Integer key, Session s) {
		// The session variant lets a lookup take part in work the caller already has open.
		return (CompletionProposal) get(getReferenceClass(), key, s);
	}

	public CompletionProposal load(Integer key) {
		return (CompletionProposal) load(getReferenceClass(), key);
	}

	public CompletionProposal load(Integer key, Session s) {
		return (CompletionProposal) load(getReferenceClass(), key, s);
	}

	public CompletionProposal loadInitialize(Integer key, Session s) {
		CompletionProposal obj = load(key, s);
		if (!Hibernate.isInitialized(obj)) {
			// Makes sure a proxy returned by load holds real data before it is handed back.
			Hibernate.initialize(obj);
		}
		return obj;
	}

	public Integer save(CompletionProposal completionProposal) {
		return (Integer) super.save(completionProposal);
	}

	public Integer save(CompletionProposal completionProposal, Session s) {
		// The Object cast binds to the inherited save(Object, Session), which returns the
		// generated key, cast here to Integer.
		return (Integer) save((Object) completionProposal, s);
	}

	public void saveOrUpdate(CompletionProposal completionProposal) {
		saveOrUpdate((Object) completionProposal);
	}

	public void saveOrUpdate(CompletionProposal completionProposal, Session s) {
		// The Object cast picks the inherited method; without it, this overload would call itself.
		saveOrUpdate((Object) completionProposal, s);
	}

	public void update(CompletionProposal completionProposal) {
		update((Object) completionProposal);
	}

	public void update(CompletionProposal completionProposal, Session s) {
		update((Object) completionProposal, s);
	}

	// delete functions by id
	public void delete(Integer id) {
		// Needs the entity rather than its key, so the proposal is loaded first.
		delete((Object) load(id));
	}

	public void delete(Integer id, Session s) {
		// One session serves both the load and the delete.
		delete((Object) load(id, s), s);
	}

	public void delete(CompletionProposal completionProposal) {
		delete((Object) completionProposal);
	}

	public void delete(CompletionProposal completionProposal, Session s) {
		delete((Object) completionProposal, s);
	}

	public void refresh(CompletionProposal completionProposal, Session s) {
		// The Object cast routes the call to the inherited refresh.
		refresh((Object) completionProposal, s);
	}
}
