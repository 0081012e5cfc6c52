/*
 * Queries countries, either those no address or health care facility refers to, or one by exact
 * name; failures are logged and give null.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.Country;
import ca.ralvivio.dossier.hibernate.base.BaseCountryDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.Iterator;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class CountryDAO extends BaseCountryDAO
{
	 /**
	  * Keeps countries whose id appears in neither the Address nor the HealthCareFacility country
	  * subquery.
	  */
	 public List findAllUnused()
	  {
	    List item = null;
	    Session session = getSession();
	    try
	    {
		  Query query = session.createQuery("select c from " +
		  		"Country as c where c.id not in "+
		  		"(select distinct a.country.id " +
		  		"from Address as a) and c.id not in "+
		  		"(select distinct f.country.id " +
		  		"from HealthCareFacility " +
		  		"as f)");
	      item = query.list();
	    }
	    catch (Exception e)
	    {
	      LibPlugin.log("SQL Erreur", e);
	    }
	    finally
	    {
	      closeSession(session);
	    }
	    return item;
	  }
	 
	 /**
	  * Exact name match; only the first result is fetched, and null is returned when none matches.
	  */
	 public Country findByName(String string)
	  {
		 Country item = null;
	    Session session = getSession();
	    try
	    {
	      Query query = session.createQuery("select c from " +
	          "Country as c where " +
	          "c.name=:name");
	      query.setString("name", string);
	      query.setMaxResults(1);
	      Iterator i = query.iterate();
	      if (i.hasNext())
	      {
	        item = (Country)i.next();
	      }
	    }
	    catch (Exception e)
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
