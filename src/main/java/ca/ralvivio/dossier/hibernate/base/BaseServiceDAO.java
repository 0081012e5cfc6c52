/*
 * Gives Service-specific signatures to the generic data operations inherited from _RootDAO.
 * Service arguments are widened to Object so the inherited overloads run, and their results are
 * cast back to Service or, for save, to Integer. getReferenceClass supplies Service.class to every
 * key lookup. A single ServiceDAO is created lazily by getInstance and kept in a static field.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.dao.ServiceDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseServiceDAO extends _RootDAO {

    // constructors
    public BaseServiceDAO () {}
    
    /**
     * Starts null; getInstance assigns it once and returns it from then on.
     */
    public static ServiceDAO instance;
    
    /**
     * Return a singleton of the DAO
     */
    public static ServiceDAO getInstance () {
        // Lazy creation: the ServiceDAO is built on the first call only.
        if (null == instance) instance = new ServiceDAO();
        return instance;
    }

    /**
     * @return Class ca.ralvivio.dossier.hibernate.Service
     */
    public Class getReferenceClass () {
        // get and load pass this to the inherited lookups so the key is read as a Service
        // identifier.
        return ca.ralvivio.dossier.hibernate.Service.class;
    }

    @SuppressWarnings("rawtypes")
	public Order getDefaultOrder() {
        // Returns null, so no default Order is provided.
        return null;
    }

    /**
     * Cast the object as a ca.ralvivio.dossier.hibernate.Service
     */
    public ca.ralvivio.dossier.hibernate.Service cast (Object object) {
        // Casts without checks: null passes, and a non-Service object raises ClassCastException.
        return (ca.ralvivio.dossier.hibernate.Service) object;
    }

    public ca.ralvivio.dossier.hibernate.Service get(java.lang.Integer key)
    {
            // Key lookup without a caller-supplied session; the inherited result is cast to
            // Service.
            return (ca.ralvivio.dossier.hibernate.Service) get(getReferenceClass(), key);
    }

    public ca.ralvivio.dossier.hibernate.Service get(java.lang.Integer key, Session s)
    {
            return (ca.ralvivio.dossier.hibernate.Service) get(getReferenceClass(), key, s);
    }

    public ca.ralvivio.dossier.hibernate.Service load(java.lang.Integer key)
    {
            // Same as get but through the inherited load; the result is cast to Service.
            return (ca.ralvivio.dossier.hibernate.Service) load(getReferenceClass(), key);
    }

    public ca.ralvivio.dossier.hibernate.Service load(java.lang.Integer key, Session s)
    {
            return (ca.ralvivio.dossier.hibernate.Service) load(getReferenceClass(), key, s);
    }

    public ca.ralvivio.dossier.hibernate.Service loadInitialize(java.lang.Integer key, Session s) 
    {
            // The object comes from load in session s; the check below fills it in if Hibernate
            // says it is not initialized yet.
            ca.ralvivio.dossier.hibernate.Service obj = load(key, s); 
            if (!Hibernate.isInitialized(obj)) {
                    Hibernate.initialize(obj);
            } 

            return obj; 
    }

    @SuppressWarnings("unchecked")
	public void refresh(ca.ralvivio.dossier.hibernate.Service service, Session session) {
            // The (Object) cast picks the inherited refresh overload instead of this one.
            refresh( (Object) service, session );
    }

    public java.lang.Integer save(ca.ralvivio.dossier.hibernate.Service service)
    {
            // Must call super.save: save(service) unqualified would resolve to this method and
            // never return. The identifier is cast to Integer.
            return (java.lang.Integer) super.save(service);
    }

    public java.lang.Integer save(ca.ralvivio.dossier.hibernate.Service service, Session s)
    {
            // The Object cast reaches save(Object, Session); the result is cast to Integer.
            return (java.lang.Integer) save( (Object) service, s);
    }

    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.Service service)
    {
            saveOrUpdate( (Object) service);
    }

    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.Service service, Session s)
    {
            saveOrUpdate( (Object) service, s);
    }

    public void update(ca.ralvivio.dossier.hibernate.Service service)
    {
            // Widening to Object routes to the inherited update rather than recursing.
            update( (Object) service);
    }

    public void update(ca.ralvivio.dossier.hibernate.Service service, Session s)
    {
            update( (Object) service, s);
    }

    public void delete(java.lang.Integer id)
    {
            // Obtains the Service with load(id), then removes it through the Object overload.
            delete( (Object) load(id));
    }

    public void delete(java.lang.Integer id, Session s)
    {
            // Uses s for both the load and the delete.
            delete( (Object) load(id, s), s);
    }

    public void delete(ca.ralvivio.dossier.hibernate.Service service)
    {
            delete( (Object) service);
    }

    public void delete(ca.ralvivio.dossier.hibernate.Service service, Session s)
    {
            // The cast selects the inherited delete(Object, Session).
            delete( (Object) service, s);
    }

}
