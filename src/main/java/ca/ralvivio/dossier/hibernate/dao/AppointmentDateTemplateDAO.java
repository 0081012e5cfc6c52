/*
 * Answers day-template queries for scheduling: it lists the reusable day templates a professional
 * may use and tells whether a day template is still referenced by appointment days or by week
 * template entries. Each method runs one HQL query in its own session, logs any exception through
 * LibPlugin, closes the session in finally and then returns the default, null or false.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.AppointmentDateTemplate;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.base.BaseAppointmentDateTemplateDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class AppointmentDateTemplateDAO extends BaseAppointmentDateTemplateDAO {

	/**
	 * return list of AppointmentDateTemplate with isReusable = 1 for the given professionnal sorted by note
	 * 
	 * @param professionnal
	 * @return
	 */
	public List findAllReusable(ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IProfessionnal professionnal) {
		// Templates with no professional are shared, so they are listed alongside the
		// professional's own; the result is null on failure.
		List item = null;
		Session session = getSession();
		try {
			Query query = session.createQuery("select a from AppointmentDateTemplate as a where a.isReusable = 1 and (a.professionnal = null or a.professionnal.id = :id_prof) order by a.note");
			query.setInteger("id_prof", professionnal.getId().intValue());
			item = query.list();
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		return item;
	}

	/**
	 * True if the given template is used in an AppointmentDate
	 * 
	 * @param template
	 * @return
	 */
	public boolean isDateTemplateUsedInDates(AppointmentDateTemplate template) {
		boolean item = false;

		Session session = getSession();
		try {
			Query query = session.createQuery("select a from AppointmentDate as a where a.dateTemplate.id=:date_template_id");
			query.setInteger("date_template_id", template.getId().intValue());
			// One row at most is fetched, since only existence matters; false also on failure.
			query.setMaxResults(1);
			item = query.iterate().hasNext();
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		return item;
	}

	/**
	 * True when at least one week template entry (AppointmentDateWeekTemplate) points at this day
	 * template; false on failure.
	 */
	public boolean isDateTemplateUsedInWeeks(AppointmentDateTemplate template) {
		boolean item = false;

		Session session = getSession();
		try {
			Query query = session.createQuery("select a from AppointmentDateWeekTemplate as a where a.dateTemplate.id=:date_template_id");
			query.setInteger("date_template_id", template.getId().intValue());
			query.setMaxResults(1);
			item = query.iterate().hasNext();
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		return item;
	}

	/**
	 * This runs the same query as isDateTemplateUsedInDates, so both give the same answer for the
	 * same template.
	 */
	public boolean isDateTemplateUsedByDate(AppointmentDateTemplate template) {
	    boolean item = false;

	    Session session = getSession();
	    try {
	        Query query = session.createQuery("select a from AppointmentDate as a where a.dateTemplate.id=:date_template_id");
	        query.setInteger("date_template_id", template.getId().intValue());
	        query.setMaxResults(1);
	        item = query.iterate().hasNext();
	    } catch (Exception e) {
	        LibPlugin.log("SQL Erreur", e);
	    } finally {
	        closeSession(session);
	    }
	    return item;
	}

}
