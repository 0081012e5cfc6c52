/*
 * Queries and updates Medication rows for a patient record. Medications form version chains: a row
 * with a null nextModificationEntry is the current version, and isDeleted = 0 leaves out deleted
 * rows, so most listings apply both filters. Dates are stored as epoch milliseconds and compared
 * with Calendar.getTimeInMillis values, taken either from the current time or from a caller's
 * range. HQL methods open a session, close it in finally and log failures through LibPlugin.log,
 * while replaceDrug uses a JDBC statement from ConnectionFactory. Patient listings sort by base
 * drug name, then drug name, then newest start date.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.database.ConnectionFactory;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.Medication;
import ca.ralvivio.dossier.hibernate.ModificationEntry;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.base.BaseMedicationDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class MedicationDAO extends BaseMedicationDAO {
	
	/**
	 * Returns the patient's current, non-deleted medications, whatever their dates. Despite the
	 * throws clause, errors are caught and logged, and the result is then null rather than an
	 * empty list.
	 */
	public List<Medication> findMedicationByPatient (Patient patient) throws Exception {
		List<Medication> item = null;
		Session session = getSession ();
		
		try {
			Query query = session.createQuery ( "select m from Medication as m where m.patient.id=:id_patient and m.isDeleted = 0 and m.nextModificationEntry is null order by m.drug.baseDrug.name, m.drug.name, m.startDate desc");
			query.setInteger ("id_patient", patient.getId());
			item = query.list();					
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
				
		return item;
	}
	
	
	/**
	 * Returns the non-deleted medications recorded under the anchor. There is no
	 * nextModificationEntry filter here, so superseded versions from this encounter are included.
	 * Returns null on error.
	 */
	public List<Medication> findMedicationByEncounter (EncounterAnchor encounterAnchor) throws Exception {
		List<Medication> item = null;
		Session session = getSession ();
		
		try {
			String querySt = "select m from Medication as m where m.isDeleted = 0 and m.encounterAnchor.id=:id_encounter_anchor order by m.drug.baseDrug.name, m.drug.name, m.startDate desc";
			
			Query query = session.createQuery (querySt);
			query.setInteger ("id_encounter_anchor", encounterAnchor.getId());
			item = query.list ();
		} catch (Exception e) {
			LibPlugin.log ("SQL Erreur", e);
		} finally {
			closeSession (session);
		}
			
		return item;
	}
	
	
	/**
	 * Repoints every reference from drug id replace to drug id by in three medication-schema
	 * tables, in the order frequency, strength, medication. Errors are logged and not rethrown, so
	 * the caller cannot tell whether any update ran.
	 */
	public void replaceDrug (int replace, int by) {
		try {
			Statement	statement = ConnectionFactory.getConnectionPatientRecord().createStatement();
			
			statement.executeUpdate ("update medication.drug_frequency set id_drug = " + by + " where id_drug = " + replace);
			statement.executeUpdate ("update medication.drug_strength set id_drug = " + by + " where id_drug = " + replace);
			statement.executeUpdate ("update medication.medication set id_drug = " + by + " where id_drug = " + replace);		
			
			statement.close ();
		} catch (Exception e) {
			LibPlugin.log ("SQL Erreur", e);
		}
	}
	
	
	/**
	 * A medication is active when its end date and its stop date are each null or later than now.
	 * With now = 1000, endDate null and stopDate 1500 passes, but endDate 900 fails even when
	 * stopDate is null. Returns null on error.
	 */
	public List<Medication> findActiveMedicationByPatient (Patient patient) {
		List<Medication> item = null;
		Session	session = getSession();
		
		try {
			String sQuery = "select m from Medication as m where m.isDeleted = 0 " +
							"and m.nextModificationEntry is null " +
							"and m.patient.id=:id_patient " +
							"and (m.endDate is null or m.endDate > :currentDate) and ((m.stopDate is null or m.stopDate > :currentDate)) " +
							"order by m.drug.baseDrug.name, m.drug.name, m.startDate desc";
					
			Query query  = session.createQuery(sQuery);
			query.setInteger("id_patient", patient.getId());
			query.setLong("currentDate", Calendar.getInstance().getTimeInMillis());
			
			item = query.list();	
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession (session);
		}
		
		return item;
	}
	
	
	/**
	 * Applies the same activity test measured at fin instead of now, limited to medications that
	 * started strictly between debut and fin. With debut = 100 and fin = 200, startDate 150 with
	 * endDate 250 passes, but startDate 100 fails because both bounds are exclusive.
	 */
	public List<Medication> findActiveMedicationByPatient (Patient patient, Calendar debut, Calendar fin) {
		List<Medication> item = null;
		Session	session = getSession();
		
		try {
			String sQuery = "select m from Medication as m where m.isDeleted = 0 " +
							"and m.nextModificationEntry is null " +
							"and m.patient.id=:id_patient " +
							"and (m.endDate is null or m.endDate > :endDate) and ((m.stopDate is null or m.stopDate > :endDate)) " +
							"and m.startDate > :startDate and m.startDate < :endDate " +
							"order by m.drug.baseDrug.name, m.drug.name, m.startDate desc";
					
			Query query  = session.createQuery(sQuery);
			query.setInteger("id_patient", patient.getId());
			query.setLong("endDate", fin.getTimeInMillis());
			query.setLong("startDate", debut.getTimeInMillis());
			
			item = query.list();	
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession (session);
		}
		
		return item;
	}
	
	
	/**
	 * Inactive means a non-null end or stop date strictly before now. A date exactly equal to now
	 * passes neither this test nor the active one, so such a row appears in neither listing.
	 * Returns null on error.
	 */
	public List<Medication> findInactiveMedicationByPatient (Patient patient) {
		List 	item = null;
		Session	session = getSession();
		
		try {
			String sQuery = "select m from Medication as m where  m.isDeleted = 0 " +
							"and m.nextModificationEntry is null and m.patient.id=:id_patient and " +
							"((m.endDate is not null and m.endDate < :currentDate) or (m.stopDate is not null and m.stopDate < :currentDate) ) " +
							"order by m.drug.baseDrug.name, m.drug.name, m.startDate desc";
		
			Query query  = session.createQuery (sQuery);
			query.setInteger ("id_patient", patient.getId());
			query.setLong("currentDate", Calendar.getInstance().getTimeInMillis());
			
			item = query.list();
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession (session);
		}
		
		return item;
	}
	
	
	/**
	 * Mirrors the ranged active query: the medication ended or stopped before fin and started
	 * strictly between debut and fin.
	 */
	public List<Medication> findInactiveMedicationByPatient (Patient patient, Calendar debut, Calendar fin) {
		List<Medication> item = null;
		Session	session = getSession();
		
		try {
			String sQuery = "select m from Medication as m where  m.isDeleted = 0 " +
							"and m.nextModificationEntry is null and m.patient.id=:id_patient and " +
							"((m.endDate is not null and m.endDate < :endDate) or (m.stopDate is not null and m.stopDate < :endDate) ) " +
							"and m.startDate > :startDate and m.startDate < :endDate " +
							"order by m.drug.baseDrug.name, m.drug.name, m.startDate desc";
		
			Query query  = session.createQuery (sQuery);
			query.setInteger ("id_patient", patient.getId());
			query.setLong("endDate", fin.getTimeInMillis());
			query.setLong("startDate", debut.getTimeInMillis());
			
			item = query.list();
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession (session);
		}
		
		return item;
	}
	
	
	/**
	 * Finds the earlier version whose nextModificationEntry points to this medication's id.
	 * Returns null for a first version or on error.
	 */
	public Medication findPreviousModificationEntry (Medication medication) {
		Medication item = null;
		Session session = getSession ();
		
		try {
			String querySt = "select m from Medication as m where m.nextModificationEntry.id=:id_medication";
			
			Query query = session.createQuery (querySt);
			query.setInteger("id_medication", medication.getId());
			query.setMaxResults(1);
			
			Iterator<Medication> i = query.iterate();
			if (i.hasNext()) {
				item = i.next();
			}
		} catch (Exception e) {
			LibPlugin.log ("SQL Erreur", e);
		} finally {
			closeSession (session);
		}
		
		return item;
	}
	
	
	/**
	 * Returns all medications written under the modification entry, including deleted or
	 * superseded ones. Returns an empty list on error.
	 */
	public List<Medication> findByModificationEntry (ModificationEntry modificationEntry) {
		List<Medication> result = new ArrayList<Medication>();
		Session	session = getSession();
		
		try {			
			String sQuery = "select m from Medication as m where m.modificationEntry.id = :id_modification_Entry"; 
			
			Query query = session.createQuery (sQuery);
			query.setInteger ("id_modification_Entry", modificationEntry.getId());
			result = query.list ();	
		} catch (Exception e) { 
			LibPlugin.log ("SQL Erreur", e);
		} finally {
			closeSession (session);
		}
		
		return result;
	}
	
	/**
	 * Joins EncounterObjectSeen rows of type 6 for the anchor with the medications they reference
	 * through idObjectSeen. The first query keeps current versions, and the second adds rows whose
	 * successor belongs to a different anchor. The two sets cannot overlap, because a null
	 * successor fails the != comparison. If the second query fails, the rows from the first query
	 * are still returned.
	 */
	public List<Medication> findSeenByEncounterAnchor (EncounterAnchor encounterAnchor) {
		List<Medication> result = new ArrayList<Medication>();
		Session session = getSession();
		
		try {
			Query query = session.createQuery("select m from Medication as m, EncounterObjectSeen as e where e.idObjectSeen = m.id and e.encounterAnchor.id=:id_encounter_anchor and e.objectSeenType=6 and (m.nextModificationEntry is null)");
			query.setInteger("id_encounter_anchor", encounterAnchor.getId());
			
			result = query.list();
			
			// Also include versions superseded by a modification made in another encounter
			query = session.createQuery("select m from Medication as m, EncounterObjectSeen as e where e.idObjectSeen = m.id and e.encounterAnchor.id=:id_encounter_anchor and e.objectSeenType=6 and (m.nextModificationEntry.encounterAnchor.id!=:id_encounter_anchor)");
			query.setInteger("id_encounter_anchor", encounterAnchor.getId());

			result.addAll (query.list());
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession (session);
		}

		return result;		
	}
	
	
	/**
	 * Runs the same two-part lookup as findSeenByEncounterAnchor, limited to EncounterObjectSeen
	 * rows whose operation is 1 or 2.
	 */
	public List<Medication> findModifByEncounterAnchor (EncounterAnchor encounterAnchor) {
		List<Medication> result = new ArrayList<Medication>();
		Session session = getSession();
		
		try {
			Query query = session.createQuery("select m from Medication as m, EncounterObjectSeen as e where e.operation in (1, 2) and e.idObjectSeen = m.id and e.encounterAnchor.id=:id_encounter_anchor and e.objectSeenType=6 and (m.nextModificationEntry is null)");
			query.setInteger("id_encounter_anchor", encounterAnchor.getId());
			result = query.list();
			
			query = session.createQuery("select m from Medication as m, EncounterObjectSeen as e where e.operation in (1, 2) and e.idObjectSeen = m.id and e.encounterAnchor.id=:id_encounter_anchor and e.objectSeenType=6 and (m.nextModificationEntry.encounterAnchor.id!=:id_encounter_anchor)");
			query.setInteger("id_encounter_anchor", encounterAnchor.getId());
			result.addAll (query.list());
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession (session);
		}

		return result;		
	}
	
	
	/**
	 * Returns true when the patient has another current, non-deleted medication of the same base
	 * drug that is active now. A medication that already has an id is excluded, so it does not
	 * match itself while being edited. Returns false on error.
	 */
	public boolean isDrugAlreadyPrescribed (Medication medication) {
		Session session = getSession();
		boolean item = false;
		
		try {			
			String queryString = 	"select m from Medication as m where m.isDeleted = 0 " +
									"and m.nextModificationEntry is null and  m.drug.baseDrug.id=:id_drug and " +
									"m.patient.id=:id_patient and (m.endDate is null or m.endDate > :currentDate) and ((m.stopDate is null or m.stopDate > :currentDate)) ";
			// The clause is appended and its parameter is bound under the same null check. Both
			// checks must stay in step, so the named parameter exists exactly when it is set.
			if (medication.getId() != null) {
				queryString += " and m.id != :id_medication";
			}

			Query query = session.createQuery(queryString);
			query.setInteger("id_drug", medication.getDrug().getBaseDrug().getId());
			
			if (medication.getId() != null) {
				query.setInteger("id_medication", medication.getId());
			}
				
			query.setInteger("id_patient", medication.getPatient().getId());
			query.setLong("currentDate", Calendar.getInstance().getTimeInMillis());
			query.setMaxResults(1);
			
			// Only the existence of a first row matters, and setMaxResults(1) limits the fetch to
			// one row.
			Iterator i = query.iterate();			
			item = i.hasNext();
			
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		
		return item;
	}
	
}
