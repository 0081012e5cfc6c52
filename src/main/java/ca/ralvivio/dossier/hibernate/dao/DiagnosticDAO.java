/*
 * Queries versioned Diagnostic records for a patient, an encounter anchor or a modification entry.
 * In these queries a record whose nextModificationEntry is null counts as the current version, and
 * a record with a nextModificationEntry has a later version. Every method opens its own session,
 * closes it in finally, and logs and swallows exceptions, even where throws Exception is declared.
 * The seen and modified lookups join EncounterObjectSeen rows of objectSeenType 1 and merge two
 * queries into one list.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.Diagnostic;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.ModificationEntry;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.base.BaseDiagnosticDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class DiagnosticDAO extends BaseDiagnosticDAO
{
    /**
     * Returns the patient's single current, non-deleted diagnostic flagged isFirst = 1, or null
     * when there is none or the query fails.
     */
    public Diagnostic findFirstAntecedent( Patient patient ) throws Exception    
    {
        
        Diagnostic item = null;
        Session session = this.getSession();    
        try
        {                  
            String query = "select d from Diagnostic as d" +
					            " where d.isDeleted = 0 and d.nextModificationEntry is null" +
					            " and d.patient.id=:id_patient" +
					            " and d.isFirst = 1";
            
            Query q = session.createQuery(query);

            q.setInteger("id_patient",patient.getId().intValue());            
            
            q.setMaxResults( 1 );
            
            Iterator i = q.iterate();
            
            if( i.hasNext()){
                item = (Diagnostic)i.next();    
            }   
            
        }
        catch( Exception e ){
            LibPlugin.log("SQL Erreur",  e );
        }   
        finally{
            this.closeSession(session);
        }            
        return item;
    }    
    
    /**
     * Lists all current, non-deleted diagnostics of the patient, unordered. It returns null on
     * failure because item starts as null.
     */
    public List<Diagnostic> findActiveDiagnostics( Patient patient ) throws Exception    
    {
        
        List<Diagnostic> item = null;
        Session session = this.getSession();            

        try
        {                         	               
	    	Query query = session.createQuery("select d from Diagnostic as d where d.patient.id=:id_patient"+"" +
											          " and d.isDeleted= 0 and d.nextModificationEntry is null");
        	
            query.setInteger("id_patient",patient.getId().intValue());            
                        
            item = (List<Diagnostic>) query.list();           
            
        }
        catch( Exception e ){
            LibPlugin.log("SQL Erreur",  e );
        }   
        finally{
            this.closeSession(session);
        }            
        return item;
    }
    
    
    /**
     * Finds the current, non-deleted diagnostic whose nextDiagnostic link points at the given one,
     * and returns only the first such row or null.
     */
    public Diagnostic findDiagnosticFromIdNextDiagnostic( Diagnostic diagnostic ) throws Exception    
    {
        
        Diagnostic item = null;
        Session session = this.getSession();                
        try
        {                  
        	Query query = session.createQuery("select d from Diagnostic as d where d.nextDiagnostic.id=:id_diagnostic"+"" +
											          " and d.isDeleted= 0 and d.nextModificationEntry is null");
        	
            query.setInteger("id_diagnostic",diagnostic.getId().intValue());            
            
            query.setMaxResults(1);
                       
            Iterator i = query.iterate();
            if( i.hasNext()){
                item = (Diagnostic)i.next();    
            }               
        }
        catch( Exception e ){
            LibPlugin.log("SQL Erreur",  e );
        }   
        finally{
            this.closeSession(session);
        }            
        return item;
    }        
    
    
    //found diagnostics related to the encounter anchor 
    public List<Diagnostic> findDiagnosticsByEncounterAnchor( EncounterAnchor encounterAnchor ) throws Exception    
    {
        // Unlike the other lookups this does not test nextModificationEntry, so earlier versions
        // are returned alongside current ones as long as they are not deleted and carry
        // isEncounterDiagnostic = 1. It returns null on failure.
        List<Diagnostic> item = null;
        Session session = this.getSession();     
        
        try
        {                  
	    	Query query = session.createQuery("select d from Diagnostic as d where d.encounterAnchor.id=:id_encounter"+""+
											          " and d.isEncounterDiagnostic = 1 and d.isDeleted= 0");       	            	
            query.setInteger("id_encounter",encounterAnchor.getId().intValue());
	    	
            item = (List<Diagnostic>) query.list();
            
        }
        catch( Exception e ){
            LibPlugin.log("SQL Erreur",  e );
        }   
        finally{
            this.closeSession(session);
        }            
        return item;
    }
    
    /**
     * Returns every diagnostic tied to the modification entry, deleted ones included, and an empty
     * list on failure.
     */
    @SuppressWarnings("unchecked")
	public List<Diagnostic> findByModificationEntry(ModificationEntry modificationEntry){

    	List<Diagnostic> result  = new ArrayList<Diagnostic>();
    	Session session = this.getSession();

    	try{

    		Query query = session.createQuery("select d from Diagnostic as d where d.modificationEntry.id = :id_modification_Entry");
    		query.setInteger("id_modification_Entry",modificationEntry.getId().intValue());

    		result = query.list();

    	} catch( Exception e ){

    		LibPlugin.log("SQL Erreur",  e );
    	} finally {

    		this.closeSession(session);
    	}            

    	return result;
    }  
    /**
     * Returns the diagnostic whose nextModificationEntry id equals the given diagnostic's id, with
     * no deleted filter, or null if none matches.
     */
    public Diagnostic findPreviousModificationEntry(Diagnostic diagnostic)
    {

        Diagnostic item = null;
        Session session = this.getSession();
        try
        {                  
        	Query query = session.createQuery("select d from Diagnostic as d where d.nextModificationEntry.id=:id_diagnostic");

            query.setInteger("id_diagnostic",diagnostic.getId().intValue());            

            query.setMaxResults(1);

            Iterator<Diagnostic> i = query.iterate();
            if( i.hasNext()){
                item = i.next();    
            }   

        }
        catch( Exception e ){
            LibPlugin.log("SQL Erreur",  e );
        }   
        finally{
            this.closeSession(session);
        }            
        return item;
    }      
    
    /**
     * Combines two disjoint sets of non-allergy diagnostics seen in the encounter: current
     * versions, and versions whose next version belongs to a different encounter. Versions
     * replaced within the same encounter fall in neither set.
     */
    public List<Diagnostic> findSeenByEncounterAnchor(EncounterAnchor encounterAnchor){
        
        List<Diagnostic> result  = new ArrayList<Diagnostic>();
        Session session = this.getSession();

        try{

        	// First get the seen diagnostics that are still the current version
 		    Query query = session.createQuery( "select d from Diagnostic as d, EncounterObjectSeen as e" +
			                                   " where e.idObjectSeen = d.id and e.encounterAnchor.id=:id_encounter_anchor"+""+
			                                   " and e.objectSeenType=1 and (d.nextModificationEntry is null) and d.isAllergy = 0 " );
      	  
		    query.setInteger("id_encounter_anchor",encounterAnchor.getId().intValue());

		    // Assigning here replaces the initial empty list. If the second query fails, the rows
		    // from this first query are still returned.
		    result = (List<Diagnostic>) query.list();
		    
		    // Then get the seen diagnostics whose next version belongs to another encounter
		    query = session.createQuery( "select d from Diagnostic as d, EncounterObjectSeen as e" +
						                " where e.idObjectSeen = d.id and e.encounterAnchor.id=:id_encounter_anchor"+"" +
	                                   " and e.objectSeenType=1 and (d.nextModificationEntry.encounterAnchor.id!=:id_encounter_anchor) and d.isAllergy = 0 " );
	     	  
		    // Each new Query needs its own binding, even though the parameter name is the same.
		    query.setInteger("id_encounter_anchor",encounterAnchor.getId().intValue());
		    			    
		    result.addAll((List<Diagnostic>) query.list());

        } catch( Exception e ){
            LibPlugin.log("SQL Erreur",  e );
        } finally {
            this.closeSession(session);
        }

        return result;
    }      

    
    /**
     * Uses the same two-step merge as findSeenByEncounterAnchor, but keeps only
     * EncounterObjectSeen rows whose operation is 1 or 2. A failure in the second query still
     * returns the rows from the first.
     */
    public List<Diagnostic> findModifByEncounterAnchor(EncounterAnchor encounterAnchor){
        
        List<Diagnostic> result  = new ArrayList<Diagnostic>();
        Session session = this.getSession();

        try{
        	// First get the diagnostics modified in this encounter that are still the current version
 		    Query query = session.createQuery( "select d from Diagnostic as d, EncounterObjectSeen as e" +
			                                   " where e.operation in (1, 2) and e.idObjectSeen = d.id and e.encounterAnchor.id=:id_encounter_anchor"+""+
			                                   " and e.objectSeenType=1 and (d.nextModificationEntry is null) and d.isAllergy = 0 " );
      	  
		    query.setInteger("id_encounter_anchor",encounterAnchor.getId().intValue());
		    
		    result = (List<Diagnostic>) query.list();
		    
		    // Then, get the diagnostics modified in this encounter whose next version belongs to another encounter
		    query = session.createQuery( "select d from Diagnostic as d, EncounterObjectSeen as e" +
						                " where e.operation in (1, 2) and e.idObjectSeen = d.id and e.encounterAnchor.id=:id_encounter_anchor"+"" +
	                                   " and e.objectSeenType=1 and (d.nextModificationEntry.encounterAnchor.id!=:id_encounter_anchor) and d.isAllergy = 0 " );
	     	  
		    query.setInteger("id_encounter_anchor",encounterAnchor.getId().intValue());
		    
		    result.addAll((List<Diagnostic>) query.list());
		    
        } catch( Exception e ){
            LibPlugin.log("SQL Erreur",  e );
        } finally {
            this.closeSession(session);
        }

        return result;
    }      
}
