/*
 * Looks up Service rows through Hibernate queries. Each method opens its own session from the
 * inherited getSession and closes it in a finally block. Failures are logged and not rethrown, so
 * callers get a default value instead of an exception: an empty list from the search, and null
 * from the code lookup and from findAll.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Service;
import ca.ralvivio.dossier.hibernate.base.BaseServiceDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class ServiceDAO extends BaseServiceDAO {
	public ServiceDAO() {
		super();
	}

	public List<Service> findFromViewInfo(String codeService) {
		Session session = getSession();
		List<Service> result = new ArrayList<Service>();
		try {
			// Splitting on single spaces means "ab  cd" yields "ab", "", "cd", and the empty word
			// is bound as "%%", which matches every row. Each word gets its own parameter index.
			// For example, "ab cd" builds (... :service0 ...) AND (... :service1 ...), so a row
			// must contain every word in its code or in its lowercased description.
			String[] mots = codeService.toLowerCase().split(" ");
			StringBuilder paramsQuery = new StringBuilder("select s from Service as s where");
			for (int i = 0; i < mots.length; i++) {
				if (i != 0)
					paramsQuery.append(" AND");
				paramsQuery.append(" (s.code like :service").append(i).append(" OR lower(s.description) like :service").append(i).append(")");
			}

			Query query = session.createQuery(paramsQuery.toString());

			for (int i = 0; i < mots.length; i++) {
				query.setString(new StringBuilder("service").append(i).toString(),
						new StringBuilder("%").append(mots[i].toLowerCase()).append("%").toString());
			}
			// Caps the number of matches at the list length taken from the global preference.
			query.setMaxResults(DossierHibernatePlugin.getGlobalPreference().getReturnListLength());
			result = query.list();
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		return result;
	}

	public Service findByCode(String code, Calendar dateService) {
		Session session = getSession();
		Service result = null;
		try {
			// Both bounds are included; a service with no end date has none. The date is bound as
			// epoch milliseconds, so startDate and endDate are compared in that unit.
			Query query = session.createQuery("select s from Service as s where s.code = :code and s.startDate <= :dateService and (s.endDate is null or :dateService <= s.endDate)");
			query.setString("code", code);
			query.setLong("dateService", dateService.getTimeInMillis());
			// No order by is given, so when several dated periods of one code cover the date, the
			// row returned is not fixed.
			query.setMaxResults(1);
			Iterator<Service> i = query.iterate();
			if (i.hasNext()) {
				result = i.next();
			}

		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		return result;
	}

	@Override
	public List<Service> findAll() {
		Session session = getSession();
		List<Service> result = null;
		try {
			// Sorting by code and then startDate keeps the successive periods of one code together
			// and in date order.
			Query query = session.createQuery("select s from Service as s order by s.code, s.startDate");
			result = query.list();
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		return result;
	}

}
