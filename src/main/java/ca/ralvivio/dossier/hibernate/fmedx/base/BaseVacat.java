/*
 * Holds one record keyed by the String pkidc, with 37 further String, Calendar and Double fields.
 * Each field has a getter and setter that store and return the reference unchanged. Identity rests
 * on pkidc alone: equals compares pkidc values, and hashCode derives its value from the runtime
 * class name plus pkidc, caching it until setPkidc clears it. Constructors call the empty
 * initialize hook last, so a subclass can set defaults.
 */
package ca.ralvivio.dossier.hibernate.fmedx.base;

import ca.ralvivio.dossier.hibernate.fmedx.Vacat;

import java.io.Serializable;
import java.util.Calendar;

public abstract class BaseVacat  implements Serializable {

	/**
	 * Each PROP_ value is the exact name of one of the 37 non-key fields, listed in the same order
	 * as the fields below; the key pkidc has no constant of its own.
	 */
	public static String REF = "Vacat";
	public static String PROP_AGENCE = "agence";
	public static String PROP_NOPROF = "noprof";
	public static String PROP_VC_CDMSG1 = "vc_cdmsg1";
	public static String PROP_VC_CDMSG2 = "vc_cdmsg2";
	public static String PROP_VC_CDMSG3 = "vc_cdmsg3";
	public static String PROP_VC_CODE1 = "vc_code1";
	public static String PROP_VC_CODE2 = "vc_code2";
	public static String PROP_VC_DATREC = "vc_datrec";
	public static String PROP_VC_DEB = "vc_deb";
	public static String PROP_VC_DTECOU = "vc_dtecou";
	public static String PROP_VC_DTETAT = "vc_dtetat";
	public static String PROP_VC_EXPL = "vc_expl";
	public static String PROP_VC_FIN = "vc_fin";
	public static String PROP_VC_INT = "vc_int";
	public static String PROP_VC_MDDTE = "vc_mddte";
	public static String PROP_VC_MONTC = "vc_montc";
	public static String PROP_VC_MONTCA = "vc_montca";
	public static String PROP_VC_MONTP = "vc_montp";
	public static String PROP_VC_NODP = "vc_nodp";
	public static String PROP_VC_NOMSG = "vc_nomsg";
	public static String PROP_VC_REF = "vc_ref";
	public static String PROP_VC_REF1 = "vc_ref1";
	public static String PROP_VC_REF2 = "vc_ref2";
	public static String PROP_VC_REFDEPL = "vc_refdepl";
	public static String PROP_VC_REGLE = "vc_regle";
	public static String PROP_VC_TRA = "vc_tra";
	public static String PROP_VC_TXT1 = "vc_txt1";
	public static String PROP_VC_TXT2 = "vc_txt2";
	public static String PROP_VC_TXTMSG = "vc_txtmsg";
	public static String PROP_VC_TYPEDET = "vc_typedet";
	public static String PROP_VC_TYPEREC = "vc_typerec";
	public static String PROP_VC_TYPUNIT = "vc_typunit";
	public static String PROP_VC_UNITC = "vc_unitc";
	public static String PROP_VC_UNITCA = "vc_unitca";
	public static String PROP_VC_UNITP = "vc_unitp";
	public static String PROP_VC_DEB_P = "vc_deb_p";
	public static String PROP_VC_FIN_P = "vc_fin_p";


	public BaseVacat() {
		initialize();
	}

	/**
	 * pkidc is assigned before initialize, so an overriding initialize can read the key. The
	 * no-argument form leaves it null, and equals then returns false for every comparison until a
	 * key is set.
	 */
	public BaseVacat(String pkidc) {
		this.setPkidc(pkidc);
		initialize();
	}

	protected void initialize() {}



	/**
	 * Cached hash, where Integer.MIN_VALUE means none is held. As a plain instance field it is
	 * written out with the object when serialized. The value still holds after reading back,
	 * because it depends only on the class name and pkidc, and String.hashCode is fixed by the
	 * platform.
	 */
	private int hashCode = Integer.MIN_VALUE;

	/**
	 * setPkidc is the only setter that resets the cached hash; changing any other field leaves
	 * hashCode and equals unaffected.
	 */
	private String pkidc;
	private String agence;
	private String noprof;
	private String vc_cdmsg1;
	private String vc_cdmsg2;
	private String vc_cdmsg3;
	private String vc_code1;
	private String vc_code2;
	/**
	 * The Calendar fields are held by reference with no copy made, so a caller that mutates a
	 * Calendar it passed in or got back also changes this record.
	 */
	private Calendar vc_datrec;
	private Calendar vc_deb;
	/**
	 * vc_dtecou and vc_mddte are plain Strings, unlike the Calendar fields around them, so no date
	 * parsing or checking happens on them here.
	 */
	private String vc_dtecou;
	private Calendar vc_dtetat;
	private String vc_expl;
	private Calendar vc_fin;
	/**
	 * The Double fields (vc_int, the three vc_mont fields and the three vc_unit fields) are boxed
	 * and may be null; unboxing a null into a double throws NullPointerException.
	 */
	private Double vc_int;
	private String vc_mddte;
	private Double vc_montc;
	private Double vc_montca;
	private Double vc_montp;
	private String vc_nodp;
	private String vc_nomsg;
	private String vc_ref;
	private String vc_ref1;
	private String vc_ref2;
	private String vc_refdepl;
	private String vc_regle;
	private String vc_tra;
	private String vc_txt1;
	private String vc_txt2;
	private String vc_txtmsg;
	private String vc_typedet;
	private String vc_typerec;
	private String vc_typunit;
	private Double vc_unitc;
	private Double vc_unitca;
	private Double vc_unitp;
	private Calendar vc_deb_p;
	private Calendar vc_fin_p;




	public String getPkidc() {
		return pkidc;
	}

	/**
	 * A new key drops the cached hash, so a record already stored in a HashMap or HashSet under
	 * its old key is then in the wrong bucket.
	 */
	public void setPkidc(String pkidc) {
		this.pkidc = pkidc;
		this.hashCode = Integer.MIN_VALUE;
	}

	public String getAgence () {
		return agence;
	}

	public void setAgence (String agence) {
		this.agence = agence;
	}

	public String getNoprof () {
		return noprof;
	}

	public void setNoprof (String noprof) {
		this.noprof = noprof;
	}

	public String getVc_cdmsg1 () {
		return vc_cdmsg1;
	}

	public void setVc_cdmsg1 (String vc_cdmsg1) {
		this.vc_cdmsg1 = vc_cdmsg1;
	}

	public String getVc_cdmsg2 () {
		return vc_cdmsg2;
	}

	public void setVc_cdmsg2 (String vc_cdmsg2) {
		this.vc_cdmsg2 = vc_cdmsg2;
	}

	public String getVc_cdmsg3 () {
		return vc_cdmsg3;
	}

	public void setVc_cdmsg3 (String vc_cdmsg3) {
		this.vc_cdmsg3 = vc_cdmsg3;
	}

	public String getVc_code1 () {
		return vc_code1;
	}

	public void setVc_code1 (String vc_code1) {
		this.vc_code1 = vc_code1;
	}

	public String getVc_code2 () {
		return vc_code2;
	}

	public void setVc_code2 (String vc_code2) {
		this.vc_code2 = vc_code2;
	}

	public Calendar getVc_datrec () {
		return vc_datrec;
	}

	public void setVc_datrec (Calendar vc_datrec) {
		this.vc_datrec = vc_datrec;
	}

	public Calendar getVc_deb () {
		return vc_deb;
	}

	public void setVc_deb (Calendar vc_deb) {
		this.vc_deb = vc_deb;
	}

	public String getVc_dtecou () {
		return vc_dtecou;
	}

	public void setVc_dtecou (String vc_dtecou) {
		this.vc_dtecou = vc_dtecou;
	}

	public Calendar getVc_dtetat () {
		return vc_dtetat;
	}

	public void setVc_dtetat (Calendar vc_dtetat) {
		this.vc_dtetat = vc_dtetat;
	}

	public String getVc_expl () {
		return vc_expl;
	}

	public void setVc_expl (String vc_expl) {
		this.vc_expl = vc_expl;
	}

	public Calendar getVc_fin () {
		return vc_fin;
	}

	public void setVc_fin (Calendar vc_fin) {
		this.vc_fin = vc_fin;
	}

	public Double getVc_int () {
		return vc_int;
	}

	public void setVc_int (Double vc_int) {
		this.vc_int = vc_int;
	}

	public String getVc_mddte () {
		return vc_mddte;
	}

	public void setVc_mddte (String vc_mddte) {
		this.vc_mddte = vc_mddte;
	}

	public Double getVc_montc () {
		return vc_montc;
	}

	public void setVc_montc (Double vc_montc) {
		this.vc_montc = vc_montc;
	}

	public Double getVc_montca () {
		return vc_montca;
	}

	public void setVc_montca (Double vc_montca) {
		this.vc_montca = vc_montca;
	}

	public Double getVc_montp () {
		return vc_montp;
	}

	public void setVc_montp (Double vc_montp) {
		this.vc_montp = vc_montp;
	}

	public String getVc_nodp () {
		return vc_nodp;
	}

	public void setVc_nodp (String vc_nodp) {
		this.vc_nodp = vc_nodp;
	}

	public String getVc_nomsg () {
		return vc_nomsg;
	}

	public void setVc_nomsg (String vc_nomsg) {
		this.vc_nomsg = vc_nomsg;
	}

	public String getVc_ref () {
		return vc_ref;
	}

	public void setVc_ref (String vc_ref) {
		this.vc_ref = vc_ref;
	}

	public String getVc_ref1 () {
		return vc_ref1;
	}

	public void setVc_ref1 (String vc_ref1) {
		this.vc_ref1 = vc_ref1;
	}

	public String getVc_ref2 () {
		return vc_ref2;
	}

	public void setVc_ref2 (String vc_ref2) {
		this.vc_ref2 = vc_ref2;
	}

	public String getVc_refdepl () {
		return vc_refdepl;
	}

	public void setVc_refdepl (String vc_refdepl) {
		this.vc_refdepl = vc_refdepl;
	}

	public String getVc_regle () {
		return vc_regle;
	}

	public void setVc_regle (String vc_regle) {
		this.vc_regle = vc_regle;
	}

	public String getVc_tra () {
		return vc_tra;
	}

	public void setVc_tra (String vc_tra) {
		this.vc_tra = vc_tra;
	}

	public String getVc_txt1 () {
		return vc_txt1;
	}

	public void setVc_txt1 (String vc_txt1) {
		this.vc_txt1 = vc_txt1;
	}

	public String getVc_txt2 () {
		return vc_txt2;
	}

	public void setVc_txt2 (String vc_txt2) {
		this.vc_txt2 = vc_txt2;
	}

	public String getVc_txtmsg () {
		return vc_txtmsg;
	}

	public void setVc_txtmsg (String vc_txtmsg) {
		this.vc_txtmsg = vc_txtmsg;
	}

	public String getVc_typedet () {
		return vc_typedet;
	}

	public void setVc_typedet (String vc_typedet) {
		this.vc_typedet = vc_typedet;
	}

	public String getVc_typerec () {
		return vc_typerec;
	}

	public void setVc_typerec (String vc_typerec) {
		this.vc_typerec = vc_typerec;
	}

	public String getVc_typunit () {
		return vc_typunit;
	}

	public void setVc_typunit (String vc_typunit) {
		this.vc_typunit = vc_typunit;
	}

	public Double getVc_unitc () {
		return vc_unitc;
	}

	public void setVc_unitc (Double vc_unitc) {
		this.vc_unitc = vc_unitc;
	}

	public Double getVc_unitca () {
		return vc_unitca;
	}

	public void setVc_unitca (Double vc_unitca) {
		this.vc_unitca = vc_unitca;
	}

	public Double getVc_unitp () {
		return vc_unitp;
	}

	public void setVc_unitp (Double vc_unitp) {
		this.vc_unitp = vc_unitp;
	}

	public Calendar getVc_deb_p () {
		return vc_deb_p;
	}

	public void setVc_deb_p (Calendar vc_deb_p) {
		this.vc_deb_p = vc_deb_p;
	}

	public Calendar getVc_fin_p () {
		return vc_fin_p;
	}

	public void setVc_fin_p (Calendar vc_fin_p) {
		this.vc_fin_p = vc_fin_p;
	}

	
	@Override
	public boolean equals(Object obj) {
		if (null == obj) return false;
		// The type test is against the Vacat subclass, and only pkidc is compared, using
		// String.equals, so case matters: "A" and "a" count as different records.
		if (!(obj instanceof Vacat)) return false;
		else {
			Vacat vacat = (Vacat) obj;
			// A null key on either side gives false, so two records without a pkidc are never
			// equal, whatever their other fields hold.
			if (null == this.getPkidc() || null == vacat.getPkidc()) return false;
			else return (this.getPkidc().equals(vacat.getPkidc()));
		}
	}


	@Override
	public int hashCode() {
		if (Integer.MIN_VALUE == this.hashCode) {
			// A null pkidc returns the identity hash without caching it. Set pkidc before putting
			// the object into a hash-based collection, or it may not be found again. For an
			// instance of class Vacat with pkidc "A", hashStr is
			// "ca.ralvivio.dossier.hibernate.fmedx.Vacat:65", and its String hash is cached.
			if (null == this.getPkidc()) return super.hashCode();
			else {
				// String.hashCode wraps on overflow, so the result may be any int, negative
				// included. If it equals Integer.MIN_VALUE, nothing is cached and the same value
				// is recomputed on each call.
				String hashStr = this.getClass().getName() + ":" + this.getPkidc().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	@Override
	public String toString() {
		// Object.toString joins the class name, an at sign and hashCode() in hex. A record with a
		// pkidc therefore shows its key-based hash, and one without shows the identity hash.
		return super.toString();
	}


}
