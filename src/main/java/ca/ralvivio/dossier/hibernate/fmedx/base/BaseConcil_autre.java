/*
 * Serializable base for a Concil_autre record identified by the string key pkidc, with its other
 * columns held as nullable String, Double and Calendar fields behind plain accessors. Identity
 * rests on the key alone: equals compares keys, and hashCode derives a value from the runtime
 * class name and the key, caches it, and drops the cache whenever setPkidc runs.
 */
package ca.ralvivio.dossier.hibernate.fmedx.base;

import java.io.Serializable;
import java.util.Calendar;

public abstract class BaseConcil_autre  implements Serializable
{
	/**
	 * REF holds the name of the Concil_autre subclass, and each PROP_ constant holds the name of
	 * one field below, spelled exactly as the field; none is final, so any code may reassign them.
	 */
	public static String REF = "Concil_autre";
	public static String PROP_CODE_EMP_TEMPS = "code_emp_temps";
	public static String PROP_CODE_NAT_SERV = "code_nat_serv";
	public static String PROP_CODE_TRA = "code_tra";
	public static String PROP_HRE_KM_ANTE = "hre_km_ante";
	public static String PROP_HRE_KM_CONS = "hre_km_cons";
	public static String PROP_HRE_KM_PAYE = "hre_km_paye";
	public static String PROP_MONT_ANTE = "mont_ante";
	public static String PROP_MONT_CONS = "mont_cons";
	public static String PROP_MONT_PAYE = "mont_paye";
	public static String PROP_MSG_EMP_TEMPS = "msg_emp_temps";
	public static String PROP_MSG_NAT_SERV = "msg_nat_serv";
	public static String PROP_MSG1 = "msg1";
	public static String PROP_MSG2 = "msg2";
	public static String PROP_MSG3 = "msg3";
	public static String PROP_NCE = "nce";
	public static String PROP_NOATTEST = "noattest";
	public static String PROP_REFERENCE = "reference";
	public static String PROP_REFERENCE_DEPLACEMENT = "reference_deplacement";
	public static String PROP_TYPE_DETAIL = "type_detail";
	public static String PROP_TYPE_REGLE = "type_regle";
	public static String PROP_FKIDC_DP = "fkidc_dp";
	public static String PROP_MSG_CODE = "msg_code";
	public static String PROP_DATE_FICHIER = "date_fichier";

	public BaseConcil_autre()
	{
		initialize();
	}

	public BaseConcil_autre(String pkidc)
	{
		setPkidc(pkidc);
		initialize();
	}

	/**
	 * Empty hook for subclasses, called as the last step of each constructor; in the keyed
	 * constructor pkidc is already set when it runs.
	 */
	protected void initialize()
	{
	}

	/**
	 * Cached hash, where Integer.MIN_VALUE means not yet computed; a derived hash that happens to
	 * equal Integer.MIN_VALUE is therefore recomputed on every call.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private String pkidc;

	// fields
	private String code_emp_temps;
	private String code_nat_serv;
	private String code_tra;
	/**
	 * The amount fields are boxed Doubles, so each may be null, and callers that unbox them must
	 * check first.
	 */
	private Double hre_km_ante;
	private Double hre_km_cons;
	private Double hre_km_paye;
	private Double mont_ante;
	private Double mont_cons;
	private Double mont_paye;
	private String msg_emp_temps;
	private String msg_nat_serv;
	private String msg1;
	private String msg2;
	private String msg3;
	private String nce;
	private String noattest;
	private String reference;
	private String reference_deplacement;
	private String type_detail;
	private String type_regle;
	private String fkidc_dp;
	private String msg_code;
	private Calendar date_fichier;

	public String getPkidc() {
		return this.pkidc;
	}

	public void setPkidc(String pkidc) {
		this.pkidc = pkidc;
		// Changing the key clears the cached hash, so the next hashCode call derives it from the
		// new key.
		hashCode = Integer.MIN_VALUE;
	}

	public String getCode_emp_temps() {
		return code_emp_temps;
	}

	public void setCode_emp_temps(String code_emp_temps) {
		this.code_emp_temps = code_emp_temps;
	}

	public String getCode_nat_serv() {
		return code_nat_serv;
	}

	public void setCode_nat_serv(String code_nat_serv) {
		this.code_nat_serv = code_nat_serv;
	}

	public String getCode_tra() {
		return code_tra;
	}

	public void setCode_tra(String code_tra) {
		this.code_tra = code_tra;
	}

	public Double getHre_km_ante() {
		return hre_km_ante;
	}

	public void setHre_km_ante(Double hre_km_ante) {
		this.hre_km_ante = hre_km_ante;
	}

	public Double getHre_km_cons() {
		return hre_km_cons;
	}

	public void setHre_km_cons(Double hre_km_cons) {
		this.hre_km_cons = hre_km_cons;
	}

	public Double getHre_km_paye() {
		return hre_km_paye;
	}

	public void setHre_km_paye(Double hre_km_paye) {
		this.hre_km_paye = hre_km_paye;
	}

	public Double getMont_ante() {
		return mont_ante;
	}

	public void setMont_ante(Double mont_ante) {
		this.mont_ante = mont_ante;
	}

	public Double getMont_cons() {
		return mont_cons;
	}

	public void setMont_cons(Double mont_cons) {
		this.mont_cons = mont_cons;
	}

	public Double getMont_paye() {
		return mont_paye;
	}

	public void setMont_paye(Double mont_paye) {
		this.mont_paye = mont_paye;
	}

	public String getMsg_emp_temps() {
		return msg_emp_temps;
	}

	public void setMsg_emp_temps(String msg_emp_temps) {
		this.msg_emp_temps = msg_emp_temps;
	}

	public String getMsg_nat_serv() {
		return msg_nat_serv;
	}

	public void setMsg_nat_serv(String msg_nat_serv) {
		this.msg_nat_serv = msg_nat_serv;
	}

	public String getMsg1() {
		return msg1;
	}

	public void setMsg1(String msg1) {
		this.msg1 = msg1;
	}

	public String getMsg2() {
		return msg2;
	}

	public void setMsg2(String msg2) {
		this.msg2 = msg2;
	}

	public String getMsg3() {
		return msg3;
	}

	public void setMsg3(String msg3) {
		this.msg3 = msg3;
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

	public String getReference() {
		return reference;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	public String getReference_deplacement() {
		return reference_deplacement;
	}

	public void setReference_deplacement(String reference_deplacement) {
		this.reference_deplacement = reference_deplacement;
	}

	public String getType_detail() {
		return type_detail;
	}

	public void setType_detail(String type_detail) {
		this.type_detail = type_detail;
	}

	public String getType_regle() {
		return type_regle;
	}

	public void setType_regle(String type_regle) {
		this.type_regle = type_regle;
	}

	public String getFkidc_dp() {
		return fkidc_dp;
	}

	public void setFkidc_dp(String fkidc_dp) {
		this.fkidc_dp = fkidc_dp;
	}

	public String getMsg_code() {
		return msg_code;
	}

	public void setMsg_code(String msg_code) {
		this.msg_code = msg_code;
	}

	public Calendar getDate_fichier() {
		return date_fichier;
	}

	public void setDate_fichier(Calendar date_fichier) {
		// Stores the caller's Calendar reference rather than a copy, so later changes to that
		// Calendar show through this object.
		this.date_fichier = date_fichier;
	}

	public boolean equals(Object obj) {
		if (null == obj) return false;
		// The type check is against the Concil_autre subclass, so an object of any other subclass
		// of this base never compares equal.
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.fmedx.Concil_autre)) return false;
		else {
			ca.ralvivio.dossier.hibernate.fmedx.Concil_autre concil_autre = (ca.ralvivio.dossier.hibernate.fmedx.Concil_autre) obj;
			// A null key on either side gives false, so two unsaved objects, or even one object
			// compared with itself, are never equal while the key is null.
			if (null == this.getPkidc() || null == concil_autre.getPkidc()) return false;
			else return (this.getPkidc().equals(concil_autre.getPkidc()));
		}
	}

	public int hashCode() {
		if (Integer.MIN_VALUE == this.hashCode) {
			// With no key, Object's identity hash is returned and not cached, so the key-based
			// hash takes over once a key is set.
			if (null == this.getPkidc()) return super.hashCode();
			else {
				// Example: key "A" has String hash 65, so hashStr is the runtime class name
				// followed by ":65", and the hash of that string is what gets cached; subclasses
				// with the same key get different hashes.
				String hashStr = this.getClass().getName() + ":" + this.getPkidc().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	public String toString() {
		// Object.toString prints the class name, "@" and hashCode() in hex, so for a keyed object
		// the text reflects the key-derived hash.
		return super.toString();
	}


}
