/*
 * Loads every Code_auto_non_acte whose lettre equals the given character as a raw list; a failing
 * query is logged and yields an empty list, and the session is closed in finally.
 */
package ca.ralvivio.dossier.hibernate.fmedx.dao;

import ca.ralvivio.dossier.hibernate.fmedx.base.BaseCode_auto_non_acteDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class Code_auto_non_acteDAO extends BaseCode_auto_non_acteDAO {

	@SuppressWarnings("unchecked")
	public List getListFromLettre(char lettre) {
		List ret = new ArrayList();
		final Session session = this.getSession();
		try {
			final Query query = session
			.createQuery("select co from Code_auto_non_acte as co where co.lettre= :lettre ");
			query.setCharacter("lettre", lettre);
			
			// The empty list is replaced only when the query succeeds.
			ret = query.list();
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			this.closeSession(session);
		}
		return ret;
	}
}
