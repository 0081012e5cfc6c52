/*
 * Reads and updates Dpacte billing records, and runs the validation and fee rules behind act
 * entry. Each query method opens its own session, runs one HQL or SQL statement, logs and swallows
 * any exception, and closes the session in finally. A failure therefore comes back as the method's
 * default value (null, false, 0, "" or an empty list) rather than as an exception. The second
 * group of methods takes raw field values and returns positional Object[] arrays whose index
 * layout callers must follow. validCodeActe chains validationCommune, validForPlafond and
 * getMultiplicateurRMX; modFocusOut chains unitFocusIn and then unitFocusOut; calculeHonoraires
 * turns the validated values into a fee. Instance flags keep the modal dialogs opened during
 * validation from being reopened while one is already showing.
 */
package ca.ralvivio.dossier.hibernate.fmedx.dao;

import ca.ralvivio.commonsLang.MyNumberUtils;
import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.dossier.database.ConnectionFactory;
import ca.ralvivio.dossier.hibernate.DepartmentFacturation;
import ca.ralvivio.dossier.hibernate.DiagnosticList;
import ca.ralvivio.dossier.hibernate.DisabilityCode;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.SpecialFacility;
import ca.ralvivio.dossier.hibernate.base.BaseDisabilityCodeDAO;
import ca.ralvivio.dossier.hibernate.base.BaseLastUsedDAO;
import ca.ralvivio.dossier.hibernate.base.BasePatientDAO;
import ca.ralvivio.dossier.hibernate.base.BaseSpecialFacilityDAO;
import ca.ralvivio.dossier.hibernate.fmedx.Conge_date;
import ca.ralvivio.dossier.hibernate.fmedx.Dpacte;
import ca.ralvivio.dossier.hibernate.fmedx.IConfig_data;
import ca.ralvivio.dossier.hibernate.fmedx.IDemandePaiement;
import ca.ralvivio.dossier.hibernate.fmedx.StrUtil;
import ca.ralvivio.dossier.hibernate.fmedx.Vfp;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseArchive_dpacteDAO;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseConge_dateDAO;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseDpacteDAO;
import ca.ralvivio.dossier.hibernate.valid.Actari;
import ca.ralvivio.dossier.hibernate.valid.Cod_desc;
import ca.ralvivio.dossier.hibernate.valid.Cod_plaf;
import ca.ralvivio.dossier.hibernate.valid.Sitcrit;
import ca.ralvivio.dossier.hibernate.valid.Sitdom;
import ca.ralvivio.dossier.hibernate.valid.Sitprinc;
import ca.ralvivio.dossier.hibernate.valid.base.BaseAccsstDAO;
import ca.ralvivio.dossier.hibernate.valid.base.BaseAcmodiDAO;
import ca.ralvivio.dossier.hibernate.valid.base.BaseActageDAO;
import ca.ralvivio.dossier.hibernate.valid.base.BaseActariDAO;
import ca.ralvivio.dossier.hibernate.valid.base.BaseAcunitDAO;
import ca.ralvivio.dossier.hibernate.valid.base.BaseCod_added_dataDAO;
import ca.ralvivio.dossier.hibernate.valid.base.BaseCod_descDAO;
import ca.ralvivio.dossier.hibernate.valid.base.BaseCod_plafDAO;
import ca.ralvivio.dossier.hibernate.valid.base.BaseModif_allDAO;
import ca.ralvivio.dossier.hibernate.valid.base.BaseSitcritDAO;
import ca.ralvivio.dossier.hibernate.valid.base.BaseSitdomDAO;
import ca.ralvivio.dossier.hibernate.valid.base.BaseSitlisteDAO;
import ca.ralvivio.dossier.hibernate.valid.base.BaseSitprincDAO;
import ca.ralvivio.dossier.hibernate.valid.base.BaseSpecialiteDAO;
import ca.ralvivio.dossier.hibernate.valid.dao.Cod_added_dataDAO;
import ca.ralvivio.dossier.hibernate.window.MultiModifWindow;
import ca.ralvivio.dossier.hibernate.window.RcChooseWindow;
import ca.ralvivio.dossier.hibernate.window.RcCompleteWindow;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.hibernate.Hibernate;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;

public class DpacteDAO
extends BaseDpacteDAO {
	/**
	 * Twelve-character shape a trimmed rc must have to be accepted as a NAM: three uppercase
	 * letters, a fourth that is a letter, '|' or '*', then digits, where the seventh may only be
	 * 0, 1, 5 or 6, the ninth only 0 to 3, and the eleventh may be a letter or a digit.
	 */
	static Pattern patNAMTrim = Pattern.compile("[A-Z][A-Z][A-Z][A-Z|*][0-9][0-9][0156][0-9][0-3][0-9]([A-Z]|[0-9])[0-9]");

	public DpacteDAO() {
	}

	/**
	 * Looks up a NAM that starts with prefix. It first tries the rc column of recent Dpacte rows
	 * and accepts the value only if it matches patNAMTrim. Otherwise it falls back to recent
	 * archive rows, whose value it takes as stored. It returns null when neither search finds a
	 * value or when a query fails.
	 */
	public String findNamInRc(String prefix) {
		String nam = null;
		Session session = getSession();
		try {
			Calendar cal = Calendar.getInstance();
			// The Dpacte search only looks back six months from now; the archive fallback below
			// uses its own 30-day window.
			cal.add(Calendar.MONTH, -6);
			String query = "select d.rc from dpacte as d where d.rc like :prefix" +
							" and d.date_fact > :date" +
							" order by d.date_fact desc";
			SQLQuery q = session.createSQLQuery(query);
			// Only the most recent matching row is fetched, so the loop below runs at most once.
			q.setMaxResults(1);
			q.setString("prefix", prefix + "%");
			q.setDate("date", cal.getTime());
			List<String> result = q.addScalar("rc", Hibernate.STRING).list();
			for (Iterator iterator = result.iterator(); iterator.hasNext();) {
				String rc = (String) iterator.next();
				// The length test uses the trimmed value but the cut is made on the untrimmed one,
				// so leading blanks count toward the 12 kept characters; spaces are then removed
				// before matching.
				if (rc.trim().length() > 12) {
					rc = rc.substring(0, 12);
				}
				rc = StringUtils.replace(rc, " ", "");
				if (patNAMTrim.matcher(rc).matches()) {
					nam = rc;
				}
			}
			// The archive fallback runs only when the Dpacte search found no row or found one
			// whose rc did not fit the pattern.
			if (nam == null) {
				cal = Calendar.getInstance();
				cal.add(Calendar.DATE, -30);
				query = "select a.ar_nam from archive_dpacte as a where a.ar_nam like :prefix and a.ar_date > :date order by a.ar_date desc";
				q = session.createSQLQuery(query);
				q.setMaxResults(1);
				q.setString("prefix", prefix + "%");
				q.setDate("date", cal.getTime());
				List<String> res = q.addScalar("ar_nam", Hibernate.STRING).list();
				for (Iterator iterator = res.iterator(); iterator.hasNext();) {
					String rc = (String) iterator.next();
					// Archive values are returned as stored, with no truncation or pattern check.
					nam = rc;
				}
			}
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		return nam;
	}

	/**
	 * True as soon as one act of the lot noattest has a send date; the lookup is limited to one
	 * row because only existence matters.
	 */
	public boolean isLotSent(String noattest) {
		boolean lotSent = false;
		Session session = getSession();
		try {
			Query query = session.createQuery("select d from Dpacte as d where d.noattest=:noattest and (d.date_sent != null)");
			query.setString("noattest",noattest);
			query.setMaxResults(1);
			lotSent = query.iterate().hasNext();
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		return lotSent;
	}

	/**
	 * Returns the trimmed noprofr of the patient's most recently billed act, ordered by date_fact;
	 * acts without a date_fact are ignored.
	 */
	public String findLastMdRefByNam(String nam) {
		String mdref = "";
		Session session = getSession();
		try {
			Query query = session.createQuery("select d.noprofr from Dpacte as d where d.nam=:nam and d.date_fact is not null order by d.date_fact desc");
			query.setString("nam",nam);
			query.setMaxResults(1);
			Iterator<String> i = query.iterate();
			if(i.hasNext()) {
				// A null noprofr gives "", the same value returned when there is no act or the
				// query fails.
				mdref = StringUtils.defaultString(i.next(), "").trim();
			}
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		return mdref;
	}

	/**
	 * Same lookup as findLastMdRefByNam, but it returns the whole entity, or null.
	 */
	public Dpacte findLastByNam(String nam) {
		Dpacte dp = null;
		Session session = getSession();
		try {
			Query query = session.createQuery("select d from Dpacte as d where d.nam=:nam and d.date_fact is not null order by d.date_fact desc");
			query.setString("nam",nam);
			query.setMaxResults(1);
			Iterator i = query.iterate();
			if(i.hasNext()) {
				dp = (Dpacte)i.next();
			}
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		return dp;
	}

	/**
	 * Matches on the professional's code and an exact date_fact; prof must not be null, because
	 * getCode is called inside the try and the resulting exception would be logged and an empty
	 * list returned.
	 */
	public List findByNamMdDate(String nam, Professionnal prof, Calendar date) {
		List dp = new ArrayList();
		Session session = getSession();
		try {
			Query query = session.createQuery("select d from Dpacte as d where d.nam=:nam and d.noprof=:prof and d.date_fact=:date");
			query.setString("nam",nam);
			query.setString("prof",prof.getCode());
			query.setCalendar("date",date);
			dp = query.list();
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		return dp;
	}

	/**
	 * Returns the first act matching both the lot number and the nce, cast to IDemandePaiement, or
	 * null when none is found.
	 */
	public IDemandePaiement findDPfromAttestNCE(String attest, String nce) {
		IDemandePaiement dp = null;
		Session session = getSession();
		try {
			Query query = session.createQuery("select d from Dpacte as d where d.noattest= :attest and d.nce= :nce ");
			query.setString("attest",attest);
			query.setString("nce",nce);
			Iterator i = query.iterate();
			if (i.hasNext()) {
				dp = (IDemandePaiement)i.next();
			}
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		return dp;
	}

	/**
	 * Sets dp_arch to bit on every Dpacte row whose noattest is in lots and returns the number of
	 * rows updated, or 0 on failure.
	 */
	public int setArchiveBit(List<String> lots, int bit) {
		int result = 0;
		Session session = getSession();
		try {
			String pp="public.";
			// Derby and MS SQL get the bare table name; any other dialect gets a "public." schema
			// prefix.
			if (ConnectionFactory.isPatientRecordDialectDerby() || ConnectionFactory.isPatientRecordDialectMsSql()) pp="";
			String qry="update "+pp+"dpacte" +
				" set dp_arch="+bit+
				" where noattest = ";
			boolean firstPass=true;
			// Appends one placeholder per lot: for ["A","B"] the query becomes "update
			// public.dpacte set dp_arch=1 where noattest = ? OR noattest=?" when bit is 1.
			for (String lot : lots) {
				qry+= (firstPass? "?" : " OR noattest=?");
				firstPass=false;
			}
			SQLQuery query = session.createSQLQuery(qry);
			// Placeholders are bound by position in list order, which matches the order in which
			// the loop above added them.
			for (int i=0; i<lots.size(); i++) {
				query.setString(i, lots.get(i));
			}
			result =query.executeUpdate();
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
			return result;
		} finally {
			closeSession(session);
		}
		return result;
	}

	/**
	 * Returns every act of the lot, or an empty list when there are none or the query fails.
	 */
	public List<Dpacte> findDPfromAttest(String attest) {
		List<Dpacte> dp = new ArrayList<Dpacte>();
		Session session = getSession();
		try {
			Query query = session.createQuery("select d from Dpacte as d where d.noattest= :attest ");
			query.setString("attest",attest);
			dp = query.list();
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		return dp;
	}

	/**
	 * retourne la somme des honoraires sans compter les sous forfaits
	 * avec type de facturation 'S', donc en forfait du soir
	 *
	 * @param newLotActif
	 * @return montant des honoraires pour ce lot
	 */
	public double getHonorSansForf(String newLotActif) {
		double ret=0;
		Session session = getSession();
		try {
			Query query = session.createQuery("select SUM(a.dp_hontot) from Dpacte as a where a.noattest= :newLotActif and a.dp_typeff='S'");
			query.setString("newLotActif", newLotActif);
			Iterator<Double> i = query.iterate();
			if (i.hasNext()) {
				// SUM yields null when no row matches, which is mapped to 0. Any other numeric
				// type is converted through its string form so that the cast to Double below
				// always succeeds.
				Object sum= i.next();
				if (sum==null)
					sum= new Double(0);
				else
					sum= new Double(sum.toString());
				ret=  (Double)sum;
			}
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		return ret;
	}

	/**
	 * retourne la liste de tous les actes
	 * avec type de facturation 'S', donc en forfait du soir
	 *
	 * @param newLotActif
	 * @return liste des actes pour ce lot
	 */
	public List<Dpacte> findDpacteFinForfaitSoir(String newLotActif) {
		List<Dpacte> ret= new ArrayList<Dpacte>();
		Session session = getSession();
		try {
			Query query = session.createQuery("select a from Dpacte as a where a.noattest= :newLotActif and a.dp_typeff='S'");
			query.setString("newLotActif", newLotActif);
			ret= query.list();
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		return ret;
	}

	/**
	 * retourne la liste de tous les actes ayant ce ar_md
	 *
	 * @param armd
	 * @return liste des actes
	 */
	public List<Dpacte> findDpacteByArMd(String armd) {
		List<Dpacte> ret= new ArrayList<Dpacte>();
		Session session = getSession();
		try {
			Query query = session.createQuery("select a from Dpacte as a where a.ar_md= :armd ");
			query.setString("armd", armd);
			ret= query.list();
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		return ret;
	}

	/**
	 * Fetches one act by its pkidc key, or null.
	 */
	public Dpacte findDPfromPk(String pk) {
		Dpacte acte=null;
		Session session = getSession();
		try {
			Query query = session.createQuery("select a from Dpacte as a where a.pkidc=:pkidc");
			query.setString("pkidc", pk);
			query.setMaxResults(1);
			Iterator i = query.iterate();
			if (i.hasNext()) {
				acte = (Dpacte)i.next();
			}
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		return acte;
	}


	/**
	 * Checks whether the same patient and professional already have an unsent act on this date,
	 * other than the one whose nce is one less than the given nce. It compares the three A dates
	 * and, for the three V periods, the year-month value plus a day-list prefix.
	 */
	public boolean isAnotherDpOnThisDate(String nce, String nam, String noprof, Calendar date, String anMois, String jour) {
		boolean b= false;
		Session session = getSession();
		try {
			// nce must be numeric: "0012" becomes "0011". A non-numeric nce throws, which is
			// logged, and the method returns false.
			String nceprec=StringUtils.leftPad(String.valueOf(Integer.parseInt(nce)-1), 4,'0');
			Query query = session.createQuery("select d.nam, d.noprof from Dpacte as d " +
					"where d.nce!=:nceprec and d.nam=:nam and d.noprof=:noprof and d.date_sent is null and (" +
					"d.dp_dateA1 = :thedate " +
					"or d.dp_dateA2 = :thedate " +
					"or d.dp_dateA3 = :thedate " +
					"or (d.dp_dateV1=:anMois and d.dp_jrsV1 like :jour) " +
					"or (d.dp_dateV2=:anMois and d.dp_jrsV2 like :jour) " +
					"or (d.dp_dateV3=:anMois and d.dp_jrsV3 like :jour)" +
					")");
			query.setString("nceprec", nceprec);
			query.setString("nam", nam);
			query.setString("noprof", noprof);
			query.setCalendar("thedate", date);
			query.setString("anMois", anMois);
			// The jrsV columns are matched on their prefix only, so jour must be the leading day
			// entry of the list for a match.
			query.setString("jour", jour+"%");
			b = query.iterate().hasNext();
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		return b;
	}

	/**
	 * Deletes every row of table for the lot, using JDBC directly on the session's connection and
	 * committing after each statement.
	 */
	public void deleteSQLforLot(String table, String noattest) {
		Session session = getSession();
		try {
			String sql="delete from "+table
						+" where noattest = ?";
			Connection conn = session.connection();
			PreparedStatement state = conn.prepareStatement(sql);
			state.setString(1, noattest);
			state.execute();
			state.close();
			conn.commit();
			// Only the exact, case-sensitive name "Dpacte" also removes the archive rows whose
			// attnce starts with the lot number.
			if (table.equals("Dpacte")) {
				sql="delete from archive_dpacte"
							+" where attnce like ?";
				conn = session.connection();
				state = conn.prepareStatement(sql);
				state.setString(1, noattest+"%");
				state.execute();
				state.close();
				conn.commit();
			}
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
	}

	/**
	 * table is an HQL entity name, not an SQL table name; the result list is untyped.
	 */
	public List getListDpFromTableNoAttest(String table, String noattest) {
		List ret= new ArrayList();
		Session session= getSession();
		try {
			Query query= session.createQuery(
				"Select dp from "+table+" as dp where dp.noattest= :noattest"
			);
			query.setString("noattest", noattest);
			ret= query.list();
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
			return ret;
		} finally {
			closeSession(session);
		}
		return ret;
	}

	/**
	 * Returns one act of this professional that is not archived and not yet sent, or null; which
	 * one is returned is not ordered.
	 */
	public Dpacte findActiveDpByProfessionnal(Professionnal professionnal) {
		Dpacte acte=null;
		Session session = getSession();
		try {
			Query query = session.createQuery("select a from Dpacte as a where a.noprof=:noprof and a.dp_arch=0 and a.date_sent is null");
			query.setString("noprof", professionnal.getCode());
			query.setMaxResults(1);
			Iterator i = query.iterate();
			if (i.hasNext()) {
				acte = (Dpacte)i.next();
			}
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		return acte;
	}

	/**
	 * Like findActiveDpByProfessionnal but for any professional; callers can use a non-null result
	 * to detect that an open lot exists.
	 */
	public Dpacte findActiveDp() {
		Dpacte acte=null;
		Session session = getSession();
		try {
			Query query = session.createQuery("select a from Dpacte as a where a.dp_arch=0 and a.date_sent is null");
			query.setMaxResults(1);
			Iterator i = query.iterate();
			if (i.hasNext()) {
				acte = (Dpacte)i.next();
			}
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		return acte;
	}

	/**
	 * Searches template rows (modele = 1) of entity dp whose note contains every space-separated
	 * word of desc, case-insensitively, sorted by note and capped at the global return-list
	 * length.
	 */
	public List findDpModele(String dp, String desc) {
		List lstField= new ArrayList();
		Session session = getSession();
		// desc is split before the try block, so it must not be null. Consecutive spaces produce
		// empty words, which become "%%" and match any note.
		String[] szDescSplit= desc.split(" ");
		try {
			String queryString= "";
			queryString= "select d from "+dp+" as d where ";
			queryString= queryString + "lower(d.dp_note) like :desc0";
			for(int i=1;  i<szDescSplit.length; i++) {
				queryString= queryString + " and lower(d.dp_note) like :desc"+ i;
			}
			Query query = session.createQuery(queryString+ " and d.modele = 1 order by d.dp_note");
			for(int i=0; i<szDescSplit.length; i++) {
				// Each word binds to its own parameter: "Visite Suivi" gives desc0 = "%visite%"
				// and desc1 = "%suivi%".
				query.setString("desc"+i, "%"+ szDescSplit[i].toLowerCase() +"%");
			}

			query.setMaxResults(DossierHibernatePlugin.getGlobalPreference().getReturnListLength());
			lstField= query.list();
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
			return lstField;
		} finally {
			closeSession(session);
		}
		return lstField;
	}

	/**
	 * Flags or unflags an act as a template by writing modele on the row with key pkidc; a null
	 * key returns without updating.
	 */
	public void setModelStatus(String pkidc, int modele) {
		Session session = getSession();
		if(pkidc == null) return;
		try {
			String queryString= "";
			queryString= "update Dpacte set modele = :modele where pkidc = :pk" ;
			Query query = session.createQuery(queryString);
			query.setString("pk", pkidc);
			query.setInteger("modele", modele);
			query.executeUpdate();
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
			return;
		} finally {
			closeSession(session);
		}
	}


	/**
	 * Works out the billing mode and total multiplier for a professional at a billing department
	 * from the special-facility rules active at lowerDate. It returns [showMessage, typeEtablSpec,
	 * facility text, modeRmx, multTotal]. When prof or etablFact is null, every numeric entry is 0
	 * and the text is empty.
	 */
	public Object[] loadMultiplicateurTotal(Professionnal prof, DepartmentFacturation etablFact, Calendar lowerDate){
		int showMessage=0;
		int typeEtablSpec=0;
		String etableSpecString="";
		int modeRmx= 0 ;
		double multTotal= 0;
		try{
			if (prof!=null && etablFact!=null){
				typeEtablSpec=0;
				double etablMultiplicateur= etablFact.getMultiplication();
				double mdMultiplicateur= prof.getMultiplication();
				double rmxDiffx= 1;
				double remDiffx= 1;

				//on cherche pour chaque établissement de spécialité si
				boolean exclRmx= false; //exclu RMX ou
				boolean exclRmxDiff= false; //exclu RMX avec calcul différent ou
				boolean remplRmx= false; //remplacé par RMX ou
				boolean remplNonRmx= false; //remplacé par NON RMX

				List lstEtablMdSpec= BaseSpecialFacilityDAO.getInstance().findForMedecin(prof.getCode(), etablFact.getCode(), lowerDate);
				// showMessage 1 tells the caller that more than one special-facility rule applies.
				if (lstEtablMdSpec.size()>1) showMessage=1;
				SpecialFacility etabl;
				for (Iterator i=lstEtablMdSpec.iterator(); i.hasNext();){
					etabl= (SpecialFacility)i.next();
					etableSpecString= etabl.toString();
					int raison= etabl.getReason();
					// Reasons 0 to 4 set flags or multipliers. Any other reason is passed back as
					// typeEtablSpec. With several rules of the same reason, the last one read
					// supplies the multiplier and the facility text.
					switch (raison) {
					case 0 :
						exclRmx= true;
						break;
					case 1 :
						exclRmxDiff= true;
						rmxDiffx= etabl.getMultiplicator();
						break;
					case 2 :
						remDiffx= etabl.getMultiplicator();
						break;
					case 3 :
						remplRmx= true;
						break;
					case 4 :
						remplNonRmx= true;
						break;
					default:
						typeEtablSpec= raison;
						break;
					}
				}
				//on multiplie le multiplicateur médecin par le multiplicateur établis
				if (lstEtablMdSpec.size()==0) { //medecin n'a pas d'exception avec cet établissement
					typeEtablSpec=0;
					modeRmx= prof.getType_remun();
					etableSpecString="";
				} else { //médecin à un établissement de spécialité
					// Precedence: a reason-4 rule forces mode 0, otherwise a reason-3 rule forces
					// mode 1. Otherwise a type_remun of 1 gives mode 2 when a reason-0 or reason-1
					// rule exists and mode 1 when none does; every other type_remun gives mode 0.
					if (remplNonRmx) modeRmx= 0;
					else if (remplRmx) modeRmx= 1;
					else {
						if (prof.getType_remun().intValue()==0) modeRmx= 0;
						else if (prof.getType_remun().intValue()==1) {
							if (exclRmx || exclRmxDiff) {
								modeRmx= 2;
							} else {
								modeRmx= 1;
							}
						} else {
							modeRmx=0;
						}
					}
				}
				// All four factors multiply: professional 1.0, department 1.1 and a reason-1
				// multiplicator of 0.85 give 0.935; factors with no rule stay 1.
				multTotal= mdMultiplicateur*rmxDiffx*remDiffx*etablMultiplicateur;
			}
		} catch(RuntimeException e){
			LibPlugin.log("Exception Catché", e);
		}

		// Callers read this array by position, so the order of its five entries must not change.
		return new Object[]{new Integer(showMessage),new Integer(typeEtablSpec),etableSpecString,new Integer(modeRmx),new Double(multTotal)};
	}



	/**
	 * Checks whether billing leCode would exceed its ceiling for the patient over a sliding window
	 * of months. It returns [Integer 3, null] when the ceiling is reached and no replacement code
	 * is configured, [null, replacement code] when one is configured, and [null, null] otherwise,
	 * including when nam, dateDp, medecin or leCode is missing or the code has no ceiling.
	 */
	public Object[] validForPlafond(String nam, Professionnal medecin, Calendar ddn, DiagnosticList diagnostic, String attestNce, Calendar dateDp, String leCode, String leMod) {

		Object[] message= new Object[2];
			message[0]= null;
			message[1]= null;

		if (nam!=null && nam.trim().length()>0){
			if (dateDp!=null && medecin!=null && leCode!=null) {
				// The act date is cloned so the window arithmetic done by the DAO cannot change
				// the caller's Calendar.
				dateDp= (Calendar)dateDp.clone();
				Cod_plaf codeplaf= BaseCod_plafDAO.getInstance().getCodePlafonne(leCode, medecin);
				if (codeplaf!=null) {
					//verifier l'age par rapport à la date de l'acte actuel
					boolean isOlderThan15mois= true;
					// When ddn is null the age test is skipped and the patient is treated as older
					// than 15 months.
					if (leCode.equals("08877") && ddn!=null) {
						Calendar newDate=(Calendar)dateDp.clone();
						newDate.add(Calendar.MONTH, -15);
						isOlderThan15mois= newDate.after(ddn);
					}

					int nbMois;
					int nbCodePermit;
					// For 08877 with a patient over 15 months, the window is fixed at 3 months
					// with 1 act allowed, regardless of the ceiling row.
					if (leCode.equals("08877") && isOlderThan15mois) {
						nbMois= 3;
						nbCodePermit= 1;
					} else {
						// The shorter mois003 window applies when the modifier text is found
						// inside "003 143 194" and mois003 is not 99, or when the diagnosis has
						// mod003 = 1, or mod135 = 1 for speciality "04". Otherwise the regular
						// mois window is used.
						if ((leMod!=null && leMod.length()>0 && "003 143 194".indexOf(leMod)!=-1) && codeplaf.getMois003().intValue() != 99) {
							nbMois= codeplaf.getMois003();
						} else if (diagnostic != null && ((diagnostic.getMod003() != null && diagnostic.getMod003().intValue() == 1)|| (diagnostic.getMod135() != null && diagnostic.getMod135().intValue() == 1 && medecin.getSpeciality().getCode().equals("04") ))) {
							nbMois= codeplaf.getMois003();
						} else {
							nbMois= codeplaf.getMois();
						}
						nbCodePermit= codeplaf.getPlaf_nb();
					}


					List lstCodesPlaf= BaseCod_plafDAO.getInstance().getCodesFromTheSameGroup(codeplaf, medecin);
					// Counts earlier acts of any code in the same ceiling group within nbMois
					// months before dateDp for this patient and professional; attestNce is passed
					// along with the other criteria.
					int nbCodePlaf= BaseArchive_dpacteDAO.getInstance().getNbCodesInLastXMonth(lstCodesPlaf, dateDp, nbMois, nam, medecin.getCode(),attestNce);
					// The limit counts as reached at equality: with plaf_nb 2 and two earlier
					// acts, the current act is refused or replaced.
					if (nbCodePlaf>=nbCodePermit) {
						if (codeplaf.getCoderech()!=null && codeplaf.getCoderech().trim().length()!=0) {
							message[1]= codeplaf.getCoderech();
						} else {
							message[0]= new Integer(3);
						}
					}
				}
			}
		}
		return message;
	}

	/**
	 * Computes the fee for one act line and returns [fee formatted by doubleToString2Dec with
	 * width 7, prixBase]. The formula depends on role (2 and 3 take the anaesthesia paths) and on
	 * the modifier. nHonAjuste[2] equal to -9999.0 means the modifier defines no unit or
	 * adjusted-fee value.
	 */
	public Object[] calculeHonoraires(Professionnal medecin, DepartmentFacturation etablis, String typeLieu, String code, String mod, Calendar date, double multiplicateur, int unite, double multLine, double prixBase, double multRmx, double uAnes, double honMax, double honMin, int role, double valeurUnite) {
		date= (Calendar)date.clone();
		String honorairesValue= "0";

		try{

			//verif des non-soumis
			double multNonSoumis= 1;
			// A code flagged non-submitted ignores the multiplier entirely. Other codes may have a
			// facility-specific divisor: a multiplier of 1.2 with a divisor of 1.2 gives 1.0.
			if (BaseCod_added_dataDAO.getInstance().isCodeNonSousmis(code)) {
				multiplicateur= 1;
			} else {
				multNonSoumis= BaseCod_added_dataDAO.getInstance().isCodeNonSoumisEtablsSpec(medecin, etablis, code, date);
			}

			// For non-submitted codes multNonSoumis stays 1, so this division has no effect on
			// them.
			multiplicateur= multiplicateur/multNonSoumis;

			// An empty code gives a base price of 0 and leaves the fee at "0".
			if (code.trim().length()==0) {
				prixBase=0;
			} else { //code pdt existe et valide

				//modifications des multiplicateurs et unitée selon le mod entré
				double[] nHonAjuste= BaseModif_allDAO.getInstance().findMultiplDuMod(medecin, mod,date);
				// For roles 2 and 3 the base price becomes the unit value, and the modifier's unit
				// count, when defined, replaces unite.
				if (role==2 || role==3) {
					prixBase= valeurUnite;
					if (nHonAjuste[2]!=-9999.0 ){ //multiplicateur de modif trouvé
						unite= (int)nHonAjuste[2];
					}
				}
				// Modifier 036 always uses the plain product multiplier × line multiplier × RMX
				// multiplier × units × base price, whatever the role.
				if (mod.equals("036")) { //mise en oeuvre
					honorairesValue= String.valueOf(multiplicateur*multLine*multRmx*unite*prixBase);
				} else {
					if (role==2 && !mod.equals("037")) {
						if (mod.equals("063")) { //medecin participant
							//unites de base (selon le code)
							double l_unitbase= BaseActariDAO.getInstance().getPBase(code, "UA", medecin,typeLieu, date);
							//unites supplementaires
							double l_unitper= unite - l_unitbase;
							// Only the code's base units take the line multiplier: multiplier 1,
							// multLine 0.5, 4 base units, unite 6 and price 10 give (0.5×4 + 2) ×
							// 10 = 40.
							honorairesValue= String.valueOf(multiplicateur*(multLine*l_unitbase+l_unitper)*prixBase*multRmx);
						} else { //medecin principal ou seul
							honorairesValue= String.valueOf(multiplicateur*multLine*multRmx*unite*prixBase);
						}

					} else if (role==3 && !mod.equals("037") ) {
						//	unites de base toujours divise par 2, au plus 4
						int l_unitbase =(int) (BaseActariDAO.getInstance().getPBase(code, "UA", medecin,typeLieu, date)/2);
							// The role-3 base is half the code's UA units, truncated and capped at
							// 4. Because l_unitbase plus l_unitper equals unite, both branches
							// below compute multiplier × multLine × multRmx × unite × prixBase.
							if (l_unitbase > 4) {
								l_unitbase = 4;
							}
						//	unites supplementaires
						int l_unitper =unite - l_unitbase;
						//total unites a multiplier par nombre de lignes
						int l_unitot =l_unitbase + l_unitper;
						// Modifier 063 uses the same product as the other role-3 case, since the
						// base and extra units add back up to unite.
						if (mod.equals("063")) { //medecin participant
							honorairesValue= String.valueOf(multiplicateur*multLine*(l_unitbase+l_unitper)*prixBase*multRmx);
						} else {
							honorairesValue= String.valueOf(multiplicateur*multLine*multRmx*l_unitot*prixBase);
						}
					} else {
						// Roles 2 and 3 under modifier 037 use the plain product; every other case
						// (role 1 and the remaining roles) falls to the fee built from a base
						// price plus per-unit surcharges.
						if ((role==2 || role==3) && mod.equals("037")) {
							//anesth. pratiquee sous le controle dun MA
							honorairesValue= String.valueOf(multiplicateur*multLine*multRmx*unite*prixBase);
						} else {
							//hon. sans forfait

							//verifier les 2 premieres unites seront toujours a la valeur de base
							int nUNBase= BaseCod_added_dataDAO.getInstance().is2FirstUnitIsBase(code) ? 2 : 1;

							// The first one or two units (two when the code is flagged for it) are
							// covered by prixBase; each further unit adds uAnes.
							double prixToMultiplie= uAnes;

							//le nombre d'unites à multiplier
							int nbUniteNonBase= 0;
							// Units at or below the covered count add nothing, so the surcharge
							// count never goes negative.
							if (unite-nUNBase>0){
								nbUniteNonBase= unite-nUNBase;
							}

							// prixBase 20, uAnes 5, unite 4 and one covered unit give 20 + 3×5 =
							// 35; an honMax of 30 then caps it at 30.
							double honBase= prixBase+(prixToMultiplie*nbUniteNonBase);

							//est-ce que l'honoraire de base ne dépasse pas l'honoraire maximum?
							if (honBase>honMax){
								honBase= honMax;
							}

							double nhonValue=0;

							//si multLine = 0 alors honoraire minimum seulement
							if (multLine==0){
								// A line multiplier of 0 leaves the computed fee at 0 and scales
								// only the minimum, so the minimum becomes the result below.
								honMin= honMin*multiplicateur*multRmx;
							} else {
								nhonValue= multiplicateur*multLine*multRmx*honBase;
							}

							// A defined adjusted value replaces the computed fee entirely;
							// otherwise nHonAjuste[1] is added to it as a flat amount.
							if (nHonAjuste[2]!=-9999.0){ //honoraires ajusté définie trouvé
								nhonValue= nHonAjuste[2]*multiplicateur*multLine*multRmx;
							} else {
								nhonValue= nhonValue+nHonAjuste[1];
							}

							// The larger of the computed fee and honMin is kept; honMin is scaled
							// only on the multLine = 0 path.
							if (nhonValue>honMin)
								honorairesValue= String.valueOf(nhonValue);
							else
								honorairesValue= String.valueOf(honMin);
						}
					}
				}
			}
			// Formatting happens last; if anything above throws, the value held at that moment is
			// returned unformatted.
			honorairesValue= MyNumberUtils.doubleToString2Dec(honorairesValue, 7);
		} catch (Exception e) {
			LibPlugin.log("calculeHonoraires(medecin = "+medecin+", String typeLieu = "+typeLieu+", double multiplicateur = "+multiplicateur+")", e);
		}
		// prixBase is returned because the role-2/3 and empty-code paths may have replaced the
		// caller's value.
		return new Object[]{honorairesValue, new Double(prixBase)};
	}

	/**
	 * Returns 1 for a Saturday or Sunday, 2 for a weekday holiday whose officiel is 0, 1 for any
	 * other weekday holiday, and 0 for an ordinary weekday.
	 */
	public int isFinSemaineOrFerie(Calendar date, String etabl, boolean modeRmx, String noEntente) {
		int ret=0;
		int dayOfWeek= date.get(Calendar.DAY_OF_WEEK);
		if (dayOfWeek==Calendar.SATURDAY || dayOfWeek==Calendar.SUNDAY) {
			ret=1;
		} else {
			Conge_date conge= BaseConge_dateDAO.getInstance().getListFromDate(date, etabl, modeRmx,noEntente);
			if (conge!=null) {
				// Holiday rows are looked up only for weekdays; a weekend day returns 1 without
				// reading them.
				ret= conge.getOfficiel().intValue()==0 ? 2 : 1;
			}
		}
		return ret;
	}

	/**
	 * Returns the trimmed rcnonoff text of a non-official weekday holiday, and null for weekends,
	 * official holidays or ordinary days.
	 */
	public String getFinSemaineOrFerieCS(Calendar date, String etabl, boolean modeRmx, String noEntente) {
		String ret=null;
		date= (Calendar)date.clone();
		int dayOfWeek= date.get(Calendar.DAY_OF_WEEK);
		if (dayOfWeek!=Calendar.SATURDAY && dayOfWeek!=Calendar.SUNDAY) {
			Conge_date conge= BaseConge_dateDAO.getInstance().getListFromDate(date, etabl, modeRmx,noEntente);
			if (conge!=null) {
				ret= conge.getOfficiel().intValue()==0 ? conge.getRcnonoff().trim() : null;
			}
		}
		return ret;
	}

	/**
	 * Sorts the characters of value in ascending char order by repeated adjacent swaps, so
	 * appending a letter keeps the string ordered: "SA" becomes "AS".
	 */
	private String alphaOrder(String value) {
		StringBuffer strbuf= new StringBuffer(value);
		while (true) {
			boolean changeDone= false;
			for (int i=0; i< strbuf.length() -1; i++) {
				char char1= strbuf.charAt(i);
				char char2= strbuf.charAt(i+1);
				if (char1>char2) {
					strbuf.setCharAt(i, char2);
					strbuf.setCharAt(i+1, char1);
					changeDone= true;
				}
			}
			if (!changeDone) break;
		}
		return strbuf.toString();
	}

	/**
	 * Counts whole years from dateSmall to dateBig, subtracting one when dateBig falls before the
	 * anniversary: day 20 of month 5 to day 19 of month 5 ten calendar years later gives 9.
	 */
	private int nbYearsBetween(Calendar dateSmall, Calendar dateBig) {
		if (dateSmall!=null && dateBig!=null) {
			int nbYears= dateBig.get(Calendar.YEAR) - dateSmall.get(Calendar.YEAR);

			if (dateBig.get(Calendar.MONTH) < dateSmall.get(Calendar.MONTH)) {
				nbYears--;
			} else if (dateBig.get(Calendar.MONTH) == dateSmall.get(Calendar.MONTH)) {
				if (dateBig.get(Calendar.DAY_OF_MONTH) < dateSmall.get(Calendar.DAY_OF_MONTH)) {
					nbYears--;
				}
			}

			return nbYears;
		}
		// The Exception is created only so the log records where a null date came from; the method
		// then returns 0.
		Exception e = new Exception();
		LibPlugin.log("Exception Catché", e);
		return 0;
	}

	/**
	 * Returns the number of days since the last anniversary of dateSmall on or before dateBig. It
	 * changes dateSmall's year in place, so callers pass a copy and compute nbYearsBetween first.
	 */
	private int nbDaysBetween(Calendar dateSmall, Calendar dateBig) {
		if (dateSmall!=null && dateBig!=null) {
			int nbDaysSinceLastBirthday=0;
			// Moving dateSmall into dateBig's year lets the two day-of-year values be compared
			// directly.
			dateSmall.set(Calendar.YEAR, dateBig.get(Calendar.YEAR));
			if (dateBig.get(Calendar.DAY_OF_YEAR) < dateSmall.get(Calendar.DAY_OF_YEAR)) {
				dateSmall.set(Calendar.YEAR, dateBig.get(Calendar.YEAR)-1);
				// getMaximum gives the largest value DAY_OF_YEAR can take, 366, for any year: an
				// anniversary on day 300 and an act on day 10 give 366 − 300 + 10 = 76.
				int maxDayYear= dateSmall.getMaximum(Calendar.DAY_OF_YEAR);
				int nbDaysLeftPrecedingYear = maxDayYear -dateSmall.get(Calendar.DAY_OF_YEAR);
				nbDaysSinceLastBirthday = nbDaysLeftPrecedingYear + dateBig.get(Calendar.DAY_OF_YEAR);
			} else if (dateBig.get(Calendar.DAY_OF_YEAR) > dateSmall.get(Calendar.DAY_OF_YEAR)) {
				nbDaysSinceLastBirthday = dateBig.get(Calendar.DAY_OF_YEAR) - dateSmall.get(Calendar.DAY_OF_YEAR);
			} else {
				nbDaysSinceLastBirthday= 0;
			}
			return nbDaysSinceLastBirthday;
		}
		Exception e = new Exception();
		LibPlugin.log("Exception Catché", e);
		return 0;
	}


	/**
	 * Returns the patient's last recorded accident date only when cs contains "S" and no accident
	 * date was typed; otherwise it returns null.
	 */
	public Calendar csCSST(String cs, String dateAccident, String nam) {
		Calendar date= null;
		if (cs.indexOf("S")>-1 && dateAccident.length()==0) {
			Calendar temp= BasePatientDAO.getInstance().getLastDateAccident(nam);
			if (temp!=null)
				date= temp;
		}
		return date;
	}



	/**
	 * Validates an act code typed on a line and derives the values the entry screen needs. It
	 * returns 15 entries: validity, message number, replacement code, base price, child codes, RMX
	 * multiplier, forfait flag, and the adjusted rc, mod, cs and code, then three UI flags and the
	 * code-count data. A null date returns only [false, 13].
	 */
	public Object[] validCodeActe(String code, String mod, Professionnal prof, DepartmentFacturation etabl, Calendar date, int modeRmx, Calendar dateNais, String cs, String typeLieu, String rensComp, String ph,boolean isModeForfait, String modDpEnForf, String nam, DiagnosticList diagnostic,String noAttestNceDp, double multiplicateurTotal, String dateAccident, boolean withMsg, String mdRef, Calendar dateEntre, boolean checkPlafActivite)
	{
		boolean ret=false;
		int showMessage= 0;
		Object[] message= new Object[2];
		String invPBase= null;
		String[] codeEnfant= null;
		String invMultmx= null;
		boolean modFocusOut = false;
		boolean stayFalse = false;
		boolean doSetColorRedTimer= false;
		int doSetToolTipText=0;
		boolean doSetNextFocus=false;
		Cod_added_dataDAO.CodeCountMax codeMax= null;

		if (date!=null){
			date= (Calendar)date.clone();
			// A birth date is used only for a real patient; a NAM starting with "XXXX", or a
			// missing birth date, is replaced by the fixed default parsed by DateUtil.stod.
			if (dateNais!=null && nam!=null && !nam.startsWith("XXXX")) dateNais= (Calendar)dateNais.clone(); else dateNais= DateUtil.stod("19010101");

			try{
				// Codes whose trimmed length is not 5 skip all checks and are returned as valid
				// and unchanged.
				if (code.trim().length()==5) {
					//verif validiter du code
					if (!BaseActariDAO.getInstance().getCodeValidForDate(code, prof, date)) {
						showMessage= 1;
					}  else if (BaseCod_added_dataDAO.getInstance().isCodeFinDeSemaine(code) && isFinSemaineOrFerie(date, etabl.getCode(), modeRmx==1, prof.getType().toString())==0) {
						// Message 1 is an invalid code for the date; message 2 is a weekend-only
						// code entered on an ordinary weekday.
						showMessage= 2;
					} else {
						// validationCommune may replace the code, rc and cs; those replacements
						// are used for every later step.
						Object[] returnObject= validationCommune(code, prof, date, dateNais, cs, typeLieu, rensComp,nam,withMsg, mdRef, dateEntre, checkPlafActivite);
							showMessage= ((Integer)returnObject[0]).intValue();
						boolean valid= ((Boolean)returnObject[1]).booleanValue();
						if (valid) {
							doSetColorRedTimer = ((Boolean)returnObject[2]).booleanValue();
							doSetToolTipText = ((Integer)returnObject[3]).intValue();
							doSetNextFocus = ((Boolean)returnObject[4]).booleanValue();
							rensComp= (String)returnObject[5];
							cs= (String)returnObject[6];
							code= (String)returnObject[7];
							codeMax= (Cod_added_dataDAO.CodeCountMax)returnObject[10];

							// The ceiling check is skipped for codes starting with "995" and for
							// place type "U", and it runs only when the patient already has
							// ceiling-limited acts in the archive.
							if (!code.startsWith("995") && !typeLieu.equals("U")) {
								List<String> lstCodePlaf= BaseCod_plafDAO.getInstance().getListCodePlafonne(prof.getType().toString(), prof.getSpeciality().getCode());
								if (BaseArchive_dpacteDAO.getInstance().hasOldDpPlafonne(nam, lstCodePlaf, date)) {
									message= validForPlafond(nam, prof, dateNais, diagnostic, noAttestNceDp, date, code, mod);
								}
							}
							// A null message[0] means either no ceiling applies or the ceiling is
							// handled by a replacement code, which is used from here on.
							if (message[0]==null) {
								if (message[1]!=null) code=(String)message[1];
								// A non-official holiday adds "A" to cs, kept sorted through
								// alphaOrder, and appends the holiday's rc text once.
								String csConge= getFinSemaineOrFerieCS(date, etabl.getCode(), modeRmx!=0, prof.getType().toString());
								if (csConge!=null) {
									// The "A" is added only once, so repeated validation of the
									// same line does not duplicate it.
									if (cs.indexOf("A")<0) {
										cs= alphaOrder(cs+"A");
									}
									if (rensComp.indexOf(csConge)<0) {
										rensComp= rensComp + " "+ csConge;
									}
								}

								codeEnfant= BaseCod_added_dataDAO.getInstance().getCodeEnfant(code, prof.getType().toString());

								// A CSST code forces "S" into cs and fills the accident date from
								// the patient's history when none was typed.
								if  (BaseAccsstDAO.getInstance().isCodeCsst(code, prof.getType().toString()) && cs.indexOf("S")<0) {
									cs += "S";
									dateAccident = DateUtil.dtoc(csCSST(cs, dateAccident, nam));
								}
								// Quote-part codes are accepted only on an ordinary weekday; on a
								// weekend or holiday they set message 5 and the act stays invalid.
								if (BaseCod_added_dataDAO.getInstance().isCodeQuotePart(code)) {
									if (isFinSemaineOrFerie(date, etabl.getCode(), modeRmx==1, prof.getType().toString())==0) {
										String toCalcule= new BigDecimal(BaseSpecialiteDAO.getInstance().getPBaseQuotePart(code, prof)).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
										// Left-pads with zeros to 7 characters: 12.5 is rounded to
										// "12.50" and becomes "0012.50".
										while (toCalcule.length()<7)
											toCalcule = "0" + toCalcule;
										invPBase= toCalcule;
									} else {
										showMessage= 5;
										stayFalse= true;
									}
								}
								// In forfait mode an empty modifier is filled with the forfait's
								// modifier when the code accepts it and is not CSST; modFocusOut
								// then tells the caller to run its modifier handling.
								if (isModeForfait &&
										!BaseAccsstDAO.getInstance().isCodeCsst(code, prof.getType().toString()) && mod.equals("") &&
										BaseAcmodiDAO.getInstance().isThisModPossible(code,modDpEnForf, prof.getType().toString())) {
									mod= modDpEnForf;
									modFocusOut= true;
								}
								// The base price read here replaces any quote-part price set
								// above.
								String toCalcule= new BigDecimal(BaseActariDAO.getInstance().getPBase(code, "BA", prof,typeLieu, date)).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
								while (toCalcule.length()<7)
									toCalcule = "0" + toCalcule;
								invPBase= toCalcule;
								// The RMX rate is looked up for speciality "49", or when ph is
								// found in "23" (so "2", "3", "23" or an empty ph) and the date is
								// an ordinary weekday.
								if (modeRmx==1 && (prof.getSpeciality().getCode().equals("49") || ("23".indexOf(ph)>-1 && isFinSemaineOrFerie(date, etabl.getCode(), modeRmx==1, prof.getType().toString())==0) )) {
									Calendar dateActuel = date;
									double tauxRemuMixte= getMultiplicateurRMX(prof, etabl, nbYearsBetween(dateNais, dateActuel), multiplicateurTotal, code, DateUtil.dtos(date), invPBase, mod);
									// A rate of 0 means no RMX situation matched; the act is
									// refused with message 6 and the multiplier is set to 1.
									if (tauxRemuMixte==0) {
										invMultmx= "1";
										showMessage= 6;
										stayFalse= true;
									} else {
										invMultmx=String.valueOf(tauxRemuMixte);

										invMultmx= new BigDecimal(tauxRemuMixte).setScale(4, BigDecimal.ROUND_HALF_UP).toString();
									}
								} else {
									invMultmx= "1";
								}
								if (!stayFalse) ret= true;
							} else {
								showMessage= ((Integer)message[0]).intValue();
							}
						}
					}
				} else {
					// Non-five-character codes take this branch and are reported valid without any
					// check.
					ret= true;
				}
			} catch(RuntimeException e){
				LibPlugin.log("Exception Catché", e);
			}
		} else {
			// This short two-entry form is the only result with a null date; callers must check
			// the length before reading later indexes.
			return new Object[]{new Boolean(false), new Integer(13)};
		}

		// Order is fixed and read by index by the entry screen.
		return new Object[]{new Boolean(ret), new Integer(showMessage), message[1], invPBase, codeEnfant, invMultmx, new Boolean(modFocusOut), rensComp, mod, cs, code, new Boolean(doSetColorRedTimer), new Integer(doSetToolTipText),new Boolean(doSetNextFocus), codeMax};
	}



	/**
	 * Runs the checks shared by the act-code validations and returns 11 entries: message,
	 * validity, red-timer flag, tooltip kind, next-focus flag, rc, cs, code, and the count and
	 * amount read from the rc dialog, then the code-count data. No try block surrounds it, so a
	 * null mdRef or nam throws to the caller.
	 */
	public Object[] validationCommune(String code, Professionnal prof, Calendar dateActe, Calendar dateNais, String cs, String typeLieu, String rensComp, String nam, boolean withMsg, String mdRef, Calendar dateEntre, 	boolean checkPlafActivite)
	{
		int showMessage= 0;
		boolean ret= true;
		Object[] rcCs=new Object[]{"","",new Integer(0),new Double(0)};
		boolean doSetColorRedTimer= false;
		int doSetToolTipText = 0;
		Cod_added_dataDAO.CodeCountMax codeMax=null;
		boolean doSetNextFocus=false;
		boolean err=false;

		// Checks run in a fixed order and stop at the first failure: 11 unknown code for this
		// professional and place, 12 missing birth date for a real patient, 13 missing act date.
		if (! BaseActariDAO.getInstance().isCodeExistVsMedLieu(code, prof, typeLieu)){
			ret= false;
			showMessage= 11;
			err= true;
		} else if (dateNais==null && !nam.startsWith("XXXX")) {
			ret=false;
			showMessage=12;
			err= true;
		} else if(dateActe==null) {
			ret=false;
			showMessage=13;
			err= true;
		} else {

			// A patient with an "XXXX" NAM and no birth date is aged 50 years from today, so the
			// age rules still get a value.
			if (dateNais==null) {
					dateNais= Calendar.getInstance();
					dateNais.add(Calendar.YEAR, -50);
			}

			dateActe= (Calendar)dateActe.clone();
			dateNais= (Calendar)dateNais.clone();
			// Arguments are evaluated left to right, so the year count is taken before
			// nbDaysBetween changes the copy's year; the age rule may also return a replacement
			// code.
			Object []returnObject= isValidForThisAge(code, nbYearsBetween(dateNais, dateActe),nbDaysBetween(dateNais, dateActe), prof.getType().toString());
			if (((String)returnObject[1]).length()>0) {
				code=(String)returnObject[1];
			}
			// Age failures (message 14) are ignored for "XXXX" patients.
			if (!((Boolean)returnObject[0]).booleanValue() && !nam.startsWith("XXXX")){
				ret= false;
				showMessage= 14;
				err= true;
			} else {
				// needMdRef decides whether a referring doctor number is required and which first
				// digit it must have.
				int needMdRef= BaseCod_added_dataDAO.getInstance().getCodeConsultation(code);
				if (!BaseCod_added_dataDAO.getInstance().isValidForThisLieu(code, typeLieu, dateEntre)){
					ret= false;
					showMessage=15;
					err= true;
				} else if (needMdRef>0 && mdRef.replaceAll("0", "").trim().length()==0 ||
						needMdRef==1 && !mdRef.substring(0,1).equals("1") ||
						needMdRef>10 && !String.valueOf(needMdRef-10).equals(mdRef.substring(0, 1))) {
					// Message 16: since && binds before ||, the referring number fails when it is
					// all zeros or blank while required, when it does not start with "1" for value
					// 1, or when it does not start with needMdRef − 10 for values above 10, so 13
					// requires a leading "3".
					ret= false;
					showMessage=16;
					err= true;
				} else {
					// rc and cs are added only when absent; an empty rc or cs from the lookup is
					// found at index 0 and is never appended.
					rcCs= getRenseignementCompl(code, rensComp, dateActe);
					// A non-empty rc is separated from existing text by one space; an empty
					// existing rc takes it alone.
					if (rensComp.indexOf((String)rcCs[0]) <0) {
						rensComp= (rensComp.trim().length()==0 ? "" : rensComp+" ") +(String)rcCs[0];
					}
					if (cs.indexOf((String)rcCs[1])<0){
						cs+=(String)rcCs[1];
					}
				}
			}
		}

		if (!err && ret) {
			// The activity-limit count is read only when requested, and only for codes that passed
			// every check.
			if (checkPlafActivite) {
				//on verifie si le nombre utilisé dépasse le nombre permis
				codeMax= BaseCod_added_dataDAO.getInstance().getCountCode(code, prof, dateActe);
				if (codeMax.getNombreFact()>0) {
					// The line turns red only when the billed count exceeds the permitted count;
					// any positive count still sets a tooltip, kind 1 for cod_spec 7 and kind 2
					// otherwise.
					if (codeMax.getNombreFact()>codeMax.getNombrePermis()) {
						doSetColorRedTimer= true;
					}
					if (codeMax.getCod_spec() == 7) {
						doSetToolTipText= 1;
					} else {
						doSetToolTipText= 2;
					}
				}
			}
		} else doSetNextFocus= true;
		// Every failure sets err, so focus moves on exactly when err is true; the code is recorded
		// as last used (kind 12) only when no error occurred.
		if (!err){
			Cod_desc codeDesc= BaseCod_descDAO.getInstance().findDescByCodeEntente(code, String.valueOf(prof.getType()));
			if (codeDesc!=null)
				BaseLastUsedDAO.getInstance().saveOrUpdateLastUsed(codeDesc.getIdCode(), 12, DossierHibernatePlugin.getCurrentUser());
		}
		// rcCs[2] and rcCs[3] carry the integer or money total taken from the completed rc dialog.
		return new Object[]{new Integer(showMessage), new Boolean(ret), new Boolean(doSetColorRedTimer), new Integer(doSetToolTipText),new Boolean(doSetNextFocus),rensComp, cs, code, rcCs[2], rcCs[3], codeMax};
	}

	/**
	 * Unwraps the age-rule result into [valid, replacement code]; the replacement is "" when the
	 * code stays the same.
	 */
	private Object[] isValidForThisAge(String code, int agePatient, int nbJourApresFete, String entente) {
		Object[] obj= BaseActageDAO.getInstance().isValidForThisAge(code, agePatient, nbJourApresFete, entente);
		boolean ret= ((Boolean)obj[0]).booleanValue();
		String goodCode= (String)obj[1];
		return new Object[]{new Boolean(ret),goodCode};
	}

	/**
	 * Set while an rc dialog is showing, so a nested call returns the empty default instead of
	 * opening a second dialog.
	 */
	private boolean alreadyOpen= false;

	/**
	 * Builds the complementary-information text for code. It returns [rc, cs, integer total, money
	 * total], starting from the DAO defaults. Choice lists separated by " / " open a chooser, and
	 * templates containing "$" open a completion dialog. A total found after "TOTAL" is parsed
	 * into index 2 or 3.
	 */
	public Object[] getRenseignementCompl(String code,String oldRc, Calendar date) {
		Object[] rc= new Object[]{"","",new Integer(0),new Double(0)};
		// While a dialog is open the lookup is skipped entirely and the empty default is returned.
		if (!alreadyOpen){
			rc = BaseCod_added_dataDAO.getInstance().getRenseignementCompl(code, oldRc);

			//split rc
			if (((String)rc[0]).indexOf(" / ")>-1) {
				// If oldRc already contains any of the choices, nothing is added and rc becomes
				// "".
				String[] lesrc = ((String)rc[0]).split(" / ");
				boolean putRc = true;
				for (String element : lesrc) {
					if (oldRc.indexOf(element)>-1) {
						putRc = false;
						break;
					}
				}
				if (putRc) {
					alreadyOpen = true;
					RcChooseWindow box = new RcChooseWindow(LibPlugin.getDefault().getShell(), (String)rc[0]);
					box.open();
					// The chosen text gets a leading space so it can be appended directly to the
					// existing rc.
					rc[0] = " "+box.getRc();
					alreadyOpen = false;
				} else {
					rc[0] = "";
				}
			}

			//look for complex
			if (((String)rc[0]).indexOf("$")>-1) {
				// A template is opened only if at least one of its fixed text parts is missing
				// from oldRc.
				boolean putRc = false;
				String text, tempRc=(String)rc[0];
				// Each pass takes the text before the next "$" and then jumps past the following
				// "}"; a "$" at position 0 ends the scan.
				while (tempRc.indexOf("$")>0) {
					text = tempRc.substring(0,tempRc.indexOf("$"));
					if (oldRc.indexOf(text)<0) {
						putRc = true;
						break;
					}
					tempRc = tempRc.substring(tempRc.indexOf("}")+1);
				}
				if (putRc) {
					alreadyOpen = true;
					RcCompleteWindow win = new RcCompleteWindow(LibPlugin.getDefault().getShell(), (String)rc[0], date);
					win.open();
					rc[0] = win.getRc();

					String total;
					// The total is read from the completed text, starting 5 characters after
					// "TOTAL", and only when more than 6 characters follow that word.
					int posTotal = ((String)rc[0]).indexOf("TOTAL");
					total = "";
					boolean isMoney = false;
					if (posTotal != -1 && ((String)rc[0]).length()>posTotal+6) {
						isMoney = ((String)rc[0]).substring(posTotal+5).indexOf("$") != -1;
						char[] c = ((String)rc[0]).substring(posTotal+5).toCharArray();
						for (char d : c) {
							// Keeps digits, dots and commas, turning commas into dots: "TOTAL:
							// 12,50$" gives "12.50".
							if (NumberUtils.isDigits(String.valueOf(d)) || d=='.' || d==',') {
								if (d==',') d='.';
								total += d;
							}
						}
						try {
							// Validates the digits as a number first; a "$" after TOTAL stores a
							// Double amount, otherwise an Integer count, and "3.5" as a count
							// fails and leaves 0.
							if (total.length()>0) {Double.valueOf(total);}
							if (isMoney) {
								rc[3] = Double.valueOf(total);
							} else {
								rc[2] = Integer.valueOf(total);
							}
						} catch (NumberFormatException e) {}
					}
					alreadyOpen = false;
				} else {
					rc[0] = "";
				}
			}
		}
		return rc;
	}

	/**
	 * Returns the RMX rate of the first situation for this professional and date whose criteria
	 * all pass, or 0 when none passes. Each criterion names an element (act, department,
	 * speciality, age and so on), and its domains test that value: the first domain that succeeds
	 * satisfies the criterion.
	 */
	public double getMultiplicateurRMX(Professionnal medecin, DepartmentFacturation etablissement, int agePatient, double multiplicateur, String code, String date, String invPBase, String mod) {
		double lntaux_rmx = 0;
		double lnLong_elm;
		String lcElmToEval,lcValeurElm;
		boolean lok,lOkDom,lOkCrit;
		String valToEval;
		String ValStringDouble;
		// Situations are tried in the order the DAO returns them, and the first accepted one wins.
		Iterator cSitPrinc = BaseSitprincDAO.getInstance().getListSitprinc(medecin, date).iterator();
		while (cSitPrinc.hasNext()) {
			Sitprinc aSitprinc = (Sitprinc)cSitPrinc.next();
			lOkCrit=false;
			lOkDom=false;
			//Sitcrit
			Iterator cSitCrit = BaseSitcritDAO.getInstance().getListSitcrit(aSitprinc.getSys2015p()).iterator();
			// A situation with no criteria is accepted at once.
			if (!cSitCrit.hasNext()) lOkCrit = true; //aucun critere: situation retenue
			while (cSitCrit.hasNext()) {
				Sitcrit aSitCrit = (Sitcrit)cSitCrit.next();
				lOkDom = false;
				lnLong_elm   = aSitCrit.getLong_elm();
				// lenInteger and lenDecimal are taken from long_elm via StrUtil.decFormat and used
				// below to place a decimal point in stored domain values.
				int lenInteger= Integer.parseInt(StrUtil.decFormat(lnLong_elm,2,0));
				int lenDecimal= Integer.parseInt(StringUtils.right(StrUtil.decFormat(lnLong_elm,0,1),1));
				lcElmToEval="";
				// The element name's prefix chooses the value to test; an unrecognised name leaves
				// it "".
				if (aSitCrit.getNom_elm().startsWith("ACTE")) {
					lcElmToEval = code;
				} else if (aSitCrit.getNom_elm().startsWith("NLOC")) {
					lcElmToEval = etablissement.getCode();
				} else if (aSitCrit.getNom_elm().startsWith("NETA")) {
					lcElmToEval = etablissement.getCode();
				} else if (aSitCrit.getNom_elm().startsWith("TSPE")) {
					lcElmToEval = medecin.getSpecialTreatment();
				} else if (aSitCrit.getNom_elm().startsWith("SPEC")) {
					lcElmToEval = medecin.getSpeciality().getCode().trim();
				} else if (aSitCrit.getNom_elm().startsWith("NPRO")) {
					lcElmToEval = medecin.getCode().substring(0,6);
				} else if (aSitCrit.getNom_elm().startsWith("CLPR")) {
					lcElmToEval = Vfp.left(medecin.getCode(),1);
				} else if (aSitCrit.getNom_elm().startsWith("LIEU")) {
					// The place is "C" when the department type is "C" and "E" for any other type.
					String lieu = "C";
					if (!etablissement.getTypeDepartment().equals("C")) lieu = "E"; //"C"=cabinet sinon "E"=établis
					lcElmToEval = lieu;
				} else if (aSitCrit.getNom_elm().startsWith("CATG")) {
					lcElmToEval = etablissement.getCategory();
				} else if (aSitCrit.getNom_elm().startsWith("SECT")) {
					lcElmToEval = "SECTEUR";
				} else if (aSitCrit.getNom_elm().startsWith("TAUX")) {
					lcElmToEval = String.valueOf(multiplicateur);
				} else if (aSitCrit.getNom_elm().startsWith("TYUA")) {
					String lieu;
					if (etablissement.getTypeDepartment().equals("C")) lieu = "C"; else lieu = "E";
					// TYUA uses the act's unit value from the first matching Actari row, formatted
					// to 5 digits, or "00000" when there is none.
					Iterator i = BaseActariDAO.getInstance().getFromMultiplicateurRmx(medecin,code,lieu).iterator();
					if (i.hasNext()) {
						Actari actari = (Actari)i.next();
						lcElmToEval = StrUtil.decFormat(actari.getVal_acte(),5,0);
					} else {
						lcElmToEval = "00000";
					}
				} else if (aSitCrit.getNom_elm().startsWith("AGBN")) {
					lcElmToEval = String.valueOf(agePatient);
				} else if (aSitCrit.getNom_elm().startsWith("TYBA")) {
					lcElmToEval = invPBase;
				} else if (aSitCrit.getNom_elm().startsWith("SITU")) {
					//Situation particulière du médecin
					lcElmToEval = medecin.getParticularSituation();
				} else if (aSitCrit.getNom_elm().startsWith("MODI")) {
					lcElmToEval = mod;
				}
				//Structure des domaines: le premier domaine satisfait valide le critere
				Iterator cSitDom = BaseSitdomDAO.getInstance().getListSitdom(aSitCrit.getSys2015p()).iterator();
				// lOkDom is reset per criterion, so a criterion with no domain rows fails and
				// rejects its situation.
				while (cSitDom.hasNext()) {
					Sitdom aSitDom = (Sitdom)cSitDom.next();
					String typ_elm = aSitDom.getTyp_elm().trim();
					String typ_oper = aSitDom.getTyp_oper().trim();
					// Mask domain: each position of the mask must be "X" or equal the value's
					// character at that position, after the value is reformatted to long_elm
					// digits: value "01512" passes mask "0XX12".
					if (typ_elm.startsWith("M")) {
						lcValeurElm = aSitDom.getVd_elm().trim();
						// The reformatted value is stored back into lcElmToEval, so later domains
						// of the same criterion compare against it.
						lcElmToEval = StrUtil.decFormat(Vfp.val(lcElmToEval.trim()),(int)lnLong_elm, 0);
						//boucle sur la longueur
						lok = true;
						for (int i = 1; i <= lnLong_elm; i++) {
							if ( !Vfp.substr(lcValeurElm,i,1).startsWith("X") && !Vfp.substr(lcValeurElm,i,1).startsWith(Vfp.substr(lcElmToEval,i,1)) ) {
								lok = false;
								break;
							}
						}
						if (!lok) continue;
						lOkDom = true;
					} else if (typ_elm.startsWith("V")) { //Numérique
						// An empty value skips numeric domains instead of failing to parse.
						if (StringUtils.defaultString(lcElmToEval,"").trim().length() <= 0) continue;
						lok = false;
						double express1 = Double.parseDouble(lcElmToEval.trim());
						valToEval = aSitDom.getVd_elm().trim();
						ValStringDouble = valToEval;
						// With lenInteger 5 and lenDecimal 2, the stored value "01250" becomes
						// "012" + "." + "50", i.e. 12.50.
						if (lenDecimal > 0) ValStringDouble = StringUtils.left(valToEval,lenInteger-lenDecimal) + "." + StringUtils.right(valToEval,lenDecimal);
						double  express2 = Double.parseDouble(ValStringDouble);
						if (typ_oper.equals("=")) {
							lok = (express1 == express2);
						} else if (typ_oper.equals("<")) {
							lok = (express1 < express2);
						} else if (typ_oper.equals(">")) {
							lok = (express1 > express2);
						} else if (typ_oper.equals("<=")) {
							lok = (express1 <= express2);
						} else if (typ_oper.equals(">=")) {
							lok = (express1 >= express2);
						} else if (typ_oper.equals("<>")) {
							lok = (express1 != express2);
						}
						if (!lok) continue;
						lOkDom = true;
					} else if (typ_elm.startsWith("I")) { //Intervalle
						// Interval domains are inclusive at both ends; "IN" needs the value
						// inside, "EX" needs it outside.
						lok = false;
						valToEval = aSitDom.getVd_elm().trim();
						ValStringDouble = valToEval;
						if (lenDecimal > 0) ValStringDouble = StringUtils.left(valToEval,lenInteger-lenDecimal) + "." + StringUtils.right(valToEval,lenDecimal);
						double lcLowV = Double.parseDouble(ValStringDouble);
						valToEval = aSitDom.getVf_elm().trim();
						ValStringDouble = valToEval;
						if (lenDecimal > 0) ValStringDouble = StringUtils.left(valToEval,lenInteger-lenDecimal) + "." + StringUtils.right(valToEval,lenDecimal);
						double lcHighV =  Double.parseDouble(ValStringDouble);
						double express   = Double.parseDouble(lcElmToEval.trim());
						boolean lcIsBetw = (express >= lcLowV && express <= lcHighV);
						if (typ_oper.startsWith("IN")) {
							lok= lcIsBetw;
						} else if (typ_oper.startsWith("EX")) {
							lok= !lcIsBetw;
						}
						if (!lok) continue;
						lOkDom = true;
					} else if (typ_elm.startsWith("L")) { //Liste
						// List domains compare a 9-digit form of the value against list rows for
						// this domain, criterion and date.
						lcElmToEval = StrUtil.decFormat(Vfp.val(lcElmToEval.trim()),9,0);
						Iterator cSitListe = BaseSitlisteDAO.getInstance().getListSitliste(aSitDom, aSitCrit, lcElmToEval,date).iterator();
						// "IN" requires at least one list row and "EX" requires none; any other
						// operator skips the domain.
						if (aSitDom.getTyp_oper().startsWith("IN")) {
							if (!cSitListe.hasNext()) continue;
							lOkDom = true;
						} else if (aSitDom.getTyp_oper().startsWith("EX")) {
							if (cSitListe.hasNext()) continue;
							lOkDom = true;
						} else continue;
					} else continue;
					// Reached only when a domain succeeded; unknown domain types and failed tests
					// continue to the next domain.
					break;
				}
				// One failed criterion rejects the whole situation, and the remaining criteria are
				// not checked.
				if (!lOkDom) {
					lOkCrit = false;
					break;
				}
				lOkCrit = true;
			}
			// The rate of the accepted situation is taken as it stands and ends the search.
			if (lOkCrit) {
				lntaux_rmx   = aSitprinc.getTaux_rmx();
				break;
			}
		}

		return lntaux_rmx;
	}

	/**
	 * Set while the multiple-modifier window is showing so that a nested modFocusOut skips all
	 * modifier handling.
	 */
	boolean isModifWindowOpen=false;
	/**
	 * Handles leaving the modifier field of an act line. It reconciles the typed modifier with the
	 * forfait modifier, derives multiplier, minimum fee and units, and checks the modifier against
	 * the code and holidays. It then runs unitFocusIn and unitFocusOut and returns 17 entries,
	 * ending with the final mod, the RMX multiplier (−1 when not computed) and the entered
	 * modifier's unique parts.
	 */
	public Object[] modFocusOut(String nam, Calendar ddn, String mod, String code, String date, String dateDefault, Professionnal prof, String typeLieu, String unit, String invUna, String role, String invBase, boolean cancelAnesthesie, String invHonMax, String invPBase, DepartmentFacturation etabl, String cs, String rensComp, int modeRMX, String invHonmin, int noline, String invMult, boolean isModeForfait, String modDpEnForf, int typeDeForfait, String ph){

		int showMessage= 0;
		boolean doSetFocusNext= false;
		boolean doSelectAllAndColor= false;
		int doGenerateActeAnesthesie=0;
		boolean doRemoveBG= false;
		Double invMultmx	= new Double(-1);
		String[] lesModEntre= null;

		// An empty date falls back to dateDefault before parsing.
		if (date.length()==0) {
			date= dateDefault;
		}

		Calendar dateActe= DateUtil.ctod(date);
		boolean ret=true;

		try{
			if (mod.length()!=0 && code.length()!=0 && !isModifWindowOpen) {
				// Forfait reconciliation applies only to a modifier other than 062, 099 or the
				// forfait one, outside forfait type 2, and not for "XXXX" patients.
				if (isModeForfait && !mod.equals("062") && !mod.equals("099") && !mod.equals(modDpEnForf) && typeDeForfait!=2 && (nam==null || !nam.startsWith("XXXX")) ) { //le mod n'est pas le mod de forfait
					boolean continu= true;
					// A typed modifier that is one of the forfait modifier's own parts is replaced
					// by the forfait modifier.
					String[] lesModsDuForf= BaseModif_allDAO.getInstance().finModUniqueFromMod(modDpEnForf, prof);
					for (String element : lesModsDuForf) {
						if (element.equals(mod)) {
							mod= modDpEnForf;
							continu= false;
							break;
						}
					}
					if (continu) {
						lesModEntre= BaseModif_allDAO.getInstance().finModUniqueFromMod(mod, prof);
						// When the typed modifier's parts all belong to the forfait's parts, it
						// becomes the forfait modifier; when the forfait's parts all belong to the
						// typed ones, the typed modifier is kept.
						if (lesModsDuForf.length!=0) {
							boolean isContenu= false;
							for (String element : lesModEntre) {
								isContenu= false;
								for (String element2 : lesModsDuForf) {
									if (element.equals(element2)) {
										isContenu= true;
										break;
									}
								}
								if (!isContenu) break;
							}
							// isContenu reflects the last part checked, which the loop only
							// reaches when every earlier part matched.
							if (isContenu) {
								mod= modDpEnForf;
								continu= false;
							} else {
								for (String element : lesModsDuForf) {
									isContenu= false;
									for (String element2 : lesModEntre) {
										if (element.equals(element2)) {
											isContenu= true;
											break;
										}
									}
									if (!isContenu) break;
								}
								if (isContenu) {
									continu= false;
								}
							}
						} else {
							// With a forfait that has no parts, the typed modifier is kept when
							// its parts include the forfait modifier itself.
							for (String element : lesModEntre) {
								if (element.equals(modDpEnForf)) {
									continu= false;
									break;
								}
							}
						}
						if (continu) {
							// Otherwise the combined modifier for both is looked up; for 062 or
							// 099 the detailed parts are recorded once in rc as " - MOD n=parts.".
							String[] mods= BaseModif_allDAO.getInstance().findModMultipleFromLesMod(mod+modDpEnForf, prof);
							if (!mods[0].equals("099") && !mods[0].equals("062")) {
								mod=mods[0];
							} else {
								mod=mods[0];
								if (rensComp.indexOf(" - MOD "+noline+"="+mods[1])== -1) {
									rensComp= rensComp+" - MOD "+noline+"="+mods[1]+".";
								}
							}
						}
					}
				}

				// The array starts at zeros; if the 062/099 parts cannot be read from rc, those
				// zeros are used as multiplier, minimum and unit.
				double[] multiplDuMod= new double[3];
				String modRc;
				String lesModsDsRc;
				boolean hasMod919= mod.indexOf("919")>-1;

				// Modifiers 062 and 099 read their parts from the rc marker written for this line
				// instead of from the modifier table.
				if (mod.equals("062") || mod.equals("099")) {
					modRc= "";
					lesModsDsRc= "";
					try{
						modRc= rensComp.substring(rensComp.indexOf(" - MOD "+noline+"="));
						// With noline 3 the marker " - MOD 3=" is 9 characters, so the parts run
						// from just after "=" up to the first "."; a missing marker throws and is
						// ignored.
						lesModsDsRc= modRc.substring(9, modRc.indexOf("."));
					} catch (RuntimeException e){
					}
					System.out.println(lesModsDsRc);

					if (lesModsDsRc.length()>0) {
						hasMod919= lesModsDsRc.indexOf("919")>-1;
						double multiplicateur= BaseModif_allDAO.getInstance().finMultiplDesMods(prof, lesModsDsRc, dateActe);
						multiplDuMod[0]= multiplicateur; // données par le médecin (modi)
						multiplDuMod[1]= 0; //honoraire minimal
						multiplDuMod[2]= -9999; // code d'unité
					}
				} else {
					// No modifier means multiplier 1, no minimum fee and no unit change.
					if (mod.length()==0) {
						multiplDuMod[0]= 1;
						multiplDuMod[1]= 0;
						multiplDuMod[2]= -9999;
					} else {
						multiplDuMod= BaseModif_allDAO.getInstance().findMultiplDuMod(prof, mod, dateActe);
						// Same RMX condition as in validCodeActe, but the mode test here is RMX
						// mode 1; the rate is recomputed because the modifier is one of the
						// situation criteria.
						if (modeRMX==1 && (prof.getSpeciality().getCode().equals("49") || ("23".indexOf(ph)>-1 && isFinSemaineOrFerie(dateActe, etabl.getCode(), true, prof.getType().toString())==0)) ) {
							Calendar dateActuel = (Calendar)dateActe.clone();
							// The birth date comes from ddn when nam is empty and is otherwise
							// derived from the NAM.
							Calendar dateNais = StringUtils.isEmpty(nam)?ddn:Patient.getDateFromNam(nam);
							// An empty multiplier field is passed as −1 for the TAUX criterion.
							double tauxRemuMixte= getMultiplicateurRMX(prof, etabl, nbYearsBetween(dateNais, dateActuel), (invMult.trim().length()==0 ? -1 : Double.parseDouble(invMult.trim())), code, DateUtil.dtos(dateActuel), invPBase, mod);
							invMultmx= new Double(tauxRemuMixte);
						}
					}
				}
				// Modifier 919, typed or among the 062/099 parts, forces the RMX multiplier to 1.
				if (hasMod919 || mod.indexOf("919") > -1) {
					invMultmx=new Double(1);
				}
				// Multiplier is shown with 4 decimals and minimum fee with 2.
				invMult= MyNumberUtils.doubleToStringDec(multiplDuMod[0], 4);
				invHonmin= MyNumberUtils.doubleToString2Dec(new Double(multiplDuMod[1]));
				// A modifier unit count raises the units but never lowers them, and is ignored for
				// 037.
				if (multiplDuMod[2]!=-9999 && !mod.equals("037")) { //changement des unités
					if (Integer.parseInt(unit)<(int)multiplDuMod[2]) {
						unit= String.valueOf((int)multiplDuMod[2]);
					}
				}

				// Modifier 036 is accepted for any code; any other must be allowed for the code,
				// else message 21.
				if (!mod.equals("036") && !BaseAcmodiDAO.getInstance().isThisModPossible(code, mod,prof.getType().toString())) {
					ret= false;
					showMessage= 21;
				} else { // si mod en mise en oeuvre continuer sinon vérifier s'il est possible avec le code
						// Modifiers listed in the MODFINS setting are refused on ordinary weekdays
						// (message 22); on non-official holidays they add "A" to cs and the
						// holiday description to rc.
						IConfig_data configDataModFins = FmedxBaseDAO.getInstance().getConfigValue("MODFINS");
						if (configDataModFins.getVar_value().indexOf(mod)>-1) {
							if (isFinSemaineOrFerie(dateActe, etabl.getCode(), modeRMX==1, prof.getType().toString()) == 0) {
								ret= false;
								showMessage= 22;
							} else if (isFinSemaineOrFerie(dateActe, etabl.getCode(), modeRMX==1, prof.getType().toString()) == 2) {
								if (cs.indexOf("A")<0) {
									cs= cs +"A";
								}
								String raison=getRaisonConge(dateActe);
								if (rensComp.indexOf(raison)<0) {
									rensComp= rensComp + " "+ raison;
								}
							}
						}
							boolean next2=false;
							// The multiple-modifier window is considered only when role is not
							// found in "23" or the base price is not "0".
							if ("23".indexOf(role)<=-1 || !invPBase.equals("0")) next2= true;
							if (next2) {
								// The window opens only when rc has no marker for this line yet,
								// so an already detailed 062/099 does not reopen it.
								if ( (mod.equals("062") || mod.equals("099"))&& rensComp.indexOf("- MOD "+noline)==-1) {
									isModifWindowOpen= true;
									MultiModifWindow win = new MultiModifWindow(LibPlugin.getDefault().getShell(), noline, prof, dateActe);
									win.open();
									isModifWindowOpen= false;
									// Button 0 takes the window's simple modifier, multiplier and
									// complex text, and the new modifier is checked against the
									// code again.
									if (win.getButtonSelected()==0) {
										mod= win.getModifiSimple();
										invMult= win.getMultiplicateur();
										rensComp+= " "+win.getModifiComplex();
											if (!BaseAcmodiDAO.getInstance().isThisModPossible(code, mod,prof.getType().toString())) {
												ret= false;
												showMessage= 21;
										}
									}
								}
							}
				}
			}

			// An empty modifier resets the multiplier to "1", overriding the value formatted
			// above.
			if (mod.length()==0){
				invMult= "1";
			}
			//SetFocusIn
			Object[] returnObject= unitFocusIn(prof, typeLieu, dateActe, code, mod, unit, invUna, role, invBase, cancelAnesthesie);
				// Unit handling runs even when the modifier was refused, so units and unit price
				// are always refreshed.
				doSetFocusNext= ((Boolean)returnObject[0]).booleanValue();
				doSelectAllAndColor= ((Boolean)returnObject[1]).booleanValue();
			doGenerateActeAnesthesie= ((Integer)returnObject[2]).intValue();
				unit= (String)returnObject[3];
				invUna= (String)returnObject[4];

			//UnitFocusOut
			returnObject= unitFocusOut(prof, typeLieu, dateActe, code, unit, invUna, invHonMax);
			// Only role 1 takes the capped unit count from unitFocusOut; anaesthesia roles keep
			// the count from unitFocusIn.
			if (role.equals("1")) {
				unit= (String)returnObject[0];
			}
			invUna= (String)returnObject[1];
				invHonMax= (String)returnObject[2];
			doRemoveBG= ((Boolean)returnObject[3]).booleanValue();

		} catch (Exception e) {
			LibPlugin.log("Exception Catché ", e);
		}
		// Index order is read positionally by the caller.
		return new Object[]{new Boolean(ret),new Integer(showMessage),invMult,invUna,invHonmin,invHonMax,cs,rensComp, unit, role,new Boolean(doSetFocusNext),new Boolean(doSelectAllAndColor),new Integer(doGenerateActeAnesthesie),new Boolean(doRemoveBG),mod, invMultmx, lesModEntre};
	}

	/**
	 * Read as a guard by unitFocusIn; while true, that method only applies defaults and the
	 * empty-code focus rule.
	 */
	boolean alreadyInUnit=false;

	/**
	 * Prepares the unit field when it gains focus. It defaults units, sets anaesthesia base units
	 * for roles 2 and 3, and signals when an anaesthesia act should be generated: 1 normally, 2
	 * for codes flagged ABSD. It returns [focus next, select and colour, generate flag, unit, unit
	 * price, role].
	 */
	public Object[] unitFocusIn(Professionnal prof, String typeLieu, Calendar date, String code, String mod,String unit, String invUna, String role, String invBase, boolean cancelAnesthesie) {
		unit= StringUtils.defaultString(unit,"0");
		mod= StringUtils.defaultString(mod,"");
		boolean doSetFocusNext= false;
		boolean doSelectAllAndColor= false;
		int doGenerateActeAnesthesie=0;

		// An empty code sends focus to the next field without further work.
		if (code.length()==0) {
				doSetFocusNext= true;
		}
		if (!alreadyInUnit && !cancelAnesthesie){
			try{
				if (code.length()!=0) {
					// For roles not found in "23", a code that takes no units gets unit and unit
					// price "0"; otherwise a 0 unit becomes 1 unless the modifier is 037. An empty
					// role is found in "23" and takes the anaesthesia path.
					if ("23".indexOf(role)==-1) {
						if (!BaseAcunitDAO.getInstance().isUnitPossible(code,role)) {
							unit="0";
							invUna="0";
						} else {
							if (unit.equals("0") && !mod.equals("037")) {
								unit="1";
							}
						}
					} else {
						if (unit.equals("0") && !mod.equals("037")) {
							unit="1";
						}
					}
					// Base units are read as UA for roles 2 and 3 and as UN otherwise.
					date= (Calendar)date.clone();
					//unites de base (selon le code)
					int l_codeBase= (int)BaseActariDAO.getInstance().getPBase(code, "23".indexOf(role) > -1 ? "UA" : "UN", prof,typeLieu, date);
					if ("23".indexOf(role)>-1) {
						// Under modifier 036 anaesthesia base units are at least 18; otherwise
						// ABSD codes take exactly the base units.
						if (mod.equals("036") && l_codeBase<18) {
							l_codeBase= 18;
						} else {
							boolean noPeriod= BaseCod_added_dataDAO.getInstance().isCodeABSD(code);
							if (noPeriod) {
								unit= String.valueOf(l_codeBase);
							}
						}

						//unites de base du medecin participant (role 3)
						int l_codeBase2= getUnitForRole3(l_codeBase);

						// An anaesthesia act is generated only when the base price is empty or
						// zero and the units still equal the role's base: the full base for role
						// 2, the role-3 base for role 3, or 0 with modifier 037.
						if (invBase.replaceAll("0","").trim().length()==0 && (role.equals("2") && unit.equals(String.valueOf(l_codeBase)) || role.equals("3") && unit.equals(String.valueOf(l_codeBase2)) || mod.equals("037")&&unit.equals("0") )) {
							boolean noPeriod= BaseCod_added_dataDAO.getInstance().isCodeABSD(code);
							doGenerateActeAnesthesie= noPeriod ? 2 : 1;
						}
					}
					doSelectAllAndColor= true;
				}
			} catch(RuntimeException e){
				LibPlugin.log("Exception Catché", e);
			}
		}
		return new Object[]{new Boolean(doSetFocusNext),new Boolean(doSelectAllAndColor),new Integer(doGenerateActeAnesthesie),unit, invUna, role};
	}

	/**
	 * Half the base units rounded up, capped at 4: 5 gives 3, 7 gives 4, 12 gives 4. The role-3
	 * path of calculeHonoraires instead truncates the half.
	 */
	public int getUnitForRole3(int l_codeBase){
		int l_codeBase2=l_codeBase / 2;
		if (l_codeBase % 2 > 0) {
			l_codeBase2++;
		}
		if (l_codeBase2 > 4) {
			l_codeBase2 = 4;
		}
		return l_codeBase2;
	}

	/**
	 * Finalises the unit field. An empty unit becomes "0"; otherwise the unit price is refreshed,
	 * units are capped at the code's maximum and the maximum fee is reformatted. It returns [unit,
	 * unit price, maximum fee, remove-background flag].
	 */
	public Object[] unitFocusOut(Professionnal prof, String typeLieu, Calendar date, String code, String unit, String invUna, String invHonMax) {
		boolean doRemoveBG= false;
		try{
			if (code.length()!=0) {
				if (unit.length()==0) {
					unit="0";
				} else {
					date= (Calendar)date.clone();
					invUna= String.valueOf(BaseActariDAO.getInstance().getPBase(code, "UN", prof,typeLieu, date));
					int nbUnitMax= BaseCod_added_dataDAO.getInstance().getMaxUnit(code, prof.getType().toString());
					// A non-numeric unit throws here; the exception is logged and the background
					// flag stays false.
					if (Integer.parseInt(unit)>nbUnitMax) {
						unit= String.valueOf(nbUnitMax);
					}
					invHonMax= StrUtil.decFormat(BaseCod_added_dataDAO.getInstance().getHonoraireMax(code, prof.getType().toString()),(4),(2));
				}
			}
			// The background is cleared whenever no exception occurred, including for an empty
			// code.
			doRemoveBG= true;
		} catch (Exception e) {
			LibPlugin.log("Exception Catché", e);
		}
		return new Object[]{unit, invUna, invHonMax, new Boolean(doRemoveBG)};
	}


	/**
	 * Returns the description of the first holiday row for the date, or "" when there is none.
	 */
	public String getRaisonConge(Calendar date) {
		date= (Calendar)date.clone();
		String raison="";
		for (Iterator i = BaseConge_dateDAO.getInstance().getListFromDate(date).iterator(); i.hasNext();) {
			Conge_date conge = (Conge_date)i.next();
			raison=conge.getDescrip();
			break;
		}
		return raison;
	}


	/**
	 * Keeps the patient's two age-based vulnerability codes in line with the patient's age in
	 * months at dateDefaut. It saves the patient only when a code was added or removed; any
	 * exception is logged.
	 */
	public void validCodeVulnerabilite(Patient patient, Calendar dateDefaut){
		try{
			DisabilityCode dc99509= BaseDisabilityCodeDAO.getInstance().findByCode("99509");
			DisabilityCode dc99508= BaseDisabilityCodeDAO.getInstance().findByCode("99508");

			// Runs only with a birth date and a reference date, and only for patients with no
			// vulnerability code or already holding one of these two.
			if (patient.getPerson().getBirthDate()!=null && dateDefaut!=null &&
			(!patient.hasAtLeastOneDisabilityCodes() || patient.hasThisDisabilityCode(dc99508) || patient.hasThisDisabilityCode(dc99509))) {
				int nbMoisPatient= LibPlugin.nbMonthBetween(patient.getPerson().getBirthDate(), dateDefaut);
				boolean hasBeeModified=false;
				// Below 840 months the 99509 code is removed, and from 840 months it is added, so
				// it tracks that threshold in both directions.
				if (nbMoisPatient<840 && patient.hasThisDisabilityCode(dc99509)) {
					hasBeeModified=true;
					patient.removeDisabilityCode(dc99509);
				}
				if (nbMoisPatient>=840 && !patient.hasThisDisabilityCode(dc99509)) {
					hasBeeModified=true;
					patient.setOneDisabilityCode(dc99509);
				}
				if (nbMoisPatient>=64 && patient.hasThisDisabilityCode(dc99508)) {
					hasBeeModified=true;
					patient.removeDisabilityCode(dc99508);
				}
				// From 64 months 99508 is removed; it is never added here.
				if (hasBeeModified)
					patient.save();
			}
		} catch (Exception e) {
			LibPlugin.log("Erreur SQL", e);
		}
	}
}
