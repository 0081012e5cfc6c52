/*
 * Runs HQL lookups on DepartmentFacturation rows on top of the inherited base DAO. Each method
 * takes a session from getSession, builds a query with named parameters, runs it and closes the
 * session in finally. Any exception is logged through LibPlugin.log and swallowed, so callers get
 * null, false or a list instead of an exception. Most lookups keep only rows whose own isDeleted
 * and whose facility's isDeleted are both 0, and findDeletedByFacility selects the flagged rows
 * instead. findWithName searches by code or by name words and can be limited to the current user's
 * LastUsed entries.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.DepartmentFacturation;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.HealthCareFacility;
import ca.ralvivio.dossier.hibernate.base.BaseDepartmentFacturationDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class DepartmentFacturationDAO extends BaseDepartmentFacturationDAO
{
	
	/**
	 * Hands a freshly obtained session to the inherited two-argument refresh, and the cast to
	 * Object selects the overload that takes an Object and a Session.
	 */
	public void refresh(DepartmentFacturation departmentFacturation)
	{
		this.refresh((Object) departmentFacturation, this.getSession());
	}
	
    /**
     * Returns the first match or null, and the same null comes back when no row matches or when
     * the query fails. A null code throws at code.length() inside the try, so it is logged and
     * null is returned.
     */
    public DepartmentFacturation findByCode( String code )
    {
        
        Session session = this.getSession();    
        DepartmentFacturation item = null;
        try
        {                  
        	String sql ="select d from DepartmentFacturation as d where d.code=:code and d.isDeleted=0 and d.facility.isDeleted = 0 ";
        	
        	// Codes under five characters become prefix searches, so "AB" is bound as "AB%" with
        	// like, while "ABCDE" must match exactly. The test here and the one below must use the
        	// same threshold so the pattern binds to the like form.
        	if(code.length() < 5)
        		sql ="select d from DepartmentFacturation as d where d.code like :code and d.isDeleted=0 and d.facility.isDeleted = 0 ";
        	
            Query query = session.createQuery(sql);
            
            if(code.length() < 5)
            	query.setString("code",code+"%");
            else
            	query.setString("code",code);
            
            query.setMaxResults(1);
            
            Iterator i = query.iterate();
            if( i.hasNext())
            {
                item = (DepartmentFacturation)i.next();    
            }   
            
        }
        catch( Exception e )
        {
            LibPlugin.log("SQL Erreur",  e );
        }   
        finally
        {
            this.closeSession(session);
        }	        
        
        return item;
    }
    
	/**
	 * Returns every live department of the facility, unordered. On failure it returns null rather
	 * than an empty list, because item starts as null.
	 */
	public List findByFacility (HealthCareFacility facility){
	
		List item=null;
		Session session = this.getSession();		
		try
        {
			String queryString ="select d from DepartmentFacturation as d where d.facility.id=:id_facility ";
		 
		    queryString += " and d.isDeleted=0 and d.facility.isDeleted = 0 ";
			
		    Query query = session.createQuery(queryString);
		  
		    query.setInteger("id_facility",facility.getId().intValue());
            
            item = query.list();
        }
        catch(Exception e)
        {
            LibPlugin.log("SQL Erreur",  e );
        }   
        finally
        {
            this.closeSession(session);
        }	
		return item;
	}	
	   
	/**
	 * Only the department's own isDeleted = 1 is tested; the facility's deleted flag is not
	 * checked here, so departments of deleted facilities are returned too.
	 */
	public List findDeletedByFacility (HealthCareFacility facility){
		
		List item=null;
		Session session = this.getSession();
		
		try
        {
			Query query = session.createQuery("select d from DepartmentFacturation as d where d.facility.id=:id_facility and d.isDeleted = 1");
		    query.setInteger("id_facility",facility.getId().intValue());
            
            item = query.list();
        }
        catch(Exception e)
        {
            LibPlugin.log("SQL Erreur",  e );
        }   
        finally
        {
            this.closeSession(session);
        }	
		return item;
	}   
	
	/**
	 * Returns true as soon as the query yields one row, that is when some Department's
	 * departmentFacturation id equals dep's id. It returns false when no Department refers to it
	 * or when the query fails.
	 */
	public boolean isUsed( DepartmentFacturation dep )
	{
	    
	    Session session = this.getSession();    
	    boolean item = false;
	    try
	    {                  
	    	Query query = session.createQuery("select df from DepartmentFacturation as df where :id_dep in (select distinct d.departmentFacturation.id from Department as d)");
            
            query.setInteger("id_dep",dep.getId().intValue());
            
            query.setMaxResults(1);
            
            Iterator i = query.iterate();
            if( i.hasNext())
            {
                item = true;    
            }   
	        
	    }
	    catch( Exception e )
	    {
	        LibPlugin.log("SQL Erreur",  e );
	    }   
	    finally
	    {
	        this.closeSession(session);
	    }	        
	    
	    return item;
	}
	
	/**
	 * Returns at most the global return-list length of rows, ordered by name, and an empty list on
	 * failure. A non-empty code searches by code alone and ignores department. An empty code
	 * requires every space-separated word of department to appear in the lower-cased name, so
	 * "soins intensifs" binds "%soins%" and "%intensifs%".
	 */
	@SuppressWarnings("unchecked")
	public List<DepartmentFacturation> findWithName( String code,
            								  		 String department,
            								  		 boolean inLastUsed)
	{
		List<DepartmentFacturation> result  = new ArrayList<DepartmentFacturation>();
		Session session = this.getSession();    
		
		try
		{
		    // Splitting on single spaces means "a  b" yields an empty middle word, bound as "%%",
		    // which matches any name.
		    String[] departmentKeyWords = department.split(" ");			
		    String queryString = "";
		    
		    if(inLastUsed)
		    {
		    	// In the LastUsed form the current user's id is concatenated into the HQL text,
		    	// and the trailing "and " requires a search condition to follow.
		    	queryString = "select d from DepartmentFacturation as d, LastUsed as lu" +
								" where d.id = lu.idReference and lu.typeReference=7 and lu.idUser="+DossierHibernatePlugin.getCurrentUser().getId().intValue() + " and ";
		    }
		    else
		    	queryString = "select d from DepartmentFacturation as d where ";
		    
		    if(code.length() <= 0)
		    {		    		
			    queryString += " lower(d.name) like :department0";
			    
			    for( int i = 1; i < departmentKeyWords.length; i++ ){
			        queryString += " and lower(d.name) like :department" + i;
			    }
		    }
		    else    
		    {
		    	queryString += " lower(d.code) like :code ";		    		
		    }

		    // The appended filters start with "and", so the where clause built above must already
		    // end with a complete condition, which both branches supply.
		    queryString += " and d.facility.isDeleted = 0 ";	
		    
		    
		  		    
			Query query = session.createQuery( queryString+ " and d.isDeleted=0 order by d.name" );
			
			if(code.length() <= 0)
			{		
				query.setString("department0", "%" + departmentKeyWords[0].toLowerCase() + "%" );			
				for( int i = 1; i < departmentKeyWords.length; i++ ){
					query.setString( "department" + i, "%" + departmentKeyWords[i].toLowerCase() + "%" );
				}
				
			}
			else
			{
				
				// The code is wrapped as "%code%", so any code containing the typed text matches.
				query.setString("code", "%"+code+"%");
			}
			
			// Without this cap a short or empty search word could return the whole table.
			query.setMaxResults(DossierHibernatePlugin.getGlobalPreference().getReturnListLength());
			
			result = (List<DepartmentFacturation>) query.list();
		}
		catch( Exception e )
		{
		    LibPlugin.log("SQL Erreur", e );
		} 
		finally 
		{
			this.closeSession(session);
		}
	
	    return result;
	}
}
