/*
 * Reads every appointment period type caption and writes an edited list back. getAll runs one HQL
 * query in its own session and returns null on failure, while saveAll relies on the base update
 * for each item.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.AppointmentPeriodTypeCaption;
import ca.ralvivio.dossier.hibernate.base.BaseAppointmentPeriodTypeCaptionDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.Iterator;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class AppointmentPeriodTypeCaptionDAO extends BaseAppointmentPeriodTypeCaptionDAO {

	public List<AppointmentPeriodTypeCaption> getAll() {
		List<AppointmentPeriodTypeCaption> item=null;
		
		Session session = getSession();
		try {
		    Query query = session.createQuery("select a from AppointmentPeriodTypeCaption as a");
		    item = query.list();
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		return item;
	}

	public void saveAll(List<AppointmentPeriodTypeCaption> list) {
		// Each caption is updated on its own, in list order; an empty list writes nothing.
		for (Iterator iterator = list.iterator(); iterator.hasNext();)  {
			AppointmentPeriodTypeCaption appointmentPeriodTypeCaption = (AppointmentPeriodTypeCaption)iterator.next();
			update(appointmentPeriodTypeCaption);
		}
	}

}
