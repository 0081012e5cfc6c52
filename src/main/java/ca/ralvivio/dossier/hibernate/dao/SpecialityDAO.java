/*
 * Fetches a single Speciality by exact code or exact description and returns the first match, or
 * null when none is found or the query fails. Each call opens and closes its own session and logs
 * errors instead of throwing them.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.Speciality;
import ca.ralvivio.dossier.hibernate.base.BaseSpecialityDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.Iterator;

import org.hibernate.Query;
import org.hibernate.Session;

public class SpecialityDAO extends BaseSpecialityDAO {
	public SpecialityDAO() {
		super();
	}

	public Speciality findByCode(String code) {
		Session session = getSession();
		Speciality item = null;
		try {

			// Only the first row is read, so if codes repeat, one of the duplicates is returned.
			Query query = session.createQuery("select s from Speciality as s where s.code=:code");
			query.setString("code", code);
			query.setMaxResults(1);
			Iterator i = query.iterate();
			if (i.hasNext()) {
				item = (Speciality) i.next();
			}
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		return item;
	}

	public Speciality findByDescription(String desc) throws Exception {
		Session session = getSession();
		Speciality item = null;
		try {

			// The match is on the whole description, not on a fragment as in the word searches of
			// the other lookups.
			Query query = session.createQuery("select s from Speciality as s where s.description=:desc " + "order "
					+ "by s" + ".description");
			query.setString("desc", desc);
			query.setMaxResults(1);
			Iterator i = query.iterate();
			if (i.hasNext()) {
				item = (Speciality) i.next();
			}
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		return item;
	}

}
