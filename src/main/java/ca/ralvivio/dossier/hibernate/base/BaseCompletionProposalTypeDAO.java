/*
 * Maps CompletionProposalType entities onto the untyped persistence layer of _RootDAO with
 * type-specific signatures. Reads go through getReferenceClass and an Integer key, and the result
 * is cast back. Writes cast the entity to Object so that Java resolves them to the inherited
 * overloads instead of these. It supplies no default ordering. Callers reach it through a lazily
 * created static instance and can pass their own Session to any read or write to share one session
 * across several calls.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.CompletionProposalType;
import ca.ralvivio.dossier.hibernate.dao.CompletionProposalTypeDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseCompletionProposalTypeDAO extends _RootDAO {
	/**
	 * Remains null until getInstance first constructs the DAO, then holds that single object.
	 */
	public static CompletionProposalTypeDAO instance;

	/**
	 * Get a static instance of a DAO for this class type
	 */
	public static CompletionProposalTypeDAO getInstance() {
		if (instance == null)
			instance = new CompletionProposalTypeDAO();
		return instance;
	}

	public Class getReferenceClass() {
		// Base methods use this class to build lookups, so get and load work against this entity
		// type.
		return CompletionProposalType.class;
	}

	public Order getDefaultOrder() {
		// Null default order means no built-in sort for proposal types.
		return null;
	}

	public CompletionProposalType cast(Object object) {
		return (CompletionProposalType) object;
	}

	public CompletionProposalType get(Integer key) {
		return (CompletionProposalType) get(getReferenceClass(), key);
	}

	public CompletionProposalType get(Integer key, Session s) {
		// Runs the lookup in the given session instead of the default path.
		return (CompletionProposalType) get(getReferenceClass(), key, s);
	}

	public CompletionProposalType load(Integer key) {
		return (CompletionProposalType) load(getReferenceClass(), key);
	}

	public CompletionProposalType load(Integer key, Session s) {
		return (CompletionProposalType) load(getReferenceClass(), key, s);
	}

	public CompletionProposalType loadInitialize(Integer key, Session s) {
		CompletionProposalType obj = load(key, s);
		if (!Hibernate.isInitialized(obj)) {
			// Forces any uninitialized proxy to load now, while the caller's session is available.
			Hibernate.initialize(obj);
		}
		return obj;
	}

	public Integer save(CompletionProposalType completionProposalType) {
		// The super call reaches the inherited save(Object) and avoids recursing into this
		// overload.
		return (Integer) super.save(completionProposalType);
	}

	public Integer save(CompletionProposalType completionProposalType, Session s) {
		return (Integer) save((Object) completionProposalType, s);
	}

	public void saveOrUpdate(CompletionProposalType completionProposalType) {
		saveOrUpdate((Object) completionProposalType);
	}

	public void saveOrUpdate(CompletionProposalType completionProposalType,
			Session s) {
		// Without the cast to Object, the call would resolve to this same overload and recurse.
		saveOrUpdate((Object) completionProposalType, s);
	}

	public void update(CompletionProposalType completionProposalType) {
		update((Object) completionProposalType);
	}

	public void update(CompletionProposalType completionProposalType, Session s) {
		update((Object) completionProposalType, s);
	}

	// delete functions by id
	public void delete(Integer id) {
		// The inherited delete needs an object, so the entity is loaded by key before it is
		// removed.
		delete((Object) load(id));
	}

	public void delete(Integer id, Session s) {
		// Both the load and the delete use the supplied session.
		delete((Object) load(id, s), s);
	}

	public void delete(CompletionProposalType completionProposalType) {
		delete((Object) completionProposalType);
	}

	public void delete(CompletionProposalType completionProposalType, Session s) {
		// Removal runs in the caller's session, which must be the one that owns the entity.
		delete((Object) completionProposalType, s);
	}

	public void refresh(CompletionProposalType completionProposalType, Session s) {
		// The Object cast routes the call to the inherited refresh.
		refresh((Object) completionProposalType, s);
	}
}
