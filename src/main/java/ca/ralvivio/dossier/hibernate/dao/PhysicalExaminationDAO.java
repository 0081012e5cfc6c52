/*
 * Looks up PhysicalExamination records with HQL, either by encounter anchor or through the version
 * chain formed by nextModificationEntry links. Each method opens its own session, runs one query
 * and closes the session in a finally block. Query errors are logged and swallowed, so callers get
 * null or an empty list instead of an exception.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.ModificationEntry;
import ca.ralvivio.dossier.hibernate.PhysicalExamination;
import ca.ralvivio.dossier.hibernate.base.BasePhysicalExaminationDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class PhysicalExaminationDAO extends BasePhysicalExaminationDAO {

	public PhysicalExamination findFirstPhysicalExamination(EncounterAnchor encounterAnchor) throws Exception {
		Iterator i;
		PhysicalExamination item = null;
		Session session = getSession();
		try {
			// Matches only the current version: not deleted, not yet superseded
			// (nextModificationEntry is null) and flagged as first for the anchor; at most one row
			// is read.
			Query query = session.createQuery("select a from PhysicalExamination as a" +
				" where a.isDeleted = 0 and a.nextModificationEntry is null and a.encounterAnchor.id=:id_encounter_anchor and a.isFirst = 1");
			query.setInteger("id_encounter_anchor", encounterAnchor.getId());
			query.setMaxResults(1);
			i = query.iterate();
			if (i.hasNext()) {
				item = (PhysicalExamination) i.next();
			}
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		return item;
	}

	public PhysicalExamination findPreviousModificationEntry(PhysicalExamination physicalExamination) {
		Iterator i;
		PhysicalExamination item = null;
		Session session = getSession();
		try {
			// Steps one link back in the chain by finding the record whose successor link points
			// at the given one; returns null when no record does.
			Query query = session.createQuery("select p from PhysicalExamination as p where p.nextModificationEntry.id=:id_physicalExamination");
			query.setInteger("id_physicalExamination", physicalExamination.getId());
			query.setMaxResults(1);
			i = query.iterate();
			if (i.hasNext()) {
				item = (PhysicalExamination) i.next();
			}
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		return item;
	}

	public List findByModificationEntry(ModificationEntry modificationEntry) {
		// Stays empty if the query fails; deleted and superseded rows are not filtered out.
		List result = new ArrayList();
		Session session = getSession();
		try {
			Query query = session.createQuery("select a from PhysicalExamination as a" +
				" where a.modificationEntry.id = :id_modification_Entry");
			query.setInteger("id_modification_Entry", modificationEntry.getId());
			result = query.list();
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		return result;
	}
}
