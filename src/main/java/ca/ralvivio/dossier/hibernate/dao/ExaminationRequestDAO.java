/*
 * Finds the examination request attached to an encounter anchor.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.ExaminationRequest;
import ca.ralvivio.dossier.hibernate.base.BaseExaminationRequestDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class ExaminationRequestDAO extends BaseExaminationRequestDAO {

	/**
	 * Loads all matching rows and keeps the first. The query has no order by, so when several rows
	 * match, which one is returned is not fixed. Returns null when none match, the anchor is null
	 * or the query fails.
	 */
	public ExaminationRequest findByEncounterAnchor(EncounterAnchor encounterAnchor) {
        ExaminationRequest item = null;
        Session session = getSession();
        try {
            Query query = session.createQuery("select e from ExaminationRequest as e where e.encounterAnchor.id = :id_encounter_anchor");
            query.setInteger("id_encounter_anchor", encounterAnchor.getId());
            
            List i = query.list();
            if ((i != null) && (i.size() > 0)) {
                item = (ExaminationRequest)i.get(0);
            }
        } catch (Exception e) {
            LibPlugin.log("SQL Erreur", e);
        } finally {
            closeSession(session);
        }
        return item;
	}

}
