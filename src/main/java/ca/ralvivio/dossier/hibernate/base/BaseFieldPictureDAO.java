/*
 * Typed data access for FieldPicture records on top of _RootDAO's generic persistence helpers.
 * Read methods fix the entity class through getReferenceClass() and cast what the inherited get or
 * load returns. Write methods upcast to Object so the untyped inherited overload handles them.
 * Most operations come in a pair, with and without an explicit Session, and the session-taking
 * loadInitialize also forces lazy state to load. One shared helper is reached through getInstance.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.dao.FieldPictureDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseFieldPictureDAO extends ca.ralvivio.dossier.hibernate.dao._RootDAO {

	public static FieldPictureDAO instance;

	/**
	 * Return a singleton helper/DAO
	 */
	public static FieldPictureDAO getInstance () {
		// Lazily creates the concrete FieldPictureDAO on first use; every later call returns that
		// same object until the public field is reassigned.
		if (null == instance) instance = new FieldPictureDAO();
		return instance;
	}

	public Class getReferenceClass () {
		return ca.ralvivio.dossier.hibernate.FieldPicture.class;
	}

	public Order getDefaultOrder () {
		return null;
	}

	public ca.ralvivio.dossier.hibernate.FieldPicture cast (Object object) {
		// Returns null for a null argument and throws ClassCastException for any object that is
		// not a FieldPicture.
		return (ca.ralvivio.dossier.hibernate.FieldPicture) object;
	}

	public ca.ralvivio.dossier.hibernate.FieldPicture get(Integer key) {
		return (ca.ralvivio.dossier.hibernate.FieldPicture) get(getReferenceClass(), key);
	}

	public ca.ralvivio.dossier.hibernate.FieldPicture get(Integer key, Session s) {
		return (ca.ralvivio.dossier.hibernate.FieldPicture) get(getReferenceClass(), key, s);
	}

	public ca.ralvivio.dossier.hibernate.FieldPicture load(Integer key) {
		return (ca.ralvivio.dossier.hibernate.FieldPicture) load(getReferenceClass(), key);
	}

	public ca.ralvivio.dossier.hibernate.FieldPicture load(Integer key, Session s) {
		return (ca.ralvivio.dossier.hibernate.FieldPicture) load(getReferenceClass(), key, s);
	}

	public ca.ralvivio.dossier.hibernate.FieldPicture loadInitialize(Integer key, Session s) {
		ca.ralvivio.dossier.hibernate.FieldPicture obj = load(key, s);
		// Hibernate.initialize fetches the row behind an unfilled proxy immediately, so reading
		// its fields later does not need a lazy fetch in a session that may already be closed.
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}

	public Integer save(ca.ralvivio.dossier.hibernate.FieldPicture fieldPicture) {
		return (Integer) super.save(fieldPicture);
	}

	public Integer save(ca.ralvivio.dossier.hibernate.FieldPicture fieldPicture, Session s) {
		return (Integer) save((Object) fieldPicture, s);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.FieldPicture fieldPicture) {
		saveOrUpdate((Object) fieldPicture);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.FieldPicture fieldPicture, Session s) {
		saveOrUpdate((Object) fieldPicture, s);
	}

	public void update(ca.ralvivio.dossier.hibernate.FieldPicture fieldPicture) {
		update((Object) fieldPicture);
	}

	public void update(ca.ralvivio.dossier.hibernate.FieldPicture fieldPicture, Session s) {
		update((Object) fieldPicture, s);
	}

	public void delete(Integer id) {
		// The inherited delete works on an object, so the row is first obtained through load(id)
		// and that result is passed on. The Object cast selects the inherited overload rather than
		// this Integer one.
		delete((Object) load(id));
	}

	public void delete(Integer id, Session s) {
		delete((Object) load(id, s), s);
	}

	public void delete(ca.ralvivio.dossier.hibernate.FieldPicture fieldPicture) {
		delete((Object) fieldPicture);
	}

	public void delete(ca.ralvivio.dossier.hibernate.FieldPicture fieldPicture, Session s) {
		delete((Object) fieldPicture, s);
	}

	public void refresh(ca.ralvivio.dossier.hibernate.FieldPicture fieldPicture, Session s) {
		refresh((Object) fieldPicture, s);
	}

}
