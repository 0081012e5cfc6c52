/*
 * Records and lists patient log entries. savePatientLog builds a new PatientLog and stores it
 * through the base saveOrUpdate, and findPatientLogForPatient reads a patient's entries with the
 * newest first.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.PatientLog;
import ca.ralvivio.dossier.hibernate.base.BasePatientLogDAO;
import ca.ralvivio.dossier.hibernate.login.User;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class PatientLogDAO extends BasePatientLogDAO {

    public PatientLogDAO() {
        super();
    }
    
    /**
     * Nothing is stored unless both the user and the patient have ids. The entry holds the current
     * time in milliseconds and only the user's id, and failures are logged, not thrown.
     */
    public void savePatientLog(int actionType
                    ,User user,Patient patient) {
        try {
            if (user.getId() != null && patient.getId() != null) {
                PatientLog item = new PatientLog();
                
                item.setActionType(new Integer(actionType));
                item.setDate(new java.lang.Long(Calendar.getInstance().getTime().getTime()));
                item.setId(null);
                item.setPatient(patient);
                item.setUser(user.getId());
  
                this.saveOrUpdate(item);
            }
        } catch (java.lang.Exception e) {
            LibPlugin.log("SQL Erreur", e);
        }
    }
    
     public List<PatientLog> findPatientLogForPatient(Patient patient) {
        // Entries come back ordered by date, newest first; the list stays empty if the query
        // fails.
        List<PatientLog> result = new ArrayList<PatientLog>();
        Session ses = this.getSession();
        try {
			Query binding = ses.createQuery("select m from PatientLog as m where  m.patient.id=:id_Pat order by m.date desc");
			binding.setInteger("id_Pat", patient.getId());
			result = binding.list();
			
		} catch (java.lang.Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(ses);	
		}
      
        return result;
    }

}
