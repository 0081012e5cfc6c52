/*
 * Reads appointment days (AppointmentDate rows, one per professional and day, with the day stored
 * as a count of days since 1970) and the appointments attached to them, through Hibernate sessions
 * from the base DAO. Most methods open a session, run one HQL or native SQL query, log any
 * exception through LibPlugin and close the session in finally, so a failure yields the default
 * (null, false, an empty list or untouched tables) rather than an exception.
 * findNextDateWithEmptySpaceTypePer combines per-day tables from BaseAppointmentDAO with
 * findByDateProfessionnal, and getOnCallDate and getAbsenceDate fill caller-owned tables keyed by
 * profId + date * 100000.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.util1.date.LocalDate;
import ca.ralvivio.dossier.hibernate.Appointment;
import ca.ralvivio.dossier.hibernate.AppointmentDate;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.base.BaseAppointmentDAO;
import ca.ralvivio.dossier.hibernate.base.BaseAppointmentDateDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;
import org.hibernate.Hibernate;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;

public class AppointmentDateDAO extends BaseAppointmentDateDAO {

	/**
	 * Find only one AppointmentDate
	 * 
	 * @param today
	 * @param professionnal
	 * @return item found or null if not found
	 */
	public AppointmentDate findByDateProfessionnal(LocalDate today, ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IProfessionnal professionnal) {
		AppointmentDate item = null;
		Session session = getSession();
		try {
			Query query = session.createQuery("select a from AppointmentDate as a where a.date=:today and a.professionnal.id=:id_professionnal");
			query.setInteger("id_professionnal", professionnal.getId());
			// The day is matched by its day count since 1970, the same unit every query in this
			// class compares against.
			query.setLong("today", today.dayFrom1970);
			// With no order by, if several rows share the day and professional, which one comes
			// back is not fixed.
			query.setMaxResults(1);
			Iterator<AppointmentDate> i = query.iterate();
			if (i.hasNext()) {
				item = i.next();
			}
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		return item;
	}

	/**
	 * The appointments of the day, in start time order: those not deleted and whose patient did
	 * not cancel (patient status 2), as the day view shows them. Empty when the lookup fails.
	 */
	public List<Appointment> getAppointments(AppointmentDate appointmentDate) {
		// Starting from an empty list means a failed query returns an empty list, not null.
		List<Appointment> items = new ArrayList<Appointment>();
		Session session = getSession();
		try {
			Query query = session.createQuery("select p from Appointment as p where p.date.id=:date_id"
					+ " and p.patientStatus<>2 and p.isDeleted=0 order by p.startTime, p.endTime, p.id");
			query.setInteger("date_id", appointmentDate.getId());
			items = query.list();
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		return items;
	}

	/**
	 * Find all appointment date entries from the first day of the wanted month, in date order
	 * 
	 * @param professionnal
	 * @return
	 */
	public List<AppointmentDate> findByProfessionnal(ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IProfessionnal professionnal, int month, int year) {
		// Day 1 makes the search start on the first day of the month.
		return findByProfessionnal(professionnal, 1, month, year);
	}

	/**
	 * Retourne les appointmentDate utilisés dans le contexte d'un professionnal à partir d'une date donnée jusqu'à la fin. 
	 * @param professionnal
	 * @param day
	 * @param month
	 * @param year
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public List<AppointmentDate> findByProfessionnal(ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IProfessionnal professionnal, int day, int month, int year) {
		List<AppointmentDate> item = null;
		Session session = getSession();
		try {
			int monthTemp = month - 1;
			int yearTemp = year;
			if (monthTemp < 1) {
				yearTemp = yearTemp - 1;
				monthTemp = 12;
			}

			// The start day is today with its year, month and day replaced in turn; only its day
			// count is used, as the lower bound of the query.
			LocalDate ld = LocalDate.today();
			ld = ld.withYear(year);
			ld = ld.withMonth(month);
			ld = ld.withDay(day);

			// A null professional skips the query, so the method returns null.
			if (professionnal != null) {
				// The bound is >=, so the start day is included, and there is no upper bound:
				// every later day of the professional comes back, oldest first.
				String qry = "select ad.* from Appointment.appointment_date as ad where ad.date >= "+ld.dayFrom1970 +" and ad.id_professionnal= "+professionnal.getId().intValue()+" order by ad.date";
				item = session.createSQLQuery(qry).addEntity(AppointmentDate.class).list();
			}
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		return item;
	}

	/**
	 * True when the professional has at least one appointment day whose day count lies between the
	 * two calendars, both ends included; it checks day rows, not Appointment rows, and returns
	 * false on failure.
	 */
	public boolean isProfessionnalHasAppointmentBetweenDates(Professionnal professionnal, Calendar startDate, Calendar endDate) {
		boolean item = false;

		Session session = getSession();
		try {
			int iStartDate = LocalDate.fromCalendar(startDate).dayFrom1970;
			int iEndDate = LocalDate.fromCalendar(endDate).dayFrom1970;

			Query query = session.createQuery("select a from AppointmentDate as a where a.date>=:start and a.date<=:end and a.professionnal.id=:id_professionnal");
			query.setInteger("id_professionnal", professionnal.getId());
			query.setLong("start", iStartDate);
			query.setLong("end", iEndDate);
			query.setMaxResults(1);
			
			item = query.iterate().hasNext();
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		return item;
	}

	// Avoir trouver un ou des RDV liés à une date
	public boolean hasAppointments(AppointmentDate date) {
		// The where clause on ad.id keeps only appointments of this day, and one row is enough;
		// unlike getAppointments, deleted and cancelled appointments are counted too.
		boolean item = false;

		Session session = getSession();
		try {

			String qry = "select a.id from Appointment.Appointment as a left join Appointment.appointment_date as ad"+
			" on ad.id=a.id_appointment_date where ad.id = " +date.getId().intValue();
			System.out.println(qry);

			List lst = session.createSQLQuery(qry).setMaxResults(1).list();

			item = lst.size() > 0;

		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		return item;
	}



	/**
	 * Trouver la date précédente la plus proche incluant des périodes libres pour ce type
	 * 
	 * @param date <LocalDate>
	 * @param professionnal Le professionnel selectionné
	 * @param type <int>
	 * @param nomPeriod <String>
	 * @return <AppointmentDate>
	 */
	public AppointmentDate findPreviousDateWithEmptySpace(LocalDate date, ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IProfessionnal professionnal, int type, String nomPeriod) {
		AppointmentDate item = null;
		Session session = getSession();
		try {

			// An empty name adds no filter; otherwise the named parameter appears in the SQL and
			// is bound below, and the two must stay in step; a null name throws inside the try and
			// ends in a logged error and null.
			String pourNomPeriod=nomPeriod.length()==0?"":" and p.nom_period=:nomPeriod";
			// A day qualifies when it is before date, not before today, at most nb_jrs_to_consider
			// days ahead, of this professional, and one of its template periods of this type is
			// free: either no appointment lies wholly inside it, or their summed length is shorter
			// (period 540 to 720 is 180 units, appointments inside totalling 150 leave room).
			// Descending order with one row gives the latest such day.
			String sql =
				"select d.* from appointment.appointment_date d join appointment.appointment_period p on d.id_appointment_date_template=p.id_appointment_date_template and d.date<"+date.dayFrom1970
			+" and d.date>="+LocalDate.today().dayFrom1970
			+" and (d.date - p.nb_jrs_to_consider) <= "+LocalDate.today().dayFrom1970
			+" and d.id_professionnal="+professionnal.getId().intValue()
			+" and p.type_period="+type
			+pourNomPeriod
			+" where (0=(select count(*)"
			+" from appointment.appointment a where a.start_time>=p.start_time and a.end_time<=p.end_time and a.id_appointment_date=d.id)"
			+" or"
			+" ((p.end_time-p.start_time) >"
			+" (select sum(a.end_time-a.start_time)"
			+" from appointment.appointment a where a.start_time>=p.start_time and a.end_time<=p.end_time and a.id_appointment_date=d.id)))"
			+" order by d.date desc";
			System.out.println("De "+LocalDate.today().toString()+" à "+date.toString());
			SQLQuery query = session.createSQLQuery(sql);
			if (nomPeriod.length() > 0) {
				query.setString("nomPeriod", nomPeriod);
			}
			List <AppointmentDate>l =query.addEntity(AppointmentDate.class).setMaxResults(1).list();
			// The loop keeps the single row the query can return, or leaves null.
			for (AppointmentDate appointmentDate : l) {
				item = appointmentDate;
			}
			// Returning from both try and catch still runs the finally block, so the session is
			// closed either way.
			return item;
		}
		catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
			return item;
		} finally {
			closeSession(session);
		}
	}


	/**
	 * Find next date with empty space
	 * 
	 * @param date
	 * @param professionnal
	 * @param type
	 * @param nomPeriod
	 * @param sens
	 * @param duree
	 * @return
	 */
	public AppointmentDate findNextDateWithEmptySpaceTypePer(LocalDate date, ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IProfessionnal professionnal, int type, String nomPeriod, int sens, int duree) {
		AppointmentDate item = null;
		// nomLong is the sum of the character codes of nomPeriod, needed to undo the key
		// arithmetic below.
		char[] nomChar = nomPeriod.toCharArray();
		long nomLong = 0;
		for (char element : nomChar) {
			nomLong += element;
		}

		// Compte les rendez-vous et l'espace disponible par jour, puis cherche le premier jour avec de la place
		Hashtable<Long, Integer[]> apptsCount = new Hashtable<Long, Integer[]>(175);
		// The count table starts the day before date; index 1 of each array is what the free-space
		// test compares against.
		apptsCount = BaseAppointmentDAO.getInstance().getNombreAppointmentsByType (professionnal.getId(), date.dayFrom1970-1, type, nomPeriod, sens);
		Hashtable<Long, Integer> apptsSpace = new Hashtable<Long, Integer>(200);
		int periodeCouverte = 0;
		// When sens is -1 the space lookup starts 30 days earlier, so a backward search can reach
		// a month back.
		if (sens==-1) periodeCouverte=-30;
		apptsSpace = BaseAppointmentDAO.getInstance().getNombreApptsSpace(professionnal.getId(), date.dayFrom1970-1+periodeCouverte, type, nomPeriod, sens);
		Vector<Long> v = new Vector<Long>(apptsSpace.keySet());
		// Every key shares the same added part (profId + type + nomLong), so ascending keys are
		// ascending days and the first match is the earliest day.
		Collections.sort(v);
		Iterator<Long> it = v.iterator();
		Long l;
		Long dateDisponible = 0L;
		while (it.hasNext()) {
			l = it.next();
			// A day with space but no count entry is taken at once; otherwise it is taken only
			// when its space exceeds the count.
			if (!apptsCount.containsKey(l) ) {
				// Keys are decoded as (key - profId - type - nomLong) / 100000; with profId 12,
				// type 3, nomLong 0, key 1900000015 gives day 19000.
				dateDisponible = (l - professionnal.getId() - type - nomLong) / 100000 ;
				System.out.println("Période vide le "+dateDisponible+", "+DateUtil.dtoc(LocalDate.fromDayFrom1970((int)((l - professionnal.getId() - type - nomLong) / 100000))));
				break;
			}
			else {
				if (apptsSpace.get(l)>apptsCount.get(l)[1]) {
					dateDisponible = (l - professionnal.getId() - type - nomLong) / 100000 ;
					System.out.println("Il y a de la place le "+dateDisponible+", "+DateUtil.dtoc(LocalDate.fromDayFrom1970((int)((l - professionnal.getId() - type - nomLong) / 100000))));
					break;
				}
			}
		}

		// dateDisponible stays 0 when no day qualifies, and the method then returns null.
		if (dateDisponible >0) {
			// The day row is read again in a separate session by findByDateProfessionnal.
			item = findByDateProfessionnal(LocalDate.fromDayFrom1970((int)(long)dateDisponible), professionnal);
		}
		return item;
	}


	/**
	 * Same as getAbsenceDate for the on-call days: fills onCall and msg, under the same keys
	 * (profId + date * 100000), with the on-call value and message of each day after debutL that
	 * has one.
	 */
	public void getOnCallDate(int profId, long debutL, Hashtable<Long, Integer> onCall, Hashtable<Long, String> msg) {
		Session session = getSession();
		try {
			// Parameter 0 is debutL and parameter 1 the professional; the strict > leaves debutL
			// itself out.
			SQLQuery query = session.createSQLQuery("select ad.date, ad.on_call, ad.message_on_call from appointment.appointment_date as ad"
					+ " where ad.date > ? and ad.id_professionnal = ? and (ad.on_call > 0 or ad.message_on_call <> '') order by ad.date");
			query.setLong(0, debutL);
			query.setInteger(1, profId);
			query.addScalar("date", Hibernate.LONG).addScalar("on_call", Hibernate.INTEGER).addScalar("message_on_call", Hibernate.STRING);
			for (Object element : query.list()) {
				Object[] o = (Object[]) element;
				// With profId 12 and day 19000 the key is 1900000012, the same layout
				// getAbsenceDate uses, so both tables can be read with one key.
				Long key = new Long(profId + ((Long) o[0]).longValue() * 100000);
				// A null on_call is stored as 0 and a null message as an empty string; other
				// messages are stripped of surrounding whitespace.
				onCall.put(key, o[1] == null ? new Integer(0) : (Integer) o[1]);
				msg.put(key, o[2] == null ? "" : StringUtils.stripToEmpty((String) o[2])); //$NON-NLS-1$
			}
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
	}

	/**
	 * Fills abenceCount with day_type and msg with the absence message for each day after debutL
	 * that has a positive day type or a non-empty message, under the key profId + date * 100000;
	 * existing entries are replaced, never cleared.
	 */
	public void getAbsenceDate(int profId, long debutL, Hashtable<Long, Integer> abenceCount,Hashtable<Long, String> msg) {
		Session session = getSession();
		try {
			String qry = "select ad.date, ad.day_type, ad.message_absence from Appointment.appointment_date as ad where ad.date > "+debutL+" and ad.id_professionnal= "+profId+" and (ad.day_type > 0 OR ad.message_absence<>'') order by ad.date";
			List<Object[]> lst = session.createSQLQuery(qry).addScalar("date",Hibernate.LONG).addScalar("day_type", Hibernate.INTEGER).addScalar("message_absence", Hibernate.STRING).list();
			for (Object element : lst) {
				Object[] o = (Object[])element;
				Long d1 = (Long) o[0];
				Long dateType = new Long(profId+d1*100000);
				Integer r1 = (Integer) o[1];
				String s ="";
			 	// A null or empty message becomes an empty string.
			 	if (o[2]!=null && ((String)o[2]).length()>0) {
			 		s=(String)o[2];
			 	}
			 	// Only a message ending in a newline or space is stripped; others are kept as
			 	// stored.
			 	if (s.endsWith("\n") || s.endsWith(" ")) {
			 		s= StringUtils.stripToEmpty(s);
			 	}
				abenceCount.put(dateType, r1);
				msg.put(dateType, s);
			}
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}

	}


}
