/*
 * Finds the WebLinks row whose description equals one fixed label and returns the first match, or
 * null when none matches or the query fails, in which case the error is logged.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.WebLinks;
import ca.ralvivio.dossier.hibernate.base.BaseWebLinksDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.Iterator;

import org.hibernate.Query;
import org.hibernate.Session;

public class WebLinksDAO extends BaseWebLinksDAO {

	public WebLinksDAO() {
		super();
	}

	public WebLinks findExceptionMedicament() {
		WebLinks item = null;
		Session session = getSession();
		try {

			Query query = session.createQuery("select a from WebLinks as a where a.description=:description");
			// The label must equal the stored description exactly, accents included.
			query.setString("description", "Médicaments d'exception");
			query.setMaxResults(1);
			Iterator<WebLinks> i = query.iterate();
			if (i.hasNext()) {
				item = i.next();
			}
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		return item;
	}
}
