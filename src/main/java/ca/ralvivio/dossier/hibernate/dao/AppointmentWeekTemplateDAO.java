/*
 * Answers week template queries: whether a week template has day entries, and which week templates
 * a professional may use. Each method runs one HQL query in its own session, logs any exception
 * through LibPlugin, closes the session in finally and returns false or null when the query fails.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.AppointmentWeekTemplate;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.base.BaseAppointmentWeekTemplateDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class AppointmentWeekTemplateDAO extends BaseAppointmentWeekTemplateDAO {

	/**
	 * True when at least one day entry (AppointmentDateWeekTemplate) belongs to this week
	 * template; one row is fetched at most.
	 */
	public boolean isDateTemplateUsed(AppointmentWeekTemplate template) {
		boolean item = false;

		Session session = getSession();
		try {
			Query query = session.createQuery("select a from AppointmentDateWeekTemplate as a where a.weekTemplate.id=:week_template_id");
			query.setInteger("week_template_id", template.getId().intValue());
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
	 * return list of AppointmentWeekTemplate for the given professionnal sorted by note
	 * @param professionnal
	 * @return
	 */
	public List findAllByProf(ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IProfessionnal professionnal) {
		// Week templates with no professional are shared, so they are listed with the
		// professional's own, ordered by note; a null professional ends in a logged error and
		// null.
		List item = null;
		Session session = getSession();
		try {
			Query query = session.createQuery("select a from AppointmentWeekTemplate as a where  (a.professionnal = null or a.professionnal.id = :id_prof) order by a.note");
			query.setInteger("id_prof", professionnal.getId().intValue());
			item = query.list();
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		return item;
	}
	
}
