/*
 * Looks up the consultations tied to one encounter anchor with a single query on a session opened
 * for this call, and returns them as an array sorted by id.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.Consultation;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.base.BaseConsultationDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class ConsultationDAO extends BaseConsultationDAO
{
  /**
   * Consultations ordered by id. Null, not an empty array, when there are none.
   */
  public Consultation[] findByEncounterAnchor(EncounterAnchor encounterAnchor)
  {
    // A failed query is logged below and also leaves this null.
    Consultation[] item = null;
    Session session = getSession();
    try
    {
      Query query = session.createQuery("select c from " +
          "Consultation as c where " +
          "c.encounterAnchor.id = :id_encounter_anchor order by c.id");
      query.setInteger("id_encounter_anchor", encounterAnchor.getId());
      List i = query.list();
      if (i != null && i.size() > 0)
      {
        item = new Consultation[i.size()];
        // toArray fills the presized array in place and keeps the query's id order.
        i.toArray(item);
      }
    }
    catch (Exception e)
    {
      LibPlugin.log("SQL Erreur", e);
    }
    finally
    {
      // This runs on success and failure alike, so each call closes the session it opened.
      closeSession(session);
    }
    return item;
  }
}
