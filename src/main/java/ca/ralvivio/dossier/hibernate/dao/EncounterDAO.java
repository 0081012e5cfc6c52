/*
 * Provides two lookups along an encounter's modification chain. Each opens a session, runs one HQL
 * query and closes the session in finally, and a failure is logged and yields null or an empty
 * list.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.Encounter;
import ca.ralvivio.dossier.hibernate.ModificationEntry;
import ca.ralvivio.dossier.hibernate.base.BaseEncounterDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class EncounterDAO extends BaseEncounterDAO {

    /**
     * Finds the encounter whose nextModificationEntry is the given encounter, that is, the one it
     * replaced, fetching at most one row; returns null when none exists or the query fails.
     */
    public Encounter findPreviousModificationEntry(Encounter encounter) {
    	Encounter item = null;
    	Session session = getSession();
    	Query query = null;

        try {
            query = session.createQuery("select e from Encounter as e where e.nextModificationEntry.id=:id_encounter");
            query.setInteger("id_encounter", encounter.getId());
            query.setMaxResults(1);

            for (Iterator i = query.iterate(); i.hasNext();) {
            	item = (Encounter) i.next();
            	
            	break;
            }
        } catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
        } finally {
        	closeSession(session);
        }

        return item;
    }
    
    /**
     * Lists every encounter linked to the given modification entry, or an empty list when none
     * match or the query fails.
     */
    public List findByModificationEntry(ModificationEntry modificationEntry) {
    	List result = new ArrayList();
    	Session session = getSession();
    	Query query = null;

        try {
            query = session.createQuery("select e from Encounter as e where e.modificationEntry.id = :id_modification_Entry");
            query.setInteger("id_modification_Entry", modificationEntry.getId());

            result = query.list();

        } catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
        } finally {
        	closeSession(session);
        }
        
        return result;
    }

}
