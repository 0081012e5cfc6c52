/*
 * Holds one Et_det entry: an id, agence, noprof and a group of dt_ values kept as strings, except
 * one Calendar, each with a plain getter and setter. Identity rests on pkidc alone. equals
 * compares ids of two Et_det instances, and hashCode caches a hash of the runtime class name and
 * the id hash, cleared whenever setPkidc runs.
 */
package ca.ralvivio.dossier.hibernate.fmedx.base;

import java.io.Serializable;

public abstract class BaseEt_det implements Serializable {

	/**
	 * REF and PROP_ constants name the entity and its properties by strings matching the field
	 * names.
	 */
	public static String REF = "Et_det";
	public static String PROP_AGENCE = "agence";
	public static String PROP_DT_ACTE = "dt_acte";
	public static String PROP_DT_DATREC = "dt_datrec";
	public static String PROP_DT_DTECOU = "dt_dtecou";
	public static String PROP_DT_DTETAT = "dt_dtetat";
	public static String PROP_DT_EXPL = "dt_expl";
	public static String PROP_DT_IND = "dt_ind";
	public static String PROP_DT_MDDTE = "dt_mddte";
	public static String PROP_DT_MONT = "dt_mont";
	public static String PROP_DT_NCE = "dt_nce";
	public static String PROP_DT_NOATTE = "dt_noatte";
	public static String PROP_DT_NOMSG = "dt_nomsg";
	public static String PROP_DT_PT = "dt_pt";
	public static String PROP_DT_TRA = "dt_tra";
	public static String PROP_DT_TXTMSG = "dt_txtmsg";
	public static String PROP_NOPROF = "noprof";
	

	public BaseEt_det() {
		initialize();
	}

	/**
	 * Sets the id before the initialize hook so an override can use it.
	 */
	public BaseEt_det(String pkidc) {
		this.setPkidc(pkidc);
		initialize();
	}

	protected void initialize() {}



	/**
	 * Holds the computed hash; Integer.MIN_VALUE means it must be recomputed.
	 */
	private int hashCode = Integer.MIN_VALUE;

	private String pkidc;
	private String agence;
	private String dt_acte;
	private String dt_datrec;
	private String dt_dtecou;
	/**
	 * dt_dtetat is the only Calendar here and is kept by reference; every other dt_ field is a
	 * String and is stored as given.
	 */
	private java.util.Calendar dt_dtetat;
	private String dt_expl;
	private String dt_ind;
	private String dt_mddte;
	private String dt_mont;
	private String dt_nce;
	private String dt_noatte;
	private String dt_nomsg;
	private String dt_pt;
	private String dt_tra;
	private String dt_txtmsg;
	private String noprof;




	public String getPkidc() {
		return pkidc;
	}




	/**
	 * Resets the cached hash so it is derived again from the new id.
	 */
	public void setPkidc(String pkidc) {
		this.pkidc = pkidc;
		this.hashCode = Integer.MIN_VALUE;
	}




	public String getAgence() {
		return agence;
	}




	public void setAgence(String agence) {
		this.agence = agence;
	}




	public String getDt_acte() {
		return dt_acte;
	}




	public void setDt_acte(String dt_acte) {
		this.dt_acte = dt_acte;
	}




	public String getDt_datrec() {
		return dt_datrec;
	}




	public void setDt_datrec(String dt_datrec) {
		this.dt_datrec = dt_datrec;
	}




	public String getDt_dtecou() {
		return dt_dtecou;
	}




	public void setDt_dtecou(String dt_dtecou) {
		this.dt_dtecou = dt_dtecou;
	}




	public java.util.Calendar getDt_dtetat() {
		return dt_dtetat;
	}




	public void setDt_dtetat(java.util.Calendar dt_dtetat) {
		this.dt_dtetat = dt_dtetat;
	}




	public String getDt_expl() {
		return dt_expl;
	}




	public void setDt_expl(String dt_expl) {
		this.dt_expl = dt_expl;
	}




	public String getDt_ind() {
		return dt_ind;
	}




	public void setDt_ind(String dt_ind) {
		this.dt_ind = dt_ind;
	}




	public String getDt_mddte() {
		return dt_mddte;
	}




	public void setDt_mddte(String dt_mddte) {
		this.dt_mddte = dt_mddte;
	}




	public String getDt_mont() {
		return dt_mont;
	}




	public void setDt_mont(String dt_mont) {
		this.dt_mont = dt_mont;
	}




	public String getDt_nce() {
		return dt_nce;
	}




	public void setDt_nce(String dt_nce) {
		this.dt_nce = dt_nce;
	}




	public String getDt_noatte() {
		return dt_noatte;
	}




	public void setDt_noatte(String dt_noatte) {
		this.dt_noatte = dt_noatte;
	}




	public String getDt_nomsg() {
		return dt_nomsg;
	}




	public void setDt_nomsg(String dt_nomsg) {
		this.dt_nomsg = dt_nomsg;
	}




	public String getDt_pt() {
		return dt_pt;
	}




	public void setDt_pt(String dt_pt) {
		this.dt_pt = dt_pt;
	}




	public String getDt_tra() {
		return dt_tra;
	}




	public void setDt_tra(String dt_tra) {
		this.dt_tra = dt_tra;
	}




	public String getDt_txtmsg() {
		return dt_txtmsg;
	}




	public void setDt_txtmsg(String dt_txtmsg) {
		this.dt_txtmsg = dt_txtmsg;
	}




	public String getNoprof() {
		return noprof;
	}




	public void setNoprof(String noprof) {
		this.noprof = noprof;
	}




	public boolean equals(Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.fmedx.Et_det)) return false;
		else {
			ca.ralvivio.dossier.hibernate.fmedx.Et_det et_det = (ca.ralvivio.dossier.hibernate.fmedx.Et_det) obj;
			// Any null id yields false; otherwise the two pkidc strings decide equality.
			if (null == this.getPkidc() || null == et_det.getPkidc()) return false;
			else return (this.getPkidc().equals(et_det.getPkidc()));
		}
	}


	public int hashCode() {
		if (Integer.MIN_VALUE == this.hashCode) {
			// An instance without an id falls back to the identity hash, which is not cached.
			if (null == this.getPkidc()) return super.hashCode();
			else {
				// For pkidc "A" (hash 65), the class name plus ":65" is hashed and stored until
				// the id changes.
				String hashStr = this.getClass().getName() + ":" + this.getPkidc().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	/**
	 * Object.toString shows the class name and the hex of the overridden hashCode.
	 */
	public String toString() {
		return super.toString();
	}


}
