/*
 * Fetches the radio detail row of a field with one HQL query per call, closing the session
 * afterwards and logging failures.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.Field;
import ca.ralvivio.dossier.hibernate.FieldRadio;
import ca.ralvivio.dossier.hibernate.base.BaseFieldRadioDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.Iterator;

import org.hibernate.Query;
import org.hibernate.Session;

public class FieldRadioDAO extends BaseFieldRadioDAO {


	/**
	 * Runs the same query as the code-1 branch of FieldDAO.getFieldType. Returns the first
	 * FieldRadio pointing at the field, or null when none exists or the query fails.
	 */
	public FieldRadio findFieldRadioByField(Field field) {
		FieldRadio item = null;
		final Session session = this.getSession();
		try {			
			final Query query = session.createQuery("select f from FieldRadio as f where f.field.id = :idField");
			query.setInteger("idField", field.getId().intValue());
			query.setMaxResults(1);
			final Iterator i = query.iterate();
			if (i.hasNext()) {
				item = (FieldRadio) i.next();
			}
		} catch (final Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			this.closeSession(session);
		}
		return item;
	}
	

}
