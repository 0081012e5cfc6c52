/*
 * Finds the column of a generic report that is flagged as first, using one session per call.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.GenericReport;
import ca.ralvivio.dossier.hibernate.GenericReportColumn;
import ca.ralvivio.dossier.hibernate.base.BaseGenericReportColumnDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.Iterator;

import org.hibernate.Query;
import org.hibernate.Session;

public class GenericReportColumnDAO extends BaseGenericReportColumnDAO {

	/**
	 * Although the method declares Exception, query errors are caught and logged, and the caller
	 * gets null. It also returns null when no column of the report has isFirst=1.
	 */
	public GenericReportColumn findFirstGenericReportColumn(final GenericReport genericReport) throws Exception {
		GenericReportColumn item = null;
		final Session session = this.getSession();
		try {
			final Query query = session.createQuery("select a from GenericReportColumn as a where a.report.id=:id_report and a.isFirst = 1 ");
			query.setInteger("id_report", genericReport.getId().intValue());
			query.setMaxResults(1);
			final Iterator i = query.iterate();
			if (i.hasNext()) {
				item = (GenericReportColumn) i.next();
			}
		} catch (final Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			this.closeSession(session);
		}
		return item;
	}

}
