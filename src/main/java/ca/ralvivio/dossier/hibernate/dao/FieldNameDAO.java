/*
 * Looks up a FieldName by its exact name, with one session opened and closed per call and failures
 * logged.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.FieldName;
import ca.ralvivio.dossier.hibernate.base.BaseFieldNameDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.Iterator;

import org.hibernate.Query;
import org.hibernate.Session;

public class FieldNameDAO extends BaseFieldNameDAO {


	/**
	 * Returns the first FieldName whose name equals the argument exactly, or null when none
	 * matches or the query fails.
	 */
	public FieldName findByName(String name) {
		FieldName field = null;
		final Session session = this.getSession();
		try {
			final Query query = session.createQuery("select f from FieldName as f where f.name=:name");
			query.setString("name", name);
			query.setMaxResults(1);
			final Iterator i = query.iterate();
			if (i.hasNext()) {
				field = (FieldName) i.next();
			}
		} catch (final Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally{
			this.closeSession(session);
		}
		return field;
	}

}
