/*
 * Queries BloodPressure readings that form chains, in which an older row's nextModificationEntry
 * points to the row that follows it, so a row with none is the latest version.
 * findFirstBloodPressure and getBloodPressures read only latest, non-deleted rows.
 * findByModificationEntry returns every row tied to a modification entry, and
 * findPreviousModificationEntry steps one link back along a chain. Each method logs failures
 * through LibPlugin and closes its session in finally.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.BloodPressure;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.ModificationEntry;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.base.BaseBloodPressureDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;

public class BloodPressureDAO extends BaseBloodPressureDAO {
	public BloodPressureDAO() {
		super();
	}
	
	
	/**
		Retourne le premier entry des blood pressures rattachés à l'encounter anchor passé 
		en paramètre	
	*/
	public BloodPressure findFirstBloodPressure(EncounterAnchor encounterAnchor) throws Exception {
		BloodPressure item = null;
		Session session = getSession();
		try {
			// isFirst = 1 picks the flagged first reading of the encounter. A null result means
			// the anchor has no latest, non-deleted one.
			Query query = session.createQuery("select a from BloodPressure as a where a.isDeleted = 0 and a.nextModificationEntry is null and a.encounterAnchor.id=:id_encounter_anchor and a.isFirst = 1");
			query.setInteger("id_encounter_anchor", encounterAnchor.getId().intValue());
			query.setMaxResults(1);
			Iterator i = query.iterate();
			if (i.hasNext()) {
				item = (BloodPressure) i.next();
			}
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}

		return item;
	}
	
	
	public List<BloodPressure> getBloodPressures(Patient pt) {
        List<BloodPressure> lstRep = new ArrayList<BloodPressure>();
        Session session = getSession();
        try {
        	
            // Native SQL with a positional parameter. addEntity maps each row back to a
            // BloodPressure, with the newest entry_date first.
            SQLQuery query = session.createSQLQuery("select b.* from examination.blood_pressure as b" +
            		" where b.id_patient = ?" +
            		" and b.id_next_modification_entry is null" +
            		" and b.is_deleted = 0" +
            		" order by b.entry_date desc").addEntity(BloodPressure.class);
            query.setInteger(0, pt.getId().intValue());
            // An exception leaves lstRep as the empty list, so callers get an empty list rather
            // than null.
            lstRep = query.list();
        } catch (Exception e) {
            LibPlugin.log("SQL Erreur", e);
        } finally {
            closeSession(session);
        }
        return lstRep;
    }
	
	
	/**
	 * Cette méthode va servir à recuperer les BloodPressure dont la modificationEntry = celle passée en paramêtre
	 * @param modificationEntry
	 * @return le ou les  BloodPressure trouves
	 */
	public List findByModificationEntry(ModificationEntry modificationEntry) {
		List result = new ArrayList();
		Session session = getSession();
		try {
			// There is no isDeleted or nextModificationEntry filter, so deleted and superseded
			// rows come back too. A failure returns the empty list.
			Query query = session.createQuery("select a from BloodPressure as a where a.modificationEntry.id = :id_modification_Entry");
			query.setInteger("id_modification_Entry", modificationEntry.getId().intValue() );
		
			result = query.list();

		
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}

		return result;
	}
	
	
	/**
		Retourne l'objet précédent dans une chaine de modification entry
	*/
	public BloodPressure findPreviousModificationEntry(BloodPressure bloodPressure) {
		BloodPressure item = null;
		Session session = getSession();
		try {
			// A row is found when its nextModificationEntry id equals this reading's id; null
			// means this reading starts its chain.
			Query query = session.createQuery("select b from BloodPressure as b where b.nextModificationEntry.id=:id_bloodPressure");
			query.setInteger("id_bloodPressure", bloodPressure.getId().intValue());
			query.setMaxResults(1);
			Iterator i = query.iterate();
			if (i.hasNext()) {
				item = (BloodPressure) i.next();
			}
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}

		return item;
	}
	
}
