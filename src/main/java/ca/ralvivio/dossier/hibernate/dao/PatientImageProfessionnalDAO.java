/*
 * Returns the professional assignment rows for a given patient image, running one HQL query per
 * call and closing the session in a finally block.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.PatientImage;
import ca.ralvivio.dossier.hibernate.base.BasePatientImageProfessionnalDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class PatientImageProfessionnalDAO extends BasePatientImageProfessionnalDAO {

	public PatientImageProfessionnalDAO() {		
            super();
	}
	
        public List findByPatientImage(PatientImage patientImage) {
            // item starts as null, so a logged failure returns null, while a query with no matches
            // returns an empty list.
            List item = null;
            Session session = this.getSession();
		   try {
			  Query binding = session.createQuery("select p from PatientImageProfessionnal as p where p.patientImage.id = :id_pat_img");
              binding.setInteger("id_pat_img",patientImage.getId());
              item = binding.list();
			} catch (Exception e) {
			   LibPlugin.log("SQL Erreur", e);
            } finally {
               closeSession(session);	
		    }
            return item;
        }
    
}
