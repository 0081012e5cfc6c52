/*
 * Offers Speciality-typed versions of the generic data operations inherited from _RootDAO. Each
 * method widens its Speciality argument to Object, so the inherited overload runs instead of the
 * method itself, or casts the inherited result to Speciality, or to Integer for save.
 * getReferenceClass gives the inherited get and load the Speciality mapping. Most operations exist
 * with and without a caller-supplied Session. getInstance creates one SpecialityDAO on first use
 * and stores it in a static field.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.dao.SpecialityDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseSpecialityDAO extends _RootDAO {

    // constructors
    public BaseSpecialityDAO () {}
    
    /**
     * Holds the shared SpecialityDAO; null before the first getInstance call.
     */
    public static SpecialityDAO instance;
    
    /**
     * Return a singleton of the DAO
     */
    public static SpecialityDAO getInstance () {
        // Lazy: the DAO is created on the first call and returned unchanged afterwards.
        if (null == instance) instance = new SpecialityDAO();
        return instance;
    }

    /**
     * @return Class ca.ralvivio.dossier.hibernate.Speciality
     */
    public Class getReferenceClass () {
        // Passed to the inherited get and load so an Integer key is read as a Speciality
        // identifier.
        return ca.ralvivio.dossier.hibernate.Speciality.class;
    }

    /**
     * Supplies no default Order; the method returns null.
     */
    @SuppressWarnings("rawtypes")
	public Order getDefaultOrder() {
        return null;
    }

    /**
     * Cast the object as a ca.ralvivio.dossier.hibernate.Speciality
     */
    public ca.ralvivio.dossier.hibernate.Speciality cast (Object object) {
        // Null passes through; a non-Speciality object raises ClassCastException.
        return (ca.ralvivio.dossier.hibernate.Speciality) object;
    }

    public ca.ralvivio.dossier.hibernate.Speciality get(java.lang.Integer key)
    {
            // Lookup without a caller session; the result is cast to Speciality, and a null result
            // stays null.
            return (ca.ralvivio.dossier.hibernate.Speciality) get(getReferenceClass(), key);
    }

    public ca.ralvivio.dossier.hibernate.Speciality get(java.lang.Integer key, Session s)
    {
            return (ca.ralvivio.dossier.hibernate.Speciality) get(getReferenceClass(), key, s);
    }

    public ca.ralvivio.dossier.hibernate.Speciality load(java.lang.Integer key)
    {
            // Goes through the inherited load rather than get; the result is cast to Speciality.
            return (ca.ralvivio.dossier.hibernate.Speciality) load(getReferenceClass(), key);
    }

    public ca.ralvivio.dossier.hibernate.Speciality load(java.lang.Integer key, Session s)
    {
            return (ca.ralvivio.dossier.hibernate.Speciality) load(getReferenceClass(), key, s);
    }

    public ca.ralvivio.dossier.hibernate.Speciality loadInitialize(java.lang.Integer key, Session s) 
    {
            ca.ralvivio.dossier.hibernate.Speciality obj = load(key, s); 
            // Initialization is forced only when Hibernate says the object is not yet initialized,
            // so the returned Speciality has its state loaded.
            if (!Hibernate.isInitialized(obj)) {
                    Hibernate.initialize(obj);
            } 

            return obj; 
    }

    @SuppressWarnings("unchecked")
	public void refresh(ca.ralvivio.dossier.hibernate.Speciality speciality, Session session) {
            // Widening to Object reaches the inherited refresh(Object, Session).
            refresh( (Object) speciality, session );
    }

    public java.lang.Integer save(ca.ralvivio.dossier.hibernate.Speciality speciality)
    {
            // Calls super.save because save(speciality) unqualified would pick this overload
            // again; the identifier must be an Integer for the cast to succeed.
            return (java.lang.Integer) super.save(speciality);
    }

    public java.lang.Integer save(ca.ralvivio.dossier.hibernate.Speciality speciality, Session s)
    {
            // The Object cast selects save(Object, Session) rather than this method.
            return (java.lang.Integer) save( (Object) speciality, s);
    }

    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.Speciality speciality)
    {
            // Routed to the inherited saveOrUpdate through the Object cast.
            saveOrUpdate( (Object) speciality);
    }

    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.Speciality speciality, Session s)
    {
            saveOrUpdate( (Object) speciality, s);
    }

    public void update(ca.ralvivio.dossier.hibernate.Speciality speciality)
    {
            update( (Object) speciality);
    }

    public void update(ca.ralvivio.dossier.hibernate.Speciality speciality, Session s)
    {
            update( (Object) speciality, s);
    }

    public void delete(java.lang.Integer id)
    {
            // Obtains the Speciality with load(id), then deletes it through the Object overload.
            delete( (Object) load(id));
    }

    public void delete(java.lang.Integer id, Session s)
    {
            // Both load and delete use s, so the object is removed in the session that loaded it.
            delete( (Object) load(id, s), s);
    }

    public void delete(ca.ralvivio.dossier.hibernate.Speciality speciality)
    {
            delete( (Object) speciality);
    }

    public void delete(ca.ralvivio.dossier.hibernate.Speciality speciality, Session s)
    {
            // Reaches the inherited delete(Object, Session) instead of recursing.
            delete( (Object) speciality, s);
    }

}
