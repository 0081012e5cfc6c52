package ca.ralvivio.dossier.hibernate.fmedx.dao;

import ca.ralvivio.dossier.hibernate.fmedx.base.BaseCodemaxlstDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.sql.Connection;
import java.sql.Statement;

import org.hibernate.Query;
import org.hibernate.Session;

public class CodemaxlstDAO extends BaseCodemaxlstDAO {

	/**
	 * Regarde si un code max est présent pour un type de groupe
	 * @param codeMax code max
	 * @param typeGroup type de groupe
	 * @return true si le code est présent
	 */
	public boolean exists(String codeMax, Integer typeGroup) {
		boolean exists = false;
		Session session = this.getSession();
		try {
			Query query = session.createQuery(
					"select c from Codemaxlst as c where c.codemax=:codeMax and c.typegrp=:typeGroup");
			query.setString("codeMax", codeMax);
			query.setInteger("typeGroup", typeGroup);
			query.setMaxResults(1);

			exists = query.iterate().hasNext();

		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			this.closeSession(session);
		}
		return exists;
	}

	/**
	 * Runs plain JDBC on the session's connection and commits there directly, so it bypasses
	 * Hibernate and no loaded Codemaxlst objects reflect the delete. Errors are only logged.
	 */
	public void deleteAll() {
		Session session = null;
		try {
			session = this.getSession();
			Connection conn = session.connection();
			Statement state = conn.createStatement();
			state.execute("delete from Codemaxlst");
			state.close();
			conn.commit();
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			this.closeSession(session);
		}
	}
}
