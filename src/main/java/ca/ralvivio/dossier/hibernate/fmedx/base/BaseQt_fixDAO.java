/*
 * Gives Qt_fix a typed access layer. Each operation hands Qt_fix.class, or the entity as Object,
 * to the generic _RootDAO method and casts what comes back. The overloads with a Session run in
 * the given session, and the others use whatever session _RootDAO supplies. A single Qt_fixDAO is
 * created on the first getInstance call and kept in the public static field instance.
 */
package ca.ralvivio.dossier.hibernate.fmedx.base;

import ca.ralvivio.dossier.hibernate.dao._RootDAO;
import ca.ralvivio.dossier.hibernate.fmedx.dao.Qt_fixDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * Typed wrapper over _RootDAO for Qt_fix, keyed by the String pkidc;
 * each method fixes the entity class and casts the result.
 */
public abstract class BaseQt_fixDAO extends _RootDAO
{
	/**
	 * The field starts null and is filled on first access. Because it is public and non-final,
	 * other code can replace it.
	 */
	public static Qt_fixDAO instance;

	/**
	 * Return a singleton helper/DAO
	 * @return Qt_fixDAO
	 */
	public static Qt_fixDAO getInstance(){
		if (instance == null)
			instance = new Qt_fixDAO();

		return instance;
	}

	public Class getReferenceClass ()
	{
		return ca.ralvivio.dossier.hibernate.fmedx.Qt_fix.class;
	}

	/**
	 * This DAO supplies no default ordering, so null is returned.
	 */
	public Order getDefaultOrder ()
	{
		return null;
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Qt_fix cast (Object object)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Qt_fix) object;
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Qt_fix get(java.lang.String key)
	{
		// The cast matches the class passed in, which is Qt_fix.class.
		return (ca.ralvivio.dossier.hibernate.fmedx.Qt_fix) get(getReferenceClass(), key);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Qt_fix get(java.lang.String key, Session s)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Qt_fix) get(getReferenceClass(), key, s);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Qt_fix load(java.lang.String key)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Qt_fix) load(getReferenceClass(), key);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.Qt_fix load(java.lang.String key, Session s)
	{
		return (ca.ralvivio.dossier.hibernate.fmedx.Qt_fix) load(getReferenceClass(), key, s);
	}

	/**
	 * Hibernate.initialize turns a proxy from load into a loaded object within s, so it can be
	 * read once s is gone.
	 */
	public ca.ralvivio.dossier.hibernate.fmedx.Qt_fix loadInitialize(java.lang.String key, Session s)
	{
		ca.ralvivio.dossier.hibernate.fmedx.Qt_fix obj = load(key, s);
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}

	public java.lang.String save(ca.ralvivio.dossier.hibernate.fmedx.Qt_fix qt_fix)
	{
		// The String cast fits the String identifier of this entity.
		return (java.lang.String) super.save(qt_fix);
	}

	public java.lang.String save(ca.ralvivio.dossier.hibernate.fmedx.Qt_fix qt_fix, Session s)
	{
		// Passing the entity as Object selects the generic save of _RootDAO instead of this
		// overload.
		return (java.lang.String) save((Object)qt_fix, s);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.fmedx.Qt_fix qt_fix)
	{
		// The Object cast picks the generic overload; update, delete and refresh follow the same
		// pattern.
		saveOrUpdate((Object)qt_fix);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.fmedx.Qt_fix qt_fix, Session s)
	{
		saveOrUpdate((Object)qt_fix, s);
	}

	public void update(ca.ralvivio.dossier.hibernate.fmedx.Qt_fix qt_fix)
	{
		update((Object)qt_fix);
	}

	public void update(ca.ralvivio.dossier.hibernate.fmedx.Qt_fix qt_fix, Session s)
	{
		update((Object)qt_fix, s);
	}

	public void delete(ca.ralvivio.dossier.hibernate.fmedx.Qt_fix qt_fix)
	{
		delete((Object)qt_fix);
	}

	public void delete(ca.ralvivio.dossier.hibernate.fmedx.Qt_fix qt_fix, Session s)
	{
		delete((Object)qt_fix, s);
	}

	public void refresh(ca.ralvivio.dossier.hibernate.fmedx.Qt_fix qt_fix, Session s)
	{
		refresh((Object)qt_fix, s);
	}

}
