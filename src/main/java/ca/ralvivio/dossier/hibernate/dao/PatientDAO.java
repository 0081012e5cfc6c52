/*
 * PatientDAO adds patient lookups to BasePatientDAO: free-text searches, record-number sequences,
 * duplicate checks, and queries on medication, billing archive and appointment data. The free-text
 * searches split the typed string on spaces and classify each token as a birth date, a number, a
 * health-insurance-number shape or a name word, building HQL or native SQL from that. A second
 * pass then binds parameters by classifying the tokens again in the same order. Most methods open
 * a session with getSession, log any exception with LibPlugin.log, close the session in finally,
 * and return null, an empty list, false, 0 or -1 on failure. The sequence methods use a JDBC
 * connection from ConnectionFactory instead, and choose the SQL by dialect.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.commonsLang.AsciiUtils;
import ca.ralvivio.controls.DateText;
import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.util1.date.LocalDate;
import ca.ralvivio.dossier.database.ConnectionFactory;
import ca.ralvivio.dossier.hibernate.Appointment;
import ca.ralvivio.dossier.hibernate.DepartmentFacturation;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Drug;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.Person;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.SpecialFacility;
import ca.ralvivio.dossier.hibernate.TypeAppointment;
import ca.ralvivio.dossier.hibernate.base.BaseAppointmentDAO;
import ca.ralvivio.dossier.hibernate.base.BasePatientDAO;
import ca.ralvivio.dossier.hibernate.base.BaseSpecialFacilityDAO;
import ca.ralvivio.dossier.hibernate.fmedx.Archive_dpacte;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseArchive_dpacteDAO;
import ca.ralvivio.dossier.hibernate.login.GlobalPreference;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.validator.GenericValidator;
import org.hibernate.Hibernate;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;

public class PatientDAO extends BasePatientDAO {
	/**
	 * Spaced insurance-number shape: three letters, a fourth character from [A-Z|*], a space, four
	 * digits, a space, two digits, a letter or digit, then a digit. findPatientTextBy and
	 * getFirstPatientListText test the whole input against it first and delete its whitespace when
	 * it matches, so a number typed with spaces becomes a single token.
	 */
	static Pattern patNAM = 
			Pattern.compile("[A-Z][A-Z][A-Z][A-Z|*][ ][0-9][0-9][0-9][0-9][ ][0-9][0-9]([A-Z]|[0-9])[0-9]");
	/**
	 * Unspaced form used only by getFirstPatientListText. The third digit is limited to 0, 1, 5 or
	 * 6 and the fifth to 0 through 3, so a twelve-character token outside those ranges is not
	 * taken as an exact insurance number.
	 */
	static Pattern patNAMTrim = 
			Pattern.compile("[A-Z][A-Z][A-Z][A-Z|*][0-9][0-9][0156][0-9][0-3][0-9]([A-Z]|[0-9])[0-9]");
	/**
	 * Three uppercase letters. getFirstPatientListText tests the first three characters of a token
	 * against it and, on a match, runs a prefix search on health_insurance_number.
	 */
	static Pattern patNAM3L = 
			Pattern.compile("[A-Z][A-Z][A-Z]");
	/**
	 * Tested against the first five characters of a token in findPatientTextBy. A match turns the
	 * token into a prefix search on health_insurance_number, so ABCD1 finds every number that
	 * starts that way.
	 */
	static Pattern patNAM5L = 
			Pattern.compile("[A-Z][A-Z][A-Z][A-Z|*][0-9]");
	/**
	 * One letter followed by eight digits. A token of this exact shape is compared to
	 * health_insurance_number with its value bound unchanged, without a wildcard.
	 */
	static Pattern patFAC = 
			Pattern.compile("[A-Z][0-9][0-9][0-9][0-9][0-9][0-9][0-9][0-9]");
	/**
	 * A letter then a digit, tested on the first two characters of a token. It is checked after
	 * patFAC, so a full nine-character token never reaches it, and a shorter one such as A12
	 * becomes the prefix pattern A12%.
	 */
	static Pattern patFACPartiel = 
			Pattern.compile("[A-Z][0-9]");
	/**
	 * Two to four characters, the first a letter or digit and the rest digits. A dx value of this
	 * shape is searched as a diagnostic code prefix, for example F32 bound as F32%. Any other
	 * value, such as a word, is searched as text inside descriptions and notes, bound as %WORD%.
	 */
	static Pattern patDx =
			Pattern.compile("[A-Z0-9][0-9]|[A-Z0-9][0-9][0-9]|[A-Z0-9][0-9][0-9][0-9]");
	/**
	 * Guard for fieldSearch[0], which is spliced into native SQL as a column name. Only
	 * identifier-shaped text passes, so spaces, quotes and dots all cause a rejection.
	 */
	private static final Pattern patColumnName =
			Pattern.compile("[A-Za-z_][A-Za-z0-9_]*");

	/**
	 * The join of the merged patients (person.fusion_patient) on the given patient id column,
	 * to put after the FROM table of a native query.
	 */
	public static String getAddedFusionJoin(String patientIdColumn) {
		// The fragment ends with a space so a caller can append the next join or the WHERE clause
		// directly after it.
		return "left join person.fusion_patient as fus on fus.id_patient_autre=" + patientIdColumn + " ";
	}

	public void refresh(Patient patient) {
		// The cast to Object selects the inherited refresh overload that takes an object and a
		// session, and a fresh session from getSession is passed to it.
		refresh((Object) patient, getSession());
	}

	/**
	 * ids is not a list of ids: ids[0] and ids[1] are the inclusive bounds of a range, so the
	 * array needs at least two elements. For example {10, 20} returns the non-deleted patients
	 * with ids 10 to 20 in id order. Both an empty result and a failed query return null.
	 */
	public List<Patient> getListPatientByIds(int [] ids) {
		List<Patient> item = null;
		Session session = getSession();
		try {
			String sql = "";
			sql = new StringBuilder("select p from Patient as p where p.person.isDeleted = 0 AND p.id between ")
					.append(ids[0]).append(" and ").append(ids[1]).append(" order by id").toString();
			Query query = session.createQuery(sql);
			item = query.list();
			if (item.size() == 0)
				item = null;
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		}
		finally {
			closeSession(session);
		}
		return item;
	}
/**
 * Recherche avance comme dans le processus d'inscription ou d'appel caller id (on ramene que le necessaire)
 */
	@SuppressWarnings("deprecation")
	public List<AppointmentLists.PatientListText> findPatientTextBy(boolean noLimit, String nameDossier, String noDossierHopital, String nam, Date[] dateDernActivite, 
			String noTelephone,	Date[] dateRapp, String note, String dx,  int inLastUsed,  String[] fieldSearch, 
			Professionnal professionnal, Professionnal profRdv, int rdvsStatus, int rdvPt, Date[] dateRdv, String noteRdv, 
			TypeAppointment typeAppt) {

		// The list is created before the try block, so a failed query returns an empty list rather
		// than null.
		List<AppointmentLists.PatientListText> item = new ArrayList<AppointmentLists.PatientListText>();
		Session session = getSession();
		LibPlugin.showTime("1");
		try {
			String queryString = "";
			String moreJoins = "";
			// Every fragment added to where or to queryString ends with "and" so the next one can
			// follow directly. The final "and" is stripped just before the ORDER BY is appended.
			String where = " where";
			String moreFrom = "";
			if (!DossierHibernatePlugin.getCurrentUser().isAdmin())
				where += " p.is_deleted = 0 and ";
			// Values 1, 2 and 3 put a usage table in front of Person.patient as a comma join and
			// limit it to the current user's rows. That table is aliased lu, which the ORDER BY at
			// the end relies on. Any other non-zero value adds no table, condition or ordering.
			if (inLastUsed != 0) {
				if (inLastUsed == 1) {
					moreFrom = " Statistic.last_used as lu,";
					where += " lu.id_reference = pt.id and lu.type_reference = 5 and lu.id_user=" + DossierHibernatePlugin.getCurrentUser().getId() + " and ";
				} else if (inLastUsed == 2) {
					moreFrom = " Statistic.last_used as lu,";
					where += " lu.id_reference = pt.id and lu.type_reference = 1 and lu.id_user=" + DossierHibernatePlugin.getCurrentUser().getId() + " and ";
				} else if (inLastUsed == 3) {
					moreFrom = " Statistic.most_used as lu,";
					where += " lu.id_reference = pt.id and lu.type_reference = 1 and lu.id_user=" + DossierHibernatePlugin.getCurrentUser().getId() + " and ";
				}
			}
			// Any appointment criterion switches on the appointment joins, so dateRdv must be a
			// non-null array. A type whose id is 1 counts as no type filter. Rows are then one per
			// matching appointment, which is why the ordering at the end uses appointment date and
			// start time.
			boolean searchInRdv =  rdvsStatus > 0 || rdvPt > 0 || dateRdv[0] != null || (noteRdv != null && noteRdv.length() > 0) || profRdv != null || (typeAppt != null && typeAppt.getId() != 1);
			if (searchInRdv) {
				moreJoins += " left join Appointment.appointment as a on a.id_patient=pt.id ";
				moreJoins += " left join Appointment.appointment_date as ad on ad.id=a.id_appointment_date ";
			}
			// si on a un code de diagnostic 
			if (dx.trim().length() > 1) {
				
				// The archive join on the insurance number is needed by both kinds of dx search.
				// The diagnostic_list join aliased dx is added only for description searches, the
				// same patDx test the WHERE step uses, so the alias exists exactly when a
				// condition refers to it.
				moreJoins += " left join Archive_dpacte as arch on pt.health_insurance_number <> '' AND pt.health_insurance_number = arch.ar_nam ";
				if (!patDx.matcher(dx.trim().toUpperCase()).matches())
					moreJoins += " left join dx.diagnostic_list as dx on arch.ar_codedx = dx.dx_code ";
				moreJoins += " left join encounter.diagnostic as encdx on encdx.is_deleted=0 AND encdx.id_next_modification_entry is null AND pt.id = encdx.id_patient ";
				moreJoins += " left join dx.diagnostic_list as dxenc on encdx.id_diagnostic = dxenc.id ";
			}
			// The column aliases listed here must match the addScalar names further down. Their
			// order there sets the o[] indexes used when each row is read.
			queryString = new StringBuilder("select p.last_name, p.first_name, pt.patient_record_number, pt.health_insurance_number, pt.expiration_cam, " +
					"pt.id_treating_professionnal, pt.id as id_pt, pp.last_name as plast_name, pp.first_name as pfirst_name, p.birth_date, " +
					"pt.is_inscrit_gmf, p.gender,  c.contact, c.note as contact_note, addr.postal_code, pt.message_appointment from ")
				.append(moreFrom).append(" Person.patient as pt")
				.append(moreJoins)
				.append(" left join Person.person as p on p.id=pt.id_person")
				.append(" left join Person.professionnal as prof on prof.id=pt.id_treating_professionnal")
				.append(" left join Person.person as pp on pp.id=prof.id_person")
				.append(" left join person.contact_information as c on c.id_person=p.id and c.is_first = 1")
				.append(" left join person.address as addr on addr.id_person=p.id and addr.is_first = 1")
				.append(where)
				.toString();
			// Uppercasing the input lets name and insurance-number tokens compare with uppercase
			// search columns. For example abcd 1234 5678 becomes ABCD 1234 5678, matches patNAM,
			// and turns into the single token ABCD12345678.
			nameDossier = nameDossier.toUpperCase();
			if (patNAM.matcher(nameDossier).matches())
				nameDossier = StringUtils.deleteWhitespace(nameDossier);
			// The telephone subquery only declares :tel. Its value is bound near the end: a
			// ten-character value is used as typed, and any shorter value is wrapped as %value%
			// for a contains search.
			if (noTelephone.length() > 0)
				queryString += " p.id in (select pe.id from person.contact_information as cc left join Person.person as pe on pe.id=cc.id_person where cc.type_contact=0 and cc.contact like :tel) and ";
			if (noDossierHopital.length() > 0)
				queryString += " pt.id in (select pa.id from person.patient_facility as f left join Person.patient as pa on pa.id = f.id_patient where f.record_number like :noDossierHopital) and ";
			if (searchInRdv) {
				// Both status filters look up the flag value in Appointment's arrays by index and
				// splice it into the SQL as a number. rdvsStatus and rdvPt must therefore be valid
				// indexes into those arrays.
				if (rdvsStatus > 0)
					queryString += " a.status = " + Appointment.FLAGS_STATE[rdvsStatus] + " and ";
				if (rdvPt > 0)
					queryString += " a.patient_status = " + Appointment.FLAGS_PATIENT[(rdvPt)] + " and ";
				if (noteRdv.length() > 0)
					queryString += " lower(a.note) like :noteRdv and ";
				if (typeAppt != null && typeAppt.getId() != 1)
					queryString += " a.id_type_appointment = " + typeAppt.getId() + " and ";
				if (profRdv != null)
					queryString += " ad.id_professionnal = " + profRdv.getId() + " and ";
				// With both dates set, the filter keeps appointment days between the two
				// LocalDate.dayFrom1970 values, inclusive. With only the first date set, it
				// requires that exact day. With no date, the filter applies only when the selected
				// status flag equals 16, and then keeps appointments from today onward.
				if (dateRdv[1] != null) {
					Calendar cal = Calendar.getInstance();
					cal.set(Calendar.HOUR_OF_DAY,0);
					cal.setTime(dateRdv[0]);
					Calendar cal1 = Calendar.getInstance();
					cal1.set(Calendar.HOUR_OF_DAY,0);
					cal1.setTime(dateRdv[1]);
					queryString += " ad.date between " + LocalDate.fromCalendar(cal).dayFrom1970 + " and " + LocalDate.fromCalendar(cal1).dayFrom1970 + " and ";
				} else if (dateRdv[0] != null) {
					Calendar cal = Calendar.getInstance();
					cal.set(Calendar.HOUR_OF_DAY,0);
					cal.setTime(dateRdv[0]);
					queryString += " ad.date = " + LocalDate.fromCalendar(cal).dayFrom1970 + " and ";
				} else {

					if (Appointment.FLAGS_STATE[rdvsStatus] == 16)
						queryString += " ad.date >= " + LocalDate.today().dayFrom1970 + " and ";

				}

			}

			// In both date pairs, a set second element means a range from the first element to the
			// second. When only the first element is set, the reminder date must equal it, while
			// the last verification date must be on or before it.
			if (dateRapp[1] != null)
				queryString += " pt.appointment_date between :dateRapp1 and :dateRapp2 and ";
			else if (dateRapp[0] != null)
				queryString += " pt.Appointment_date = :dateRapp and ";
			if (dateDernActivite[1] != null)
				queryString += " pt.last_verification_date between :dateDernActivite1 and :dateDernActivite2 and ";
			else if (dateDernActivite[0] != null)
				queryString += " pt.last_verification_date  <= :dateDernActivite and ";

			// fieldSearch[0] names a patient column and fieldSearch[1] holds the text to find in
			// it, matched case-insensitively as a contains search. A name that fails patColumnName
			// throws IllegalArgumentException. The catch below logs it and the method returns the
			// still-empty list.
			if (fieldSearch != null) {
				if (fieldSearch[0] == null || !patColumnName.matcher(fieldSearch[0]).matches())
					throw new IllegalArgumentException("Invalid column name: " + fieldSearch[0]);
				queryString += " lower(pt." + fieldSearch[0] + ") like :fieldSearch and ";
			}
			if (note.length() > 0)
				queryString += " lower(p.note) like :note and ";
			// Repeats the patDx test used for the joins, so the code search uses only the archive
			// and encounter aliases, while the description search also needs the dx alias that
			// only that case joined.
			if (dx.trim().length() > 1) {
				if (patDx.matcher(dx.trim().toUpperCase()).matches()) {
					queryString += " (arch.ar_codedx like :dx OR dxenc.dx_code like :dx) and ";
				} else
					queryString += " (dx.desc_fr like :dx OR dxenc.desc_fr like :dx OR encdx.note like :dx) and ";
			}

			// Status 2 moves the professional filter from the treating professional to the
			// appointment's professional. This works because rdvsStatus 2 is greater than 0, which
			// makes searchInRdv true and so guarantees the ad join.
			if (professionnal != null)
				if (rdvsStatus == 2)
					queryString += " ad.id_professionnal = :professionnal and ";
				else
					queryString += " pt.id_treating_professionnal = :professionnal and ";

			// The order of the tests below decides each token's meaning and must stay identical in
			// the binding loop. For example, an eight-digit token that parses as yyyyMMdd is taken
			// as a birth date before the number test can see it. Each recognised token sets
			// isWhereBegun so the next fragment is joined with "and".
			boolean isWhereBegun = false;
			String szNameSplit[] = nameDossier.split(" ");
			List<String> lesNoms  = new ArrayList<String>();
			for (int i = 0; i < szNameSplit.length; i++) {
				// Adds "and" only when the text so far does not already end with one, because
				// fragments from the filter section already carry their own trailing "and".
				if (isWhereBegun && !StringUtils.right(queryString.trim(), 3).equals("and")) {
					queryString += " and ";
				}

				if (GenericValidator.isDate(szNameSplit[i], "yyyy/MM/dd", true)
						|| GenericValidator.isDate(szNameSplit[i], "yyyy-MM-dd", true)
						|| GenericValidator.isDate(szNameSplit[i], "yyyyMMdd", true)) {
					queryString += " p.birth_date = :dateNais" + i;
					isWhereBegun = true;
				}
				else if (GenericValidator.isLong(szNameSplit[i])) {
					queryString += " (";
					if (szNameSplit[i].length() == 10)
						queryString += " p.id in (select ppe.id from person.contact_information as ccc left join Person.person as ppe on ppe.id=ccc.id_person where ccc.type_contact=0 and ccc.contact like :tel) or ";
					queryString += " pt.patient_record_number like :name" + i + " ";
					if (szNameSplit[i].length() == 9)
						queryString += " or pt.health_insurance_number = :name" + i + " ";
					queryString += ") ";
					isWhereBegun = true;
				}
				else if ((szNameSplit[i].startsWith("#")) || (szNameSplit[i].startsWith("*"))) {
					queryString += " pt.patient_record_number like :name" + i + " ";
					isWhereBegun = true;
				}
				else if (patNAM.matcher(szNameSplit[i]).matches()) {
					queryString += " pt.health_insurance_number like :name" + i + "";	
					isWhereBegun = true;
				}
				else if (szNameSplit[i].length() > 4 && patNAM5L.matcher(szNameSplit[i].substring(0, 5)).matches()) {
					queryString += " pt.health_insurance_number like :name" + i + "";	
					isWhereBegun = true;
				}
				else if (patFAC.matcher(szNameSplit[i]).matches()) {
					queryString += " pt.health_insurance_number like :name" + i + "";
					isWhereBegun = true;
				}
				else if (szNameSplit[i].length() > 1 && patFACPartiel.matcher(szNameSplit[i].substring(0, 2)).matches()) {
					queryString += " pt.health_insurance_number like :name" + i + "";
					isWhereBegun = true;
				}
				else if (szNameSplit[i].length() > 0 ) {
					lesNoms.add(szNameSplit[i]);
				}
			}

			// on fait les differents noms possibles
		
			String[][] szNameSplitConcat = new String[0][0];
			// Each row of szNameSplitConcat is one way to split the name words into parts, and the
			// rows are OR-ed. Within a row, every part must prefix-match search_first_name or
			// search_last_name. For JEAN PAUL TREMBLAY the rows are (JEAN PAUL, TREMBLAY), (JEAN
			// PAUL TREMBLAY) and (JEAN, PAUL TREMBLAY). Five or more words give one row, one part a word.
			if (lesNoms.size() > 0) {
				String[] nameSplitForNom = new String[lesNoms.size()];
				int iName = -1;
				for (String nom :  lesNoms) {
					nameSplitForNom[++iName] = nom;
				}
				if (nameSplitForNom.length == 1) {
					szNameSplitConcat = new String[][] { 	{	nameSplitForNom[0]	} };
				} else if (nameSplitForNom.length == 2) {
					szNameSplitConcat = new String[][] { 	{	nameSplitForNom[0], nameSplitForNom[1]	},
						{	nameSplitForNom[0] + " " + nameSplitForNom[1]}
					};
				} else if (nameSplitForNom.length == 3) {
					szNameSplitConcat = new String[][] { 	{	nameSplitForNom[0]+ " " + nameSplitForNom[1], nameSplitForNom[2]	},
						{	nameSplitForNom[0] + " " + nameSplitForNom[1] + " " + nameSplitForNom[2]},
						{	nameSplitForNom[0], nameSplitForNom[1]+ " " + nameSplitForNom[2]}
					};
				} else if (nameSplitForNom.length == 4) {
					szNameSplitConcat = new String[][] { 	{	nameSplitForNom[0]+ " " + nameSplitForNom[1], nameSplitForNom[2]+ " " + nameSplitForNom[3]	},
						{	nameSplitForNom[0] + " " + nameSplitForNom[1] + " " + nameSplitForNom[2], nameSplitForNom[3]},
						{	nameSplitForNom[0], nameSplitForNom[1]+ " " + nameSplitForNom[2]+ " " + nameSplitForNom[3]}
					};
				} else {
					szNameSplitConcat = new String[][] { nameSplitForNom };
				}


				// The name block is one parenthesised group of OR-ed rows. The outer parentheses
				// keep those ORs from escaping the surrounding AND chain.
				if (isWhereBegun && !StringUtils.right(queryString.trim(), 3).equals("and")) {
					queryString += " and ";
				}
				//traittement pour les noms
				boolean isWhereNomBegun = false;
				queryString += "(";
				for (int j1 = 0; j1 < szNameSplitConcat.length; j1++) {
					if (isWhereNomBegun)
						queryString += " or ";
					isWhereNomBegun = true;
					boolean firstJ2 = true;
					for (int j2 = 0; j2 < szNameSplitConcat[j1].length; j2++) {
						if (firstJ2) {
							queryString += " (";
							firstJ2 = false;
						} else
							queryString += " and";


						// The parameter name joins the row index and the part index, so row 2,
						// part 1 gives :nom21. There are at most three rows of two parts, or one row
						// of single words, so the names stay distinct.
						queryString += " (p.search_first_name like :nom" + j1 + j2 + " or p.search_last_name like :nom" + j1 + j2 + ")";
						isWhereBegun = true;
					}
					queryString += ")";
				}
				queryString += ")";
			}
			// For non-admin users the deleted-person condition is appended again here, after all
			// criteria, on top of the one placed at the start of where.
			if (!DossierHibernatePlugin.getCurrentUser().isAdmin()) {
				if (isWhereBegun && !StringUtils.right(queryString.trim(), 3).equals("and")) {
					queryString += " and ";
				}

				queryString += " p.is_deleted = 0 ";
				isWhereBegun = true;
			}
			// substringBeforeLast removes the last "and" and everything after it. For example ...
			// p.note like :note and becomes ... p.note like :note, so the ORDER BY can follow.
			if (StringUtils.right(queryString.trim(), 3).equals("and"))
				queryString = StringUtils.substringBeforeLast(queryString.trim(), "and");


			// Ordering by lu columns depends on the lu alias added by the matching inLastUsed
			// case. Modes 1 and 2 list the most recent use first, and mode 3 lists the highest use
			// count first, then by name.
			if (inLastUsed != 0)
				if (inLastUsed == 1)
					queryString += " order by lu.date_used_UTC desc";
				else if (inLastUsed == 2) {
					queryString += " order by lu.date_used_UTC desc";
				} else if (inLastUsed == 3)
					queryString += " order by lu.times_used desc, p.search_last_name, p.search_first_name";
				else
					;
			else {
				if (searchInRdv)
					queryString += " order by ad.date asc, a.start_time asc, a.id asc";
				else
					queryString += " order by p.search_last_name, p.search_first_name";
			}
			// With no criteria at all, for example an admin with empty input, the text ends in "
			// where" and the ORDER BY follows it. This replacement then drops the empty WHERE.
			queryString = queryString.replace("where order", "order");
			System.out.println(queryString);
			SQLQuery query = session.createSQLQuery(queryString);

			GlobalPreference global = DossierHibernatePlugin.getGlobalPreference();
			// The row cap comes from the global return-list length unless noLimit is set, in which
			// case Integer.MAX_VALUE leaves the list uncapped.
			query.setMaxResults((!noLimit) ? global.getReturnListLength()
					.intValue() : Integer.MAX_VALUE);
			// Binding pass. The tokens go through the same tests in the same order as when the SQL
			// was built, because a parameter declared but not bound, or bound but not declared,
			// makes Hibernate throw. That would end in the catch block with an empty list.
			for (int i = 0; i < szNameSplit.length; i++) {
				if (GenericValidator.isDate(szNameSplit[i], "yyyy/MM/dd", true)
						|| GenericValidator.isDate(szNameSplit[i], "yyyy-MM-dd", true)
						|| GenericValidator.isDate(szNameSplit[i], "yyyyMMdd", true)) {
					// yyyyMMdd tokens are rebuilt as year, month and day joined by
					// DateText.DTOC_SEP. The other two forms only have their separator replaced,
					// because DateUtil.ctod parses that single layout.
					if (szNameSplit[i].length() == 8)
						szNameSplit[i] = new StringBuffer().append(szNameSplit[i].substring(0, 4)).append(DateText.DTOC_SEP).append(
								szNameSplit[i].substring(4, 6)).append(DateText.DTOC_SEP).append(szNameSplit[i].substring(6, 8)).toString();
					else {
						szNameSplit[i] = szNameSplit[i]
								.replaceAll("-", DateText.DTOC_SEP);
						szNameSplit[i] = szNameSplit[i]
								.replaceAll("/", DateText.DTOC_SEP);
					}
					query.setDate("dateNais" + i, DateUtil.ctod(
							szNameSplit[i]).getTime());
				}
				else if (GenericValidator.isLong(szNameSplit[i])) {


					String no = szNameSplit[i];
					if (szNameSplit[i].length() == 10)
						query.setString("tel", no);
					// The record number is left-padded with zeros to
					// Patient.patientRecordNumberLength. If that length were 6, the token 123
					// would be bound as 000123. The LIKE has no wildcard, so this is an exact
					// match on the padded value.
					no = StringUtils.leftPad(no, Patient.patientRecordNumberLength, '0');
					query.setString("name" + i, no);
				}
				else if ((szNameSplit[i].startsWith("#")) || (szNameSplit[i].startsWith("*"))) {

					String no = szNameSplit[i];
					query.setString("name" + i, no);
				}
				else if (patNAM.matcher(szNameSplit[i]).matches()) {
					// Accented characters are converted with AsciiUtils and any remaining
					// non-ASCII characters are removed before binding.
					query.setString("name" + i, AsciiUtils
							.convertNonAscii(szNameSplit[i]).replaceAll(
									"[^\\p{ASCII}]", ""));	
				}
				else if (szNameSplit[i].length() > 4 && patNAM5L.matcher(szNameSplit[i].substring(0, 5)).matches()) {
					query.setString("name" + i, AsciiUtils
							.convertNonAscii(szNameSplit[i]).replaceAll(
									"[^\\p{ASCII}]", "") 
									+ "%");	
				}
				else if (patFAC.matcher(szNameSplit[i]).matches()) {
					query.setString("name" + i, szNameSplit[i]);
				}
				else if (szNameSplit[i].length() > 1 && patFACPartiel.matcher(szNameSplit[i].substring(0, 2)).matches()) {
					query.setString("name" + i, szNameSplit[i] + "%");
				}
				
			}
			
			// Each name part is accent-folded and given a trailing %, so a part matches any first
			// or last search name that starts with it. For example JEAN PAUL binds JEAN PAUL%.
			if (lesNoms.size() > 0) {
				for (int j1 = 0; j1 < szNameSplitConcat.length; j1++) {
					for (int j2 = 0; j2 < szNameSplitConcat[j1].length; j2++) {
						String test = AsciiUtils
								.convertNonAscii(szNameSplitConcat[j1][j2]).replaceAll(
										"[^\\p{ASCII}]", "");
						System.out.println(test);
						query.setString("nom" + j1 + j2,
								AsciiUtils.convertNonAscii(
										szNameSplitConcat[j1][j2]).replaceAll(
												"[^\\p{ASCII}]", "")
												+ "%");
					}
				}
			}

			// A ten-character phone number is bound as typed, so the LIKE is an exact match.
			// Anything shorter becomes a contains search.
			if (noTelephone.length() == 10)
				query.setString("tel", noTelephone);
			else if (noTelephone.length() > 0)
				query.setString("tel", "%" + noTelephone + "%");
			if (noDossierHopital.length() > 0)
				query.setString("noDossierHopital", "%" + noDossierHopital + "%");
			// noteRdv is bound only when searchInRdv is true, because only then was the a.note
			// condition written into the query.
			if (searchInRdv && noteRdv.length() > 0)
				query.setString("noteRdv", "%" + noteRdv.toLowerCase() + "%");
			if (fieldSearch != null)
				query.setString("fieldSearch", "%" + fieldSearch[1].toLowerCase() + "%");

			if (dateRapp[1] != null) {
				query.setDate("dateRapp1", dateRapp[0]);
				query.setDate("dateRapp2", dateRapp[1]);
			} else if (dateRapp[0] != null) {
				query.setDate("dateRapp", dateRapp[0]);
			}
			if (dateDernActivite[1] != null) {
				query.setDate("dateDernActivite1", dateDernActivite[0]);
				query.setDate("dateDernActivite2", dateDernActivite[1]);
			} else if (dateDernActivite[0] != null) {
				query.setDate("dateDernActivite", dateDernActivite[0]);
			}
			if (note.length() > 0)
				query.setString("note", "%" + note.toLowerCase() + "%");

			if (dx.trim().length() > 1) {
				if (patDx.matcher(dx.trim().toUpperCase()).matches()) {
					query.setString("dx", dx.trim().toUpperCase() + "%");
				} else
				query.setString("dx", "%" + dx.trim().toUpperCase() + "%");
			}
			if (professionnal != null)
				query.setInteger("professionnal", professionnal.getId().intValue());

			// The scalars declare a type for each selected column. Their order fixes the Object[]
			// layout read below, with last_name at index 0 and message_appointment at index 15.
			List<Object[]> lst = query.addScalar("last_name", Hibernate.STRING)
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
					.list();

			for (Object element : lst) {
				Object[] o = (Object[]) element;
				String pt_lastName = (String) o[0];
				String pt_firstName = (String) o[1];
				String healtRecord = (String) o[2];
				String healtInsNo = (String) o[3];
				String expCam = (String) o[4];
				Integer idProfTx = (Integer) o[5];
				Integer idPt = (Integer) o[6];
				String prof_lname = (String) o[7];
				String prof_fname = (String) o[8];
				Calendar birthDate = (Calendar) o[9];
				Integer inscritGmf = (Integer) o[10];
				String gender = (String) o[11];
				String contact = (String) o[12];
				String contactNote = (String) o[13];
				String postalCode = (String) o[14];
				String messageAppointment = (String) o[15];
				// Each row becomes a PatientListText through getInstance. The first argument and
				// the last two, street and city, are passed as null because this query does not
				// select address lines.
				item.add(AppointmentLists.PatientListText.getInstance(null, pt_lastName, pt_firstName, healtRecord, healtInsNo, expCam, idProfTx, idPt, prof_lname, prof_fname, birthDate, inscritGmf, gender, contact, contactNote, messageAppointment, postalCode, null, null));
			}
			LibPlugin.showTime("findPatientTextBy");
			return item;
		}
		catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		}
		finally {
			closeSession(session);
		}

		return item;
	}
/**
 * Recherche de patients par date de naissance, numero de dossier, NAM ou nom.
 */
	public List findFromDpacte(String nameDossier) {
		// HQL version of the token search. Every token becomes one condition joined with "and".
		// Numbers are padded to the global record-number length, and any token that is not a date,
		// a number or an insurance-number shape is a name prefix. Blank input returns an empty
		// list without running a query.
		List result = new ArrayList();
		Session session = getSession();
		if (nameDossier.trim().length() > 0)
			try {
				String queryString = "";
				queryString = "select p from Patient as p where ";
				boolean isWhereBegun = false;
				String szNameSplit[] = nameDossier.split(" ");
				for (int i = 0; i < szNameSplit.length; i++) {
					if (isWhereBegun) {
						queryString += " and ";
					}

					if (GenericValidator.isDate(szNameSplit[i], "yyyy/MM/dd",
							true)
							|| GenericValidator.isDate(szNameSplit[i],
									"yyyy-MM-dd", true)
											|| GenericValidator.isDate(szNameSplit[i],
													"yyyyMMdd", true))
						queryString += " p.person.birthDate = :dateNais" + i;
					else if (GenericValidator.isLong(szNameSplit[i])) {
						// A ten-digit token searches phone contacts or the record number, and the
						// parentheses are closed only in that case. Shorter numbers search the
						// record number alone.
						if (szNameSplit[i].length() == 10)
							queryString += " (p.person.id in (select pe from ContactInformation as c join c.person as pe where c.typeContact=0 and c.contact like :tel) or ";
						queryString += " p.patientRecordNumber like :name"
								+ i + (szNameSplit[i].length() == 10 ? ")" : "");
					} else if (Pattern
							.matches(
									"[a-zA-Z][a-zA-Z][a-zA-Z][a-zA-Z|*][0-9][0-9][0-9][0-9][0-9][0-9]([a-zA-Z]|[0-9])[0-9]",
									szNameSplit[i].toUpperCase()))
						queryString += " p.healthInsuranceNumber like :name"
								+ i + "";
					else if (szNameSplit[i].length() > 4
							&& Pattern
							.matches(
									"[a-zA-Z][a-zA-Z][a-zA-Z][a-zA-Z|*][0-9]",
									szNameSplit[i].toUpperCase().substring(0,
											5)))
						queryString += " p.healthInsuranceNumber like :name"
								+ i + "";
					else
						queryString += " (p.person.searchFirstName like :name"
								+ i + " or p.person.searchLastName like :name"
								+ i + ")";

					isWhereBegun = true;
				}
				if (!DossierHibernatePlugin.getCurrentUser().isAdmin()) {
					if (isWhereBegun) {
						queryString += " and ";
					}
					queryString += " p.person.isDeleted = 0 ";
					isWhereBegun = true;
				}
				queryString += " order by p.person.searchLastName, p.person.searchFirstName";
				Query query = session.createQuery(queryString);
				GlobalPreference global = DossierHibernatePlugin
						.getGlobalPreference();
				query.setMaxResults(
						global.getReturnListLength().intValue());
				// The padding length comes from the global preference here, while
				// findPatientTextBy uses Patient.patientRecordNumberLength. The while loop
				// prepends zeros until that length is reached.
				int recordNumberLength = global
						.getPatientRecordNumberLength().intValue();
				for (int i = 0; i < szNameSplit.length; i++) {
					if (GenericValidator.isDate(szNameSplit[i], "yyyy/MM/dd",
							true)
							|| GenericValidator.isDate(szNameSplit[i],
									"yyyy-MM-dd", true)
											|| GenericValidator.isDate(szNameSplit[i],
													"yyyyMMdd", true)) {
						if (szNameSplit[i].length() == 8)
							szNameSplit[i] = new StringBuffer().append(szNameSplit[i].substring(0, 4)).append(DateText.DTOC_SEP).append(
									szNameSplit[i].substring(4, 6)).append(DateText.DTOC_SEP).append(szNameSplit[i].substring(6, 8)).toString();
						else {
							szNameSplit[i] = szNameSplit[i]
									.replaceAll("-", DateText.DTOC_SEP);
							szNameSplit[i] = szNameSplit[i]
									.replaceAll("/", DateText.DTOC_SEP);
						}
						query.setDate("dateNais" + i, DateUtil.ctod(
								szNameSplit[i]).getTime());
					} else if (GenericValidator.isLong(szNameSplit[i])) {
						String no = szNameSplit[i];
						if (no.length() == 10)
							query.setString("tel", no);
						int j = szNameSplit[i].length();
						while (no.length() < recordNumberLength) {
							no = "0" + no;
							j++;
						}
						query.setString("name" + i, no);
					} else if (Pattern
							.matches(
									"[a-zA-Z][a-zA-Z][a-zA-Z][a-zA-Z|*][0-9][0-9][0-9][0-9][0-9][0-9]([a-zA-Z]|[0-9])[0-9]",
									szNameSplit[i].toUpperCase())) {
						query.setString("name" + i, AsciiUtils
								.convertNonAscii(szNameSplit[i].toUpperCase())
								.replaceAll("[^\\p{ASCII}]", ""));
					} else if (szNameSplit[i].length() > 4
							&& Pattern
							.matches(
									"[a-zA-Z][a-zA-Z][a-zA-Z][a-zA-Z|*][0-9]",
									szNameSplit[i].toUpperCase().substring(0,
											5))) {
						query
						.setString("name" + i, AsciiUtils
								.convertNonAscii(
										szNameSplit[i].toUpperCase())
										.replaceAll("[^\\p{ASCII}]",
												"")
												+ "%");
					} else {
						// The fallback binding for name words matches the fallback in the building
						// loop: uppercased, accent-folded and given a trailing %, so both first
						// and last search names are prefix-matched.
						query
						.setString("name" + i, AsciiUtils
								.convertNonAscii(
										szNameSplit[i].toUpperCase())
										.replaceAll("[^\\p{ASCII}]",
												"")
												+ "%");
					}
				}
				result = query.list();
			} catch (Exception e) {
				LibPlugin.log("SQL Erreur", e);
			}
		finally {
			closeSession(session);
		}
		return result;
	}

	public boolean isRecordNumberExist(Patient patient, String recordNumber) {
		// Deleted patients are included. When the patient already has an id, that row is excluded,
		// so saving a patient with its own number does not count as a clash. A patient with a null
		// id is checked against every row. A failed query returns false.
		boolean result = false;
		Session session = getSession();
		try {
			Query query = session.createQuery("select p from Patient as p where p.patientRecordNumber = :noDossier"
					+ ((patient.getId() != null) ? " and p.id != :id" : ""));
			if (patient.getId() != null)
				query.setInteger("id", patient.getId().intValue());
			query.setString("noDossier", recordNumber);
			query.setMaxResults(1);
			result = query.iterate().hasNext();
		}
		catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		}
		finally {
			closeSession(session);
		}
		return result;
	}

	public String findNextRecordNumber(String recordNumber) {
		String result = null;
		Session session = getSession();
		try {
			// Returns the first record number that sorts after the given one as a string.
			// Zero-padded numbers make string order follow numeric order, for example 000124 after
			// 000123. The result is null when nothing sorts higher.
			Query query = session.createQuery("select p from Patient as p where p.patientRecordNumber > :noDossier order by p.patientRecordNumber");
			query.setString("noDossier", recordNumber);
			query.setMaxResults(1);
			if (query.iterate().hasNext())
				result = ((Patient) query.iterate().next())
				.getPatientRecordNumber();
		}
		catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		}
		finally {
			closeSession(session);
		}
		return result;
	}

	public int getCurNoDossier() {
		int currentId = -1;
		Statement statement = null;
		ResultSet result = null;
		try {
			// Reads the current value of the record-number sequence without advancing it. Derby
			// and MS SQL call a procedure that returns the value in out-parameter 1, and MS SQL
			// uses the JDBC {call} escape form. H2 calls currvalh2, and any other dialect reads
			// last_value from the sequence. Failure returns -1.
			if ((ConnectionFactory.isPatientRecordDialectDerby())
					|| (ConnectionFactory.isPatientRecordDialectMsSql())) {

				CallableStatement cs = null;
				if (ConnectionFactory.isPatientRecordDialectMsSql())
					cs = ConnectionFactory.getConnectionPatientRecord().prepareCall(
							"{call currval('person.patient_record_number_seq',?)}");
				else
					cs = ConnectionFactory.getConnectionPatientRecord().prepareCall(
							"call currval('person.patient_record_number_seq',?)");
				statement = cs;
				cs.registerOutParameter(1, Types.INTEGER);
				cs.execute();
				currentId = cs.getInt(1);
			} 
			else if (ConnectionFactory.isPatientRecordDialectH2()) {
				statement = ConnectionFactory.getConnectionPatientRecord()
				.createStatement();

				result = statement
				.executeQuery("select currvalh2('person.patient_record_number_seq')");
				if (result.next()) {
					currentId = result.getInt(1);
				}
			} else {
				statement = ConnectionFactory.getConnectionPatientRecord()
				.createStatement();

				result = statement
				.executeQuery("select last_value from person.patient_record_number_seq");
				if (result.next()) {
					currentId = result.getInt(1);
				}
			}
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		}
		finally {
			// On the procedure path result stays null, so closing it throws after the statement is
			// already closed. The empty catch ignores that exception.
			try {
				statement.close();
				result.close();
			} catch (Exception e) {
			}
		}
		return currentId;
	}

	/**
	 * Advances the main record-number sequence, using the same dialect dispatch as
	 * getCurNoDossier. Each call uses up one number whether or not the caller saves it, and -1
	 * means the call failed.
	 */
	public int getNextNoDossier() {
		int next = -1;
		Statement statement = null;
		ResultSet result = null;
		try {
			if ((ConnectionFactory.isPatientRecordDialectDerby())
					|| (ConnectionFactory.isPatientRecordDialectMsSql())) {
				CallableStatement cs = null;
				if (ConnectionFactory.isPatientRecordDialectMsSql())
					cs = ConnectionFactory.getConnectionPatientRecord().prepareCall(
							"{call nextval('person.patient_record_number_seq',?)}");
				else
					cs = ConnectionFactory.getConnectionPatientRecord().prepareCall(
							"call nextval('person.patient_record_number_seq',?)");
				statement = cs;
				cs.registerOutParameter(1, Types.INTEGER);
				cs.execute();
				next = cs.getInt(1);
			} 
			else if (ConnectionFactory.isPatientRecordDialectH2()) {
				statement = ConnectionFactory.getConnectionPatientRecord()
				.createStatement();

				result = statement
				.executeQuery("SELECT nextvalh2('person.patient_record_number_seq')");
				if (result.next()) {
					next = result.getInt(1);
				}
			} else {
				statement = ConnectionFactory.getConnectionPatientRecord()
				.createStatement();

				result = statement
				.executeQuery("select nextval('person.patient_record_number_seq')");
				if (result.next()) {
					next = result.getInt(1);
				}
			}
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		}
		finally {
			try {
				statement.close();
				result.close();
			} catch (Exception e) {
			}
		}
		return next;
	}

	/**
	 * Same dispatch as getNextNoDossier but on the sequence reserved for deleted records, so those
	 * numbers never draw from the main sequence.
	 */
	public int getNextNoDossierDeleted() {
		int next = -1;
		Statement statement = null;
		ResultSet result = null;
		try {
			if ((ConnectionFactory.isPatientRecordDialectDerby())
					|| (ConnectionFactory.isPatientRecordDialectMsSql())) {
				CallableStatement cs = null;
				if (ConnectionFactory.isPatientRecordDialectMsSql())
					cs = ConnectionFactory.getConnectionPatientRecord().prepareCall(
							"{call nextval('person.patient_record_number_deleted_seq',?)}");
				else
					cs = ConnectionFactory.getConnectionPatientRecord().prepareCall(
							"call nextval('person.patient_record_number_deleted_seq',?)");
				statement = cs;
				cs.registerOutParameter(1, Types.INTEGER);
				cs.execute();
				next = cs.getInt(1);
			} 
			else if (ConnectionFactory.isPatientRecordDialectH2()) {
				statement = ConnectionFactory.getConnectionPatientRecord()
				.createStatement();

				result = statement
				.executeQuery("select nextvalh2('person.patient_record_number_deleted_seq')");
				if (result.next()) {
					next = result.getInt(1);
				}
			} else {
				statement = ConnectionFactory.getConnectionPatientRecord()
				.createStatement();

				result = statement
				.executeQuery("select nextval('person.patient_record_number_deleted_seq')");
				if (result.next()) {
					next = result.getInt(1);
				}
			}
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		}
		finally {
			try {
				statement.close();
				result.close();
			} catch (Exception e) {
			}
		}
		return next;
	}

	/**
	 * The next temporary record number, "#" and the next number of the temporary sequence, as
	 * Patient.save gives it, skipping the numbers a patient already uses. When the sequence
	 * fails (-1) that number is returned as is.
	 */
	public String getUniqueNextNoDossierTemporary() {
		// A patient with a null id makes isRecordNumberExist check every patient. If the sequence
		// returns 15 and #15 is already used, the loop asks for 16, and so on. Deleted patients
		// count too.
		Patient noPatient = new Patient((Integer) null);
		String recordNumber;
		int next;
		do {
			next = getNextNoDossierTemporary();
			recordNumber = "#" + next; //$NON-NLS-1$
		} while (next != -1 && isRecordNumberExist(noPatient, recordNumber));
		return recordNumber;
	}

	/**
	 * Advances the temporary record-number sequence used by getUniqueNextNoDossierTemporary.
	 * Unlike the other sequence methods, it closes the result set and the statement in separate
	 * try blocks, so a failure closing one still lets the other close.
	 */
	public int getNextNoDossierTemporary() {
		int next = -1;
		Statement statement = null;
		ResultSet result = null;
		try {
			if ((ConnectionFactory.isPatientRecordDialectDerby())
					|| (ConnectionFactory.isPatientRecordDialectMsSql())) {
				CallableStatement cs = null;
				if (ConnectionFactory.isPatientRecordDialectMsSql())
					cs = ConnectionFactory.getConnectionPatientRecord().prepareCall(
							"{call nextval('person.patient_record_number_temp_seq',?)}");
				else
					cs = ConnectionFactory.getConnectionPatientRecord().prepareCall(
							"call nextval('person.patient_record_number_temp_seq',?)");
				statement = cs;
				cs.registerOutParameter(1, Types.INTEGER);
				cs.execute();
				next = cs.getInt(1);
			} 
			else if (ConnectionFactory.isPatientRecordDialectH2()) {
				statement = ConnectionFactory.getConnectionPatientRecord()
				.createStatement();

				result = statement
				.executeQuery("SELECT nextvalh2('person.patient_record_number_temp_seq')");
				if (result.next()) {
					next = result.getInt(1);
				}
			} else {
				statement = ConnectionFactory.getConnectionPatientRecord()
				.createStatement();

				result = statement
				.executeQuery("select nextval('person.patient_record_number_temp_seq')");
				if (result.next()) {
					next = result.getInt(1);
				}
			}
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		}
		finally {
			try {
				result.close();
			} catch (Exception e) {
			}
			try {
				statement.close();
			} catch (Exception e) {
			}
		}
		return next;
	}
/**
 * SI inscrit - findPatientByProfessionnalAndLettre - recherche des patients du professionnelle sauf si deja passe (par la date donneé en parametre)
 */
	public List findPatientByProfessionnalAndLettre(String lettreNom, Professionnal prof, Calendar dateActivite, String moreWhere) {
		// A null prof matches any professional, a prof with a null id matches patients without a
		// treating professional, and otherwise the prof's patients. Record numbers starting with *
		// are excluded. moreWhere is appended as raw HQL, so it must begin with its own "and".
		// With a dateActivite, patients whose billing or appointment comes after that date are
		// removed.
		List item = null;
		Session session = getSession();
		try {
			String sql = "";
			if (prof == null)
				sql = "select p from Patient as p where p.person.searchLastName like :lettrenom and p.patientRecordNumber not like :notActive AND p.person.isDeleted = 0 ";
			else if (prof.getId() == null)
				sql = "select p from Patient as p where p.treatingProfessionnal is null and p.person.searchLastName like :lettrenom and p.patientRecordNumber not like :notActive AND p.person.isDeleted = 0 ";
			else
				sql = "select p from Patient as p where p.treatingProfessionnal.id = :id_Prof and p.person.searchLastName like :lettrenom and p.patientRecordNumber not like :notActive AND p.person.isDeleted = 0 ";
			sql = sql + moreWhere;
			sql = sql + " order by p.person.searchLastName, p.person.searchFirstName";
			Query query = session.createQuery(sql);
			if (prof != null && prof.getId() != null)
				query.setInteger("id_Prof", prof.getId().intValue());

			query.setString("lettrenom", lettreNom + "%");
			query.setString("notActive", "*%");

			item = query.list();
			boolean removeIt = false;
			// The filter runs only on a non-empty list and a non-null date. Without a date the
			// unfiltered list is returned after the finally block, and a failed query returns
			// null.
			if (item != null && item.size() > 0 && dateActivite != null) {
				Iterator iter = item.iterator();

				while (iter.hasNext()) {
					Patient p = (Patient) iter.next();
					removeIt = false;

					// Only the first entry of each list is compared. The first billing row is
					// checked first, and the appointment list is read only when that check did not
					// already remove the patient.
					List<Object[]> lstFacturation = BaseArchive_dpacteDAO.getInstance().findFacturation(p);
					if (lstFacturation != null && lstFacturation.size() > 0) {
						Object [] oFact = lstFacturation.iterator().next();
						Archive_dpacte fact = ((Archive_dpacte)oFact[0]);
						if (fact.getAr_date().after( dateActivite))
							removeIt = true;
					}

					if (removeIt == false) {

						List lRdvz = BaseAppointmentDAO.getInstance().findAppointmentsByPatient(p);
						if (lRdvz != null && lRdvz.size() > 0) {
							Appointment appt = (Appointment)lRdvz.iterator().next();
							if (appt.getDate().getDateCalendar().toCalendar().after(dateActivite))
								removeIt = true;
						}
							
					}
					if (removeIt) {
						System.out.println("Removing " + p.getName());
						iter.remove();
					}
				}
				return item;
			}
		}
		catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		}
		finally {
			closeSession(session);
		}
		return item;
	}

	public Patient findPatientByRecordNumber(String noDossier) {
		Patient item = null;
		// Blank input returns null without opening a session. Otherwise the trimmed value must
		// equal a record number exactly, and deleted patients are included.
		if (noDossier.trim().length() > 0) {
			Session session = getSession();
			try {
				Query query = session.createQuery("select p from Patient as p where p.patientRecordNumber = :noDossier");
				query.setString("noDossier", noDossier.trim());
				query.setMaxResults(1);
				Iterator i = query.iterate();
				if (i.hasNext())
					item = (Patient) i.next();
			}
			catch (Exception e) {
				LibPlugin.log("SQL Erreur", e);
			}
			finally {
				closeSession(session);
			}
		}
		return item;
	}

	public Patient findPatientByPerson(Person person) {
		Patient result = null;
		Session session = getSession();

		try {
			// Returns the patient linked to this person, or null. person.getId() must be non-null,
			// otherwise the exception is logged and null is returned.
			Query query = session
			.createQuery("select p from Patient as p where p.person.id = :idperson");
			query.setInteger("idperson", person.getId().intValue());
			query.setMaxResults(1);
			if (query.iterate().hasNext())
				result = (Patient) query.iterate().next();
		}
		catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		}
		finally {
			closeSession(session);
		}

		return result;
	}

	public Patient findByPersonId(int idPerson) {
		Patient result = null;
		Session session = getSession();
		try {
			// Same lookup as findPatientByPerson, taking a raw person id instead of a Person
			// object.
			Query query = session
			.createQuery("select p from Patient as p where p.person.id = :idperson");
			query.setInteger("idperson", idPerson);
			query.setMaxResults(1);
			if (query.iterate().hasNext())
				result = (Patient) query.iterate().next();
		}
		catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		}
		finally {
			closeSession(session);
		}

		return result;
	}

	/**
	 * The patient whose person has this NIU (the identifier of the Quebec drug record); null when
	 * there is none or the query fails.
	 */
	public Patient findByPersonNiu(String niu) {
		Patient result = null;
		Session session = getSession();
		try {
			Query query = session
			.createQuery("select p from Patient as p where p.person.niu = :niu");
			query.setString("niu", niu);
			query.setMaxResults(1);
			Iterator i = query.iterate();
			if (i.hasNext())
				result = (Patient) i.next();
		}
		catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		}
		finally {
			closeSession(session);
		}

		return result;
	}

	@SuppressWarnings("unchecked")
	public List<Patient> findByDrug(Drug drug, Professionnal professionnal) {
		List<Patient> item = null;
		Session session = getSession();
		try {
			// A medication counts when it is not deleted, is the latest version (no next
			// modification entry) and has no end or stop date in the past. distinct keeps a
			// patient with several such rows of this drug from appearing more than once. Deleted
			// persons are always excluded.
			String strSql = "select distinct p from Patient as p, Medication as m where p.person.isDeleted = 0 and m.isDeleted = 0 and m.nextModificationEntry is null " +
					"and (m.endDate is null or m.endDate > :currentDate) and ((m.stopDate is null or m.stopDate > :currentDate)) " +
					"and m.drug.id=:id_drug and m.patient.id=p.id";
			if (professionnal != null) {
				strSql += " and p.treatingProfessionnal.id = :id_Prof";
			}
			Query query = session.createQuery(strSql);
			query.setInteger("id_drug", drug.getId().intValue());
			// The end and stop dates are compared with the current time in milliseconds, bound as
			// a long.
			query.setLong("currentDate", Calendar.getInstance().getTimeInMillis());
			if (professionnal != null) {
				query.setInteger("id_Prof", professionnal.getId().intValue());
			}
			item = query.list();
		}
		catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		}
		finally {
			closeSession(session);
		}
		return item;
	}

	/**
	 * Each non-empty token adds an "and" condition. Dates in yyyy/MM/dd or yyyy-MM-dd form match
	 * the birth date, integers match the padded record number, and anything else is a name prefix.
	 * A non-empty drugName keeps patients whose live medication's drug or base drug search name
	 * contains it. There is no ordering.
	 */
	public List findByNameDrug(String nameDossier, String drugName, boolean noLimit) {
		List result = new ArrayList();
		Session session = getSession();
		try {
			String queryString = "";
			queryString = "select distinct p from Patient as p, Medication as m where m.patient.id=p.id and m.isDeleted = 0 and m.nextModificationEntry is null ";
			String szNameSplit[] = nameDossier.split(" ");
			for (int i = 0; i < szNameSplit.length; i++) {
				if (szNameSplit[i].length() > 0) {
					queryString += " and ";
					if (GenericValidator.isDate(szNameSplit[i], "yyyy/MM/dd", true)
							|| GenericValidator.isDate(szNameSplit[i], "yyyy-MM-dd", true))
						queryString += " p.person.birthDate = :dateNais" + i;
					else if (GenericValidator.isInt(szNameSplit[i]))
						queryString += " p.patientRecordNumber like :name" + i + "";
					else
						queryString += " (p.person.searchFirstName like :name" + i + " or p.person.searchLastName like :name" + i + ")";
				}
			}
			if (!DossierHibernatePlugin.getCurrentUser().isAdmin())
				queryString += " and p.person.isDeleted = 0 ";
			if (drugName.length() > 0)
				queryString += " and (m.drug.searchName like :drugName or m.drug.baseDrug.searchName like :drugName) ";

			Query query = session.createQuery(queryString);
			GlobalPreference global = DossierHibernatePlugin.getGlobalPreference();
			if (!noLimit)
				query.setMaxResults(global.getReturnListLength().intValue());
			int recordNumberLength = global.getPatientRecordNumberLength().intValue();
			for (int i = 0; i < szNameSplit.length; i++) {
				if (szNameSplit[i].length() > 0) {
					if (GenericValidator.isDate(szNameSplit[i], "yyyy/MM/dd", true)
							|| GenericValidator.isDate(szNameSplit[i], "yyyy-MM-dd", true)) {
						// The date is bound as a string with DTOC_SEP separators rather than
						// through DateUtil.ctod as the other searches do.
						szNameSplit[i] = szNameSplit[i].replaceAll("-", DateText.DTOC_SEP);
						szNameSplit[i] = szNameSplit[i].replaceAll("/", DateText.DTOC_SEP);
						query.setString("dateNais" + i, szNameSplit[i]);
					}
					else if (GenericValidator.isInt(szNameSplit[i])) {
						String no = szNameSplit[i];
						int j = szNameSplit[i].length();
						while (no.length() < recordNumberLength) {
							no = "0" + no;
							j++;
						}
						query.setString("name" + i, no);
					}
					else
						query.setString("name" + i, AsciiUtils.convertNonAscii(szNameSplit[i].toUpperCase()).replaceAll("[^\\p{ASCII}]", "") + "%");
				}
			}
			if (drugName.length() > 0)
				query.setString("drugName", "%" + AsciiUtils.convertNonAscii(drugName.toUpperCase()).replaceAll("[^\\p{ASCII}]", "") + "%");
			result = query.list();
		}
		catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		}
		finally {
			closeSession(session);
		}
		return result;
	}

	/**
	 * Returns 0, 1 or 2 for the non-deleted patient with this insurance number. The result is 0
	 * when there is no such patient or no treating professional. It is 1 when the treating
	 * professional's code equals medecin's. It is 2 when their one-character special treatments
	 * are equal and medecin has a facility in departFact with a reason above 4.
	 */
	public int isMedecinFamille(Professionnal medecin, String nam, DepartmentFacturation departFact) {
		int result = 0;
		Session session = getSession();
		try {
			Query query = session.createQuery("select p from Patient as p where p.healthInsuranceNumber=:nam AND p.person.isDeleted = 0");
			query.setString("nam", nam);
			Iterator thePatient = query.iterate();
			if (thePatient.hasNext()) {
				Patient patient = (Patient) thePatient.next();
				Professionnal theMd = patient.getTreatingProfessionnal();
				 closeSession(session);
				if (theMd != null) {
					int mdGmf = 0; // 1 si le medecin a un etablissement GMF ou medecin de famille
					List lstEtablMdSpec = BaseSpecialFacilityDAO.getInstance().findForMedecin(medecin.getCode(), departFact.getCode(), Calendar.getInstance());
					Iterator i = lstEtablMdSpec.iterator();
					if (i.hasNext()) {
						while (i.hasNext()) {
							SpecialFacility etabl = (SpecialFacility) i.next();
							int raison = etabl.getReason();
							if (raison == 5 || raison == 6) //GMF OU MEDECIN FAMILLE
							{
								mdGmf = 1;
								break;
							}
						}
					}
					// The professional comparison runs when the doctor has no GMF or family
					// facility, or when it has one and the patient's isInscritGMF equals 2.
					// Otherwise the result stays 0.
					if (mdGmf == 0 || (mdGmf == 1 && patient.getIsInscritGMF() == 2)) {
						String specialTx = theMd.getSpecialTreatment().trim();
						if (theMd.getCode().equals(medecin.getCode()))
							result = 1;
						else if (specialTx.length() == 1 && specialTx.equals(medecin.getSpecialTreatment())) {
							for (Iterator ii = medecin.getSpecialFacility().iterator(); ii.hasNext();) {
								SpecialFacility etablSpec = (SpecialFacility) ii.next();
								if (etablSpec.getDepartment().getCode().equals(departFact.getCode()) && etablSpec.getReason().intValue() > 4) {
									result = 2;
									break;
								}
							}
						}
					}
				}
			}
		}
		catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		}
		finally {
			closeSession(session);
		}
		return result;
	}

	public String getLastDiagnostic(String nam) {
		// Delegates to the archive DAO, which reads the last diagnostic for this insurance number.
		return  BaseArchive_dpacteDAO.getInstance().getLastDiagnostic(nam);
		
	}

	public Calendar getLastDateAccident(String nam) {
		Calendar result = null;
		Session session = getSession();
		try {
			// Descending order with a single result returns the latest non-null accident date for
			// the insurance number, or null when there is none.
			String query = "select a.dp_dateacc from Dpacte as a where a.nam=:nam AND a.dp_dateacc is not null order by a.dp_dateacc desc";
			Query q = session.createQuery(query);
			q.setString("nam", nam);
			q.setMaxResults(1);
			Iterator i = q.iterate();
			if (i.hasNext())
				result = (Calendar) i.next();
		}
		catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		}
		finally {
			closeSession(session);
		}
		return result;
	}

	public Calendar getLastDateAdmission(String nam) {
		Calendar result = null;
		Session session = getSession();
		try {
			// Same approach as getLastDateAccident, applied to the admission date column.
			String query = "select a.dp_datent from Dpacte as a where a.nam=:nam AND a.dp_datent is not null order by a.dp_datent desc";
			Query q = session.createQuery(query);
			q.setString("nam", nam);
			q.setMaxResults(1);
			Iterator i = q.iterate();
			if (i.hasNext())
				result = (Calendar) i.next();
		}
		catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		}
		finally {
			closeSession(session);
		}
		return result;
	}
	/**
	 * Retourne le nombre de patients compte par la requete donnee.
	 */
	public int getNumberOfPatients(String sql) {
		Session session = getSession();
		int nbPt = 0;
		try {
			System.out.println(sql);
			// sql is HQL whose first returned value is the count. A Long or an Integer is
			// converted to int, and any other type, or no row at all, leaves 0.
			Query q = session.createQuery(sql);
			Iterator i = q.iterate();
			if (i.hasNext()) {
				Object o = i.next();
				if (o instanceof Long)
					nbPt = ((Long)o).intValue();
				else if (o instanceof Integer)
					nbPt = ((Integer)o).intValue();
			}
		}
		catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		}
		finally {
			closeSession(session);
		}
		return nbPt;
	}
/**
 * retourne le premier patient retrouvé selon les critères rempli dans le champ nam
 */
	public AppointmentLists.PatientListText getFirstPatientListText(String nameDossier) {
		// Uses the same token classification as findPatientTextBy, with these differences:
		// patNAMTrim and patNAM3L replace the spaced and five-character tests, # and * tokens use
		// equality, the filter criteria and ordering are absent, and street and city are selected.
		// With one row and no ORDER BY, the row returned is whichever the database yields first.
		AppointmentLists.PatientListText pt = null;
		Session session = getSession();
		System.out.println("Start findPatientTextBy");
		LibPlugin.showTime("1");
		try {
			String queryString = "";
			String where = " where";
			if (!DossierHibernatePlugin.getCurrentUser().isAdmin())
				where += " p.is_deleted = 0 and ";
			queryString = new StringBuilder("select p.last_name, p.first_name, pt.patient_record_number, " +
					"pt.health_insurance_number, pt.expiration_cam, pt.id as id_pt, p.birth_date, " +
					"pt.is_inscrit_gmf, p.gender,  c.contact, c.note as contact_note, pt.message_appointment, " +
					"addr.postal_code, addr.street, city.name,  pt.id_treating_professionnal from  " +
					"Person.patient as pt left join Person.person as p on p.id=pt.id_person left join " +
					"person.contact_information as c on c.id_person=p.id and c.is_first = 1 left join " +
					"person.address as addr on addr.id_person=p.id and addr.is_first = 1 left join " +
					"person.city as city on city.id = addr.id_city")
					.append(where)
					.toString();
			nameDossier = nameDossier.toUpperCase();
			if (patNAM.matcher(nameDossier).matches())
				nameDossier = StringUtils.deleteWhitespace(nameDossier);
			boolean isWhereBegun = false;
			String szNameSplit[] = nameDossier.split(" ");
			List<String> lesNoms  = new ArrayList<String>();
			for (int i = 0; i < szNameSplit.length; i++) {
				if (isWhereBegun && !StringUtils.right(queryString.trim(), 3).equals("and")) {
					queryString += " and ";
				}

				if (GenericValidator.isDate(szNameSplit[i], "yyyy/MM/dd", true)
						|| GenericValidator.isDate(szNameSplit[i], "yyyy-MM-dd", true)
						|| GenericValidator.isDate(szNameSplit[i], "yyyyMMdd", true)) {
					queryString += " p.birth_date = :dateNais" + i;
					isWhereBegun = true;
				}
				else if (GenericValidator.isLong(szNameSplit[i])) {
					queryString += " (";
					if (szNameSplit[i].length() == 10)
						queryString += " p.id in (select ppe.id from person.contact_information as ccc left join Person.person as ppe on ppe.id=ccc.id_person where ccc.type_contact=0 and ccc.contact like :tel) or ";
					queryString += " pt.patient_record_number like :name" + i + " ";
					if (szNameSplit[i].length() == 9)
						queryString += " or pt.health_insurance_number = :name" + i + " ";
					queryString += ") ";
					isWhereBegun = true;
				}
				else if ((szNameSplit[i].startsWith("#")) || (szNameSplit[i].startsWith("*"))) {
					queryString += " pt.patient_record_number = :name" + i + " ";
					isWhereBegun = true;
				}
				else if (patNAMTrim.matcher(szNameSplit[i]).matches()) {
					queryString += " pt.health_insurance_number like :name" + i + "";	
					isWhereBegun = true;
				}
				else if (szNameSplit[i].length() > 2 && patNAM3L.matcher(szNameSplit[i].substring(0, 3)).matches()) {
					queryString += " pt.health_insurance_number like :name" + i + "";	
					isWhereBegun = true;
				}
				else if (patFAC.matcher(szNameSplit[i]).matches()) {
					queryString += " pt.health_insurance_number like :name" + i + "";
					isWhereBegun = true;
				}
				else if (szNameSplit[i].length() > 1 && patFACPartiel.matcher(szNameSplit[i].substring(0, 2)).matches()) {
					queryString += " pt.health_insurance_number like :name" + i + "";
					isWhereBegun = true;
				}
				else if (szNameSplit[i].length() > 0 ) {
					lesNoms.add(szNameSplit[i]);
				}
			}
			// on fait les differents noms possibles
			String[][] szNameSplitConcat = new String[0][0];
			if (lesNoms.size() > 0) {
				String[] nameSplitForNom = new String[lesNoms.size()];
				int iName = -1;
				for (String nom :  lesNoms) {
					nameSplitForNom[++iName] = nom;
				}
				if (nameSplitForNom.length == 1) {
					szNameSplitConcat = new String[][] { 	{	nameSplitForNom[0]	} };
				} else if (nameSplitForNom.length == 2) {
					szNameSplitConcat = new String[][] { 	{	nameSplitForNom[0], nameSplitForNom[1]	},
						{	nameSplitForNom[0] + " " + nameSplitForNom[1]}
					};
				} else if (nameSplitForNom.length == 3) {
					szNameSplitConcat = new String[][] { 	{	nameSplitForNom[0]+ " " + nameSplitForNom[1], nameSplitForNom[2]	},
						{	nameSplitForNom[0] + " " + nameSplitForNom[1] + " " + nameSplitForNom[2]},
						{	nameSplitForNom[0], nameSplitForNom[1]+ " " + nameSplitForNom[2]}
					};
				} else if (nameSplitForNom.length == 4) {
					szNameSplitConcat = new String[][] { 	{	nameSplitForNom[0]+ " " + nameSplitForNom[1], nameSplitForNom[2]+ " " + nameSplitForNom[3]	},
						{	nameSplitForNom[0] + " " + nameSplitForNom[1] + " " + nameSplitForNom[2], nameSplitForNom[3]},
						{	nameSplitForNom[0], nameSplitForNom[1]+ " " + nameSplitForNom[2]+ " " + nameSplitForNom[3]}
					};
				} else {
					szNameSplitConcat = new String[][] { nameSplitForNom };
				}
				if (isWhereBegun && !StringUtils.right(queryString.trim(), 3).equals("and")) {
					queryString += " and ";
				}
				//traittement pour les noms
				boolean isWhereNomBegun = false;
				queryString += "(";
				for (int j1 = 0; j1 < szNameSplitConcat.length; j1++) {
					if (isWhereNomBegun)
						queryString += " or ";
					isWhereNomBegun = true;
					boolean firstJ2 = true;
					for (int j2 = 0; j2 < szNameSplitConcat[j1].length; j2++) {
						if (firstJ2) {
							queryString += " (";
							firstJ2 = false;
						} else
							queryString += " and";
						queryString += " (p.search_first_name like :nom" + j1 + j2 + " or p.search_last_name like :nom" + j1 + j2 + ")";
						isWhereBegun = true;
					}
					queryString += ")";
				}
				queryString += ")";
			}
			// Strips a trailing "and" the same way findPatientTextBy does before the query is
			// created.
			if (StringUtils.right(queryString.trim(), 3).equals("and"))
				queryString = StringUtils.substringBeforeLast(queryString.trim(), "and");
			queryString = queryString.replace("where order", "order");
			SQLQuery query = session.createSQLQuery(queryString);
			GlobalPreference global = DossierHibernatePlugin.getGlobalPreference();
			// Limits the query to one row. Without an ORDER BY, which row that is depends on the
			// database.
			query.setMaxResults(1);
			for (int i = 0; i < szNameSplit.length; i++) {
				if (GenericValidator.isDate(szNameSplit[i], "yyyy/MM/dd", true)
						|| GenericValidator.isDate(szNameSplit[i], "yyyy-MM-dd", true)
						|| GenericValidator.isDate(szNameSplit[i], "yyyyMMdd", true)) {
					if (szNameSplit[i].length() == 8)
						szNameSplit[i] = new StringBuffer().append(szNameSplit[i].substring(0, 4))
								.append(DateText.DTOC_SEP).append(szNameSplit[i].substring(4, 6)).
								append(DateText.DTOC_SEP).append(szNameSplit[i].substring(6, 8)).toString();
					else {
						szNameSplit[i] = szNameSplit[i].replaceAll("-", DateText.DTOC_SEP);
						szNameSplit[i] = szNameSplit[i].replaceAll("/", DateText.DTOC_SEP);
					}
					query.setDate("dateNais" + i, DateUtil.ctod(
							szNameSplit[i]).getTime());
				}
				else if (GenericValidator.isLong(szNameSplit[i])) {
					String no = szNameSplit[i];
					if (szNameSplit[i].length() == 10)
						query.setString("tel", no);
					no = StringUtils.leftPad(no, Patient.patientRecordNumberLength, '0');
					query.setString("name" + i, no);
				}
				else if ((szNameSplit[i].startsWith("#")) || (szNameSplit[i].startsWith("*"))) {
					String no = szNameSplit[i];
					query.setString("name" + i, no);
				}
				else if (patNAMTrim.matcher(szNameSplit[i]).matches()) {
					query.setString("name" + i, AsciiUtils.convertNonAscii(
							szNameSplit[i]).replaceAll(	"[^\\p{ASCII}]", ""));	
				}
				else if (szNameSplit[i].length() > 2 && patNAM3L.matcher(szNameSplit[i].substring(0, 3)).matches()) {
					query.setString("name" + i, AsciiUtils.convertNonAscii(
							szNameSplit[i]).replaceAll(	"[^\\p{ASCII}]", "")+ "%");
				}
				else if (patFAC.matcher(szNameSplit[i]).matches()) {
					query.setString("name" + i, szNameSplit[i]);
				}
				else if (szNameSplit[i].length() > 1 && patFACPartiel.matcher(szNameSplit[i].substring(0, 2)).matches()) {
					query.setString("name" + i, szNameSplit[i] + "%");
				}
			}
			if (lesNoms.size() > 0) {
				for (int j1 = 0; j1 < szNameSplitConcat.length; j1++) {
					for (int j2 = 0; j2 < szNameSplitConcat[j1].length; j2++) {
						String test = AsciiUtils.convertNonAscii(szNameSplitConcat[j1][j2]).replaceAll("[^\\p{ASCII}]", "");
						System.out.println(test);
						query.setString("nom" + j1 + j2,
								AsciiUtils.convertNonAscii(
										szNameSplitConcat[j1][j2]).replaceAll(
												"[^\\p{ASCII}]", "") + "%");
					}
				}
			}
			System.out.println(query.toString());
			List<Object[]> lst = query.addScalar("last_name", Hibernate.STRING)
					.addScalar("first_name", Hibernate.STRING)
					.addScalar("patient_record_number", Hibernate.STRING)
					.addScalar("health_insurance_number", Hibernate.STRING)
					.addScalar("expiration_cam", Hibernate.STRING)
					.addScalar("id_pt", Hibernate.INTEGER)
					.addScalar("birth_date", Hibernate.CALENDAR)
					.addScalar("is_inscrit_gmf", Hibernate.INTEGER)
					.addScalar("gender", Hibernate.STRING)
					.addScalar("contact", Hibernate.STRING)
					.addScalar("contact_note", Hibernate.STRING)
					.addScalar("message_appointment", Hibernate.STRING)
					.addScalar("postal_code", Hibernate.STRING)
					.addScalar("street", Hibernate.STRING)
					.addScalar("name", Hibernate.STRING)
					.addScalar("id_treating_professionnal", Hibernate.INTEGER)
					.list();

			// With at most one row, the loop assigns pt once. The professional's last and first
			// names are passed as null because this query does not select them.
			for (Object element : lst) {
				Object[] o = (Object[]) element;
				String pt_lastName = (String) o[0];
				String pt_firstName = (String) o[1];
				String healtRecord = (String) o[2];
				String healtInsNo = (String) o[3];
				String expCam = (String) o[4];
				Integer idPt = (Integer) o[5];
				Calendar birthDate = (Calendar) o[6];
				Integer inscritGmf = (Integer) o[7];
				String gender = (String) o[8];
				String contact = (String) o[9];
				String contactNote = (String) o[10];
				String messageAppointment = (String) o[11];
				String postalCode = (String) o[12];
				String street = (String) o[13];
				String cityName = (String) o[14];
				Integer idProfTx = (Integer) o[15];
				pt = AppointmentLists.PatientListText.getInstance(null, pt_lastName, pt_firstName, healtRecord, healtInsNo, expCam, idProfTx, idPt, null, null, birthDate, inscritGmf, gender, contact, contactNote, messageAppointment, postalCode, street, cityName);
			}
			LibPlugin.showTime("findPatientTextBy");
			return pt;
		}
		catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		}
		finally {
			closeSession(session);
		}
		return pt;
	}

	public AppointmentLists.PatientListText getFirstPatient(String namStart, boolean quickFillNamArch) {
		AppointmentLists.PatientListText result = null;
		// Runs the patient search first. Only when it finds nothing and quickFillNamArch is set
		// does it look in the billing archive for the most recent insurance number starting with
		// namStart.
		result = this.getFirstPatientListText(namStart);
		Session session = getSession();
		try {
			System.out.println("result = " + result);
			if (result == null && quickFillNamArch) {
				String query = "select a.ar_nam from Archive_dpacte as a where a.ar_nam like :namStart order by a.ar_date desc";
				Query q = session.createQuery(query);
				q.setString("namStart", namStart + "%");
				q.setMaxResults(1);
				Iterator<String> i = q.iterate();
				if (i.hasNext()) {
					String nam = i.next();
					// The fallback result carries only the trimmed insurance number and an empty
					// record number, with no patient id.
					AppointmentLists.PatientListText pt = new AppointmentLists.PatientListText();
					pt.setHealthInsuranceNumber(nam.trim());
					pt.setPatientRecordNumber("");
					result = pt;
				}
			}
		}
		catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		}
		finally {
			closeSession(session);
		}
		return result;
	}

	public List<Integer> getPatientInscrit() {
		List<Integer> result = new ArrayList<Integer>();
		Session session = getSession();
		try {
			// Returns the ids of non-deleted patients whose isInscritGMF is 1 or more, in
			// ascending order. A failed query leaves the empty list.
			Query q = session.createQuery("select p.id from Patient as p where p.isInscritGMF >= 1 AND p.person.isDeleted =0 order by p.id");
			result = q.list();
				
		}
		catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		}
		finally {
			closeSession(session);
		}
		return result;
		
	}

	public Patient findByHealthInsuranceNumber(String healthInsuranceNumber) {
		Patient result = null;
		Session session = getSession();
		try {
			Query query = session
			.createQuery("select p from Patient as p where p.healthInsuranceNumber= :healthcare AND p.person.isDeleted=0");
			query.setString("healthcare", healthInsuranceNumber);
			Iterator i = query.iterate();
			if (i.hasNext())
				result = (Patient) i.next();
		}
		catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		}
		finally {
			closeSession(session);
		}

		return result;
	}

	public List<Patient> findPatientsByHealthInsuranceNumber(String healthInsuranceNumber) {
		List<Patient> result = null;
		Session session = getSession();
		try {
			Query query = session
			.createQuery("select p from Patient as p where p.healthInsuranceNumber like :healthcare AND p.person.isDeleted=0 order by p.id");
			query.setString("healthcare", healthInsuranceNumber+"%");
			result = query.list();
		}
		catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		}
		finally {
			closeSession(session);
		}

		return result;
	}

	public boolean isHealthInsuranceNumberAllreadyUse(
			String healthInsuranceNumber, Patient patient) {
		boolean result = false;
		Session session = getSession();
		try {
			Query query;
			// A saved patient is excluded from its own check so it can keep its number. Deleted
			// persons never count as a clash, and a failed query returns false.
			if (patient != null && patient.getId() != null) {

				query = session
				.createQuery("select p from Patient as p where p.healthInsuranceNumber= :healthcare and p.id != :id_patient AND p.person.isDeleted=0");
				query.setString("healthcare", healthInsuranceNumber);
				query.setInteger("id_patient", patient.getId().intValue());
			} else {
				query = session
				.createQuery("select p from Patient as p where p.healthInsuranceNumber= :healthcare AND p.person.isDeleted=0");
				query.setString("healthcare", healthInsuranceNumber);
			}
			result = query.iterate().hasNext();
		}
		catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		}
		finally {
			closeSession(session);
		}
		return result;
	}

	/**
	 * Exact match on first name, last name, gender and birth date, deleted persons included;
	 * returns the matches, or null when the query fails.
	 */
	public List<Patient> findNewBorn(String firstName, String lastName, String gender, Calendar birthDate) {
		List<Patient> item = null;
		Session session = getSession();
		try {
			// Deleted persons are included. The birth date is bound with setCalendar, and gender
			// must equal the stored value exactly.
			Query query = session.createQuery("select p from Patient as p where p.person.firstName=:firstName and p.person.lastName=:lastName and p.person.gender=:gender and p.person.birthDate=:birthDate");
			query.setString("firstName", firstName);
			query.setString("lastName", lastName);
			query.setString("gender", gender);
			query.setCalendar("birthDate", birthDate);
			item = query.list();
		}
		catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		}
		finally {
			closeSession(session);
		}
		return item;
	}

}
