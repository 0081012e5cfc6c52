/*
 * Provides Question-typed persistence calls by widening each Question argument to Object, or
 * casting each result back to Question, and handing off to the generic overload of the same name
 * inherited from _RootDAO. getReferenceClass names the mapped class for the key lookups in get and
 * load. Most operations come in a form without a Session and a form that runs in the Session the
 * caller supplies. One QuestionDAO is created on first use by getInstance and kept in the static
 * instance field.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.dao.QuestionDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseQuestionDAO extends _RootDAO {

    // constructors
    public BaseQuestionDAO () {}
    
    /**
     * Null until the first getInstance call fills it; every later call returns this same object.
     */
    public static QuestionDAO instance;
    
    /**
     * Return a singleton of the DAO
     */
    public static QuestionDAO getInstance () {
        if (null == instance) instance = new QuestionDAO();
        return instance;
    }

    /**
     * @return Class ca.ralvivio.dossier.hibernate.Question
     */
    public Class getReferenceClass () {
        // get and load pass this class to the inherited lookups, so it decides which mapped entity
        // an Integer key refers to.
        return ca.ralvivio.dossier.hibernate.Question.class;
    }

    /**
     * Returns null, so this DAO supplies no default Order.
     */
    @SuppressWarnings("rawtypes")
	public Order getDefaultOrder() {
        return null;
    }

    /**
     * Cast the object as a ca.ralvivio.dossier.hibernate.Question
     */
    public ca.ralvivio.dossier.hibernate.Question cast (Object object) {
        // A null argument passes through as null; an object of any other type raises
        // ClassCastException.
        return (ca.ralvivio.dossier.hibernate.Question) object;
    }

    public ca.ralvivio.dossier.hibernate.Question get(java.lang.Integer key)
    {
            return (ca.ralvivio.dossier.hibernate.Question) get(getReferenceClass(), key);
    }

    public ca.ralvivio.dossier.hibernate.Question get(java.lang.Integer key, Session s)
    {
            // Same lookup as the one-argument get, but performed through the caller's session s.
            return (ca.ralvivio.dossier.hibernate.Question) get(getReferenceClass(), key, s);
    }

    public ca.ralvivio.dossier.hibernate.Question load(java.lang.Integer key)
    {
            return (ca.ralvivio.dossier.hibernate.Question) load(getReferenceClass(), key);
    }

    public ca.ralvivio.dossier.hibernate.Question load(java.lang.Integer key, Session s)
    {
            return (ca.ralvivio.dossier.hibernate.Question) load(getReferenceClass(), key, s);
    }

    public ca.ralvivio.dossier.hibernate.Question loadInitialize(java.lang.Integer key, Session s) 
    {
            ca.ralvivio.dossier.hibernate.Question obj = load(key, s); 
            // Initialization is forced only when Hibernate reports the object as not yet loaded,
            // and it happens here while s is still in use.
            if (!Hibernate.isInitialized(obj)) {
                    Hibernate.initialize(obj);
            } 

            return obj; 
    }

    @SuppressWarnings("unchecked")
	public void refresh(ca.ralvivio.dossier.hibernate.Question question, Session session) {
            refresh( (Object) question, session );
    }

    public java.lang.Integer save(ca.ralvivio.dossier.hibernate.Question question)
    {
            // super is required: an unqualified save(question) would resolve to this same method
            // and recurse. The cast requires the returned identifier to be an Integer.
            return (java.lang.Integer) super.save(question);
    }

    public java.lang.Integer save(ca.ralvivio.dossier.hibernate.Question question, Session s)
    {
            // The (Object) cast selects the inherited save(Object, Session); without it the call
            // would resolve back to this method.
            return (java.lang.Integer) save( (Object) question, s);
    }

    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.Question question)
    {
            saveOrUpdate( (Object) question);
    }

    public void saveOrUpdate(ca.ralvivio.dossier.hibernate.Question question, Session s)
    {
            saveOrUpdate( (Object) question, s);
    }

    public void update(ca.ralvivio.dossier.hibernate.Question question)
    {
            update( (Object) question);
    }

    public void update(ca.ralvivio.dossier.hibernate.Question question, Session s)
    {
            update( (Object) question, s);
    }

    public void delete(java.lang.Integer id)
    {
            // Deletes by key in two steps: load(id) obtains the Question, which is then passed to
            // the Object overload of delete.
            delete( (Object) load(id));
    }

    public void delete(java.lang.Integer id, Session s)
    {
            // Both the load and the delete go through session s, so lookup and removal share one
            // session.
            delete( (Object) load(id, s), s);
    }

    public void delete(ca.ralvivio.dossier.hibernate.Question question)
    {
            delete( (Object) question);
    }

    public void delete(ca.ralvivio.dossier.hibernate.Question question, Session s)
    {
            delete( (Object) question, s);
    }

}
