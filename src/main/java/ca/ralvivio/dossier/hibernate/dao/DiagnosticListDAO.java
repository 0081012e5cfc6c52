/*
 * Searches the DiagnosticList reference table by words of its descFr text or by code prefix, and
 * can also list it whole. Each method opens its own session, closes it in finally and logs any
 * exception. On failure the list methods return an empty list and the single lookup returns null.
 * The word searches add one lower-cased like condition per space-separated word, combined with
 * AND, and bind "%word%" to each.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.DiagnosticList;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.base.BaseDiagnosticListDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.hibernate.Query;
import org.hibernate.Session;

public class DiagnosticListDAO extends BaseDiagnosticListDAO
{
	/**
	 * Every word must appear in descFr, so "fracture bras" binds desc0 "%fracture%" and desc1
	 * "%bras%". Results are ordered by code, with no row cap.
	 */
	public List findDiagnosticByName(String desc) throws Exception
	{
	    
	    List lstField = new ArrayList();
	    Session session = getSession();    
	    String[] szDescSplit = desc.split(" ");
        
	    try
	    {
	        String queryString = "select d from DiagnosticList as d where" + " lower(d.descFr) like :desc0";
	        
	        for ( int i = 1; i < szDescSplit.length; ++i )
	        {
	            queryString += " and lower(d.descFr) like :desc" + i;
	        }
				
	        Query query = session.createQuery( queryString + " order by d.code" );	        
            
	        query.setString("desc0",  "%" + szDescSplit[0].toLowerCase() + "%" );
	        
	        for ( int i = 1; i < szDescSplit.length; ++i )
	        {
	            query.setString( "desc" + i, "%" + szDescSplit[i].toLowerCase() + "%" );
	        }
	        
	        lstField = query.list();
            
        }
        catch( Exception e )
        {
            LibPlugin.log("SQL Erreur",  e );
            // This early return still runs finally first, so the session is closed on both paths.
            return lstField;
        } 
        finally
        {
            this.closeSession(session);
        }	        
	    
	    return lstField;
	}
	
	/**
	 * The first word longer than one character whose characters after the first are all digits
	 * switches the search to a code prefix, and the other words are ignored. With "asthme j45" the
	 * query becomes d.code like "J45%". dxLimite keeps only codes ending in 9 or 0. inLastUsed
	 * limits the search to the current user's LastUsed entries of type 6. Results are ordered by
	 * code and capped.
	 */
	public List findDiagnosticByNameForSearch(String desc, boolean inLastUsed, boolean dxLimite){
		
		List lstField = new ArrayList();
		Session session = getSession();    
		String[] szDescSplit = desc.split(" ");
		
		try
		{        
			String queryString = "";
			String codeToSearch = null;
			
			
			
			if(inLastUsed)
				queryString = "select d from DiagnosticList as d, LastUsed as lu where d.id=lu.idReference and lu.typeReference=6 and lu.idUser=" + 
							DossierHibernatePlugin.getCurrentUser().getId().intValue() + " and ";
			else
				queryString = "select d from DiagnosticList as d where ";
			
			// The added clause ends in "AND ", so one of the two search conditions below must
			// follow it, and both branches supply one.
			if(dxLimite)
				queryString += "(d.code like '%9' OR d.code like '%0') AND ";
			
			for(String element : szDescSplit)
			{
			    // The length test keeps the substring non-empty, so a single character is never
			    // taken for a code. "a1" still qualifies and searches "A1%".
			    if( element.length() > 1 && StringUtils.isNumeric( element.substring(1) ) )
			    {
			        queryString += "d.code like :desc0 ";
			        codeToSearch = element.toUpperCase();
			        break;
			    }
			}
			
			if( codeToSearch == null )
			{
			    queryString += "lower(d.descFr) like :desc0";
    			for ( int i = 1; i < szDescSplit.length; ++i )
    	        {
    	            queryString += " and lower(d.descFr) like :desc" + i;
    	        }
			}
			
			Query query = session.createQuery( queryString + " order by d.code" );	        
			
			if( codeToSearch == null )
			{
				query.setString("desc0",  "%" + szDescSplit[0].toLowerCase() + "%" );
				
				for ( int i = 1; i < szDescSplit.length; ++i )
				{
				    query.setString( "desc" + i, "%" + szDescSplit[i].toLowerCase() + "%" );
				}
			}
			else
			    query.setString("desc0", codeToSearch + "%");
			
			query.setMaxResults(DossierHibernatePlugin.getGlobalPreference().getReturnListLength());
			
			lstField = query.list();
			
		}
		catch( Exception e )
		{
			LibPlugin.log("SQL Erreur",  e );
			return lstField;
		} 
		finally
		{
			this.closeSession(session);
		}	        
		
		return lstField;
	}
	
	/**
	 * Returns the whole table ordered by code, with no cap.
	 */
	public List findDiagnosticInOrder() throws Exception
    {
        
        List lstField = new ArrayList();
        Session session = getSession();                
        try
        {         
            Query query = session.createQuery("select d from DiagnosticList as d order by d.code");
            
            lstField = query.list();
            
        }
        catch( Exception e )
        {
            LibPlugin.log("SQL Erreur",  e );
            return lstField;
        } 
        finally
        {
            this.closeSession(session);
        }            
        
        return lstField;
    }
	
	/**
	 * Codes under four characters become prefix searches, so "J4" binds "J4%". Longer codes must
	 * match exactly. Only the first row is returned, and a null code is logged and yields null.
	 */
	public DiagnosticList findDiagnosticListByCode( String code )
    {
        
        Session session = this.getSession();
        DiagnosticList item = null;
        try
        {
        	String sql = "select d from DiagnosticList as d where d.code=:code";
        	if(code.length() < 4)
        		sql = "select d from DiagnosticList as d where d.code like :code";
            Query query = session.createQuery(sql);
            
            if(code.length() < 4)
            	query.setString("code", code+"%");
            else
            	query.setString("code",code);
            query.setMaxResults( 1 );
            
                      
            Iterator i = query.iterate();
            if( i.hasNext()){
                item = (DiagnosticList)i.next();    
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
}
