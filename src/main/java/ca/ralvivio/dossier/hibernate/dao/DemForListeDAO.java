/*
 * Reads and updates rows of the public.dem_for_liste table with native SQL, running queries on a
 * Hibernate session from the base DAO and the generic setters on a JDBC connection from
 * ConnectionFactory. The finders collect WHERE fragments in a string list, join them with AND and
 * order the rows by created_date_time. A dialect check picks H2 or PostgreSQL syntax for array
 * tests, bit masks and string aggregation. Methods that run SQL release their session in a finally
 * block; SQL errors are logged through LibPlugin and swallowed, so callers get null, an empty list
 * or no change instead of an exception.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.DemListCriteria;
import ca.ralvivio.dossier.database.ConnectionFactory;
import ca.ralvivio.dossier.hibernate.DemForListe;
import ca.ralvivio.dossier.hibernate.base.BaseDemForListeDAO;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IHibernateObject;
import ca.ralvivio.ofys.status.IStatus;
import ca.ralvivio.util1.date.LocalDate;
import ca.ralvivio.util1.JoinList;
import ca.ralvivio.util1.LongRange;
import ca.ralvivio.util1.StringUtils;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.SQLQuery;
import org.hibernate.Session;

public class DemForListeDAO extends BaseDemForListeDAO {
	/**
	 * Sets stat_pmt, dat_etat_cpt and mnt_pmt on every non-deleted row with this no_rfp; a null
	 * amount is stored as 0, while a null iLocalDate throws on unboxing, which is caught and
	 * logged, and nothing is written.
	 */
	public void updateFacture(int stat_pmt, long noRfp, Integer iLocalDate, Double mntP) {
		Session session = getSession();
		try {
			SQLQuery query = session.createSQLQuery("update public.dem_for_liste set stat_pmt=:statPmt, dat_etat_cpt=:iDate, mnt_pmt=:mntPmt where no_rfp=:noRfp and is_deleted=0");
			query.setInteger("statPmt", stat_pmt);
			query.setInteger("iDate", iLocalDate.intValue());
			query.setDouble("mntPmt", mntP == null ? 0 : mntP.doubleValue());
			query.setLong("noRfp", noRfp);

			query.executeUpdate();

		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
			return;
		} finally {
			closeSession(session);
		}
	}
	
	/**
	 * Conditional update. A row changes only if it has the same payment date with a different
	 * amount, a missing or older dat_etat_cpt, or a missing or older date_pmt. Example: stored
	 * date_pmt=100 and dat_etat_cpt=100, incoming iDatPmt=90 and iDatEtaCpt=95; all three tests
	 * are false, so the row is left as it is.
	 */
	public void updateFactureFromExplPaimt(Long noRfp, LocalDate iDatEtaCpt, LocalDate iDatPmt, BigDecimal mntP) {
		Session session = getSession();
		try {
			SQLQuery query = session.createSQLQuery("update public.dem_for_liste set dat_etat_cpt=:iDateEta, date_pmt=:iDatPmt, mnt_pmt=:mntPmt where no_rfp=:noRfp and is_deleted=0 and ((date_pmt=:iDatPmt and mnt_pmt!=:mntPmt) OR ((dat_etat_cpt is null or dat_etat_cpt<:iDateEta) or (date_pmt is null or date_pmt<:iDatPmt)))");
			query.setInteger("iDateEta", iDatEtaCpt.dayFrom1970);
			query.setInteger("iDatPmt", iDatPmt.dayFrom1970);
			query.setDouble("mntPmt", mntP.doubleValue());
			query.setLong("noRfp", noRfp.longValue());

			query.executeUpdate();

		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
			return;
		} finally {
			closeSession(session);
		}
	}

	/**
	 * Returns null for a null criteria, when no condition was built, or when the query fails.
	 * Identifier lookups take priority in this order: noRfps, then noExt, then noRfp, and they
	 * replace the user, status, name and date filters; the stat_pmt filter still applies unless
	 * noExt or noRfp is set.
	 */
	public List<DemForListe> findByCriteria(DemListCriteria criteria) {
		if(criteria == null)
			return null;

		boolean isH2 = ConnectionFactory.isPatientRecordDialectH2();
		List<DemForListe> item = null;

		Session session = getSession();

		List<String> cond = new ArrayList<String>();

		// Deleted rows are excluded unless includeDeleted is Boolean.TRUE; a null value counts as
		// false.
		if(!Boolean.TRUE.equals(criteria.includeDeleted))
			cond.add("is_deleted=0");

		if(criteria.noExt != null || criteria.noRfp != null || (criteria.noRfps != null && criteria.noRfps.length > 0)) {
			if(criteria.noRfps != null && criteria.noRfps.length > 0) {
				List<Long> condNoRfps = new ArrayList<Long>();
				// Null entries are skipped before the ids are joined into the IN list.
				for(Long sp : criteria.noRfps)
					if(sp != null)
						condNoRfps.add(sp);

				cond.add("d.no_rfp in (" + new JoinList(",", condNoRfps) + ")");
			} else if(criteria.noExt != null)
				cond.add("d.no_ext="+criteria.noExt.intValue());
			else
				cond.add("d.no_rfp="+criteria.noRfp.longValue());
		} else {
			if(criteria.user != null)
				cond.add("d.id_user="+criteria.user);

			if(criteria.readyToSend != null)
				cond.add("d.ready="+criteria.readyToSend.intValue());

			if(StringUtils.isNotEmpty(criteria.noProf))
				cond.add("d.id_intvn like '"+criteria.noProf.trim().replace("'", "''")+"%'");

			// -1 or null adds no filter, 3 matches sta_recev 0 or 2, and any other value must
			// match exactly.
			if(criteria.statusRep != null && criteria.statusRep.intValue() != -1) {
				if(criteria.statusRep.intValue() == 3)
					cond.add("d.sta_recev in (0,2)");
				else
					cond.add("d.sta_recev="+criteria.statusRep.intValue());
			}

			if(Boolean.TRUE.equals(criteria.excludeAnnulFact))
				cond.add("d.dem_type!=6");

			// Called for its effect on criteria, which may fill dateRange; the test below reads
			// dateRange again.
			if(criteria.dateRange == null)
				criteria.getLocalDateRange(null, null);

			if(StringUtils.isNotEmpty(criteria.nam)) {
				// H2 checks array membership with ARRAY_CONTAINS; PostgreSQL uses @> with a
				// one-element array literal.
				if(ConnectionFactory.isPatientRecordDialectH2()) {
					cond.add("ARRAY_CONTAINS(d.patient_strings, '" + criteria.nam.replace("'", "''") + "')");
				} else {
					cond.add("d.patient_strings @> '{" + criteria.nam.replace("'", "''") + "}'");
				}
			}

			if(criteria.dateRange != null) {
				LongRange range = criteria.getLongDateRangeFromLocalDateRange();
				
				// When andModified is TRUE, a row also matches if modified_date_time falls in the
				// range; the outer parentheses keep this OR from mixing with the AND join.
				cond.add("(d.created_date_time between " + range.start + " and " + range.end + 
						(Boolean.TRUE.equals(criteria.andModified) ? " OR d.modified_date_time between " + range.start + " and " + range.end : "") + ")");
			}
		}

		if(criteria.noExt == null && criteria.noRfp == null) {
			// An empty or six-element statPmts array adds no filter. Each value becomes a bit-mask
			// test, and null or 1 also matches a null stat_pmt. Example: {1,4} gives "(d.stat_pmt
			// is null or (d.stat_pmt&1)=1 or (d.stat_pmt&4)=4)".
			if(criteria.statPmts != null && criteria.statPmts.length != 0 && criteria.statPmts.length != 6 /*All*/ && criteria.statPmts != null) { //Find by one or more stat_pmt
				List<String> condStatPmt = new ArrayList<String>();
				for(Integer sp : criteria.statPmts){
					if(sp == null || sp.intValue() == 1) {
						condStatPmt.add("d.stat_pmt is null");
					}

					if(sp != null) { //Find by one stat_pmt
						// H2 has no & operator for this test, so BITAND is used there.
						if(isH2)
							condStatPmt.add("BITAND(d.stat_pmt," + sp.intValue() + ")=" + sp.intValue());
						else
							condStatPmt.add("(d.stat_pmt&" + sp.intValue() + ")=" + sp.intValue());
					}
				}

				cond.add("(" + new JoinList(" or ", condStatPmt)+ ")");
			}
		}

		if(cond.size() == 0)
			return null;

		try {
			// addEntity maps each selected row to a DemForListe.
			SQLQuery query = session.createSQLQuery("select d.* from public.dem_for_liste as d where " + (new JoinList(" AND ", cond).toString()) + " order by d.created_date_time").addEntity(DemForListe.class);
			item = query.list();
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
			return item;
		} finally {
			closeSession(session);
		}

		return item;


	}
	
	/**
	 * Filters only on reception status, cancellation type and date range, and always excludes
	 * deleted rows. Each result is an Object[] holding the DemForListe and the comma-separated
	 * ar_code values of its archive_dpacte rows; with no archive rows the aggregate yields null.
	 */
	public List<Object[]> findWithCodesFromArchivesByCriteria(DemListCriteria criteria) {
		if(criteria == null)
			return null;

		List<Object[]> item = null;

		Session session = getSession();

		List<String> cond = new ArrayList<String>();

		if(criteria.statusRep != null && criteria.statusRep.intValue() != -1) {
			if(criteria.statusRep.intValue() == 3)
				cond.add("d.sta_recev in (0,2)");
			else
				cond.add("d.sta_recev="+criteria.statusRep.intValue());
		}

		if(Boolean.TRUE.equals(criteria.excludeAnnulFact))
			cond.add("d.dem_type!=6");

		if(criteria.dateRange == null)
			criteria.getLocalDateRange(null, null);

		if(criteria.dateRange != null) {
			LongRange range = criteria.getLongDateRangeFromLocalDateRange();
			
			cond.add("(d.created_date_time between " + range.start + " and " + range.end + 
					(Boolean.TRUE.equals(criteria.andModified) ? " OR d.modified_date_time between " + range.start + " and " + range.end : "") + ")");
		}
		
		cond.add("is_deleted=0");
		
		// string_agg is the PostgreSQL form; H2 gets GROUP_CONCAT, whose default separator is also
		// a comma.
		String aggr = "string_agg(cast(arc.ar_code as varchar), ',')";
		
		if(ConnectionFactory.isPatientRecordDialectH2()) {			
			aggr = "GROUP_CONCAT(cast(arc.ar_code as varchar))";
		}
		
		// Correlated subquery: it runs for each dem_for_liste row and matches archive rows on
		// id_dp=d.id.
		String codesFromArchSel = ", (select " + aggr + " from public.archive_dpacte as arc where arc.id_dp=d.id) as codes_from_archives"; 
		
		try {
			SQLQuery query = session.createSQLQuery("select d.*" + codesFromArchSel + " from public.dem_for_liste as d where " + (new JoinList(" AND ", cond).toString()) + " order by d.created_date_time").addEntity(DemForListe.class)
					.addScalar("codes_from_archives");
			item = query.list();
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
			return item;
		} finally {
			closeSession(session);
		}

		return item;
	}
	
	/**
	 * Same filters and codes column as findWithCodesFromArchivesByCriteria, plus a third element,
	 * etab, holding the ar_cdetabl of the archive row with the lowest id.
	 */
	public List<Object[]> findWithEtabFromArchivesByCriteria(DemListCriteria criteria) {
		if(criteria == null)
			return null;

		List<Object[]> item = null;

		Session session = getSession();

		List<String> cond = new ArrayList<String>();

		if(criteria.statusRep != null && criteria.statusRep.intValue() != -1) {
			if(criteria.statusRep.intValue() == 3)
				cond.add("d.sta_recev in (0,2)");
			else
				cond.add("d.sta_recev="+criteria.statusRep.intValue());
		}

		if(Boolean.TRUE.equals(criteria.excludeAnnulFact))
			cond.add("d.dem_type!=6");

		if(criteria.dateRange == null)
			criteria.getLocalDateRange(null, null);

		if(criteria.dateRange != null) {
			LongRange range = criteria.getLongDateRangeFromLocalDateRange();
			
			cond.add("(d.created_date_time between " + range.start + " and " + range.end + 
					(Boolean.TRUE.equals(criteria.andModified) ? " OR d.modified_date_time between " + range.start + " and " + range.end : "") + ")");
		}
		
		cond.add("is_deleted=0");
		
		String aggr = "string_agg(cast(arc.ar_code as varchar), ',')";
		
		if(ConnectionFactory.isPatientRecordDialectH2()) {			
			aggr = "GROUP_CONCAT(cast(arc.ar_code as varchar))";
		}
		
		String codesFromArchSel = ", (select " + aggr + " from public.archive_dpacte as arc where arc.id_dp=d.id) as codes_from_archives";
		
		// Ordering by id and keeping one row makes the value deterministic when several archive
		// rows exist.
		String etablSel = ", (select arc2.ar_cdetabl from public.archive_dpacte as arc2 where arc2.id_dp=d.id order by arc2.id asc limit 1) as etab";
		
		try {
			SQLQuery query = session.createSQLQuery("select d.*" + codesFromArchSel + etablSel + " from public.dem_for_liste as d where " + (new JoinList(" AND ", cond).toString()) + " order by d.created_date_time").addEntity(DemForListe.class)
					.addScalar("codes_from_archives").addScalar("etab");
			item = query.list();
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
			return item;
		} finally {
			closeSession(session);
		}

		return item;
	}

	/**
	 * Returns the ids from noRfps whose non-deleted row has no state date, an older state date
	 * than datEtatCpt, or no payment date. On failure the list that has been collected so far is
	 * returned, which may be empty.
	 */
	public List<Long> getNoRqsToUpdate(List<Long> noRfps, LocalDate datEtatCpt) {
		Session session = getSession();
		List<Long> rep = new ArrayList<Long>();
		try {
			SQLQuery query = session.createSQLQuery("select no_rfp from public.dem_for_liste where no_rfp in (" + new JoinList(",", noRfps) + ") and is_deleted=0 and (dat_etat_cpt is null or dat_etat_cpt<:iDateEta or date_pmt is null)");
			query.setInteger("iDateEta", datEtatCpt.dayFrom1970);
			
			// The code expects the driver to return no_rfp as BigInteger and converts each value
			// to Long.
			List<BigInteger> repBi = query.list();
			if(repBi != null && !repBi.isEmpty()) {
				for(BigInteger bi : repBi)
					rep.add(new Long(bi.longValue()));
					
				return rep;
			}
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
			return rep;
		} finally {
			closeSession(session);
		}
		
		return rep;
	}

	/**
	 * Writes newVal as a string array into the column named by nameField, which is concatenated
	 * into the SQL and must be a real column. It also stamps id_user and modified_date_time in
	 * milliseconds on the row with dfl's id. When ptInt is non-null it also writes id_patients and
	 * patient_strings, taking ptString alongside.
	 */
	public void update(DemForListe dfl, String nameField, List<String> newVal, Integer[] ptInt, String[] ptString) {
		Session session = getSession();
		PreparedStatement statement = null;
		try {			
			String[] ss = new String[newVal.size()];
			Connection conn = ConnectionFactory.getConnectionPatientRecord();
			// When the driver cannot build SQL arrays, the raw Java arrays are passed with setObject below
			java.sql.Array array = null;
			try {
				array = conn.createArrayOf("VARCHAR", newVal.toArray(ss));
			} catch (Exception e) {
				
			}
			java.sql.Array arrayPtInt = null;
			java.sql.Array arrayPts = null;
			String setPtArrays = "";
			int idx = 0;
			// Two extra placeholders are added, so idx shifts the later parameter positions by 2.
			if(ptInt != null) {
				try {
					arrayPtInt = conn.createArrayOf("INTEGER", ptInt);
				} catch (Exception e) {
					
				}
				try {
					arrayPts = conn.createArrayOf("VARCHAR", ptString);
				} catch (Exception e) {
					
				}
				setPtArrays = ",id_patients=?,patient_strings=?";
				idx = 2;
			}
			
			// The statement is prepared on a connection fetched from ConnectionFactory a second
			// time rather than on conn; the Hibernate session is only opened and closed.
			statement = ConnectionFactory.getConnectionPatientRecord().prepareStatement("update public.dem_for_liste set " + nameField + "=?" + setPtArrays + ",id_user=?, modified_date_time=? where id=?" );
			if(array == null)
				statement.setObject(1, ss);
			else
				statement.setArray(1, array);
			
			if(idx > 0) {
				if(arrayPtInt == null)
					statement.setObject(2, ptInt);
				else
					statement.setArray(2, arrayPtInt);
				
				if(arrayPts == null)
					statement.setObject(3, ptString);
				else
					statement.setArray(3, arrayPts);
			}
			
			// Without patient arrays the positions are id_user=2, time=3 and id=4; with them they
			// are 4, 5 and 6.
			statement.setInt(2 + idx, dfl.getIdUser());
			statement.setLong(3 + idx, System.currentTimeMillis());
			statement.setInt(4 + idx, dfl.getId());
			
			statement.executeUpdate();
			statement.close();
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
			return;
		} finally {
			closeSession(session);
		}
	}


	/**
	 * nameField is inserted as the column name; a null val writes SQL NULL.
	 */
	public void saveIntegerValue(Integer id, String nameField, Integer val) {
		Session session = getSession();
		PreparedStatement statement = null;

		try {

			statement = ConnectionFactory.getConnectionPatientRecord().prepareStatement("update public.dem_for_liste set " + nameField + "=? where id=?" );
			if(val == null)
				statement.setNull(1, Types.INTEGER);
			else
				statement.setInt(1, val.intValue());

			statement.setInt(2, id.intValue());

			statement.executeUpdate();
			statement.close();
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
			return;
		} finally {
			closeSession(session);
		}
	}
	
	/**
	 * With a null errMsg this delegates to the Object[] overload. Otherwise null or negative
	 * values (longValue <= -1) are skipped and left unchanged, the rest are inlined, and
	 * err_message is bound. Example: fields {a,b} with values {5,-1} give "set a=5,err_message=?
	 * where id=?".
	 */
	public void saveValue(Integer id, String[] nameFields, Number[] val, String errMsg) {
		Session session = getSession();
		PreparedStatement statement = null;

		try {
			// A length mismatch throws inside the try, so it is only logged and nothing is
			// written.
			if(nameFields.length != val.length)
				throw new Exception("Number of fields must be the same as number of values");

			if(errMsg == null)
				saveValue(id, nameFields, (Object[])val);
			else {
				List<String> lstSet = new ArrayList<String>(val.length);
				for(int i = 0; i < val.length; i++) {
					if(val[i] == null || val[i].longValue() <= -1l)
						continue;

					Number v = val[i];
					String k = nameFields[i];

					lstSet.add(k+"="+v);
				}
				lstSet.add("err_message=?");

				statement = ConnectionFactory.getConnectionPatientRecord().prepareStatement("update public.dem_for_liste set " + 
						(new JoinList(",", lstSet).toString()) + " where id=?" );
				statement.setString(1, errMsg);
				statement.setInt(2, id.intValue());
	
				statement.executeUpdate();
				statement.close();
			}
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
			return;
		} finally {
			closeSession(session);
		}
	}

	/**
	 * Integer, Long and BigDecimal values are inlined as text, and Strings are quoted with their
	 * quotes doubled; any other type, null included, is skipped. If every entry is skipped, the
	 * SET list is empty, and the resulting SQL error is logged.
	 */
	public void saveValue(Integer id, String[] nameFields, Object[] val) {
		Session session = getSession();
		PreparedStatement statement = null;

		try {
			if(nameFields.length != val.length)
				throw new Exception("Number of fields must be the same as number of values");

			List<String> lstSet = new ArrayList<String>(val.length);
			for(int i = 0; i < val.length; i++) {
				String k = nameFields[i];
				Object v = val[i];
				if(v instanceof Integer || v instanceof Long || v instanceof BigDecimal)
					lstSet.add(k+"="+v);
				else if(v instanceof String)
					lstSet.add(k+"='" + ((String)v).replace("'", "''") + "'");
			}

			statement = ConnectionFactory.getConnectionPatientRecord().prepareStatement("update public.dem_for_liste set " + 
					(new JoinList(",", lstSet).toString()) + " where id=?" );

			statement.setInt(1, id.intValue());

			statement.executeUpdate();
			statement.close();
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
			return;
		} finally {
			closeSession(session);
		}
	}

	/**
	 * The value is bound with setBoolean, so the column named by nameField must accept a boolean
	 * parameter.
	 */
	public void saveBooleanValue(Integer id, String nameField, boolean val) {
		Session session = getSession();
		PreparedStatement statement = null;

		try {

			statement = ConnectionFactory.getConnectionPatientRecord().prepareStatement("update public.dem_for_liste set " + nameField + "=? where id=?" );
			statement.setBoolean(1, val );

			statement.setInt(2, id.intValue());

			statement.executeUpdate();
			statement.close();
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
			return;
		} finally {
			closeSession(session);
		}
	}

	/**
	 * The finders test is_deleted=0, so any other value, including NULL, hides the row from them.
	 */
	public void setDeleted(Integer id, Integer val) {
		saveIntegerValue(id, "is_deleted", val);
	}

	/**
	 * saveObj and deleteObj do nothing and report false; rows change only through the SQL methods
	 * above.
	 */
	@Override
	public boolean saveObj(IHibernateObject hibObj, boolean saveInHistory)
			throws Exception {
		return false;
	}

	@Override
	public boolean deleteObj(IHibernateObject hibObj) throws Exception {
		return false;
	}

	/**
	 * Every validation hook returns null without checking the object.
	 */
	@Override
	public IStatus valid(IHibernateObject hibObj) {
		return null;
	}

	@Override
	public IStatus validQuestion(IHibernateObject hibObj) {
		return null;
	}

	@Override
	public IStatus validDelete(IHibernateObject hibObj) {
		return null;
	}

	@Override
	public IStatus validQuestionDelete(IHibernateObject hibObj) {
		return null;
	}

	/**
	 * deactivate and replace are empty and have no effect.
	 */
	public void deactivate() {

	}

	public void replace(IHibernateObject by) throws Exception {

	}

}
