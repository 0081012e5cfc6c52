/*
 * Reads MedicationAlert rows for date lookups and per-user listings. Each method opens its own
 * session, runs one HQL query and closes the session in finally. Failures are logged through
 * LibPlugin.log, and the method then returns its initial value: null or an empty list.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.dossier.hibernate.MedicationAlert;
import ca.ralvivio.dossier.hibernate.base.BaseMedicationAlertDAO;
import ca.ralvivio.dossier.hibernate.login.User;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class MedicationAlertDAO extends BaseMedicationAlertDAO {	

	
	/**
	 * Selects only the date column of the newest alert as a Long and converts it with
	 * DateUtil.getDateFromLong. Returns null when there are no alerts or the query fails.
	 */
	public Calendar getLastAlertDate () {
		Session session = getSession ();
		Calendar item = null;
		
		try {
			Query query = session.createQuery("select date from MedicationAlert as m order by m.date desc");
			query.setMaxResults (1);
			
			Iterator i = query.iterate();
			if (i.hasNext()) {
				item = DateUtil.getDateFromLong ((Long)i.next());
			}
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession (session);
		}
		
		return item;
	}
	
	
	/**
	 * Lists alerts that have no MedicationAlertUser row for this user's id. Adding such a row for
	 * a user removes that alert from the user's later results.
	 */
	public List<MedicationAlert> findNewAlerts (User user) {
		List<MedicationAlert> result = new ArrayList<MedicationAlert>();
		Session session = getSession ();
		
		try {
			Query query = session.createQuery("select ma from MedicationAlert as ma where ma.id not in (select mau.alert.id from MedicationAlertUser as mau where mau.idUser=:id_user)");
			query.setInteger("id_user", user.getId());
			result = query.list();
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally { 
			closeSession (session); 
		}
		
		return result;
	}
	
	
	/**
	 * Returns all alerts, newest first, or an empty list on error.
	 */
	public List<MedicationAlert> findAllOrderByDate () {
		List<MedicationAlert> result = new ArrayList<MedicationAlert>();
		Session session = getSession ();
		
		try {
			Query query = session.createQuery("select ma from MedicationAlert as ma order by ma.date desc");
			result = query.list();
		}  catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession (session);
		}
		
		return result;
	}

}
