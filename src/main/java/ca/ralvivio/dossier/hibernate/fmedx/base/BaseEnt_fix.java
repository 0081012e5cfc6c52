package ca.ralvivio.dossier.hibernate.fmedx.base;

import java.io.Serializable;

/**
 * Base of the Ent_fix entity. Identity comes only from pkidc; every other field is a plain column
 * value with no checks.
 */
public abstract class BaseEnt_fix  implements Serializable {

	/**
	 * Each PROP_ string must match its field name exactly. Renaming one without the other is not
	 * caught at compile time.
	 */
	public static String REF = "Ent_fix";
	public static String PROP_AGENCE = "agence";
	public static String PROP_ARCHIVE = "archive";
	public static String PROP_CODE_CONGP = "code_congp";
	public static String PROP_CS = "cs";
	public static String PROP_DAT_REM_T1 = "dat_rem_t1";
	public static String PROP_DAT_REM_T2 = "dat_rem_t2";
	public static String PROP_DAT_REM_T3 = "dat_rem_t3";
	public static String PROP_DAT_REM_T4 = "dat_rem_t4";
	public static String PROP_DAT_REM_T5 = "dat_rem_t5";
	public static String PROP_DATE_H_REP = "date_h_rep";
	public static String PROP_DATE_SENT = "date_sent";
	public static String PROP_DATE_SIGN = "date_sign";
	public static String PROP_DEB_CONGP = "deb_congp";
	public static String PROP_DEBUT = "debut";
	public static String PROP_ETABL = "etabl";
	public static String PROP_FIN = "fin";
	public static String PROP_FIN_CONGP = "fin_congp";
	public static String PROP_H_REM_SOUS = "h_rem_sous";
	public static String PROP_H_REM_T1 = "h_rem_t1";
	public static String PROP_H_REM_T2 = "h_rem_t2";
	public static String PROP_H_REM_T3 = "h_rem_t3";
	public static String PROP_H_REM_T4 = "h_rem_t4";
	public static String PROP_H_REM_T5 = "h_rem_t5";
	public static String PROP_H_SUPP_ACC = "h_supp_acc";
	public static String PROP_H_SUPP_RES = "h_supp_res";
	public static String PROP_JRS_CONGP = "jrs_congp";
	public static String PROP_MONT_INVAL = "mont_inval";
	public static String PROP_MONT_JURE = "mont_jure";
	public static String PROP_MULTIPL = "multipl";
	public static String PROP_NCE = "nce";
	public static String PROP_NO_ENTEN = "no_enten";
	public static String PROP_NOATTEST = "noattest";
	public static String PROP_NOGROUP = "nogroup";
	public static String PROP_NOLIGNE = "noligne";
	public static String PROP_NOPROF = "noprof";
	public static String PROP_PRES_SIGNP = "pres_signp";
	public static String PROP_PRINTED = "printed";
	public static String PROP_REF_CONGP = "ref_congp";
	public static String PROP_REF_H_SUP = "ref_h_sup";
	public static String PROP_REM_T1 = "rem_t1";
	public static String PROP_REM_T2 = "rem_t2";
	public static String PROP_REM_T3 = "rem_t3";
	public static String PROP_REM_T4 = "rem_t4";
	public static String PROP_REM_T5 = "rem_t5";
	public static String PROP_RENS_COMPL = "rens_compl";
	public static String PROP_SIGNATAIRE = "signataire";
	public static String PROP_TOT_H_REMT = "tot_h_remt";
	public static String PROP_TOTAL_CONG = "total_cong";
	public static String PROP_TOTAL_HRES = "total_hres";
	public static String PROP_HREPAYE = "hrepaye";
	public static String PROP_MONTPAYE = "montpaye";
	public static String PROP_STATUS_FACT = "status_fact";
	/**
	 * These two follow the same rule as the other PROP_ names, although their accessors sit apart
	 * from the rest.
	 */
	public static String PROP_DP_NOTE     = "dp_note";
	public static String PROP_MODELE     = "modele";	

	/**
	 * These accessors come before the constructors but behave like the others: a plain store and
	 * return with no checks.
	 */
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
	// constructors
	public BaseEnt_fix () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseEnt_fix (java.lang.String pkidc) {
		// The id is set before initialize() runs, so an overriding initialize() can already read
		// it.
		this.setPkidc(pkidc);
		initialize();
	}

	/**
	 * Empty hook for subclasses, called last in both constructors.
	 */
	protected void initialize () {}



	/**
	 * Integer.MIN_VALUE means the hash has not been computed yet. If a real hash happens to equal
	 * that value, it is simply recomputed on each call.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.String pkidc;

	// fields
	private java.lang.String agence;
	private java.lang.Integer archive;
	private java.lang.String code_congp;
	private java.lang.String cs;
	/**
	 * The five dat_rem_tN fields, like h_rem_tN and rem_tN, are set one by one. No setter keeps
	 * the matching slots consistent.
	 */
	private java.util.Calendar dat_rem_t1;
	private java.util.Calendar dat_rem_t2;
	private java.util.Calendar dat_rem_t3;
	private java.util.Calendar dat_rem_t4;
	private java.util.Calendar dat_rem_t5;
	private java.util.Calendar date_h_rep;
	private java.util.Calendar date_sent;
	private java.util.Calendar date_sign;
	private java.util.Calendar deb_congp;
	private java.util.Calendar debut;
	private java.lang.String etabl;
	private java.util.Calendar fin;
	private java.util.Calendar fin_congp;
	/**
	 * h_rem_sous is an Integer, while the h_rem_tN hours are Doubles; code mixing them must
	 * convert explicitly.
	 */
	private java.lang.Integer h_rem_sous;
	/**
	 * All numeric fields are nullable wrappers. A null left in one throws NullPointerException
	 * when unboxed to a primitive.
	 */
	private java.lang.Double h_rem_t1;
	private java.lang.Double h_rem_t2;
	private java.lang.Double h_rem_t3;
	private java.lang.Double h_rem_t4;
	private java.lang.Double h_rem_t5;
	private java.lang.Double h_supp_acc;
	private java.lang.Double h_supp_res;
	private java.lang.Integer jrs_congp;
	private java.lang.Double mont_inval;
	private java.lang.Double mont_jure;
	private java.lang.Double multipl;
	private java.lang.String nce;
	private java.lang.String no_enten;
	private java.lang.String noattest;
	private java.lang.String nogroup;
	private java.lang.Integer noligne;
	private java.lang.String noprof;
	private java.lang.String pres_signp;
	/**
	 * archive and printed are Integers, not booleans. Any value, including null, is accepted here.
	 */
	private java.lang.Integer printed;
	private java.lang.String ref_congp;
	private java.lang.String ref_h_sup;
	private java.lang.String rem_t1;
	private java.lang.String rem_t2;
	private java.lang.String rem_t3;
	private java.lang.String rem_t4;
	private java.lang.String rem_t5;
	private java.lang.String rens_compl;
	private java.lang.String signataire;
	/**
	 * tot_h_remt, total_cong and total_hres are stored as given. Nothing in this class derives
	 * them from the per-slot hours, so they can disagree with h_rem_t1 to h_rem_t5 unless callers
	 * keep them in step.
	 */
	private java.lang.Double tot_h_remt;
	private java.lang.Double total_cong;
	private java.lang.Double total_hres;
	private java.lang.Double hrepaye;
	private java.lang.Double montpaye;
	private java.lang.Integer status_fact;
	
	private java.lang.Integer  modele;
	
    private String dp_note;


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
		// The cached hash was built from the old id, so it is cleared here. Without this,
		// hashCode() would keep returning the hash of the previous key.
		this.hashCode = Integer.MIN_VALUE;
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
	 * Return the value associated with the column: archive
	 */
	public java.lang.Integer getArchive () {
		return archive;
	}

	/**
	 * Set the value related to the column: archive
	 * @param archive the archive value
	 */
	public void setArchive (java.lang.Integer archive) {
		this.archive = archive;
	}



	/**
	 * Return the value associated with the column: code_congp
	 */
	public java.lang.String getCode_congp () {
		return code_congp;
	}

	/**
	 * Set the value related to the column: code_congp
	 * @param code_congp the code_congp value
	 */
	public void setCode_congp (java.lang.String code_congp) {
		this.code_congp = code_congp;
	}



	/**
	 * Return the value associated with the column: cs
	 */
	public java.lang.String getCs () {
		return cs;
	}

	/**
	 * Set the value related to the column: cs
	 * @param cs the cs value
	 */
	public void setCs (java.lang.String cs) {
		this.cs = cs;
	}




	/**
	 * Return the value associated with the column: dat_rem_t1
	 */
	public java.util.Calendar getDat_rem_t1 () {
		return dat_rem_t1;
	}

	/**
	 * Set the value related to the column: dat_rem_t1
	 * @param dat_rem_t1 the dat_rem_t1 value
	 */
	public void setDat_rem_t1 (java.util.Calendar dat_rem_t1) {
		// Every Calendar setter keeps the caller's object as is. Changing that Calendar afterwards
		// also changes this entity's value.
		this.dat_rem_t1 = dat_rem_t1;
	}



	/**
	 * Return the value associated with the column: dat_rem_t2
	 */
	public java.util.Calendar getDat_rem_t2 () {
		return dat_rem_t2;
	}

	/**
	 * Set the value related to the column: dat_rem_t2
	 * @param dat_rem_t2 the dat_rem_t2 value
	 */
	public void setDat_rem_t2 (java.util.Calendar dat_rem_t2) {
		this.dat_rem_t2 = dat_rem_t2;
	}



	/**
	 * Return the value associated with the column: dat_rem_t3
	 */
	public java.util.Calendar getDat_rem_t3 () {
		return dat_rem_t3;
	}

	/**
	 * Set the value related to the column: dat_rem_t3
	 * @param dat_rem_t3 the dat_rem_t3 value
	 */
	public void setDat_rem_t3 (java.util.Calendar dat_rem_t3) {
		this.dat_rem_t3 = dat_rem_t3;
	}



	/**
	 * Return the value associated with the column: dat_rem_t4
	 */
	public java.util.Calendar getDat_rem_t4 () {
		return dat_rem_t4;
	}

	/**
	 * Set the value related to the column: dat_rem_t4
	 * @param dat_rem_t4 the dat_rem_t4 value
	 */
	public void setDat_rem_t4 (java.util.Calendar dat_rem_t4) {
		this.dat_rem_t4 = dat_rem_t4;
	}



	/**
	 * Return the value associated with the column: dat_rem_t5
	 */
	public java.util.Calendar getDat_rem_t5 () {
		return dat_rem_t5;
	}

	/**
	 * Set the value related to the column: dat_rem_t5
	 * @param dat_rem_t5 the dat_rem_t5 value
	 */
	public void setDat_rem_t5 (java.util.Calendar dat_rem_t5) {
		this.dat_rem_t5 = dat_rem_t5;
	}



	/**
	 * Return the value associated with the column: date_h_rep
	 */
	public java.util.Calendar getDate_h_rep () {
		return date_h_rep;
	}

	/**
	 * Set the value related to the column: date_h_rep
	 * @param date_h_rep the date_h_rep value
	 */
	public void setDate_h_rep (java.util.Calendar date_h_rep) {
		this.date_h_rep = date_h_rep;
	}



	/**
	 * Return the value associated with the column: date_sent
	 */
	public java.util.Calendar getDate_sent () {
		return date_sent;
	}

	/**
	 * Set the value related to the column: date_sent
	 * @param date_sent the date_sent value
	 */
	public void setDate_sent (java.util.Calendar date_sent) {
		this.date_sent = date_sent;
	}



	/**
	 * Return the value associated with the column: date_sign
	 */
	public java.util.Calendar getDate_sign () {
		return date_sign;
	}

	/**
	 * Set the value related to the column: date_sign
	 * @param date_sign the date_sign value
	 */
	public void setDate_sign (java.util.Calendar date_sign) {
		this.date_sign = date_sign;
	}



	/**
	 * Return the value associated with the column: deb_congp
	 */
	public java.util.Calendar getDeb_congp () {
		return deb_congp;
	}

	/**
	 * Set the value related to the column: deb_congp
	 * @param deb_congp the deb_congp value
	 */
	public void setDeb_congp (java.util.Calendar deb_congp) {
		this.deb_congp = deb_congp;
	}



	/**
	 * Return the value associated with the column: debut
	 */
	public java.util.Calendar getDebut () {
		return debut;
	}

	/**
	 * Set the value related to the column: debut
	 * @param debut the debut value
	 */
	public void setDebut (java.util.Calendar debut) {
		this.debut = debut;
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
	 * Return the value associated with the column: fin
	 */
	public java.util.Calendar getFin () {
		return fin;
	}

	/**
	 * Set the value related to the column: fin
	 * @param fin the fin value
	 */
	public void setFin (java.util.Calendar fin) {
		this.fin = fin;
	}



	/**
	 * Return the value associated with the column: fin_congp
	 */
	public java.util.Calendar getFin_congp () {
		return fin_congp;
	}

	/**
	 * Set the value related to the column: fin_congp
	 * @param fin_congp the fin_congp value
	 */
	public void setFin_congp (java.util.Calendar fin_congp) {
		this.fin_congp = fin_congp;
	}



	/**
	 * Return the value associated with the column: h_rem_sous
	 */
	public java.lang.Integer getH_rem_sous () {
		return h_rem_sous;
	}

	/**
	 * Set the value related to the column: h_rem_sous
	 * @param h_rem_sous the h_rem_sous value
	 */
	public void setH_rem_sous (java.lang.Integer h_rem_sous) {
		this.h_rem_sous = h_rem_sous;
	}



	/**
	 * Return the value associated with the column: h_rem_t1
	 */
	public java.lang.Double getH_rem_t1 () {
		return h_rem_t1;
	}

	/**
	 * Set the value related to the column: h_rem_t1
	 * @param h_rem_t1 the h_rem_t1 value
	 */
	public void setH_rem_t1 (java.lang.Double h_rem_t1) {
		this.h_rem_t1 = h_rem_t1;
	}



	/**
	 * Return the value associated with the column: h_rem_t2
	 */
	public java.lang.Double getH_rem_t2 () {
		return h_rem_t2;
	}

	/**
	 * Set the value related to the column: h_rem_t2
	 * @param h_rem_t2 the h_rem_t2 value
	 */
	public void setH_rem_t2 (java.lang.Double h_rem_t2) {
		this.h_rem_t2 = h_rem_t2;
	}



	/**
	 * Return the value associated with the column: h_rem_t3
	 */
	public java.lang.Double getH_rem_t3 () {
		return h_rem_t3;
	}

	/**
	 * Set the value related to the column: h_rem_t3
	 * @param h_rem_t3 the h_rem_t3 value
	 */
	public void setH_rem_t3 (java.lang.Double h_rem_t3) {
		this.h_rem_t3 = h_rem_t3;
	}



	/**
	 * Return the value associated with the column: h_rem_t4
	 */
	public java.lang.Double getH_rem_t4 () {
		return h_rem_t4;
	}

	/**
	 * Set the value related to the column: h_rem_t4
	 * @param h_rem_t4 the h_rem_t4 value
	 */
	public void setH_rem_t4 (java.lang.Double h_rem_t4) {
		this.h_rem_t4 = h_rem_t4;
	}



	/**
	 * Return the value associated with the column: h_rem_t5
	 */
	public java.lang.Double getH_rem_t5 () {
		return h_rem_t5;
	}

	/**
	 * Set the value related to the column: h_rem_t5
	 * @param h_rem_t5 the h_rem_t5 value
	 */
	public void setH_rem_t5 (java.lang.Double h_rem_t5) {
		this.h_rem_t5 = h_rem_t5;
	}



	/**
	 * Return the value associated with the column: h_supp_acc
	 */
	public java.lang.Double getH_supp_acc () {
		return h_supp_acc;
	}

	/**
	 * Set the value related to the column: h_supp_acc
	 * @param h_supp_acc the h_supp_acc value
	 */
	public void setH_supp_acc (java.lang.Double h_supp_acc) {
		this.h_supp_acc = h_supp_acc;
	}



	/**
	 * Return the value associated with the column: h_supp_res
	 */
	public java.lang.Double getH_supp_res () {
		return h_supp_res;
	}

	/**
	 * Set the value related to the column: h_supp_res
	 * @param h_supp_res the h_supp_res value
	 */
	public void setH_supp_res (java.lang.Double h_supp_res) {
		this.h_supp_res = h_supp_res;
	}



	/**
	 * Return the value associated with the column: jrs_congp
	 */
	public java.lang.Integer getJrs_congp () {
		return jrs_congp;
	}

	/**
	 * Set the value related to the column: jrs_congp
	 * @param jrs_congp the jrs_congp value
	 */
	public void setJrs_congp (java.lang.Integer jrs_congp) {
		this.jrs_congp = jrs_congp;
	}



	/**
	 * Return the value associated with the column: mont_inval
	 */
	public java.lang.Double getMont_inval () {
		return mont_inval;
	}

	/**
	 * Set the value related to the column: mont_inval
	 * @param mont_inval the mont_inval value
	 */
	public void setMont_inval (java.lang.Double mont_inval) {
		this.mont_inval = mont_inval;
	}



	/**
	 * Return the value associated with the column: mont_jure
	 */
	public java.lang.Double getMont_jure () {
		return mont_jure;
	}

	/**
	 * Set the value related to the column: mont_jure
	 * @param mont_jure the mont_jure value
	 */
	public void setMont_jure (java.lang.Double mont_jure) {
		this.mont_jure = mont_jure;
	}



	/**
	 * Return the value associated with the column: multipl
	 */
	public java.lang.Double getMultipl () {
		return multipl;
	}

	/**
	 * Set the value related to the column: multipl
	 * @param multipl the multipl value
	 */
	public void setMultipl (java.lang.Double multipl) {
		this.multipl = multipl;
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
	 * Return the value associated with the column: no_enten
	 */
	public java.lang.String getNo_enten () {
		return no_enten;
	}

	/**
	 * Set the value related to the column: no_enten
	 * @param no_enten the no_enten value
	 */
	public void setNo_enten (java.lang.String no_enten) {
		this.no_enten = no_enten;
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
	 * Return the value associated with the column: noligne
	 */
	public java.lang.Integer getNoligne () {
		return noligne;
	}

	/**
	 * Set the value related to the column: noligne
	 * @param noligne the noligne value
	 */
	public void setNoligne (java.lang.Integer noligne) {
		this.noligne = noligne;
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
	 * Return the value associated with the column: pres_signp
	 */
	public java.lang.String getPres_signp () {
		return pres_signp;
	}

	/**
	 * Set the value related to the column: pres_signp
	 * @param pres_signp the pres_signp value
	 */
	public void setPres_signp (java.lang.String pres_signp) {
		this.pres_signp = pres_signp;
	}



	/**
	 * Return the value associated with the column: printed
	 */
	public java.lang.Integer getPrinted () {
		return printed;
	}

	/**
	 * Set the value related to the column: printed
	 * @param printed the printed value
	 */
	public void setPrinted (java.lang.Integer printed) {
		this.printed = printed;
	}



	/**
	 * Return the value associated with the column: ref_congp
	 */
	public java.lang.String getRef_congp () {
		return ref_congp;
	}

	/**
	 * Set the value related to the column: ref_congp
	 * @param ref_congp the ref_congp value
	 */
	public void setRef_congp (java.lang.String ref_congp) {
		this.ref_congp = ref_congp;
	}



	/**
	 * Return the value associated with the column: ref_h_sup
	 */
	public java.lang.String getRef_h_sup () {
		return ref_h_sup;
	}

	/**
	 * Set the value related to the column: ref_h_sup
	 * @param ref_h_sup the ref_h_sup value
	 */
	public void setRef_h_sup (java.lang.String ref_h_sup) {
		this.ref_h_sup = ref_h_sup;
	}



	/**
	 * Return the value associated with the column: rem_t1
	 */
	public java.lang.String getRem_t1 () {
		return rem_t1;
	}

	/**
	 * Set the value related to the column: rem_t1
	 * @param rem_t1 the rem_t1 value
	 */
	public void setRem_t1 (java.lang.String rem_t1) {
		this.rem_t1 = rem_t1;
	}



	/**
	 * Return the value associated with the column: rem_t2
	 */
	public java.lang.String getRem_t2 () {
		return rem_t2;
	}

	/**
	 * Set the value related to the column: rem_t2
	 * @param rem_t2 the rem_t2 value
	 */
	public void setRem_t2 (java.lang.String rem_t2) {
		this.rem_t2 = rem_t2;
	}



	/**
	 * Return the value associated with the column: rem_t3
	 */
	public java.lang.String getRem_t3 () {
		return rem_t3;
	}

	/**
	 * Set the value related to the column: rem_t3
	 * @param rem_t3 the rem_t3 value
	 */
	public void setRem_t3 (java.lang.String rem_t3) {
		this.rem_t3 = rem_t3;
	}



	/**
	 * Return the value associated with the column: rem_t4
	 */
	public java.lang.String getRem_t4 () {
		return rem_t4;
	}

	/**
	 * Set the value related to the column: rem_t4
	 * @param rem_t4 the rem_t4 value
	 */
	public void setRem_t4 (java.lang.String rem_t4) {
		this.rem_t4 = rem_t4;
	}



	/**
	 * Return the value associated with the column: rem_t5
	 */
	public java.lang.String getRem_t5 () {
		return rem_t5;
	}

	/**
	 * Set the value related to the column: rem_t5
	 * @param rem_t5 the rem_t5 value
	 */
	public void setRem_t5 (java.lang.String rem_t5) {
		this.rem_t5 = rem_t5;
	}



	/**
	 * Return the value associated with the column: rens_compl
	 */
	public java.lang.String getRens_compl () {
		return rens_compl;
	}

	/**
	 * Set the value related to the column: rens_compl
	 * @param rens_compl the rens_compl value
	 */
	public void setRens_compl (java.lang.String rens_compl) {
		this.rens_compl = rens_compl;
	}



	/**
	 * Return the value associated with the column: signataire
	 */
	public java.lang.String getSignataire () {
		return signataire;
	}

	/**
	 * Set the value related to the column: signataire
	 * @param signataire the signataire value
	 */
	public void setSignataire (java.lang.String signataire) {
		this.signataire = signataire;
	}



	/**
	 * Return the value associated with the column: tot_h_remt
	 */
	public java.lang.Double getTot_h_remt () {
		return tot_h_remt;
	}

	/**
	 * Set the value related to the column: tot_h_remt
	 * @param tot_h_remt the tot_h_remt value
	 */
	public void setTot_h_remt (java.lang.Double tot_h_remt) {
		this.tot_h_remt = tot_h_remt;
	}



	/**
	 * Return the value associated with the column: total_cong
	 */
	public java.lang.Double getTotal_cong () {
		return total_cong;
	}

	/**
	 * Set the value related to the column: total_cong
	 * @param total_cong the total_cong value
	 */
	public void setTotal_cong (java.lang.Double total_cong) {
		this.total_cong = total_cong;
	}



	/**
	 * Return the value associated with the column: total_hres
	 */
	public java.lang.Double getTotal_hres () {
		return total_hres;
	}

	/**
	 * Set the value related to the column: total_hres
	 * @param total_hres the total_hres value
	 */
	public void setTotal_hres (java.lang.Double total_hres) {
		this.total_hres = total_hres;
	}



	/**
	 * Return the value associated with the column: hrepaye
	 */
	public java.lang.Double getHrepaye () {
		return hrepaye;
	}

	/**
	 * Set the value related to the column: hrepaye
	 * @param hrepaye the hrepaye value
	 */
	public void setHrepaye (java.lang.Double hrepaye) {
		this.hrepaye = hrepaye;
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
		// No range is enforced; any Integer, or null, is stored.
		this.status_fact = status_fact;
	}




	public boolean equals (Object obj) {
		if (null == obj) return false;
		// The test is against the concrete Ent_fix class, so only Ent_fix instances or their
		// subclasses can match.
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.fmedx.Ent_fix)) return false;
		else {
			ca.ralvivio.dossier.hibernate.fmedx.Ent_fix ent_fix = (ca.ralvivio.dossier.hibernate.fmedx.Ent_fix) obj;
			// Equality rests on pkidc alone. An object whose pkidc is null matches no other
			// object, whatever its other fields hold.
			if (null == this.getPkidc() || null == ent_fix.getPkidc()) return false;
			else return (this.getPkidc().equals(ent_fix.getPkidc()));
		}
	}


	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// Without an id, the identity hash is returned and not cached, so the value changes
			// once pkidc is set. An entity put in a hash-based collection before it gets its id
			// will not be found there afterwards.
			if (null == this.getPkidc()) return super.hashCode();
			else {
				// Example: pkidc "A" has hashCode 65, giving the string "<runtime class name>:65".
				// Since the runtime class name is used, subclasses sharing an id still hash
				// differently.
				String hashStr = this.getClass().getName() + ":" + this.getPkidc().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	public String toString () {
		// Only Object's class name and identity hash are printed; no field values appear.
		return super.toString();
	}



}
