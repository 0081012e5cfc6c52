/*
 * Wraps the generic persistence operations inherited from _RootDAO so callers work with
 * Recommendation objects instead of Object: arguments are widened to Object before the hand-off
 * and results are cast back to Recommendation. Lookups by Integer key pass getReferenceClass so
 * the inherited get and load know which mapped class to query. Apart from refresh and
 * loadInitialize, each operation is offered both with and without an explicit Session. The shared
 * RecommendationDAO is built lazily by getInstance and held in a static field.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.dao.RecommendationDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseRecommendationDAO extends _RootDAO {

    // constructors
    public BaseRecommendationDAO () {}
    
    /**
     * Shared by all callers of getInstance; null until that method first runs.
     */
    public static RecommendationDAO instance;
    
    /**
     * Return a singleton of the DAO
     */
    public static RecommendationDAO getInstance () {
        // The first call constructs the RecommendationDAO; each later call reuses it.
        if (null == instance) instance = new RecommendationDAO();
        return instance;
    }

    /**
     * @return Class ca.ralvivio.dossier.hibernate.Recommendation
     */
    public Class getReferenceClass () {
        // Used as the class argument of every get and load below.
        return ca.ralvivio.dossier.hibernate.Recommendation.class;
    }

    /**
     * A null Order means this DAO supplies no default sort.
     */
    @SuppressWarnings("rawtypes")
	public Order getDefaultOrder() {
        return null;
    }

    /**
     * Cast the object as a ca.ralvivio.dossier.hibernate.Recommendation
     */
    public ca.ralvivio.dossier.hibernate.Recommendation cast (Object object) {
        // Plain cast: null stays null, and a non-Recommendation object raises ClassCastException.
        return (ca.ralvivio.dossier.hibernate.Recommendation) object;
    }

    public ca.ralvivio.dossier.hibernate.Recommendation get(java.lang.Integer key)
    {
            // The inherited lookup's result is cast to Recommendation; a null result passes
            // through the cast unchanged.
            return (ca.ralvivio.dossier.hibernate.Recommendation) get(getReferenceClass(), key);
    }

    public ca.ralvivio.dossier.hibernate.Recommendation get(java.lang.Integer key, Session s)
    {
            return (ca.ralvivio.dossier.hibernate.Recommendation) get(getReferenceClass(), key, s);
    }

    public ca.ralvivio.dossier.hibernate.Recommendation load(java.lang.Integer key)
    {
            return (ca.ralvivio.dossier.hibernate.Recommendation) load(getReferenceClass(), key);
    }

    public ca.ralvivio.dossier.hibernate.Recommendation load(java.lang.Integer key, Session s)
    {
            return (ca.ralvivio.dossier.hibernate.Recommendation) load(getReferenceClass(), key, s);
    }

    public ca.ralvivio.dossier.hibernate.Recommendation loadInitialize(java.lang.Integer key, Session s) 
    {
            // Loads through s, then forces initialization if Hibernate reports the object as not
            // yet initialized, so its state is filled in before it is returned.
            ca.ralvivio.dossier.hibernate.Recommendation obj = load(key, s); 
            if (!Hibernate.isInitialized(obj)) {
                    Hibernate.initialize(obj);
            } 

            return obj; 
    }

    @SuppressWarnings("unchecked")
	public void refresh(ca.ralvivio.dossier.hibernate.Recommendation recommendation, Session session) {
            // Widening to Object sends the call to the inherited refresh(Object, Session) instead
            // of back into this method.
            refresh( (Object) recommendation, session );
    }

    public java.lang.Integer save(ca.ralvivio.dossier.hibernate.Recommendation recommendation)
    {
            // super.save is called explicitly because an unqualified save(recommendation) would
            // pick this overload again; an identifier that is not an Integer fails the cast with
            // ClassCastException.
            return (java.lang.Integer) super.save(recommendation);
    }

    public java.lang.Integer save(ca.ralvivio.dossier.hibernate.Recommendation recommendation, Session s)
    {
            return (java.lang.Integer) save( (Object) recommendation, s);
    }

    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.Recommendation recommendation)
    {
            // The (Object) cast is what selects the inherited overload; without it this method
            // would call itself endlessly.
            saveOrUpdate( (Object) recommendation);
    }

    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.Recommendation recommendation, Session s)
    {
            saveOrUpdate( (Object) recommendation, s);
    }

    public void update(ca.ralvivio.dossier.hibernate.Recommendation recommendation)
    {
            update( (Object) recommendation);
    }

    public void update(ca.ralvivio.dossier.hibernate.Recommendation recommendation, Session s)
    {
            update( (Object) recommendation, s);
    }

    public void delete(java.lang.Integer id)
    {
            // Two steps: load(id) obtains the Recommendation, which is then deleted through the
            // Object overload.
            delete( (Object) load(id));
    }

    public void delete(java.lang.Integer id, Session s)
    {
            // Passing s to both load and delete keeps the lookup and the removal in one session.
            delete( (Object) load(id, s), s);
    }

    public void delete(ca.ralvivio.dossier.hibernate.Recommendation recommendation)
    {
            delete( (Object) recommendation);
    }

    public void delete(ca.ralvivio.dossier.hibernate.Recommendation recommendation, Session s)
    {
            delete( (Object) recommendation, s);
    }

}
