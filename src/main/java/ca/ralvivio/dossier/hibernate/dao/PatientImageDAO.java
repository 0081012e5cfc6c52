/*
 * Lists the images attached to a patient with one HQL query per call, closing the session in a
 * finally block.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.PatientImage;
import ca.ralvivio.dossier.hibernate.base.BasePatientImageDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class PatientImageDAO extends BasePatientImageDAO {

    public PatientImageDAO() {
       super(); 
    }

	public List<PatientImage> findByPatient(Patient patient) {
		// The list starts empty, so a failed query returns an empty list rather than null; the
		// exception is only logged.
		List<PatientImage> item = new ArrayList<PatientImage>();
		Session session = this.getSession();
		try {
			 Query binding = session.createQuery("select p from PatientImage as p where p.patient.id = :id_pat");
			 binding.setInteger("id_pat",patient.getId());
			 item = binding.list();
                      
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);	
		}
		return item;
	}

}
