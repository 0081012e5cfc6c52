/*
 * Fetches the picture detail row of a field with one HQL query per call, closing the session
 * afterwards and logging failures.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.Field;
import ca.ralvivio.dossier.hibernate.FieldPicture;
import ca.ralvivio.dossier.hibernate.base.BaseFieldPictureDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.Iterator;

import org.hibernate.Query;
import org.hibernate.Session;

public class FieldPictureDAO extends BaseFieldPictureDAO {


	/**
	 * Runs the same query as the code-4 branch of FieldDAO.getFieldType. Returns the first
	 * FieldPicture pointing at the field, or null when none exists or the query fails.
	 */
	public FieldPicture findFieldPictureByField(Field field) {
		FieldPicture item = null;
		final Session session = this.getSession();
		try {			
			final Query query = session.createQuery("select f from FieldPicture as f where f.field.id = :idField");
			query.setInteger("idField", field.getId().intValue());
			query.setMaxResults(1);
			final Iterator i = query.iterate();
			if (i.hasNext()) {
				item = (FieldPicture) i.next();
			}
		} catch (final Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			this.closeSession(session);
		}
		return item;
	}
	

}
