/*
 * Queries BodyTemperature readings that form chains, in which an older row's nextModificationEntry
 * points at the row after it, making the row without one the latest version. Lookups return the
 * latest first reading of an encounter, all rows for a modification entry, or the previous row in
 * a chain. Failures are logged through LibPlugin, and each session is closed in finally.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.BodyTemperature;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.ModificationEntry;
import ca.ralvivio.dossier.hibernate.base.BaseBodyTemperatureDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class BodyTemperatureDAO extends BaseBodyTemperatureDAO {
	public BodyTemperatureDAO() {
		super();
	}
	
	
	/**
		Retourne le premier entry des body temperature rattachés à l'encounter anchor passé 
		en paramètre	
	*/
	public BodyTemperature findFirstBodyTemperature(EncounterAnchor encounterAnchor) throws Exception {
		BodyTemperature item = null;
		Session session = getSession();
		try {
			// Only a latest, non-deleted row flagged isFirst for this anchor qualifies; the result
			// is null when none exists.
			Query query = session.createQuery("select a from BodyTemperature as a where  a.isDeleted = 0 and a.nextModificationEntry is null and a.encounterAnchor.id=:id_encounter_anchor and a.isFirst = 1");
			query.setInteger("id_encounter_anchor", encounterAnchor.getId().intValue());
			query.setMaxResults(1);
			Iterator i = query.iterate();
			if (i.hasNext()) {
				item = (BodyTemperature) i.next();
			}
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}

		return item;
	}
	/**
	 * Cette méthode va servir à recuperer les BodyTemperature dont la modificationEntry = celle passée en paramêtre
	 * @param modificationEntry
	 * @return le ou les  BodyTemperature trouves
	 */
	public List findByModificationEntry(ModificationEntry modificationEntry) {
		List result = new ArrayList();
		Session session = getSession();
		try {
			// No status filter is applied, so deleted and superseded rows are included. On
			// failure, the empty list is returned.
			Query query = session.createQuery("select a from BodyTemperature as a where a.modificationEntry.id = :id_modification_Entry");
			query.setInteger("id_modification_Entry", modificationEntry.getId().intValue() );

			result = query.list();


		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}

		return result;
	}

	/**
		Retourne l'objet précédent dans une chaine de modification entry
	*/
	public BodyTemperature findPreviousModificationEntry(BodyTemperature bodyTemperature) {
		BodyTemperature item = null;
		Session session = getSession();
		try {
			// The previous version is the row whose nextModificationEntry id equals this one's id;
			// null means this row starts the chain.
			Query query = session.createQuery("select b from BodyTemperature as b where b.nextModificationEntry.id=:id_bodyTemperature");
			query.setInteger("id_bodyTemperature", bodyTemperature.getId().intValue());
			query.setMaxResults(1);
			Iterator i = query.iterate();
			if (i.hasNext()) {
				item = (BodyTemperature) i.next();
			}
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}

		return item;
	}


}
