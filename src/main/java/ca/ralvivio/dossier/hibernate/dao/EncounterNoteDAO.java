/*
 * Provides two finders over EncounterNote by encounter type: all notes of a type, and the note
 * flagged isFirst. Each opens a session, runs one HQL query and closes the session in finally; on
 * any exception it logs the error and returns an empty list or null.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.EncounterNote;
import ca.ralvivio.dossier.hibernate.EncounterType;
import ca.ralvivio.dossier.hibernate.base.BaseEncounterNoteDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class EncounterNoteDAO extends BaseEncounterNoteDAO {

    /**
     * Returns every note whose encounterType id matches, in no set order, or an empty list when
     * none match or the query fails.
     */
    public List findPatientEncounters(EncounterType encounterType) {
    	List result = new ArrayList();
    	Session session = getSession();
    	Query query = null; 

        try {
            query = session.createQuery("select e from EncounterNote as e where e.encounterType.id = :id_encounter_type");
            query.setInteger("id_encounter_type", encounterType.getId());
            result = query.list();

        } catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
        } finally {
        	closeSession(session);
        }
        
        return result;
    }
    
    public EncounterNote findFirstEncounterNote(EncounterType encType) {
    	EncounterNote item = null;
    	Session session = getSession();
    	Query query = null;

        try {
            // A type without an id skips the query and returns null, though the session is still
            // opened and closed.
            if (encType.getId() != null) {
                // Picks the note with isFirst = 1, fetching at most one row, so the result is null
                // when the type has no such note.
                query = session.createQuery("select e from EncounterNote as e where e.encounterType.id=:id_encounter_type and e.isFirst = 1");
                query.setInteger("id_encounter_type", encType.getId());
                query.setMaxResults(1);

                for (Iterator i = query.iterate(); i.hasNext();) {
                	item = (EncounterNote) i.next();
                	
                	break;
                }
                
            }
        } catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
        } finally {
        	closeSession(session);
        }

        return item;
    }

}
