/*
 * Typed data access for GenericReportColumn records over the generic persistence methods of
 * _RootDAO. Each read builds its call from getReferenceClass() and an Integer key, then casts the
 * inherited result to GenericReportColumn. Each write or delete upcasts to Object so Java binds to
 * the inherited untyped overload instead of recursing into the typed one. Delete by id first loads
 * the object and then removes it. Most methods have a twin that runs in a caller-supplied Session,
 * and getInstance shares one helper object.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.dao.GenericReportColumnDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseGenericReportColumnDAO extends ca.ralvivio.dossier.hibernate.dao._RootDAO {

	/**
	 * Cache behind getInstance; as a public static field, reassigning it replaces the helper that
	 * every caller gets afterwards.
	 */
	public static GenericReportColumnDAO instance;

	/**
	 * Return a singleton helper/DAO
	 */
	public static GenericReportColumnDAO getInstance () {
		// The concrete GenericReportColumnDAO subclass is instantiated once, on the first call,
		// because this base class is abstract.
		if (null == instance) instance = new GenericReportColumnDAO();
		return instance;
	}

	public Class getReferenceClass () {
		// Every typed get and load passes this class to the inherited helper, which fixes the
		// entity type for the whole DAO.
		return ca.ralvivio.dossier.hibernate.GenericReportColumn.class;
	}

	public Order getDefaultOrder () {
		return null;
	}

	public ca.ralvivio.dossier.hibernate.GenericReportColumn cast (Object object) {
		return (ca.ralvivio.dossier.hibernate.GenericReportColumn) object;
	}

	public ca.ralvivio.dossier.hibernate.GenericReportColumn get(java.lang.Integer key) {
		// Casts the inherited lookup result; a null result stays null, while an object of another
		// class throws ClassCastException.
		return (ca.ralvivio.dossier.hibernate.GenericReportColumn) get(getReferenceClass(), key);
	}

	public ca.ralvivio.dossier.hibernate.GenericReportColumn get(java.lang.Integer key, Session s) {
		return (ca.ralvivio.dossier.hibernate.GenericReportColumn) get(getReferenceClass(), key, s);
	}

	public ca.ralvivio.dossier.hibernate.GenericReportColumn load(java.lang.Integer key) {
		return (ca.ralvivio.dossier.hibernate.GenericReportColumn) load(getReferenceClass(), key);
	}

	public ca.ralvivio.dossier.hibernate.GenericReportColumn load(java.lang.Integer key, Session s) {
		return (ca.ralvivio.dossier.hibernate.GenericReportColumn) load(getReferenceClass(), key, s);
	}

	public ca.ralvivio.dossier.hibernate.GenericReportColumn loadInitialize(java.lang.Integer key, Session s) {
		ca.ralvivio.dossier.hibernate.GenericReportColumn obj = load(key, s);
		// Forces an unfilled proxy to load now, within session s, so its fields can be read after
		// that session ends.
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}

	public Integer save(ca.ralvivio.dossier.hibernate.GenericReportColumn genericReportColumn) {
		// Calling super.save selects the inherited Object overload; the identifier it returns is
		// cast to Integer.
		return (Integer) super.save(genericReportColumn);
	}

	public Integer save(ca.ralvivio.dossier.hibernate.GenericReportColumn genericReportColumn, Session s) {
		return (Integer) save((Object) genericReportColumn, s);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.GenericReportColumn genericReportColumn) {
		saveOrUpdate((Object) genericReportColumn);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.GenericReportColumn genericReportColumn, Session s) {
		saveOrUpdate((Object) genericReportColumn, s);
	}

	public void update(ca.ralvivio.dossier.hibernate.GenericReportColumn genericReportColumn) {
		update((Object) genericReportColumn);
	}

	public void update(ca.ralvivio.dossier.hibernate.GenericReportColumn genericReportColumn, Session s) {
		update((Object) genericReportColumn, s);
	}

	public void delete(java.lang.Integer id) {
		delete((Object) load(id));
	}

	public void delete(java.lang.Integer id, Session s) {
		// Both the load and the delete use session s, so the lookup and the removal happen in the
		// same session.
		delete((Object) load(id, s), s);
	}

	public void delete(ca.ralvivio.dossier.hibernate.GenericReportColumn genericReportColumn) {
		// The cast to Object is needed; without it this call resolves back to this
		// GenericReportColumn overload and recurses without end.
		delete((Object) genericReportColumn);
	}

	public void delete(ca.ralvivio.dossier.hibernate.GenericReportColumn genericReportColumn, Session s) {
		delete((Object) genericReportColumn, s);
	}

	public void refresh(ca.ralvivio.dossier.hibernate.GenericReportColumn genericReportColumn, Session s) {
		refresh((Object) genericReportColumn, s);
	}

}
