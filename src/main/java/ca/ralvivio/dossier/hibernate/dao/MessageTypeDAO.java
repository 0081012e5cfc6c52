/*
 * Loads every MessageType with HQL, sorted either by id or by description, and does nothing in the
 * persistence and validation overrides. Each getter opens a session, logs any exception through
 * LibPlugin.log and closes the session in finally. A failed query returns null, not an empty list.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.MessageType;
import ca.ralvivio.dossier.hibernate.base.BaseMessageTypeDAO;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IHibernateObject;
import ca.ralvivio.ofys.status.IStatus;

import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class MessageTypeDAO extends BaseMessageTypeDAO{    
    
    /**
     * Returns all message types ascending by id, or null if the query fails.
     */
    public List<MessageType> getAllMessageType(){
        List<MessageType> result=null;
        
        Session session = this.getSession();
        
        Query query=null;
        
        try{
            // The append("") adds nothing; the query string is just the select with its order
            // clause.
            StringBuffer queryString= new StringBuffer("select e from MessageType e").append("").append(" order by e.id");
            query=session.createQuery(queryString.toString());            
            result = query.list();
        } catch (Exception e) {
            LibPlugin.log("SQL Erreur", e);
        } finally {
            closeSession(session);
        };        
        
        return result;
    }
    
    /**
     * Same as getAllMessageType, but sorted by description, for lists shown in that order.
     */
    public List<MessageType> getAllMessageTypeOrdered(){
        List<MessageType> result=null;
        
        Session session = this.getSession();
        
        Query query=null;
        
        try{
            StringBuffer queryString= new StringBuffer("select e from MessageType e").append("").append(" order by e.description");
            query=session.createQuery(queryString.toString());            
            result = query.list();
        } catch (Exception e) {
            LibPlugin.log("SQL Erreur", e);
        } finally {
            closeSession(session);
        };        
        
        return result;
    }
    
    /**
     * Returns false without saving; the deletion override below likewise returns false.
     */
    @Override
    public boolean saveObj(IHibernateObject hibObj, boolean saveInHistory) throws Exception {
        return false;
    }
    
    @Override
    public boolean deleteObj(IHibernateObject hibObj) throws Exception {
        return false;
    }
    
    /**
     * This and the other three validation overrides return null, with no status.
     */
    @Override
    public IStatus valid(IHibernateObject hibObj) {
        return null;
    }
    
    @Override
    public IStatus validQuestion(IHibernateObject hibObj) {
        return null;
    }
    
    @Override
    public IStatus validDelete(IHibernateObject hibObj) {
        return null;
    }
    
    @Override
    public IStatus validQuestionDelete(IHibernateObject hibObj) {
        return null;
    }
    
    /**
     * Empty body; calling it, or replace below, has no effect.
     */
    public void deactivate(){
       
    }
    
    public void replace(IHibernateObject by) throws Exception{
       
    }
}
