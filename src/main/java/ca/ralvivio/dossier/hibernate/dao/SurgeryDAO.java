/*
 * Reads Surgery records that form version chains. Each record may point to its successor through
 * nextModificationEntry, and a record with no successor is the current version. The methods find a
 * patient's first current surgery, step one version back, list the records of a modification
 * entry, and gather the surgeries attached to an encounter through EncounterObjectSeen. Each
 * method opens its own session, closes it in finally, and logs errors instead of throwing,
 * returning null or whatever list was built before the failure.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.ModificationEntry;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.Surgery;
import ca.ralvivio.dossier.hibernate.base.BaseSurgeryDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class SurgeryDAO extends BaseSurgeryDAO {

	public SurgeryDAO() {
		super();
	}

	public Surgery findFirstSurgery(Patient patient) throws Exception {
		Surgery item = null;
		Session session = getSession();
		try {
			// Keeps only a record that is not deleted, is the current version (no successor) and
			// carries the first flag for this patient; only the first such row is read.
			Query query = session.createQuery("select a from Surgery as a where a.isDeleted = 0 and"
					+ " a.nextModificationEntry is null and a.patient.id="
					+ ":id_patient and "
					+ "a.isFirst = 1");
			query.setInteger("id_patient", patient.getId());
			query.setMaxResults(1);
			Iterator i = query.iterate();
			if (i.hasNext()) {
				item = (Surgery) i.next();
			}
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		return item;
	}

	public Surgery findPreviousModificationEntry(Surgery surgery) {
		Surgery item = null;
		Session session = getSession();
		try {
			// Walks one step backwards: the predecessor is the record whose next pointer is the
			// given surgery. The first version of a chain has no predecessor, so the result is
			// null.
			Query query = session.createQuery("select a from Surgery as a where " + "a.nextModificationEntry" + ".id="
					+ ":id_surgery");
			query.setInteger("id_surgery", surgery.getId());
			query.setMaxResults(1);
			Iterator i = query.iterate();
			if (i.hasNext()) {
				item = (Surgery) i.next();
			}
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		return item;
	}

	public List findByModificationEntry(ModificationEntry modificationEntry) {
		List result = new ArrayList();
		Session session = getSession();
		try {
			// Returns every surgery tied to the modification entry, whatever its place in a
			// version chain.
			Query query = session.createQuery("select a from Surgery as a where a.modificationEntry.id = " + ":id_modification_Entry");
			query.setInteger("id_modification_Entry", modificationEntry.getId());
			result = query.list();
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		return result;
	}

	public List findSeenByEncounterAnchor(EncounterAnchor encounterAnchor) {
		List result = new ArrayList();
		Session session = getSession();
		try {
			// First pass: surgeries recorded as seen by this encounter that are still the current
			// version.
			Query query = session.createQuery("select s from Surgery as s, EncounterObjectSeen as e where "
					+ "e.idObjectSeen = s.id and e.encounterAnchor.id" + "=:id_encounter_anchor and e.objectSeenType=2 "
					+ " and " + "(s.nextModificationEntry" + " is null)");
			query.setInteger("id_encounter_anchor", encounterAnchor.getId());
			result = query.list();
			// Second pass: surgeries seen here whose next version was made under another
			// encounter. The path through nextModificationEntry is an implicit inner join, so
			// records without a successor drop out and the two passes cannot return the same row.
			// Versions superseded within this same encounter are returned by neither pass. If this
			// query fails, the rows from the first pass are still returned.
			query = session.createQuery("select s from Surgery as s, EncounterObjectSeen as e where "
					+ "e.idObjectSeen = s.id and e.encounterAnchor.id" + "=:id_encounter_anchor and e.objectSeenType=2 "
					+ " and " + "(s.nextModificationEntry" + ".encounterAnchor"
					+ ".id!=:id_encounter_anchor)");
			query.setInteger("id_encounter_anchor", encounterAnchor.getId());
			result.addAll(query.list());
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		return result;
	}

	public List findModifByEncounterAnchor(EncounterAnchor encounterAnchor) {
		List result = new ArrayList();
		Session session = getSession();
		try {
			// These are the same two passes as in findSeenByEncounterAnchor, restricted to links
			// whose operation is 1 or 2.
			Query query = session.createQuery("select s from Surgery as s, EncounterObjectSeen as e where"
					+ " e.operation in (1, 2) and e.idObjectSeen = s.id and e.encounterAnchor.id" + "=:id_encounter_anchor and e.objectSeenType=2"
					+ " and " + "(s.nextModificationEntry" + " is null)");
			query.setInteger("id_encounter_anchor", encounterAnchor.getId());
			result = query.list();
			query = session.createQuery("select s from Surgery as s, EncounterObjectSeen as e where "
					+ "e.operation in (1, 2) and e.idObjectSeen = s.id and e.encounterAnchor" + ".id" + "=:id_encounter_anchor and e.objectSeenType=2"
					+ " and " + "(s.nextModificationEntry" + ".encounterAnchor" + ".id!=:id_encounter_anchor)");
			query.setInteger("id_encounter_anchor", encounterAnchor.getId());
			result.addAll(query.list());

		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		return result;
	}

}
