/*
 * Reads the editor log entries attached to one access log, either as a list or as a count, each
 * call using its own Hibernate session that is closed in finally.
 */
package ca.ralvivio.dossier.hibernate.login.dao;

import ca.ralvivio.dossier.hibernate.login.AccessLog;
import ca.ralvivio.dossier.hibernate.login.base.BaseEditorLogDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class	EditorLogDAO	extends BaseEditorLogDAO
{
    public List findEditorLogByAccessLog(AccessLog accessLog)
    {
		List result=new ArrayList();
	    Session session = getSession();
		try
		{
		    Query query;
		    // Oldest first; an exception is logged and leaves the empty list.
		    query=session.createQuery("select m from EditorLog as m where m.accessLog.id = :idAccessLog order by m.date");
		    query.setInteger("idAccessLog",accessLog.getId());
		    result = query.list();
		}
		catch(Exception e)
		{
			LibPlugin.log("SQL Erreur", e);
		}
		finally
		{
		    closeSession(session);
		}
	
		return result;
    }
	
    public int getNumberEditorLogByAccessLog(AccessLog accessLog)
    {
		// -1 marks a failed query, so it can be told apart from a real count of 0.
		int result=-1;
	    Session session = getSession();
		try
		{
		    Query query;
		    query=session.createQuery("select count(m) from EditorLog as m where m.accessLog.id = :idAccessLog");
		    query.setInteger("idAccessLog",accessLog.getId());
		    
		    Iterator i=query.iterate();
	        if(i.hasNext())
	        {
				// HQL count() comes back as a Long, narrowed here to int.
				result=((Long)i.next()).intValue();			
	        }
		}
		catch(Exception e)
		{
			LibPlugin.log("SQL Erreur", e);
		}
		finally
		{
		    closeSession(session);
		}
	
		return result;
    }
}
