/*
 * Reads and removes week template entries (AppointmentDateWeekTemplate), each linking a week
 * template, a day template and a day of the week. The lookups run HQL in a Hibernate session and
 * return lists ordered by dayOfWeek, or null on failure. The deletion instead runs a plain SQL
 * statement on a JDBC connection from ConnectionFactory.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.database.ConnectionFactory;
import ca.ralvivio.dossier.hibernate.AppointmentDateTemplate;
import ca.ralvivio.dossier.hibernate.AppointmentWeekTemplate;
import ca.ralvivio.dossier.hibernate.base.BaseAppointmentDateWeekTemplateDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.sql.Connection;
import java.sql.Statement;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class AppointmentDateWeekTemplateDAO extends BaseAppointmentDateWeekTemplateDAO {
	
	/**
	 * Entries of one week template, in day-of-week order.
	 */
	public List findByWeek(AppointmentWeekTemplate currentWeekTemplate) {
		List item = null;
		Session session = getSession();
		try {
			Query query = session.createQuery("select a from AppointmentDateWeekTemplate as a where a.weekTemplate.id=:week_id order by a.dayOfWeek");
			query.setInteger("week_id",currentWeekTemplate.getId().intValue());
			item = query.list();
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		return item;
	}

	/**
	 * Removes every entry that uses the day template in one SQL statement, bypassing Hibernate, so
	 * entries already loaded in a session are not told of it; errors are logged and not passed on.
	 */
	public void deleteByDateTemplate(AppointmentDateTemplate template) {
		
		try {
			Connection c = ConnectionFactory.getConnectionPatientRecord();
			Statement stmt = c.createStatement();
			stmt.executeUpdate("delete from appointment.appointment_date_week_template where id_appointment_date_template = "+template.getId().intValue());
			
			stmt.close();
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		}

	}

	/**
	 * The reverse lookup: every week entry that uses this day template, in day-of-week order.
	 */
	public List findByDate(AppointmentDateTemplate currentDateTemplate) {
		List item = null;
		Session session = getSession();
		try {
			Query query = session.createQuery("select a from AppointmentDateWeekTemplate as a where a.dateTemplate.id=:date_id order by a.dayOfWeek");
			query.setInteger("date_id",currentDateTemplate.getId().intValue());
			item = query.list();
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		return item;
	}
}
