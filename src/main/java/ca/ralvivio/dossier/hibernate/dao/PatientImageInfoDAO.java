/*
 * Searches PatientImageInfo records described by a ScanImageContainer filter, either listing the
 * matches newest first or counting them. Both methods join PatientImageProfessionnal to its
 * patientImageInfo and append a clause for each filter that is set. They then bind parameters
 * under the same tests, so each named parameter in the text is bound exactly once. The query runs
 * only when a patient id or a professional id is present; otherwise the method returns the empty
 * list or zero without opening a session. Errors are logged and give that same default result.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.PatientImageInfo;
import ca.ralvivio.dossier.hibernate.ScanImageContainer;
import ca.ralvivio.dossier.hibernate.base.BasePatientImageInfoDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class PatientImageInfoDAO extends BasePatientImageInfoDAO {

	public PatientImageInfoDAO() {		
            super();
	}
	
        public List<PatientImageInfo> findNameByScanImageContainer(ScanImageContainer container) {
           List<PatientImageInfo> item = new ArrayList<PatientImageInfo>();
       
           // distinct is needed because one info record can join several PatientImageProfessionnal
           // rows; without it the same record would appear once for each of those rows.
           String strQuery = "select distinct p from PatientImageProfessionnal as pip join pip.patientImageInfo as p where ";
           // personSetted tracks whether a condition already follows "where". The professional
           // clause uses it to decide whether to prefix "and", and the query is skipped when
           // neither condition was written.
           boolean personSetted = false;
           if (container.getPatient() != null && container.getPatient().getId() != null) {
            strQuery += " p.patient.id = :id_pat";
            personSetted = true;
           }
           if (container.getProfessionnal() != null && container.getProfessionnal().getId() != null) {
            if (personSetted) 
               strQuery += " and";
            strQuery += " pip.professionnal.id = :id_prof";
            personSetted = true;
           }
           if (personSetted) {
            Session session = this.getSession();
		   try {
              // Each clause added from here on starts with "and". That is valid only because a
              // person condition is already in place.
              if (container.getResult() != null) {
               strQuery += " and p.result = :result_type";
              }
              if (container.getType() != null) {
               strQuery += " and p.documentType = :document_type";
              } else {
               strQuery += " and p.documentType <> :document_type";
              }
              // filtrer aussi selon la professionnelle si on a selectionné et le statut
              if (container.getProfessionnal() != null && container.getStatus() != null) {
                 // The two parameters let one clause match either a single status or a pair of
                 // statuses.
                 strQuery += " and (pip.status = :status1 or pip.status = :status2)";
              }
              strQuery += " order by p.documentDate desc";
			  Query binding = session.createQuery(strQuery);
              if (container.getResult() != null) {
			  	binding.setInteger("result_type",container.getResult());
              }
              if (container.getType() != null) {
			  	binding.setInteger("document_type",container.getType());
              } else {
                binding.setInteger("document_type",10 );
              }
              // The patient and professional ids are bound under the same tests that added their
              // clauses, keeping the text and the bindings in step.
              if (container.getPatient() != null && container.getPatient().getId() != null) {
                   binding.setInteger("id_pat",container.getPatient().getId());
              }
              if (container.getProfessionnal() != null && container.getProfessionnal().getId() != null) {
                   binding.setInteger("id_prof",container.getProfessionnal().getId());
              }
              if (container.getProfessionnal() != null && container.getStatus() != null) {
                 // Status 1 binds both parameters to 1, so only status 1 matches. Any other value,
                 // for example 3, binds 0 and 2, so pip.status 0 or 2 matches.
                 if (container.getStatus().intValue() == 1 ) {
                     binding.setInteger("status1",1 );
                     binding.setInteger("status2",1 );
                 } else {
                     binding.setInteger("status1",0 );
                     binding.setInteger("status2",2 );
                 }
              }
              item = binding.list();
			} catch (Exception e) {
			   LibPlugin.log("SQL Erreur", e);
            } finally {
               closeSession(session);	
		    }
           }
           return item;
        }
    
     /**
      * Follows the same steps as findNameByScanImageContainer but counts distinct records. Here,
      * with no type set, documentType is left unfiltered, and no ordering is added.
      */
     public int getNumberByScanImageContainer(ScanImageContainer container) {
        int number = 0;
      
        String strQuery = "select count(distinct p) from PatientImageProfessionnal as pip join pip.patientImageInfo as p where ";
       
        boolean personSetted = false;
        if (container.getPatient() != null && container.getPatient().getId() != null) {
            strQuery += " p.patient.id = :id_pat";
            personSetted = true;
        }
        if (container.getProfessionnal() != null && container.getProfessionnal().getId() != null) {
            if (personSetted)
               strQuery += " and";
            strQuery += " pip.professionnal.id = :id_prof";
            personSetted = true;
        }
           
        if (personSetted) {
            Session session = this.getSession();
            try {
              if (container.getResult() != null) {
               strQuery += " and p.result = :result_type";
              }
              if (container.getType() != null) {
               strQuery += " and p.documentType = :document_type";
              } 
              // filtrer aussi selon la professionnelle si on a selectionné et le statut
              if (container.getProfessionnal() != null && container.getStatus() != null) {
                 strQuery += " and (pip.status = :status1 or pip.status = :status2)";
              }
			  Query binding = session.createQuery(strQuery);
              if (container.getResult() != null) {
			  	binding.setInteger("result_type",container.getResult());
              }
              if (container.getType() != null) {
			  	binding.setInteger("document_type",container.getType());
              } 
              if (container.getPatient() != null && container.getPatient().getId() != null) {
                   binding.setInteger("id_pat",container.getPatient().getId());
              }
              if (container.getProfessionnal() != null && container.getProfessionnal().getId() != null) {
                   binding.setInteger("id_prof",container.getProfessionnal().getId());
              }
              if (container.getProfessionnal() != null && container.getStatus() != null) {
                 if (container.getStatus().intValue() == 1 ) {
                     binding.setInteger("status1",1 );
                     binding.setInteger("status2",1 );
                 } else {
                     binding.setInteger("status1",0 );
                     binding.setInteger("status2",2 );
                 }
              }
              Iterator iterator = binding.iterate();
              if (iterator.hasNext()) {
                  // The count comes back as a single Long row and is narrowed to int; it stays 0
                  // if no row is returned or the query fails.
                  number = ((Long) iterator.next()).intValue();
              }  
			} catch (Exception e) {
				LibPlugin.log("SQL Erreur", e);
            } finally {
               closeSession(session);	
		    }
        }
        return number;
     }
}
