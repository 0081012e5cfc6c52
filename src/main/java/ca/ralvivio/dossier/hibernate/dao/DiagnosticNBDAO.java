/*
 * Looks up DiagnosticNB rows by free-text words, by exact code, or as a full list ordered by code.
 * Each method opens its own session, closes it in finally, and logs and swallows exceptions. The
 * current user's id for the LastUsed filter is bound as a named parameter rather than concatenated
 * into the query.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.DiagnosticNB;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.base.BaseDiagnosticNBDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class DiagnosticNBDAO extends BaseDiagnosticNBDAO
{    
    /**
     * Each space-separated word must match either the code or the lower-cased description, and the
     * words are combined with AND. For "abc def" the clause is "(lower(d.code) like :diagnostic0 OR
     * lower(d.description) like :diagnostic0) AND (... :diagnostic1 ...)", bound to "%abc%" and
     * "%def%". An empty string gives one "%%" term that matches every row, capped by the global
     * preference. With inLastUsed, only the current user's LastUsed entries of type 21 are searched.
     */
    public List<DiagnosticNB> findFromViewInfo(String codeDiagnostic, boolean inLastUsed)
    {
        Session session = this.getSession();
        
        List<DiagnosticNB> result  = new ArrayList<DiagnosticNB>();
        try
        {
        	// Generate query string, one condition per word
        	String[] mots = codeDiagnostic.toLowerCase().split(" ");
        	
        	StringBuilder paramsQuery = new StringBuilder("select d from DiagnosticNB as d");
        	if (inLastUsed)
        		paramsQuery.append(", LastUsed as lu where d.id=lu.idReference and lu.typeReference=21 and lu.idUser=:id_user and");
        	else
        		paramsQuery.append(" where");
        	
        	// AND is prefixed from the second word on, so the clause never starts or ends with a
        	// dangling operator.
        	for(int i=0; i<mots.length;i++)
        	{
        		if(i!=0)
        			paramsQuery.append(" AND");
        		
        		paramsQuery.append(" (lower(d.code) like :diagnostic").append(i).append(" OR lower(d.description) like :diagnostic").append(i).append(")");
        	}                
            
        	Query query = session.createQuery(paramsQuery.toString());
            
        	for(int i=0; i<mots.length;i++)
        		query.setString("diagnostic"+i,"%"+mots[i].toLowerCase()+"%");
        	// The id_user parameter is bound only in the LastUsed form, because Hibernate rejects
        	// binding a name absent from the query.
        	if (inLastUsed)
        		query.setInteger("id_user", DossierHibernatePlugin.getCurrentUser().getId().intValue());
              
            query.setMaxResults(DossierHibernatePlugin.getGlobalPreference().getReturnListLength());
            
            result = (List<DiagnosticNB>) query.list();
            
        }
        catch( Exception e )
        {
            LibPlugin.log("SQL Erreur",  e );
            return result;
        }	        
        finally
        {
            this.closeSession(session);
        }	
        
        return result;
    }
    
    /**
     * Matches the code exactly, with no like pattern, and returns the first row or null.
     */
    public DiagnosticNB findByCode( String code )
    {
        
        Session session = this.getSession();
        DiagnosticNB result = null;
        try
        {
            Query query = session.createQuery("select d from DiagnosticNB as d where d.code = :code");
            
            query.setString("code", code);
            
            
            query.setMaxResults( 1 );
            
                      
            Iterator i = query.iterate();
            if( i.hasNext())
            {
                result = (DiagnosticNB)i.next();    
            }
        }
        catch( Exception e )
        {
            LibPlugin.log("SQL Erreur",  e );
            return result;
        }	        
        finally
        {
            this.closeSession(session);
        }	        
        return result;
    }
    
    /**
     * Overrides the inherited findAll to order by code. It returns null instead of a list when the
     * query fails.
     */
    @Override
    public List<DiagnosticNB> findAll()
    {
        
        Session session = this.getSession();
        List<DiagnosticNB> result = null;
        try
        {
            Query query = session.createQuery("select d from DiagnosticNB as d order by d.code");
                      
            result = query.list();
        }
        catch( Exception e )
        {
            LibPlugin.log("SQL Erreur",  e );
            return result;
        }	        
        finally
        {
            this.closeSession(session);
        }	        
        return result;
    }
}
