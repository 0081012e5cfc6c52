/*
 * Reads appointment data through Hibernate, mixing HQL on the Appointment entity with native SQL
 * on the Appointment and Person schemas. Dates are compared as day counts taken from
 * LocalDate.today().dayFrom1970, and times of day as integer start and end values. Methods that
 * reach the database open a session with getSession and close it in a finally block. On any
 * exception they log through LibPlugin.log and return their default: null for most entity lists, 0
 * for counts, false for tests, or whatever Hashtable or text list was built so far. The two
 * findAppointmentsByDate overloads share a one-entry cache in the instance fields, so a DAO
 * instance carries state between calls, and the per-day statistics methods key their Hashtables by
 * profId + date * 100000, with extra terms in some of them.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.util1.date.LocalDate;
import ca.ralvivio.dossier.hibernate.Appointment;
import ca.ralvivio.dossier.hibernate.AppointmentDate;
import ca.ralvivio.dossier.hibernate.AppointmentPeriod;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.base.BaseAppointmentDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Hibernate;
import org.hibernate.Query;
import org.hibernate.Session;

public class AppointmentDAO extends BaseAppointmentDAO {
    /**
     * Key of the one-entry cache used by findAppointmentsByDate(AppointmentDate, int[]); a hit is
     * decided by AppointmentDate.equals, and null means nothing is cached under this key.
     */
    private AppointmentDate activeAppointmentDate = null;
    /**
     * Key of the one-entry cache used by findAppointmentsByDate(int, int[]); -1 marks an empty key
     * and is never treated as a hit.
     */
    private int activeAppointmentDateId = -1;
    /**
     * Last list fetched by either findAppointmentsByDate overload; both overloads hand back this
     * same list on a hit, so a fetch through one overload replaces what the other returns on its
     * next hit.
     */
    private List<Appointment> itemsAppointmentDate = null;

    public AppointmentDAO () {
        super();
    }

    /**
     * Tells whether an appointment's patient_status equals 4, read with a native query that
     * returns the single column as an Integer scalar.
     */
    public boolean isSeen (Integer apptId) {
        boolean is = false;
        Session session = getSession();
        try {
            // apptId is unboxed inside the try, so a null id ends in the catch and the method
            // returns false.
            String qry = "select patient_status as s from Appointment.Appointment as a where a.id = " + apptId.intValue();
            List<Object[]>lst = session.createSQLQuery(qry)
                        .addScalar("s", Hibernate.INTEGER)
                        .list();
            Integer ptStatus = null;
            // When several rows come back, only the last one decides the result.
            for (Object element : lst) {
                ptStatus = (Integer) element;
            }
            // No row, or a null status, leaves the result false; only status 4 gives true.
            if (ptStatus != null) {
                is = (ptStatus.intValue() == 4);
            }
        } catch (Exception e) {
            LibPlugin.log ("SQL Erreur", e);
        } finally {
            closeSession(session);
        }
        return is;
    }
    /**
     * Returns the patient's appointments dated today, binding the day count as a long against the
     * date column; a null patient fails inside the try, is logged, and gives null.
     */
    public List<Appointment> findTodayAppointmentsByPatient (Patient patient) {
        List<Appointment> item = null;
        Session session = getSession();
        try {
            Query query = session.createQuery("select a from Appointment as a where a.patient.id=:id_patient"+
                    " and a.date.date = :today"+
                    " order by a.date.date desc");
            query.setInteger("id_patient", patient.getId());
            query.setLong("today", LocalDate.today().dayFrom1970);
            item = query.list(); 
        } catch (Exception e) {
            LibPlugin.log ("SQL Erreur", e);
        } finally {
            closeSession(session);
        }
        return item;
    }
    /**
     * Uses >= today, so today's appointments are included whatever their start time, unlike the
     * count methods below that use a strict comparison.
     */
    public List<Appointment> findFutureAppointmentsByPatient (Patient patient) {
        List<Appointment> item = null;
        Session session = getSession();
        try {
            Query query = session.createQuery("select a from Appointment as a where a.patient.id=:id_patient"+
                    " and a.date.date >= :today"+
                    " order by a.date.date desc");
            query.setInteger("id_patient", patient.getId());
            query.setLong("today", LocalDate.today().dayFrom1970);
            item = query.list(); 
        } catch (Exception e) {
            LibPlugin.log ("SQL Erreur", e);
        } finally {
            closeSession(session);
        }
        return item;
    }
    /**
     * Counts the patient's non-deleted appointments on days strictly after today, so today's
     * appointments are not included; a null patient or patient id returns 0 without querying.
     */
    public int getNumberFutureAppointmentsByPatient (Patient patient) {
        int item = 0;
        Session session = getSession();
        try {
          if (patient != null && patient.getId() != null)
          {
              // The patient join only supplies pt.id for the filter; the appointment_date join
              // supplies the day count compared with today.
              String qry = "select COUNT(*) from Appointment.Appointment as app left join Appointment.appointment_date as ad on ad.id=app.id_appointment_date "
                + "left join Person.patient as pt on pt.id=app.id_patient "
                + "where pt.id=" + patient.getId().intValue() + " and app.is_deleted=0 AND "
                + " ad.date > " + LocalDate.today().dayFrom1970;

              List<Long> lst = session.createSQLQuery(qry)
                  .list();

              // COUNT(*) gives one row; the branch accepts an Integer or a BigInteger, and any
              // other type raises ClassCastException, which is logged with the count left at 0.
              for (Object o : lst)
                  if (o instanceof Integer)
                  {
                      item = ((Integer) o).intValue();
                  }
                  else
                  {
                      item = ((BigInteger) o).intValue();
                  }
          }
        } catch (Exception e) {
            LibPlugin.log ("SQL Erreur", e);
        } finally {
            closeSession(session);
        }
        return item;
    }
    /**
     * Mirror of the future count with ad.date strictly before today, so an appointment dated today
     * is in neither count.
     */
    public int getNumberPastAppointmentsByPatient (Patient patient) {
        int item = 0;
        Session session = getSession();
        try {
          if (patient != null && patient.getId() != null)
          {
              String qry = "select COUNT(*) from Appointment.Appointment as app left join Appointment.appointment_date as ad on ad.id=app.id_appointment_date "
                + "left join Person.patient as pt on pt.id=app.id_patient "
                + "where pt.id=" + patient.getId().intValue() + " and app.is_deleted=0 AND "
                + " ad.date < " + LocalDate.today().dayFrom1970;

              List<Long> lst = session.createSQLQuery(qry)
                  .list();

              for (Object o : lst)
                  if (o instanceof Integer)
                  {
                      item = ((Integer) o).intValue();
                  }
                  else
                  {
                      item = ((BigInteger) o).intValue();
                  }
          }
        } catch (Exception e) {
            LibPlugin.log ("SQL Erreur", e);
        } finally {
            closeSession(session);
        }
        return item;
    }
    /**
     * Counts the patient's other non-deleted appointments still ahead: on a later day, or today
     * with start_time greater than DateUtil.minutesFromMidnight of the current Calendar. Returns 0
     * without querying when the appointment, its patient or the patient's id is null.
     */
    public int getNumberFutureAppointmentsByPatientAndAppointment (Appointment appointment) {
        int item = 0;
        Session session = getSession();
        try {
          if (appointment != null && appointment.getPatient() != null && appointment.getPatient().getId() != null)
          {
                String appt = "";
                // An unsaved appointment has no id and nothing to exclude; the clause ends in AND
                // so it can sit right before the parenthesised time condition.
                if (appointment.getId() != null)
                    appt = " app.id <> " + appointment.getId().intValue() + " AND ";

                String qry = "select COUNT(*) from Appointment.Appointment as app left join Appointment.appointment_date as ad on ad.id=app.id_appointment_date "
                        + "left join Person.patient as pt on pt.id=app.id_patient "
                        + "where pt.id=" + appointment.getPatient().getId().intValue() + " and app.is_deleted=0 AND "
                        + appt
                        + "("
                          + " ad.date > " + LocalDate.today().dayFrom1970
                          + " OR ("
                              + " ad.date = " + LocalDate.today().dayFrom1970
                              + " AND app.start_time > " + DateUtil.minutesFromMidnight(Calendar.getInstance())
                              + ")"
                          + ")"
                  ;

              List<Long> lst = session.createSQLQuery(qry)
                      .list();

              for (Object o : lst)
                  if (o instanceof Integer)
                  {
                      item = ((Integer) o).intValue();
                  }
                  else
                  {
                      item = ((BigInteger) o).intValue();
                  }
          }
        } catch (Exception e) {
            LibPlugin.log ("SQL Erreur", e);
        } finally {
            closeSession(session);
        }
        return item;
    }
    /**
     * Lists the same appointments the count above counts, sorted by date then start time
     * ascending; returns null when the appointment, its patient or the patient's id is null.
     */
    public List<Appointment> findFutureAppointmentsByPatientAndAppointment (Appointment appointment) {
        List<Appointment> item = null;
        Session session = getSession();
        try {
            String appt = "";
            // The same id test guards the binding below, so the named parameter appid is bound
            // exactly when the query text contains it.
            if (appointment != null && appointment.getId() != null)
                appt = " a.id <> :appid AND ";


            if (appointment != null && appointment.
                    getPatient() != null && appointment.
                    getPatient().getId() != null) {
                Query query = session.createQuery("select a from Appointment as a where a.patient.id=:id_patient"+
                        " and a.isDeleted=0 AND "
                        + appt
                        + "(a.date.date > :date OR (a.date.date = :date AND a.startTime > :starttime))" +
                        " order by a.date.date, a.startTime");
                query.setInteger("id_patient", appointment.getPatient().getId());
                if (appointment.getId() != null)
                    query.setInteger("appid", appointment.getId());

                // The single date parameter is reused in both the later-day and the same-day
                // comparison.
                query.setLong("date", LocalDate.today().dayFrom1970);
                query.setLong("starttime",
                        DateUtil.minutesFromMidnight(Calendar.getInstance()) );
                item = query.list();
            }
        } catch (Exception e) {
            LibPlugin.log ("SQL Erreur", e);
        } finally {
            closeSession(session);
        }
        return item;
    }
    /**
     * Returns all of the patient's non-deleted appointments, newest day first; a null patient is
     * logged and gives null.
     */
    public List<Appointment> findAppointmentsByPatient (Patient patient) {
        List<Appointment> item = null;
        Session session = getSession();
        try {
            Query query = session.createQuery("select a from Appointment as a where a.patient.id=:id_patient"+
                    " and a.isDeleted=0 order by a.date.date desc");
            query.setInteger("id_patient", patient.getId());
            item = query.list(); 
        } catch (Exception e) {
            LibPlugin.log ("SQL Erreur", e);
        } finally {
            closeSession(session);
        }
        return item;
    }
    /**
     * Strictly before today and not deleted, newest day first; today's appointments are left out.
     */
    public List<Appointment> findPastAppointmentsByPatient (Patient patient) {
        List<Appointment> item = null;
        Session session = getSession();
        try {
            Query query = session.createQuery("select a from Appointment as a where a.patient.id=:id_patient"+
                    " and a.date.date < :today and a.isDeleted=0" +
                    " order by a.date.date desc");
            query.setInteger("id_patient", patient.getId());
            query.setLong("today", LocalDate.today().dayFrom1970);
            item = query.list(); 
        } catch (Exception e) {
            LibPlugin.log ("SQL Erreur", e);
        } finally {
            closeSession(session);
        }
        return item;
    }
    /**
     * Clears only the AppointmentDate key, which forces the next
     * findAppointmentsByDate(AppointmentDate, ...) call to query; the int key and the cached list
     * are left as they are.
     */
    public void setActiveAppointmentDateNull () {
        activeAppointmentDate = null;
    }
    /**
     * Returns a day's non-deleted appointments, excluding patient status 2, ordered by start, end
     * and id, optionally restricted to a start-time window given as heures[0] and heures[1].
     * heures must hold at least two entries; it is read outside the cache check only on a miss.
     */
    public List<Appointment> findAppointmentsByDate (AppointmentDate date, int[] heures) {
        List<Appointment> item = null;
        // A hit depends only on the date, so a second call for the same date with a different
        // heures window returns the list from the first call.
        if (activeAppointmentDate != null && activeAppointmentDate.equals(date)) {
            item = itemsAppointmentDate;
        } else {
            activeAppointmentDate = date;
            Session session = getSession();
            try {
                Query query;
                // The 0 to 1440 pair is taken as the whole day and drops the start-time filter.
                if (heures[0] == 0 && heures[1] == 1440) {
                    query = session.createQuery("select p from Appointment as p where p.date.id=:date_id "+
                            " and p.patientStatus<>2" +
                            " and p.isDeleted=0" +
                            " order by p.startTime, p.endTime, p.id");
                    query.setInteger("date_id", date.getId());
                } else {
                    query = session.createQuery("select p from Appointment as p where p.date.id=:date_id"+
                            " and p.startTime between :h1 and :h2" +
                            " and p.patientStatus<>2" +
                            " and p.isDeleted=0" +
                            " order by p.startTime, p.endTime, p.id");
                    query.setInteger("date_id", date.getId());
                    // The window is widened by one on each side and between is inclusive, so
                    // heures {480, 720} matches start times 479 through 721.
                    query.setInteger("h1", heures[0]-1);
                    query.setInteger("h2", heures[1]+1);
                }
                item = query.list();
                // An empty result is cached like any other, so a day with no appointments is not
                // queried again while it stays the active date.
                if (item == null) {
                    item = new ArrayList<Appointment>();
                }
                itemsAppointmentDate = item;
            } catch (Exception e) {
                LibPlugin.log ("SQL Erreur", e);
            } finally {
                closeSession(session);
            }
        }
        return item;
    }
    /**
     * Builds flat rows for a day's schedule in a single native query, joining patient, person,
     * treating professional, first contact and first address. Rows are matched by the date's day
     * count and professional id, not by the AppointmentDate id.
     */
    public List<AppointmentLists.PatientListText> findAppointmentsTextByDate (AppointmentDate date, boolean showAnnule) {
        // The list is created before the try, so a failed query returns an empty list rather than
        // null.
        List<AppointmentLists.PatientListText> item = new ArrayList<AppointmentLists.PatientListText>();
        Session session = getSession();
        try {
            String aAnnule = "";

            // With showAnnule false, deleted rows and patient_status 2 rows are left out; with
            // true both are kept.
            if (!showAnnule)
                aAnnule = "  and a.is_deleted=0 and a.patient_status<>2";
            // The contact and address joins keep only rows flagged is_first = 1; when none is
            // flagged those columns come back null and the appointment still appears.
            String qry = "select a.id, a.start_time, a.end_time, a.arrived_time, a.seen_time, a.status, a.patient_status,"
                    +" a.id_type_appointment, a.note, p.last_name, p.first_name,"
                    +" pt.patient_record_number, pt.health_insurance_number, pt.expiration_cam,"
                    +" pt.id_treating_professionnal, pt.id as id_pt, pp.last_name as plast_name, pp.first_name as pfirst_name, p.birth_date, pt.is_inscrit_gmf, p.gender, c.contact, c.note as contact_note, addr.postal_code,"
                    +" pt.message_appointment, a.do_billing, a.is_deleted"
                    +" from Appointment.Appointment as a"
                    +" left join Appointment.appointment_date as ad on ad.id=a.id_appointment_date"
                    +" left join Person.patient as pt on pt.id=a.id_patient"
                    +" left join Person.person as p on p.id=pt.id_person"
                    +" left join Person.professionnal as prof on prof.id=pt.id_treating_professionnal"
                    +" left join Person.person as pp on pp.id=prof.id_person"
                    +" left join person.contact_information as c on c.id_person=p.id and c.is_first = 1"
                    +" left join person.address as addr on addr.id_person=p.id and addr.is_first = 1"
                    +" where ad.date = " + date.getDate().longValue() + aAnnule + " and ad.id_professionnal=" + date.getProfessionnal().getId().intValue()
                    +" order by a.start_time, a.id";
            ;
            // The scalar list fixes each column's Java type and position, and the unpacking below
            // reads by those positions, so adding a column means adding a scalar and shifting the
            // indexes together.
            List<Object[]> lst = session.createSQLQuery(qry)
                    .addScalar("id", Hibernate.INTEGER)
                    .addScalar("start_time", Hibernate.INTEGER)
                    .addScalar("end_time", Hibernate.INTEGER)
                    .addScalar("arrived_time", Hibernate.INTEGER)
                    .addScalar("seen_time", Hibernate.INTEGER)
                    .addScalar("status", Hibernate.INTEGER)
                    .addScalar("patient_status", Hibernate.INTEGER)
                    .addScalar("id_type_appointment", Hibernate.INTEGER)
                    .addScalar("note", Hibernate.STRING)
                    .addScalar("last_name", Hibernate.STRING)
                    .addScalar("first_name", Hibernate.STRING)
                    .addScalar("patient_record_number", Hibernate.STRING)
                    .addScalar("health_insurance_number", Hibernate.STRING)
                    .addScalar("expiration_cam", Hibernate.STRING)
                    .addScalar("id_treating_professionnal", Hibernate.INTEGER)
                    .addScalar("id_pt", Hibernate.INTEGER)
                    .addScalar("plast_name", Hibernate.STRING)
                    .addScalar("pfirst_name", Hibernate.STRING)
                    .addScalar("birth_date", Hibernate.CALENDAR)
                    .addScalar("is_inscrit_gmf", Hibernate.INTEGER)
                    .addScalar("gender", Hibernate.STRING)
                    .addScalar("contact", Hibernate.STRING)
                    .addScalar("contact_note", Hibernate.STRING)
                    .addScalar("postal_code", Hibernate.STRING)
                    .addScalar("message_appointment", Hibernate.STRING)
                    .addScalar("do_billing", Hibernate.INTEGER)
                    .addScalar("is_deleted", Hibernate.INTEGER)
                    .list();

            // Rows are appended in query order, start time then id; if an exception stops the
            // loop, rows already added are still returned.
            for (Object element : lst) {
                Object[] o = (Object[])element;
                Integer idAppt = (Integer) o[0];
                Integer start_time = (Integer) o[1];
                Integer end_time = (Integer) o[2];
                Integer arrived_time = (Integer) o[3];
                Integer seen_time = (Integer) o[4];
                Integer status = (Integer) o[5];
                Integer patient_status = (Integer) o[6];
                Integer type_appointment = (Integer) o[7];
                String note = (String) o[8];
                String pt_lastName = (String) o[9];
                String pt_firstName = (String) o[10];
                String healtRecord = (String) o[11];
                String healtInsNo = (String) o[12];
                String expCam = (String) o[13];
                Integer idProfTx = (Integer) o[14];
                Integer idPt = (Integer) o[15];
                String prof_lname = (String) o[16];
                String prof_fname = (String) o[17];
                Calendar birthDate = (Calendar) o[18];
                Integer inscritGmf = (Integer) o[19];
                String gender = (String) o[20];
                String contact = (String) o[21];
                String contactNote = (String) o[22];
                String postalCode = (String) o[23];
                String messageAppointment = (String) o[24];
                Integer doBilling = (Integer) o[25];
                Integer isDeleted =  (Integer) o[26];

                item.add( AppointmentLists.PatientListText.getInstance(null, idAppt, start_time, end_time, arrived_time,
                        seen_time, status, patient_status, type_appointment, note,
                        pt_lastName, pt_firstName, healtRecord, healtInsNo, expCam, idProfTx,
                        idPt, prof_lname, prof_fname, birthDate, inscritGmf, gender, contact,
                        contactNote, messageAppointment, postalCode, null, null, doBilling, isDeleted) );
            }
        } catch (Exception e) {
            LibPlugin.log ("SQL Erreur", e);
        } finally {
            closeSession(session);
        }
        return item;
    }
    /**
     * Same filtering and hour window as the AppointmentDate overload, cached by id instead, with
     * ties on start and end broken by dateModification newest first rather than by id.
     */
    public List<Appointment> findAppointmentsByDate (int appointmentDateId, int[] heures) {
        List<Appointment> item = null;
        // -1 is the empty key, so an id of -1 is queried every time.
        if (activeAppointmentDateId != -1 && activeAppointmentDateId == appointmentDateId) {
            item = itemsAppointmentDate;
        } else {
            activeAppointmentDateId = appointmentDateId;
            Session session = getSession();
            try {
                Query query;
                if (heures[0] == 0 && heures[1] == 1440) {
                    query = session.createQuery("select p from Appointment as p where p.date.id=:date_id"+
                            " and p.patientStatus<>2" +
                            " and p.isDeleted=0" +
                            " order by p.startTime, p.endTime, p.dateModification desc");
                    query.setInteger("date_id", appointmentDateId);
                } else {
                    query = session.createQuery("select p from Appointment as p where p.date.id=:date_id"+
                            " and p.startTime between :h1 and :h2" +
                            " and p.patientStatus<>2" +
                            " and p.isDeleted=0" +
                            " order by p.startTime, p.endTime, p.dateModification desc");
                    query.setInteger("date_id", appointmentDateId);
                    // Same widening by one on each side: heures {480, 720} matches start times 479
                    // through 721.
                    query.setInteger("h1", heures[0]-1);
                    query.setInteger("h2", heures[1]+1);
                }
                item = query.list();
                if (item == null) {
                    item = new ArrayList<Appointment>();
                }
                itemsAppointmentDate = item;
            } catch (Exception e) {
                LibPlugin.log ("SQL Erreur", e);
            } finally {
                closeSession(session);
            }
        }
        return item;
    }
    /**
     * Returns non-deleted, non-status-2 appointments on every date built from the period's date
     * template, ordered by start time only, so appointments from different dates interleave; a
     * failure before the list is assigned gives null.
     */
    public List<Appointment> findAppointmentsInPeriod (AppointmentPeriod period) {
        List<Appointment> item = null;
        Session session = getSession();
        try {
            Query query = session.createQuery(
                "select a from Appointment as a where a.date.dateTemplate.id=:periode_id"
                + " and a.patientStatus<>2" +
                " and a.isDeleted=0" +
                " order by a.startTime");
            query.setInteger("periode_id", period.getDateTemplate().getId());
            item = query.list();
            if (item == null) {
                item = new ArrayList<Appointment>();
            }
        } catch (Exception e) {
            LibPlugin.log ("SQL Erreur", e);
        } finally {
            closeSession(session);
        }
        return item;
    }
    /**
     * Counts the given date's non-deleted appointments with patient status 1.
     */
    public int getNumberAppointmentsToSee (AppointmentDate date) {
        int item = 0;
        Session session = getSession();
        try {
            Query query = session.createQuery("select count(a) from Appointment as a where a.patientStatus in (1) "
                    + "and a.isDeleted=0 and a.date.id=:date_id");
            query.setInteger("date_id", date.getId());
            // iterate on a count query yields one Long, narrowed to int here.
            Iterator<Long> i = query.iterate();
            if (i.hasNext()) {
                item = i.next().intValue();
            }
        } catch (Exception e) {
            LibPlugin.log ("SQL Erreur", e);
        } finally {
            closeSession(session);
        }
        return item;
    }
    /**
     * Counts the given date's appointments whose patient status is 16 or 32; the date passed in
     * decides the day.
     */
    public int getNumberAppointmentsArrivedToday (AppointmentDate date) {
        int item = 0;
        Session session = getSession();
        try {
            Query query = session.createQuery("select count(a) from Appointment as a where a.date.id=:date_id and a.patientStatus in (16,32)");
            query.setInteger("date_id", date.getId());
            Iterator<Long> i = query.iterate();
            if (i.hasNext()) {
                item = i.next().intValue();
            }
        } catch (Exception e) {
            LibPlugin.log ("SQL Erreur", e);
        } finally {
            closeSession(session);
        }
        return item;
    }
    /**
     * Returns two per-day tables for one professional after day debutL: non-deleted appointments
     * of status 8 in the first, of status 16 in the second.
     */
    public Hashtable<Long,Integer>[] getNombreApptsToMove (int profId, long debutL) {
        Session session = getSession();
        // Both tables receive the same keys, one entry per day found.
        Hashtable<Long,Integer> apptsCount[] = new Hashtable[]{(new Hashtable<Long,Integer>(50)), 
                (new Hashtable<Long,Integer>(50))};
        try {
            // Only status 8 or 16 rows are grouped, so a day appears only if it has at least one
            // of them, and the CASE sums split that day's total by status.
            String qry = "select sum(CASE WHEN (a.status=" + 8
                    + ") THEN 1 ELSE 0 END) as c, sum(CASE WHEN (a.status=" + 16
                    + ") THEN 1 ELSE 0 END) as d, ad.date from Appointment.Appointment as a "
                    + "left join Appointment.appointment_date as ad on ad.id=a.id_appointment_date "
                    + "where ad.date > " + debutL + " and ad.id_professionnal=" + profId
                    + " and (a.status = " + 8 + " OR a.status = " + 16 + ")"
                    + " and a.is_deleted=0 "
                    + " group by ad.date order by ad.date";
            List<Object[]> lst = session.createSQLQuery(qry)
                        .addScalar("c", Hibernate.INTEGER)
                        .addScalar("d", Hibernate.INTEGER)
                        .addScalar("date", Hibernate.LONG)
                        .list();
            for (Object element : lst) {
                Object[] o = (Object[]) element;
                Integer r1 = (Integer) o[0];
                Integer r2 = (Integer) o[1];
                Long d1 = (Long) o[2];
                // Key profId + date * 100000: profId 7 on day 19000 gives 1900000007; keys stay
                // distinct while profId is below 100000.
                Long dateType = new Long(profId + d1.longValue() * 100000L);
                apptsCount[0].put(dateType, r1);
                apptsCount[1].put(dateType, r2);
            }
        } catch (Exception e) {
            LibPlugin.log ("SQL Erreur", e);
        } finally {
            closeSession(session);
        }
        return apptsCount;
    }
    /**
     * Sums, per day, the appointment slots offered by one professional's bookable periods of a
     * given type, optionally restricted to one period name.
     */
    public Hashtable<Long,Integer> getNombreApptsSpace (int profId, long debutL, int type, String nomPeriod, int sens) {
        Session session = getSession();
        Hashtable<Long,Integer> apptsCount = new Hashtable<Long,Integer>(200);
        
        // nomPeriod must be non-null since it is read before the try; an empty name adds no filter
        // and contributes 0 to the key.
        char[] nomChar = nomPeriod.toCharArray();
        long nomLong = 0;

        for (char element : nomChar) {
            // Sum of character codes: "AM" gives 65 + 77 = 142; names with the same sum, anagrams
            // for instance, give the same key.
            nomLong += element;
        }
        // By default every date after debutL, ascending; with sens -1 the 31 days debutL-30
        // through debutL inclusive, newest first.
        String periodeCouverte = "ad.date > " + debutL;
        String orderBy = "ad.date";
        if (sens == -1) {
            periodeCouverte = "ad.date between " + (debutL-30) + " and " + debutL;
            orderBy += " desc";
        }
        try {
            // Each period contributes (end - start) / default_length, e.g. 480 to 720 with length
            // 15 gives 16. A date is kept only when date <= today + nb_jrs_to_consider, so with 14
            // and today at day T, dates up to T + 14.
            String qry = "select sum((ap.end_Time - ap.start_Time) / ap.default_Length) as c, ad.date from Appointment.Appointment_Period as ap"
                    + " left join Appointment.appointment_date_template as adt "
                    + " on adt.id = ap.id_appointment_date_template left join Appointment.appointment_date as ad on adt.id = ad.id_appointment_date_template"
                    + " where " + periodeCouverte + " and ad.id_professionnal=" + profId
                    + " and ap.can_have_appointment=1 AND "
                    + "ad.date - ap.nb_jrs_to_consider <= " + LocalDate.today().dayFrom1970 + " AND "
                    + "ap.type_period=" + type;
            // The name is bound as a parameter, and the same length test before binding keeps the
            // clause and the binding in step.
            if (nomPeriod.length() > 0)
                qry += " and ap.nom_period=:nomPeriod";
            qry += " group by ad.date order by " + orderBy 
                  ;
            Query query = session.createSQLQuery(qry)
                .addScalar("c", Hibernate.INTEGER)
                .addScalar("date", Hibernate.LONG);
            if (nomPeriod.length() > 0)
                query.setString("nomPeriod", nomPeriod);
            List<Object[]> lst = query.list();
          
            
              for (Object element : lst) {
                  Object[] o = (Object[]) element;
                  Integer r1 = (Integer) o[0];
                  Long d1 = (Long) o[1];
                  
                  // Key extends the 100000 scheme with type and nomLong; for the same arguments it
                  // equals the key of getNombreAppointmentsByType, and with an empty name that of
                  // getCountAppointmentsOfType.
                  Long dateType = new Long(profId + d1.longValue() * 100000L + type + nomLong);
                  apptsCount.put(dateType, r1);
              }
        } catch (Exception e) {
            LibPlugin.log ("SQL Erreur", e);
        } finally {
            closeSession(session);
        }
        return apptsCount;        
    }
    /**
     * For each day, returns the slots used by appointments lying inside periods of the given type
     * and a count of occupied positions, with the same window, name filter and key as
     * getNombreApptsSpace.
     */
    public Hashtable<Long,Integer[]> getNombreAppointmentsByType (int profId, long debutL, int type, String nomPeriod, int sens) {
        Session session = getSession();
        Hashtable<Long,Integer[]>apptsCount = new Hashtable<Long,Integer[]>(175);
        char[] nomChar = nomPeriod.toCharArray();
        long nomLong = 0;
        for (char element : nomChar) {
            nomLong += element;
        }
        String periodeCouverte = "ad.date > " + debutL;
        String orderBy = "ad.date";
        if (sens == -1) {
            periodeCouverte = "ad.date between " + (debutL-30) + " and " + debutL;
            orderBy += " desc";
        }

        try {
            // An appointment is matched only to periods that fully contain it, and because the
            // where clause tests columns of a, days without such an appointment produce no row.
            String qry = "select sum((a.end_Time - a.start_Time) / ap.default_Length) as s, count(distinct a.start_time) as c, "
                +"sum(((a.end_time-a.start_time) / ap.default_Length) -1) as ss,"
                +" ad.date from Appointment.Appointment_Period as ap"
                + " left join Appointment.appointment_date_template as adt "
                +" on adt.id = ap.id_appointment_date_template"
                +" left join Appointment.appointment_date as ad on adt.id = ad.id_appointment_date_template"
                +" left join Appointment.Appointment as a on ad.id=a.id_appointment_date"
                + " where " + periodeCouverte + " and ad.id_professionnal=" + profId
                + " and ad.date - ap.nb_jrs_to_consider <= " + LocalDate.today().dayFrom1970 + " AND "
                + "ap.start_Time <= a.start_Time and ap.end_Time >= a.end_Time"
                + " and a.patient_status<>" + 2 + " and a.is_deleted=0 and ap.type_period=" + type;
            if (nomPeriod.length() > 0)
                qry += " and ap.nom_period=:nomPeriod";
            qry += " group by ad.date order by " + orderBy;
            Query query = session.createSQLQuery(qry)
                       .addScalar("s", Hibernate.INTEGER)
                       .addScalar("c", Hibernate.INTEGER)
                       .addScalar("ss", Hibernate.INTEGER)
                       .addScalar("date", Hibernate.LONG);
            if (nomPeriod.length() > 0)
                query.setString("nomPeriod", nomPeriod);
            List<Object[]> lst = query.list();
              
              for (Object element : lst) {
                  Object[] o = (Object[]) element;
                  Integer sums = (Integer) o[0];
                  // counts is distinct start times plus the extra slots of multi-slot
                  // appointments. With default_length 15, appointments 480-510 and 540-555 give s
                  // = 2 + 1 = 3, c = 2, ss = 1 + 0 = 1, so counts = 3; two one-slot appointments
                  // both starting at 480 give s = 2 but counts = 1 + 0 = 1.
                  Integer counts = new Integer(((Integer) o[1]).intValue() + ((Integer) o[2]).intValue());
                  Long d1 = (Long) o[3];
                  Long dateType = new Long(profId + d1.longValue() * 100000L + type + nomLong);
                  apptsCount.put(dateType, new Integer[] {sums, counts});
              }
        } catch (Exception e) {
            LibPlugin.log ("SQL Erreur", e);
        } finally {
            closeSession(session);
        }
        return apptsCount;
    }
    /**
     * Counts one professional's non-deleted, non-status-2 appointments per day after debutL, keyed
     * like getNombreApptsToMove so the tables can be matched day by day.
     */
    public Hashtable<Long,Integer> getNombreTotalAppointmentsByDate (int profId, long debutL) {
        Session session = getSession();
        Hashtable<Long,Integer> apptsCount = new Hashtable<Long,Integer>(175);
        try {
            String qry = "select count(a.id) as c, ad.date from Appointment.Appointment as a"
                  + " left join Appointment.appointment_date as ad on ad.id=a.id_appointment_date"
                  + " left join Appointment.type_appointment as ta on ta.id = a.id_type_appointment "
                  + "where ad.date > " +  debutL + " and ad.id_professionnal= " + profId 
                  + " and a.patient_status<>" + 2
                  + " and a.is_deleted=0"
                  + " group by ad.date order by ad.date";
            List<Object[]>lst = session.createSQLQuery(qry)
                      .addScalar("c", Hibernate.INTEGER)
                      .addScalar("date", Hibernate.LONG)
                      .list();
              
            for (Object element : lst) {
                Object[] o = (Object[]) element;
                Integer r1 = (Integer) o[0];
                Long d1 = (Long) o[1];
                Long dateType = new Long(profId + d1.longValue() * 100000L);
                apptsCount.put(dateType, r1);
            }
        } catch (Exception e) {
            LibPlugin.log ("SQL Erreur", e);
        } finally {
            closeSession(session);
        }
        return apptsCount;
    }
    /**
     * Same per-day count restricted to appointment type id type.
     */
    public Hashtable<Long,Integer> getCountAppointmentsOfType (int profId, long debutL, int type) {
        Session session = getSession();
        Hashtable<Long,Integer> apptsCount = new Hashtable<Long,Integer>(100);
        try {
            String qry = "select count(a.id) as c, ad.date from Appointment.Appointment as a"
                    + " left join Appointment.appointment_date as ad on ad.id=a.id_appointment_date"
                    + " left join Appointment.type_appointment as ta on ta.id = a.id_type_appointment "
                    + "where ad.date > " +  debutL + " and ad.id_professionnal= " + profId
                    + " and a.patient_status<>" + 2 + " and a.is_deleted=0 and ta.id= " + type
                    + " group by ad.date order by ad.date";
            
            List<Object[]> lst = session.createSQLQuery(qry)
                    .addScalar("c", Hibernate.INTEGER)
                    .addScalar("date", Hibernate.LONG)
                    .list();
            for (Object element : lst) {
                Object[] o = (Object[]) element;
                Integer r1 = (Integer) o[0];
                Long d1 = (Long) o[1];
                // type is added to the key, so counts for different types on the same day and
                // professional get distinct keys.
                Long dateType = new Long(profId + d1.longValue() * 100000L + type);
                apptsCount.put(dateType, r1);
            }
        } catch (Exception e) {
            LibPlugin.log ("SQL Erreur", e);
        } finally {
            closeSession(session);
        }
        return apptsCount;
    }
    
    /**
     * Tells whether another non-deleted, non-status-2 appointment on the same appointment date
     * covers the given appointment's start time.
     */
    public boolean findOtherAppointment (Appointment appointment) {
        boolean ret = false;
        Session session = getSession();
        try {
            String qry = "select a.id from Appointment.Appointment as a"
                  + " left join Appointment.appointment_date as ad on ad.id=a.id_appointment_date"
                    + " where "
                  + " a.id_appointment_date = " + appointment.getDate().getId().intValue()
                  + " and " + appointment.getStartTime().intValue() + " between a.start_time and (a.end_time-1) "
                  + " and a.is_deleted=0 and a.patient_status<>" + 2;
            // A saved appointment is excluded so it does not clash with itself.
            if (appointment.getId() != null) {
                qry += " and a.id != " + appointment.getId().intValue(); 
            }
            
            List<Object[]>lst = session.createSQLQuery(qry)
                    .addScalar("id", Hibernate.INTEGER)
                    .setMaxResults(1)
                    .list();
            // Any failure, such as a null date or start time, is logged and reported as no clash.
            ret = (lst.iterator().hasNext());
        } catch (Exception e) {
            LibPlugin.log ("SQL Erreur", e);
        } finally {
            closeSession(session);
        }
        return ret;
    }
    
}
