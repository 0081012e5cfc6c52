package ca.ralvivio.dossier.hibernate.fmedx.base;

import java.io.Serializable;

/**
 * This is an abstract mapping of one row. It has a String primary key, pkidc, and nullable
 * wrapper-typed columns with plain getters and setters. Equality and hashing rest on the key only.
 */
public abstract class BaseDpacte  implements Serializable {

	/**
	 * REF and the PROP_ constants hold the property names as plain strings for use in queries.
	 * Each value must match its field name exactly, including case. If a field is renamed, its
	 * constant must change with it, or anything that looks up the property by that string no
	 * longer matches.
	 */
	public static String REF = "Dpacte";
	public static String PROP_MULTMX1 = "multmx1";
	public static String PROP_MULTMX2 = "multmx2";
	public static String PROP_MULTMX3 = "multmx3";
	public static String PROP_ADRESSE1 = "adresse1";
	public static String PROP_ADRESSE2 = "adresse2";
	public static String PROP_AGENCE = "agence";
	public static String PROP_ATTNCEOLD = "attnceold";
	public static String PROP_CODEDX = "codedx";
	public static String PROP_CODEN50 = "coden50";
	public static String PROP_CP = "cp";
	public static String PROP_DATE_SENT = "date_sent";
	public static String PROP_DOSSIER = "dossier";
	public static String PROP_DP_ARCH = "dp_arch";
	public static String PROP_DP_DATENT = "dp_datent";
	public static String PROP_DP_DATSOR = "dp_datsor";
	public static String PROP_DP_HONTOT = "dp_hontot";
	public static String PROP_DP_MTMULTP = "dp_mtmultp";
	public static String PROP_DP_TYPEFF = "dp_typeff";
	public static String PROP_ETABL = "etabl";
	public static String PROP_EXPCAM = "expcam";
	public static String PROP_HONON50 = "honon50";
	public static String PROP_LKEEPPT = "lkeeppt";
	public static String PROP_LOT_INC = "lot_inc";
	public static String PROP_MANUEL = "manuel";
	public static String PROP_NAISSANCE = "naissance";
	public static String PROP_NAM = "nam";
	public static String PROP_NCE = "nce";
	public static String PROP_NOATTEST = "noattest";
	public static String PROP_NOCAM = "nocam";
	public static String PROP_NOGROUP = "nogroup";
	public static String PROP_NOM = "nom";
	public static String PROP_NOPROF = "noprof";
	public static String PROP_NOPROFR = "noprofr";
	public static String PROP_PRENOM = "prenom";
	public static String PROP_RC = "rc";
	public static String PROP_SEXE = "sexe";
	public static String PROP_TOVALID = "tovalid";
	public static String PROP_BASE1 = "base1";
	public static String PROP_BASE2 = "base2";
	public static String PROP_BASE3 = "base3";
	/**
	 * These names mix case, as in "dp_codeA1" with a capital A. That is the exact spelling of the
	 * field, so the string must not be lower-cased.
	 */
	public static String PROP_DP_CODE_A1 = "dp_codeA1";
	public static String PROP_DP_CODE_A2 = "dp_codeA2";
	public static String PROP_DP_CODE_A3 = "dp_codeA3";
	public static String PROP_DP_CODE_V1 = "dp_codeV1";
	public static String PROP_DP_CODE_V2 = "dp_codeV2";
	public static String PROP_DP_CODE_V3 = "dp_codeV3";
	public static String PROP_DP_CS = "dp_cs";
	public static String PROP_DP_CSST1 = "dp_csst1";
	public static String PROP_DP_CSST2 = "dp_csst2";
	public static String PROP_DP_CSST3 = "dp_csst3";
	public static String PROP_DP_DATE_A1 = "dp_dateA1";
	public static String PROP_DP_DATE_A2 = "dp_dateA2";
	public static String PROP_DP_DATE_A3 = "dp_dateA3";
	public static String PROP_DP_DATEACC = "dp_dateacc";
	public static String PROP_DP_DATE_V1 = "dp_dateV1";
	public static String PROP_DP_DATE_V2 = "dp_dateV2";
	public static String PROP_DP_DATE_V3 = "dp_dateV3";
	public static String PROP_DP_DIST = "dp_dist";
	public static String PROP_DP_HON_A1 = "dp_honA1";
	public static String PROP_DP_HON_A2 = "dp_honA2";
	public static String PROP_DP_HON_A3 = "dp_honA3";
	public static String PROP_DP_HONDT = "dp_hondt";
	public static String PROP_DP_HON_V1 = "dp_honV1";
	public static String PROP_DP_HON_V2 = "dp_honV2";
	public static String PROP_DP_HON_V3 = "dp_honV3";
	public static String PROP_DP_JRS_V1 = "dp_jrsV1";
	public static String PROP_DP_JRS_V2 = "dp_jrsV2";
	public static String PROP_DP_JRS_V3 = "dp_jrsV3";
	public static String PROP_DP_MOD_A1 = "dp_modA1";
	public static String PROP_DP_MOD_A2 = "dp_modA2";
	public static String PROP_DP_MOD_A3 = "dp_modA3";
	public static String PROP_DP_MULT_A1 = "dp_multA1";
	public static String PROP_DP_MULT_A2 = "dp_multA2";
	public static String PROP_DP_MULT_A3 = "dp_multA3";
	public static String PROP_DP_NOTE = "dp_note";
	public static String PROP_DP_PBASE_A1 = "dp_pbaseA1";
	public static String PROP_DP_PBASE_A2 = "dp_pbaseA2";
	public static String PROP_DP_PBASE_A3 = "dp_pbaseA3";
	public static String PROP_DP_PBASE_V1 = "dp_pbaseV1";
	public static String PROP_DP_PBASE_V2 = "dp_pbaseV2";
	public static String PROP_DP_PBASE_V3 = "dp_pbaseV3";
	public static String PROP_DP_PH1 = "dp_ph1";
	public static String PROP_DP_PH2 = "dp_ph2";
	public static String PROP_DP_PH3 = "dp_ph3";
	public static String PROP_DP_ROLE_A1 = "dp_roleA1";
	public static String PROP_DP_ROLE_A2 = "dp_roleA2";
	public static String PROP_DP_ROLE_A3 = "dp_roleA3";
	public static String PROP_DP_UN_A1 = "dp_unA1";
	public static String PROP_DP_UN_A2 = "dp_unA2";
	public static String PROP_DP_UN_A3 = "dp_unA3";
	public static String PROP_DP_UNIT_A1 = "dp_unitA1";
	public static String PROP_DP_UNIT_A2 = "dp_unitA2";
	public static String PROP_DP_UNIT_A3 = "dp_unitA3";
	public static String PROP_HONMAX1 = "honmax1";
	public static String PROP_HONMAX2 = "honmax2";
	public static String PROP_HONMAX3 = "honmax3";
	public static String PROP_HONMIN1 = "honmin1";
	public static String PROP_HONMIN2 = "honmin2";
	public static String PROP_HONMIN3 = "honmin3";
	public static String PROP_DP_NO_V1 = "dp_noV1";
	public static String PROP_DP_NO_V2 = "dp_noV2";
	public static String PROP_DP_NO_V3 = "dp_noV3";
	public static String PROP_TS_COL = "ts_col";
	public static String PROP_DATE_FACT = "date_fact";
	public static String PROP_STATUS_FACT = "status_fact";
	public static String PROP_MONTPAYE = "montpaye";
	public static String PROP_MODELE = "modele";


	/**
	 * initialize() is called from this constructor, before any subclass constructor body or
	 * subclass field initializer runs. A subclass override therefore sees its own fields at their
	 * defaults. Any value the override assigns to a field that has an initializer is overwritten
	 * once the subclass part of construction runs.
	 */
	public BaseDpacte () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDpacte (java.lang.String pkidc) {
		// The key is stored before initialize() runs, so an override of initialize() can already
		// read getPkidc() here. Setting the key also resets the hash cache, which at this point
		// still holds its initial marker.
		this.setPkidc(pkidc);
		initialize();
	}

	/**
	 * This is an empty hook for subclasses. Both constructors call it as their last step, after
	 * the key, if any, has been stored.
	 */
	protected void initialize () {}



	/**
	 * This holds the cached result of hashCode(). Integer.MIN_VALUE is the "not computed" marker
	 * that setPkidc restores. The field is not transient, so a computed value is serialized with
	 * the object. It stays valid after deserialization because it derives only from the class name
	 * and String.hashCode of the key.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.String pkidc;

	// fields
	private java.lang.Double multmx1;
	private java.lang.Double multmx2;
	private java.lang.Double multmx3;
	private java.lang.String adresse1;
	private java.lang.String adresse2;
	private java.lang.String agence;
	private java.lang.String attnceold;
	private java.lang.String codedx;
	private java.lang.String coden50;
	private java.lang.String cp;
	/**
	 * Calendar columns are kept as the caller's object. The setter stores the reference passed in,
	 * and the getter returns that same reference. Changing the returned Calendar in place
	 * therefore changes this object's state without any setter being called.
	 */
	private java.util.Calendar date_sent;
	private java.lang.String dossier;
	/**
	 * The Integer and Double columns use wrapper types, so null is a possible value, for example
	 * an unset column. Auto-unboxing a null from any of these getters into an int or double throws
	 * a NullPointerException. Callers must test for null first.
	 */
	private java.lang.Integer dp_arch;
	private java.util.Calendar dp_datent;
	private java.util.Calendar dp_datsor;
	private java.lang.Double dp_hontot;
	private java.lang.Double dp_mtmultp;
	private java.lang.String dp_typeff;
	private java.lang.String etabl;
	private java.lang.String expcam;
	private java.lang.Double honon50;
	private java.lang.Integer lkeeppt;
	private java.lang.Integer lot_inc;
	private java.lang.Integer manuel;
	private java.util.Calendar naissance;
	private java.lang.String nam;
	private java.lang.String nce;
	private java.lang.String noattest;
	private java.lang.Integer nocam;
	private java.lang.String nogroup;
	private java.lang.String nom;
	private java.lang.String noprof;
	private java.lang.String noprofr;
	private java.lang.String prenom;
	private java.lang.String rc;
	private java.lang.String sexe;
	private java.lang.Integer tovalid;
	private java.lang.Integer base1;
	private java.lang.Integer base2;
	private java.lang.Integer base3;
	/**
	 * Many columns come in parallel groups suffixed 1, 2 and 3, such as code, date, hon, mod,
	 * mult, pbase, role, un and unit. Each setter stores its own value independently, and nothing
	 * in this class keeps the members of a group consistent with one another.
	 */
	private java.lang.String dp_codeA1;
	private java.lang.String dp_codeA2;
	private java.lang.String dp_codeA3;
	private java.lang.String dp_codeV1;
	private java.lang.String dp_codeV2;
	private java.lang.String dp_codeV3;
	private java.lang.String dp_cs;
	private java.lang.Integer dp_csst1;
	private java.lang.Integer dp_csst2;
	private java.lang.Integer dp_csst3;
	private java.util.Calendar dp_dateA1;
	private java.util.Calendar dp_dateA2;
	private java.util.Calendar dp_dateA3;
	private java.util.Calendar dp_dateacc;
	/**
	 * The dp_dateV columns are Strings, while the dp_dateA columns and the other dates are
	 * Calendars. Nothing in this class parses, formats or checks these strings.
	 */
	private java.lang.String dp_dateV1;
	private java.lang.String dp_dateV2;
	private java.lang.String dp_dateV3;
	private java.lang.Integer dp_dist;
	private java.lang.Double dp_honA1;
	private java.lang.Double dp_honA2;
	private java.lang.Double dp_honA3;
	private java.lang.Double dp_hondt;
	private java.lang.Double dp_honV1;
	private java.lang.Double dp_honV2;
	private java.lang.Double dp_honV3;
	/**
	 * The dp_jrsV columns are Strings too, even though a neighbouring column of the same group,
	 * dp_noV, is an Integer. No conversion between them happens here.
	 */
	private java.lang.String dp_jrsV1;
	private java.lang.String dp_jrsV2;
	private java.lang.String dp_jrsV3;
	private java.lang.String dp_modA1;
	private java.lang.String dp_modA2;
	private java.lang.String dp_modA3;
	private java.lang.Double dp_multA1;
	private java.lang.Double dp_multA2;
	private java.lang.Double dp_multA3;
	private java.lang.String dp_note;
	private java.lang.Double dp_pbaseA1;
	private java.lang.Double dp_pbaseA2;
	private java.lang.Double dp_pbaseA3;
	private java.lang.Double dp_pbaseV1;
	private java.lang.Double dp_pbaseV2;
	private java.lang.Double dp_pbaseV3;
	private java.lang.String dp_ph1;
	private java.lang.String dp_ph2;
	private java.lang.String dp_ph3;
	private java.lang.String dp_roleA1;
	private java.lang.String dp_roleA2;
	private java.lang.String dp_roleA3;
	private java.lang.Double dp_unA1;
	private java.lang.Double dp_unA2;
	private java.lang.Double dp_unA3;
	private java.lang.Integer dp_unitA1;
	private java.lang.Integer dp_unitA2;
	private java.lang.Integer dp_unitA3;
	/**
	 * honmax and honmin are separate nullable Doubles. No setter compares them, so nothing here
	 * stops a minimum from exceeding its maximum.
	 */
	private java.lang.Double honmax1;
	private java.lang.Double honmax2;
	private java.lang.Double honmax3;
	private java.lang.Double honmin1;
	private java.lang.Double honmin2;
	private java.lang.Double honmin3;
	private java.lang.Integer dp_noV1;
	private java.lang.Integer dp_noV2;
	private java.lang.Integer dp_noV3;
	private java.util.Calendar ts_col;
	private java.util.Calendar date_fact;
	private java.lang.Integer status_fact;
	private java.lang.Double montpaye;
	private java.lang.Integer modele;



	/**
	 * Return the unique identifier of this class
	 */
	public java.lang.String getPkidc () {
		// This returns null until a key has been given, either through the key constructor or
		// through setPkidc. In that state equals is always false and hashCode is the identity
		// hash.
		return pkidc;
	}

	/**
	 * Set the unique identifier of this class
	 * @param pkidc the new ID
	 */
	public void setPkidc (java.lang.String pkidc) {
		this.pkidc = pkidc;
		// Changing the key invalidates the cached hash, so the next hashCode call rebuilds it from
		// the new key. Do not change the key of an instance while it sits in a hashed collection.
		// It would then be stored under its old hash and become unreachable there.
		this.hashCode = Integer.MIN_VALUE;
	}




	/**
	 * Return the value associated with the column: multmx1
	 */
	public java.lang.Double getMultmx1 () {
		return multmx1;
	}

	/**
	 * Set the value related to the column: multmx1
	 * @param multmx1 the multmx1 value
	 */
	public void setMultmx1 (java.lang.Double multmx1) {
		// Like the other plain setters, this only stores the value. The hash cache is left alone
		// because the hash does not depend on this column.
		this.multmx1 = multmx1;
	}



	/**
	 * Return the value associated with the column: multmx2
	 */
	public java.lang.Double getMultmx2 () {
		return multmx2;
	}

	/**
	 * Set the value related to the column: multmx2
	 * @param multmx2 the multmx2 value
	 */
	public void setMultmx2 (java.lang.Double multmx2) {
		this.multmx2 = multmx2;
	}



	/**
	 * Return the value associated with the column: multmx3
	 */
	public java.lang.Double getMultmx3 () {
		return multmx3;
	}

	/**
	 * Set the value related to the column: multmx3
	 * @param multmx3 the multmx3 value
	 */
	public void setMultmx3 (java.lang.Double multmx3) {
		this.multmx3 = multmx3;
	}



	/**
	 * Return the value associated with the column: adresse1
	 */
	public java.lang.String getAdresse1 () {
		return adresse1;
	}

	/**
	 * Set the value related to the column: adresse1
	 * @param adresse1 the adresse1 value
	 */
	public void setAdresse1 (java.lang.String adresse1) {
		this.adresse1 = adresse1;
	}



	/**
	 * Return the value associated with the column: adresse2
	 */
	public java.lang.String getAdresse2 () {
		return adresse2;
	}

	/**
	 * Set the value related to the column: adresse2
	 * @param adresse2 the adresse2 value
	 */
	public void setAdresse2 (java.lang.String adresse2) {
		this.adresse2 = adresse2;
	}



	/**
	 * Return the value associated with the column: agence
	 */
	public java.lang.String getAgence () {
		return agence;
	}

	/**
	 * Set the value related to the column: agence
	 * @param agence the agence value
	 */
	public void setAgence (java.lang.String agence) {
		this.agence = agence;
	}



	/**
	 * Return the value associated with the column: attnceold
	 */
	public java.lang.String getAttnceold () {
		return attnceold;
	}

	/**
	 * Set the value related to the column: attnceold
	 * @param attnceold the attnceold value
	 */
	public void setAttnceold (java.lang.String attnceold) {
		this.attnceold = attnceold;
	}



	/**
	 * Return the value associated with the column: codedx
	 */
	public java.lang.String getCodedx () {
		return codedx;
	}

	/**
	 * Set the value related to the column: codedx
	 * @param codedx the codedx value
	 */
	public void setCodedx (java.lang.String codedx) {
		this.codedx = codedx;
	}



	/**
	 * Return the value associated with the column: coden50
	 */
	public java.lang.String getCoden50 () {
		return coden50;
	}

	/**
	 * Set the value related to the column: coden50
	 * @param coden50 the coden50 value
	 */
	public void setCoden50 (java.lang.String coden50) {
		this.coden50 = coden50;
	}



	/**
	 * Return the value associated with the column: cp
	 */
	public java.lang.String getCp () {
		return cp;
	}

	/**
	 * Set the value related to the column: cp
	 * @param cp the cp value
	 */
	public void setCp (java.lang.String cp) {
		this.cp = cp;
	}



	/**
	 * Return the value associated with the column: date_sent
	 */
	public java.util.Calendar getDate_sent () {
		// This returns the stored Calendar itself, not a copy. Callers that need to adjust the
		// date should clone it first so the entity is not changed by accident.
		return date_sent;
	}

	/**
	 * Set the value related to the column: date_sent
	 * @param date_sent the date_sent value
	 */
	public void setDate_sent (java.util.Calendar date_sent) {
		// This stores the caller's Calendar without copying. Later changes the caller makes to
		// that Calendar show up in this object.
		this.date_sent = date_sent;
	}



	/**
	 * Return the value associated with the column: dossier
	 */
	public java.lang.String getDossier () {
		return dossier;
	}

	/**
	 * Set the value related to the column: dossier
	 * @param dossier the dossier value
	 */
	public void setDossier (java.lang.String dossier) {
		this.dossier = dossier;
	}



	/**
	 * Return the value associated with the column: dp_arch
	 */
	public java.lang.Integer getDp_arch () {
		return dp_arch;
	}

	/**
	 * Set the value related to the column: dp_arch
	 * @param dp_arch the dp_arch value
	 */
	public void setDp_arch (java.lang.Integer dp_arch) {
		this.dp_arch = dp_arch;
	}



	/**
	 * Return the value associated with the column: dp_datent
	 */
	public java.util.Calendar getDp_datent () {
		return dp_datent;
	}

	/**
	 * Set the value related to the column: dp_datent
	 * @param dp_datent the dp_datent value
	 */
	public void setDp_datent (java.util.Calendar dp_datent) {
		this.dp_datent = dp_datent;
	}



	/**
	 * Return the value associated with the column: dp_datsor
	 */
	public java.util.Calendar getDp_datsor () {
		return dp_datsor;
	}

	/**
	 * Set the value related to the column: dp_datsor
	 * @param dp_datsor the dp_datsor value
	 */
	public void setDp_datsor (java.util.Calendar dp_datsor) {
		this.dp_datsor = dp_datsor;
	}



	/**
	 * Return the value associated with the column: dp_hontot
	 */
	public java.lang.Double getDp_hontot () {
		return dp_hontot;
	}

	/**
	 * Set the value related to the column: dp_hontot
	 * @param dp_hontot the dp_hontot value
	 */
	public void setDp_hontot (java.lang.Double dp_hontot) {
		this.dp_hontot = dp_hontot;
	}



	/**
	 * Return the value associated with the column: dp_mtmultp
	 */
	public java.lang.Double getDp_mtmultp () {
		return dp_mtmultp;
	}

	/**
	 * Set the value related to the column: dp_mtmultp
	 * @param dp_mtmultp the dp_mtmultp value
	 */
	public void setDp_mtmultp (java.lang.Double dp_mtmultp) {
		this.dp_mtmultp = dp_mtmultp;
	}



	/**
	 * Return the value associated with the column: dp_typeff
	 */
	public java.lang.String getDp_typeff () {
		return dp_typeff;
	}

	/**
	 * Set the value related to the column: dp_typeff
	 * @param dp_typeff the dp_typeff value
	 */
	public void setDp_typeff (java.lang.String dp_typeff) {
		this.dp_typeff = dp_typeff;
	}



	/**
	 * Return the value associated with the column: etabl
	 */
	public java.lang.String getEtabl () {
		return etabl;
	}

	/**
	 * Set the value related to the column: etabl
	 * @param etabl the etabl value
	 */
	public void setEtabl (java.lang.String etabl) {
		this.etabl = etabl;
	}



	/**
	 * Return the value associated with the column: expcam
	 */
	public java.lang.String getExpcam () {
		return expcam;
	}

	/**
	 * Set the value related to the column: expcam
	 * @param expcam the expcam value
	 */
	public void setExpcam (java.lang.String expcam) {
		this.expcam = expcam;
	}



	/**
	 * Return the value associated with the column: honon50
	 */
	public java.lang.Double getHonon50 () {
		return honon50;
	}

	/**
	 * Set the value related to the column: honon50
	 * @param honon50 the honon50 value
	 */
	public void setHonon50 (java.lang.Double honon50) {
		this.honon50 = honon50;
	}



	/**
	 * Return the value associated with the column: lkeeppt
	 */
	public java.lang.Integer getLkeeppt () {
		return lkeeppt;
	}

	/**
	 * Set the value related to the column: lkeeppt
	 * @param lkeeppt the lkeeppt value
	 */
	public void setLkeeppt (java.lang.Integer lkeeppt) {
		this.lkeeppt = lkeeppt;
	}



	/**
	 * Return the value associated with the column: lot_inc
	 */
	public java.lang.Integer getLot_inc () {
		return lot_inc;
	}

	/**
	 * Set the value related to the column: lot_inc
	 * @param lot_inc the lot_inc value
	 */
	public void setLot_inc (java.lang.Integer lot_inc) {
		this.lot_inc = lot_inc;
	}



	/**
	 * Return the value associated with the column: manuel
	 */
	public java.lang.Integer getManuel () {
		return manuel;
	}

	/**
	 * Set the value related to the column: manuel
	 * @param manuel the manuel value
	 */
	public void setManuel (java.lang.Integer manuel) {
		this.manuel = manuel;
	}



	/**
	 * Return the value associated with the column: naissance
	 */
	public java.util.Calendar getNaissance () {
		return naissance;
	}

	/**
	 * Set the value related to the column: naissance
	 * @param naissance the naissance value
	 */
	public void setNaissance (java.util.Calendar naissance) {
		this.naissance = naissance;
	}



	/**
	 * Return the value associated with the column: nam
	 */
	public java.lang.String getNam () {
		return nam;
	}

	/**
	 * Set the value related to the column: nam
	 * @param nam the nam value
	 */
	public void setNam (java.lang.String nam) {
		this.nam = nam;
	}



	/**
	 * Return the value associated with the column: nce
	 */
	public java.lang.String getNce () {
		return nce;
	}

	/**
	 * Set the value related to the column: nce
	 * @param nce the nce value
	 */
	public void setNce (java.lang.String nce) {
		this.nce = nce;
	}



	/**
	 * Return the value associated with the column: noattest
	 */
	public java.lang.String getNoattest () {
		return noattest;
	}

	/**
	 * Set the value related to the column: noattest
	 * @param noattest the noattest value
	 */
	public void setNoattest (java.lang.String noattest) {
		this.noattest = noattest;
	}



	/**
	 * Return the value associated with the column: nocam
	 */
	public java.lang.Integer getNocam () {
		return nocam;
	}

	/**
	 * Set the value related to the column: nocam
	 * @param nocam the nocam value
	 */
	public void setNocam (java.lang.Integer nocam) {
		this.nocam = nocam;
	}



	/**
	 * Return the value associated with the column: nogroup
	 */
	public java.lang.String getNogroup () {
		return nogroup;
	}

	/**
	 * Set the value related to the column: nogroup
	 * @param nogroup the nogroup value
	 */
	public void setNogroup (java.lang.String nogroup) {
		this.nogroup = nogroup;
	}



	/**
	 * Return the value associated with the column: nom
	 */
	public java.lang.String getNom () {
		return nom;
	}

	/**
	 * Set the value related to the column: nom
	 * @param nom the nom value
	 */
	public void setNom (java.lang.String nom) {
		this.nom = nom;
	}



	/**
	 * Return the value associated with the column: noprof
	 */
	public java.lang.String getNoprof () {
		return noprof;
	}

	/**
	 * Set the value related to the column: noprof
	 * @param noprof the noprof value
	 */
	public void setNoprof (java.lang.String noprof) {
		this.noprof = noprof;
	}



	/**
	 * Return the value associated with the column: noprofr
	 */
	public java.lang.String getNoprofr () {
		return noprofr;
	}

	/**
	 * Set the value related to the column: noprofr
	 * @param noprofr the noprofr value
	 */
	public void setNoprofr (java.lang.String noprofr) {
		this.noprofr = noprofr;
	}



	/**
	 * Return the value associated with the column: prenom
	 */
	public java.lang.String getPrenom () {
		return prenom;
	}

	/**
	 * Set the value related to the column: prenom
	 * @param prenom the prenom value
	 */
	public void setPrenom (java.lang.String prenom) {
		this.prenom = prenom;
	}



	/**
	 * Return the value associated with the column: rc
	 */
	public java.lang.String getRc () {
		return rc;
	}

	/**
	 * Set the value related to the column: rc
	 * @param rc the rc value
	 */
	public void setRc (java.lang.String rc) {
		this.rc = rc;
	}



	/**
	 * Return the value associated with the column: sexe
	 */
	public java.lang.String getSexe () {
		return sexe;
	}

	/**
	 * Set the value related to the column: sexe
	 * @param sexe the sexe value
	 */
	public void setSexe (java.lang.String sexe) {
		this.sexe = sexe;
	}



	/**
	 * Return the value associated with the column: tovalid
	 */
	public java.lang.Integer getTovalid () {
		return tovalid;
	}

	/**
	 * Set the value related to the column: tovalid
	 * @param tovalid the tovalid value
	 */
	public void setTovalid (java.lang.Integer tovalid) {
		this.tovalid = tovalid;
	}



	/**
	 * Return the value associated with the column: base1
	 */
	public java.lang.Integer getBase1 () {
		return base1;
	}

	/**
	 * Set the value related to the column: base1
	 * @param base1 the base1 value
	 */
	public void setBase1 (java.lang.Integer base1) {
		this.base1 = base1;
	}



	/**
	 * Return the value associated with the column: base2
	 */
	public java.lang.Integer getBase2 () {
		return base2;
	}

	/**
	 * Set the value related to the column: base2
	 * @param base2 the base2 value
	 */
	public void setBase2 (java.lang.Integer base2) {
		this.base2 = base2;
	}



	/**
	 * Return the value associated with the column: base3
	 */
	public java.lang.Integer getBase3 () {
		return base3;
	}

	/**
	 * Set the value related to the column: base3
	 * @param base3 the base3 value
	 */
	public void setBase3 (java.lang.Integer base3) {
		this.base3 = base3;
	}



	/**
	 * Return the value associated with the column: dp_codeA1
	 */
	public java.lang.String getDp_codeA1 () {
		return dp_codeA1;
	}

	/**
	 * Set the value related to the column: dp_codeA1
	 * @param dp_codeA1 the dp_codeA1 value
	 */
	public void setDp_codeA1 (java.lang.String dp_codeA1) {
		this.dp_codeA1 = dp_codeA1;
	}



	/**
	 * Return the value associated with the column: dp_codeA2
	 */
	public java.lang.String getDp_codeA2 () {
		return dp_codeA2;
	}

	/**
	 * Set the value related to the column: dp_codeA2
	 * @param dp_codeA2 the dp_codeA2 value
	 */
	public void setDp_codeA2 (java.lang.String dp_codeA2) {
		this.dp_codeA2 = dp_codeA2;
	}



	/**
	 * Return the value associated with the column: dp_codeA3
	 */
	public java.lang.String getDp_codeA3 () {
		return dp_codeA3;
	}

	/**
	 * Set the value related to the column: dp_codeA3
	 * @param dp_codeA3 the dp_codeA3 value
	 */
	public void setDp_codeA3 (java.lang.String dp_codeA3) {
		this.dp_codeA3 = dp_codeA3;
	}



	/**
	 * Return the value associated with the column: dp_codeV1
	 */
	public java.lang.String getDp_codeV1 () {
		return dp_codeV1;
	}

	/**
	 * Set the value related to the column: dp_codeV1
	 * @param dp_codeV1 the dp_codeV1 value
	 */
	public void setDp_codeV1 (java.lang.String dp_codeV1) {
		this.dp_codeV1 = dp_codeV1;
	}



	/**
	 * Return the value associated with the column: dp_codeV2
	 */
	public java.lang.String getDp_codeV2 () {
		return dp_codeV2;
	}

	/**
	 * Set the value related to the column: dp_codeV2
	 * @param dp_codeV2 the dp_codeV2 value
	 */
	public void setDp_codeV2 (java.lang.String dp_codeV2) {
		this.dp_codeV2 = dp_codeV2;
	}



	/**
	 * Return the value associated with the column: dp_codeV3
	 */
	public java.lang.String getDp_codeV3 () {
		return dp_codeV3;
	}

	/**
	 * Set the value related to the column: dp_codeV3
	 * @param dp_codeV3 the dp_codeV3 value
	 */
	public void setDp_codeV3 (java.lang.String dp_codeV3) {
		this.dp_codeV3 = dp_codeV3;
	}



	/**
	 * Return the value associated with the column: dp_cs
	 */
	public java.lang.String getDp_cs () {
		return dp_cs;
	}

	/**
	 * Set the value related to the column: dp_cs
	 * @param dp_cs the dp_cs value
	 */
	public void setDp_cs (java.lang.String dp_cs) {
		this.dp_cs = dp_cs;
	}



	/**
	 * Return the value associated with the column: dp_csst1
	 */
	public java.lang.Integer getDp_csst1 () {
		return dp_csst1;
	}

	/**
	 * Set the value related to the column: dp_csst1
	 * @param dp_csst1 the dp_csst1 value
	 */
	public void setDp_csst1 (java.lang.Integer dp_csst1) {
		this.dp_csst1 = dp_csst1;
	}



	/**
	 * Return the value associated with the column: dp_csst2
	 */
	public java.lang.Integer getDp_csst2 () {
		return dp_csst2;
	}

	/**
	 * Set the value related to the column: dp_csst2
	 * @param dp_csst2 the dp_csst2 value
	 */
	public void setDp_csst2 (java.lang.Integer dp_csst2) {
		this.dp_csst2 = dp_csst2;
	}



	/**
	 * Return the value associated with the column: dp_csst3
	 */
	public java.lang.Integer getDp_csst3 () {
		return dp_csst3;
	}

	/**
	 * Set the value related to the column: dp_csst3
	 * @param dp_csst3 the dp_csst3 value
	 */
	public void setDp_csst3 (java.lang.Integer dp_csst3) {
		this.dp_csst3 = dp_csst3;
	}



	/**
	 * Return the value associated with the column: dp_dateA1
	 */
	public java.util.Calendar getDp_dateA1 () {
		return dp_dateA1;
	}

	/**
	 * Set the value related to the column: dp_dateA1
	 * @param dp_dateA1 the dp_dateA1 value
	 */
	public void setDp_dateA1 (java.util.Calendar dp_dateA1) {
		this.dp_dateA1 = dp_dateA1;
	}



	/**
	 * Return the value associated with the column: dp_dateA2
	 */
	public java.util.Calendar getDp_dateA2 () {
		return dp_dateA2;
	}

	/**
	 * Set the value related to the column: dp_dateA2
	 * @param dp_dateA2 the dp_dateA2 value
	 */
	public void setDp_dateA2 (java.util.Calendar dp_dateA2) {
		this.dp_dateA2 = dp_dateA2;
	}



	/**
	 * Return the value associated with the column: dp_dateA3
	 */
	public java.util.Calendar getDp_dateA3 () {
		return dp_dateA3;
	}

	/**
	 * Set the value related to the column: dp_dateA3
	 * @param dp_dateA3 the dp_dateA3 value
	 */
	public void setDp_dateA3 (java.util.Calendar dp_dateA3) {
		this.dp_dateA3 = dp_dateA3;
	}



	/**
	 * Return the value associated with the column: dp_dateacc
	 */
	public java.util.Calendar getDp_dateacc () {
		return dp_dateacc;
	}

	/**
	 * Set the value related to the column: dp_dateacc
	 * @param dp_dateacc the dp_dateacc value
	 */
	public void setDp_dateacc (java.util.Calendar dp_dateacc) {
		this.dp_dateacc = dp_dateacc;
	}



	/**
	 * Return the value associated with the column: dp_dateV1
	 */
	public java.lang.String getDp_dateV1 () {
		return dp_dateV1;
	}

	/**
	 * Set the value related to the column: dp_dateV1
	 * @param dp_dateV1 the dp_dateV1 value
	 */
	public void setDp_dateV1 (java.lang.String dp_dateV1) {
		this.dp_dateV1 = dp_dateV1;
	}



	/**
	 * Return the value associated with the column: dp_dateV2
	 */
	public java.lang.String getDp_dateV2 () {
		return dp_dateV2;
	}

	/**
	 * Set the value related to the column: dp_dateV2
	 * @param dp_dateV2 the dp_dateV2 value
	 */
	public void setDp_dateV2 (java.lang.String dp_dateV2) {
		this.dp_dateV2 = dp_dateV2;
	}



	/**
	 * Return the value associated with the column: dp_dateV3
	 */
	public java.lang.String getDp_dateV3 () {
		return dp_dateV3;
	}

	/**
	 * Set the value related to the column: dp_dateV3
	 * @param dp_dateV3 the dp_dateV3 value
	 */
	public void setDp_dateV3 (java.lang.String dp_dateV3) {
		this.dp_dateV3 = dp_dateV3;
	}



	/**
	 * Return the value associated with the column: dp_dist
	 */
	public java.lang.Integer getDp_dist () {
		return dp_dist;
	}

	/**
	 * Set the value related to the column: dp_dist
	 * @param dp_dist the dp_dist value
	 */
	public void setDp_dist (java.lang.Integer dp_dist) {
		this.dp_dist = dp_dist;
	}



	/**
	 * Return the value associated with the column: dp_honA1
	 */
	public java.lang.Double getDp_honA1 () {
		return dp_honA1;
	}

	/**
	 * Set the value related to the column: dp_honA1
	 * @param dp_honA1 the dp_honA1 value
	 */
	public void setDp_honA1 (java.lang.Double dp_honA1) {
		this.dp_honA1 = dp_honA1;
	}



	/**
	 * Return the value associated with the column: dp_honA2
	 */
	public java.lang.Double getDp_honA2 () {
		return dp_honA2;
	}

	/**
	 * Set the value related to the column: dp_honA2
	 * @param dp_honA2 the dp_honA2 value
	 */
	public void setDp_honA2 (java.lang.Double dp_honA2) {
		this.dp_honA2 = dp_honA2;
	}



	/**
	 * Return the value associated with the column: dp_honA3
	 */
	public java.lang.Double getDp_honA3 () {
		return dp_honA3;
	}

	/**
	 * Set the value related to the column: dp_honA3
	 * @param dp_honA3 the dp_honA3 value
	 */
	public void setDp_honA3 (java.lang.Double dp_honA3) {
		this.dp_honA3 = dp_honA3;
	}



	/**
	 * Return the value associated with the column: dp_hondt
	 */
	public java.lang.Double getDp_hondt () {
		return dp_hondt;
	}

	/**
	 * Set the value related to the column: dp_hondt
	 * @param dp_hondt the dp_hondt value
	 */
	public void setDp_hondt (java.lang.Double dp_hondt) {
		this.dp_hondt = dp_hondt;
	}



	/**
	 * Return the value associated with the column: dp_honV1
	 */
	public java.lang.Double getDp_honV1 () {
		return dp_honV1;
	}

	/**
	 * Set the value related to the column: dp_honV1
	 * @param dp_honV1 the dp_honV1 value
	 */
	public void setDp_honV1 (java.lang.Double dp_honV1) {
		this.dp_honV1 = dp_honV1;
	}



	/**
	 * Return the value associated with the column: dp_honV2
	 */
	public java.lang.Double getDp_honV2 () {
		return dp_honV2;
	}

	/**
	 * Set the value related to the column: dp_honV2
	 * @param dp_honV2 the dp_honV2 value
	 */
	public void setDp_honV2 (java.lang.Double dp_honV2) {
		this.dp_honV2 = dp_honV2;
	}



	/**
	 * Return the value associated with the column: dp_honV3
	 */
	public java.lang.Double getDp_honV3 () {
		return dp_honV3;
	}

	/**
	 * Set the value related to the column: dp_honV3
	 * @param dp_honV3 the dp_honV3 value
	 */
	public void setDp_honV3 (java.lang.Double dp_honV3) {
		this.dp_honV3 = dp_honV3;
	}



	/**
	 * Return the value associated with the column: dp_jrsV1
	 */
	public java.lang.String getDp_jrsV1 () {
		return dp_jrsV1;
	}

	/**
	 * Set the value related to the column: dp_jrsV1
	 * @param dp_jrsV1 the dp_jrsV1 value
	 */
	public void setDp_jrsV1 (java.lang.String dp_jrsV1) {
		this.dp_jrsV1 = dp_jrsV1;
	}



	/**
	 * Return the value associated with the column: dp_jrsV2
	 */
	public java.lang.String getDp_jrsV2 () {
		return dp_jrsV2;
	}

	/**
	 * Set the value related to the column: dp_jrsV2
	 * @param dp_jrsV2 the dp_jrsV2 value
	 */
	public void setDp_jrsV2 (java.lang.String dp_jrsV2) {
		this.dp_jrsV2 = dp_jrsV2;
	}



	/**
	 * Return the value associated with the column: dp_jrsV3
	 */
	public java.lang.String getDp_jrsV3 () {
		return dp_jrsV3;
	}

	/**
	 * Set the value related to the column: dp_jrsV3
	 * @param dp_jrsV3 the dp_jrsV3 value
	 */
	public void setDp_jrsV3 (java.lang.String dp_jrsV3) {
		this.dp_jrsV3 = dp_jrsV3;
	}



	/**
	 * Return the value associated with the column: dp_modA1
	 */
	public java.lang.String getDp_modA1 () {
		return dp_modA1;
	}

	/**
	 * Set the value related to the column: dp_modA1
	 * @param dp_modA1 the dp_modA1 value
	 */
	public void setDp_modA1 (java.lang.String dp_modA1) {
		this.dp_modA1 = dp_modA1;
	}



	/**
	 * Return the value associated with the column: dp_modA2
	 */
	public java.lang.String getDp_modA2 () {
		return dp_modA2;
	}

	/**
	 * Set the value related to the column: dp_modA2
	 * @param dp_modA2 the dp_modA2 value
	 */
	public void setDp_modA2 (java.lang.String dp_modA2) {
		this.dp_modA2 = dp_modA2;
	}



	/**
	 * Return the value associated with the column: dp_modA3
	 */
	public java.lang.String getDp_modA3 () {
		return dp_modA3;
	}

	/**
	 * Set the value related to the column: dp_modA3
	 * @param dp_modA3 the dp_modA3 value
	 */
	public void setDp_modA3 (java.lang.String dp_modA3) {
		this.dp_modA3 = dp_modA3;
	}



	/**
	 * Return the value associated with the column: dp_multA1
	 */
	public java.lang.Double getDp_multA1 () {
		return dp_multA1;
	}

	/**
	 * Set the value related to the column: dp_multA1
	 * @param dp_multA1 the dp_multA1 value
	 */
	public void setDp_multA1 (java.lang.Double dp_multA1) {
		this.dp_multA1 = dp_multA1;
	}



	/**
	 * Return the value associated with the column: dp_multA2
	 */
	public java.lang.Double getDp_multA2 () {
		return dp_multA2;
	}

	/**
	 * Set the value related to the column: dp_multA2
	 * @param dp_multA2 the dp_multA2 value
	 */
	public void setDp_multA2 (java.lang.Double dp_multA2) {
		this.dp_multA2 = dp_multA2;
	}



	/**
	 * Return the value associated with the column: dp_multA3
	 */
	public java.lang.Double getDp_multA3 () {
		return dp_multA3;
	}

	/**
	 * Set the value related to the column: dp_multA3
	 * @param dp_multA3 the dp_multA3 value
	 */
	public void setDp_multA3 (java.lang.Double dp_multA3) {
		this.dp_multA3 = dp_multA3;
	}



	/**
	 * Return the value associated with the column: dp_note
	 */
	public java.lang.String getDp_note () {
		return dp_note;
	}

	/**
	 * Set the value related to the column: dp_note
	 * @param dp_note the dp_note value
	 */
	public void setDp_note (java.lang.String dp_note) {
		this.dp_note = dp_note;
	}



	/**
	 * Return the value associated with the column: dp_pbaseA1
	 */
	public java.lang.Double getDp_pbaseA1 () {
		return dp_pbaseA1;
	}

	/**
	 * Set the value related to the column: dp_pbaseA1
	 * @param dp_pbaseA1 the dp_pbaseA1 value
	 */
	public void setDp_pbaseA1 (java.lang.Double dp_pbaseA1) {
		this.dp_pbaseA1 = dp_pbaseA1;
	}



	/**
	 * Return the value associated with the column: dp_pbaseA2
	 */
	public java.lang.Double getDp_pbaseA2 () {
		return dp_pbaseA2;
	}

	/**
	 * Set the value related to the column: dp_pbaseA2
	 * @param dp_pbaseA2 the dp_pbaseA2 value
	 */
	public void setDp_pbaseA2 (java.lang.Double dp_pbaseA2) {
		this.dp_pbaseA2 = dp_pbaseA2;
	}



	/**
	 * Return the value associated with the column: dp_pbaseA3
	 */
	public java.lang.Double getDp_pbaseA3 () {
		return dp_pbaseA3;
	}

	/**
	 * Set the value related to the column: dp_pbaseA3
	 * @param dp_pbaseA3 the dp_pbaseA3 value
	 */
	public void setDp_pbaseA3 (java.lang.Double dp_pbaseA3) {
		this.dp_pbaseA3 = dp_pbaseA3;
	}



	/**
	 * Return the value associated with the column: dp_pbaseV1
	 */
	public java.lang.Double getDp_pbaseV1 () {
		return dp_pbaseV1;
	}

	/**
	 * Set the value related to the column: dp_pbaseV1
	 * @param dp_pbaseV1 the dp_pbaseV1 value
	 */
	public void setDp_pbaseV1 (java.lang.Double dp_pbaseV1) {
		this.dp_pbaseV1 = dp_pbaseV1;
	}



	/**
	 * Return the value associated with the column: dp_pbaseV2
	 */
	public java.lang.Double getDp_pbaseV2 () {
		return dp_pbaseV2;
	}

	/**
	 * Set the value related to the column: dp_pbaseV2
	 * @param dp_pbaseV2 the dp_pbaseV2 value
	 */
	public void setDp_pbaseV2 (java.lang.Double dp_pbaseV2) {
		this.dp_pbaseV2 = dp_pbaseV2;
	}



	/**
	 * Return the value associated with the column: dp_pbaseV3
	 */
	public java.lang.Double getDp_pbaseV3 () {
		return dp_pbaseV3;
	}

	/**
	 * Set the value related to the column: dp_pbaseV3
	 * @param dp_pbaseV3 the dp_pbaseV3 value
	 */
	public void setDp_pbaseV3 (java.lang.Double dp_pbaseV3) {
		this.dp_pbaseV3 = dp_pbaseV3;
	}



	/**
	 * Return the value associated with the column: dp_ph1
	 */
	public java.lang.String getDp_ph1 () {
		return dp_ph1;
	}

	/**
	 * Set the value related to the column: dp_ph1
	 * @param dp_ph1 the dp_ph1 value
	 */
	public void setDp_ph1 (java.lang.String dp_ph1) {
		this.dp_ph1 = dp_ph1;
	}



	/**
	 * Return the value associated with the column: dp_ph2
	 */
	public java.lang.String getDp_ph2 () {
		return dp_ph2;
	}

	/**
	 * Set the value related to the column: dp_ph2
	 * @param dp_ph2 the dp_ph2 value
	 */
	public void setDp_ph2 (java.lang.String dp_ph2) {
		this.dp_ph2 = dp_ph2;
	}



	/**
	 * Return the value associated with the column: dp_ph3
	 */
	public java.lang.String getDp_ph3 () {
		return dp_ph3;
	}

	/**
	 * Set the value related to the column: dp_ph3
	 * @param dp_ph3 the dp_ph3 value
	 */
	public void setDp_ph3 (java.lang.String dp_ph3) {
		this.dp_ph3 = dp_ph3;
	}



	/**
	 * Return the value associated with the column: dp_roleA1
	 */
	public java.lang.String getDp_roleA1 () {
		return dp_roleA1;
	}

	/**
	 * Set the value related to the column: dp_roleA1
	 * @param dp_roleA1 the dp_roleA1 value
	 */
	public void setDp_roleA1 (java.lang.String dp_roleA1) {
		this.dp_roleA1 = dp_roleA1;
	}



	/**
	 * Return the value associated with the column: dp_roleA2
	 */
	public java.lang.String getDp_roleA2 () {
		return dp_roleA2;
	}

	/**
	 * Set the value related to the column: dp_roleA2
	 * @param dp_roleA2 the dp_roleA2 value
	 */
	public void setDp_roleA2 (java.lang.String dp_roleA2) {
		this.dp_roleA2 = dp_roleA2;
	}



	/**
	 * Return the value associated with the column: dp_roleA3
	 */
	public java.lang.String getDp_roleA3 () {
		return dp_roleA3;
	}

	/**
	 * Set the value related to the column: dp_roleA3
	 * @param dp_roleA3 the dp_roleA3 value
	 */
	public void setDp_roleA3 (java.lang.String dp_roleA3) {
		this.dp_roleA3 = dp_roleA3;
	}



	/**
	 * Return the value associated with the column: dp_unA1
	 */
	public java.lang.Double getDp_unA1 () {
		return dp_unA1;
	}

	/**
	 * Set the value related to the column: dp_unA1
	 * @param dp_unA1 the dp_unA1 value
	 */
	public void setDp_unA1 (java.lang.Double dp_unA1) {
		this.dp_unA1 = dp_unA1;
	}



	/**
	 * Return the value associated with the column: dp_unA2
	 */
	public java.lang.Double getDp_unA2 () {
		return dp_unA2;
	}

	/**
	 * Set the value related to the column: dp_unA2
	 * @param dp_unA2 the dp_unA2 value
	 */
	public void setDp_unA2 (java.lang.Double dp_unA2) {
		this.dp_unA2 = dp_unA2;
	}



	/**
	 * Return the value associated with the column: dp_unA3
	 */
	public java.lang.Double getDp_unA3 () {
		return dp_unA3;
	}

	/**
	 * Set the value related to the column: dp_unA3
	 * @param dp_unA3 the dp_unA3 value
	 */
	public void setDp_unA3 (java.lang.Double dp_unA3) {
		this.dp_unA3 = dp_unA3;
	}



	/**
	 * Return the value associated with the column: dp_unitA1
	 */
	public java.lang.Integer getDp_unitA1 () {
		return dp_unitA1;
	}

	/**
	 * Set the value related to the column: dp_unitA1
	 * @param dp_unitA1 the dp_unitA1 value
	 */
	public void setDp_unitA1 (java.lang.Integer dp_unitA1) {
		this.dp_unitA1 = dp_unitA1;
	}



	/**
	 * Return the value associated with the column: dp_unitA2
	 */
	public java.lang.Integer getDp_unitA2 () {
		return dp_unitA2;
	}

	/**
	 * Set the value related to the column: dp_unitA2
	 * @param dp_unitA2 the dp_unitA2 value
	 */
	public void setDp_unitA2 (java.lang.Integer dp_unitA2) {
		this.dp_unitA2 = dp_unitA2;
	}



	/**
	 * Return the value associated with the column: dp_unitA3
	 */
	public java.lang.Integer getDp_unitA3 () {
		return dp_unitA3;
	}

	/**
	 * Set the value related to the column: dp_unitA3
	 * @param dp_unitA3 the dp_unitA3 value
	 */
	public void setDp_unitA3 (java.lang.Integer dp_unitA3) {
		this.dp_unitA3 = dp_unitA3;
	}



	/**
	 * Return the value associated with the column: honmax1
	 */
	public java.lang.Double getHonmax1 () {
		return honmax1;
	}

	/**
	 * Set the value related to the column: honmax1
	 * @param honmax1 the honmax1 value
	 */
	public void setHonmax1 (java.lang.Double honmax1) {
		this.honmax1 = honmax1;
	}



	/**
	 * Return the value associated with the column: honmax2
	 */
	public java.lang.Double getHonmax2 () {
		return honmax2;
	}

	/**
	 * Set the value related to the column: honmax2
	 * @param honmax2 the honmax2 value
	 */
	public void setHonmax2 (java.lang.Double honmax2) {
		this.honmax2 = honmax2;
	}



	/**
	 * Return the value associated with the column: honmax3
	 */
	public java.lang.Double getHonmax3 () {
		return honmax3;
	}

	/**
	 * Set the value related to the column: honmax3
	 * @param honmax3 the honmax3 value
	 */
	public void setHonmax3 (java.lang.Double honmax3) {
		this.honmax3 = honmax3;
	}



	/**
	 * Return the value associated with the column: honmin1
	 */
	public java.lang.Double getHonmin1 () {
		return honmin1;
	}

	/**
	 * Set the value related to the column: honmin1
	 * @param honmin1 the honmin1 value
	 */
	public void setHonmin1 (java.lang.Double honmin1) {
		this.honmin1 = honmin1;
	}



	/**
	 * Return the value associated with the column: honmin2
	 */
	public java.lang.Double getHonmin2 () {
		return honmin2;
	}

	/**
	 * Set the value related to the column: honmin2
	 * @param honmin2 the honmin2 value
	 */
	public void setHonmin2 (java.lang.Double honmin2) {
		this.honmin2 = honmin2;
	}



	/**
	 * Return the value associated with the column: honmin3
	 */
	public java.lang.Double getHonmin3 () {
		return honmin3;
	}

	/**
	 * Set the value related to the column: honmin3
	 * @param honmin3 the honmin3 value
	 */
	public void setHonmin3 (java.lang.Double honmin3) {
		this.honmin3 = honmin3;
	}



	/**
	 * Return the value associated with the column: dp_noV1
	 */
	public java.lang.Integer getDp_noV1 () {
		return dp_noV1;
	}

	/**
	 * Set the value related to the column: dp_noV1
	 * @param dp_noV1 the dp_noV1 value
	 */
	public void setDp_noV1 (java.lang.Integer dp_noV1) {
		this.dp_noV1 = dp_noV1;
	}



	/**
	 * Return the value associated with the column: dp_noV2
	 */
	public java.lang.Integer getDp_noV2 () {
		return dp_noV2;
	}

	/**
	 * Set the value related to the column: dp_noV2
	 * @param dp_noV2 the dp_noV2 value
	 */
	public void setDp_noV2 (java.lang.Integer dp_noV2) {
		this.dp_noV2 = dp_noV2;
	}



	/**
	 * Return the value associated with the column: dp_noV3
	 */
	public java.lang.Integer getDp_noV3 () {
		return dp_noV3;
	}

	/**
	 * Set the value related to the column: dp_noV3
	 * @param dp_noV3 the dp_noV3 value
	 */
	public void setDp_noV3 (java.lang.Integer dp_noV3) {
		this.dp_noV3 = dp_noV3;
	}



	/**
	 * Return the value associated with the column: ts_col
	 */
	public java.util.Calendar getTs_col () {
		return ts_col;
	}

	/**
	 * Set the value related to the column: ts_col
	 * @param ts_col the ts_col value
	 */
	public void setTs_col (java.util.Calendar ts_col) {
		this.ts_col = ts_col;
	}



	/**
	 * Return the value associated with the column: date_fact
	 */
	public java.util.Calendar getDate_fact () {
		return date_fact;
	}

	/**
	 * Set the value related to the column: date_fact
	 * @param date_fact the date_fact value
	 */
	public void setDate_fact (java.util.Calendar date_fact) {
		this.date_fact = date_fact;
	}



	/**
	 * Return the value associated with the column: status_fact
	 */
	public java.lang.Integer getStatus_fact () {
		return status_fact;
	}

	/**
	 * Set the value related to the column: status_fact
	 * @param status_fact the status_fact value
	 */
	public void setStatus_fact (java.lang.Integer status_fact) {
		this.status_fact = status_fact;
	}



	/**
	 * Return the value associated with the column: montpaye
	 */
	public java.lang.Double getMontpaye () {
		return montpaye;
	}

	/**
	 * Set the value related to the column: montpaye
	 * @param montpaye the montpaye value
	 */
	public void setMontpaye (java.lang.Double montpaye) {
		this.montpaye = montpaye;
	}



	/**
	 * Return the value associated with the column: modele
	 */
	public java.lang.Integer getModele () {
		return modele;
	}

	/**
	 * Set the value related to the column: modele
	 * @param modele the modele value
	 */
	public void setModele (java.lang.Integer modele) {
		this.modele = modele;
	}



	/**
	 * Identity is the primary key alone. Two instances with the same pkidc are equal whatever
	 * their other columns hold. If either key is null the result is false, so instances without a
	 * key never compare equal.
	 */
	public boolean equals (Object obj) {
		if (null == obj) return false;
		// The other object must be a Dpacte or a subclass of it. An object of another subclass of
		// BaseDpacte that is not a Dpacte is unequal even when its key matches.
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.fmedx.Dpacte)) return false;
		else {
			// The cast cannot fail here, because the instanceof test above has already ruled out
			// any other type.
			ca.ralvivio.dossier.hibernate.fmedx.Dpacte dpacte = (ca.ralvivio.dossier.hibernate.fmedx.Dpacte) obj;
			// A null key on either side ends the comparison here, before equals is called on the
			// key. Without this check, comparing with an instance that has no key would throw a
			// NullPointerException.
			if (null == this.getPkidc() || null == dpacte.getPkidc()) return false;
			else return (this.getPkidc().equals(dpacte.getPkidc()));
		}
	}


	/**
	 * The hash is cached in the hashCode field, with Integer.MIN_VALUE meaning "not computed yet".
	 * It depends only on the primary key, so setPkidc is the only setter that clears the cache.
	 * The other setters can change any column without touching the cached value.
	 */
	public int hashCode () {
		// The cache is tested on every call rather than computed once in the constructor, because
		// the key may be assigned after construction through setPkidc.
		if (Integer.MIN_VALUE == this.hashCode) {
			// While the key is null this falls back to Object's identity hash and caches nothing.
			// The first call after a key is assigned therefore returns a different value. An
			// instance put into a HashSet or HashMap before it has a key will not be found there
			// once the key is set.
			if (null == this.getPkidc()) return super.hashCode();
			else {
				// The runtime class name is part of the hashed string, so the result depends on
				// the concrete class as well as the key. For example, a Dpacte with pkidc "A"
				// gives "ca.ralvivio.dossier.hibernate.fmedx.Dpacte:65", because "A".hashCode() is
				// 65. Only the key's int hash enters the string, not the key text itself.
				String hashStr = this.getClass().getName() + ":" + this.getPkidc().hashCode();
				// If the string happens to hash to Integer.MIN_VALUE, the cache never looks
				// filled. The value is then recomputed on every call, which gives the same result
				// each time.
				this.hashCode = hashStr.hashCode();
			}
		}
		// Once a key is set, this returns the cached value. The cached value changes only after a
		// new setPkidc call.
		return this.hashCode;
	}


	/**
	 * This falls through to Object.toString, so the text shows the runtime class name and the
	 * identity hash code. It shows neither the key nor any column.
	 */
	public String toString () {
		return super.toString();
	}


}
