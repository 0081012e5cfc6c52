/*
 * Loads a user's patient list preferences as an ordered chain and keeps the result in the instance
 * for reuse. The chain starts at the record flagged isFirst = 1 and follows
 * getNextPatientListPreference links until one returns null. Calling
 * setlstPatientListPreferenceNull drops the kept list, so the next call queries again.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.PatientListPreference;
import ca.ralvivio.dossier.hibernate.base.BasePatientListPreferenceDAO;
import ca.ralvivio.dossier.hibernate.login.User;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class PatientListPreferenceDAO extends BasePatientListPreferenceDAO {

  /**
   * Id of the user last loaded. It is static and so shared by every instance, while the kept list
   * belongs to each instance; -1 matches no user at the start.
   */
  private static int userId = -1;
  
  private List<PatientListPreference> lstPatientListPreference = null;
  
  public PatientListPreferenceDAO() {
    super();
    
  }
  
  public List<PatientListPreference> findAllPatientListPreference(User user) throws Exception {
    List<PatientListPreference> list = null;
     // reuse the cached list for the same user
    if (userId == user.getId().intValue() && lstPatientListPreference != null) {
        list = lstPatientListPreference;
    } else {
        list = new ArrayList<PatientListPreference>();
        Session ses = this.getSession();
        // userId is set before the query runs. If the query fails, an empty list is returned and
        // the kept list field is not updated.
        userId = user.getId().intValue();
        try {
            Query binding = ses.createQuery("select a from PatientListPreference as a where a.idUser =:id_user and a.isFirst = 1");
            binding.setLong("id_user", userId);
            binding.setMaxResults(1);
            Iterator itr = binding.iterate();
            if (itr.hasNext()) {
                PatientListPreference ptPref = (PatientListPreference) itr.next();
                list.add(ptPref);
                // Walks the links in order: for example, first to second to third gives a
                // three-element list. The links are read while the session is still open.
                while ((ptPref = ptPref.getNextPatientListPreference()) != null) {
                    list.add(ptPref);
                }
            }
            lstPatientListPreference = list;
           System.out.println("lstPatientListPreference a "+lstPatientListPreference.size());
           
        } catch (java.lang.Exception e) {
            LibPlugin.log("SQL Erreur", e);
        } finally {
            closeSession(ses);
        }
    }
    return list;
  }
  
  public void setlstPatientListPreferenceNull() {
      lstPatientListPreference = null;
  }
  
}
