package ca.ralvivio.dossier.hibernate.fmedx.base;

import java.io.Serializable;

/**
 * Base for the Qt_mix entity. It has three code/hre/s column sets and perdiem, a string key pkidc
 * and a many-to-one Ent_mix parent. Equality and hashing use pkidc only.
 */
public abstract class BaseQt_mix  implements Serializable {

	/**
	 * The entity and property names as strings, for use in queries. Keep each PROP_ value
	 * identical to the field it names.
	 */
	public static String REF = "Qt_mix";
	public static String PROP_AGENCE = "agence";
	public static String PROP_AM = "am";
	public static String PROP_CODE1 = "code1";
	public static String PROP_CODE2 = "code2";
	public static String PROP_CODE3 = "code3";
	public static String PROP_DATE_ = "date_";
	public static String PROP_ETABL = "etabl";
	public static String PROP_FKIDC = "fkidc";
	public static String PROP_HRE1 = "hre1";
	public static String PROP_HRE2 = "hre2";
	public static String PROP_HRE3 = "hre3";
	public static String PROP_NOLIGNE = "noligne";
	public static String PROP_NOPROF = "noprof";
	public static String PROP_PERDIEM = "perdiem";
	public static String PROP_PM = "pm";
	public static String PROP_S1 = "s1";
	public static String PROP_S2 = "s2";
	public static String PROP_S3 = "s3";


	// constructors
	public BaseQt_mix () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseQt_mix (java.lang.String pkidc) {
		this.setPkidc(pkidc);
		// The key is set before initialize(), so an override of the hook sees it.
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseQt_mix (
		java.lang.String pkidc,
		ca.ralvivio.dossier.hibernate.fmedx.Ent_mix parent) {

		this.setPkidc(pkidc);
		this.setParent(parent);
		// The hook runs after both the key and the parent are in place.
		initialize();
	}

	/**
	 * Subclass hook, invoked at the end of each constructor. It is empty here.
	 */
	protected void initialize () {}



	/**
	 * Holds the computed hash. Integer.MIN_VALUE stands for "not computed", and a hash equal to it
	 * is recomputed each time.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.String pkidc;

	// fields
	private java.lang.String agence;
	private java.lang.Integer am;
	private java.lang.String code1;
	private java.lang.String code2;
	private java.lang.String code3;
	private java.util.Calendar date_;
	private java.lang.String etabl;
	private java.lang.String fkidc;
	private java.lang.Double hre1;
	private java.lang.Double hre2;
	private java.lang.Double hre3;
	private java.lang.Integer noligne;
	private java.lang.String noprof;
	private java.lang.Double perdiem;
	private java.lang.Integer pm;
	private java.lang.String s1;
	private java.lang.String s2;
	private java.lang.String s3;

	// many to one
	private ca.ralvivio.dossier.hibernate.fmedx.Ent_mix parent;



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
		// Clears the cached hash so that it is derived again from the new key.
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
	 * Return the value associated with the column: CODE3
	 */
	public java.lang.String getCode3 () {
		return code3;
	}

	/**
	 * Set the value related to the column: CODE3
	 * @param code3 the CODE3 value
	 */
	public void setCode3 (java.lang.String code3) {
		this.code3 = code3;
	}



	/**
	 * Return the value associated with the column: DATE_
	 */
	public java.util.Calendar getDate_ () {
		// Returns the stored Calendar itself, so the caller shares it with this entity.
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
	 * Return the value associated with the column: HRE3
	 */
	public java.lang.Double getHre3 () {
		return hre3;
	}

	/**
	 * Set the value related to the column: HRE3
	 * @param hre3 the HRE3 value
	 */
	public void setHre3 (java.lang.Double hre3) {
		this.hre3 = hre3;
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
	 * Return the value associated with the column: PERDIEM
	 */
	public java.lang.Double getPerdiem () {
		return perdiem;
	}

	/**
	 * Set the value related to the column: PERDIEM
	 * @param perdiem the PERDIEM value
	 */
	public void setPerdiem (java.lang.Double perdiem) {
		this.perdiem = perdiem;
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
	 * Return the value associated with the column: S3
	 */
	public java.lang.String getS3 () {
		return s3;
	}

	/**
	 * Set the value related to the column: S3
	 * @param s3 the S3 value
	 */
	public void setS3 (java.lang.String s3) {
		this.s3 = s3;
	}



	/**
	 * Return the value associated with the column: FKIDC
	 */
	public ca.ralvivio.dossier.hibernate.fmedx.Ent_mix getParent () {
		return parent;
	}

	/**
	 * Set the value related to the column: FKIDC
	 * @param parent the FKIDC value
	 */
	public void setParent (ca.ralvivio.dossier.hibernate.fmedx.Ent_mix parent) {
		this.parent = parent;
	}




	public boolean equals (Object obj) {
		if (null == obj) return false;
		// Only a Qt_mix can be equal. Any other type is unequal even with the same key.
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.fmedx.Qt_mix)) return false;
		else {
			ca.ralvivio.dossier.hibernate.fmedx.Qt_mix qt_mix = (ca.ralvivio.dossier.hibernate.fmedx.Qt_mix) obj;
			// Without a key on both sides nothing is equal, and unsaved instances never match one
			// another.
			if (null == this.getPkidc() || null == qt_mix.getPkidc()) return false;
			else return (this.getPkidc().equals(qt_mix.getPkidc()));
		}
	}

	/**
	 * Uses the key alone, consistent with equals.
	 */
	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// Keyless objects return the identity hash uncached, so the value changes once a key
			// is assigned. Anything stored by hash before then is looked up in the wrong place.
			if (null == this.getPkidc()) return super.hashCode();
			else {
				// For example, key "A" (hash 65) yields the runtime class name followed by ":65",
				// and that string is hashed.
				String hashStr = this.getClass().getName() + ":" + this.getPkidc().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	public String toString () {
		// Default Object text, without field values.
		return super.toString();
	}


}
