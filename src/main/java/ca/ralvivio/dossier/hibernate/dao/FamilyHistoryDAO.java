/*
 * Queries FamilyHistory records, which form version chains: a record's nextModificationEntry
 * points to the entry that replaced it, and a null link marks the current version. The encounter
 * queries join EncounterObjectSeen rows of object type 3 on idObjectSeen to find versions seen or
 * changed during an encounter. Each method catches and logs failures inside its try and closes the
 * session in finally.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.FamilyHistory;
import ca.ralvivio.dossier.hibernate.ModificationEntry;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.base.BaseFamilyHistoryDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class FamilyHistoryDAO extends BaseFamilyHistoryDAO {

	/**
	 * Returns the current, non-deleted record flagged isFirst for the patient, or null when none
	 * exists or the query fails.
	 */
	public FamilyHistory findFirstFamilyHistory(Patient patient) throws Exception {
        FamilyHistory item = null;
        Session session = getSession();
        try {
            Query query = session.createQuery("select a from FamilyHistory as a where  a.isDeleted = 0 and a.nextModificationEntry is null and a.patient.id=:id_patient and a.isFirst = 1");
            query.setInteger("id_patient", patient.getId());
            query.setMaxResults(1);

            Iterator i = query.iterate();
            if (i.hasNext()) {
                item = (FamilyHistory) i.next();
            }

        } catch (Exception e) {
            LibPlugin.log("SQL Erreur", e);
        } finally {
            closeSession(session);
        }
        return item;
	}

	/**
	 * Starts from an empty list, so a failed query returns an empty list rather than null.
	 */
	public List findByModificationEntry(ModificationEntry modificationEntry) {
		List result=new ArrayList();
        
        Session session = getSession();
        
        try 
        {
        	Query query = session.createQuery("select a from FamilyHistory as a where a.modificationEntry.id = :id_modification_Entry");
            query.setInteger("id_modification_Entry", modificationEntry.getId());
            
            result = query.list();
        } 
        catch (Exception e) 
        {
            LibPlugin.log("SQL Erreur", e);
        } 
        finally 
        {
            closeSession(session);
        }
        return result;
	}

	/**
	 * Finds the record whose nextModificationEntry id equals this record's id, that is, the
	 * version this one replaced. Returns null when no record links to it or the query fails.
	 */
	public FamilyHistory findPreviousModificationEntry(FamilyHistory familyHistory) {
		FamilyHistory item = null;
        Session session = getSession();
        try {
            Query query = session.createQuery("select f from FamilyHistory as f where f.nextModificationEntry.id=:id_family_history");
            query.setInteger("id_family_history", familyHistory.getId());
            query.setMaxResults(1);

            Iterator i = query.iterate();
            if (i.hasNext()) {
                item = (FamilyHistory) i.next();
            }

        } catch (Exception e) {
            LibPlugin.log("SQL Erreur", e);
        } finally {
            closeSession(session);
        }
        return item;
	}

	/**
	 * Unions two queries over versions seen in this encounter: those still current, and those
	 * replaced by an entry belonging to another encounter anchor. A version replaced within this
	 * same encounter is left out. The second query dereferences nextModificationEntry, so it
	 * cannot match the null links of the first, and the two sets do not overlap.
	 */
	public List findSeenByEncounterAnchor(EncounterAnchor encounterAnchor) {
		List result=new ArrayList();
		
        Session session = getSession();
        
        try {
        	Query query = session.createQuery("select f from FamilyHistory as f, EncounterObjectSeen as e where e.idObjectSeen = f.id and e.encounterAnchor.id=:id_encounter_anchor and e.objectSeenType=3 and (f.nextModificationEntry is null)");
            query.setInteger("id_encounter_anchor", encounterAnchor.getId());

            result = query.list();

            query = session.createQuery("select f from FamilyHistory as f, EncounterObjectSeen as e where e.idObjectSeen = f.id and e.encounterAnchor.id=:id_encounter_anchor and e.objectSeenType=3 and (f.nextModificationEntry.encounterAnchor.id!=:id_encounter_anchor)");
            query.setInteger("id_encounter_anchor", encounterAnchor.getId());
            
            // If this second query fails, the rows of the first are still returned; if the first
            // one fails, the list is empty.
            result.addAll(query.list());
        }
        catch (Exception e) {
            LibPlugin.log("SQL Erreur", e);
        } finally {
            closeSession(session);
        }
        return result;
	}

	/**
	 * Same two-part union as findSeenByEncounterAnchor, limited to seen rows whose operation is 1
	 * or 2.
	 */
	public List findModifByEncounterAnchor(EncounterAnchor encounterAnchor) {
		List result=new ArrayList();
		
        Session session = getSession();
        
        try 
        {
        	Query query = session.createQuery("select f from FamilyHistory as f, EncounterObjectSeen as e where e.operation in (1, 2) and e.idObjectSeen = f.id and e.encounterAnchor.id=:id_encounter_anchor and e.objectSeenType=3 and (f.nextModificationEntry is null)");
            query.setInteger("id_encounter_anchor", encounterAnchor.getId());

            result = query.list();
            
            query = session.createQuery("select f from FamilyHistory as f, EncounterObjectSeen as e where e.operation in (1, 2) and e.idObjectSeen = f.id and e.encounterAnchor.id=:id_encounter_anchor and e.objectSeenType=3 and (f.nextModificationEntry.encounterAnchor.id!=:id_encounter_anchor)");
            query.setInteger("id_encounter_anchor", encounterAnchor.getId());
            
            result.addAll(query.list());
        }
        catch (Exception e) 
        {
            LibPlugin.log("SQL Erreur", e);
        } 
        finally 
        {
            closeSession(session);
        }
        return result;
	}

}
