/*
 * Recommendation lookups through HQL, where versions of a recommendation are chained by
 * nextModificationEntry and a record with no next entry is the current version. Each method opens
 * its own session, logs failures and closes the session in finally. On failure it returns null, or
 * an empty list for the list query.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.ModificationEntry;
import ca.ralvivio.dossier.hibernate.Recommendation;
import ca.ralvivio.dossier.hibernate.base.BaseRecommendationDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class RecommendationDAO extends BaseRecommendationDAO {

	/**
	 * @param encounterAnchor
	 * @return La recommendation active
	 */
	public Recommendation findRecommendationByEncounterAnchor(EncounterAnchor encounterAnchor) {
		Session session = getSession();
		Recommendation item = null;
		try {
			// The active recommendation of an encounter anchor is the non-deleted one with no
			// later version; only the first such row is taken.
			Query query = session.createQuery("select r from Recommendation as r where r.isDeleted = 0 and r.nextModificationEntry is null and r.encounterAnchor.id=:id_encounterAnchor");
			query.setLong("id_encounterAnchor", encounterAnchor.getId().longValue());
			query.setMaxResults(1);
			Iterator i = query.iterate();
			if (i.hasNext())
				item = (Recommendation) i.next();
		}
		catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);	
		}
		finally {
			closeSession(session);
		}
		return item;
	}

	public Recommendation findPreviousModificationEntry(Recommendation recommendation) {
		Recommendation item = null;
		Session session = getSession();
		try {
			// Walks the chain backwards: the previous version is the record whose
			// nextModificationEntry points at this one, and null for the first version.
			Query query = session.createQuery("select r from Recommendation as r where r.nextModificationEntry.id=:id_recommendation");
			query.setInteger("id_recommendation", recommendation.getId());
			query.setMaxResults(1);
			Iterator i = query.iterate();
			if (i.hasNext())
				item = (Recommendation) i.next();
		}
		catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);	
		}
		finally {
			closeSession(session);
		}
		return item;
	}
	
	/**
	 * 
	 * @param modificationEntry
	 * @return La liste des recommandations en relation à une entrée de journal
	 */
	public List findByModificationEntry(ModificationEntry modificationEntry) {
		// Starts as an empty list, so a failed query returns an empty list rather than null.
		List result = new ArrayList();
		Session session = getSession();
		try {
			Query query = session.createQuery("select r from Recommendation as r where r.modificationEntry.id = :id_modification_Entry");
			query.setInteger("id_modification_Entry", modificationEntry.getId());
			result = query.list();			
		}
		catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);	
		}
		finally {
			closeSession(session);
		}
		return result;
	}
}
