/*
 * Exposes the generic persistence operations inherited from _RootDAO with SpecialConsideration
 * signatures. Arguments are cast up to Object so the inherited overloads are chosen instead of
 * these methods, and results are cast down to SpecialConsideration, or to Integer for save. Key
 * lookups pass getReferenceClass so the inherited get and load use the SpecialConsideration
 * mapping. Deleting by id loads the entity first and then deletes it, in the caller's session when
 * one is passed. A single SpecialConsiderationDAO comes from getInstance, which creates it lazily
 * and stores it in a static field.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.dao.SpecialConsiderationDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseSpecialConsiderationDAO extends _RootDAO {

    // constructors
    public BaseSpecialConsiderationDAO () {}
    
    /**
     * Null until getInstance first runs; after that it refers to the one shared DAO.
     */
    public static SpecialConsiderationDAO instance;
    
    /**
     * Return a singleton of the DAO
     */
    public static SpecialConsiderationDAO getInstance () {
        // Built only when the field is still null, so repeated calls return the same object.
        if (null == instance) instance = new SpecialConsiderationDAO();
        return instance;
    }

    /**
     * @return Class ca.ralvivio.dossier.hibernate.SpecialConsideration
     */
    public Class getReferenceClass () {
        // Passed as the class argument to the inherited get and load below.
        return ca.ralvivio.dossier.hibernate.SpecialConsideration.class;
    }

    /**
     * No default Order is supplied; the method returns null.
     */
    @SuppressWarnings("rawtypes")
	public Order getDefaultOrder() {
        return null;
    }

    /**
     * Cast the object as a ca.ralvivio.dossier.hibernate.SpecialConsideration
     */
    public ca.ralvivio.dossier.hibernate.SpecialConsideration cast (Object object) {
        // A null argument yields null; an object of another type raises ClassCastException.
        return (ca.ralvivio.dossier.hibernate.SpecialConsideration) object;
    }

    public ca.ralvivio.dossier.hibernate.SpecialConsideration get(java.lang.Integer key)
    {
            // Looks the key up without a caller-supplied session and casts the result to
            // SpecialConsideration.
            return (ca.ralvivio.dossier.hibernate.SpecialConsideration) get(getReferenceClass(), key);
    }

    public ca.ralvivio.dossier.hibernate.SpecialConsideration get(java.lang.Integer key, Session s)
    {
            // The same lookup through session s.
            return (ca.ralvivio.dossier.hibernate.SpecialConsideration) get(getReferenceClass(), key, s);
    }

    public ca.ralvivio.dossier.hibernate.SpecialConsideration load(java.lang.Integer key)
    {
            return (ca.ralvivio.dossier.hibernate.SpecialConsideration) load(getReferenceClass(), key);
    }

    public ca.ralvivio.dossier.hibernate.SpecialConsideration load(java.lang.Integer key, Session s)
    {
            // Uses the inherited load with session s; loadInitialize builds on this method.
            return (ca.ralvivio.dossier.hibernate.SpecialConsideration) load(getReferenceClass(), key, s);
    }

    public ca.ralvivio.dossier.hibernate.SpecialConsideration loadInitialize(java.lang.Integer key, Session s) 
    {
            ca.ralvivio.dossier.hibernate.SpecialConsideration obj = load(key, s); 
            // Only an object Hibernate reports as uninitialized is initialized, and this runs
            // before the object is returned so its state is in place for the caller.
            if (!Hibernate.isInitialized(obj)) {
                    Hibernate.initialize(obj);
            } 

            return obj; 
    }

    @SuppressWarnings("unchecked")
	public void refresh(ca.ralvivio.dossier.hibernate.SpecialConsideration specialConsideration, Session session) {
            // The (Object) cast chooses the inherited refresh(Object, Session); without it this
            // method would call itself.
            refresh( (Object) specialConsideration, session );
    }

    public java.lang.Integer save(ca.ralvivio.dossier.hibernate.SpecialConsideration specialConsideration)
    {
            // The super qualifier is required because save(specialConsideration) unqualified
            // resolves to this method; the identifier returned must be an Integer or the cast
            // throws.
            return (java.lang.Integer) super.save(specialConsideration);
    }

    public java.lang.Integer save(ca.ralvivio.dossier.hibernate.SpecialConsideration specialConsideration, Session s)
    {
            // Widening to Object reaches the inherited save(Object, Session).
            return (java.lang.Integer) save( (Object) specialConsideration, s);
    }

    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.SpecialConsideration specialConsideration)
    {
            // Cast to Object so the inherited saveOrUpdate runs rather than this one.
            saveOrUpdate( (Object) specialConsideration);
    }

    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.SpecialConsideration specialConsideration, Session s)
    {
            saveOrUpdate( (Object) specialConsideration, s);
    }

    public void update(ca.ralvivio.dossier.hibernate.SpecialConsideration specialConsideration)
    {
            update( (Object) specialConsideration);
    }

    public void update(ca.ralvivio.dossier.hibernate.SpecialConsideration specialConsideration, Session s)
    {
            update( (Object) specialConsideration, s);
    }

    public void delete(java.lang.Integer id)
    {
            // load(id) supplies the SpecialConsideration, which is then removed through the Object
            // overload.
            delete( (Object) load(id));
    }

    public void delete(java.lang.Integer id, Session s)
    {
            // Both steps use session s, so the loaded object is deleted in the session that loaded
            // it.
            delete( (Object) load(id, s), s);
    }

    public void delete(ca.ralvivio.dossier.hibernate.SpecialConsideration specialConsideration)
    {
            delete( (Object) specialConsideration);
    }

    public void delete(ca.ralvivio.dossier.hibernate.SpecialConsideration specialConsideration, Session s)
    {
            // Routes to the inherited delete(Object, Session).
            delete( (Object) specialConsideration, s);
    }

}
