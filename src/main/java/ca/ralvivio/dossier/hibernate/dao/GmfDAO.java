/*
 * Reads the database server's current date and the Gmf row. getDbNow bypasses Hibernate and runs a
 * plain JDBC statement on the patient record connection, choosing the SQL for the configured
 * dialect: Derby, SQL Server, H2, or else a get_date function in the public schema. findGMF uses
 * the usual session-per-call HQL pattern.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.database.ConnectionFactory;
import ca.ralvivio.dossier.hibernate.Gmf;
import ca.ralvivio.dossier.hibernate.base.BaseGmfDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Date;
import java.util.Iterator;

import org.hibernate.Query;
import org.hibernate.Session;

public class GmfDAO extends BaseGmfDAO {

	public Date getDbNow() {
		Date item = null;
		try {
			ResultSet result = null;
			Statement statement = null;
			// Derby has no select without FROM, so current_date is read through a table of the
			// preferences schema. That yields one row per gmf row, and only the first row is used.
			if (ConnectionFactory.isPatientRecordDialectDerby()) {
				statement = ConnectionFactory.getConnectionPatientRecord().createStatement();
				result = statement.executeQuery("select current_date from preferences.gmf");
			} else if (ConnectionFactory.isPatientRecordDialectMsSql()) {
				statement = ConnectionFactory.getConnectionPatientRecord().createStatement();
				result = statement.executeQuery("select Getdate()");
			} else if (ConnectionFactory.isPatientRecordDialectH2()) {
				statement = ConnectionFactory.getConnectionPatientRecord().createStatement();
				result = statement.executeQuery("select CURDATE()");
			} else {
				statement = ConnectionFactory.getConnectionPatientRecord().createStatement();
				result = statement.executeQuery("select public.get_date();");
			}
			// getDate keeps only the date part of the value. The result is null when no row comes
			// back or any step fails.
			if (result.next()) {
				item = result.getDate(1);
			}
			statement.close();
		} catch (final Exception e) {
			LibPlugin.log("SQL Erreur", e);
		}
		return item;
	}

	/**
	 * Returns the first Gmf row in unspecified order, or null when the table is empty or the query
	 * fails.
	 */
	public Gmf findGMF() {
		Gmf result = null;
		final Session session = this.getSession();
		try {
			final Query query = session.createQuery("select g from Gmf as g");
			query.setMaxResults(1);
			final Iterator i = query.iterate();
			if (i.hasNext()) {
				result = (Gmf) i.next();
			}
		} catch (final Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			this.closeSession(session);
		}
		return result;
	}
}
