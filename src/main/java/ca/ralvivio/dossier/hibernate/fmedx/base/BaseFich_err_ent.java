package ca.ralvivio.dossier.hibernate.fmedx.base;

import ca.ralvivio.dossier.hibernate.fmedx.Fich_err_ent;

import java.io.Serializable;
import java.util.Calendar;

/**
 * Persistent fields of Fich_err_ent. Only the String key pkidc takes part in equals and hashCode.
 */
public abstract class BaseFich_err_ent  implements Serializable {

	public static String REF = "Fich_err_ent";
	public static String PROP_DATE_CREAT = "date_creat";
	public static String PROP_DATE_ENVOI = "date_envoi";
	public static String PROP_DATE_REC = "date_rec";
	public static String PROP_NOATTEST = "noattest";
	public static String PROP_TYPE_ = "type_";
	public static String PROP_DP_ANNU = "dp_annu";
	public static String PROP_DP_REFU = "dp_refu";
	public static String PROP_DP_SOUM = "dp_soum";
	public static String PROP_DP_VALI = "dp_vali";
	public static String PROP_NB_ERR_LOT = "nb_err_lot";
	public static String PROP_TOT_HON = "tot_hon";


	// constructors
	public BaseFich_err_ent () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseFich_err_ent (String pkidc) {
		// Key first, then initialize, so an override of initialize runs with the key in place.
		this.setPkidc(pkidc);
		initialize();
	}

	protected void initialize () {}



	/**
	 * Integer.MIN_VALUE stands for "not yet computed". A key whose hash happens to equal it is
	 * simply recomputed on each call.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private String pkidc;

	// fields
	private Calendar date_creat;
	private Calendar date_envoi;
	private Calendar date_rec;
	private String noattest;
	private String type_;
	/**
	 * The counters are boxed so that a null column is kept as null rather than read as zero.
	 */
	private Integer dp_annu;
	private Integer dp_refu;
	private Integer dp_soum;
	private Integer dp_vali;
	private Integer nb_err_lot;
	private Double tot_hon;



	/**
	 * Return the unique identifier of this class
	 */
	public String getPkidc () {
		return pkidc;
	}

	/**
	 * Set the unique identifier of this class
	 * @param pkidc the new ID
	 */
	public void setPkidc (String pkidc) {
		this.pkidc = pkidc;
		// Resetting the cache keeps hashCode in step with the key.
		this.hashCode = Integer.MIN_VALUE;
	}




	/**
	 * Return the value associated with the column: DATE_CREAT
	 */
	public Calendar getDate_creat () {
		return date_creat;
	}

	/**
	 * Set the value related to the column: DATE_CREAT
	 * @param date_creat the DATE_CREAT value
	 */
	public void setDate_creat (Calendar date_creat) {
		this.date_creat = date_creat;
	}



	/**
	 * Return the value associated with the column: DATE_ENVOI
	 */
	public Calendar getDate_envoi () {
		return date_envoi;
	}

	/**
	 * Set the value related to the column: DATE_ENVOI
	 * @param date_envoi the DATE_ENVOI value
	 */
	public void setDate_envoi (Calendar date_envoi) {
		this.date_envoi = date_envoi;
	}



	/**
	 * Return the value associated with the column: DATE_REC
	 */
	public Calendar getDate_rec () {
		return date_rec;
	}

	/**
	 * Set the value related to the column: DATE_REC
	 * @param date_rec the DATE_REC value
	 */
	public void setDate_rec (Calendar date_rec) {
		this.date_rec = date_rec;
	}



	/**
	 * Return the value associated with the column: NOATTEST
	 */
	public String getNoattest () {
		return noattest;
	}

	/**
	 * Set the value related to the column: NOATTEST
	 * @param noattest the NOATTEST value
	 */
	public void setNoattest (String noattest) {
		this.noattest = noattest;
	}



	/**
	 * Return the value associated with the column: TYPE_
	 */
	public String getType_ () {
		return type_;
	}

	/**
	 * Set the value related to the column: TYPE_
	 * @param type_ the TYPE_ value
	 */
	public void setType_ (String type_) {
		this.type_ = type_;
	}



	/**
	 * Return the value associated with the column: DP_ANNU
	 */
	public Integer getDp_annu () {
		return dp_annu;
	}

	/**
	 * Set the value related to the column: DP_ANNU
	 * @param dp_annu the DP_ANNU value
	 */
	public void setDp_annu (Integer dp_annu) {
		this.dp_annu = dp_annu;
	}



	/**
	 * Return the value associated with the column: DP_REFU
	 */
	public Integer getDp_refu () {
		return dp_refu;
	}

	/**
	 * Set the value related to the column: DP_REFU
	 * @param dp_refu the DP_REFU value
	 */
	public void setDp_refu (Integer dp_refu) {
		this.dp_refu = dp_refu;
	}



	/**
	 * Return the value associated with the column: DP_SOUM
	 */
	public Integer getDp_soum () {
		return dp_soum;
	}

	/**
	 * Set the value related to the column: DP_SOUM
	 * @param dp_soum the DP_SOUM value
	 */
	public void setDp_soum (Integer dp_soum) {
		this.dp_soum = dp_soum;
	}



	/**
	 * Return the value associated with the column: DP_VALI
	 */
	public Integer getDp_vali () {
		return dp_vali;
	}

	/**
	 * Set the value related to the column: DP_VALI
	 * @param dp_vali the DP_VALI value
	 */
	public void setDp_vali (Integer dp_vali) {
		this.dp_vali = dp_vali;
	}



	/**
	 * Return the value associated with the column: NB_ERR_LOT
	 */
	public Integer getNb_err_lot () {
		return nb_err_lot;
	}

	/**
	 * Set the value related to the column: NB_ERR_LOT
	 * @param nb_err_lot the NB_ERR_LOT value
	 */
	public void setNb_err_lot (Integer nb_err_lot) {
		this.nb_err_lot = nb_err_lot;
	}



	/**
	 * Return the value associated with the column: TOT_HON
	 */
	public Double getTot_hon () {
		return tot_hon;
	}

	/**
	 * Set the value related to the column: TOT_HON
	 * @param tot_hon the TOT_HON value
	 */
	public void setTot_hon (Double tot_hon) {
		this.tot_hon = tot_hon;
	}



	/**
	 * Returns true only for two non-null, equal keys. An object whose key is null is equal to no
	 * object.
	 */
	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof Fich_err_ent)) return false;
		else {
			Fich_err_ent fich_err_ent = (Fich_err_ent) obj;
			if (null != this.getPkidc() && null != fich_err_ent.getPkidc()) {
				return (this.getPkidc().equals(fich_err_ent.getPkidc()));
			}
		}
		return false;
	}


	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// Uses the identity hash without caching while the key is null, so the hash changes
			// once a key is set.
			if (null == this.getPkidc()) return super.hashCode();
			else {
				// With key "A" (hashCode 65) the string hashed is the runtime class name followed
				// by ":65".
				String hashStr = this.getClass().getName() + ":" + this.getPkidc().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	public String toString () {
		// Prints the class name, "@" and the key-based hashCode in hex.
		return super.toString();
	}


}
