/*
 * Reads and writes Archive_dpacte rows, the archived billed acts of a patient keyed by NAM
 * (ar_nam), professional (ar_md), act date, act code and an attnce value made of an attestation
 * number followed by an nce or dp suffix. The query methods open a session, bind named parameters,
 * log any exception through LibPlugin.log and close the session in finally. Failures therefore
 * show up as the default result (null, 0, false or an empty list) rather than as exceptions.
 * addEditArchive is the write path: it caches identifying fields of a Dpacte on this instance,
 * deletes that attestation's rows, then rebuilds them through the short addLine. That addLine
 * reads the cached fields, so it depends on addEditArchive having run first.
 */
package ca.ralvivio.dossier.hibernate.fmedx.dao;

import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.dossier.database.ConnectionFactory;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.fmedx.Archive_dpacte;
import ca.ralvivio.dossier.hibernate.fmedx.Dpacte;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseArchive_dpacteDAO;
import ca.ralvivio.dossier.hibernate.valid.Cod_plaf;
import ca.ralvivio.dossier.hibernate.valid.base.BaseAcvisiDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.validator.GenericValidator;
import org.hibernate.Hibernate;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;

public class Archive_dpacteDAO extends BaseArchive_dpacteDAO {

    // pour addEditArchive
    private String noAttest, nce, nam, noDossier, medecin, group, etablissement, diagnostic;
    
	/**
	 * Cherche le dernier code diagnostic.
	 * 
	 * @param nam
	 * @return le code diagnostic, ou null si rien de trouvé
	 */
	public String getLastDiagnostic(final String nam) {
	    String codeDx = null;
		final Session session = this.getSession();
		long t1 = System.currentTimeMillis();

		// Only a NAM of exactly 12 characters after trimming is looked up; any other length
		// returns null without running a query.
		if (nam.trim().length() == 12) {
			try {
				// Ordering by ar_date descending with one result makes the iterator yield the
				// diagnostic of the most recent archived act; no row leaves codeDx null.
				Query query = session.createQuery("select ar_codedx from Archive_dpacte as a where a.ar_nam=:nam order by a.ar_date desc");
				query.setString("nam", nam);
				query.setMaxResults(1);

				Iterator<String> i = query.iterate();
				if (i.hasNext()) {
				    codeDx = i.next();
				}
			} catch (Exception e) {
				LibPlugin.log("SQL Erreur", e);
			} finally {
				this.closeSession(session);
			}
		} 
		long t2 = System.currentTimeMillis();
		System.out.println("Temps pour valid getLastDiagnostic = " + (t2-t1) + " msec");
		return codeDx;
	}

	/**
	 * Counts archived acts of the same NAM and professional whose code is the cod_acte of one of
	 * the Cod_plaf entries, excluding rows with the given attnce and rows whose establishment
	 * matches the five-character LIKE pattern '0___7'.
	 */
	public int getNbCodesInLastXMonth(final List<?> codes, Calendar dateDp, final int nbMonth, final String nam,
			final String noProf, final String attestNce) {
		int ret = 0;
		// Cloned because the window start is computed with set and add on this Calendar; without
		// the clone the caller's date would move.
		dateDp = (Calendar) dateDp.clone();

		final Session session = this.getSession();
		try {
			final List<Object> codeActes = new ArrayList<Object>();
			for (int i = 0; i < codes.size(); i++) {
				// Every element must be a Cod_plaf; any other type, or an empty list (codes.get(0)
				// below), throws, which is logged and gives 0.
				codeActes.add(((Cod_plaf) codes.get(i)).getCod_acte());
			}
			String queryString = "select count(*) from Archive_dpacte as a where a.ar_code in (:codes"
					+ ") and a.ar_nam=:nam and a.ar_md=:noprof and a.attnce <> :attestNce and a.ar_date > :date and a.ar_cdetabl not like \'0___7\'";
			final Query query = session.createQuery(queryString);
			query.setParameterList("codes", codeActes);
			// si on a à faire au code annuel
			if(((Cod_plaf)codes.get(0)).getMois() == 0) {
				dateDp.set(Calendar.MONTH, 0);
				dateDp.set(Calendar.DAY_OF_MONTH, 1);
				query.setDate("date", dateDp.getTime());
			} else {
				dateDp.add(Calendar.MONTH, -nbMonth);
			}
			query.setString("noprof", noProf);
			query.setDate("date", dateDp.getTime());
			query.setString("nam", nam);
			query.setString("attestNce", attestNce);

			// count(*) returns a single row; the query is executed a second time to read it, and
			// the Long is narrowed to int.
			if (query.iterate().hasNext()) {
				ret = ((Long) query.iterate().next()).intValue();
			}
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			this.closeSession(session);
		}
		return ret;
	}

	/**
	 * Same count for a single code with a window of nbMonth months before dateDp; for code "08875"
	 * the professional filter is dropped, so acts billed by any professional for this NAM are
	 * counted.
	 */
	public int getNbCodeInLastXMonth(final String code, Calendar dateDp, final int nbMonth,
			final String nam,
			final String noProf, final String attestNce) {
		int ret = 0;
		dateDp = (Calendar) dateDp.clone();

		final Session session = this.getSession();
		try {
			Query query;
			dateDp.add(Calendar.MONTH, -nbMonth);
			if (code.equals("08875")) {
				query = session.createQuery(
						"select count(*) from Archive_dpacte as a where a.ar_code=:code and a.ar_nam=:nam and a.attnce <> :attestNce and a.ar_date > :date");
			} else {
				query = session.createQuery(
						"select count(*) from Archive_dpacte as a where a.ar_code=:code and a.ar_nam=:nam and a.ar_md=:noprof and a.attnce <> :attestNce and a.ar_date > :date");
				query.setString("noprof", noProf);
			}
			query.setString("nam", nam);
			query.setString("code", code);
			query.setString("attestNce", attestNce);
			query.setDate("date", dateDp.getTime());

			if (query.iterate().hasNext()) {
				ret = ((Long) query.iterate().next()).intValue();
			}

		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			this.closeSession(session);
		}
		return ret;
	}

	/**
	 * Reports whether any archived act of this NAM and professional, on any date and outside the
	 * given attnce, has a code starting with code; the appended '%' makes it a prefix match, so
	 * "0887" also matches "08875".
	 */
	public boolean hasBilledThisCodeInThePast(final String code, final String nam, final String noProf, final String attestNce) {
		boolean ret = false;

		final Session session = this.getSession();
		try {
			final Query query = session
					.createQuery("select a from Archive_dpacte as a where a.ar_code like :code and a.ar_nam=:nam and a.ar_md=:noprof and a.attnce <> :attestNce");
			query.setString("noprof", noProf);
			query.setString("nam", nam);
			query.setString("code", code + "%");
			query.setString("attestNce", attestNce);
			query.setMaxResults(1);

			ret = query.iterate().hasNext();

		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			this.closeSession(session);
		}
		return ret;
	}

	/**
	 * Vérifie si le patient a un acte plafonné dans les 12 mois précédant la date donnée.
	 * @param nam NAM du patient
	 * @param lstCodePlaf codes plafonnés
	 * @param dateDefaut date de référence
	 * @return true si un tel acte est trouvé
	 */
	public boolean hasOldDpPlafonne(final String nam, final List<String> lstCodePlaf, final Calendar dateDefaut){
		final Calendar theDate = (Calendar) dateDefaut.clone();
		boolean hasPlafonne = false;
		
		final Session session = this.getSession();
		try {
			final StringBuffer sb = new StringBuffer(400);
			sb.append("select a from Archive_dpacte as a where a.ar_nam=:nam and a.ar_date >=:date");
			Iterator<String> i = lstCodePlaf.iterator();
			// With an empty list no query is built or run and false is returned, which also avoids
			// an empty IN clause.
			if(i.hasNext()){
				sb.append(" and a.ar_code in(:codes");
				sb.append(") order by a.ar_date desc");
				
				final Query query = session.createQuery(sb.toString());
				query.setParameterList("codes", lstCodePlaf);
				query.setString("nam", nam);			
				// The bound is inclusive (>=), so an act dated exactly twelve months before
				// dateDefaut counts.
				theDate.add(Calendar.MONTH, -12);
				query.setDate("date", theDate.getTime());
				query.setMaxResults(1);
	
				i = query.iterate();
				if (i.hasNext()) { hasPlafonne = true; }
			}
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			this.closeSession(session);
		}
		return hasPlafonne;
	}

	/**
	 * Deletes only the rows whose attnce equals noAttest followed by nce, e.g. noAttest "A" with
	 * nce "B" removes attnce "AB" and nothing else.
	 */
	public void deleteArchive(String noAttest, String nce) {
		final Session session = this.getSession();
		try {
			session.createQuery("delete from Archive_dpacte where attnce=:attnce")
					.setString("attnce", noAttest+nce).executeUpdate();
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			this.closeSession(session);
		}
	}
	
	/**
	 * Prefix delete: removes every row whose attnce starts with noAttest, whatever suffix follows.
	 */
	public void deleteArchive(String noAttest) {
		final Session session = this.getSession();
		try {
			session.createQuery("delete from Archive_dpacte where attnce like :attnce")
					.setString("attnce", noAttest+"%").executeUpdate();
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			this.closeSession(session);
		}
	}
	
	/**
	 * Builds and saves one row from explicit values only, with attnce set to attest + nodp and an
	 * empty dossier and diagnostic; the cached fields are neither read nor changed.
	 */
	public void addLine(Calendar date, String code, double honoraire, String modificateur, double pbase, String ph, boolean isCsst,
			String attest, String nodp, String group, String etabl, String medecin, String nam) {
		// The clone keeps the stored act date independent of later changes the caller makes to its
		// Calendar.
		date = (Calendar)date.clone();
		Archive_dpacte archive = new Archive_dpacte();
		archive.setNogroup(group);
		archive.setAr_cdetabl(etabl);
		archive.setAr_md(medecin);
		archive.setAr_nam(nam);
		archive.setAr_nodos("");
		archive.setAttnce(attest+nodp);
		archive.setAr_codedx("");
		archive.setAr_date(date);
		archive.setAr_code(code);
		archive.setAr_hon(new Double(honoraire));
		archive.setAr_mod(modificateur);
		archive.setAr_pbase(new Double(pbase));
		archive.setAr_ph(ph);
		// ar_actvis is "C" whenever isCsst is set, regardless of the code; otherwise "V" when
		// BaseAcvisiDAO finds the code and "A" when it does not.
		if(isCsst) {
			archive.setAr_actvis("C");
		} else if(BaseAcvisiDAO.getInstance().getByCode(code) != null) {
			archive.setAr_actvis("V");
		} else {
			archive.setAr_actvis("A");
		}
		
		archive.save();
		
	}
	
	/**
	 * Same row layout as the full addLine, but group, establishment, professional, NAM, dossier,
	 * attnce and diagnostic come from the fields cached by addEditArchive.
	 */
	public void addLine(Calendar date, String code, double honoraire, String modificateur, double pbase, String ph, boolean isCsst) {
		date = (Calendar)date.clone();
		Archive_dpacte archive = new Archive_dpacte();
		archive.setNogroup(group);
		archive.setAr_cdetabl(etablissement);
		archive.setAr_md(medecin);
		archive.setAr_nam(nam);
		archive.setAr_nodos(noDossier);
		archive.setAttnce(noAttest+nce);
		archive.setAr_codedx(diagnostic);
		archive.setAr_date(date);
		archive.setAr_code(code);
		archive.setAr_hon(new Double(honoraire));
		archive.setAr_mod(modificateur);
		archive.setAr_pbase(new Double(pbase));
		archive.setAr_ph(ph);
		if(isCsst) {
			archive.setAr_actvis("C");
		} else if(BaseAcvisiDAO.getInstance().getByCode(code) != null) {
			archive.setAr_actvis("V");
		} else {
			archive.setAr_actvis("A");
		}
		
		archive.save();
		
	}
	
	/**
	 * Rewrites the archive for one Dpacte: up to three A lines, each becoming one row, and up to
	 * three V lines, each becoming one row per day listed in its jrs string.
	 */
	public void addEditArchive(Dpacte dp) {
		// data global (cache)
		noAttest = dp.getNoattest();
		nce = dp.getNce();
		nam = dp.getNam();
		noDossier = dp.getDossier();
		medecin = dp.getNoprof();
		group = dp.getNogroup();
		etablissement = dp.getEtabl();
		diagnostic = dp.getCodedx();

		// Deleting first makes the call repeatable: saving an edited Dpacte replaces its rows
		// instead of adding duplicates.
		this.deleteArchive(noAttest, nce);
		// An A line is archived only with a non-blank code and a date; pbase is the fee divided by
		// dp_mtmultp, e.g. a fee of 30 with a multiplier of 1.5 gives 20, and a zero multiplier
		// gives an infinite or NaN value since the division is in double.
		if (dp.getDp_codeA1().trim().length() != 0 && dp.getDp_dateA1() != null) {
				addLine(dp.getDp_dateA1(), dp.getDp_codeA1(), dp.getDp_honA1().doubleValue(), dp.getDp_modA1(), dp.getDp_honA1().doubleValue()
						/dp.getDp_mtmultp().doubleValue(), dp.getDp_ph1(), (dp.getDp_csst1()==1));
			
		}
		if (dp.getDp_codeA2().trim().length() != 0 && dp.getDp_dateA2() != null) {
			addLine(dp.getDp_dateA2(), dp.getDp_codeA2(), dp.getDp_honA2().doubleValue(), dp.getDp_modA2(), dp.getDp_honA2().doubleValue()
					/dp.getDp_mtmultp().doubleValue(), dp.getDp_ph2(), (dp.getDp_csst2()==1));
		}
		if (dp.getDp_codeA3().trim().length() != 0 && dp.getDp_dateA3() != null) {
			addLine(dp.getDp_dateA3(), dp.getDp_codeA3(), dp.getDp_honA3().doubleValue(), dp.getDp_modA3(), dp.getDp_honA3().doubleValue()
					/dp.getDp_mtmultp().doubleValue(), dp.getDp_ph3(), (dp.getDp_csst3()==1));
		}
		// The jrs string holds two-character day numbers; nbQt is its trimmed length divided by 2
		// and the fee is shared evenly, e.g. "0512" gives two rows on days 05 and 12 with half the
		// fee each, a trailing odd character is ignored and a blank string adds no row.
		if (dp.getDp_codeV1().trim().length() != 0) {
			Calendar date = null;
			int nbQt = dp.getDp_jrsV1().trim().length()/2;
			double honVis = dp.getDp_honV1()/nbQt;
			for(int i=0; i<nbQt; i++) {
				StringBuffer sb = new StringBuffer(10);
				// Each date string is "20" followed by dp_dateV1 and the day; a day DateUtil.stod
				// cannot parse (null) is skipped, and its share of the fee is not archived.
				date = DateUtil.stod(sb.append("20").append(dp.getDp_dateV1()).append(
				dp.getDp_jrsV1().substring(i * 2, i * 2 + 2)).toString());
				if(date!=null) {
					// Visit rows carry no modifier or ph and are never flagged isCsst; pbase is
					// stored on every row without being divided.
					this.addLine(date, dp.getDp_codeV1(), honVis , "" , dp.getDp_pbaseV1(), "", false);
				}
			}
		}
		// Same expansion as the first visit line, applied to the second code, day string and fee.
		if (dp.getDp_codeV2().trim().length() != 0) {
			Calendar date = null;
			int nbQt = dp.getDp_jrsV2().trim().length()/2;
			double honVis = dp.getDp_honV2()/nbQt;
			for(int i=0; i<nbQt; i++) {
				StringBuffer sb = new StringBuffer(10);
				date = DateUtil.stod(sb.append("20").append(dp.getDp_dateV2()).append(
				dp.getDp_jrsV2().substring(i * 2, i * 2 + 2)).toString());
				if(date!=null) {
					this.addLine(date, dp.getDp_codeV2(), honVis , "" , dp.getDp_pbaseV2(), "", false);
				}
			}
		}
		// Same expansion as the first visit line, applied to the third code, day string and fee.
		if (dp.getDp_codeV3().trim().length() != 0) {
			Calendar date = null;
			int nbQt = dp.getDp_jrsV3().trim().length()/2;
			double honVis = dp.getDp_honV3()/nbQt;
			for(int i=0; i<nbQt; i++) {
				StringBuffer sb = new StringBuffer(10);
				date = DateUtil.stod(sb.append("20").append(dp.getDp_dateV3()).append(
				dp.getDp_jrsV3().substring(i * 2, i * 2 + 2)).toString());
				if(date!=null) {
					this.addLine(date, dp.getDp_codeV3(), honVis , "" , dp.getDp_pbaseV3(), "", false);
				}
			}
		}
	}

	/**
	 * Returns archive of the last the annual exam.
	 * @param code code of the annual exam
	 * @param nam NAM OF the patient
	 * @return archive of the last the annual exam, or null if the exam couldn't be found or there is no nam.
	 */
	public Archive_dpacte findLastAnnualExam(String code, String nam) {
		// Unlike findAnnualExam, looks across all professionals and all dates, returning the
		// newest row of this NAM whose code is in the comma-separated code list.
		Archive_dpacte archiveExamAnnuel = null;
		// A null or blank NAM returns null without opening a session.
		if (nam != null && nam.trim().length() > 0) {
			final Session session = this.getSession();
			try {

				StringBuffer strquery = new StringBuffer("select p from Archive_dpacte as p where p.ar_code in(");
				strquery.append(":codes");
				strquery.append(")");
				strquery.append(" and p.ar_nam = :nam");
				strquery.append(" ORDER by p.ar_date desc");

				final Query query = session.createQuery(strquery.toString());
				query.setParameterList("codes", splitCodes(code));
				query.setMaxResults(1);
				query.setString("nam", nam);

				if (query.iterate().hasNext()) {
					archiveExamAnnuel = (Archive_dpacte) query.iterate().next();
				}

			} catch (Exception e) {
				LibPlugin.log("SQL Erreur", e);
			} finally {
				this.closeSession(session);
			}
		} 
		return archiveExamAnnuel;
	}

	/**
	 * Turns a comma-separated list, optionally single-quoted, into bare codes, e.g. "'A1', 'B2'"
	 * gives [A1, B2]; a null input gives an empty list.
	 */
	private static List<String> splitCodes(String codes) {
		List<String> lst = new ArrayList<String>();
		String[] parts = StringUtils.split(codes, ',');
		if (parts != null) {
			for (String part : parts) {
				lst.add(StringUtils.strip(part.trim(), "'"));
			}
		}
		return lst;
	}
	
	/**
	 * Retourne l'archive de l'examen annuel entre le début de l'année de la date des rdvs et la date des rdvs
	 * @param code ensemble de code de l'examen annuel
	 * @param patient le patient
	 * @param dateRdvs date des rdvs
	 * @param noProf no professionnel à la STAM
	 * @return l'archive de l'examen annuel sur cette période ou null si aucun
	 */
	public Archive_dpacte findAnnualExam(String[] code, Patient patient, Calendar dateRdvs, String noProf) {
		Archive_dpacte archiveExamAnnuel = null;
		final Session session = this.getSession();
		try {

			StringBuffer strquery = new StringBuffer("select p from Archive_dpacte as p where p.ar_code in(");
			strquery.append(":codes");
			strquery.append(")");
			strquery.append(" and p.ar_date <= :date_rdvs"); // examens antérieurs ou égaux à la date des rdvs
			strquery.append(" and p.ar_date >= :date_ago"); // limite la recherche à l'année de la date des rdvs
			strquery.append(" and p.ar_nam = :nam");
			strquery.append(" and p.ar_md=:noprof");
			strquery.append(" ORDER by p.ar_date desc");

			final Query query = session.createQuery(strquery.toString());
			query.setParameterList("codes", code);
			query.setMaxResults(1);
			// date_rdvs is bound before the same clone is moved to January 1 for date_ago, so the
			// window runs from the start of dateRdvs's year to dateRdvs, both inclusive.
			Calendar date = (Calendar) dateRdvs.clone();
			query.setDate("date_rdvs", date.getTime());
			date.set(Calendar.MONTH, 0);
			date.set(Calendar.DAY_OF_MONTH, 1);
			query.setDate("date_ago", date.getTime());
			query.setString("nam", patient.getHealthInsuranceNumber());
			query.setString("noprof", noProf);
			if (query.iterate().hasNext()) {
				archiveExamAnnuel = (Archive_dpacte) query.iterate().next();
			}

		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			this.closeSession(session);
		}
		return archiveExamAnnuel;
	}
	
	/**
	 * Le tableau est composé de{@link ca.ralvivio.dossier.hibernate.fmedx.Archive_dpacte}
	 * et de String (pnom). 
	 * 
	 * @param patient le patient
	 * @return list of {@link ca.ralvivio.dossier.hibernate.fmedx.Archive_dpacte} and name
	 * of the professionnal
	 */
	public List<Object[]> findFacturation(final Patient patient) {
		return this.findFacturation(patient.getHealthInsuranceNumber(), patient.getPatientRecordNumber());
	}
	/**
	 * Le tableau est composé de{@link ca.ralvivio.dossier.hibernate.fmedx.Archive_dpacte}
	 * et de String (pnom). 
	 * 
	 * @param nam du patient
	 * @param dossier no de dossier du patient
	 * @return list of {@link ca.ralvivio.dossier.hibernate.fmedx.Archive_dpacte} and name
	 * of the professionnal
	 */
	public List<Object[]> findFacturation(final String nam, final String dossier) {
		// Native SQL with left joins to the professional and person tables on ar_md, so acts with
		// no matching professional still come back; rows match on NAM or dossier, dated after two
		// years before now, newest first, capped at 50.
		List<Object[]> facturationList = new ArrayList<Object[]>();
		final Session session = this.getSession();
		try {
			final SQLQuery query =
					session.createSQLQuery("select a.pkidc, a.agence, a.attnce, a.ar_nam, a.ar_nodos, a.ar_md, " +
							"a.nogroup, a.ar_cdetabl, a.ar_codedx, a.ar_date, a.ar_ph, a.ar_code, a.ar_mod, " +
							"a.ar_actvis, a.ar_pbase, a.ar_hon, a.ts_col, " +
							" pp.last_name as plast_name, pp.first_name as pfirst_name from " +
							"archive_dpacte as a left join Person.professionnal as prof on prof.code_professionnal=a.ar_md "
							+ "left join Person.person as pp on pp.id=prof.id_person "
							+ "where (a.ar_nam = :nam or a.ar_nodos = "
							+ ":dossier) AND a.ar_date > :date "
							+ "ORDER by a.ar_date desc");
			query.setMaxResults(50);
			// A null or blank argument is bound as seven underscores instead; with "=" these are
			// compared literally, not as LIKE wildcards.
			query.setString("nam", GenericValidator.isBlankOrNull(nam) ? "_______":nam);
			query.setString("dossier", GenericValidator.isBlankOrNull(dossier) ? "_______":dossier);
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.YEAR, -2);
			query.setDate("date", cal.getTime());
			
			// addEntity plus two scalars makes each raw row {Archive_dpacte, last name, first
			// name}; it is reshaped into {archive, "last first"} with null names as empty, so an
			// unmatched professional gives " ".
			final List<?> lst = query.addEntity(Archive_dpacte.class).addScalar("plast_name", Hibernate.STRING)
					.addScalar("pfirst_name", Hibernate.STRING).list();
			for(Object e : lst) {
				Object[] o = (Object[])e;
				Archive_dpacte dp = (Archive_dpacte)o[0];
				String nomp = StringUtils.defaultIfEmpty((String)o[1], "") + " " 
				+ StringUtils.defaultIfEmpty((String)o[2], "");
				facturationList.add(new Object[]{dp, nomp});
			}
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			this.closeSession(session);
		}
		return facturationList;
	}

	/**
	 * Each attnce starting with prevNoAttest becomes newNoAttest followed by the up to four
	 * characters at positions 7 to 10 of the old value, e.g. "AAAAAA01" becomes newNoAttest +
	 * "01".
	 */
	public void modNoAttestation(String prevNoAttest, String newNoAttest) {
		final Session session = this.getSession();
		try {
			String setValue = "(:newNoAttest + substring(attnce, 7, 4))";
            // Concatenation differs per dialect: Derby uses || with SUBSTR, PostgreSQL || with
            // substring, and any other dialect the + operator.
            if (ConnectionFactory.isPatientRecordDialectDerby()) {
            	setValue = "(:newNoAttest || SUBSTR(attnce, 7, 4))";
            } else if(ConnectionFactory.isPatientRecordDialectPostgres()) {
            	setValue = "(:newNoAttest || substring(attnce, 7, 4))";
            }
			String strquery = "update archive_dpacte set attnce = "+setValue
					+" where attnce like :prevNoAttest";
			final SQLQuery query = session.createSQLQuery(strquery);
			query.setString("newNoAttest", newNoAttest);
			query.setString("prevNoAttest", prevNoAttest+"%");

			query.executeUpdate();

		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			this.closeSession(session);
		}
	}

	/**
	     * Return la somme des archives facturées pour une journée. 
	     * @param nam Le NAM de la personne dont on veut la somme facturé
	     * @param date date de facturation
	     * @return somme des archives facturées 
	     */
		public Double getMontantFacture(String nam, Calendar date) {
			Double montant = new Double(0);
			// The sum is computed only for a current user with billing rights and a 12-character
			// NAM; otherwise 0 is returned without a query.
			if(DossierHibernatePlugin.getCurrentUser().hasRightFacturation() && nam.trim().length()==12) {
				final Session session = this.getSession();
				try {
					// GROUP BY makes a day with no act yield no row, so montant stays 0 instead of
					// the null a bare SUM would return; setDate binds the day without time.
					Query query = session.createQuery("select sum(p.ar_hon) from Archive_dpacte as p where p.ar_nam = :nam and p.ar_date = :date Group by p.ar_nam, p.ar_date");
					query.setString("nam", nam);
					query.setDate("date", date.getTime());
					if (query.iterate().hasNext()) {
						montant = (Double) query.iterate().next();
					}
				} catch (Exception e) {
					LibPlugin.log("SQL Erreur", e);
				} finally {
					this.closeSession(session);
				}
			} 
			return montant;
		}
}
