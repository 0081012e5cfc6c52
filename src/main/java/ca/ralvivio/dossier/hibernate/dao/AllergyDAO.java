/*
 * Runs Hibernate HQL lookups over Allergy rows, each opening a session from the base DAO, running
 * one or two queries and closing the session in a finally block. Allergies and intolerances share
 * one entity and are told apart by the isIntolerance flag, and many queries skip rows with
 * isDeleted set and keep only current versions, those whose nextModificationEntry is null.
 * Encounter lookups match either through the diagnostic's encounter anchor or through
 * EncounterObjectSeen rows whose idObjectSeen holds the allergy id. Exceptions raised by the
 * queries are logged through LibPlugin and not rethrown, so callers receive null, a boolean, or an
 * empty or partial list instead.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.Allergy;
import ca.ralvivio.dossier.hibernate.BaseDrug;
import ca.ralvivio.dossier.hibernate.Diagnostic;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.ModificationEntry;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.base.BaseAllergyDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class AllergyDAO extends BaseAllergyDAO {
	/**
	 * Returns a non-deleted allergy linked to the diagnostic, or null when none matches or the
	 * query fails; setMaxResults(1) limits the iteration to one row, so the loop keeps at most
	 * that row.
	 */
	public Allergy findByDiagnostic(Diagnostic diag) throws Exception{
        Session session = getSession();
        Allergy item = null;
		try {
			Query query = session.createQuery("select a from Allergy as a where  a.isDeleted = 0 and a.diagnostic.id=:id_diagnostic");
			query.setLong("id_diagnostic",diag.getId().longValue());
			query.setMaxResults(1);
			for (Iterator i = query.iterate() ; i.hasNext() ;) {
				item = (Allergy) i.next();
			}
        } catch (final Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession( session );
		}
		return item;
    }
	
	/**
	 * Returns the head of the patient's allergy chain: the current, non-deleted row flagged
	 * isFirst, with intolerances excluded. No order is given, so if several rows match, the
	 * database decides which one comes back.
	 */
	public Allergy findFirstAllergy(Patient patient){
       	Allergy item = null;
       	Session session = getSession();
        
		try {
			Query query = session.createQuery("select a from Allergy as a where a.isDeleted = 0 and a.nextModificationEntry is null  and a.patient.id=:id_patient and isFirst = 1 and a.isIntolerance = 0");
			query.setInteger("id_patient", patient.getId());
			query.setMaxResults(1);
			for (Iterator i = query.iterate() ; i.hasNext() ;) {
				item = (Allergy) i.next();
			}
	    } catch (final Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession( session );
		}
		return item;
	}
	
/**
 * Same lookup as findFirstAllergy but with isIntolerance = 1, so allergies and intolerances each
 * have their own first element.
 */
public Allergy findFirstIntolerance(Patient patient){
	
       	Allergy item = null;
       	Session session = getSession();
        
		try {
			Query query = session.createQuery("select a from Allergy as a where a.isDeleted = 0 and a.nextModificationEntry is null and a.patient.id=:id_patient and a.isFirst = 1 and a.isIntolerance = 1");
			query.setInteger("id_patient", patient.getId());
			query.setMaxResults(1);
			for (Iterator i = query.iterate() ; i.hasNext() ;) {
				item = (Allergy) i.next();
			}
	    } catch (final Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession( session );
		}
		return item;
	}
	
	/**
	 * Steps one link backward in the chain by finding the non-deleted allergy whose nextAllergy is
	 * the given one; null means the given allergy has no predecessor or the query failed.
	 */
	public Allergy findAllergyFromIdNextAllergy(Allergy allergy) throws Exception{
		Allergy item = null;
      	Session session = getSession();
		try {
			Query query = session.createQuery("select a from Allergy as a where a.isDeleted = 0 and a.nextAllergy.id=:id_allergy");
			
			query.setInteger("id_allergy",allergy.getId());
			query.setMaxResults(1);
			for (Iterator i = query.iterate() ; i.hasNext() ;) {
				item = (Allergy) i.next();
			}
        } catch (final Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession( session );
		}
		return item;
    }
	
	/**
	 * Lists non-intolerance allergies whose diagnostic belongs to the encounter and is not an
	 * encounter diagnostic. The left joins keep a row when it has no next version or its next
	 * version was made in another encounter, so each allergy shows as it stood at the end of this
	 * encounter. Example: A made in encounter 5 and replaced by B in encounter 5 returns only B;
	 * if B was made in encounter 6, querying encounter 5 returns A.
	 */
	public List findAllergyByEncounterAnchor(EncounterAnchor encounterAnchor) throws Exception{
		List item = new ArrayList();
        Session session = getSession();
		try{
			Query query = session.createQuery("select a from Allergy as a left join a.nextModificationEntry as n left join n.diagnostic as nd where " +
					"a.isDeleted = 0 and " +
					"(n.id is null or nd.encounterAnchor.id!=:id_encounter_anchor) " +
					"and a.diagnostic.encounterAnchor.id=:id_encounter_anchor " +
					"and a.diagnostic.isEncounterDiagnostic = 0 " +
					"and a.isIntolerance = 0");
			
			// The named parameter appears twice in the HQL, and this single call binds both
			// occurrences.
			query.setInteger("id_encounter_anchor",encounterAnchor.getId());
			item = query.list();
		} catch (final Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession( session );
		}
		return item;
	}
	
	/**
	 * Intolerance counterpart of findAllergyByEncounterAnchor; only the isIntolerance value
	 * differs.
	 */
	public List findIntoleranceByEncounterAnchor(EncounterAnchor encounterAnchor) throws Exception{
	
		List item = new ArrayList();
        Session session = getSession();
		try{
			Query query = session.createQuery("select a from Allergy as a left join a.nextModificationEntry as n left join n.diagnostic as nd where " +
					"a.isDeleted = 0 and " +
					"(n.id is null or nd.encounterAnchor.id!=:id_encounter_anchor) " +
					"and a.diagnostic.encounterAnchor.id=:id_encounter_anchor " +
					"and a.diagnostic.isEncounterDiagnostic = 0 " +
					"and a.isIntolerance = 1");
			
			query.setInteger("id_encounter_anchor",encounterAnchor.getId());
			item = query.list();
		} catch (final Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession( session );
		}
		return item;
	
	}
	
	/**
	 * Answers whether a current, non-deleted allergy row links the patient to the drug. The
	 * patient is matched through the diagnostic rather than a.patient, and there is no
	 * isIntolerance filter, so an intolerance to the drug also gives true.
	 */
	public boolean patientHasAllergy(Patient patient, BaseDrug baseDrug){
		boolean result = false;
		Session session = getSession();
		try{
			Query query = session.createQuery("select a from Allergy as a where " +
					"a.isDeleted = 0 and " +
					"a.nextModificationEntry is null " +
					"and a.diagnostic.patient.id=:id_patient " +
					"and a.baseDrug.id=:id_drug");
		
			query.setInteger("id_drug",baseDrug.getId());
			query.setInteger("id_patient", patient.getId());
			query.setMaxResults(1);
		
			// Only existence matters, so the first row of the capped iteration is enough.
			result = query.iterate().hasNext();
			
		} catch (final Exception e) {
			LibPlugin.log("SQL Erreur", e);
			// An allergy that could not be checked is not ruled out: the prescriber is warned and
			// decides, as for a known allergy.
			result = true;
		} finally {
			closeSession( session );
		}
		return result;
	}
	
	/**
	 * Returns the patient's current, non-deleted allergies without intolerances; item starts as
	 * null, so a failed query returns null rather than an empty list and callers must check for
	 * it.
	 */
	public List<Allergy> findAllergyByPatient(Patient patient) {
		List<Allergy> item = null;
		Session session = getSession();
		try{
			Query query = session.createQuery("select a from Allergy as a where " +
					"a.isDeleted = 0 and " +
					"a.nextModificationEntry is null " +
					"and a.patient.id=:id_patient " +
					"and a.isIntolerance = 0");
		
			query.setInteger("id_patient",patient.getId());
			item = query.list();
		} catch (final Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession( session );
		}
		return item;
	}
	
	/**
	 * Intolerance counterpart of findAllergyByPatient, also returning null when the query fails.
	 */
	public List<Allergy> findIntoleranceByPatient(Patient patient) {
		List<Allergy> item = null;
		Session session = getSession();
		try{
			Query query = session.createQuery("select a from Allergy as a where " +
					"a.isDeleted = 0 and " +
					"a.nextModificationEntry is null " +
					"and a.patient.id=:id_patient " +
					"and a.isIntolerance = 1");
		
			query.setInteger("id_patient",patient.getId());
			item = query.list();
		} catch (final Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession( session );
		}
		return item;
	}
	
	/**
	 * Returns every allergy pointing at the modification entry, with no isDeleted or version
	 * filter, so deleted and superseded rows are included.
	 */
	public List<Allergy> findByModificationEntry(ModificationEntry modificationEntry){
        Session session = getSession();
		List<Allergy> result = new ArrayList<Allergy>();
		try {
			Query query = session.createQuery("select a from Allergy as a where a.modificationEntry.id = :id_modification_Entry");
			query.setInteger("id_modification_Entry", modificationEntry.getId());
			result =  query.list();
        } catch (final Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession( session );
		}
		return result;
    }
	
	/**
	 * Walks the version history backward: returns the row whose nextModificationEntry is the given
	 * allergy, deleted or not, and null when the given allergy is the oldest version.
	 */
	public Allergy findPreviousModificationEntry(Allergy allergy){
		Allergy item = null;
		Session session = getSession();
		try{
			Query query = session.createQuery("select a from Allergy as a where a.nextModificationEntry.id=:id_allergy");
			query.setInteger("id_allergy",allergy.getId());
			query.setMaxResults(1);
			for (Iterator<Allergy> i = query.iterate() ; i.hasNext() ;) {
				item = i.next();
			}
		} catch (final Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession( session );
		}
		return item;
	}
	
	/**
	 * Joins EncounterObjectSeen rows of type 0 for the encounter to allergies by id. The first
	 * query keeps current versions and the second keeps versions whose successor was made in
	 * another encounter; the test is split in two because the path through nextModificationEntry
	 * in the second query is an implicit inner join, which drops rows without a successor.
	 */
	public List findAllergySeenByEncounterAnchor(EncounterAnchor encounterAnchor) {
		List result = new ArrayList();
		Session session = getSession();
		try {
			Query query = session.createQuery("select a from Allergy as a, EncounterObjectSeen as e where e.idObjectSeen = a.id and e.encounterAnchor.id=:id_encounter_anchor and e.objectSeenType=0 and (a.nextModificationEntry is null) and a.isIntolerance = 0");
			query.setInteger("id_encounter_anchor",encounterAnchor.getId());
			result = query.list();
			query = session.createQuery("select a from Allergy as a, EncounterObjectSeen as e where e.idObjectSeen = a.id and e.encounterAnchor.id=:id_encounter_anchor and e.objectSeenType=0 and (a.nextModificationEntry.diagnostic.encounterAnchor.id!=:id_encounter_anchor) and a.isIntolerance = 0");
			query.setInteger("id_encounter_anchor",encounterAnchor.getId());
			// Results of both queries are concatenated; if the second query fails, the rows from
			// the first are still returned.
			result.addAll(query.list());
		} catch (final Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession( session );
		}
		return result;
	}
	
	/**
	 * Same two-part lookup as findAllergySeenByEncounterAnchor, narrowed to EncounterObjectSeen
	 * rows whose operation is 1 or 2.
	 */
	public List findAllergyModifByEncounterAnchor(EncounterAnchor encounterAnchor) {
		List result = new ArrayList();
		Session session = getSession();
		try {
			Query query = session.createQuery("select a from Allergy as a, EncounterObjectSeen as e where e.operation in (1, 2) and e.idObjectSeen = a.id and e.encounterAnchor.id=:id_encounter_anchor and e.objectSeenType=0 and (a.nextModificationEntry is null) and a.isIntolerance = 0");
			query.setInteger("id_encounter_anchor",encounterAnchor.getId());
			result = query.list();
			query = session.createQuery("select a from Allergy as a, EncounterObjectSeen as e where e.operation in (1, 2) and e.idObjectSeen = a.id and e.encounterAnchor.id=:id_encounter_anchor and e.objectSeenType=0 and (a.nextModificationEntry.diagnostic.encounterAnchor.id!=:id_encounter_anchor) and a.isIntolerance = 0");
			query.setInteger("id_encounter_anchor",encounterAnchor.getId());
			result.addAll(query.list());
			
		} catch (final Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession( session );
		}
		return result;
	}
	
	/**
	 * Intolerance counterpart of findAllergySeenByEncounterAnchor: EncounterObjectSeen rows of
	 * type 7 and allergies with isIntolerance = 1.
	 */
	public List findIntoleranceSeenByEncounterAnchor(EncounterAnchor encounterAnchor) {
		List result = new ArrayList();
		Session session = getSession();
		try {
			
			Query query = session.createQuery("select a from Allergy as a, EncounterObjectSeen as e where e.idObjectSeen = a.id and e.encounterAnchor.id=:id_encounter_anchor and e.objectSeenType=7 and (a.nextModificationEntry is null) and a.isIntolerance = 1");
			query.setInteger("id_encounter_anchor",encounterAnchor.getId());
			result = query.list();
			query = session.createQuery("select a from Allergy as a, EncounterObjectSeen as e where e.idObjectSeen = a.id and e.encounterAnchor.id=:id_encounter_anchor and e.objectSeenType=7 and (a.nextModificationEntry.diagnostic.encounterAnchor.id!=:id_encounter_anchor) and a.isIntolerance = 1");
			query.setInteger("id_encounter_anchor",encounterAnchor.getId());
			result.addAll(query.list());
		} catch (final Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession( session );
		}
		return result;
	}
	
	/**
	 * Same as findIntoleranceSeenByEncounterAnchor, narrowed to EncounterObjectSeen rows whose
	 * operation is 1 or 2.
	 */
	public List findIntoleranceModifByEncounterAnchor(EncounterAnchor encounterAnchor) {
		List result = new ArrayList();
		Session session = getSession();
		try {
			
			Query query = session.createQuery("select a from Allergy as a, EncounterObjectSeen as e where e.operation in (1, 2) and e.idObjectSeen = a.id and e.encounterAnchor.id=:id_encounter_anchor and e.objectSeenType=7 and (a.nextModificationEntry is null) and a.isIntolerance = 1");
			query.setInteger("id_encounter_anchor",encounterAnchor.getId());
			result = query.list();
			query = session.createQuery("select a from Allergy as a, EncounterObjectSeen as e where e.operation in (1, 2) and e.idObjectSeen = a.id and e.encounterAnchor.id=:id_encounter_anchor and e.objectSeenType=7 and (a.nextModificationEntry.diagnostic.encounterAnchor.id!=:id_encounter_anchor) and a.isIntolerance = 1");
			query.setInteger("id_encounter_anchor",encounterAnchor.getId());
			// As in the other two-part lookups, a failure here leaves the list holding only the
			// first query's rows.
			result.addAll(query.list());
			
		} catch (final Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession( session );
		}
		return result;
	}
	
}
