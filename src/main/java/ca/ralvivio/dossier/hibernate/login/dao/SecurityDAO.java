/*
 * Manages the station records in the Security table, which are identified by MAC address and carry
 * an acceptConnection flag. Its methods count, test, fetch, bulk-delete and reactivate these
 * records, each in its own Hibernate session closed in finally. Failures are logged and a sentinel
 * value is returned instead of an exception.
 */
package ca.ralvivio.dossier.hibernate.login.dao;

import ca.ralvivio.dossier.hibernate.login.Security;
import ca.ralvivio.dossier.hibernate.login.base.BaseSecurityDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.Iterator;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class	SecurityDAO	extends	BaseSecurityDAO
{
	/**
	 * Counts distinct MAC addresses by loading them and taking the list size; -1 signals a failed
	 * query.
	 */
	public	int	getCountMacAddress()
	{
		int	returnValue=-1;
		Session session = getSession();
		
		try
		{
		    Query query;
		    
		    query=session.createQuery("select distinct s.macAddress from Security as s");
		    
		   returnValue=query.list().size();
		  
		}
		catch(Exception e)
		{
			LibPlugin.log("SQL Erreur", e);
		}
		finally
		{
			closeSession(session);
		}
		
		return	returnValue;
	}
	/**
	 * Only the MAC address of the given record is compared; false covers both no match and a
	 * failed query.
	 */
	public	boolean	getMacAddressExist(Security	macAddress)
	{
		boolean	returnValue=false;
		Session session = getSession();
		
		try
		{
		    Query query;
		    
		    query=session.createQuery("select m from Security as m where m.macAddress=:macAddress");
		    query.setString("macAddress", macAddress.getMacAddress());
		    query.setMaxResults(1);
		    
		    returnValue=query.iterate().hasNext();
		  
		}
		catch(Exception e)
		{
			LibPlugin.log("SQL Erreur", e);
		}
		finally
		{
			closeSession(session);
		}
		
		return	returnValue;
	}
	
	public	Security	getSecurityFromMacAddress(String	macAddress)
	{
		Security	ret=null;
		Session session = getSession();
		
		try
		{
		    Query query;
		    
		    query=session.createQuery("select m from Security as m where m.macAddress=:macAddress");
		    query.setString("macAddress", macAddress);
		    query.setMaxResults(1);
		    
		   Iterator i=query.iterate();
			if(i.hasNext())
			{
				ret= (Security)i.next();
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
		
		return	ret;
	}
	
	/**
	 * A bulk HQL delete runs directly in the database and removes every Security row without
	 * loading the entities.
	 */
	public void deleteAll()
	{
		Session session = getSession();
		
		try
		{
		    Query query;
		    
		    query=session.createQuery("delete Security");
		    
		   query.executeUpdate();
		}
		catch(Exception e)
		{
			LibPlugin.log("SQL Erreur", e);
		}
		finally
		{
			closeSession(session);
		}
	}
	
	/**
	 * Sets the flag to 1 on every row and returns the number of rows updated, or -1 on failure.
	 */
	public	int	reactivateStations()
	{
		int	ret=-1;
		Session session = getSession();
		
		try
		{
		    Query query;
		    
		    query=session.createQuery("update Security set accept_connection = 1");
		    
		   ret = query.executeUpdate();
		}
		catch(Exception e)
		{
			LibPlugin.log("SQL Erreur", e);
		}
		finally
		{
			closeSession(session);
		}
		
		return ret;
	}

	/**
	 * Returns stations whose flag is 0, or null rather than an empty list when the query fails.
	 */
	public	List	findDeactivatedStations()
	{
		List	ret=null;
		Session session = getSession();
		
		try
		{
		    Query query;
		    
		    query=session.createQuery("select s from Security as s where s.acceptConnection = 0");
		    
		   ret = query.list();
		}
		catch(Exception e)
		{
			LibPlugin.log("SQL Erreur", e);
		}
		finally
		{
			closeSession(session);
		}
		
		return ret;
	}

}
