/*
 * Fetches the FieldCheck attached to a given Field, matched on the field id.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.Field;
import ca.ralvivio.dossier.hibernate.FieldCheck;
import ca.ralvivio.dossier.hibernate.base.BaseFieldCheckDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.Iterator;

import org.hibernate.Query;
import org.hibernate.Session;

public class FieldCheckDAO extends BaseFieldCheckDAO {

	/**
	 * Returns the first match or null. A null field or a failed query is logged and also returns
	 * null. When a field has several checks, which one comes back is not fixed, because the query
	 * has no order by.
	 */
	public FieldCheck findFieldCheckByField(Field field) {
        FieldCheck item = null;
        Session session = getSession();
        try {
            Query query = session.createQuery("select f from FieldCheck as f where f.field.id = :idField");
            query.setInteger("idField", field.getId());
            query.setMaxResults(1);

            Iterator i = query.iterate();
            if (i.hasNext()) {
                item = (FieldCheck) i.next();
            }

        } catch (Exception e) {
            LibPlugin.log("SQL Erreur", e);
        } finally {
            closeSession(session);
        }
        return item;		
	}

}
