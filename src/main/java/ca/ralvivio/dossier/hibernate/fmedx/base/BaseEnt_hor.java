/*
 * Holds one Ent_hor entry as a set of nullable fields (strings, Calendar dates, Double amounts and
 * Integer values) read and written through plain getters and setters, with pkidc as its only
 * identity. equals compares the pkidc of two Ent_hor instances. hashCode derives a value from the
 * runtime class name and pkidc and caches it in a field that setPkidc clears. The class is
 * abstract and equals accepts only Ent_hor, so instances are expected to come from that subclass,
 * which may also override the initialize hook that both constructors run.
 */
package ca.ralvivio.dossier.hibernate.fmedx.base;

import java.io.Serializable;

public abstract class BaseEnt_hor implements Serializable {

	/**
	 * REF and the PROP_ constants are property names as strings whose values match the field names
	 * below, so callers can name a property by constant instead of by literal.
	 */
	public static String REF = "Ent_hor";
	public static String PROP_AGENCE = "agence";
	public static String PROP_ARCHIVE = "archive";
	public static String PROP_CS = "cs";
	public static String PROP_DAT_H_ARR = "dat_h_arr";
	public static String PROP_DATE_SENT = "date_sent";
	public static String PROP_DATE_SIGN = "date_sign";
	public static String PROP_DEBUT = "debut";
	public static String PROP_DIST_TOT = "dist_tot";
	public static String PROP_ETABL = "etabl";
	public static String PROP_ETABL_HAB = "etabl_hab";
	public static String PROP_ETABL_VIS = "etabl_vis";
	public static String PROP_FIN = "fin";
	public static String PROP_H_DEPLAC = "h_deplac";
	public static String PROP_MONT_RECL = "mont_recl";
	public static String PROP_NCE = "nce";
	public static String PROP_NO_ENTEN = "no_enten";
	public static String PROP_NOATTEST = "noattest";
	public static String PROP_NOGROUP = "nogroup";
	public static String PROP_NOLIGNE = "noligne";
	public static String PROP_NOPROF = "noprof";
	public static String PROP_PRES_SIGNP = "pres_signp";
	public static String PROP_TS_COL = "ts_col";
	public static String PROP_PRINTED = "printed";
	public static String PROP_RENS_COMPL = "rens_compl";
	public static String PROP_SIGNATAIRE = "signataire";
	public static String PROP_TOTAL_HRES = "total_hres";
	public static String PROP_HREPAYE = "hrepaye";
	public static String PROP_MONTPAYE = "montpaye";
	public static String PROP_STATUS_FACT = "status_fact";
	public static String PROP_MODELE = "modele";
	public static String PROP_DP_NOTE = "dp_note";
	
	public BaseEnt_hor() {
		initialize();
	}

	/**
	 * The id is set before initialize runs, so an overriding initialize already sees pkidc;
	 * because this runs inside the superclass constructor, a subclass's own field initializers
	 * have not run yet at that point.
	 */
	public BaseEnt_hor(String pkidc) {
		this.setPkidc(pkidc);
		initialize();
	}

	/**
	 * Empty hook run at the end of both constructors; subclasses may override it to set defaults.
	 */
	protected void initialize() {}


	/**
	 * Cached result of hashCode, where Integer.MIN_VALUE means not yet computed; it is not
	 * transient, so a computed value is kept in the serialized form.
	 */
	private int hashCode = Integer.MIN_VALUE;

	private String pkidc;
	private String agence;
	private Integer archive;
	private String cs;
	/**
	 * Calendar fields are stored and returned by reference, so changing a Calendar obtained from a
	 * getter also changes this object's value.
	 */
	private java.util.Calendar dat_h_arr;
	private java.util.Calendar date_sent;
	private java.util.Calendar date_sign;
	private java.util.Calendar debut;
	private Double dist_tot;
	private String etabl;
	private String etabl_hab;
	private String etabl_vis;
	private java.util.Calendar fin;
	private Double h_deplac;
	private Double mont_recl;
	private String nce;
	private String no_enten;
	private String noattest;
	private String nogroup;
	private Integer noligne;
	private String noprof;
	private String pres_signp;
	private java.util.Calendar ts_col;
	private Integer printed;
	private String rens_compl;
	private String signataire;
	private Double total_hres;
	private Double hrepaye;
	private Double montpaye;
	private Integer status_fact;
	private Integer modele;
	private String dp_note;
	
	
	
	public String getDp_note() {
		return dp_note;
	}
	public void setDp_note(String dp_note) {
		this.dp_note = dp_note;
	}
	public Integer getModele() {
		return modele;
	}
	public void setModele(Integer modele) {
		this.modele = modele;
	}


	public String getPkidc() {
		return pkidc;
	}


	/**
	 * Resetting the cache makes hashCode recompute from the new id; without it, hashCode would
	 * keep returning the value computed for the old id while equals compares the new one.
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


	public Integer getArchive() {
		return archive;
	}


	public void setArchive(Integer archive) {
		this.archive = archive;
	}


	public String getCs() {
		return cs;
	}


	public void setCs(String cs) {
		this.cs = cs;
	}


	public java.util.Calendar getDat_h_arr() {
		return dat_h_arr;
	}


	public void setDat_h_arr(java.util.Calendar dat_h_arr) {
		this.dat_h_arr = dat_h_arr;
	}


	public java.util.Calendar getDate_sent() {
		return date_sent;
	}


	public void setDate_sent(java.util.Calendar date_sent) {
		this.date_sent = date_sent;
	}


	public java.util.Calendar getDate_sign() {
		return date_sign;
	}


	public void setDate_sign(java.util.Calendar date_sign) {
		this.date_sign = date_sign;
	}


	public java.util.Calendar getDebut() {
		return debut;
	}


	public void setDebut(java.util.Calendar debut) {
		this.debut = debut;
	}


	public Double getDist_tot() {
		return dist_tot;
	}


	public void setDist_tot(Double dist_tot) {
		this.dist_tot = dist_tot;
	}


	public String getEtabl() {
		return etabl;
	}


	public void setEtabl(String etabl) {
		this.etabl = etabl;
	}


	public String getEtabl_hab() {
		return etabl_hab;
	}


	public void setEtabl_hab(String etabl_hab) {
		this.etabl_hab = etabl_hab;
	}


	public String getEtabl_vis() {
		return etabl_vis;
	}


	public void setEtabl_vis(String etabl_vis) {
		this.etabl_vis = etabl_vis;
	}


	public java.util.Calendar getFin() {
		return fin;
	}


	public void setFin(java.util.Calendar fin) {
		this.fin = fin;
	}


	public Double getH_deplac() {
		return h_deplac;
	}


	public void setH_deplac(Double h_deplac) {
		this.h_deplac = h_deplac;
	}


	public Double getMont_recl() {
		return mont_recl;
	}


	public void setMont_recl(Double mont_recl) {
		this.mont_recl = mont_recl;
	}


	public String getNce() {
		return nce;
	}


	public void setNce(String nce) {
		this.nce = nce;
	}


	public String getNo_enten() {
		return no_enten;
	}


	public void setNo_enten(String no_enten) {
		this.no_enten = no_enten;
	}


	public String getNoattest() {
		return noattest;
	}


	public void setNoattest(String noattest) {
		this.noattest = noattest;
	}


	public String getNogroup() {
		return nogroup;
	}


	public void setNogroup(String nogroup) {
		this.nogroup = nogroup;
	}


	public Integer getNoligne() {
		return noligne;
	}


	public void setNoligne(Integer noligne) {
		this.noligne = noligne;
	}


	public String getNoprof() {
		return noprof;
	}


	public void setNoprof(String noprof) {
		this.noprof = noprof;
	}


	public String getPres_signp() {
		return pres_signp;
	}


	public void setPres_signp(String pres_signp) {
		this.pres_signp = pres_signp;
	}


	public java.util.Calendar getTs_col() {
		return ts_col;
	}


	public void setTs_col(java.util.Calendar ts_col) {
		this.ts_col = ts_col;
	}


	public Integer getPrinted() {
		return printed;
	}


	public void setPrinted(Integer printed) {
		this.printed = printed;
	}


	public String getRens_compl() {
		return rens_compl;
	}


	public void setRens_compl(String rens_compl) {
		this.rens_compl = rens_compl;
	}


	public String getSignataire() {
		return signataire;
	}


	public void setSignataire(String signataire) {
		this.signataire = signataire;
	}


	public Double getTotal_hres() {
		return total_hres;
	}


	public void setTotal_hres(Double total_hres) {
		this.total_hres = total_hres;
	}


	public Double getHrepaye() {
		return hrepaye;
	}


	public void setHrepaye(Double hrepaye) {
		this.hrepaye = hrepaye;
	}


	public Double getMontpaye() {
		return montpaye;
	}


	public void setMontpaye(Double montpaye) {
		this.montpaye = montpaye;
	}


	public Integer getStatus_fact() {
		return status_fact;
	}


	public void setStatus_fact(Integer status_fact) {
		this.status_fact = status_fact;
	}


	/**
	 * Equal only when obj is an Ent_hor and both pkidc values are non-null and equal as strings;
	 * every other field is ignored.
	 */
	public boolean equals(Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.fmedx.Ent_hor)) return false;
		else {
			ca.ralvivio.dossier.hibernate.fmedx.Ent_hor ent_hor = (ca.ralvivio.dossier.hibernate.fmedx.Ent_hor) obj;
			// A null id on either side gives false, so two instances that both lack an id are
			// never equal.
			if (null == this.getPkidc() || null == ent_hor.getPkidc()) return false;
			else return (this.getPkidc().equals(ent_hor.getPkidc()));
		}
	}


	public int hashCode() {
		if (Integer.MIN_VALUE == this.hashCode) {
			// Without an id, Object's identity hash is returned and nothing is cached, so the
			// value changes once an id is set.
			if (null == this.getPkidc()) return super.hashCode();
			else {
				// Example: for pkidc "A", whose String hash is 65, the runtime class name followed
				// by ":65" is hashed and that result is cached; the same id under different
				// runtime classes therefore gives different hashes.
				String hashStr = this.getClass().getName() + ":" + this.getPkidc().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	/**
	 * Object.toString prints the runtime class name, '@' and hashCode() in hex, so once an id is
	 * set the suffix follows the pkidc-based hash.
	 */
	public String toString() {
		return super.toString();
	}


}
