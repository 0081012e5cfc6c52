/*
 * Reads Diet records, which are versioned per encounter anchor: a row with a null
 * nextModificationEntry is the current one. Each method opens its own session, closes it in
 * finally, logs any exception and returns null or an empty list.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.Diet;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.ModificationEntry;
import ca.ralvivio.dossier.hibernate.base.BaseDietDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class DietDAO extends BaseDietDAO
{



	/**
	 * Returns the encounter's single current, non-deleted diet, or null. The anchor id is bound as
	 * a long here, where the other lookups narrow ids to int.
	 */
	public Diet findDietByEncounterAnchor(EncounterAnchor encounterAnchor)
	{
	Session session = this.getSession();
	Diet item = null;

	try
	{                                            
	    Query query = session.createQuery("select d from Diet as d" +
	                                      " where d.encounterAnchor.id=:id_encounterAnchor and d.isDeleted = 0 and d.nextModificationEntry is null");

	    query.setLong("id_encounterAnchor", encounterAnchor.getId().longValue());

	    query.setMaxResults(1);

	    Iterator i = query.iterate();

	    if(i.hasNext())
	    {
	    	item = (Diet)i.next();    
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
	 * Returns every diet tied to the modification entry, deleted ones included, as a raw list that
	 * is empty on failure.
	 */
	public List findByModificationEntry(ModificationEntry modificationEntry){

		List result  = new ArrayList();
		Session session = this.getSession();

		try{

			Query query = session.createQuery("select d from Diet as d where d.modificationEntry.id = :id_modification_Entry");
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
     * Returns the diet whose nextModificationEntry id equals the given diet's id, with no deleted
     * filter, or null if none matches.
     */
    public Diet findPreviousModificationEntry(Diet diet)
    {

        Diet item = null;
        Session session = this.getSession();
        try
        {                  
        	Query query = session.createQuery("select d from Diet as d where d.nextModificationEntry.id=:id_diet");

            query.setInteger("id_diet",diet.getId().intValue());            

            query.setMaxResults(1);

            Iterator i = query.iterate();
            if( i.hasNext()){
                item = (Diet)i.next();    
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
}
