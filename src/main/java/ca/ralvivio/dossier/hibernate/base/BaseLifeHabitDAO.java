package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.LifeHabit;
import ca.ralvivio.dossier.hibernate.dao.LifeHabitDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * Typed DAO for LifeHabit on top of _RootDAO. Every lookup passes getReferenceClass() and casts
 * the result, so that method must keep returning LifeHabit.class or the casts throw
 * ClassCastException.
 */
public abstract class BaseLifeHabitDAO extends _RootDAO {
	

	public static LifeHabitDAO instance = null;
	
	
	/**
	 * Creates the shared LifeHabitDAO on the first call and returns that same object afterwards.
	 * The field is public, so whatever is assigned to it is what later calls return.
	 */
	public static LifeHabitDAO getInstance() {
		if(instance == null) {
			instance = new LifeHabitDAO();
		}
		return instance;
	}
	

	public BaseLifeHabitDAO () {}
	
	@Override
	public Class getReferenceClass () {
		return ca.ralvivio.dossier.hibernate.LifeHabit.class;
	}
	

	/**
	 * Return the default Order properties of this class.
	 */
	@Override
	public Order getDefaultOrder() {
		// Null means this class supplies no default sort Order.
		return null;
	}
	
	/**
	 * Cast the object as a ca.ralvivio.dossier.hibernate.LifeHabit
	 */
	public LifeHabit cast (Object object) {
		return (LifeHabit) object;
	}	
	
	/**
	 * This method is a short hand version of retrieving an instance
	 * of a ca.ralvivio.dossier.hibernate.LifeHabit without having to open a session.
	 * @param key  --> corresponds to generated identifier
	 */
	public LifeHabit get(Integer key) {
		return (LifeHabit) get(getReferenceClass(), key);
	}
	
	/**
	 * This method is a short hand version of retrieving an instance
	 * of a ca.ralvivio.dossier.hibernate.LifeHabit.
	 * @param key  --> corresponds to generated identifier
	 * @param s		The current session
	 */
	public LifeHabit get(Integer key, Session s) {
		return (LifeHabit) get(getReferenceClass(), key, s);
	}
	
	/**
	 * This method is a short hand version of retrieving an instance
	 * of a ca.ralvivio.dossier.hibernate.LifeHabit without having to open a session.
	 * @param key  --> corresponds to generated identifier
	 */
	public LifeHabit load(Integer key) {
		return (LifeHabit) load(getReferenceClass(), key);
	}
	
	/**
	 * This method is a short hand version of retrieving an instance
	 * of a ca.ralvivio.dossier.hibernate.LifeHabit.
	 * @param key  --> corresponds to generated identifier
	 * @param s		The current session
	 */
	public LifeHabit load(Integer key, Session s) {
		return (LifeHabit) load(getReferenceClass(), key, s);
	}

	
	/**
	 * This method is a short hand version of retrieving an instance
	 * of a ca.ralvivio.dossier.hibernate.LifeHabit.
	 * This method should also initialize the entity or collection, as opposed to
	 * load(...) which uses a proxy object.
	 * @param key  --> corresponds to generated identifier
	 * @param s		The current session
	 */
	public LifeHabit loadInitialize(Integer key, Session s) {
		LifeHabit obj = load(key, s);
		if (!Hibernate.isInitialized(obj)) {
			// Forces the database read now, while s is open, so the entity can still be read after
			// the session closes. Initialization fails if s is already closed.
			Hibernate.initialize(obj);
		}
		return obj;
	}
	
	
	
	
	public Integer save(LifeHabit lifeHabit) {
		// The generated identifier must be an Integer; any other identifier type makes this cast
		// throw ClassCastException.
		return (Integer) super.save(lifeHabit);
	}
	
	/**
	 * This method is a short hand version for saving an instance.
	 * @param lifeHabit --> A ca.ralvivio.dossier.hibernate.LifeHabit instance
	 * @param s --> The current session
	 * @return identifier --> generated identifier
	 */
	public Integer save(LifeHabit lifeHabit, Session s) {
		// The (Object) cast selects the inherited save(Object, Session). Without it the call
		// resolves to this same method and recurses until the stack overflows.
		return (Integer) save( (Object) lifeHabit, s);
	}
	
	public void saveOrUpdate(LifeHabit lifeHabit) {
		saveOrUpdate( (Object) lifeHabit);
	}
		
	public void saveOrUpdate(LifeHabit lifeHabit, Session s) {
		saveOrUpdate( (Object) lifeHabit, s);
	}
	
	public void update(LifeHabit lifeHabit) {
		update( (Object) lifeHabit);
	}
	
	public void update(LifeHabit lifeHabit, Session s) {
		update( (Object) lifeHabit, s);
	}

	
	/**
	 * This method is a short hand version of deleting an instance
	 * of a ca.ralvivio.dossier.hibernate.LifeHabit without having to open a session.	 
	 * @param id identifier
	 */
	public void delete (Integer id) {
		delete( (Object) load(id) );
	}
	
	/**
	 * This method is a short hand version of deleting an instance
	 * of a ca.ralvivio.dossier.hibernate.LifeHabit.
	 * @param id  --> corresponds to generated identifier
	 * @param s  --> The current session
	 */
	public void delete (Integer id, Session s) {
		delete( (Object) load (id,s), s);
	}

	/**
	 * This method is a short hand version of deleting an instance
	 * of a ca.ralvivio.dossier.hibernate.LifeHabit without having to open a session.
	 * @param lifeHabit
	 */
	public void delete (LifeHabit lifeHabit) {
		delete( (Object) lifeHabit);
	}
	
	/**
	 * This method is a short hand version of deleting an instance
	 * of a ca.ralvivio.dossier.hibernate.LifeHabit.
	 * @param lifeHabit
	 * @param s  --> The current session
	 */
	public void delete (LifeHabit lifeHabit, Session s) {
		delete( (Object) lifeHabit, s);
	}
	
	/**
	 * This method is a short hand method for refreshing an instance of
	 * ca.ralvivio.dossier.hibernate.LifeHabit.
	 * @param lifeHabit
	 * @param s  --> The current session
	 */
	public void refresh(LifeHabit lifeHabit, Session s) {
		refresh( (Object) lifeHabit, s);
	}
	

}
