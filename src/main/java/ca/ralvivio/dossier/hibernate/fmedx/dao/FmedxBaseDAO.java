/*
 * A shared Hibernate data-access helper for the billing module: generic lookups, raw SQL
 * execution, id generation from a Sysid table plus a database sequence, layered configuration
 * reads, and builders that turn query rows into fixed-width display strings paired with primary
 * keys. Most methods open a session from the inherited root DAO, run one query and close the
 * session in a finally block, so no session outlives the call. List builders go through
 * getAllRecords or getAllRecordsWithStringParam and format each row with getDataToStringForList,
 * returning null or a placeholder when nothing is found. Configuration reads try Config_data, then
 * Dconfig_data, then the Valid database, and may create the missing row through setConfigValue.
 * saveKidsSub turns a child row's change code into an update, insert or delete.
 */
package ca.ralvivio.dossier.hibernate.fmedx.dao;

import ca.ralvivio.dossier.database.ConnectionFactory;
import ca.ralvivio.dossier.hibernate.DiagnosticList;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;
import ca.ralvivio.dossier.hibernate.fmedx.ChildTableView;
import ca.ralvivio.dossier.hibernate.fmedx.Code_auto_non_acte;
import ca.ralvivio.dossier.hibernate.fmedx.Config_data;
import ca.ralvivio.dossier.hibernate.fmedx.Dconfig_data;
import ca.ralvivio.dossier.hibernate.fmedx.Groupe;
import ca.ralvivio.dossier.hibernate.fmedx.IConfig_data;
import ca.ralvivio.dossier.hibernate.fmedx.IDemandePaiement;
import ca.ralvivio.dossier.hibernate.fmedx.IQtLines;
import ca.ralvivio.dossier.hibernate.fmedx.StrUtil;
import ca.ralvivio.dossier.hibernate.fmedx.Sysid;
import ca.ralvivio.dossier.hibernate.fmedx.Vfp;
import ca.ralvivio.dossier.hibernate.valid.dao.ValidBaseDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.validator.GenericValidator;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class FmedxBaseDAO extends _RootDAO
{

	/**
	 * Shared instance, created on the first getInstance call; several list builders call
	 * getAllRecords through this field rather than through this.
	 */
	public static FmedxBaseDAO instance;

	/**
	 * Type codes for getQueryForSelectForger, matched with startsWith against a parameter's type
	 * field, so a type such as "int" is bound as INTEGER and "string" as STRING.
	 */
	public static final String CALENDAR = "c";
	public static final String INTEGER = "i";
	public static final String STRING = "s";
	public static final String DOUBLE = "d";

	/**
	 * Relation labels for getQueryForSelectForger; only REL_STARTS changes the binding, by adding
	 * a trailing % to the search value.
	 */
	public static final String REL_SMALLER = "Plus petit que";
	public static final String REL_BIGGER = "Plus grand que";
	public static final String REL_EQUALS = "Égale à";
	public static final String REL_STARTS = "Débute par";

	/**
	 * Lecture de la classe FmedxBaseDAO
	 * 
	 * @return FmedxBaseDAO
	 */
	public static FmedxBaseDAO getInstance() {
		// The first call creates the object and every later call returns that same object.
		if (instance == null) {
			instance = new FmedxBaseDAO();
		}
		return instance;
	}

	/**
	 * Permet de récupérer le premier enregistrement du query
	 * 
	 * @param sql
	 * @return
	 */
	public Object getFirstRecord(String sql) {
		// Runs the whole HQL query and keeps only its first element, so every row is loaded; the
		// Query overload limits the fetch to one row instead.
		List tempList = new ArrayList();
		Object o = null;
		Iterator i = null;

		tempList = getAllRecords(sql);

		// getAllRecords returns null when the query failed, so null here means an error, while an
		// empty result also ends as null through the iterator check.
		if (tempList == null) {
			return null;
		}

		i = tempList.iterator();

		if (i.hasNext()) {
			o = i.next();
		}

		return o;
	}

	/**
	 * Limits the query to one row before iterating; the cast holds because getAllRecords(Query)
	 * returns qry.iterate(), and the caller's session that built qry must still be open.
	 */
	public Object getFirstRecord(Query qry) {
		Object o = null;
		Iterator i = null;
		qry.setMaxResults(1);
		i = (Iterator) getAllRecords(qry);

		if (i == null) {
			return null;
		}
		if (i.hasNext()) {
			o = i.next();
		}

		return o;
	}

	public boolean addRecord(Object o) {
		// Always returns true; a failure in the inherited saveOrUpdate surfaces as an exception,
		// never as a false return.
		saveOrUpdate(o);
		return true;
	}

	public boolean updateRecord(Object o) {
		update(o);
		return true;
	}

	public boolean deleteRecord(Object o) {
		delete(o);
		return true;
	}

	/**
	 * Runs a raw SQL statement on the JDBC connection behind the session and commits that
	 * connection directly; errors are logged and swallowed, so the caller gets no signal of
	 * failure.
	 */
	public void deleteAllRecord(String str) {
		Session session = null;
		try {
			session = getSession();

			Connection conn = session.connection();
			Statement state = conn.createStatement();
			state.execute(str);
			state.close();
			conn.commit();
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
			return;
		} finally {
			closeSession(session);
		}

	}

	/**
	 * Executes native SQL and returns the affected row count as an Integer, or null when execution
	 * failed.
	 */
	public Object updateQueryRecords(String query) {
		Session session = getSession();
		Integer ret = null;
		try {
			Query qry = session.createSQLQuery(query);
			ret = new Integer(qry.executeUpdate());
			return ret;
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
			return ret;
		} finally {
			closeSession(session);
		}
	}

	/**
	 * The passed object only supplies its entity class name for the HQL; the first row whose code
	 * equals dx_code is returned, or null when none matches.
	 */
	public Object getDxByCode(Object oo, String dx_code) {
		Session session = getSession();
		try {
			Query query = session
					.createQuery("select a from " + oo.getClass().getName() + " as a where a.code= :dx_code");
			query.setString("dx_code", dx_code);
			Iterator i = query.iterate();

			if (i.hasNext()) {
				oo = i.next();
			} else {
				oo = null;
			}

		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
			return oo;
		} finally {
			closeSession(session);
		}
		return oo;
	}

	/**
	 * pkName is pasted into the HQL text, so it must be a mapped property name, while the key
	 * value is bound as a string; getNewId and setConfigValue use this lookup with keyname and
	 * var_nom.
	 */
	public Object getRecord(Object oo, String pk, String pkName) {
		Session session = getSession();
		try {
			Query query = session.createQuery("select a from " + oo.getClass().getName() + " as a where a." + pkName
					+ "= :pk ");
			query.setString("pk", pk);
			Iterator i = query.iterate();

			if (i.hasNext()) {
				oo = i.next();
			} else {
				oo = null;
			}

		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
			return oo;
		} finally {
			closeSession(session);
		}
		return oo;
	}

	/**
	 * Native SQL rows come back as Object arrays when several columns are selected; null on error,
	 * so callers must tell null apart from an empty list.
	 */
	public List getAllRecordsSql(String sql) {
		Session session = getSession();
		List ret = null;
		try {
			ret = session.createSQLQuery(sql).list();
			return ret;
		} catch (Exception e) {
			LibPlugin.log("Erreur", e);
			return ret;
		} finally {
			closeSession(session);
		}

	}

	/**
	 * HQL variant that also prints the query to standard output; returns null on failure, which
	 * the list builders check before sizing their arrays.
	 */
	public List getAllRecords(String sql) {
		System.out.println(sql);
		Session session = getSession();
		List ret = null;
		try {
			ret = session.createQuery(sql).list();
			return ret;
		} catch (Exception e) {
			LibPlugin.log("Erreur", e);
			return ret;
		} finally {
			closeSession(session);
		}
	}

	/**
	 * Retourne le résultat de la requete de ce format : sql =
	 * "select e from Plancomptableview as e where libelle like :cleRecherche and natureSolde like :natureSolde"
	 * Exemple d'utilisation :
	 * getAllRecordsWithStringParam(sql, "cleRecherche", cleRecherche) Ceci
	 * remplace le parametre nomme par sa valeur. Utile lorsqu'on
	 * utilise des like ou des egal
	 * 
	 * @param sql
	 * @param paramName
	 * @param param
	 * @return
	 */
	public List getAllRecordsWithStringParam(String sql, String paramName, String param) {
		Session session = getSession();
		List ret = null;

		try {
			System.out.println("getAllRecordsWithStringParam = " + sql);
			Query query = session.createQuery(sql);
			// Only one named parameter is bound, as a string; any like wildcard must already be
			// inside param.
			query.setString(paramName, param);
			ret = query.list();
			return ret;
		} catch (Exception e) {
			LibPlugin.log("Erreur", e);
			return ret;
		} finally {
			closeSession(session);
		}
	}

	/**
	 * Retourne le résultat de la requete de ce format : sql =
	 * "select e from Plancomptableview as e where libelle like :cleRecherche and natureSolde like :natureSolde"
	 * Exemple d'utilisation :
	 * getAllRecordsWithMultipleStringParam(sql, new String[][] { { "cleRecherche", cleRecherche },
	 * { "natureSolde", natureSolde } }) Ceci remplace chaque parametre nomme par sa valeur.
	 * Utile lorsqu'on utilise des like ou des egal
	 * 
	 * @param sql
	 * @param paramNameAndValue
	 * @return
	 */
	public List getAllRecordsWithMultipleStringParam(String sql, String[][] paramNameAndValue) {
		Session session = getSession();
		List ret = null;

		try {
			Query query = session.createQuery(sql);

			// Each element is a pair {name, value}; an empty array binds nothing and the query
			// runs as written.
			for (String[] element : paramNameAndValue) {
				query.setString(element[0], element[1]);
			}

			ret = query.list();
			return ret;
		} catch (Exception e) {
			LibPlugin.log("Erreur", e);
			return ret;
		} finally {
			closeSession(session);
		}
	}

	/**
	 * Returns the lazy iterator typed as Object, so the session that created qry must stay open
	 * while the caller iterates.
	 */
	public Object getAllRecords(Query qry) {
		return qry.iterate();
	}

	/**
	 * Builds a zero-padded id: a Sysid row keyed by the name padded to 32 characters seeds the
	 * sequence named fkeyName + "_SEQ", and the sequence value is cut to the wanted length.
	 */
	public String getNewId(String fkeyName, int len) {
		String keyName = Vfp.padR(fkeyName, 32);
		String newId = " ";
		Sysid sysid = new Sysid();
		sysid = (Sysid) getRecord(sysid, keyName, "keyname");

		// A missing Sysid row is created with len as its stored length and Vfp.padL(1, len) as its
		// starting value.
		if (sysid == null) {
			sysid = new Sysid();
			sysid.setKeyname(keyName);
			sysid.setMaxlen(new Integer(len));
			sysid.setValue_(Vfp.padL(1, len));
			addRecord(sysid);
		}

		// Getting the sequence for this rowId
		String seqName = fkeyName + "_SEQ";
		// The stored value, trimmed, must parse as a number; a non-numeric value throws
		// NumberFormatException out of this method.
		Long next = new Long(sysid.getValue_().trim());

		int val = ConnectionFactory.getNextSequenceValue(seqName, next);

		int maxLen;
		// len 0 means reuse the stored length; any other len wins and is written back to the Sysid
		// row when it differs.
		if (len == 0) {
			maxLen = sysid.getMaxlen().intValue();
		} else {
			maxLen = len;
			if (len != sysid.getMaxlen().intValue()) {
				sysid.setMaxlen(new Integer(len));
				updateRecord(sysid);
			}
		}
		// Ten zeros are prefixed and the rightmost maxLen characters kept: val 42 with maxLen 7
		// gives "000000000042" and then "0000042"; val 123456 with maxLen 5 keeps only "23456".
		newId = StringUtils.right("0000000000" + val, maxLen); // padleft 0 sur les N derniers caracteres
		// When the kept digits are all zero, as with val 100000 and maxLen 5 giving "00000", the
		// method calls itself to take the next sequence value.
		if (Integer.parseInt(newId) == 0) {
			newId = this.getNewId(fkeyName, len);
		}
		return newId;
	}

	/**
	 * Looks up Config_data by the passed object's var_nom; when nothing is found, including after
	 * a logged query error, the passed object is saved and its own value returned.
	 */
	public Object getCreateConfigValue(Config_data configData) {
		IConfig_data cd = null;
		Session session = getSession();
		try {
			Query qry;
			qry = session.createQuery("select c from Config_data as c where c.var_nom= :var_nom");
			if (qry != null) {
				qry.setString("var_nom", configData.getVar_nom());
				Iterator i = qry.iterate();

				if (i.hasNext()) {
					cd = (IConfig_data) i.next();
				}
			}
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		Object value;
		if (cd == null) {
			configData.save();
			value = configData.getVar_value();
		} else {
			value = cd.getVar_value();
		}
		return value;
	}

	/**
	 * Lit les valeurs de configuration (Table config_data, puis dconfig_data),
	 * puis verifie dans la base 'Valid'. Si la variable n'existe pas, on la cree
	 * avec une valeur vide
	 * 
	 * @param config_nom
	 * @return IConfig_data
	 */
	public IConfig_data getConfigValue(String config_nom) {
		// Search order is Config_data, then Dconfig_data, then the Valid database; the first hit
		// is returned and later sources are not read.
		boolean ok = false;
		Object fO = new Config_data();
		Object fOd = new Dconfig_data();
		Session session = getSession();
		try {
			Query qry = session.createQuery("select c from Config_data as c where c.var_nom= :var_nom");
			qry.setString("var_nom", config_nom);
			Iterator i = qry.iterate();

			if (i.hasNext()) {
				ok = true;
				fO = i.next();
			} else {
				ok = false;
			}
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		if (ok) {
			return (IConfig_data) fO;
		}
		session = getSession();
		try {
			Query qry = session.createQuery("select c from Dconfig_data as c where c.var_nom= :var_nom");
			qry.setString("var_nom", config_nom);
			Iterator i = qry.iterate();

			if (i.hasNext()) {
				ok = true;
				fOd = i.next();
			} else {
				ok = false;
			}
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		if (ok) {
			return (IConfig_data) fOd;
		}

		/*
		 * Passage dans la table 'VALID'
		 */
		IConfig_data cd = ValidBaseDAO.getInstance().getConfigValue(config_nom);
		// When Valid has no entry either, an empty Config_data row is written through
		// setConfigValue and read back, so this path never returns null; if the read-back finds
		// nothing, the fresh empty Config_data is returned.
		if (cd == null) {
			setConfigValue(config_nom, "");
			session = getSession();
			try {
				Query qry = session.createQuery("select c from Config_data as c where c.var_nom= :var_nom");
				qry.setString("var_nom", config_nom);
				Iterator i = qry.iterate();
				if (i.hasNext()) {
					fO = i.next();
				}
			} catch (Exception e) {
				LibPlugin.log("SQL Erreur", e);
			} finally {
				closeSession(session);
			}
			return (IConfig_data) fO;
		}
		return cd;
	}

	/**
	 * Retourne la valeur de la configuration par defaut (Table dconfig_data),
	 * sinon celle de la base 'Valid'
	 * 
	 * @param config_nom
	 * @return
	 */
	public IConfig_data getDefaultConfigValue(String config_nom) {
		// Reads only Dconfig_data and then the Valid database; unlike getConfigValue it never
		// reads Config_data and never creates a row.
		boolean ok = false;
		Object fOd = new Dconfig_data();
		Session session = getSession();
		try {
			Query qry = session.createQuery("select c from Dconfig_data as c where c.var_nom= :var_nom");
			qry.setString("var_nom", config_nom);
			Iterator i = qry.iterate();

			if (i.hasNext()) {
				ok = true;
				fOd = i.next();
			} else {
				ok = false;
			}
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		if (ok) {
			return (IConfig_data) fOd;
		}

		/*
		 * Passage dans la table 'VALID'
		 */
		return ValidBaseDAO.getInstance().getConfigValue(config_nom);
	}

	/**
	 * The Dconfig_data here is freshly constructed, so the description, type and length copied
	 * from it are whatever its constructor sets; a null description becomes "Sans description".
	 */
	public void setConfigValue(String var, String value) {
		final Dconfig_data dConfigdata = new Dconfig_data();
		final Config_data configData = new Config_data();
		configData.setVar_desc(dConfigdata.getVar_desc());
		configData.setVar_type(dConfigdata.getVar_type());
		configData.setVar_len(dConfigdata.getVar_len());
		configData.setVar_value(value);
		Config_data data = new Config_data();

		data = (Config_data) getRecord(data, var, "var_nom");
		// The row is matched by var_nom; an existing one is updated in place, otherwise a new row
		// is saved, both through the inherited update and save.
		if (data != null) { // update
			data.setVar_nom(var);
			data.setVar_value(value);
			data.setVar_desc(StringUtils.defaultString(configData.getVar_desc(), "Sans description"));
			data.setVar_type(configData.getVar_type());
			data.setVar_len(configData.getVar_len());
			update(data);
		} else {
			data = new Config_data();
			data.setVar_nom(var);
			data.setVar_value(value);
			data.setVar_desc(StringUtils.defaultString(configData.getVar_desc(), "Sans description"));
			data.setVar_type(configData.getVar_type());
			data.setVar_len(configData.getVar_len());
			save(data);
		}
	}

	/**
	 * On an existing row only value and type change, keeping its description and length; desc and
	 * varLen are used only when the row is created.
	 */
	public void setConfigValue(String var, String value, String type, String desc, int varLen) {
		Config_data configData = new Config_data();
		configData = (Config_data) getRecord(configData, var, "var_nom");
		if (configData != null) {
			configData.setVar_value(value);
			configData.setVar_type(type);
			updateRecord(configData);
		} else {
			configData = new Config_data();
			configData.setVar_nom(var);
			configData.setVar_desc(desc);
			configData.setVar_value(value);
			configData.setVar_type(type);
			configData.setVar_len(new Integer(varLen));
			addRecord(configData);
		}
	}

	public String[][] getArrLotsDp(String type) {
		String[][] arr = null;
		List oList = new ArrayList();
		Iterator i = null;
		int j = 0;
		String sql = null;
		String honTotal = null;

		// type is an entity name pasted into the HQL; names starting with "Lotsact" read
		// hon_total, all others read hre_total.
		if (type.startsWith("Lotsact")) {
			honTotal = "hon_total";
		} else {
			honTotal = "hre_total";
		}
		sql = "SELECT lotsact.noattest, lotsact.total, lotsact." + honTotal + " FROM " + type
				+ " lotsact ORDER BY lotsact.noattest DESC";

		oList = getAllRecords(sql);
		// Each row becomes {noattest, count, amount formatted with StrUtil.decFormat(…, 5, 2)},
		// newest attestation first; null when there are no rows or the query failed.
		if (oList != null && oList.size() > 0) {
			arr = new String[oList.size()][3];
			i = oList.iterator();

			while (i.hasNext()) {
				Object oAct[] = (Object[]) i.next();

				arr[j][0] = (String) oAct[0]; // no_attest
				arr[j][1] = ((Integer) oAct[1]).toString(); // nombre actes
				arr[j][2] = StrUtil.decFormat(oAct[2], 5, 2);// honoraires
				j++;
			}
			return arr;
		}
		return arr;
	}

	/**
	 * Retourne les actes (Dpacte) d'une attestation pour affichage en liste
	 * 
	 * @param noattest
	 * @return
	 */
	public String[][] getArrDpacte(String noattest) {
		String[][] arr = null;
		// A null attestation gives null, and so does any value whose trimmed length is not 7,
		// since only those are queried.
		if (noattest == null) {
			return arr;
		}
		List oList = new ArrayList();
		Iterator i = null;
		int j = 0;
		String sql = null;

		if (noattest.trim().length() == 7) {
			sql = "SELECT dpacte.nce, dpacte.nam, dpacte.nom, dpacte.noprof, dpacte.codedx, dpacte.pkidc, dpacte.tovalid, dpacte.etabl, dpacte.prenom "
					+ "FROM Dpacte dpacte where noattest = :noattest order by nce";
			oList = getAllRecordsWithStringParam(sql, "noattest", noattest);
			if (oList != null && oList.size() > 0) {
				arr = new String[oList.size()][2];
				i = oList.iterator();

				while (i.hasNext()) {
					Object oAct[] = (Object[]) i.next();
					StringBuffer sb = new StringBuffer(66);
					// tovalid picks the label suffix: 0 gives " ...", any other value gives "
					// .-."; the unboxing needs a non-null column.
					int toval = (Integer) oAct[6];

					// Label is nam (etabl) nom prenom - noprof - codedx, placed after the nce
					// padded to 4 and cut or padded to 67; the second column holds pkidc for
					// selection.
					arr[j][0] = getDataToStringForList((String) oAct[0], sb.append(((String) oAct[1]).trim())
							.append(" (").append((String) oAct[7]).append(") ").append(((String) oAct[2]).trim())
							.append(" ").append(((String) oAct[8]).trim()).append(" - ").append((String) oAct[3])
							.append(" - ").append((String) oAct[4]).append(toval == 0 ? " ..." : " .-.").toString(),
							4, 67);
					arr[j][1] = (String) oAct[5];
					j++;
				}
				return arr;
			}
		}
		return arr;
	}

	public String[][] getArrDpFeuilleTemps(String noattest, String typeFeuille) {
		String[][] arr = null;
		if (noattest == null) {
			return arr;
		}
		List oList = new ArrayList();
		Iterator i = null;
		int j = 0;
		String sql = null;
		String wherePart;
		String fromPart = "FROM " + typeFeuille + " e ";
		// An empty attestation drops the where clause and lists every row of typeFeuille; a null
		// one returns null before any query.
		if (noattest.equals("")) {
			wherePart = "";
		} else {
			wherePart = "where noattest = :noattest ";
		}
		sql = "SELECT e.nce, e.debut, e.noprof, e.etabl, e.total_hres, e.pkidc " + fromPart + wherePart
				+ "order by nce ";

		oList = wherePart.equals("") ? getAllRecords(sql) : getAllRecordsWithStringParam(sql, "noattest", noattest);
		if (oList != null && oList.size() > 0) {
			arr = new String[oList.size()][2];
			i = oList.iterator();

			while (i.hasNext()) {
				Object oAct[] = (Object[]) i.next();
				StringBuffer sb = new StringBuffer(66);
				// Label is etabl - start date - noprof - total hours formatted with decFormat(…,
				// 3, 2), after nce padded to 4.
				arr[j][0] = getDataToStringForList((String) oAct[0], sb.append((String) oAct[3]).append(" - ")
						.append(Vfp.dtoc((Calendar) oAct[1])).append(" - ").append((String) oAct[2]).append(" - ")
						.append(StrUtil.decFormat(oAct[4], 3, 2)).append(" ...").toString(), 4, 67);

				arr[j][1] = (String) oAct[5];
				j++;
			}
			return arr;
		}
		return arr;
	}

	/**
	 * Rows come from the caller and need at least seven columns: 0 is the number, 1 to 4 build the
	 * label, 6 is the key and 5 is not read; an empty list gives null.
	 */
	public String[][] getArrDpacteFromList(List oList) {
		String[][] arr = null;
		int j = 0;
		if (oList.size() > 0) {
			arr = new String[oList.size()][2];
			Iterator i = oList.iterator();

			while (i.hasNext()) {
				Object oAct[] = (Object[]) i.next();
				StringBuffer sb = new StringBuffer(66);
				arr[j][0] = getDataToStringForList(
						(String) oAct[0],
						sb.append(Vfp.padR((String) oAct[1], 12, " ")).append(" - ")
								.append(Vfp.padR((String) oAct[2], 30, " ")).append(" - ").append((String) oAct[3])
								.append(" - ").append((String) oAct[4]).append(" ...").toString(), 4, 67);
				arr[j][1] = (String) oAct[6];
				j++;
			}
			return arr;
		}
		return arr;
	}

	/**
	 * Retourne les per diem de la table donnee pour une attestation (toutes si
	 * noattest est vide) pour affichage en liste
	 * 
	 * @param type
	 * @param noattest
	 * @return
	 */
	public String[][] getArrDpPerDiem(String type, String noattest) {
		String[][] arr = null;
		if (noattest == null) {
			return arr;
		}
		List oList = new ArrayList();
		Iterator i = null;
		int j = 0;
		String sql = null;

		// Same rule as getArrDpFeuilleTemps: empty attestation means all rows of type, null means
		// no query at all.
		if (noattest.equals("")) {
			sql = "SELECT dp.nce, dp.etabl, dp.debut, dp.noprof, dp.total_hres, dp.pkidc FROM " + type
					+ " dp order by nce";
			oList = getAllRecords(sql);
		} else {
			sql = "SELECT dp.nce, dp.etabl, dp.debut, dp.noprof, dp.total_hres, dp.pkidc FROM " + type
					+ " dp where noattest = :noattest order by nce";
			oList = getAllRecordsWithStringParam(sql, "noattest", noattest);
		}
		if (oList != null && oList.size() > 0) {
			arr = new String[oList.size()][2];
			i = oList.iterator();

			while (i.hasNext()) {
				Object oAct[] = (Object[]) i.next();
				StringBuffer sb = new StringBuffer(47);

				// Label is etabl padded to 5 - start date - noprof - hours, with a total label
				// width of 47 instead of 67.
				arr[j][0] = getDataToStringForList((String) oAct[0], sb.append(Vfp.padR((String) oAct[1], 5, " "))
						.append(" - ").append(Vfp.dtoc((Calendar) oAct[2])).append(" - ").append((String) oAct[3])
						.append(" - ").append(StrUtil.decFormat(oAct[4], 3, 2)).append(" ...").toString(), 4, 47);
				arr[j][1] = (String) oAct[5];
				j++;
			}
			return arr;
		}
		return arr;
	}

	/**
	 * Change codes: 1 modified, 2 added, 100 to delete; any other code, such as 0 or 200, writes
	 * nothing and returns lok unchanged.
	 */
	public final boolean saveKidsSub(Object o, boolean lok, IDemandePaiement parent) {
		ChildTableView kid = (ChildTableView) o;
		IQtLines q = null;

		if (o instanceof IQtLines) {
			q = (IQtLines) o;
		}

		// For IQtLines rows the parent's etabl, agence and noprof are always copied, while fkidc
		// is copied only for added rows whose key is null or under 3 characters.
		if (q != null) {

			// From the form, we don't get the PKIDC, so we will regenerate also
			// the value. Same thing for the
			// code of act.

			if ((q.getFkidc() == null || q.getFkidc().trim().length() < 3) && kid.getChanged() == 2) {
				q.setFkidc(parent.getPkidc());
			}
			q.setEtabl(parent.getEtabl());
			q.setAgence(parent.getAgence());
			q.setNoprof(parent.getNoprof());

			// Ligne sans code : 0 et 1 passent a 100, 2 et 20 passent a 200
			if (!q.hasCode()) {
				// A new line without a code (2 or 20) becomes 200 and is never inserted; an
				// existing one (0 or 1) becomes 100 and is deleted below.
				switch (kid.getChanged()) {
				case 0:
					kid.setChanged(100);
					break;
				case 1:
					kid.setChanged(100);
					break;
				case 2:
					kid.setChanged(200);
					break;
				case 20:
					kid.setChanged(200);
					break;
				default:
					break;
				}
			}
		}

		// 1 = modifie, 2 = ajoute, 100 = a supprimer ; les autres etats sont ignores
		if (kid.getChanged() == 1) { // un element changed
			// The flag is reset to 0 before the write, so a row already saved is not written again
			// on the next pass.
			kid.setChanged(0);
			lok = updateRecord(o);

		} else if (kid.getChanged() == 2) {
			// The key is cleared before insert so the added row does not reuse a key taken from
			// the form.
			q.setPkidc(null);
			kid.setChanged(0);
			lok = addRecord(o);

		} else if (kid.getChanged() == 100) {
			lok = deleteRecord(o);
		}
		return lok;
	}

	/**
	 * No single mapped class: every query here names its entity in the HQL text instead.
	 */
	@Override
	protected Class getReferenceClass() {
		return null;
	}

	/**
	 * Returns the first professional with this code and isTreatingProfessionnal = 1, bound as text
	 * and limited to one row; null when none matches.
	 */
	public Professionnal getMdTx(String s) {
		Session session = getSession();
		Professionnal item = null;
		try {
			Query query = session
					.createQuery("select p from Professionnal as p where p.code=:code and p.isTreatingProfessionnal=1");
			query.setText("code", s);
			query.setMaxResults(1);

			Iterator i = query.iterate();
			if (i.hasNext()) {
				item = (Professionnal) i.next();
			}

		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
			return item;
		} finally {
			closeSession(session);
		}
		return item;
	}

	/**
	 * @return String[][]
	 */
	public String[][] getArrListemd() {
		String[][] arr = null;
		List oList = new ArrayList();

		// Professionals with isTreatingProfessionnal = 0 and a non-deleted person, sorted by first
		// name; label is the code padded to 7 and "last first" padded to 30, key is the id.
		oList = instance
				.getAllRecords("SELECT l.code, l.person.lastName, l.person.firstName, l.id FROM Professionnal l where l.isTreatingProfessionnal=0 and l.person.isDeleted = 0 order by l.person.firstName ");

		// The array is sized before the check, so an empty result gives a zero-length array rather
		// than null, unlike the other builders.
		arr = new String[oList.size()][2];
		if (oList.size() > 0) {
			int j = 0;
			Iterator i = oList.iterator();

			while (i.hasNext()) {
				Object oAct[] = (Object[]) i.next();

				arr[j][0] = this.getDataToStringForList(oAct[0].toString(),
						oAct[1].toString() + " " + oAct[2].toString(), 7, 30); // code md
				arr[j][1] = oAct[3].toString(); // pk_md
				j++;
			}
			return arr;
		}
		return arr;
	}

	/**
	 * Recupere un professionnel selon son code
	 * 
	 * @param s
	 * @return Professionnal
	 */
	public Professionnal getMdRefByNumber(String s) {

		// Blank or null codes return null without a query; the code is trimmed before binding and
		// no treating or deleted filter is applied.
		if (s == null || s.trim().equals("")) {
			return null;
		}

		Session sess = null;
		Professionnal data = null;
		try {
			sess = getSession();
			Query q = sess.createQuery("select mdref FROM Professionnal as mdref where mdref.code = :key");
			q.setString("key", s.trim());
			List oList = q.list();
			Iterator i = oList.iterator();
			if (i.hasNext()) {
				data = (Professionnal) i.next();
			}
		} catch (Exception e) {
			LibPlugin.log("SQL erreur", e);
			return data;
		} finally {
			closeSession(sess);
		}
		return data;
	}

	/**
	 * Construit la liste des codes automatiques non-actes, un par ligne :
	 * [lettre] code:secteur:heure
	 * @return String
	 */
	public String getStringCodeAutoNonActe() {
		// One line per row in the form "[lettre] code:secteur:heure" with the code trimmed; the
		// final trim drops the last newline, and an empty table gives "".
		List listCodeAuto = getAllRecords("Select s from Code_auto_non_acte s");
		StringBuffer sb = new StringBuffer(100);
		Iterator iter = listCodeAuto.iterator();
		while (iter.hasNext()) {
			Code_auto_non_acte codeAuto = (Code_auto_non_acte) iter.next();
			sb.append("[")
					.append(codeAuto.getLettre())
					.append("] ")
					.append(codeAuto.getCode().trim())
					.append(":")
					.append(codeAuto.getSecteur())
					.append(":")
					.append(codeAuto.getHeure())
					.append("\n");
		}
		return sb.toString().trim();
	}

	/**
	 * Recupere la liste des etablissements
	 * 
	 * @return String[][]
	 */
	public String[][] getArrEtabl() {
		String[][] arr = null;
		List oList = new ArrayList();

		// Keeps departments not deleted whose facility is not deleted either, sorted by name;
		// label is code width 5 and name width 15, key is the id.
		oList = instance
				.getAllRecords("SELECT etabl.code, etabl.name, etabl.id FROM DepartmentFacturation etabl where etabl.isDeleted=0 and etabl.facility.isDeleted = 0 order by etabl.name");

		if (oList.size() > 0) {
			arr = new String[oList.size()][2];
			int j = 0;
			Iterator i = oList.iterator();

			while (i.hasNext()) {
				Object oAct[] = (Object[]) i.next();

				arr[j][0] = getDataToStringForList((String) oAct[0], (String) oAct[1], 5, 15); // etabl
				arr[j][1] = oAct[2].toString(); // pk_etabl
				j++;
			}
			return arr;
		}
		return arr;
	}

	/**
	 * Recupere la liste des etablissements
	 * 
	 * @return String[]
	 */
	public String[] getOneDimArrEtabl() {
		// The "00000: Aucun etabl." entry survives only when no row comes back; when rows exist it
		// is replaced, not prepended.
		String[] arr = new String[1];

		arr[0] = Vfp.padR("00000", 5) + ": " + Vfp.padR("Aucun etabl.", 15);

		List oList = new ArrayList();
		oList = getAllRecords("SELECT etabl.code, etabl.name FROM DepartmentFacturation etabl "
				+ "WHERE  etabl.isDeleted=0 and etabl.facility.isDeleted = 0 order by etabl.name");

		if (oList.size() > 0) {
			arr = new String[oList.size()];
			int j = 0;
			Iterator i = oList.iterator();

			while (i.hasNext()) {
				Object oAct[] = (Object[]) i.next();

				arr[j] = getDataToStringForList((String) oAct[0], (String) oAct[1], 5, 15); // etabl
				j++;
			}
			return arr;
		}
		return arr;
	}

	/**
	 * Recupere la liste des diagnostics
	 * 
	 * @return String[][]
	 */
	public String[][] getArrDiagnostic() {
		String[][] arr = null;
		List oList = new ArrayList();

		oList = instance.getAllRecords("SELECT d FROM DiagnosticList d");

		if (oList.size() > 0) {
			arr = new String[oList.size()][2];
			int j = 0;
			Iterator i = oList.iterator();

			while (i.hasNext()) {
				DiagnosticList oAct = (DiagnosticList) i.next();
				// Reversed from the other builders: the first column is the diagnostic's toString
				// label and the second its code.
				arr[j][0] = oAct.toString(); // description
				arr[j][1] = oAct.getCode(); // code
				j++;
			}
			return arr;
		}
		return arr;
	}

	/**
	 * Null parts become "" through defaultString, each part is passed to Vfp.padR with its own
	 * width, and the two are joined by ": ".
	 */
	public String getDataToStringForList(String no, String nom, int len1, int len2) {
		StringBuffer s = new StringBuffer(len1 + len2 + 3);

		return s.append(Vfp.padR(StringUtils.defaultString(no), len1)).append(": ").append(Vfp.padR(StringUtils.defaultString(nom), len2)).toString();
	}

	/**
	 * Recupere un groupe selon le numero.
	 * 
	 * @return Groupe
	 */
	public Groupe getGroupeByNumber(String s) {

		if (s == null || s.trim().equals("")) {
			return null;
		}
		Transaction tx = null;
		Session sess = null;
		Groupe data = null;
		try {
			sess = getSession();
			// The read runs in an explicit transaction committed before the list is read; the
			// trimmed value is matched against numero and the first group returned.
			tx = sess.beginTransaction();
			Query q = sess.createQuery("FROM Groupe groupe where numero = :key");
			q.setString("key", s.trim());
			List oList = q.list();
			tx.commit();
			Iterator i = oList.iterator();
			if (i.hasNext()) {
				data = (Groupe) i.next();
			}
		} catch (Exception e) {
			LibPlugin.log("SQL erreur", e);
			return data;
		} finally {
			closeSession(sess);
		}
		return data;
	}

	/**
	 * Recupere les groupes specifiques dans un tableau un dimension
	 * 
	 * @return String[]
	 */
	public String[] getOneDimArrGroupe() {
		String[] arrGroupe = new String[1];
		// Placeholder "Aucun" entry, replaced entirely when groups exist and also returned on
		// error; the groups are not sorted.
		arrGroupe[0] = Vfp.padR("00000", 5) + ": " + Vfp.padR("Aucun", 25);
		Transaction tx = null;
		Session sess = null;

		try {
			sess = getSession();
			tx = sess.beginTransaction();
			List oList = sess.createQuery("SELECT groupe.numero, groupe.descrip FROM Groupe groupe").list();

			tx.commit();

			if (oList.size() > 0) {
				arrGroupe = new String[oList.size()];
				int j = 0;
				Iterator i = oList.iterator();

				while (i.hasNext()) {

					Object oAct[] = (Object[]) i.next();
					arrGroupe[j] = Vfp.padR((String) oAct[0], 5) + ": " + Vfp.padR((String) oAct[1], 25);
					j++;
				}
				return arrGroupe;
			}
		} catch (Exception e) {
			LibPlugin.log("SQL erreur", e);
			return arrGroupe;
		} finally {
			closeSession(sess);
		}
		return arrGroupe;
	}

	/**
	 * Recupere un tableau des groupes
	 * 
	 * @return String[][]
	 */
	public String[][] getArrGroupe() {
		String[][] arrGroupe = null;
		Transaction tx = null;
		Session sess = null;

		try {
			sess = getSession();
			tx = sess.beginTransaction();
			// Sorted by description; label is numero width 5 and descrip width 25, key is pkidc;
			// null when empty or on error.
			List oList = sess.createQuery(
					"SELECT groupe.numero, groupe.descrip, groupe.pkidc FROM Groupe groupe order by groupe.descrip")
					.list();
			tx.commit();
			if (oList.size() > 0) {
				arrGroupe = new String[oList.size()][2];
				int j = 0;
				Iterator i = oList.iterator();

				while (i.hasNext()) {

					Object oAct[] = (Object[]) i.next();
					arrGroupe[j][0] = getDataToStringForList((String) oAct[0], (String) oAct[1], 5, 25);
					arrGroupe[j][1] = (String) oAct[2];
					j++;
				}
				return arrGroupe;
			}
		} catch (Exception e) {
			LibPlugin.log("SQL erreur", e);
			return arrGroupe;
		} finally {
			closeSession(sess);
		}
		return arrGroupe;
	}

	/**
	 * Charge les pharmacies dans un tableau
	 * 
	 * @return String[][]
	 */
	public String[][] getArrPharmacie() {
		String[][] arr = null;
		List oList = getAllRecords("SELECT p.nom, p.tel1, p.pk_pharm FROM Pharmacie p order by p.nom");
		if (oList != null && oList.size() > 0) {
			arr = new String[oList.size()][2];
			int j = 0;
			Iterator i = oList.iterator();

			while (i.hasNext()) {
				Object oAct[] = (Object[]) i.next();
				StringBuffer sb = new StringBuffer(60);

				// Label is the trimmed name, a space, the trimmed first phone number passed
				// through Vfp.formatTel, and a trailing space; key is pk_pharm.
				arr[j][0] = sb.append(((String) oAct[0]).trim()).append(" ").append(Vfp.formatTel(((String) oAct[1]).trim()))
						.append(" ").toString(); // select le nom + tel1
				arr[j][1] = (String) oAct[2]; // pk_pharm
				j++;
			}
			return arr;
		}
		return arr;
	}

	/**
	 * Charge les signataires dans un tableau
	 * 
	 * @return String[][]
	 */
	public String[][] getArrSignataires() {
		String[][] arr = null;
		Transaction tx = null;
		Session sess = null;

		try {
			sess = getSession();
			tx = sess.beginTransaction();
			List oList = sess.createQuery("SELECT signataires.nom, signataires.pkidc FROM Signataires signataires")
					.list();
			tx.commit();
			if (oList.size() > 0) {
				arr = new String[oList.size()][2];
				int j = 0;
				Iterator i = oList.iterator();

				while (i.hasNext()) {
					Object oAct[] = (Object[]) i.next();

					// Names are used as is, without padding; null when the table is empty or the
					// query failed.
					arr[j][0] = (String) oAct[0]; // code signataire
					arr[j][1] = (String) oAct[1]; // pk_signataire
					j++;
				}
				return arr;
			}
		} catch (Exception e) {
			LibPlugin.log("SQL erreur", e);
			return arr;
		} finally {
			closeSession(sess);
		}
		return arr;
	}

	public String[][] getArrCode_auto_non_acte() {
		String[][] arr = null;
		List oList = new ArrayList();

		oList = instance.getAllRecords("SELECT c.code, c.lettre, c.pkidc FROM Code_auto_non_acte c");

		if (oList.size() > 0) {
			arr = new String[oList.size()][2];
			int j = 0;
			Iterator i = oList.iterator();

			while (i.hasNext()) {

				Object oAct[] = (Object[]) i.next();
				// Label joins code and letter with " : ", so code "AB" and letter "C" give "AB :
				// C".
				arr[j][0] = (String) oAct[0] + " : " + (String) oAct[1];
				arr[j][1] = (String) oAct[2]; // PK
				j++;
			}
			return arr;
		}
		return arr;
	}

	/**
	 * Charge les dates de conge dans un tableau
	 * 
	 * @return
	 */
	public String[][] getArrCongeDate() {
		String[][] arr = null;
		Transaction tx = null;
		Session sess = null;

		try {
			sess = getSession();
			tx = sess.beginTransaction();
			List oList = sess
					.createQuery(
							"SELECT conge_date.datefer, conge_date.descrip, conge_date.pkidc FROM Conge_date conge_date order by conge_date.datefer")
					.list();
			tx.commit();
			if (oList.size() > 0) {
				arr = new String[oList.size()][2];
				int j = 0;
				Iterator i = oList.iterator();

				while (i.hasNext()) {
					Object oAct[] = (Object[]) i.next();

					// Sorted by date; label is the date through Vfp.dtoc at width 10 and the
					// description at width 40.
					arr[j][0] = getDataToStringForList(Vfp.dtoc((GregorianCalendar) oAct[0]), (String) oAct[1], 10, 40);
					arr[j][1] = (String) oAct[2];
					j++;
				}
				return arr;
			}
		} catch (Exception e) {
			LibPlugin.log("SQL erreur", e);
			return arr;
		} finally {
			closeSession(sess);
		}
		return arr;
	}

	/**
	 * Counts occurrences of leChar in chaine by a linear scan; an empty string gives 0.
	 */
	private int charCount(String chaine, char leChar)
	{

		int ret = 0;
		for (int i = 0; i < chaine.length(); i++) {
			if (chaine.charAt(i) == leChar) {
				ret++;
			}
		}

		return ret;
	}

	/**
	 * Execute la requete en liant chaque parametre { nom, type, valeur, relation }.
	 * Retourne null si une valeur ne peut etre convertie.
	 * 
	 * @param query
	 * @param i
	 * @return
	 */
	public List<String[]> getQueryForSelectForger(String query, Iterator<String[]> i) {

		// Each array is {name, type, value, relation}; the type prefix picks the binder, and value
		// strings may be rewritten in the caller's own arrays.
		String next[];
		Session session = null;

		try {
			Query hibQuery;

			session = getSession();
			hibQuery = session.createQuery(query);

			while (i.hasNext()) {
				next = i.next();

				try {

					if (next[1].startsWith(FmedxBaseDAO.INTEGER)) {
						hibQuery.setInteger(next[0], Integer.parseInt(next[2].trim()));
					} else if (next[1].startsWith(FmedxBaseDAO.STRING)) {

						/*
						 * if the STRING starts with REL_STARTS that means that we need a % behind the search term.
						 */
						if (next[3].startsWith(FmedxBaseDAO.REL_STARTS)) {
							// For "Débute par" a trailing % turns the equality into a prefix
							// match: " dup " becomes "dup%" and is then bound as "DUP%".
							next[2] = next[2].trim() + "%";
						}
						hibQuery.setString(next[0], next[2].trim().toUpperCase());

					} else if (next[1].startsWith(FmedxBaseDAO.DOUBLE)) {
						hibQuery.setDouble(next[0], Double.parseDouble(next[2].trim()));
					} else if (next[1].startsWith(FmedxBaseDAO.CALENDAR)) {
						// The / and - separators are removed so a year-month-day value becomes
						// eight digits, checked strictly as yyyyMMdd before use.
						next[2] = next[2].trim().replaceAll("[/-]", "");
						if (GenericValidator.isDate(next[2].trim(), "yyyyMMdd", true)) {

							Calendar valeur = Calendar.getInstance();
							// The Calendar starts from the current instant, so only year, month
							// and day are replaced; the month is decremented because Calendar
							// months start at 0.
							valeur.set(Calendar.YEAR, Integer.parseInt(next[2].substring(0, 4)));
							valeur.set(Calendar.MONTH, Integer.parseInt(next[2].substring(4, 6)) - 1);
							valeur.set(Calendar.DATE, Integer.parseInt(next[2].substring(6, 8)));

							hibQuery.setDate(next[0], valeur.getTime());
						} else {
							// An invalid date, like an unparsable number below, nulls the query
							// and stops binding, so the method returns null without running any
							// query.
							hibQuery = null;
							break;
						}
					} else {
						// Types matching no prefix are skipped and leave their parameter unbound.
						continue; // Checkbox...
					}

				} catch (NumberFormatException e) {
					hibQuery = null;
					break;
				}
			}

			// Any other failure, including one raised by list, is logged by the outer catch and
			// also yields null.
			if (hibQuery != null) {
				return hibQuery.list();

			}
			return null;
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
			return null;
		} finally {
			closeSession(session);
		}
	}

	/**
	 * Recupere les medecins traitants dans un tableau a 2 dim
	 * 
	 * @return [][]
	 */
	public String[][] getArrMdTx() {
		String[][] arrMdTx = null;
		Transaction tx = null;
		Session sess = null;

		try {
			sess = getSession();
			tx = sess.beginTransaction();
			// Keeps professionals that have a billing record and a non-deleted person, sorted by
			// last then first name; label is code width 7 and name width 30, key is the id.
			List oList = sess
					.createQuery(
							"SELECT md_tx FROM Professionnal md_tx where md_tx.professionnalFacturation is not null and md_tx.person.isDeleted = 0 order by md_tx.person.lastName, md_tx.person.firstName")
					.list();

			tx.commit();

			if (oList.size() > 0) {
				arrMdTx = new String[oList.size()][2];
				int j = 0;
				Iterator i = oList.iterator();

				while (i.hasNext()) {

					Professionnal md_tx = (Professionnal) i.next();

					arrMdTx[j][0] = getDataToStringForList(md_tx.getCode(), md_tx.getName(), 7, 30);
					arrMdTx[j][1] = md_tx.getId().toString(); // pk_md
					j++;
				}

				return arrMdTx;
			}
		} catch (Exception e) {
			LibPlugin.log("Erreur SQL", e);
			return arrMdTx;
		} finally {
			closeSession(sess);
		}
		return arrMdTx;
	}
}
