/*
 * Reads and updates laboratory results through plain JDBC on the patient-record connection from
 * ConnectionFactory. Numeric values come from lab_structure joined to lab_request, lab_type and
 * lab_file_name; text reports come from lab_text; each professional's review state (status, note,
 * date seen) sits in labo_prof. Several queries match the given patient and also the patients
 * linked to it in person.fusion_patient, and keep only rows whose id_next_lab_structure or
 * id_lab_file_name_next is null. Each method builds its SQL, maps the rows to ResultatsLabo,
 * ResultatsTextLabo or ResultatsLaboTextProfessionnal objects, and logs any SQLException through
 * LibPlugin.log before returning what it has built so far. The container queries first fetch the
 * ids of abnormal text reports from getAbnormalResults, then use that list to flag each report
 * they return.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.dossier.database.ConnectionFactory;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.ResultatsLabo;
import ca.ralvivio.dossier.hibernate.ResultatsLaboTextProfessionnal;
import ca.ralvivio.dossier.hibernate.ResultatsTextLabo;
import ca.ralvivio.dossier.hibernate.ResultatsTextLaboContainer;
import ca.ralvivio.dossier.hibernate.base.BaseProfessionnalDAO;
import ca.ralvivio.dossier.hibernate.fmedx.StrUtil;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.map.MultiValueMap;
import org.apache.commons.lang.StringUtils;

/**
 * Meant to be reached through getInstance. Besides the static singleton and code set it keeps no
 * state between calls. Each method asks ConnectionFactory for the patient-record connection
 * itself.
 */
public class ResultatsDAO {

    /**
     * Created lazily by getInstance; it is public and can be reassigned from outside.
     */
    public static ResultatsDAO instance = null;

    /**
     * lab_type_code values that getLastCreatinine ORs together as its filter; adding a code here
     * widens that query. Iteration order of the HashSet only changes the order of the OR terms,
     * not the rows matched.
     */
    public static Set<String> setCreatCode = new HashSet<String>();

    static {
        setCreatCode.add("ZCREA");
        setCreatCode.add("CREAT");
        setCreatCode.add("CREA");
        setCreatCode.add("1240H");
        setCreatCode.add("ZCRE1");
    }

    /**
     * Creates the object on the first call and returns the stored one afterwards; there is no
     * synchronization around the null check.
     */
    public static ResultatsDAO getInstance() {
        if (instance == null) {
            instance = new ResultatsDAO();
        }
        return instance;
    }

    /**
     * Cette methode permet de conserver les dernieres valeurs de creatinine. Obtient les valeurs de laboratoire d'un
     * patient par les types de laboratoire et la date. Elle ramene la derni&egrave;re valeur correspondant au premier
     * element
     *
     * @param pt le patient
     * @return la dernier valeur de creatinine en format TypeLaboValue
     */
    public TypeLaboValue getLastCreatinine(Patient pt) {
        // Stays null when no row matches or the query fails, so callers must handle a null result.
        TypeLaboValue lab = null;
        Connection conn = ConnectionFactory.getConnectionPatientRecord();
        String sqlNom = "";
        boolean first = true;
        // The first code opens " and (" and each later one adds " or ", giving for two codes " and
        // (lt.lab_type_code = 'A' or lt.lab_type_code = 'B' ) ". The closing parenthesis below is
        // added unconditionally, so this relies on the set being non-empty.
        for (String element : setCreatCode) {
            if (first) {
                sqlNom = sqlNom + " and (";
                first = false;
            } else {
                sqlNom = sqlNom + " or ";
            }
            sqlNom = sqlNom + "lt.lab_type_code = '" + element + "' ";
        }
        sqlNom = sqlNom + ") ";

        //@formatter:off
        String sql = "select lr.entry_date, lt.id as lab_type_id, ls.lab_val, lt.lab_type_nom, lt.unite, lt.intervalle "
                + "from  resultats.lab_structure ls "
                + "left join resultats.lab_request lr on ls.id_lab_request=lr.id "
                + "left join resultats.lab_type lt on ls.id_lab_type=lt.id "
                + "left join resultats.lab_file_name lf on lr.id_lab_file_name=lf.id "
                + "left join resultats.lab_text lx on lx.id_lab_file_name=lf.id "
                + "where (lr.id_patient=? or lr.id_patient in (select fuspt.id_patient_autre from person.fusion_patient as fuspt where fuspt.id_patient="
                + pt.getId() + ")) and lt.lab_type_nom<>'' and ls.lab_val<>'' " + sqlNom + " "
                + "and ls.id_next_lab_structure is null order by lt.lab_type_nom, lr.entry_date desc";

        //@formatter:on

        PreparedStatement preparedStat = null;
        ResultSet rs = null;
        try {
            preparedStat = conn.prepareStatement(sql);
            preparedStat.setInt(1, pt.getId());
            // Combined with the ordering above, only the first row is fetched, which is why this
            // yields one value rather than the newest over all codes.
            preparedStat.setMaxRows(1); // keep only the last
            rs = preparedStat.executeQuery();
            if (rs.next()) {
                // entry_date is read as a long, the same scale that getResultatsLabos compares
                // with Calendar milliseconds.
                lab = new TypeLaboValue(new Long(rs.getLong("entry_date")), rs.getString("lab_type_nom"), rs
                        .getString("lab_val"), new Integer(rs.getInt("lab_type_id")));
            }
        } catch (SQLException e) {
            // Logs the SQL with the exception and returns null; the finally block still closes the
            // statement and result set.
            LibPlugin.log("getResultatsLabos:" + sql, e);
            return lab;
        } finally {
            closeObjects(preparedStat, rs);
        }
        return lab;
    }

    /**
     * Immutable holder for one result: entry date, lab type name, the raw value string as stored,
     * and the lab type id.
     */
    public static class TypeLaboValue {
        final Long date;
        final String typeLabo;
        final String value;
        final Integer idTypeLabo;

        public TypeLaboValue(Long date, String typeLabo, String value, Integer idTypeLabo) {
            super();
            this.date = date;
            this.typeLabo = typeLabo;
            this.value = value;
            this.idTypeLabo = idTypeLabo;
        }

        public final Long getDate() {
            return date;
        }

        public final String getTypeLabo() {
            return typeLabo;
        }

        public final String getValue() {
            return value;
        }

        public final Integer getIdTypeLabo() {
            return idTypeLabo;
        }

    }

    /**
     * Cette methode permet de conserver les resultats de laboratoire de type numerique d'un patient donn&eacute;,
     * filtr&eacute;s par nom de laboratoire et par dates. Les resultats sont regroup&eacute;s par nom de laboratoire.
     *
     * @param ptid le patient
     * @param filtreNom le nom de laboratoire
     * @param debut borne inferieure de l'intervalle temporelle
     * @param fin borne superieure de l'intervalle temporelle
     * @param onlyAbnormal true si uniquement les resultats anormaux sont n&eacute;cessaires
     * @return dictionnaire des valeurs de laboratoire
     */
    public MultiValueMap getResultatsLabos(Integer ptid, String filtreNom, Calendar debut, Calendar fin, boolean onlyAbnormal) {
        // The map collects one list of ResultatsLabo per normalized lab type name.
        Connection conn = ConnectionFactory.getConnectionPatientRecord();
        MultiValueMap mvmLabosItems = new MultiValueMap();

        String sqlNom = "";
        String[] f = null;

        // filtreNom must not be null. It is split on single spaces, and each word adds one OR'd
        // group of three LIKE placeholders. Example: "crea pot" gives "and ( (…?…?…?) or (…?…?…?))
        // " with six placeholders. Two adjacent spaces produce an empty word, whose patterns
        // reduce to "%" and "%%" and match any non-null name, code or note.
        if (filtreNom.trim().length() > 0) {
            f = filtreNom.split(" ");
            boolean first = true;
            for (String element : f) {
                if (first) {
                    sqlNom = sqlNom + "and (";
                    first = false;
                } else {
                    sqlNom = sqlNom + " or ";
                }
                sqlNom = sqlNom
                        + " (lower(lt.lab_type_nom) like ? or lt.lab_type_code like ? or lower(lr.note) like ?)";
            }
            sqlNom = sqlNom + ") ";
        }

        // Bounds are strict (> debut, < fin) and are written as millisecond numbers. Each bound
        // ends with " and ", and removeEnd strips the last one. With only debut at 1000: " and ("
        // + " lr.entry_date > 1000 and " becomes " and ( lr.entry_date > 1000 ) ".
        if ((fin != null) || (debut != null)) {
            sqlNom = sqlNom + " and (";
            if (debut != null) {
                sqlNom = sqlNom + " lr.entry_date > " + debut.getTimeInMillis() + " and ";
            }
            if (fin != null) {
                sqlNom = sqlNom + "lr.entry_date < " + fin.getTimeInMillis() + " and ";
            }
            sqlNom = StringUtils.removeEnd(sqlNom, " and ");
            sqlNom = sqlNom + " ) ";
        }
        if (onlyAbnormal) {
            // A result counts as abnormal when its flag is neither 'N', empty nor null.
            sqlNom = sqlNom + " and (ls.flag_normal <> 'N' and ls.flag_normal<>'' and ls.flag_normal is not null) ";
        }

        //@formatter:off
        String sql = "select lr.entry_date, lt.lab_type_nom, ls.lab_val, lt.unite, lt.intervalle, ls.flag_normal, ls.note, "
                + "lf.id as lab_file_name_id, lt.id as lab_type_id, ls.val_modified "
                + "from  resultats.lab_structure ls "
                + "left join resultats.lab_request lr on ls.id_lab_request=lr.id "
                + "left join resultats.lab_type lt on ls.id_lab_type=lt.id "
                + "left join resultats.lab_file_name lf on lr.id_lab_file_name=lf.id "
                + "left join resultats.lab_text lx on lx.id_lab_file_name=lf.id "
                + "where (lr.id_patient=? or lr.id_patient in (select fuspt.id_patient_autre from person.fusion_patient as fuspt where fuspt.id_patient="
                + ptid.intValue()
                + ")) and lt.lab_type_nom<>'' and ls.lab_val<>'' "
                + sqlNom
                + " and ls.id_next_lab_structure is null order by lt.lab_type_nom, lr.entry_date desc";
        //@formatter:on

        PreparedStatement preparedStat = null;
        ResultSet rs = null;
        try {
            preparedStat = conn.prepareStatement(sql);
            preparedStat.setInt(1, ptid);

            // Word i fills indexes 3i+2, 3i+3 and 3i+4, matching the three LIKEs of its group; for
            // i = 1 that is 5, 6 and 7. The same split array f is reused, so the count matches the
            // groups built earlier.
            if (filtreNom.trim().length() > 0) {
                for (int i = 0; i < f.length; i++) {
                    // The type name is matched as a lowercase prefix, so "crea" matches names
                    // beginning with it but not names that only contain it.
                    preparedStat.setString(i * 3 + 2, f[i].toLowerCase() + "%");
                    // lab_type_code is compared without lower(), so the word is uppercased and
                    // stripped of accents and matched anywhere in the code.
                    preparedStat.setString(i * 3 + 3, "%" + StrUtil.removeAccent(f[i].toUpperCase()) + "%");
                    // The request note is matched anywhere, in lowercase.
                    preparedStat.setString(i * 3 + 4, "%" + f[i].toLowerCase() + "%");
                }
            }
            rs = preparedStat.executeQuery();
            // Rows arrive grouped by type name and newest first. Each put appends to the list
            // under its key, so every list keeps that newest-first order.
            while (rs.next()) {
                ResultatsLabo r = new ResultatsLabo();
                r.setEntryDate(new Long(rs.getLong("entry_date")));
                r.setLabFileNameId(new Integer(rs.getInt("lab_file_name_id")));
                r.setLabFlagNormal(rs.getString("flag_normal"));
                r.setLabStructureNote(rs.getString("note"));
                r.setLabTypeInterval(rs.getString("intervalle"));
                r.setLabTypeNom(rs.getString("lab_type_nom"));
                r.setLabTypeUnite(rs.getString("unite"));
                r.setLabVal(rs.getString("lab_val"));

                r.setLabTypeId(new Integer(rs.getInt("lab_type_id")));

                // The key is the type name without accents and in uppercase, so names that differ
                // only by accent or case share one list.
                mvmLabosItems.put(StrUtil.removeAccent(r.getLabTypeNom()).toUpperCase(), r);
            }
            return mvmLabosItems;
        } catch (SQLException e) {
            // On failure the caller gets the rows read before the exception, possibly an empty
            // map.
            LibPlugin.log("getResultatsLabos:" + sql, e);
            return mvmLabosItems;
        } finally {
            closeObjects(preparedStat, rs);
        }
    }

    /**
     * Cette methode permet de conserver le resultat de laboratoire de type texte d'un idLarTextLabo donn&eacute;.
     *
     * @param id id du laboratoire
     * @return resultat du laboratoire
     */
    public ResultatsTextLabo getResultatsTextLabo(Integer id) {
        Connection conn = ConnectionFactory.getConnectionPatientRecord();
        ResultatsTextLabo r = null;

        // lab_request is joined through the file, so several request rows can match one text. Only
        // the first row is read, so id_patient comes from whichever row the database returns
        // first.
        String sql = "select lr.id_patient, lx.lab_val_text, lx.lab_val_hl7, lx.id_lab_file_name "
                + "from resultats.lab_text lx  "
                + "left join resultats.lab_file_name lf on lf.id=lx.id_lab_file_name "
                + "left join resultats.lab_request lr on lr.id_lab_file_name=lf.id " + "where lx.id = " + id.intValue();

        PreparedStatement preparedStat = null;
        ResultSet rs = null;
        try {
            preparedStat = conn.prepareStatement(sql);
            rs = preparedStat.executeQuery();
            // No row leaves r null. With no matching request, getInt returns 0 for the SQL NULL
            // id_patient.
            if (rs.next()) {

                r = new ResultatsTextLabo();
                r.setIdPatient(new Integer(rs.getInt("id_patient")));
                r.setId(id);
                r.setLabFileNameId(new Integer(rs.getInt("id_lab_file_name")));
                // Text and HL7 contents are kept as raw bytes; decoding is left to
                // ResultatsTextLabo.
                r.setLabTextVala(rs.getBytes("lab_val_text"));
                r.setLabHl7Vala(rs.getBytes("lab_val_hl7"));

            }
            return r;
        } catch (SQLException e) {
            LibPlugin.log("getResultatsLabos:" + sql, e);
            return r;
        } finally {
            closeObjects(preparedStat, rs);
        }
    }


    /**
     * Cette methode permet de conserver les resultats de laboratoire de type texte d'un labNo donn&eacute;.
     *
     * @param labNo code laboratoire
     * @return resultat(s) du laboratoire
     */
    public List<ResultatsTextLabo> getValTextPartial(String labNo) {
        Connection conn = ConnectionFactory.getConnectionPatientRecord();
        List<ResultatsTextLabo> lstRes = new ArrayList<ResultatsTextLabo>();

        // Returns every text report whose file carries this lab number, oldest first, with ties
        // broken by file id. distinct drops rows that repeat date, contents and file id together.
        String sql = "select distinct lf.entry_date, lx.lab_val_text, lx.lab_val_hl7, lf.id as lab_file_name_id "
                + "from resultats.lab_text lx "
                + "left join resultats.lab_file_name lf on lx.id_lab_file_name=lf.id "
                + "where lf.lab_no = ? "
                + "order by lf.entry_date asc, lf.id asc";

        PreparedStatement preparedStat = null;
        ResultSet rs = null;
        try {
            preparedStat = conn.prepareStatement(sql);
            preparedStat.setString(1, labNo);
            rs = preparedStat.executeQuery();
            // Only date, file id and the two contents are filled; the text id and the patient are
            // left unset.
            while (rs.next()) {

                ResultatsTextLabo r = new ResultatsTextLabo();
                r.setEntryDate(new Long(rs.getLong("entry_date")));
                r.setLabFileNameId(new Integer(rs.getInt("lab_file_name_id")));
                r.setLabTextVala(rs.getBytes("lab_val_text"));
                r.setLabHl7Vala(rs.getBytes("lab_val_hl7"));

                lstRes.add(r);
            }
            return lstRes;
        } catch (SQLException e) {
            LibPlugin.log("getResultatsLabos:" + sql, e);
            return lstRes;
        } finally {
            closeObjects(preparedStat, rs);
        }
    }

    /**
     * Takes a WHERE prefix built by the caller and returns the distinct lab_text ids that have at
     * least one current lab_structure row flagged other than '' or 'N'. In this query the alias lp
     * names lab_request, not labo_prof, so any caller condition written as lp.id_patient applies
     * to the request's patient.
     */
    private List<Integer> getAbnormalResults(String where) {

        Connection conn = ConnectionFactory.getConnectionPatientRecord();
        List<Integer> lstResAn = new ArrayList<Integer>();

        // A bare "where" is used as is. Otherwise " and " is appended unless the text already ends
        // with "and", so the fixed flag condition can follow. Example: "where  (lp.id_patient=5 or
        // …) " becomes "where  (lp.id_patient=5 or …) and ". A null flag fails both <> tests under
        // SQL null logic, so it does not count as abnormal.
        if (!where.trim().toLowerCase().equals("where")) {
            where = StringUtils.endsWith(where.trim().toLowerCase(), "and") ? where : where + "and ";
        }

        // @formatter:off
        String sql = "select distinct lx.id " +
                "from resultats.lab_text lx " +
                "left join resultats.lab_file_name lf on lx.id_lab_file_name=lf.id " +
                "left join resultats.lab_request lp on lp.id_lab_file_name=lf.id "
                +
                "left join resultats.lab_structure ls on ls.id_lab_request=lp.id "
                + where +
                "(ls.flag_normal<>'' AND ls.flag_normal<>'N') and ls.id_next_lab_structure is null";
        // @formatter:on

        PreparedStatement preparedStat = null;
        ResultSet rs = null;
        try {
            preparedStat = conn.prepareStatement(sql);
            // Callers only test membership in this list, so duplicates or ordering would not
            // matter.
            rs = preparedStat.executeQuery();
            while (rs.next()) {
                Integer i = new Integer(rs.getInt(1));
                lstResAn.add(i);
            }
            return lstResAn;
        } catch (SQLException e) {
            LibPlugin.log("getResultatsLabos:" + sql, e);
            return lstResAn;
        } finally {
            closeObjects(preparedStat, rs);
        }

    }

    /**
     * Cette methode ramene les differentes ann&eacute;es des r&eacute;sultats de laboratoire d'un patient
     * donn&eacute;, en ordre d&eacute;croissant.
     *
     * @param ptid l'objet id patient
     * @return la liste des ann&eacute;es
     */
    public List<Integer> getYearsOfLaboResults(Integer ptid) {
        List<Integer> lstYear = new ArrayList<Integer>();
        Connection conn = ConnectionFactory.getConnectionPatientRecord();

        String sql = "";
        // On H2 the value is derived by dividing request_entry_date by the constant and casting it
        // to INT. Other dialects read the stored request_entry_year column.
        if (ConnectionFactory.isPatientRecordDialectH2()) {
            sql = "select distinct CAST(lf.request_entry_date/28187136000 AS INT) from resultats.lab_file_name as" +
                    " lf left join resultats.lab_request lr on lr.id_lab_file_name=lf.id where ";
        } else {
            sql = "select distinct request_entry_year from resultats.lab_file_name as " +
                    "lf left join resultats.lab_request lr on lr.id_lab_file_name=lf.id where ";
        }

        // The condition on lr in the WHERE clause drops file rows with no matching request, so the
        // left join acts like an inner join.
        sql += " (lr.id_patient=" + ptid.intValue()
                + " or lr.id_patient in (select fuspt.id_patient_autre from person.fusion_patient as fuspt where fuspt.id_patient=" + ptid.intValue() + "))";

        PreparedStatement preparedStat = null;
        ResultSet rs = null;
        try {
            System.out.println(sql);
            preparedStat = conn.prepareStatement(sql);
            rs = preparedStat.executeQuery();
            // Distinct at the SQL level. A null year comes back from getInt as 0.
            while (rs.next()) {
                lstYear.add(new Integer(rs.getInt(1)));
            }
            // Descending comparator, so for example [3, 7, 5] becomes [7, 5, 3].
            Collections.sort(lstYear, new Comparator<Integer>() {
                @Override
                public int compare(Integer o1, Integer o2) {
                    return o2.compareTo(o1);
                }
            });
            return lstYear;
        } catch (SQLException e) {
            LibPlugin.log("getResultatsLabos:" + sql, e);
            return lstYear;
        } finally {
            closeObjects(preparedStat, rs);
        }
    }

    /**
     * Counts the text reports assigned in labo_prof whose current file has at least one current
     * lab_structure row with val_modified=1. Patient, professional, year and status filters are
     * optional and come from the container.
     */
    public int getNumberProfContainerModifiedNotSeen(ResultatsTextLaboContainer container) {
        int number = 0;

        // Returns -1 without a query when there is no professional, so callers can tell that case
        // from a real count of 0.
        if (container.getProfessionnal() == null) {
            return -1;
        }

        Connection conn = ConnectionFactory.getConnectionPatientRecord();
        // The fusion join text comes from PatientDAO.getAddedFusionJoin for lp.id_patient.
        // count(distinct lx.id) keeps a report with several modified structures from counting more
        // than once.
        String sql = "select count(distinct lx.id) from resultats.labo_prof as lp "
                + PatientDAO.getAddedFusionJoin("lp.id_patient")
                + "join resultats.lab_text lx on lp.id_lab_text=lx.id "
                + "join resultats.lab_file_name lf on lx.id_lab_file_name=lf.id  and lf.id_lab_file_name_next is null "
                + "join resultats.lab_request lr on lr.id_patient=lp.id_patient and lr.id_lab_file_name=lf.id "
                + "join resultats.lab_structure ls on lr.id=ls.id_lab_request and ls.id_next_lab_structure is null and ls.val_modified=1 ";
        String wherePatient = "where ";
        // personSetted records that a condition already exists, so the next fragment starts with "
        // and".
        boolean personSetted = false;
        if (container.getPatient() != null && container.getPatient().getId() != null) {
            wherePatient += " (lr.id_patient=" + container.getPatient().getId().intValue() + " or "
                    + "lr.id_patient in (select fuspt.id_patient_autre from person.fusion_patient as fuspt where fuspt.id_patient = "
                    + container.getPatient().getId().intValue() + ")) ";
            personSetted = true;
        }
        String whereProf = "";
        if (container.getProfessionnal() != null && container.getProfessionnal().getId() != null) {
            if (personSetted) {
                whereProf += " and";
            }
            whereProf += " lp.id_professionnal=" + container.getProfessionnal().getId().intValue();
            personSetted = true;
        }
        String whereDate = "";
        if (container.getYear() != null) {
            if (personSetted) {
                whereDate += " and";
            }
            // The window starts on 1 January of the year with HOUR and MINUTE set to 0; seconds
            // and milliseconds keep the values from getInstance. The end is the same moment one
            // year later, and between includes both ends.
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, container.getYear());
            cal.set(Calendar.MONTH, Calendar.JANUARY);
            cal.set(Calendar.DAY_OF_MONTH, 1);
            cal.set(Calendar.HOUR, 0);
            cal.set(Calendar.MINUTE, 0);

            long start = cal.getTimeInMillis();

            cal.add(Calendar.YEAR, 1);
            long end = cal.getTimeInMillis();
            whereDate += " lf.request_entry_date between " + start + " and " + end + " ";
        }

        String whereStatus = "";
        if (container.getStatus() != null) {
            if (personSetted) {
                whereStatus += " and";
            }
            // Status is compared by the enum's ordinal, the same value fromOrd maps back when
            // reading.
            whereStatus += " lp.status=" + container.getStatus().ordinal();
        }

        sql += wherePatient + whereProf + whereDate + whereStatus;
        PreparedStatement preparedStat = null;
        ResultSet rs = null;
        try {
            preparedStat = conn.prepareStatement(sql);
            rs = preparedStat.executeQuery();
            // A count query returns one row; number stays 0 if it somehow does not.
            if (rs.next()) {
                number = rs.getInt(1);
            }
        } catch (SQLException e) {
            LibPlugin.log("getResultatsLabos:" + sql, e);
            return number;
        } finally {
            closeObjects(preparedStat, rs);
        }

        return number;
    }

    /**
     * Row form of getNumberProfContainerModifiedNotSeen, with the same joins and filters, ordered
     * newest request first. Each report is flagged normal or abnormal.
     */
    public List<ResultatsLaboTextProfessionnal> getResultatsLaboTextProfContainerModifiedNotSeen(ResultatsTextLaboContainer container) {
        Connection conn = ConnectionFactory.getConnectionPatientRecord();
        List<ResultatsLaboTextProfessionnal> item = new ArrayList<ResultatsLaboTextProfessionnal>();
        String sql = "select distinct lp.id_professionnal, lp.id_patient, lp.status, lp.date_seen, lp.note, "
                + "lx.id_lab_file_name, lx.lab_val_text, lx.lab_val_hl7, lf.request_entry_date,  lf.requests, lx.id as id_lab_text, lf.lab_no from resultats.labo_prof as lp "
                + PatientDAO.getAddedFusionJoin("lp.id_patient")
                + "join resultats.lab_text lx on lp.id_lab_text=lx.id "
                + "join resultats.lab_file_name lf on lx.id_lab_file_name=lf.id and lf.id_lab_file_name_next is null "
                + "join resultats.lab_request lr on lr.id_patient=lp.id_patient and lr.id_lab_file_name=lf.id "
                + "join resultats.lab_structure ls on lr.id=ls.id_lab_request and ls.id_next_lab_structure is null and ls.val_modified=1 ";
        String wherePatient = "where ";
        boolean personSetted = false;
        if (container.getPatient() != null && container.getPatient().getId() != null) {
            wherePatient += " (lr.id_patient=" + container.getPatient().getId().intValue() + " or "
                    + "lr.id_patient in (select fuspt.id_patient_autre from person.fusion_patient as fuspt where fuspt.id_patient = "
                    + container.getPatient().getId().intValue() + ")) ";
            personSetted = true;
        }
        String whereProf = "";
        if (container.getProfessionnal() != null && container.getProfessionnal().getId() != null) {
            if (personSetted) {
                whereProf += " and";
            }
            whereProf += " lp.id_professionnal=" + container.getProfessionnal().getId().intValue();
            personSetted = true;
        }
        String whereDate = "";
        if (container.getYear() != null) {
            if (personSetted) {
                whereDate += " and";
            }
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, container.getYear());
            cal.set(Calendar.MONTH, Calendar.JANUARY);
            cal.set(Calendar.DAY_OF_MONTH, 1);
            cal.set(Calendar.HOUR, 0);
            cal.set(Calendar.MINUTE, 0);

            long start = cal.getTimeInMillis();

            cal.add(Calendar.YEAR, 1);
            long end = cal.getTimeInMillis();
            whereDate += " lf.request_entry_date between " + start + " and " + end + " ";
        }

        String whereStatus = "";
        if (container.getStatus() != null) {
            if (personSetted) {
                whereStatus += " and";
            }
            whereStatus += " lp.status=" + container.getStatus().ordinal();
        }

        sql += wherePatient + whereProf + whereDate + whereStatus + " order by lf.request_entry_date desc";

        // Abnormal ids reuse the patient and year filters. lr.id_patient is rewritten to
        // lp.id_patient because getAbnormalResults aliases lab_request as lp and has no lr.
        // Professional and status are left out because that query does not join labo_prof.
        List<Integer> lstAnormaux = getAbnormalResults(StringUtils.replace(wherePatient, "lr.id_patient", "lp.id_patient") + whereDate);

        PreparedStatement preparedStat = null;
        ResultSet rs = null;
        // distinct covers every selected column, so a report assigned to several professionals
        // gives several rows. This set keeps only the first row per text id, the one that comes
        // first in the date order. Example: report 42 seen by two professionals yields two rows,
        // and the second is dropped.
        Set<Integer> set = new HashSet<Integer>();
        try {
            preparedStat = conn.prepareStatement(sql);
            rs = preparedStat.executeQuery();
            while (rs.next()) {
                ResultatsLaboTextProfessionnal rl = new ResultatsLaboTextProfessionnal();
                // The list entry's dateSeen is filled from request_entry_date.
                rl.setDateSeen(new Long(rs.getLong("request_entry_date")));
                rl.setNote(rs.getString("note"));

                // With a professional in the container it is reused for every row. Otherwise each
                // row loads its professional by id through BaseProfessionnalDAO.load.
                rl.setProfessionnal(container.getProfessionnal() == null ? BaseProfessionnalDAO.getInstance().load(
                        new Integer(rs.getInt("id_professionnal"))) : container.getProfessionnal());
                rl.setStatus(ResultatsLaboTextProfessionnal.STATUS.fromOrd(rs.getInt("status")));

                ResultatsTextLabo tx = new ResultatsTextLabo();
                tx.setId(new Integer(rs.getInt("id_lab_text")));
                tx.setEntryDate(new Long(rs.getLong("request_entry_date")));
                tx.setLabFileNameId(new Integer(rs.getInt("id_lab_file_name")));
                tx.setLabTextVala(rs.getBytes("lab_val_text"));
                tx.setLabHl7Vala(rs.getBytes("lab_val_hl7"));
                tx.setLabNo(rs.getString("lab_no"));
                tx.setRequests(rs.getString("requests"));

                // List.contains is a linear scan, repeated for each row.
                tx.setFlagNormal(lstAnormaux.contains(tx.getId()) ? ResultatsTextLabo.FLAG.ANORMAL
                        : ResultatsTextLabo.FLAG.NORMAL);
                tx.setProfessionnal(rl.getProfessionnal());
                tx.setIdPatient(new Integer(rs.getInt("id_patient")));

                rl.setResultatsTextLabo(tx);
                if (set.add(tx.getId())) {
                    item.add(rl);
                }
            }
            return item;
        } catch (SQLException e) {
            LibPlugin.log("getResultatsLabos:" + sql, e);
            return item;
        } finally {
            closeObjects(preparedStat, rs);
        }

    }

    /**
     * Lists every report assigned in labo_prof that matches the container, with no requirement on
     * modified structures. The patient filter is on lp.id_patient, not lr.
     */
    public List<ResultatsLaboTextProfessionnal> getResultatsLaboTextProfContainer(ResultatsTextLaboContainer container) {

        Connection conn = ConnectionFactory.getConnectionPatientRecord();
        List<ResultatsLaboTextProfessionnal> item = new ArrayList<ResultatsLaboTextProfessionnal>();
        String sql = "select distinct lp.id_professionnal, lp.id_patient, lp.id_lab_text, lp.status, lp.date_seen, lp.note, lx.id_lab_file_name, lx.lab_val_text, lx.lab_val_hl7, lf.request_entry_date, lf.requests, lx.id as id_lab_text, lf.lab_no from resultats.labo_prof as lp "
                + PatientDAO.getAddedFusionJoin("lp.id_patient")
                + " join resultats.lab_text lx on lp.id_lab_text=lx.id "
                // @formatter:off
                + " join resultats.lab_file_name lf on lx.id_lab_file_name=lf.id and lf.id_lab_file_name_next is null ";
                // @formatter:on

        String wherePatient = "where ";
        boolean personSetted = false;
        if (container.getPatient() != null && container.getPatient().getId() != null) {
            wherePatient += " (lp.id_patient=" + container.getPatient().getId().intValue() + " or "
                    + "lp.id_patient in (select fuspt.id_patient_autre from person.fusion_patient as fuspt where fuspt.id_patient = "
                    + container.getPatient().getId().intValue() + ")) ";
            personSetted = true;
        }
        String whereProf = "";
        if (container.getProfessionnal() != null && container.getProfessionnal().getId() != null) {
            if (personSetted) {
                whereProf += " and";
            }
            whereProf += " lp.id_professionnal=" + container.getProfessionnal().getId().intValue();
            personSetted = true;
        }
        String whereDate = "";
        if (container.getYear() != null) {
            if (personSetted) {
                whereDate += " and";
            }
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, container.getYear());
            cal.set(Calendar.MONTH, Calendar.JANUARY);
            cal.set(Calendar.DAY_OF_MONTH, 1);
            cal.set(Calendar.HOUR, 0);
            cal.set(Calendar.MINUTE, 0);

            long start = cal.getTimeInMillis();

            cal.add(Calendar.YEAR, 1);
            long end = cal.getTimeInMillis();
            System.out.println("start=" + DateUtil.dtoc(start) + ":" + DateUtil.dtoc(end));
            whereDate += " lf.request_entry_date between " + start + " and " + end + " ";
            // Unlike the modified-not-seen variants, the year condition here also sets
            // personSetted.
            personSetted = true;
        }

        String whereStatus = "";
        // The status fragment starts with " and" and is added only alongside a professional. It
        // relies on the professional's id having added its condition before it.
        if (container.getProfessionnal() != null && container.getStatus() != null) {
            whereStatus += " and lp.status=" + container.getStatus().ordinal();
        }

        sql += wherePatient + whereProf + whereDate + whereStatus + " order by lf.request_entry_date desc";

        // wherePatient already uses lp.id_patient, which in getAbnormalResults refers to
        // lab_request, so no rewrite is needed here.
        List<Integer> lstAnormaux = getAbnormalResults(wherePatient + whereDate);

        PreparedStatement preparedStat = null;
        ResultSet rs = null;
        Set<Integer> set = new HashSet<Integer>();
        try {
            System.out.println(sql);
            preparedStat = conn.prepareStatement(sql);
            rs = preparedStat.executeQuery();
            while (rs.next()) {
                ResultatsLaboTextProfessionnal rl = new ResultatsLaboTextProfessionnal();
                rl.setDateSeen(new Long(rs.getLong("request_entry_date")));
                rl.setNote(rs.getString("note"));

                rl.setProfessionnal(container.getProfessionnal() == null ? BaseProfessionnalDAO.getInstance().load(
                        new Integer(rs.getInt("id_professionnal"))) : container.getProfessionnal());
                rl.setStatus(ResultatsLaboTextProfessionnal.STATUS.fromOrd(rs.getInt("status")));

                ResultatsTextLabo tx = new ResultatsTextLabo();
                tx.setId(new Integer(rs.getInt("id_lab_text")));
                tx.setEntryDate(new Long(rs.getLong("request_entry_date")));
                tx.setLabFileNameId(new Integer(rs.getInt("id_lab_file_name")));
                tx.setLabTextVala(rs.getBytes("lab_val_text"));
                tx.setLabHl7Vala(rs.getBytes("lab_val_hl7"));
                tx.setLabNo(rs.getString("lab_no"));
                tx.setRequests(rs.getString("requests"));

                tx.setFlagNormal(lstAnormaux.contains(tx.getId()) ? ResultatsTextLabo.FLAG.ANORMAL
                        : ResultatsTextLabo.FLAG.NORMAL);
                tx.setProfessionnal(rl.getProfessionnal());
                tx.setIdPatient(new Integer(rs.getInt("id_patient")));

                rl.setResultatsTextLabo(tx);
                if (set.add(tx.getId())) {
                    item.add(rl);
                }
            }
            return item;
        } catch (SQLException e) {
            LibPlugin.log("getResultatsLabos:" + sql, e);
            return item;
        } finally {
            closeObjects(preparedStat, rs);
        }

    }

    /**
     * Counts distinct assigned text reports for the container. The year filter here uses
     * lr.entry_date rather than lf.request_entry_date.
     */
    public int getNumberByResultatsTextLaboContainer(ResultatsTextLaboContainer container) {
        int number = 0;

        // getStatus must be non-null when there is no professional. Status ordinal 0 without a
        // professional returns -1 with no query.
        if (container.getProfessionnal() == null && container.getStatus().ordinal() == 0) {
            // must have the status when no professionnal
            return -1;
        }

        Connection conn = ConnectionFactory.getConnectionPatientRecord();
        // lab_request is joined on both patient and file, so a labo_prof row is counted only when
        // a request for that patient exists in the report's file.
        String sql = "select count(distinct lx.id) from resultats.labo_prof as lp "
                + " join resultats.lab_text lx on lp.id_lab_text=lx.id "
                + " join resultats.lab_request lr on lr.id_patient=lp.id_patient and lr.id_lab_file_name=lx.id_lab_file_name "
                + " join resultats.lab_file_name lf on lx.id_lab_file_name=lf.id and lf.id_lab_file_name_next is null where ";
        String where = "";
        boolean personSetted = false;

        if (container.getPatient() != null && container.getPatient().getId() != null) {
            where += " (lp.id_patient=" + container.getPatient().getId().intValue() + " or "
                    + "lp.id_patient in (select fuspt.id_patient_autre from person.fusion_patient as fuspt where fuspt.id_patient = "
                    + container.getPatient().getId().intValue() + ")) ";
            personSetted = true;
        }
        if (container.getProfessionnal() != null && container.getProfessionnal().getId() != null) {
            if (personSetted) {
                where += " and";
            }
            where += " lp.id_professionnal=" + container.getProfessionnal().getId().intValue();
            personSetted = true;
        }
        // Without a patient or professional condition, no query runs and 0 is returned, which also
        // prevents a bare "where" from being executed.
        if (personSetted == true) {
            if (container.getYear() != null) {
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.YEAR, container.getYear());
                cal.set(Calendar.MONTH, Calendar.JANUARY);
                cal.set(Calendar.DAY_OF_MONTH, 1);
                cal.set(Calendar.HOUR, 0);
                cal.set(Calendar.MINUTE, 0);

                long start = cal.getTimeInMillis();

                cal.add(Calendar.YEAR, 1);
                long end = cal.getTimeInMillis();

                where += " and lr.entry_date between " + start + " and " + end;
            }
            if (container.getProfessionnal() != null && container.getStatus() != null) {
                where += " and lp.status=" + container.getStatus().ordinal();
            }

            sql += where;
            PreparedStatement preparedStat = null;
            ResultSet rs = null;
            try {
                System.out.println(sql);
                preparedStat = conn.prepareStatement(sql);
                rs = preparedStat.executeQuery();
                if (rs.next()) {
                    number = rs.getInt(1);
                }
            } catch (SQLException e) {
                LibPlugin.log("getResultatsLabos:" + sql, e);
                return number;
            } finally {
                closeObjects(preparedStat, rs);
            }
        }
        return number;
    }

    /**
     * Closes the statement and then the result set, ignoring close failures; either argument may
     * be null. The connection from ConnectionFactory is not closed here.
     */
    private void closeObjects(PreparedStatement preparedStat, ResultSet rs) {
        try {
            if (preparedStat != null) {
                preparedStat.close();
            }
        } catch (SQLException ex) {
            // nothing
        }
        try {
            if (rs != null) {
                rs.close();
            }
        } catch (SQLException ex) {
            // nothing
        }
    }

    /**
     * Sets the status (by getOrdValue) and stamps date_seen with the current time on this text's
     * labo_prof row for the professional. Rows already in the target status are skipped. Unless
     * forceSeen is true, rows in STATUS_TO_SOLVE are also left untouched. Example: target
     * STATUS_SEEN on a STATUS_TO_SOLVE row changes it only with forceSeen.
     */
    public void setLaboStatus(ResultatsTextLabo labo, Professionnal professionnal,
            ResultatsLaboTextProfessionnal.STATUS status, boolean forceSeen) {
        Connection conn = ConnectionFactory.getConnectionPatientRecord();
        String sql = "update resultats.labo_prof set status=" + status.getOrdValue() //
                + ", date_seen=" + Calendar.getInstance().getTimeInMillis() //
                + " where id_lab_text=" + labo.getId() //
                + " and id_professionnal=" + professionnal.getId().intValue() //
                + " and status<>" + status.getOrdValue() //
                + (forceSeen ? "" : " and status<>" + ResultatsLaboTextProfessionnal.STATUS.STATUS_TO_SOLVE.getOrdValue());

        PreparedStatement preparedStat = null;
        ResultSet rs = null;
        try {
            preparedStat = conn.prepareStatement(sql);
            // The count of rows changed is only printed; zero means a filter above excluded the
            // row.
            int ret = preparedStat.executeUpdate();
            System.out.println("ret=" + ret);

        } catch (SQLException e) {
            LibPlugin.log("getResultatsLabos:" + sql, e);
            return;
        } finally {
            closeObjects(preparedStat, rs);
        }
    }

    /**
     * Replace lab_request and labo_prof patient by the new one
     */
    public void setPatientToResultatsTextLabo(ResultatsTextLabo labo, Patient p) {
        Connection conn = ConnectionFactory.getConnectionPatientRecord();

        String sql = "update resultats.lab_request set " //
                + "id_patient=" + p.getId().intValue()//
                + " where" //
                + " id_lab_file_name=" + labo.getLabFileNameId().intValue() //
                + " ";

        PreparedStatement preparedStat = null;
        ResultSet rs = null;
        try {
            preparedStat = conn.prepareStatement(sql);
            int ret = preparedStat.executeUpdate();
            System.out.println("updated resultats.lab_request=" + ret);

            sql = "update resultats.labo_prof set " //
                    + "id_patient=" + p.getId().intValue()//
                    + " where" //
                    + " id_lab_text=" + labo.getId().intValue() //
                    + " ";

            preparedStat = conn.prepareStatement(sql);
            ret = preparedStat.executeUpdate();
            System.out.println("updated resultats.labo_prof=" + ret);

        } catch (SQLException e) {
            LibPlugin.log("getResultatsLabos:" + sql, e);
            return;
        } finally {
            closeObjects(preparedStat, rs);
        }

    }

    /**
     * Note and date_seen are bound as parameters, and date_seen is refreshed to the current time.
     * The row is chosen by laboProf's own id, so that id must be set.
     */
    public void updateLaboProfNote(ResultatsLaboTextProfessionnal laboProf, String note) {
        Connection conn = ConnectionFactory.getConnectionPatientRecord();

        String sql = "update resultats.labo_prof set note=?, date_seen=? where id=" + laboProf.getId();

        PreparedStatement preparedStat = null;
        ResultSet rs = null;
        try {
            preparedStat = conn.prepareStatement(sql);
            preparedStat.setString(1, note);
            preparedStat.setLong(2, Calendar.getInstance().getTimeInMillis());
            int ret = preparedStat.executeUpdate();
            System.out.println("ret=" + ret);

        } catch (SQLException e) {
            LibPlugin.log("getResultatsLabos:" + sql, e);
            return;
        } finally {
            closeObjects(preparedStat, rs);
        }
    }

    /**
     * Returns the first labo_prof row for this text and professional, or null. The given labo and
     * professional objects are attached as they are, not reloaded.
     */
    public ResultatsLaboTextProfessionnal getLaboProf(ResultatsTextLabo labo, Professionnal professionnal) {
        ResultatsLaboTextProfessionnal r = null;

        Connection conn = ConnectionFactory.getConnectionPatientRecord();
        String sql = "select id, id_lab_text, id_professionnal, status, note, date_seen from resultats.labo_prof where id_lab_text="
                + labo.getId() + " and id_professionnal=" + professionnal.getId().intValue();

        PreparedStatement preparedStat = null;
        ResultSet rs = null;
        try {
            preparedStat = conn.prepareStatement(sql);
            rs = preparedStat.executeQuery();
            if (rs.next()) {
                r = new ResultatsLaboTextProfessionnal();
                r.setId(new Integer(rs.getInt("id")));
                r.setResultatsTextLabo(labo);
                r.setProfessionnal(professionnal);
                r.setStatus(ResultatsLaboTextProfessionnal.STATUS.fromOrd(rs.getInt("status")));
                r.setNote(rs.getString("note"));
                r.setDateSeen(new Long(rs.getLong("date_seen")));

            }

        } catch (SQLException e) {
            LibPlugin.log("getResultatsLabos:" + sql, e);
            return r;
        } finally {
            closeObjects(preparedStat, rs);
        }
        return r;
    }

    /**
     * Lists every professional's row for this text, most recent date_seen first. Each professional
     * is fetched by id through BaseProfessionnalDAO.get.
     */
    public List<ResultatsLaboTextProfessionnal> getLaboProfsNotes(ResultatsTextLabo labo) {
        List<ResultatsLaboTextProfessionnal> lstResultatsLaboTextProfessionnal = new ArrayList<ResultatsLaboTextProfessionnal>();
        ResultatsLaboTextProfessionnal r = null;

        Connection conn = ConnectionFactory.getConnectionPatientRecord();
        String sql = "select id, id_lab_text, id_professionnal, status, note, date_seen from resultats.labo_prof where id_lab_text="
                + labo.getId() + " order by date_seen desc";

        PreparedStatement preparedStat = null;
        ResultSet rs = null;
        try {
            preparedStat = conn.prepareStatement(sql);
            rs = preparedStat.executeQuery();
            while (rs.next()) {
                r = new ResultatsLaboTextProfessionnal();
                r.setId(new Integer(rs.getInt("id")));
                r.setResultatsTextLabo(labo);
                r.setProfessionnal(BaseProfessionnalDAO.getInstance().get(new Integer(rs.getInt("id_professionnal"))));
                r.setStatus(ResultatsLaboTextProfessionnal.STATUS.fromOrd(rs.getInt("status")));
                r.setNote(rs.getString("note"));
                r.setDateSeen(new Long(rs.getLong("date_seen")));
                lstResultatsLaboTextProfessionnal.add(r);
            }
            return lstResultatsLaboTextProfessionnal;
        } catch (SQLException e) {
            LibPlugin.log("getResultatsLabos:" + sql, e);
            return lstResultatsLaboTextProfessionnal;
        } finally {
            closeObjects(preparedStat, rs);
        }
    }

    /**
     * Builds display strings such as "Nom Prenom (non vu)" for status 0 and "(vu)" for any other
     * status, one per labo_prof row of the text.
     */
    public List<String> getLaboProfsWhoGetResults(ResultatsTextLabo labo) {
        List<String> lstResultatsLaboTextProfessionnal = new ArrayList<String>();

        Connection conn = ConnectionFactory.getConnectionPatientRecord();
        String sql = "select pp.last_name, pp.first_name, l.status from resultats.labo_prof l "
                + "left join person.professionnal p on p.id=l.id_professionnal "
                + "left join person.person pp on pp.id=p.id_person "
                + "where id_lab_text=" + labo.getId();

        PreparedStatement preparedStat = null;
        ResultSet rs = null;
        try {
            preparedStat = conn.prepareStatement(sql);
            rs = preparedStat.executeQuery();
            while (rs.next()) {
                String ln = rs.getString("last_name");
                String fn = rs.getString("first_name");
                int status = rs.getInt("status");

                lstResultatsLaboTextProfessionnal.add(ln.trim() + " " + fn.trim() + (status == 0 ? " (non vu)" : " (vu)"));
            }
            return lstResultatsLaboTextProfessionnal;
        } catch (SQLException e) {
            LibPlugin.log("getResultatsLabos:" + sql, e);
            return lstResultatsLaboTextProfessionnal;
        } finally {
            closeObjects(preparedStat, rs);
        }
    }

    /**
     * Inserts an unseen assignment without note or date_seen. Returns true only when exactly one
     * row is inserted with no exception. labo must have its patient set.
     */
    public boolean addLaboProfNotSeen(ResultatsTextLabo labo, Professionnal professionnal) {

        boolean addedOk = true;

        Connection conn = ConnectionFactory.getConnectionPatientRecord();
        String sql = "insert into resultats.labo_prof (id_lab_text, id_professionnal, status, id_patient) values (?,?,?,?)";
        PreparedStatement preparedStat = null;

        try {
            preparedStat = conn.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
            preparedStat.setInt(1, labo.getId());
            preparedStat.setInt(2, professionnal.getId());
            // Status is stored by getOrdValue, the value that setLaboStatus compares against.
            preparedStat.setInt(3, ResultatsLaboTextProfessionnal.STATUS.STATUS_UNSEEN.getOrdValue());
            preparedStat.setInt(4, labo.getPatient().getId());

            int insertedCount = preparedStat.executeUpdate();
            if (insertedCount != 1) {
                addedOk = false;
                System.out.println("Erreur assiging id to md...");
            }

        } catch (SQLException e) {
            addedOk = false;
            LibPlugin.log("getResultatsLabos:" + sql, e);
            return addedOk;
        } finally {
            closeObjects(preparedStat, null);
        }
        return addedOk;
    }
    
    /**
     * Inserts an assignment already marked STATUS_SEEN, with an empty note and the current time.
     * Returns the matching object, or null when the insert count is not 1 or an SQLException
     * occurs.
     */
    public ResultatsLaboTextProfessionnal addLaboProf(ResultatsTextLabo labo, Professionnal professionnal) {
        ResultatsLaboTextProfessionnal r = null;

        Connection conn = ConnectionFactory.getConnectionPatientRecord();
        String sql = "insert into resultats.labo_prof (id_lab_text, id_professionnal, status, note, date_seen, id_patient) values (?,?,?,?,?,?)";
        PreparedStatement preparedStat = null;
        ResultSet rs = null;
        try {
            // The time is captured once, so the stored row and the returned object carry the same
            // date_seen.
            long dateSeen = Calendar.getInstance().getTimeInMillis();
            preparedStat = conn.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
            preparedStat.setInt(1, labo.getId());
            preparedStat.setInt(2, professionnal.getId());
            preparedStat.setInt(3, ResultatsLaboTextProfessionnal.STATUS.STATUS_SEEN.getOrdValue());
            preparedStat.setString(4, "");
            preparedStat.setLong(5, dateSeen);
            preparedStat.setInt(6, labo.getPatient().getId());

            Integer addedId = null;
            int insertedCount = preparedStat.executeUpdate();
            // The generated key is the first column of the keys (Derby names it "1", not "id"). If
            // the driver returns no key, the returned object has a null id.
            if (insertedCount == 1) {

                ResultSet keyset = preparedStat.getGeneratedKeys();
                int id_client = -1;
                if (keyset.next()) {
                    // Retrieve the auto generated key(s).
                    id_client = keyset.getInt(1);
                    addedId = new Integer(id_client);
                }

                r = new ResultatsLaboTextProfessionnal();
                r.setId(addedId);
                r.setResultatsTextLabo(labo);
                r.setProfessionnal(professionnal);
                r.setStatus(ResultatsLaboTextProfessionnal.STATUS.STATUS_SEEN);
                r.setNote("");
                r.setDateSeen(new Long(dateSeen));

            } else {
                System.out.println("Erreur assiging id to md...");
            }

        } catch (SQLException e) {
            LibPlugin.log("getResultatsLabos:" + sql, e);
            return r;
        } finally {
            closeObjects(preparedStat, rs);
        }
        return r;
    }

}
