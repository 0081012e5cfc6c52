package ca.ralvivio.dossier.hibernate.fmedx.base;

import java.io.Serializable;

/**
 * Base for the Qt_fix entity. It holds one field per mapped column, the string key pkidc and a
 * many-to-one link to an Ent_fix parent. Identity rests on pkidc alone, and no other field takes
 * part in equals or hashCode.
 */
public abstract class BaseQt_fix  implements Serializable {

	/**
	 * REF and the PROP_ constants hold the entity and property names as strings, so queries can
	 * name a property without a literal. Each PROP_ value must stay spelled exactly like its
	 * field.
	 */
	public static String REF = "Qt_fix";
	public static String PROP_AGENCE = "agence";
	public static String PROP_AM = "am";
	public static String PROP_CODE1 = "code1";
	public static String PROP_CODE2 = "code2";
	public static String PROP_CONG_REG = "cong_reg";
	public static String PROP_DATE_ = "date_";
	public static String PROP_ETABL = "etabl";
	public static String PROP_FKIDC = "fkidc";
	public static String PROP_HRE1 = "hre1";
	public static String PROP_HRE2 = "hre2";
	public static String PROP_JRS_CONGR = "jrs_congr";
	public static String PROP_NO_ENTEN = "no_enten";
	public static String PROP_NOLIGNE = "noligne";
	public static String PROP_NOPROF = "noprof";
	public static String PROP_NUIT = "nuit";
	public static String PROP_PM = "pm";
	public static String PROP_S1 = "s1";
	public static String PROP_S2 = "s2";
	public static String PROP_SOIR = "soir";


	// constructors
	public BaseQt_fix () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseQt_fix (java.lang.String pkidc) {
		this.setPkidc(pkidc);
		// initialize() runs last, so an override already sees the key.
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseQt_fix (
		java.lang.String pkidc,
		ca.ralvivio.dossier.hibernate.fmedx.Ent_fix parent) {

		this.setPkidc(pkidc);
		this.setParent(parent);
		// The key and the parent are both assigned before initialize() runs.
		initialize();
	}

	/**
	 * Hook for subclasses, called once at the end of every constructor. It does nothing here.
	 */
	protected void initialize () {}



	/**
	 * Cached hash, where Integer.MIN_VALUE means it has not been computed yet. A hash that happens
	 * to come out as MIN_VALUE is recomputed on every call.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.String pkidc;

	// fields
	private java.lang.String agence;
	private java.lang.Integer am;
	private java.lang.String code1;
	private java.lang.String code2;
	private java.lang.String cong_reg;
	private java.util.Calendar date_;
	private java.lang.String etabl;
	private java.lang.String fkidc;
	private java.lang.Double hre1;
	private java.lang.Double hre2;
	private java.lang.Double jrs_congr;
	private java.lang.String no_enten;
	private java.lang.Integer noligne;
	private java.lang.String noprof;
	private java.lang.Integer nuit;
	private java.lang.Integer pm;
	private java.lang.String s1;
	private java.lang.String s2;
	private java.lang.Integer soir;

	// many to one
	private ca.ralvivio.dossier.hibernate.fmedx.Ent_fix parent;



	/**
	 * Return the unique identifier of this class
	 */
	public java.lang.String getPkidc () {
		return pkidc;
	}

	/**
	 * Set the unique identifier of this class
	 * @param pkidc the new ID
	 */
	public void setPkidc (java.lang.String pkidc) {
		this.pkidc = pkidc;
		// Changing the key clears the cached hash so that hashCode follows the new key.
		this.hashCode = Integer.MIN_VALUE;
	}




	/**
	 * Return the value associated with the column: AGENCE
	 */
	public java.lang.String getAgence () {
		return agence;
	}

	/**
	 * Set the value related to the column: AGENCE
	 * @param agence the AGENCE value
	 */
	public void setAgence (java.lang.String agence) {
		this.agence = agence;
	}



	/**
	 * Return the value associated with the column: AM
	 */
	public java.lang.Integer getAm () {
		return am;
	}

	/**
	 * Set the value related to the column: AM
	 * @param am the AM value
	 */
	public void setAm (java.lang.Integer am) {
		this.am = am;
	}



	/**
	 * Return the value associated with the column: CODE1
	 */
	public java.lang.String getCode1 () {
		return code1;
	}

	/**
	 * Set the value related to the column: CODE1
	 * @param code1 the CODE1 value
	 */
	public void setCode1 (java.lang.String code1) {
		this.code1 = code1;
	}



	/**
	 * Return the value associated with the column: CODE2
	 */
	public java.lang.String getCode2 () {
		return code2;
	}

	/**
	 * Set the value related to the column: CODE2
	 * @param code2 the CODE2 value
	 */
	public void setCode2 (java.lang.String code2) {
		this.code2 = code2;
	}



	/**
	 * Return the value associated with the column: CONG_REG
	 */
	public java.lang.String getCong_reg () {
		return cong_reg;
	}

	/**
	 * Set the value related to the column: CONG_REG
	 * @param cong_reg the CONG_REG value
	 */
	public void setCong_reg (java.lang.String cong_reg) {
		this.cong_reg = cong_reg;
	}



	/**
	 * Return the value associated with the column: DATE_
	 */
	public java.util.Calendar getDate_ () {
		// Returns the stored Calendar itself, so a caller that changes it changes this entity too.
		return date_;
	}

	/**
	 * Set the value related to the column: DATE_
	 * @param date_ the DATE_ value
	 */
	public void setDate_ (java.util.Calendar date_) {
		this.date_ = date_;
	}



	/**
	 * Return the value associated with the column: ETABL
	 */
	public java.lang.String getEtabl () {
		return etabl;
	}

	/**
	 * Set the value related to the column: ETABL
	 * @param etabl the ETABL value
	 */
	public void setEtabl (java.lang.String etabl) {
		this.etabl = etabl;
	}



	/**
	 * Return the value associated with the column: FKIDC
	 */
	public java.lang.String getFkidc () {
		return fkidc;
	}

	/**
	 * Set the value related to the column: FKIDC
	 * @param fkidc the FKIDC value
	 */
	public void setFkidc (java.lang.String fkidc) {
		this.fkidc = fkidc;
	}



	/**
	 * Return the value associated with the column: HRE1
	 */
	public java.lang.Double getHre1 () {
		return hre1;
	}

	/**
	 * Set the value related to the column: HRE1
	 * @param hre1 the HRE1 value
	 */
	public void setHre1 (java.lang.Double hre1) {
		this.hre1 = hre1;
	}



	/**
	 * Return the value associated with the column: HRE2
	 */
	public java.lang.Double getHre2 () {
		return hre2;
	}

	/**
	 * Set the value related to the column: HRE2
	 * @param hre2 the HRE2 value
	 */
	public void setHre2 (java.lang.Double hre2) {
		this.hre2 = hre2;
	}



	/**
	 * Return the value associated with the column: JRS_CONGR
	 */
	public java.lang.Double getJrs_congr () {
		return jrs_congr;
	}

	/**
	 * Set the value related to the column: JRS_CONGR
	 * @param jrs_congr the JRS_CONGR value
	 */
	public void setJrs_congr (java.lang.Double jrs_congr) {
		this.jrs_congr = jrs_congr;
	}



	/**
	 * Return the value associated with the column: NO_ENTEN
	 */
	public java.lang.String getNo_enten () {
		return no_enten;
	}

	/**
	 * Set the value related to the column: NO_ENTEN
	 * @param no_enten the NO_ENTEN value
	 */
	public void setNo_enten (java.lang.String no_enten) {
		this.no_enten = no_enten;
	}



	/**
	 * Return the value associated with the column: NOLIGNE
	 */
	public java.lang.Integer getNoligne () {
		return noligne;
	}

	/**
	 * Set the value related to the column: NOLIGNE
	 * @param noligne the NOLIGNE value
	 */
	public void setNoligne (java.lang.Integer noligne) {
		this.noligne = noligne;
	}



	/**
	 * Return the value associated with the column: NOPROF
	 */
	public java.lang.String getNoprof () {
		return noprof;
	}

	/**
	 * Set the value related to the column: NOPROF
	 * @param noprof the NOPROF value
	 */
	public void setNoprof (java.lang.String noprof) {
		this.noprof = noprof;
	}



	/**
	 * Return the value associated with the column: NUIT
	 */
	public java.lang.Integer getNuit () {
		return nuit;
	}

	/**
	 * Set the value related to the column: NUIT
	 * @param nuit the NUIT value
	 */
	public void setNuit (java.lang.Integer nuit) {
		this.nuit = nuit;
	}



	/**
	 * Return the value associated with the column: PM
	 */
	public java.lang.Integer getPm () {
		return pm;
	}

	/**
	 * Set the value related to the column: PM
	 * @param pm the PM value
	 */
	public void setPm (java.lang.Integer pm) {
		this.pm = pm;
	}



	/**
	 * Return the value associated with the column: S1
	 */
	public java.lang.String getS1 () {
		return s1;
	}

	/**
	 * Set the value related to the column: S1
	 * @param s1 the S1 value
	 */
	public void setS1 (java.lang.String s1) {
		this.s1 = s1;
	}



	/**
	 * Return the value associated with the column: S2
	 */
	public java.lang.String getS2 () {
		return s2;
	}

	/**
	 * Set the value related to the column: S2
	 * @param s2 the S2 value
	 */
	public void setS2 (java.lang.String s2) {
		this.s2 = s2;
	}



	/**
	 * Return the value associated with the column: SOIR
	 */
	public java.lang.Integer getSoir () {
		return soir;
	}

	/**
	 * Set the value related to the column: SOIR
	 * @param soir the SOIR value
	 */
	public void setSoir (java.lang.Integer soir) {
		this.soir = soir;
	}



	/**
	 * Return the value associated with the column: FKIDC
	 */
	public ca.ralvivio.dossier.hibernate.fmedx.Ent_fix getParent () {
		return parent;
	}

	/**
	 * Set the value related to the column: FKIDC
	 * @param parent the FKIDC value
	 */
	public void setParent (ca.ralvivio.dossier.hibernate.fmedx.Ent_fix parent) {
		this.parent = parent;
	}




	public boolean equals (Object obj) {
		if (null == obj) return false;
		// The test is against the Qt_fix subclass, so every other type is unequal, even one
		// holding the same key.
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.fmedx.Qt_fix)) return false;
		else {
			ca.ralvivio.dossier.hibernate.fmedx.Qt_fix qt_fix = (ca.ralvivio.dossier.hibernate.fmedx.Qt_fix) obj;
			// An object without a key equals no other object, so two unsaved instances stay
			// distinct.
			if (null == this.getPkidc() || null == qt_fix.getPkidc()) return false;
			else return (this.getPkidc().equals(qt_fix.getPkidc()));
		}
	}

	/**
	 * Only the key feeds the hash, which keeps it in step with equals.
	 */
	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// With no key this returns the identity hash and caches nothing. The hash therefore
			// changes once a key is set, and an instance placed in a hash set before that will not
			// be found there afterwards.
			if (null == this.getPkidc()) return super.hashCode();
			else {
				// The runtime class name is mixed in. For example, key "A" hashes to 65, so the
				// string hashed is the class name followed by ":65".
				String hashStr = this.getClass().getName() + ":" + this.getPkidc().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	public String toString () {
		// Prints Object's default text, with no field values.
		return super.toString();
	}


}
