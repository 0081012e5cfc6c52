/*
 * Looks up a user's stored passwords by creation date, newest first. Each call opens and closes
 * its own Hibernate session and logs any query failure.
 */
package ca.ralvivio.dossier.hibernate.login.dao;

import ca.ralvivio.dossier.hibernate.login.Password;
import ca.ralvivio.dossier.hibernate.login.User;
import ca.ralvivio.dossier.hibernate.login.base.BasePasswordDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class	PasswordDAO	extends	BasePasswordDAO
{
		/**
		 * Returns the user's most recent password, or null when the user has none or the query
		 * throws.
		 */
		public	Password	findByUser(User	user)
	    {
	        Password	p=null;
			Session session = getSession();
			try
			{
	       		Query query;
	       		query=session.createQuery("select p from Password as p where p.users.id=:user order by p.dateCreation desc");
				query.setInteger("user",user.getId());
				query.setMaxResults(1);
		        
				Iterator	i=query.iterate();
	            if(i.hasNext())
	            {
					p=(Password)i.next();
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
	
			return p;
	    }
	
		/**
		 * Returns the newest passwords first, at most numberResults of them (none, without a query,
		 * when numberResults is 0). Returns null, not an empty list, when the query fails.
		 */
		public List<Password> getXLastPasswordsByUser(User user, int numberResults)
		{
			if(numberResults==0)
				return new ArrayList<Password>();
			List<Password> item=null;
	        Session session = getSession();
	        try
	        {
	        	Query query;
	        	// Uses the same ordering as findByUser, so the first element is the password
	        	// findByUser returns. With numberResults 3, the list holds the current password
	        	// plus up to two older ones.
	        	query=session.createQuery("select p from Password as p where p.users.id=:user order by p.dateCreation desc");
	        	query.setInteger("user",user.getId());
	        	query.setMaxResults(numberResults);
        
	        	item = query.list();
	        }
	        catch(Exception e)
	        {
	        	LibPlugin.log("SQL Erreur", e);
	        }
	        finally
	        {
	        	closeSession(session);
	        }

	        return item;
		}

}
