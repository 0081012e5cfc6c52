/*
 * Looks up EncounterObjectSeen rows, each tying an encounter anchor to an object id and a numeric
 * object type. Each method opens a session, runs one HQL query with bound parameters and closes
 * the session in finally. Any exception inside the try is logged through LibPlugin and swallowed,
 * so callers get null rather than an error.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.EncounterObjectSeen;
import ca.ralvivio.dossier.hibernate.base.BaseEncounterObjectSeenDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.Iterator;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class EncounterObjectSeenDAO extends BaseEncounterObjectSeenDAO {

	/**
	 * Returns every row for the anchor's id and the given type. It returns null, not an empty
	 * list, when the query fails, and a null anchor ends up there too.
	 */
	public List findByEncounterAndType(EncounterAnchor encounterAnchor, int type) {
		List item = null;
        Session session = getSession();
        try {
        	Query query = session.createQuery("select a from EncounterObjectSeen as a where a.encounterAnchor.id=:idEncounterAnchor and a.objectSeenType = :type");

            query.setInteger("idEncounterAnchor", encounterAnchor.getId());
            query.setInteger("type", type);
            
            item = query.list();
        } catch (Exception e) {
            LibPlugin.log("SQL Erreur", e);
        } finally {
            closeSession(session);
        }
        return item;
	}

	public EncounterObjectSeen findByObjectSeenIdAndEncounter(int objectId, EncounterAnchor encounterAnchor, int objectType) {
			EncounterObjectSeen item = null;
	        Session session = getSession();
	        try {
	        	Query query = session.createQuery("select e from EncounterObjectSeen as e where e.encounterAnchor.id=:id_encounter_anchor and e.idObjectSeen=:id_object and e.objectSeenType=:typeObject");
	            query.setInteger("id_object", objectId);
	            query.setInteger("typeObject", objectType);
	            query.setInteger("id_encounter_anchor", encounterAnchor.getId());
	            // Only the first match is kept. The query has no order by, so when several rows
	            // match, which one comes back is not fixed.
	            query.setMaxResults(1);
	            
	            Iterator i = query.iterate();
	            if (i.hasNext()) {
	                item = (EncounterObjectSeen) i.next();
	            }
	        } catch (Exception e) {
	            LibPlugin.log("SQL Erreur", e);
	        } finally {
	            closeSession(session);
	        }
	        return item;
	}

}
