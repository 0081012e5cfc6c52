/*
 * Wraps the generic _RootDAO operations for TableMessage rows identified by String keys, so
 * callers get TableMessage and String results instead of Object. Lookups pass getReferenceClass as
 * the entity type, writes upcast the entity so the inherited Object overloads run, and a shared
 * TableMessageDAO comes from getInstance.
 */
package ca.ralvivio.dossier.hibernate.fmedx.base;

import ca.ralvivio.dossier.hibernate.dao._RootDAO;
import ca.ralvivio.dossier.hibernate.fmedx.TableMessage;
import ca.ralvivio.dossier.hibernate.fmedx.dao.TableMessageDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseTableMessageDAO extends _RootDAO
{
	public static TableMessageDAO instance;

	/**
	 * Return a singleton helper/DAO
	 * @return TableMessageDAO
	 */
	public static TableMessageDAO getInstance(){
		// The DAO is built only on the first call; later calls return that same object, or
		// whatever was assigned to the public field.
		if (instance == null)
			instance = new TableMessageDAO();

		return instance;
	}

	public Class getReferenceClass ()
	{
		return ca.ralvivio.dossier.hibernate.fmedx.TableMessage.class;
	}

	public Order getDefaultOrder ()
	{
		return null;
	}

	/**
	 * Only a cast: null comes back as null, and an object of a different type raises
	 * ClassCastException.
	 */
	public TableMessage cast (Object object)
	{
		return (TableMessage) object;
	}

	public ca.ralvivio.dossier.hibernate.fmedx.TableMessage get(java.lang.String key)
	{
		return (TableMessage) get(getReferenceClass(), key);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.TableMessage get(java.lang.String key, Session s)
	{
		return (TableMessage) get(getReferenceClass(), key, s);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.TableMessage load(java.lang.String key)
	{
		return (TableMessage) load(getReferenceClass(), key);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.TableMessage load(java.lang.String key, Session s)
	{
		return (TableMessage) load(getReferenceClass(), key, s);
	}

	public ca.ralvivio.dossier.hibernate.fmedx.TableMessage loadInitialize(java.lang.String key, Session s)
	{
		TableMessage obj = load(key, s);
		// The isInitialized check skips a redundant initialize when the object is already loaded;
		// otherwise the proxy is filled from session s.
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}

	public java.lang.String save(ca.ralvivio.dossier.hibernate.fmedx.TableMessage tableMessage)
	{
		// The returned identifier is cast to String, the same key type that get and load accept.
		return (java.lang.String) super.save(tableMessage);
	}

	public java.lang.String save(ca.ralvivio.dossier.hibernate.fmedx.TableMessage tableMessage, Session s)
	{
		return (java.lang.String) save((Object)tableMessage, s);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.fmedx.TableMessage tableMessage)
	{
		saveOrUpdate((Object)tableMessage);
	}

	public void saveOrUpdate(ca.ralvivio.dossier.hibernate.fmedx.TableMessage tableMessage, Session s)
	{
		saveOrUpdate((Object)tableMessage, s);
	}

	public void update(ca.ralvivio.dossier.hibernate.fmedx.TableMessage tableMessage)
	{
		update((Object)tableMessage);
	}

	public void update(ca.ralvivio.dossier.hibernate.fmedx.TableMessage tableMessage, Session s)
	{
		update((Object)tableMessage, s);
	}

	public void delete(ca.ralvivio.dossier.hibernate.fmedx.TableMessage tableMessage)
	{
		delete((Object)tableMessage);
	}

	public void delete(ca.ralvivio.dossier.hibernate.fmedx.TableMessage tableMessage, Session s)
	{
		// As with the other write overloads, the Object cast routes to the inherited delete
		// instead of recursing into this one.
		delete((Object)tableMessage, s);
	}

	public void refresh(ca.ralvivio.dossier.hibernate.fmedx.TableMessage tableMessage, Session s)
	{
		refresh((Object)tableMessage, s);
	}

}
