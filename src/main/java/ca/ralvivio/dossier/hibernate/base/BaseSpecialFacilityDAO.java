/*
 * Turns the Object-based persistence operations inherited from _RootDAO into SpecialFacility-typed
 * calls. A SpecialFacility argument is widened to Object so the inherited overload runs, and a
 * returned object is cast to SpecialFacility, or the saved identifier to Integer.
 * getReferenceClass supplies SpecialFacility.class to each key lookup. Each delete by id chains
 * load into delete, in the caller's session when one is given. getInstance lazily creates one
 * SpecialFacilityDAO and keeps it in a static field.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.dao.SpecialFacilityDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseSpecialFacilityDAO extends _RootDAO {

    // constructors
    public BaseSpecialFacilityDAO () {}
    
    /**
     * Empty until getInstance first runs, then holds the shared SpecialFacilityDAO.
     */
    public static SpecialFacilityDAO instance;
    
    /**
     * Return a singleton of the DAO
     */
    public static SpecialFacilityDAO getInstance () {
        // The DAO is constructed only while the field is null; later calls reuse it.
        if (null == instance) instance = new SpecialFacilityDAO();
        return instance;
    }

    /**
     * @return Class ca.ralvivio.dossier.hibernate.SpecialFacility
     */
    public Class getReferenceClass () {
        // Supplies the mapped class to the inherited get and load calls below.
        return ca.ralvivio.dossier.hibernate.SpecialFacility.class;
    }

    /**
     * Returns null, so no default Order comes from this DAO.
     */
    @SuppressWarnings("rawtypes")
	public Order getDefaultOrder() {
        return null;
    }

    /**
     * Cast the object as a ca.ralvivio.dossier.hibernate.SpecialFacility
     */
    public ca.ralvivio.dossier.hibernate.SpecialFacility cast (Object object) {
        // Unchecked cast: null passes through, and any non-SpecialFacility raises
        // ClassCastException.
        return (ca.ralvivio.dossier.hibernate.SpecialFacility) object;
    }

    public ca.ralvivio.dossier.hibernate.SpecialFacility get(java.lang.Integer key)
    {
            // The inherited lookup runs without a caller session; its result is cast to
            // SpecialFacility.
            return (ca.ralvivio.dossier.hibernate.SpecialFacility) get(getReferenceClass(), key);
    }

    public ca.ralvivio.dossier.hibernate.SpecialFacility get(java.lang.Integer key, Session s)
    {
            // The same lookup inside the caller's session s.
            return (ca.ralvivio.dossier.hibernate.SpecialFacility) get(getReferenceClass(), key, s);
    }

    public ca.ralvivio.dossier.hibernate.SpecialFacility load(java.lang.Integer key)
    {
            return (ca.ralvivio.dossier.hibernate.SpecialFacility) load(getReferenceClass(), key);
    }

    public ca.ralvivio.dossier.hibernate.SpecialFacility load(java.lang.Integer key, Session s)
    {
            // Loads through s; loadInitialize below calls this overload.
            return (ca.ralvivio.dossier.hibernate.SpecialFacility) load(getReferenceClass(), key, s);
    }

    public ca.ralvivio.dossier.hibernate.SpecialFacility loadInitialize(java.lang.Integer key, Session s) 
    {
            ca.ralvivio.dossier.hibernate.SpecialFacility obj = load(key, s); 
            // Forces the object's state to load only when Hibernate reports it as uninitialized;
            // otherwise it is returned untouched.
            if (!Hibernate.isInitialized(obj)) {
                    Hibernate.initialize(obj);
            } 

            return obj; 
    }

    @SuppressWarnings("unchecked")
	public void refresh(ca.ralvivio.dossier.hibernate.SpecialFacility specialFacility, Session session) {
            // Widening to Object routes to the inherited refresh overload instead of recursing.
            refresh( (Object) specialFacility, session );
    }

    public java.lang.Integer save(ca.ralvivio.dossier.hibernate.SpecialFacility specialFacility)
    {
            // super is needed because an unqualified save(specialFacility) would resolve to this
            // method; the identifier is then cast to Integer.
            return (java.lang.Integer) super.save(specialFacility);
    }

    public java.lang.Integer save(ca.ralvivio.dossier.hibernate.SpecialFacility specialFacility, Session s)
    {
            // The Object cast selects save(Object, Session), and the result must be an Integer.
            return (java.lang.Integer) save( (Object) specialFacility, s);
    }

    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.SpecialFacility specialFacility)
    {
            saveOrUpdate( (Object) specialFacility);
    }

    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.SpecialFacility specialFacility, Session s)
    {
            saveOrUpdate( (Object) specialFacility, s);
    }

    public void update(ca.ralvivio.dossier.hibernate.SpecialFacility specialFacility)
    {
            // Cast to Object so the inherited update runs rather than this overload.
            update( (Object) specialFacility);
    }

    public void update(ca.ralvivio.dossier.hibernate.SpecialFacility specialFacility, Session s)
    {
            update( (Object) specialFacility, s);
    }

    public void delete(java.lang.Integer id)
    {
            // load(id) first obtains the SpecialFacility, then the Object overload of delete
            // removes it.
            delete( (Object) load(id));
    }

    public void delete(java.lang.Integer id, Session s)
    {
            // The same session s carries both the load and the delete.
            delete( (Object) load(id, s), s);
    }

    public void delete(ca.ralvivio.dossier.hibernate.SpecialFacility specialFacility)
    {
            delete( (Object) specialFacility);
    }

    public void delete(ca.ralvivio.dossier.hibernate.SpecialFacility specialFacility, Session s)
    {
            // Selects the inherited delete(Object, Session).
            delete( (Object) specialFacility, s);
    }

}
