/*
 * Reads Billing rows for listings: by professional and send status, by professional and day, by
 * communication log, and the latest bills of a patient. Status codes 2 and 4 count as sent; the
 * not-sent queries use either the explicit set 0, 1, 3 or everything outside 2 and 4. Each method
 * logs any exception through LibPlugin and closes its session in finally, after which the list
 * queries return null. The exception is findAllLastBillingsOfPatient, which returns an empty list;
 * it alone uses native SQL and copies each row into an ArchiveBilling.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.Billing;
import ca.ralvivio.dossier.hibernate.CommunicationLog;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.base.BaseBillingDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.hibernate.Hibernate;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;

public class BillingDAO extends BaseBillingDAO {
	public BillingDAO() {
		super();
	}
	
	
	public List<Billing> findBillingNotSentByProfessionnal(Professionnal professionnal) {
		Session session = getSession();
		List<Billing> billings = null;
		try {
			
			// Ordering by claim number lists a professional's pending claims in sequence.
			Query query = session.createQuery("select b from Billing as b where b.professionnal.id=:id_professionnal and b.status in (0, 1, 3) order by b.claimNumber");
			query.setInteger("id_professionnal", professionnal.getId());
			billings =  query.list();
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		
		return billings;
	}
	
	
	public List<Billing> findBillingSentByProfessionnal(Professionnal professionnal, Calendar startDate, Calendar endDate) {
		Session session = getSession();
		List<Billing> billings = null;
		try {
			
			// The caller's Calendar objects are changed in place: both are cut back to midnight
			// here.
			startDate.set(Calendar.MILLISECOND, 0);
			startDate.set(Calendar.SECOND, 0);
			startDate.set(Calendar.MINUTE, 0);
			startDate.set(Calendar.HOUR_OF_DAY, 0);
			
			
			endDate.set(Calendar.MILLISECOND, 0);
			endDate.set(Calendar.SECOND, 0);
			endDate.set(Calendar.MINUTE, 0);
			endDate.set(Calendar.HOUR_OF_DAY, 0);
			
			
			// Moving the end to the next midnight and comparing with < makes the range cover the
			// whole end day. A start and end on the same day therefore select exactly that day.
			endDate.add(Calendar.DAY_OF_YEAR, 1);
			
			Query query = session.createQuery("select b from Billing as b where b.professionnal.id=:id_professionnal and b.status in (2, 4) and b.dateOfService >= :startDate and b.dateOfService < :endDate  order by b.claimNumber");
			query.setInteger("id_professionnal", professionnal.getId());
			// Both bounds are bound as epoch milliseconds from getTimeInMillis.
			query.setLong("startDate", startDate.getTimeInMillis());
			query.setLong("endDate", endDate.getTimeInMillis());
			
			billings =  query.list();
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		
		return billings;
	}
	
	public List<Billing> findAllBillingNotSent() {
		Session session = getSession();
		List<Billing> billings = null;
		try {
			// Unlike findBillingNotSentByProfessionnal, this takes every status outside 2 and 4,
			// so a status such as 5 would appear here but not there. Results are grouped by
			// professional, then by claim number.
			Query query = session.createQuery("select b from Billing as b where b.status not in (2, 4) order by b.professionnal, b.claimNumber");
			
			billings =  query.list();
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		
		return billings;
	}
	
	public List<Billing> findAllBillingSent() {
		Session session = getSession();
		List<Billing> billings = null;
		try {
			// Uses the same sent set, 2 and 4, as the per-professional query, but without any date
			// range.
			Query query = session.createQuery("select b from Billing as b where b.status in (2, 4) order by b.professionnal, b.claimNumber");
			
			billings =  query.list();
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		
		return billings;
	}
	
	
	public List<Billing> findBillingsByDayProfessionnal(Calendar date, Professionnal professionnal) {
		Session session = getSession();
		List<Billing> billings = null;
		try {
			
			// Only billings whose dateOfService equals this day's midnight in the Calendar's time
			// zone match; a time later in the day is not found.
			date.set(Calendar.MILLISECOND, 0);
			date.set(Calendar.SECOND, 0);
			date.set(Calendar.MINUTE, 0);
			date.set(Calendar.HOUR_OF_DAY, 0);
			
			Query query = session.createQuery("select b from Billing as b where b.professionnal.id=:id_professionnal and b.dateOfService=:date");
			query.setInteger("id_professionnal", professionnal.getId());
			query.setLong("date", date.getTimeInMillis());
			billings =  query.list();
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		
		return billings;
	}
	
	public List<Billing> findBillingSentByCommunicationLog(CommunicationLog communicationLog) {
		Session session = getSession();
		List<Billing> billings = null;
		try {
			Query query = session.createQuery("select b from Billing as b where b.status in (2, 4) and b.communicationLog.id=:id_log order by b.claimNumber");
			query.setLong("id_log", communicationLog.getId().intValue());
			billings =  query.list();
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		
		return billings;
	}
	
	
	public Billing findLastBillingsOfPatient(Patient patient) {
		Session session = getSession();
		List<Billing> billings = null;
		Billing b = null;
		try {
			// Sorting by newest dateOfService and capping at one result makes the first element
			// the latest bill. The result is null when the patient has none.
			Query query = session.createQuery("select b from Billing as b where b.patient.id=:id_patient order by b.dateOfService desc");
			query.setInteger("id_patient", patient.getId());
			query.setMaxResults(1);
			billings =  query.list();
			if (billings != null && billings.size() > 0) {
				b = billings.get(0);
			}
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}

		return b;

		
	}
	
	
	
	/* Retourner les 50 dernieres factures d'un patient */
	public List<ArchiveBilling> findAllLastBillingsOfPatient(Patient patient) {
		Session session = getSession();
		List<ArchiveBilling> facturationList = new ArrayList<ArchiveBilling>();
		
		try {
			// Native SQL across the billingnb and person schemas. The left joins keep a bill whose
			// professional, service or diagnostic row is missing, with null codes in those
			// columns. With the descending date and the 50-row cap, the result is the patient's 50
			// most recent bills.
			SQLQuery query = session.createSQLQuery("select b.no_fact, b.claim_number, b.date_of_service, b.number_of_service, b.fee, b.province, b.time_service, b.note, pr.code_professionnal, d.code as code_dx, s.code from billingnb.billing as b left join person.patient p on b.id_patient=p.id left join person.professionnal pr on b.id_professionnal=pr.id left join billingnb.service s on b.id_service=s.id left join billingnb.diagnostic d on b.id_diagnostic=d.id where b.id_patient=:id_patient order by b.date_of_service desc");
			query.setMaxResults(50);
			query.setInteger("id_patient", patient.getId().intValue());
			
			// The addScalar order fixes the Object[] positions read below, so adding or moving a
			// column means changing both lists together.
			List<Object[]> lst = query
			.addScalar("no_fact", Hibernate.STRING)
			.addScalar("claim_number", Hibernate.STRING)
			.addScalar("date_of_service", Hibernate.LONG)
			.addScalar("number_of_service", Hibernate.INTEGER)
			.addScalar("fee", Hibernate.INTEGER)
			.addScalar("province", Hibernate.STRING)
			.addScalar("time_service", Hibernate.STRING)
			.addScalar("note", Hibernate.STRING)
			.addScalar("code_professionnal", Hibernate.STRING)
			.addScalar("code_dx", Hibernate.STRING)
			.addScalar("code", Hibernate.STRING)
			.list();
			
			
			
				for (Object[] o : lst) {
					// Each index is cast to the Hibernate type declared for that column; for
					// example, o[2] is the LONG date_of_service and o[4] is the INTEGER fee.
					ArchiveBilling a = new ArchiveBilling(
							(String) o[0],
							(String) o[1],
							(Long) o[2], 
							(Integer) o[3],
							(Integer) o[4],
							(String) o[5],
							(String) o[6],
							(String) o[7],
							(String) o[8],
							(String) o[9],
							(String) o[10] 
							);	
					facturationList.add(a);

				}
		

		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}

		return facturationList;

		
	}
	
	
/**
 * One flattened row of the archive query, holding plain codes instead of entity references. As a
 * non-static inner class, each instance needs an enclosing BillingDAO, which
 * findAllLastBillingsOfPatient supplies.
 */
public class ArchiveBilling {
		
		public String no_fact; 
		public String claim_number;
		public Long date_of_service;
		public Integer number_of_service;
		public Integer fee; 
		public String province;
		public String time_service; 
		public String note;
		public String code_professionnal;
		public String code_dx;
		public String code;

		
		
		
		public ArchiveBilling(String no_fact, 
				String claim_number,
				Long date_of_service, 
				Integer number_of_service,
				Integer fee, 
				String province,
				String time_service, 
				String note,
				String code_professionnal,
				String code_dx,
				String code) {
					
			
			// A null bill number becomes "000"; every other column is kept as given, null
			// included.
			this.no_fact = (no_fact == null) ? "000" : no_fact;
			this.claim_number = claim_number;
			this.date_of_service = date_of_service;
			this.number_of_service = number_of_service;
			this.fee = fee; 
			this.province = province;
			this.time_service = time_service; 
			this.note = note;
			this.code_professionnal = code_professionnal;
			this.code_dx = code_dx;
			this.code = code;

		
		}
		
	}
	
	
}
