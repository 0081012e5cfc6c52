/*
 * Finds the encounter action tied to a last-used entry with one HQL query, closing the session in
 * finally and logging failures.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.EncounterAction;
import ca.ralvivio.dossier.hibernate.LastUsed;
import ca.ralvivio.dossier.hibernate.base.BaseEncounterActionDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.Iterator;

import org.hibernate.Query;
import org.hibernate.Session;

public class EncounterActionDAO extends BaseEncounterActionDAO {

	/**
	 * Returns the first action whose lastUsed id equals lu's id. It returns null when nothing
	 * matches, when lu is null (the throw is caught) or when the query fails.
	 */
	public EncounterAction getEncounterActionByLastUsed(LastUsed lu) {
		
		EncounterAction result = null;
		Session session = this.getSession();

		try {
			Query q = session.createQuery("select m from EncounterAction as m where m.lastUsed.id =:id_last");
			q.setInteger("id_last", lu.getId());
			Iterator iterator = q.iterate();
			if (iterator.hasNext()) {
				result = (EncounterAction)iterator.next();
			}
		}
		catch(Exception e) {
			LibPlugin.log("SQL Erreur", e);
		}
		finally {
			this.closeSession(session);
		}
		return result;
	}

}
