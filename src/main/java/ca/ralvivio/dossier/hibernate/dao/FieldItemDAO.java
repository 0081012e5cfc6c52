/*
 * Reads FieldItem rows, the items attached to a field, and the template part an item can lead to.
 * Each method opens a session, runs one HQL query and closes the session in a finally block.
 * Failures are logged and turn into null or an empty map.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.Field;
import ca.ralvivio.dossier.hibernate.FieldItem;
import ca.ralvivio.dossier.hibernate.TemplatePart;
import ca.ralvivio.dossier.hibernate.base.BaseFieldItemDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.collections.map.MultiValueMap;

import org.hibernate.Query;
import org.hibernate.Session;

public class FieldItemDAO extends BaseFieldItemDAO {

	/**
	 * Returns the field's item flagged isFirst=1, or null when none is flagged or the query fails.
	 */
	public FieldItem findFirstFieldItem(Field field) {
		FieldItem item = null;
		final Session session = this.getSession();
		try {
			final Query query = session
					.createQuery("select item from FieldItem as item where item.field.id=:id and item.isFirst=1");
			query.setLong("id", field.getId().longValue());
			query.setMaxResults(1);
			final Iterator i = query.iterate();
			if (i.hasNext()) {
				item = (FieldItem) i.next();
			}
		} catch (final Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			this.closeSession(session);
		}
		return item;
	}

	/**
	 * The items of the given fields, grouped by the id of their field. The map is empty when
	 * there is no field or the query fails.
	 */
	public MultiValueMap findFieldItem(List<Field> fields) {
		MultiValueMap items = new MultiValueMap();
		// Returns before opening a session, so an in-list query with no values is never built.
		if (fields == null || fields.isEmpty()) {
			return items;
		}
		final Session session = this.getSession();
		try {
			// One query covers all the fields. For fields with ids 3 and 5 and items a1 and a2 of
			// 3 and b1 of 5, the map ends as 3 -> [a1, a2] and 5 -> [b1], because
			// MultiValueMap.put appends to a key's collection instead of replacing it. Fields
			// without items get no key.
			final Query query = session.createQuery("select item from FieldItem as item where item.field in (:fields)");
			query.setParameterList("fields", fields);
			for (Object o : query.list()) {
				FieldItem item = (FieldItem) o;
				items.put(item.getField().getId(), item);
			}
		} catch (final Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			this.closeSession(session);
		}
		return items;
	}

	/**
	 * Finds the field's item whose label equals the text exactly and returns that item's template
	 * part, or null when no item matches or the query fails.
	 */
	public TemplatePart findSubTemplate(Field field, String label) {
		FieldItem item = null;
		final Session session = this.getSession();
		try {
			final Query query = session
					.createQuery("select item from FieldItem as item where item.field.id=:id and item.label=:lab");
			query.setLong("id", field.getId().longValue());
			query.setString("lab", label);
			query.setMaxResults(1);
			final Iterator i = query.iterate();
			if (i.hasNext()) {
				item = (FieldItem) i.next();
			}
		} catch (final Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			this.closeSession(session);
		}
		return (item == null ? null : item.getTemplatePart());
	}

}
