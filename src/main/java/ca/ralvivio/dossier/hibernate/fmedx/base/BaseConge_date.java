/*
 * Serializable base for a Conge_date record keyed by the string pkidc, carrying Calendar, String
 * and Integer columns with plain accessors. Equality and hashing follow the key only, and the hash
 * stays cached until setPkidc changes the key.
 */
package ca.ralvivio.dossier.hibernate.fmedx.base;

import java.io.Serializable;
import java.util.Calendar;

public abstract class BaseConge_date  implements Serializable
{
	/**
	 * REF names the Conge_date subclass, and each PROP_ constant repeats the name of one field
	 * below.
	 */
	public static String REF = "Conge_date";
	public static String PROP_DATEFER = "datefer";
	public static String PROP_DESCRIP = "descrip";
	public static String PROP_NO_ENTEN = "no_enten";
	public static String PROP_NUM_ETABL = "num_etabl";
	public static String PROP_OFFICIEL = "officiel";
	public static String PROP_RCNONOFF = "rcnonoff";
	public static String PROP_RMX = "rmx";

	public BaseConge_date()
	{
		initialize();
	}

	public BaseConge_date(String pkidc)
	{
		setPkidc(pkidc);
		initialize();
	}

	protected void initialize()
	{
	}

	/**
	 * Integer.MIN_VALUE marks the cached hash as not yet computed.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private String pkidc;

	// fields
	private Calendar datefer;
	private String descrip;
	private String no_enten;
	private String num_etabl;
	/**
	 * The Integer fields are boxed and may be null; unboxing a null one throws
	 * NullPointerException.
	 */
	private Integer officiel;
	private String rcnonoff;
	private Integer rmx;

	public String getPkidc() {
		return this.pkidc;
	}

	public void setPkidc(String pkidc) {
		this.pkidc = pkidc;
		// Reset so that hashCode recomputes from the new key instead of returning the old value.
		hashCode = Integer.MIN_VALUE;
	}

	public Calendar getDatefer() {
		return datefer;
	}

	public void setDatefer(Calendar datefer) {
		this.datefer = datefer;
	}

	public String getDescrip() {
		return descrip;
	}

	public void setDescrip(String descrip) {
		this.descrip = descrip;
	}

	public String getNo_enten() {
		return no_enten;
	}

	public void setNo_enten(String no_enten) {
		this.no_enten = no_enten;
	}

	public String getNum_etabl() {
		return num_etabl;
	}

	public void setNum_etabl(String num_etabl) {
		this.num_etabl = num_etabl;
	}

	public Integer getOfficiel() {
		return officiel;
	}

	public void setOfficiel(Integer officiel) {
		this.officiel = officiel;
	}

	public String getRcnonoff() {
		return rcnonoff;
	}

	public void setRcnonoff(String rcnonoff) {
		this.rcnonoff = rcnonoff;
	}

	public Integer getRmx() {
		return rmx;
	}

	public void setRmx(Integer rmx) {
		this.rmx = rmx;
	}

	public boolean equals(Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.fmedx.Conge_date)) return false;
		else {
			ca.ralvivio.dossier.hibernate.fmedx.Conge_date conge_date = (ca.ralvivio.dossier.hibernate.fmedx.Conge_date) obj;
			// A null key on either side gives false, even when an object is compared with itself.
			if (null == this.getPkidc() || null == conge_date.getPkidc()) return false;
			else return (this.getPkidc().equals(conge_date.getPkidc()));
		}
	}

	public int hashCode() {
		if (Integer.MIN_VALUE == this.hashCode) {
			// Unkeyed objects use Object's identity hash, which is not cached.
			if (null == this.getPkidc()) return super.hashCode();
			else {
				// Joining the runtime class name with the key's hash keeps equal keys in different
				// subclasses apart; the hash of the joined string becomes the cached value.
				String hashStr = this.getClass().getName() + ":" + this.getPkidc().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	public String toString() {
		return super.toString();
	}


}
