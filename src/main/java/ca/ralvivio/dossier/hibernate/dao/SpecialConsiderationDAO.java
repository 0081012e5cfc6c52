/*
 * Searches and reads SpecialConsideration rows through Hibernate, with one session per method that
 * is closed in finally. Errors are logged rather than thrown: the search then yields an empty
 * list, and findByCode and findAll yield null.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.SpecialConsideration;
import ca.ralvivio.dossier.hibernate.base.BaseSpecialConsiderationDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class SpecialConsiderationDAO extends BaseSpecialConsiderationDAO {

	public List<SpecialConsideration> findFromViewInfo(String codeSpecialConsideration) {
		Session session = getSession();
		List<SpecialConsideration> result = new ArrayList<SpecialConsideration>();
		try {
			// Each space-separated word, lowercased, must appear in the code or the lowercased
			// description, and the clauses are joined with AND. For example, "abc de" gives two
			// clauses bound to "%abc%" and "%de%". Doubled spaces produce an empty word bound as
			// "%%", which matches anything.
			String[] mots = codeSpecialConsideration.toLowerCase().split(" ");
			StringBuilder paramsQuery = new StringBuilder("select s from SpecialConsideration as s where");
			for (int i = 0; i < mots.length; i++) {
				if (i != 0)
					paramsQuery.append(" AND");
				paramsQuery.append(" (s.code like :specialConsideration").append(i).append(" OR lower(s.description) like :specialConsideration").append(i).append(")");
			}

			Query query = session.createQuery(paramsQuery.toString());

			for (int i = 0; i < mots.length; i++) {
				query.setString(new StringBuilder("specialConsideration").append(i).toString(),
						new StringBuilder("%").append(mots[i].toLowerCase()).append("%").toString());
			}
			// The result size is capped by the list length in the global preference.
			query.setMaxResults(DossierHibernatePlugin.getGlobalPreference().getReturnListLength());
			result = query.list();
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		return result;
	}

	public SpecialConsideration findByCode(String code) {
		Session session = getSession();
		SpecialConsideration result = null;
		try {
			// This is an exact match on the code with no date condition, and only the first row is
			// read, so duplicate codes return just one of them.
			Query query = session.createQuery("select s from SpecialConsideration as s where s.code = :code");
			query.setString("code", code);
			query.setMaxResults(1);
			Iterator i = query.iterate();
			if (i.hasNext()) {
				result = (SpecialConsideration) i.next();
			}
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		return result;
	}

	@Override
	public List<SpecialConsideration> findAll() {
		Session session = getSession();
		List<SpecialConsideration> result = null;
		try {
			// Results are sorted by code alone.
			Query query = session.createQuery("select s from SpecialConsideration as s order by "
					+ "s.code");
			result = query.list();
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		return result;
	}

}
