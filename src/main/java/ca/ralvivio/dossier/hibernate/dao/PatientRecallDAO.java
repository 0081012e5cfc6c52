/*
 * Queries patient recall requests by patient, by the appointment they were booked into, or by a
 * search that combines optional filters. Each method opens a session, runs HQL and closes the
 * session in a finally block; errors are logged and give an empty list or null. The search builds
 * its query text and its parameter bindings under matching conditions, then caps the rows at the
 * global preference's return list length.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.dossier.hibernate.Appointment;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.PatientRecall;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.base.BasePatientRecallDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class PatientRecallDAO extends BasePatientRecallDAO {

	public List<PatientRecall> findByPatient(Patient patient) {
		List<PatientRecall> result = new ArrayList<PatientRecall>();
		Session ses = this.getSession();
		try {
			// Returns the recalls with the latest dateRecall first.
			Query binding = ses.createQuery("select pr from PatientRecall as pr where  pr.patient.id=:id_patient order by pr.dateRecall desc");
			binding.setInteger("id_patient", patient.getId());
			
			result = binding.list();
			
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(ses);	
		}
		return result;
	}

	/**
	 * Returns at most one recall for the appointment, or null when there is none or the query
	 * fails.
	 */
	public PatientRecall findByAppoint(Appointment appt) {
		PatientRecall item = null;
		Session ses = this.getSession();
		try {
			Query binding = ses.createQuery("select pr from PatientRecall as pr where  pr.appointment.id=:id_appointment");
			binding.setInteger("id_appointment", appt.getId());
			binding.setMaxResults(1);
            Iterator itr = binding.iterate();
            if (itr.hasNext()) {
               item = (PatientRecall)itr.next();
            }
			
		} catch (java.lang.Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(ses);	
		}
		return item;
	}
	
	public List<PatientRecall> findFromViewInfo(Calendar dateDemandeBegin, Calendar dateDemandeEnd,
			Calendar dateRecallBegin, Calendar dateRecallEnd, Professionnal professionnal, int priority, int status, int preferredTime, String note, boolean inLastUsed) {
		List<PatientRecall> result = new ArrayList<PatientRecall>();
		Session ses = this.getSession();
		try {
			String queryString = "";
			
			if (inLastUsed) {
				// In last-used mode, results are limited to recalls referenced by the current
				// user's LastUsed entries of type 18. The user id is joined into the query text
				// rather than bound as a parameter.
				queryString = "select pr from PatientRecall as pr, LastUsed as lu where pr.id = lu.idReference and lu.typeReference=18"+
										" and lu.idUser="+DossierHibernatePlugin.getCurrentUser().getId().intValue()+" ";
			} else {
				// "1=1" lets every later clause begin with "and" in both modes.
				queryString = "select pr from PatientRecall as pr where 1=1 ";
			}
			
			// Only recalls not yet linked to an appointment are searched.
			queryString += " and pr.appointment is null ";
			if (professionnal != null) {
				queryString += " and pr.professionnal.id=:professionnal ";
			}
			// A begin date alone matches that exact value, and with both dates the range is
			// inclusive at each end. An end date given without a begin date is ignored.
			if (dateRecallBegin != null && dateRecallEnd == null) {
				queryString += " and pr.dateRecall=:date_recall_begin ";
			} else if (dateRecallBegin != null && dateRecallEnd != null) {
				queryString += " and pr.dateRecall>=:date_recall_begin and pr.dateRecall<=:date_recall_end ";
			}
			if (dateDemandeBegin != null && dateDemandeEnd == null) {
				queryString += " and pr.dateDemande=:date_Demande_begin ";
			} else if (dateDemandeBegin != null && dateDemandeEnd != null) {
				queryString += " and pr.dateDemande>=:date_Demande_begin and pr.dateDemande<=:date_Demande_end ";
			}
			// For priority, status and preferred time, zero or less means no filter.
			if (priority > 0) {
				queryString += " and pr.priority>=:priority ";
			}
			if (status > 0) {
				queryString += " and pr.status=:status ";
			}
			if (preferredTime > 0) {
				queryString += " and pr.preferredTime=:preferred_time ";
			}
			// note must not be null; an empty note adds no reason filter.
			if (note.length() > 0) {
				queryString += " and lower(pr.reason) like :reason ";
			}
			queryString += " order by pr.dateDemande, pr.dateRecall, pr.priority DESC"; 
			Query query = ses.createQuery(queryString);
			if (dateRecallBegin != null && dateRecallEnd == null) {
				// Every date is bound as the long returned by DateUtil.getTimeAtMidnightInLong,
				// using the same conversion for begin and end.
				query.setLong("date_recall_begin", DateUtil.getTimeAtMidnightInLong(dateRecallBegin));
			} else if (dateRecallBegin != null && dateRecallEnd != null) {
				query.setLong("date_recall_begin", DateUtil.getTimeAtMidnightInLong(dateRecallBegin));
				query.setLong("date_recall_end", DateUtil.getTimeAtMidnightInLong(dateRecallEnd));
			}
			if (dateDemandeBegin != null && dateDemandeEnd == null) {
				query.setLong("date_Demande_begin", DateUtil.getTimeAtMidnightInLong(dateDemandeBegin));
			} else if (dateDemandeBegin != null && dateDemandeEnd != null) {
				query.setLong("date_Demande_begin", DateUtil.getTimeAtMidnightInLong(dateDemandeBegin));
				query.setLong("date_Demande_end", DateUtil.getTimeAtMidnightInLong(dateDemandeEnd));
			}
			if (professionnal != null) {
				query.setInteger("professionnal", professionnal.getId());
			}
			if (priority > 0) {
				// Priority and status are shifted down by one before binding. For example,
				// priority 3 gives pr.priority >= 2, and status 1 matches a stored status of 0;
				// preferredTime is bound unchanged.
				query.setInteger("priority", priority-1);
			}
			if (status > 0) {
				query.setInteger("status", status-1);
			}
			if (preferredTime > 0) {
				query.setInteger("preferred_time", preferredTime);
			}
			if (note.length() > 0) {
				// The note is lowercased and wrapped in % signs and compared against
				// lower(pr.reason). A note of "Pain" therefore matches any reason that contains
				// "pain" in any letter case.
				query.setString("reason", "%"+note.toLowerCase()+"%");
			}
			query.setMaxResults(DossierHibernatePlugin.getGlobalPreference().getReturnListLength());
			result = query.list();
		} catch (java.lang.Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(ses);	
		}
		return result;
	}
}
