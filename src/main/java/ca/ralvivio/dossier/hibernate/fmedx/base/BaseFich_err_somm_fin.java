package ca.ralvivio.dossier.hibernate.fmedx.base;

import ca.ralvivio.dossier.hibernate.fmedx.Fich_err_somm_fin;

import java.io.Serializable;

/**
 * Persistent fields of Fich_err_somm_fin keyed by the String pkidc. fkidc and the other fields
 * play no part in equals or hashCode.
 */
public abstract class BaseFich_err_somm_fin  implements Serializable {

	public static String REF = "Fich_err_somm_fin";
	public static String PROP_DP_ANNU = "dp_annu";
	public static String PROP_DP_REFU = "dp_refu";
	public static String PROP_DP_SOUM = "dp_soum";
	public static String PROP_DP_VALI = "dp_vali";
	public static String PROP_FKIDC = "fkidc";
	public static String PROP_NB_ERR_LOT = "nb_err_lot";
	public static String PROP_NOPROF = "noprof";
	public static String PROP_TOT_HON = "tot_hon";
	public static String PROP_TYPE_ = "type_";


	// constructors
	public BaseFich_err_somm_fin () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseFich_err_somm_fin (String pkidc) {
		// The key is set ahead of initialize so an override can rely on it.
		this.setPkidc(pkidc);
		initialize();
	}

	protected void initialize () {}



	/**
	 * Integer.MIN_VALUE means the hash has not been cached.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private String pkidc;

	// fields
	private Integer dp_annu;
	private Integer dp_refu;
	private Integer dp_soum;
	private Integer dp_vali;
	private String fkidc;
	private Integer nb_err_lot;
	private String noprof;
	private Double tot_hon;
	private String type_;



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
		// Forces the hash to be rebuilt from the new key.
		this.hashCode = Integer.MIN_VALUE;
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
	 * Return the value associated with the column: FKIDC
	 */
	public String getFkidc () {
		return fkidc;
	}

	/**
	 * Set the value related to the column: FKIDC
	 * @param fkidc the FKIDC value
	 */
	public void setFkidc (String fkidc) {
		this.fkidc = fkidc;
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
	 * Return the value associated with the column: NOPROF
	 */
	public String getNoprof () {
		return noprof;
	}

	/**
	 * Set the value related to the column: NOPROF
	 * @param noprof the NOPROF value
	 */
	public void setNoprof (String noprof) {
		this.noprof = noprof;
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
	 * Equal only when both keys are non-null and equal. Two objects without keys differ even if
	 * every field matches.
	 */
	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof Fich_err_somm_fin)) return false;
		else {
			Fich_err_somm_fin fich_err_somm_fin = (Fich_err_somm_fin) obj;
			if (null != this.getPkidc() && null != fich_err_somm_fin.getPkidc()) {
				return (this.getPkidc().equals(fich_err_somm_fin.getPkidc()));
			}
		}
		return false;
	}


	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// The uncached identity hash is used while there is no key, so it changes once a key
			// is set.
			if (null == this.getPkidc()) return super.hashCode();
			else {
				String hashStr = this.getClass().getName() + ":" + this.getPkidc().hashCode();
				// Key "A" hashes to 65, giving the text "<runtime class name>:65", whose hash is
				// then cached.
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	public String toString () {
		return super.toString();
	}


}
