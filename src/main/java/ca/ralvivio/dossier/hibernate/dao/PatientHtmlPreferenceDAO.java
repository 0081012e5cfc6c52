/*
 * Fetches the user's PatientHtmlPreference record flagged isFirst = 1, using a session that is
 * opened and closed on each call; a failure is logged and yields null.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.PatientHtmlPreference;
import ca.ralvivio.dossier.hibernate.base.BasePatientHtmlPreferenceDAO;
import ca.ralvivio.dossier.hibernate.login.User;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.Iterator;

import org.hibernate.Query;
import org.hibernate.Session;

public class PatientHtmlPreferenceDAO extends BasePatientHtmlPreferenceDAO {

  public PatientHtmlPreferenceDAO() {
    super();
  }
  
  public PatientHtmlPreference findFirstPatientHtmlPreference(User user) {
    PatientHtmlPreference item = null;
    Session session = this.getSession();
    try {
       Query binding = session.createQuery("select a from PatientHtmlPreference as a where a.idUser =:id_user and a.isFirst = 1");
       // The user id is widened to long for the idUser parameter. This call sits inside the try
       // block, so an exception here is logged like a query failure.
       binding.setLong("id_user", user.getId().longValue());
       binding.setMaxResults(1);
       Iterator itr = binding.iterate();
       if (itr.hasNext()) {
          item = (PatientHtmlPreference)itr.next();
       }
   } catch (java.lang.Exception e) {
       LibPlugin.log("SQL Erreur", e);
   } finally {
       closeSession(session);
   }
   return item;
  }
}
