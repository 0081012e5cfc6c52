/*
 * Adapts the Object-based data operations inherited from _RootDAO to the Response class. Each
 * method either casts its Response argument to Object to reach the inherited overload or casts the
 * inherited result to Response, while getReferenceClass supplies the class for key lookups.
 * Variants with and without a Session sit side by side, and the delete-by-id forms chain load into
 * delete. A single ResponseDAO is created on demand by getInstance and stored in the static
 * instance field.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.dao.ResponseDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseResponseDAO extends _RootDAO {

    // constructors
    public BaseResponseDAO () {}
    
    /**
     * Holds the one ResponseDAO handed out by getInstance; stays null until that first call.
     */
    public static ResponseDAO instance;
    
    /**
     * Return a singleton of the DAO
     */
    public static ResponseDAO getInstance () {
        if (null == instance) instance = new ResponseDAO();
        return instance;
    }

    /**
     * @return Class ca.ralvivio.dossier.hibernate.Response
     */
    public Class getReferenceClass () {
        // Tells the inherited get and load which mapped class the Integer key belongs to.
        return ca.ralvivio.dossier.hibernate.Response.class;
    }

    /**
     * No default Order is given; the method returns null.
     */
    @SuppressWarnings("rawtypes")
	public Order getDefaultOrder() {
        return null;
    }

    /**
     * Cast the object as a ca.ralvivio.dossier.hibernate.Response
     */
    public ca.ralvivio.dossier.hibernate.Response cast (Object object) {
        // null is returned as null; anything that is not a Response raises ClassCastException.
        return (ca.ralvivio.dossier.hibernate.Response) object;
    }

    public ca.ralvivio.dossier.hibernate.Response get(java.lang.Integer key)
    {
            return (ca.ralvivio.dossier.hibernate.Response) get(getReferenceClass(), key);
    }

    public ca.ralvivio.dossier.hibernate.Response get(java.lang.Integer key, Session s)
    {
            // Runs the lookup in the caller's session s and casts the result to Response.
            return (ca.ralvivio.dossier.hibernate.Response) get(getReferenceClass(), key, s);
    }

    public ca.ralvivio.dossier.hibernate.Response load(java.lang.Integer key)
    {
            return (ca.ralvivio.dossier.hibernate.Response) load(getReferenceClass(), key);
    }

    public ca.ralvivio.dossier.hibernate.Response load(java.lang.Integer key, Session s)
    {
            return (ca.ralvivio.dossier.hibernate.Response) load(getReferenceClass(), key, s);
    }

    public ca.ralvivio.dossier.hibernate.Response loadInitialize(java.lang.Integer key, Session s) 
    {
            ca.ralvivio.dossier.hibernate.Response obj = load(key, s); 
            // An object Hibernate already reports as initialized is returned as is; otherwise it
            // is initialized first.
            if (!Hibernate.isInitialized(obj)) {
                    Hibernate.initialize(obj);
            } 

            return obj; 
    }

    @SuppressWarnings("unchecked")
	public void refresh(ca.ralvivio.dossier.hibernate.Response response, Session session) {
            refresh( (Object) response, session );
    }

    public java.lang.Integer save(ca.ralvivio.dossier.hibernate.Response response)
    {
            // The super qualifier keeps this call from resolving to save(Response) itself; the
            // returned identifier must be an Integer or the cast fails.
            return (java.lang.Integer) super.save(response);
    }

    public java.lang.Integer save(ca.ralvivio.dossier.hibernate.Response response, Session s)
    {
            // Widened to Object so that save(Object, Session) is chosen rather than this overload.
            return (java.lang.Integer) save( (Object) response, s);
    }

    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.Response response)
    {
            saveOrUpdate( (Object) response);
    }

    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.Response response, Session s)
    {
            saveOrUpdate( (Object) response, s);
    }

    public void update(ca.ralvivio.dossier.hibernate.Response response)
    {
            update( (Object) response);
    }

    public void update(ca.ralvivio.dossier.hibernate.Response response, Session s)
    {
            // Without the (Object) cast the call would select update(Response, Session) again and
            // recurse.
            update( (Object) response, s);
    }

    public void delete(java.lang.Integer id)
    {
            // Looks the Response up with load(id) and deletes what comes back.
            delete( (Object) load(id));
    }

    public void delete(java.lang.Integer id, Session s)
    {
            // The lookup and the deletion both use session s.
            delete( (Object) load(id, s), s);
    }

    public void delete(ca.ralvivio.dossier.hibernate.Response response)
    {
            delete( (Object) response);
    }

    public void delete(ca.ralvivio.dossier.hibernate.Response response, Session s)
    {
            // The cast routes to the inherited delete(Object, Session).
            delete( (Object) response, s);
    }

}
