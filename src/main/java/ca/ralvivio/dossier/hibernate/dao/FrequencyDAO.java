/*
 * Queries Frequency rows tied to encounter anchors and modification entries. The rows form version
 * chains: an older row's nextModificationEntry refers to the Frequency that follows it, so a row
 * whose link is null is the latest in its chain. Each method opens and closes its own session, and
 * failures are logged and turned into null or an empty list.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.Frequency;
import ca.ralvivio.dossier.hibernate.ModificationEntry;
import ca.ralvivio.dossier.hibernate.base.BaseFrequencyDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class FrequencyDAO extends BaseFrequencyDAO {

	/**
	 *  Retourne l'eventuel premier debut de l'anchor.
	 */
	public Frequency findFirstFrequency(final EncounterAnchor encounterAnchor) throws Exception {
		Frequency item = null;
		final Session session = this.getSession();
		try {
			final Query query = session.createQuery("select a from Frequency as a where" +
					" a.isDeleted = 0 and" +
					" a.nextModificationEntry is null and" +
					" a.encounterAnchor.id=:id_encounter_anchor and" +
					" a.isFirst = 1");
			query.setInteger("id_encounter_anchor", encounterAnchor.getId().intValue());
			query.setMaxResults(1);
			final Iterator i = query.iterate();
			if (i.hasNext()) {
				item = (Frequency) i.next();
			}
		} catch (final Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			this.closeSession(session);
		}
		return item;
	}

	/**
	 *  Retourne la liste de Frequency associe a la modification.
	 */
	public List findByModificationEntry(final ModificationEntry modificationEntry) {
		List result = new ArrayList();
		final Session session = this.getSession();
		try {
			final Query query = session.createQuery("select a from Frequency as a where a.modificationEntry.id = :id_modification_Entry");
			query.setInteger("id_modification_Entry", modificationEntry.getId().intValue());
			result = query.list();
		} catch (final Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			this.closeSession(session);
		}
		return result;
	}

	/**
	 *  Retourne la Frequency avant celle-ci.
	 */
	public Frequency findPreviousModificationEntry(final Frequency frequency){
		Frequency item = null;
		final Session session = this.getSession();
		try {
			final Query query = session.createQuery("select b from Frequency as b where b.nextModificationEntry.id=:id_frequency");
			query.setInteger("id_frequency", frequency.getId().intValue());
			query.setMaxResults(1);
			final Iterator i = query.iterate();
			if (i.hasNext()) {
				item = (Frequency) i.next();
			}
		} catch (final Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			this.closeSession(session);
		}
		return item;
	}

}
