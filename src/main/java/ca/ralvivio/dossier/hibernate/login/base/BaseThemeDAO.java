/*
 * Gives typed, Integer-keyed data access to Theme records over the generic methods inherited from
 * _RootDAO, and it is the one DAO here that declares a default order. Each wrapper casts its
 * argument to Object or passes Theme.class. getInstance keeps one shared ThemeDAO subclass object.
 */
package ca.ralvivio.dossier.hibernate.login.base;

import ca.ralvivio.dossier.hibernate.login.Theme;
import ca.ralvivio.dossier.hibernate.login.dao.ThemeDAO;
import ca.ralvivio.dossier.hibernate.login.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseThemeDAO extends _RootDAO {

	public static ThemeDAO instance;

	public static ThemeDAO getInstance() {
		
		if (BaseThemeDAO.instance == null)
			BaseThemeDAO.instance = new ThemeDAO();

		return (ThemeDAO)BaseThemeDAO.instance;
	}

	public Class getReferenceClass () {
		return Theme.class;
	}

	/**
	 * The default order sorts ascending by the Theme property called name, and a new Order object
	 * is built on each call.
	 */
	public Order getDefaultOrder() {
		return Order.asc("name");
	}
	
	
	public Theme cast(Object object){
		return (Theme) object;
	}
	
	
	public Theme get(Integer key) {
		return (Theme) get(getReferenceClass(), key);
	}

	public Theme get(Integer key, Session s) {
		return (Theme) get(getReferenceClass(), key, s);
	}

	public Theme load(Integer key) {
		return (Theme) load(getReferenceClass(), key);
	}

	public Theme load(Integer key, Session s) {
		return (Theme) load(getReferenceClass(), key, s);
	}

	/**
	 * Hibernate.initialize runs only when load handed back an uninitialized proxy, fetching its
	 * state inside session s.
	 */
	public Theme loadInitialize(Integer key, Session s) {
		Theme obj = load(key, s);
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}


	

	
	public Integer save(Theme theme) {
	    return (Integer) super.save(theme);
	}
	
	public Integer save(Theme theme, Session s) {
	    return (Integer) save((Object)theme, s);
	}
	
	
	
	
	
	public void saveOrUpdate(Theme theme) {
		saveOrUpdate((Object)theme);
	}

	public void saveOrUpdate(Theme theme, Session s) {
		saveOrUpdate((Object)theme, s);
	}
	
	
	
	
	
	
	public void update(Theme theme) {
		update((Object)theme);
	}

	public void update(Theme theme, Session s) {
		update((Object)theme, s);
	}
	
	
	
	
	
	
	public void delete(Integer id) {
		delete((Object)load(id));
	}

	/**
	 * Both the load and the delete use s, so the lookup and the removal happen in the same
	 * session.
	 */
	public void delete(Integer id, Session s) {
		delete((Object)load(id, s), s);
	}
	
	
	
	
	
	
	
	public void delete(Theme theme) {
		delete((Object)theme);
	}

	public void delete(Theme theme, Session s) {
		delete((Object)theme, s);
	}
	
	
	public void refresh(Theme theme, Session s){
	    refresh((Object) theme, s);
	}
	
	
	
	


}
