package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.DemForListe;
import ca.ralvivio.dossier.hibernate.dao.DemForListeDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * Typed DAO for DemForListe. Its overloads forward to _RootDAO through Object casts.
 */
public abstract class BaseDemForListeDAO<T extends DemForListe> extends _RootDAO<DemForListe>{
	public static DemForListeDAO instance;
	
	/**
	 * Return a singleton(ish) way for getting this element
	 * @return DAO
	 */
	public static DemForListeDAO getInstance() {
		// Built on the first call only. The public field may also be replaced directly.
		if (null == instance) {
			instance = new DemForListeDAO();
		}
		return instance;
	}
	
	public Class getReferenceClass() {
		return ca.ralvivio.dossier.hibernate.DemForListe.class;
	}
	
	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.hibernate.dao._RootDAO#getDefaultOrder()
	 */
	@Override
	public Order getDefaultOrder() {
		// Null means DemForListe has no default ordering.
		return null;
	}
	
	/**
	 * Cast the object as ca.ralvivio.dossier.hibernate.DemForListe
	 */
	public DemForListe cast(Object object) {
		// Throws ClassCastException for other types; null is returned as null.
		return (DemForListe) object;
	}
	
	/**
	 * Return a persistent instance of ca.ralvivio.dossier.hibernate.DemForListe with a primary key of key
	 * @param key the primary key of the desired ca.ralvivio.dossier.hibernate.DemForListe instance
	 * @return ca.ralvivio.dossier.hibernate.DemForListe
	 */
	public DemForListe get(Integer key) {
		return (DemForListe) get(getReferenceClass(), key);
	}
	
	/**
	 * Same as {@link #get(Integer key)}, but using a hibernate session {@link _RootDAO#get(Class cls, Integer key, Session s)}
	 * @param key the primary key of the desired ca.ralvivio.dossier.hibernate.DemForListe instance
	 * @param s a hibernate Session
	 * @return {@link ca.ralvivio.dossier.hibernate.dao._RootDAO#get(Class, Integer, Session)}
	 */
	public DemForListe get(Integer key, Session s) {
		return (DemForListe) get(getReferenceClass(), key, s);
	}
	
	/**
	 * Same as {@link #get(Integer key)}, but using the {@link _RootDAO#load(Class cls, Integer key)} method instead of  get
	 * @param key the primary key of the desired ca.ralvivio.dossier.hibernate.DemForListe instance
	 * @return {@link ca.ralvivio.dossier.hibernate.dao._RootDAO#load(Class, Integer)}
	 */
	public DemForListe load(Integer key) {
		return (DemForListe) load(getReferenceClass(), key);
	}
	
	/**
	 * Same as {@link #load(Integer key)}, but using a hibernate session {@link _RootDAO#load(Class cls, Integer key, Session s)}
	 * @param key the primary key of the desired ca.ralvivio.dossier.hibernate.DemForListe instance
	 * @return {@link _RootDAO#load(Class, Integer, Session)}
	 */
	public DemForListe load(Integer key, Session s) {
		return (DemForListe) load(getReferenceClass(), key, s);
	}
	
	/**
	 * Same as {@link #load(Integer key, Session s)}, but with a initialize of the DemForListe object
	 * @param key the primary key of the desired ca.ralvivio.dossier.hibernate.DemForListe instance
	 * @param s the Session to be used
	 * @return {@link ca.ralvivio.dossier.hibernate.dao._RootDAO#load(Class, Integer, Session)}
	 */
	public DemForListe loadInitialize(Integer key, Session s) {
		DemForListe obj = load(key, s);
		// Fills a possible proxy from s now, so the result can be read after s is closed.
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		
		return obj;
	}
	
	/**
	 * Save the ca.ralvivio.dossier.hibernate.DemForListe using the {@link _RootDAO#save(Object)}
	 * @param DemForListe the ca.ralvivio.dossier.hibernate.DemForListe to save
	 * @return Integer persistent id for this object
	 */
	public Integer save (DemForListe DemForListe) {
		// The parameter has the same name as the class, so in expressions here DemForListe means
		// the argument, not the type. The result is cast to Integer, so the identifier must be an
		// Integer.
		return (Integer) super.save(DemForListe);
	}
	
	/**
	 * Save the ca.ralvivio.dossier.hibernate.DemForListe using the {@link #save(DemForListe DemForListe)} and specifying a session.
	 * @param DemForListe the ca.ralvivio.dossier.hibernate.DemForListe to save
	 * @param s the session to be used when saving the session
	 * @return Integer 
	 */
	public Integer save(DemForListe DemForListe, Session s) {
		// The (Object) cast selects _RootDAO's save. Without it this method would call itself
		// without end.
		return (Integer) save((Object) DemForListe, s);
	}
	
	/**
	 * Save or update the ca.ralvivio.dossier.hibernate.DemForListe using {@link _RootDAO#saveOrUpdate(Object)}
	 * @param DemForListe the ca.ralvivio.dossier.hibernate.DemForListe to save or update.
	 */
	public void saveOrUpdate(DemForListe DemForListe) {
		// The cast is needed here too, or this method recurses.
		saveOrUpdate((Object) DemForListe);
	}
	
	/**
	 * Same as {@link #saveOrUpdate(DemForListe DemForListe)} but using a specific session {@link _RootDAO#saveOrUpdate(Object, Session)}
	 * @param DemForListe the ca.ralvivio.dossier.hibernate.DemForListe to save or update
	 * @param s the Session to be used 
	 */
	public void saveOrUpdate(DemForListe DemForListe, Session s){
		saveOrUpdate((Object) DemForListe, s);
	}
	/**
	 * Update the ca.ralvivio.dossier.hibernate.DemForListe using the {@link _RootDAO#update(Object)}
	 * @param DemForListe the ca.ralvivio.dossier.hibernate.DemForListe to be updated
	 */
	public void update (DemForListe DemForListe) {
		// Casting to Object reaches _RootDAO's update rather than this overload.
		update((Object) DemForListe);
	}
	
	/**
	 * Same as {@link #update(DemForListe DemForListe)} but using a session
	 * @param DemForListe the ca.ralvivio.dossier.hibernate.DemForListe to be updated
	 * @param s the session to be used
	 */
	public void update (DemForListe DemForListe, Session s ) {
		update((Object)DemForListe,s);
	}
	/**
	 * Delete the ca.ralvivio.dossier.hibernate.DemForListe from the database by specifying the id
	 * It will load the object before deleting it.
	 * @param id the database id of the object.
	 */
	public void delete(Integer id) {
		// Loads by id first, then deletes the loaded instance.
		delete((Object)load(id));
	}
	
	/**
	 * Delete the ca.ralvivio.dossier.hibernate.DemForListe from the database by specifying the id
	 * It will load the object before deleting it.
	 * @param id the database id of the object.
	 * @param s the session to be used
	 */
	public void delete(Integer id, Session s) {
		// The load and the delete both use s, so the deleted instance belongs to s.
		delete((Object)load(id, s),s);
	}
	/**
	 * Delete the ca.ralvivio.dossier.hibernate.DemForListe from the database
	 * @param DemForListe the ca.ralvivio.dossier.hibernate.DemForListe to delete
	 */
	public void delete(DemForListe DemForListe) {
		delete((Object)DemForListe);
	}
	
	
	/**
	 * Delete the ca.ralvivio.dossier.hibernate.DemForListe from the database by using the session.
	 * @param DemForListe the ca.ralvivio.dossier.hibernate.DemForListe to delete
	 * @param s the session to be used
	 */
	public void delete(DemForListe DemForListe, Session s) {
		delete((Object)DemForListe, s);
	}
	
	/**
	 * Refresh the ca.ralvivio.dossier.hibernate.DemForListe from the database.
	 * @param DemForListe the ca.ralvivio.dossier.hibernate.DemForListe to be refreshed
	 * @param s the Session to be used
	 */
	public void refresh(DemForListe DemForListe, Session s) {
		// The cast routes to _RootDAO's refresh instead of back into this method.
		refresh((Object) DemForListe, s);
	}
	
	

}
