/*
 * Loads the periods of day templates and finds the period holding an appointment. findByDate also
 * normalises a template's periods: walking them in start order, each period overlapping the one
 * kept before it is folded into it (its end extended, itself deleted), every extended period is
 * saved, and the list is then read again so the caller sees the stored rows. findNotClosedByDate
 * and findByAppointment are plain lookups that log errors and return null.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.Appointment;
import ca.ralvivio.dossier.hibernate.AppointmentDateTemplate;
import ca.ralvivio.dossier.hibernate.AppointmentPeriod;
import ca.ralvivio.dossier.hibernate.base.BaseAppointmentPeriodDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.math.IntRange;
import org.apache.commons.lang.math.NumberUtils;
import org.hibernate.Query;
import org.hibernate.Session;

public class AppointmentPeriodDAO extends BaseAppointmentPeriodDAO {

	/**
	 * Find all item for given AppointmentDateTemplate.
	 * Overlapping periods are merged and saved before the list is returned.
	 * 
	 * @param date
	 * @return List of AppointmentPeriod
	 */
	public List<AppointmentPeriod> findByDate(AppointmentDateTemplate date) {
		List<AppointmentPeriod> item = null;
		Session session = getSession();
		try {
			// Sorting by start then end is what lets a single pass find every overlap.
			String qry = "select ap.* from Appointment.Appointment_Period as ap" + " left join Appointment.appointment_date_template as adt "
			        + " on adt.id = ap.id_appointment_date_template" + " where adt.id="+ date.getId().intValue()+" order by ap.start_time, ap.end_time";
			item = session.createSQLQuery(qry).addEntity(AppointmentPeriod.class).list();
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		
		// A failed query leaves item null and skips merging.
		if (item != null) {
			boolean modified = false;
			boolean modifiedAtLeastOnce = false;
			// The sentinel range -1 to -1 overlaps no period with non-negative times, and prevAp
			// is still null at that point.
			IntRange prevRange = new IntRange(-1, -1);
			AppointmentPeriod prevAp = null;
	
			for (Iterator iterator = item.iterator(); iterator.hasNext();) {
				AppointmentPeriod ap = (AppointmentPeriod) iterator.next();
				// The range ends at endTime - 1, so periods that only touch (540 to 600, then 600
				// to 660) do not overlap and stay separate.
				IntRange range = new IntRange(ap.getStartTime().intValue(), ap.getEndTime() - 1);
				if (prevRange.overlapsRange(range) && prevAp != null) {
					try {
						// The merged end is the larger end: 540 to 720 absorbing 600 to 660 stays
						// 720, while 540 to 660 absorbing 600 to 720 becomes 720.
						final int newVal = NumberUtils.max(new int[] { prevAp.getEndTime(), ap.getEndTime() });
						prevAp.setEndTime(new Integer(newVal));
						// The kept range widens too, so a further period overlapping only the
						// extension is also merged.
						prevRange = new IntRange(prevAp.getStartTime().intValue(), newVal - 1);
						// Delete ap
						ap.delete();
						System.out.println("Deleted ap: " + ap.getStartTimeHour(true) + ", " + ap.getEndTimeHour(true));
						modified = true;
						modifiedAtLeastOnce = true;
					} catch (Exception e) {
						LibPlugin.log("Erreur", e);
					}
				} else {
					// The period that absorbed others is written once, when its group ends, not at
					// each merge.
					if (modified && prevAp != null) {
						prevAp.update();
						System.out.println("Saved modified prevAp: " + prevAp.getStartTimeHour(true) + ", " + prevAp.getEndTimeHour(true));
						modified = false;
					}
					prevAp = ap;
					prevRange = range;
				}
			}
			// The last group has no following period to trigger its save, so it is saved here.
			if (modified && prevAp != null) {
				prevAp.update();
			}
			if (modifiedAtLeastOnce) {
				// The recursive read returns the saved rows; after the merges it finds nothing
				// left to merge and returns without recursing again.
				item = findByDate(date);
			}
		}

		return item;
	}

	/**
	 * Only periods open to appointments (canHaveAppointment = 1), by start time; null on failure.
	 */
	public List<AppointmentPeriod> findNotClosedByDate(AppointmentDateTemplate date) {
		List<AppointmentPeriod> item = null;

		Session session = getSession();
		try {
			Query query = session.createQuery("select a from AppointmentPeriod as a where a.canHaveAppointment=1 AND a.dateTemplate.id=:date_id order by a.startTime");
			query.setInteger("date_id", date.getId().intValue());
			item = query.list();
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session); 
		}
		return item;
	}

	/**
	 * The period of the appointment's day template that contains it, starting at or before its
	 * start and ending at or after its end; the first match is returned when several qualify, null
	 * when none.
	 */
	public AppointmentPeriod findByAppointment(Appointment appointment) {
		AppointmentPeriod item = null;

		Session session = getSession();
		LibPlugin.showTime("1");
		try {
			String sql = "select ap from Appointment as a, AppointmentPeriod as ap, AppointmentDate as ad, AppointmentDateTemplate as adt" + " where a.date.id = ad.id and"
			        + " ad.dateTemplate.id = adt.id and" + " adt.id = ap.dateTemplate.id and" + " ap.endTime>=" + appointment.getEndTime().intValue() + " and" + " ap.startTime<="
			        + appointment.getStartTime().intValue() + " and" + " a.id=" + appointment.getId().intValue();
			Query query = session.createQuery(sql);
			Iterator<?> i = query.iterate();
			if (i.hasNext()) {
				item = (AppointmentPeriod) i.next();
			}
			LibPlugin.showTime("Fin findApptPeriode");
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		return item;
	}

}
