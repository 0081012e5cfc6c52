package ca.ralvivio.dossier.hibernate.fmedx.base;

import ca.ralvivio.dossier.hibernate.fmedx.Archive_dpacte;

import java.io.Serializable;
import java.util.Calendar;

/**
 * This is an object that contains data related to the Archive_dpacte entity.
 */

public abstract class BaseArchive_dpacte  implements Serializable {

	/**
	 * PROP_ strings are the bean property names of the getters below, so queries can name
	 * properties without string literals.
	 */
	public static String REF = "Archive_dpacte";
	public static String PROP_AGENCE = "agence";
	public static String PROP_AR_ACTVIS = "ar_actvis";
	public static String PROP_AR_CDETABL = "ar_cdetabl";
	public static String PROP_AR_CODE = "ar_code";
	public static String PROP_AR_CODEDX = "ar_codedx";
	public static String PROP_AR_DATE = "ar_date";
	public static String PROP_AR_HON = "ar_hon";
	public static String PROP_AR_MD = "ar_md";
	public static String PROP_AR_MOD = "ar_mod";
	public static String PROP_AR_NAM = "ar_nam";
	public static String PROP_AR_NODOS = "ar_nodos";
	public static String PROP_AR_PBASE = "ar_pbase";
	public static String PROP_AR_PH = "ar_ph";
	public static String PROP_ATTNCE = "attnce";
	public static String PROP_NOGROUP = "nogroup";


	// constructors
	public BaseArchive_dpacte () {
		// initialize() is an empty hook that subclasses can override. In the key constructor it
		// runs after the key is set.
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseArchive_dpacte (java.lang.String pkidc) {
		this.setPkidc(pkidc);
		initialize();
	}

	

	protected void initialize () {}



	/**
	 * Integer.MIN_VALUE means the hash has not been computed yet. Any key change resets the field
	 * to it.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.String pkidc;

	// fields
	private java.lang.String agence;
	private java.lang.String ar_actvis;
	private java.lang.String ar_cdetabl;
	private java.lang.String ar_code;
	private java.lang.String ar_codedx;
	private Calendar ar_date;
	private java.lang.Double ar_hon;
	private java.lang.String ar_md;
	private java.lang.String ar_mod;
	private java.lang.String ar_nam;
	private java.lang.String ar_nodos;
	private java.lang.Double ar_pbase;
	private java.lang.String ar_ph;
	private java.lang.String attnce;
	private java.lang.String nogroup;
	private java.util.EnumSet<ca.ralvivio.dossier.hibernate.DemForListeStatPmt> statPmt;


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
		// Resetting the cache makes the next hashCode derive from the new key.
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
	 * Return the value associated with the column: AR_ACTVIS
	 */
	public java.lang.String getAr_actvis () {
		return ar_actvis;
	}

	/**
	 * Set the value related to the column: AR_ACTVIS
	 * @param ar_actvis the AR_ACTVIS value
	 */
	public void setAr_actvis (java.lang.String ar_actvis) {
		this.ar_actvis = ar_actvis;
	}



	/**
	 * Return the value associated with the column: AR_CDETABL
	 */
	public java.lang.String getAr_cdetabl () {
		return ar_cdetabl;
	}

	/**
	 * Set the value related to the column: AR_CDETABL
	 * @param ar_cdetabl the AR_CDETABL value
	 */
	public void setAr_cdetabl (java.lang.String ar_cdetabl) {
		this.ar_cdetabl = ar_cdetabl;
	}



	/**
	 * Return the value associated with the column: AR_CODE
	 */
	public java.lang.String getAr_code () {
		return ar_code;
	}

	/**
	 * Set the value related to the column: AR_CODE
	 * @param ar_code the AR_CODE value
	 */
	public void setAr_code (java.lang.String ar_code) {
		this.ar_code = ar_code;
	}



	/**
	 * Return the value associated with the column: AR_CODEDX
	 */
	public java.lang.String getAr_codedx () {
		return ar_codedx;
	}

	/**
	 * Set the value related to the column: AR_CODEDX
	 * @param ar_codedx the AR_CODEDX value
	 */
	public void setAr_codedx (java.lang.String ar_codedx) {
		this.ar_codedx = ar_codedx;
	}



	/**
	 * Return the value associated with the column: AR_DATE
	 */
	public Calendar getAr_date () {
		return ar_date;
	}

	/**
	 * Set the value related to the column: AR_DATE
	 * @param ar_date the AR_DATE value
	 */
	public void setAr_date (Calendar ar_date) {
		this.ar_date = ar_date;
	}



	/**
	 * Return the value associated with the column: AR_HON
	 */
	public java.lang.Double getAr_hon () {
		return ar_hon;
	}

	/**
	 * Set the value related to the column: AR_HON
	 * @param ar_hon the AR_HON value
	 */
	public void setAr_hon (java.lang.Double ar_hon) {
		this.ar_hon = ar_hon;
	}



	/**
	 * Return the value associated with the column: AR_MD
	 */
	public java.lang.String getAr_md () {
		return ar_md;
	}

	/**
	 * Set the value related to the column: AR_MD
	 * @param ar_md the AR_MD value
	 */
	public void setAr_md (java.lang.String ar_md) {
		this.ar_md = ar_md;
	}



	/**
	 * Return the value associated with the column: AR_MOD
	 */
	public java.lang.String getAr_mod () {
		return ar_mod;
	}

	/**
	 * Set the value related to the column: AR_MOD
	 * @param ar_mod the AR_MOD value
	 */
	public void setAr_mod (java.lang.String ar_mod) {
		this.ar_mod = ar_mod;
	}



	/**
	 * Return the value associated with the column: AR_NAM
	 */
	public java.lang.String getAr_nam () {
		return ar_nam;
	}

	/**
	 * Set the value related to the column: AR_NAM
	 * @param ar_nam the AR_NAM value
	 */
	public void setAr_nam (java.lang.String ar_nam) {
		this.ar_nam = ar_nam;
	}



	/**
	 * Return the value associated with the column: AR_NODOS
	 */
	public java.lang.String getAr_nodos () {
		return ar_nodos;
	}

	/**
	 * Set the value related to the column: AR_NODOS
	 * @param ar_nodos the AR_NODOS value
	 */
	public void setAr_nodos (java.lang.String ar_nodos) {
		this.ar_nodos = ar_nodos;
	}



	/**
	 * Return the value associated with the column: AR_PBASE
	 */
	public java.lang.Double getAr_pbase () {
		return ar_pbase;
	}

	/**
	 * Set the value related to the column: AR_PBASE
	 * @param ar_pbase the AR_PBASE value
	 */
	public void setAr_pbase (java.lang.Double ar_pbase) {
		this.ar_pbase = ar_pbase;
	}



	/**
	 * Return the value associated with the column: AR_PH
	 */
	public java.lang.String getAr_ph () {
		return ar_ph;
	}

	/**
	 * Set the value related to the column: AR_PH
	 * @param ar_ph the AR_PH value
	 */
	public void setAr_ph (java.lang.String ar_ph) {
		this.ar_ph = ar_ph;
	}



	/**
	 * Return the value associated with the column: ATTNCE
	 */
	public java.lang.String getAttnce () {
		return attnce;
	}

	/**
	 * Set the value related to the column: ATTNCE
	 * @param attnce the ATTNCE value
	 */
	public void setAttnce (java.lang.String attnce) {
		this.attnce = attnce;
	}



	/**
	 * Return the value associated with the column: NOGROUP
	 */
	public java.lang.String getNogroup () {
		return nogroup;
	}

	/**
	 * Set the value related to the column: NOGROUP
	 * @param nogroup the NOGROUP value
	 */
	public void setNogroup (java.lang.String nogroup) {
		this.nogroup = nogroup;
	}

	public java.util.EnumSet<ca.ralvivio.dossier.hibernate.DemForListeStatPmt> getStatPmt () {
		return statPmt;
	}

	public void setStatPmt (java.util.EnumSet<ca.ralvivio.dossier.hibernate.DemForListeStatPmt> statPmt) {
		this.statPmt = statPmt;
	}



	public boolean equals (Object obj) {
		if (null == obj) return false;
		// Only Archive_dpacte instances compare equal, and only by key. An object without a key is
		// never equal to anything, not even itself.
		if (!(obj instanceof Archive_dpacte)) return false;
		else {
			Archive_dpacte archive_dpacte = (Archive_dpacte) obj;
			if ((null == this.getPkidc()) || (null == archive_dpacte.getPkidc())) return false;
			else return (this.getPkidc().equals(archive_dpacte.getPkidc()));
		}
	}


	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// Without a key the identity hash is returned and not cached, so the hash changes once
			// a key is assigned.
			if (null == this.getPkidc()) return super.hashCode();
			else {
				// Hashing the class name with the key keeps equal keys in different classes apart.
				// The result is cached until setPkidc.
				String hashStr = this.getClass().getName() + ":" + this.getPkidc().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	public String toString () {
		// Keeps the default Object form, with no field values.
		return super.toString();
	}


}
