/*
 * Typed data access for Codemaxlst entities with Integer keys. Each method casts its argument to
 * Object, or its result to Codemaxlst, and delegates to the generic _RootDAO operation; reads take
 * the entity class from getReferenceClass. Every operation comes in two forms: one without a
 * Session argument and one that takes an explicit Hibernate Session.
 */
package ca.ralvivio.dossier.hibernate.fmedx.base;

import ca.ralvivio.dossier.hibernate.dao._RootDAO;
import ca.ralvivio.dossier.hibernate.fmedx.Codemaxlst;
import ca.ralvivio.dossier.hibernate.fmedx.dao.CodemaxlstDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * Base DAO for Codemaxlst objects, keyed by an Integer.
 */

@SuppressWarnings({"unchecked"})
public abstract class BaseCodemaxlstDAO extends _RootDAO
{
	// Created on the first getInstance call and returned unchanged afterwards; because it is
	// public and non-final, any code may also assign it directly.
	public static CodemaxlstDAO instance;
	
	public static CodemaxlstDAO getInstance () {
		if ( null == instance ) instance = new CodemaxlstDAO();
		return instance;
	}

	public Class getReferenceClass () {
		return Codemaxlst.class;
	}
	
	public Order getDefaultOrder() {
		return null;
	}

	
	public Codemaxlst cast(Object obj) {
		return (Codemaxlst) obj;
	}
	
	public Codemaxlst get(Integer key) 
	{
		return (Codemaxlst) get(getReferenceClass(), key);
	}

	public Codemaxlst get(Integer key, Session s) 
	{
		return (Codemaxlst) get(getReferenceClass(), key, s);
	}

	public Codemaxlst load(Integer key) 
	{
		return (Codemaxlst) load(getReferenceClass(), key);
	}

	public Codemaxlst load(Integer key, Session s) 
	{
		return (Codemaxlst) load(getReferenceClass(), key, s);
	}

	// Loads by key, then, if load handed back an uninitialized proxy, makes Hibernate fetch its
	// state, so the fields can be read once the session is no longer open.
	public Codemaxlst loadInitialize(Integer key, Session s) 
	{
		Codemaxlst obj = load(key, s);
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}

	/* generic methods */
	
	public Integer save(Codemaxlst codemaxlst)
	{
		// The cast requires the mapping's identifier to be an Integer; any other key type fails
		// here with ClassCastException.
		return (Integer) super.save(codemaxlst);
	}
	
	public Integer save(Codemaxlst codemaxlst, Session s)
	{
		return (Integer) save((Object) codemaxlst, s);
	}
	
	public void saveOrUpdate(Codemaxlst codemaxlst)
	{
		saveOrUpdate((Object) codemaxlst);
	}
	
	public void saveOrUpdate(Codemaxlst codemaxlst, Session s)
	{
		saveOrUpdate((Object) codemaxlst, s);
	}

	public void update(Codemaxlst codemaxlst) 
	{
		update((Object) codemaxlst);
	}
	
	public void update(Codemaxlst codemaxlst, Session s) 
	{
		update((Object) codemaxlst, s);
	}

	public void delete(Integer id) 
	{
		// Delete by id first obtains the object through load, then passes that object to the
		// generic delete.
		delete((Object) load(id));
	}
	
	public void delete(Integer id, Session s) 
	{
		delete((Object) load(id, s), s);
	}


	public void delete(Codemaxlst codemaxlst) 
	{
		delete((Object) codemaxlst);
	}
	
	public void delete(Codemaxlst codemaxlst, Session s) 
	{
		delete((Object) codemaxlst, s);
	}

	public void refresh(Codemaxlst codemaxlst, Session s) 
	{
		refresh((Object) codemaxlst, s);
	}

}
