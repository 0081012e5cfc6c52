/*
 * Serializable base for a Cur_ert record keyed by the string pkidc, with String, Integer, Double
 * and Calendar columns exposed through plain getters and setters. equals and hashCode depend on
 * the key alone. The hash is computed lazily, cached in a field and invalidated by setPkidc, so
 * changing the key while the object sits in a hash-based collection leaves it under the wrong
 * bucket.
 */
package ca.ralvivio.dossier.hibernate.fmedx.base;

import java.io.Serializable;
import java.util.Calendar;

public abstract class BaseCur_ert  implements Serializable
{
	/**
	 * REF holds the subclass name Cur_ert, and each PROP_ constant holds one field name exactly as
	 * spelled below.
	 */
	public static String REF = "Cur_ert";
	public static String PROP_ACT = "act";
	public static String PROP_ACTE = "acte";
	public static String PROP_AGENCE = "agence";
	public static String PROP_ATTNCEOLD = "attnceold";
	public static String PROP_ATTNEW = "attnew";
	public static String PROP_CODERR = "coderr";
	public static String PROP_LIGNE = "ligne";
	public static String PROP_MOMENT = "moment";
	public static String PROP_NCENEW = "ncenew";
	public static String PROP_NOPROF = "noprof";
	public static String PROP_RANG = "rang";
	public static String PROP_SEQ = "seq";

	/**
	 * Both constructors end by calling initialize; the keyed one sets pkidc first.
	 */
	public BaseCur_ert()
	{
		initialize();
	}

	public BaseCur_ert(String pkidc)
	{
		setPkidc(pkidc);
		initialize();
	}

	protected void initialize()
	{
	}

	/**
	 * Holds Integer.MIN_VALUE until a hash has been derived from a non-null key.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private String pkidc;

	// fields
	private Double act;
	private String acte;
	private String agence;
	private String attnceold;
	private String attnew;
	private String coderr;
	private Integer ligne;
	private Calendar moment;
	private String ncenew;
	private String noprof;
	private Integer rang;
	private Integer seq;

	public String getPkidc() {
		return this.pkidc;
	}

	public void setPkidc(String pkidc) {
		this.pkidc = pkidc;
		// Clearing the cache here is what makes hashCode follow changes to the key.
		hashCode = Integer.MIN_VALUE;
	}

	public Double getAct() {
		return act;
	}

	public void setAct(Double act) {
		this.act = act;
	}

	public String getActe() {
		return acte;
	}

	public void setActe(String acte) {
		this.acte = acte;
	}

	public String getAgence() {
		return agence;
	}

	public void setAgence(String agence) {
		this.agence = agence;
	}

	public String getAttnceold() {
		return attnceold;
	}

	public void setAttnceold(String attnceold) {
		this.attnceold = attnceold;
	}

	public String getAttnew() {
		return attnew;
	}

	public void setAttnew(String attnew) {
		this.attnew = attnew;
	}

	public String getCoderr() {
		return coderr;
	}

	public void setCoderr(String coderr) {
		this.coderr = coderr;
	}

	public Integer getLigne() {
		return ligne;
	}

	public void setLigne(Integer ligne) {
		this.ligne = ligne;
	}

	public Calendar getMoment() {
		return moment;
	}

	public void setMoment(Calendar moment) {
		// Keeps the caller's Calendar instance rather than a copy.
		this.moment = moment;
	}

	public String getNcenew() {
		return ncenew;
	}

	public void setNcenew(String ncenew) {
		this.ncenew = ncenew;
	}

	public String getNoprof() {
		return noprof;
	}

	public void setNoprof(String noprof) {
		this.noprof = noprof;
	}

	public Integer getRang() {
		return rang;
	}

	public void setRang(Integer rang) {
		this.rang = rang;
	}

	public Integer getSeq() {
		return seq;
	}

	public void setSeq(Integer seq) {
		this.seq = seq;
	}

	public boolean equals(Object obj) {
		if (null == obj) return false;
		// Only instances of the Cur_ert subclass can be equal to this object.
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.fmedx.Cur_ert)) return false;
		else {
			ca.ralvivio.dossier.hibernate.fmedx.Cur_ert cur_ert = (ca.ralvivio.dossier.hibernate.fmedx.Cur_ert) obj;
			// Objects without a key are never equal, not even to themselves.
			if (null == this.getPkidc() || null == cur_ert.getPkidc()) return false;
			else return (this.getPkidc().equals(cur_ert.getPkidc()));
		}
	}

	public int hashCode() {
		if (Integer.MIN_VALUE == this.hashCode) {
			// Unkeyed objects get Object's identity hash, left uncached so that a key set later
			// takes over.
			if (null == this.getPkidc()) return super.hashCode();
			else {
				// For key "1" (String hash 49), hashStr is the class name plus ":49", and the hash
				// of that string is stored for later calls.
				String hashStr = this.getClass().getName() + ":" + this.getPkidc().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	public String toString() {
		// The output is the class name, "@" and the hex of hashCode(), so it changes when the key
		// changes.
		return super.toString();
	}


}
