/*
 * Answers billing-validation questions about an act code by querying Cod_added_data rows through
 * Hibernate. In these queries cod_spec selects the kind of rule, and cod_type selects the sub-kind
 * within cod_spec 0. Most methods open their own session, run one query and read the first row or
 * all matching rows. Any exception is logged, the session is closed in finally, and the method
 * returns its default when nothing matches or the query fails. getCountCode goes further: it loads
 * a period limit into a CodeCountMax and derives the period bounds from a date. It then counts
 * what was already billed over plain JDBC, using SQL that depends on the patient-record database
 * dialect.
 */
package ca.ralvivio.dossier.hibernate.valid.dao;

import ca.ralvivio.dossier.database.ConnectionFactory;
import ca.ralvivio.dossier.hibernate.DepartmentFacturation;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.SpecialFacility;
import ca.ralvivio.dossier.hibernate.base.BaseSpecialFacilityDAO;
import ca.ralvivio.dossier.hibernate.fmedx.Vfp;
import ca.ralvivio.dossier.hibernate.valid.Cod_added_data;
import ca.ralvivio.dossier.hibernate.valid.base.BaseCod_added_dataDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.sql.ResultSet;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Session;

public class Cod_added_dataDAO extends BaseCod_added_dataDAO {

	/**
	 * Holds one billing limit for a code group and the amount already billed in the current
	 * period. The defaults stand for "no limit found": a permitted value above 99999998 and a
	 * one-month period. getCountCode relies on that threshold to skip the billed-count query.
	 */
	public class CodeCountMax {
		private double nombrePermis = 99999999.0d;//Le nombre permis de ce code pour la période
		private double nombreFact = 0.0d;//Le nombre déjà facturés pour la modalité du code
		private int nombrePeriode = 1;// La durée de la période en mois (3, 6 ou 12)
		private int cod_spec= 0;// Le type de limite: 7 = nombre de codes, 8 = montant facturé
		private int typeGroupe = 0;// Le type du groupe
		private Object[] codesDsGroupe; // Les autres codes contenu dans le groupe.
		/**
		 * debut and fin are created once and never replaced; setDebutFin only overwrites their
		 * time, so a Calendar obtained from getDebut or getFin reflects later calls.
		 */
		private final java.util.Calendar debut = java.util.Calendar.getInstance();// Date Debut
		private final java.util.Calendar fin = java.util.Calendar.getInstance();// Date Fin
		
		/**
		 * Moves the given calendar, in place, to the quarter, half-year or year that contains it,
		 * then copies the first and last day into debut and fin. Any other nombrePeriode, such as
		 * the default 1, matches no case and leaves debut and fin unchanged. Example with period
		 * 3: an August date (month index 7) gives mois1 6 and mois2 8, so debut is July 1 and fin
		 * is the last day of September.
		 */
		public final void setDebutFin(java.util.Calendar cal) {
			int mois1 = 0;
			int mois2 = 0;
			switch (nombrePeriode) {
			case 3:
				final int moisActif = cal.get(java.util.Calendar.MONTH);
				switch (moisActif) {
				case 0:
				case 1:
				case 2:
					mois1 = 0;
					mois2 = 2;
					break;
				case 3:
				case 4:
				case 5:
					mois1 = 3;
					mois2 = 5;
					break;
				case 6:
				case 7:
				case 8:
					mois1 = 6;
					mois2 = 8;
					break;
				case 9:
				case 10:
				case 11:
					mois1 = 9;
					mois2 = 11;
					break;
				}
				// Month and day are both set before getTime, so the pending fields are resolved
				// together and the start lands on day 1 of the first month of the quarter.
				cal.set(java.util.Calendar.MONTH,mois1);
				cal.set(java.util.Calendar.DAY_OF_MONTH,1);
				this.debut.setTime(cal.getTime());
				cal.set(java.util.Calendar.MONTH,mois2);
				// The day is already 1 when the month moves to mois2, so the change cannot roll
				// into the following month. getActualMaximum is read for the end month, giving 30
				// for September and 31 for December.
				cal.set(java.util.Calendar.DAY_OF_MONTH,cal.getActualMaximum(java.util.Calendar.DAY_OF_MONTH));
				this.fin.setTime(cal.getTime());
				break;
			case 6:
				// The day is reset before the month changes so that a day like 31 cannot overflow
				// when the month becomes one with fewer days.
				cal.set(java.util.Calendar.DAY_OF_MONTH,1);
				// Month indexes 0 to 5 fall in the first half-year, 6 to 11 in the second, so a
				// May date gives 0 and 5 while an October date gives 6 and 11.
				mois1 = (cal.get(java.util.Calendar.MONTH) < 6)?0:6;
				mois2 = (mois1 == 0)?5:11;
				cal.set(java.util.Calendar.MONTH,mois1);
				this.debut.setTime(cal.getTime());
				cal.set(java.util.Calendar.MONTH,mois2);
				cal.set(java.util.Calendar.DAY_OF_MONTH,cal.getActualMaximum(java.util.Calendar.DAY_OF_MONTH));
				this.fin.setTime(cal.getTime());
				break;
			case 12:
					cal.set(java.util.Calendar.MONTH, 0);
					cal.set(java.util.Calendar.DAY_OF_MONTH, 1);
					this.debut.setTime(cal.getTime());
					cal.set(java.util.Calendar.MONTH, 11);
					cal.set(java.util.Calendar.DAY_OF_MONTH, cal.getActualMaximum(java.util.Calendar.DAY_OF_MONTH));
					this.fin.setTime(cal.getTime());
					break;
			}
		}
		public final java.util.Calendar getDebut() {
			return this.debut;
		}
		public final java.util.Calendar getFin() {
			return this.fin;
		}
		public final double getNombreFact() {
			return this.nombreFact;
		}
		public final int getNombrePeriode() {
			return this.nombrePeriode;
		}
		public final double getNombrePermis() {
			return this.nombrePermis;
		}
		public final void setNombreFact(double nombreFact) {
			this.nombreFact = nombreFact;
		}
		public final void setNombrePeriode(int nombrePeriode) {
			this.nombrePeriode = nombrePeriode;
		}
		public final void setNombrePermis(double nombrePermis) {
			this.nombrePermis = nombrePermis;
		}
		public final int getTypeGroupe() {
			return typeGroupe;
		}
		public final void setTypeGroupe(int typeGroupe) {
			this.typeGroupe = typeGroupe;
		}
		public final Object[] getCodesDsGroupe() {
			return codesDsGroupe;
		}
		public final void setCodesDsGroupe(Object[] codesDsGroupe) {
			this.codesDsGroupe = codesDsGroupe;
		}
		public final int getCod_spec() {
			return cod_spec;
		}
		public final void setCod_spec(int cod_spec) {
			this.cod_spec = cod_spec;
		}
		
	}

	/**
	 * True as soon as one row with cod_spec 0 and cod_type 3 exists for the code. It is false when
	 * there is no such row and also when the query throws.
	 */
	public boolean isCodeABSD(String code) {
		boolean ret = false;
		Session session = getSession();
		try {
			Iterator<Cod_added_data> i = session.createQuery(
					"select c from Cod_added_data as c where c.cod_spec=0 and c.cod_type=3 and cod_acte=:code").setString("code", code).iterate();
			if (i.hasNext()) {
				ret = true;
			}
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		return ret;
	}

	/**
	 * Same existence test with cod_type 0; a query error yields false.
	 */
	public boolean isCodeNonSousmis(String code) {
		boolean ret = false;
		Session session = getSession();
		try {
			Iterator<Cod_added_data> i = session.createQuery(
					"select a from Cod_added_data as a where a.cod_spec=0 and cod_type=0 and cod_acte=:code").setString("code", code).iterate();
			if (i.hasNext()) {
				ret = true;
			}
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		return ret;
	}

	/**
	 * Same existence test with cod_type 8.
	 */
	public boolean isCodeDomicile(String code) {
		boolean ret = false;
		Session session = getSession();
		try {
			Iterator<Cod_added_data> i = session.createQuery(
					"select a from Cod_added_data as a where a.cod_spec=0 and cod_type=8 and cod_acte=:code").setString("code", code).iterate();
			if (i.hasNext()) {
				ret = true;
			}
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		return ret;
	}

	/**
	 * Returns a fee multiplier. It stays 1.0 unless the code has a cod_spec 0, cod_type 7 row. In
	 * that case the doctor's special-facility entries for this establishment and date are scanned.
	 * Each entry with reason 1 or 2 overwrites the result, so the last such entry in list order
	 * wins. Other reasons are ignored, and any exception leaves the value reached so far.
	 */
	public double isCodeNonSoumisEtablsSpec(Professionnal medecin,DepartmentFacturation etablis, String code, Calendar date) {
		double remDiffx = 1f;
		Session session = getSession();
		try {
			Iterator<Cod_added_data> iter = session.createQuery("select a from Cod_added_data as a where a.cod_spec=0 and cod_type=7 and cod_acte=:code").setString("code", code).iterate();
			if (iter.hasNext()) {
				List<SpecialFacility> lstEtablMdSpec = BaseSpecialFacilityDAO.getInstance().findForMedecin(medecin.getCode(), etablis.getCode(), date);
				Iterator<SpecialFacility> i = lstEtablMdSpec.iterator();
				SpecialFacility etabl;
				int raison;
				while(i.hasNext()) {
					etabl = i.next();
					raison = etabl.getReason();
					switch (raison) {
					case 1:
						remDiffx = etabl.getMultiplicator();
						break;
					case 2:
						remDiffx = etabl.getMultiplicator();
						break;
					}
				}
			}
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		return remDiffx;
	}

	/**
	 * Joins the trimmed rc and cons_spec values of every cod_spec 4 row for the code, in query
	 * order, into slots 0 and 1. Slots 2 and 3 are always Integer 0 and Double 0. If the query
	 * fails, the initial array with empty strings is returned.
	 */
	public Object[] getRenseignementCompl(String code,String oldRc) {
		Object[] rettemp = new Object[] { "", "", new Integer(0), new Double(0) };
		Session session = getSession();
		try {
			Iterator<Cod_added_data> i = session.createQuery("select i from Cod_added_data as i where i.cod_acte=:code and cod_spec=4").setString("code", code).iterate();
			String rc2 = "";
			String cs = "";
			Cod_added_data data;
			while(i.hasNext()) {
				data = i.next();
				rc2 += data.getRc().trim();
				cs += data.getCons_spec().trim();
			}
			rettemp =  new Object[] {rc2,cs,new Integer(0),new Double(0)};
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		return rettemp;
	}

	/**
	 * The query selects only the cod_type column, so the iterator yields Integers. The first one
	 * whose type is 1 or above 10 is returned, and 0 when none is found.
	 */
	public int getCodeConsultation(String code) {
		int ret = 0;
		Session session = getSession();
		try {
			Iterator<Integer> i = session.createQuery("select i.cod_type from Cod_added_data as i where i.cod_acte=:code and (i.cod_type=1 OR i.cod_type > 10) and i.cod_spec=0").setString("code", code).iterate();
			if (i.hasNext()) {
				ret = i.next().intValue();
			}
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		return ret;
	}

	/**
	 * Existence test on cod_spec 6 rows for the code, with no cod_type condition.
	 */
	public boolean isCodeQuotePart(String code) {
		boolean ret = false;
		Session session = getSession();
		try {
			Iterator<Cod_added_data> i = session.createQuery("select i from Cod_added_data as i where i.cod_acte=:code and i.cod_spec=6").setString("code", code).iterate();
			if (i.hasNext()) {
				ret = true;
			}
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		return ret;
	}

	/**
	 * A code with no cod_spec 5 rows is valid in any place. Otherwise it is valid if any row
	 * matches one of three tests: its trimmed lieu equals lieuType; lieuType is found in "UC" and
	 * the row's lieu is "E"; or the row's lieu is "H" and date is non-null. For example, lieuType
	 * "U" against a row with lieu "E" passes the second test. A query error returns false.
	 */
	public boolean isValidForThisLieu(String code,String lieuType,Calendar date) {
		boolean ret = false;
		Session session = getSession();
		try {
			ret = false;
			Iterator<Cod_added_data> i = session.createQuery("select i from Cod_added_data as i where i.cod_acte=:code and cod_spec=5").setString("code", code).iterate();
			if (i.hasNext()) {
				Cod_added_data data;
				while (i.hasNext()) {
					data = i.next();
					if (data.getLieu().trim().equals(lieuType)) {
						ret = true;
						break;
					}
					if ("UC".indexOf(lieuType) != -1 && data.getLieu().trim().equals("E")) {
						ret = true;
						break;
					}
					if (data.getLieu().trim().equals("H")) {
						if (date != null) {
							ret = true;
							break;
						}
					}
				}
			} else {
				ret = true;
			}
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		return ret;
	}

	/**
	 * Existence test on cod_spec 0, cod_type 4 rows for the code.
	 */
	public boolean isCodeFinDeSemaine(String code) {
		boolean ret = false;
		Session session = getSession();
		try {
			Iterator<Cod_added_data> i = session.createQuery("select i from Cod_added_data as i where i.cod_acte=:code and i.cod_type=4 and i.cod_spec=0").setString("code", code).iterate();
			if (i.hasNext()) {
				ret = true;
			}
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		return ret;
	}

	/**
	 * Reads the first cod_spec 7 or 8 row for the code whose specialite is '99' or the doctor's
	 * specialty. From it, maxunit becomes the period length in months, maxhon the permitted
	 * amount, cod_spec the limit kind and cod_type the group used to select billed codes. When a
	 * limit exists, the acts the doctor billed in that group between debut and fin are counted or
	 * summed over JDBC and stored as nombreFact.
	 */
	public CodeCountMax getCountCode(String code,Professionnal medecin,java.util.Calendar date) {
		CodeCountMax codeMax = this.new CodeCountMax();
		Session session = getSession();
		try {
			Iterator<Cod_added_data> i = session.createQuery("select i from Cod_added_data as i WHERE i.cod_acte=:code and (i.cod_spec=7 or i.cod_spec=8) and (i.specialite='99' OR i.specialite=:specialite)").setString("code", code).setString("specialite", medecin.getSpeciality().getCode()).iterate();
			Cod_added_data codeAdded = null;
			if (i.hasNext()) {
				codeAdded = i.next();
			}
			if (codeAdded != null) {
				codeMax.setNombrePeriode(codeAdded.getMaxunit());
				codeMax.setNombrePermis(codeAdded.getMaxhon());
				codeMax.setCod_spec(codeAdded.getCod_spec());
				codeMax.setTypeGroupe(codeAdded.getCod_type());
				// setDebutFin changes the caller's date object as well as the bounds.
				codeMax.setDebutFin(date);
			}
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		// Aucune limite trouvée: pas besoin de compter les codes déjà facturés
		if (codeMax.getNombrePermis() > 99999998.0d) return codeMax;
		java.sql.PreparedStatement statement = null;
		ResultSet lst = null;
		try {
			final java.sql.Connection connection = ConnectionFactory.getConnectionPatientRecord();
			double nombreCode = 0.0d;
			final String[] procs;
			// cod_spec 7 counts acts in the group; any other limit kind uses the H-prefixed
			// routines, and on H2 sums ar_pbase instead of counting.
			if (codeMax.getCod_spec() == 7) {
				procs = new String[] {"GET_CODE_COUNT","COUNT_TOTAL"};
			} else {
				procs = new String[] {"GET_CODE_HCOUNT","HCOUNT_TOTAL"};
			}
			String sql;
			final String dateDeb;
			final String dateFin;
			// Derby receives yyyy-MM-dd text, with 1 added because Calendar months start at 0
			// (month index 8, day 5 gives "-09-05"), and calls the function with "values". H2 runs
			// inline SQL instead of a routine. Other dialects select from the routine, and both of
			// these use Vfp.dtoc dates.
			if (ConnectionFactory.isPatientRecordDialectDerby()) {
				dateDeb = "" + codeMax.getDebut().get(java.util.Calendar.YEAR) + "-" + Vfp.padL(codeMax.getDebut().get(java.util.Calendar.MONTH) + 1, 2) + "-" + Vfp.padL(codeMax.getDebut().get(java.util.Calendar.DAY_OF_MONTH),2);
				dateFin = "" + codeMax.getFin().get(java.util.Calendar.YEAR) + "-" + Vfp.padL(codeMax.getFin().get(java.util.Calendar.MONTH) + 1, 2) + "-" + Vfp.padL(codeMax.getFin().get(java.util.Calendar.DAY_OF_MONTH),2);
				sql =  "values " + procs[0] + "(?,?,?,?)";
			} else if (ConnectionFactory.isPatientRecordDialectH2()) {
				dateDeb = "" + Vfp.dtoc(codeMax.getDebut());
				dateFin = "" + Vfp.dtoc(codeMax.getFin());
				if (codeMax.getCod_spec() == 7) {
					sql = "SELECT count(a.ar_code) FROM archive_dpacte a " +
						  " WHERE a.ar_code in (select c.codemax from codemaxlst c where c.typegrp = ?) " + 
						  "AND a.ar_md=? AND (a.ar_date between ? AND ?)";
				} else {
					sql = "SELECT sum(a.ar_pbase) FROM archive_dpacte a "+
						  "WHERE a.ar_code in (select c.codemax from codemaxlst c where c.typegrp = ?) "+
						  "AND a.ar_md=? AND (a.ar_date between ? AND ?)";
				}
			} else {
				dateDeb = "" + Vfp.dtoc(codeMax.getDebut());
				dateFin = "" + Vfp.dtoc(codeMax.getFin());
				sql = "select * from " + procs[0] + " (?,?,?,?)";
			}
			statement = connection.prepareStatement(sql);
			// All three SQL forms take the same four parameters in this order: group type, doctor
			// code, period start, period end.
			statement.setInt(1, codeMax.getTypeGroupe());
			statement.setString(2, medecin.getCode());
			statement.setString(3, dateDeb);
			statement.setString(4, dateFin);
			lst = statement.executeQuery();
			// Only the first column of the first row is read. JDBC getDouble turns a SQL NULL,
			// such as a sum over no rows, into 0.
			if (lst.next()) {
				nombreCode = lst.getDouble(1);
			}
			// On any exception this line is skipped, and nombreFact keeps its default of 0.
			codeMax.setNombreFact(nombreCode);
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			if (lst != null) {
				try { lst.close(); } catch (Exception e) { LibPlugin.log("SQL Erreur", e); }
			}
			if (statement != null) {
				try { statement.close(); } catch (Exception e) { LibPlugin.log("SQL Erreur", e); }
			}
		}
		return codeMax;
	}

	/**
	 * Returns maxunit from the first cod_spec 1 row matching both the code and the agreement
	 * number; 999 when no row matches or the query fails.
	 */
	public int getMaxUnit(String code,String entente) {
		int ret = 999;
		Session session = getSession();
		try {
			Iterator<Cod_added_data> i = session.createQuery("select a from Cod_added_data as a where a.no_enten=:entente and a.cod_acte=:code and a.cod_spec=1").setString("entente", entente).setString("code", code).iterate();
			if (i.hasNext()) {
				Cod_added_data data = i.next();
				ret = data.getMaxunit();
			}
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		return ret;
	}

	/**
	 * Returns maxhon from the first cod_spec 2 row for the code and agreement; 9999 when none is
	 * found or the query fails.
	 */
	public double getHonoraireMax(String code,String entente) {
		double ret = 9999.0f;
		Session session = getSession();
		try {
			Iterator<Cod_added_data> i = session.createQuery("select a from Cod_added_data as a where a.no_enten=:entente and a.cod_acte=:code and a.cod_spec=2").setString("entente", entente).setString("code", code).iterate();
			if (i.hasNext()) {
				Cod_added_data dataHon = i.next();
				ret = dataHon.getMaxhon();
			}
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		return ret;
	}

	/**
	 * For the first cod_spec 3 row, returns five strings in a fixed order: code_e, cod_modif,
	 * role_, unite as text, then typelieu. Returns null when no row matches or the query fails.
	 */
	public String[] getCodeEnfant(String code,String entente) {
		String[] ret = null;
		Session session = getSession();
		try {
			Iterator<Cod_added_data> i = session.createQuery("select i from Cod_added_data as i where i.cod_acte=:code and i.no_enten=:entente and i.cod_spec=3").setString("code", code).setString("entente", entente).iterate();
			Cod_added_data data;
			if (i.hasNext()) {
				data = i.next();
				ret = new String[] {data.getCode_e(),data.getCod_modif(),data.getRole_(), String.valueOf(data.getUnite()),data.getTypelieu()};
			}
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		return ret;
	}

	/**
	 * Existence test on cod_spec 0, cod_type 5 rows for the code.
	 */
	public boolean is2FirstUnitIsBase(String code) {
		boolean ret = false;
		Session session = getSession();
		try {
			Iterator<Cod_added_data> i = session.createQuery("select a from Cod_added_data as a where a.cod_spec=0 and cod_type=5 and cod_acte=:code").setString("code", code).iterate();
			if (i.hasNext()) {
				ret = true;
			}
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		return ret;
	}
}
