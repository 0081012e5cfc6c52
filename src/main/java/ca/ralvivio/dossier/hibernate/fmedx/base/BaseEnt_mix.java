/*
 * Holds one Ent_mix entry: nullable string, Calendar, Double and Integer fields with plain
 * accessors, identified only by pkidc. equals compares the pkidc of two Ent_mix instances and
 * ignores all other state. hashCode hashes the runtime class name joined with the pkidc hash and
 * caches the result until setPkidc replaces the id. Both constructors end by calling the
 * overridable initialize hook.
 */
package ca.ralvivio.dossier.hibernate.fmedx.base;

import java.io.Serializable;

public abstract class BaseEnt_mix implements Serializable {

	/**
	 * Each PROP_ constant's value equals the name of the matching field, and REF holds the entity
	 * name.
	 */
	public static String REF = "Ent_mix";
	public static String PROP_ARCHIVE = "archive";
	public static String PROP_CS = "cs";
	public static String PROP_DATE_SENT = "date_sent";
	public static String PROP_DATE_SIGN = "date_sign";
	public static String PROP_DEBUT = "debut";
	public static String PROP_DEPART = "depart";
	public static String PROP_ETABL = "etabl";
	public static String PROP_FIN = "fin";
	public static String PROP_NCE = "nce";
	public static String PROP_NOATTEST = "noattest";
	public static String PROP_NOGROUP = "nogroup";
	public static String PROP_NOLIGNE = "noligne";
	public static String PROP_NOPROF = "noprof";
	public static String PROP_PRES_SIGNP = "pres_signp";
	public static String PROP_PRINTED = "printed";
	public static String PROP_RENS_COMPL = "rens_compl";
	public static String PROP_SIGNATAIRE = "signataire";
	public static String PROP_TOTAL_HRES = "total_hres";
	public static String PROP_TOTAL_PD = "total_pd";
	public static String PROP_AGENCE = "agence";
	public static String PROP_HREPAYE = "hrepaye";
	public static String PROP_MONTPAYE = "montpaye";
	public static String PROP_STATUS_FACT = "status_fact";
	public static String PROP_MODELE = "modele";
	public static String PROP_DP_NOTE = "dp_note";
	

	public BaseEnt_mix() {
		initialize();
	}

	/**
	 * pkidc is assigned before initialize, so an override of the hook can already read the id.
	 */
	public BaseEnt_mix(String pkidc) {
		this.setPkidc(pkidc);
		initialize();
	}

	protected void initialize() {}



	/**
	 * Integer.MIN_VALUE is the sentinel for a hash not yet computed; setPkidc puts it back.
	 */
	private int hashCode = Integer.MIN_VALUE;

	private String pkidc;
	private Integer archive;
	private String cs;
	/**
	 * The Calendar accessors hand out and keep the caller's own object, so edits made through
	 * either reference affect this instance.
	 */
	private java.util.Calendar date_sent;
	private java.util.Calendar date_sign;
	private java.util.Calendar debut;
	private String depart;
	private String etabl;
	private java.util.Calendar fin;
	private String nce;
	private String noattest;
	private String nogroup;
	private Integer noligne;
	private String noprof;
	private String pres_signp;
	private Integer printed;
	private String rens_compl;
	private String signataire;
	private Double total_hres;
	private Double total_pd;
	private String agence;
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
	 * Clearing the cached hash here keeps hashCode in step with the id that equals compares after
	 * the change.
	 */
	public void setPkidc(String pkidc) {
		this.pkidc = pkidc;
		this.hashCode = Integer.MIN_VALUE;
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


	public String getDepart() {
		return depart;
	}


	public void setDepart(String depart) {
		this.depart = depart;
	}


	public String getEtabl() {
		return etabl;
	}


	public void setEtabl(String etabl) {
		this.etabl = etabl;
	}


	public java.util.Calendar getFin() {
		return fin;
	}


	public void setFin(java.util.Calendar fin) {
		this.fin = fin;
	}


	public String getNce() {
		return nce;
	}


	public void setNce(String nce) {
		this.nce = nce;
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


	public Double getTotal_pd() {
		return total_pd;
	}


	public void setTotal_pd(Double total_pd) {
		this.total_pd = total_pd;
	}


	public String getAgence() {
		return agence;
	}


	public void setAgence(String agence) {
		this.agence = agence;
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
	 * True only for another Ent_mix whose non-null pkidc equals this one's non-null pkidc.
	 */
	public boolean equals(Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.fmedx.Ent_mix)) return false;
		else {
			ca.ralvivio.dossier.hibernate.fmedx.Ent_mix ent_mix = (ca.ralvivio.dossier.hibernate.fmedx.Ent_mix) obj;
			// If either id is null the answer is false, so id-less instances never match, not even
			// each other.
			if (null == this.getPkidc() || null == ent_mix.getPkidc()) return false;
			else return (this.getPkidc().equals(ent_mix.getPkidc()));
		}
	}


	public int hashCode() {
		if (Integer.MIN_VALUE == this.hashCode) {
			// With no id the Object identity hash is returned uncached; it will differ from the
			// value produced after an id is assigned.
			if (null == this.getPkidc()) return super.hashCode();
			else {
				// With pkidc "A" (String hash 65), the text hashed is the class name plus ":65";
				// the cached result stays fixed until setPkidc resets it.
				String hashStr = this.getClass().getName() + ":" + this.getPkidc().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	/**
	 * Delegates to Object.toString, whose hex suffix comes from the overridden hashCode above.
	 */
	public String toString() {
		return super.toString();
	}


}
