/*
 * Looks up the links between a patient and facilities stored as PatientFacility records. Each
 * method opens a session from the base DAO, runs one HQL query keyed on the patient id, and closes
 * the session in a finally block. Errors are logged and swallowed, so callers get null rather than
 * an exception.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.HealthCareFacility;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.PatientFacility;
import ca.ralvivio.dossier.hibernate.base.BasePatientFacilityDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.Iterator;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class PatientFacilityDAO extends BasePatientFacilityDAO {

	public PatientFacilityDAO () {
		super();
	}

	/**
	 * Returns every PatientFacility whose patient id matches. Because item starts as null, a
	 * failed query returns null rather than an empty list.
	 */
	public List findByPatient(Patient patient) {
		List item = null;
		Session session = this.getSession();
		try {
			Query binding = session.createQuery("select p from PatientFacility as p where p.patient.id=:id_patient");
			binding.setInteger("id_patient", patient.getId());

           	item = binding.list();

		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);	
		}
		return item;
	}
  	
	public PatientFacility findOldestByPatient(Patient patient) {
		PatientFacility item = null;
		Session session = this.getSession();
		try {
			// Ordering by id and keeping one row selects the record with the smallest id. The
			// result is null when the patient has no record or the query fails.
			Query binding = session.createQuery("select p from PatientFacility as p where p.patient.id=:id_patient order by p.id");
			binding.setInteger("id_patient", patient.getId());
			binding.setMaxResults(1);
           	Iterator itr = binding.iterate();
		   	if (itr.hasNext()) {
		       	item = (PatientFacility)itr.next();
		   	}
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);	
		}
		return item;
	}

	public PatientFacility findByPatientAndHealthCareFacility(Patient patient, HealthCareFacility healthCareFacility) {
		PatientFacility item = null;
		Session session = this.getSession();
		try {
			// The facility is reached through the link's facilityDepartment and its
			// healthCareFacility, not stored on the link itself; only the first match is kept.
			Query binding = session.createQuery("select p from PatientFacility as p where p.patient.id=:id_patient and p.facilityDepartment.healthCareFacility.id =:id_facility");
			binding.setInteger("id_patient", patient.getId());
			binding.setInteger("id_facility",healthCareFacility.getId());
			binding.setMaxResults(1);
           	Iterator itr = binding.iterate();
		   	if (itr.hasNext()) {
		       	item = (PatientFacility)itr.next();
		   	}
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);	
		}
		return item;
	}    
}
