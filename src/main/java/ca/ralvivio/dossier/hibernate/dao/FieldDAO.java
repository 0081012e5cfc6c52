/*
 * Looks up Field rows and their type-specific detail rows through HQL. Each method opens a session
 * from the inherited base, runs one query, and closes the session in a finally block, so no
 * session outlives a call. Query failures are logged through LibPlugin.log and come back as an
 * empty list or null, never as an exception. Single-result lookups cap the query at one row and
 * take the first from the iterator, and no query orders its rows, so when several rows match,
 * which one is returned is not fixed.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.Field;
import ca.ralvivio.dossier.hibernate.FieldCheck;
import ca.ralvivio.dossier.hibernate.FieldCombo;
import ca.ralvivio.dossier.hibernate.FieldName;
import ca.ralvivio.dossier.hibernate.FieldPicture;
import ca.ralvivio.dossier.hibernate.FieldRadio;
import ca.ralvivio.dossier.hibernate.FieldText;
import ca.ralvivio.dossier.hibernate.IFieldType;
import ca.ralvivio.dossier.hibernate.TemplatePart;
import ca.ralvivio.dossier.hibernate.base.BaseFieldDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class FieldDAO extends BaseFieldDAO {

	/**
	 * Returns every field of the given template part in the order the database gives, or an empty
	 * list when the query fails.
	 */
	public List findField(TemplatePart part) {
		List lstField = new ArrayList();
		final Session session = this.getSession();
		try {
			final Query query = session.createQuery("select f from Field as f where f.templatePart.id=:id");
			query.setLong("id", part.getId().longValue());
			lstField = query.list();
		} catch (final Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			this.closeSession(session);
		}
		return lstField;
	}

	/**
	 * Returns the part's field flagged firstControl=1, or null when none is flagged or the query
	 * fails.
	 */
	public Field findFirstField(TemplatePart part) {
		Field field = null;
		final Session session = this.getSession();
		try {
			final Query query = session
					.createQuery("select f from Field as f where f.templatePart.id=:id and f.firstControl=1");
			query.setLong("id", part.getId().longValue());
			query.setMaxResults(1);
			final Iterator i = query.iterate();
			if (i.hasNext()) {
				field = (Field) i.next();
			}
		} catch (final Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			this.closeSession(session);
		}
		return field;
	}

	/**
	 * Turns the type code into the detail entity name and fetches the detail row that points back
	 * at this field. For example, code 2 builds "select f from FieldCombo as f where
	 * f.field.id=:id". Returns null when the field has no detail row or the query fails.
	 */
	public IFieldType getFieldType(Field field) {
		IFieldType fieldType = null;
		final Session session = this.getSession();
		String table = null;
		// Field type codes: 0 text, 1 radio, 2 combo, 3 check, 4 picture
		switch (field.getTypeField()) {
		case 0:
			table = "FieldText";
			break;
		case 1:
			table = "FieldRadio";
			break;
		case 2:
			table = "FieldCombo";
			break;
		case 3:
			table = "FieldCheck";
			break;
		case 4:
			table = "FieldPicture";
			break;
		}

		try {
			final Query query = session.createQuery(new StringBuilder("select f from ").append(table)
					.append(" as f where f.field.id=:id").toString());
			query.setInteger("id", field.getId().intValue());
			query.setMaxResults(1);
			final Iterator i = query.iterate();
			if (i.hasNext()) {
				// The second switch on the same code only chooses the concrete class to cast to;
				// the row itself was already chosen by the entity name in the query.
				switch (field.getTypeField()) {
				case 0:
					fieldType = (FieldText) i.next();
					break;
				case 1:
					fieldType = (FieldRadio) i.next();
					break;
				case 2:
					fieldType = (FieldCombo) i.next();
					break;
				case 3:
					fieldType = (FieldCheck) i.next();
					break;
				case 4:
					fieldType = (FieldPicture) i.next();
					break;
				default:
					fieldType = (IFieldType) i.next();
					break;
				}
			}
		} catch (final Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			this.closeSession(session);
		}
		return fieldType;
	}

	/**
	 * The id is a FieldName id, not a Field id, and the search spans all template parts. The label
	 * of whichever matching field comes first is returned, or null when no field uses that name or
	 * the query fails.
	 */
	public String findFieldLabel(Integer id) {
		Field field = null;
		final Session session = this.getSession();
		try {
			final Query query = session.createQuery("select f from Field as f where f.fieldName.id=:id");
			query.setInteger("id", id.intValue());
			query.setMaxResults(1);
			final Iterator i = query.iterate();
			if (i.hasNext()) {
				field = (Field) i.next();
			}
		} catch (final Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			this.closeSession(session);
		}
		return field == null ? null : field.getLabel();
	}

	/**
	 * Returns the field that both belongs to the part and is bound to the field name, or null when
	 * there is none or the query fails.
	 */
	public Field findField(TemplatePart part, FieldName fieldName) {
		Field field = null;
		final Session session = this.getSession();
		try {
			final Query query = session
					.createQuery("select f from Field as f where f.templatePart.id=:id and f.fieldName.id=:id_name");
			query.setInteger("id", part.getId().intValue());
			query.setInteger("id_name", fieldName.getId().intValue());
			query.setMaxResults(1);
			final Iterator i = query.iterate();
			if (i.hasNext()) {
				field = (Field) i.next();
			}
		} catch (final Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			this.closeSession(session);
		}
		return field;
	}
}
