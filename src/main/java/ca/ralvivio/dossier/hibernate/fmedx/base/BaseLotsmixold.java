/*
 * Carries one record keyed by the string noattest, with Double, Integer and Calendar fields behind
 * plain getters and setters. Its key drives both equals and hashCode; the hash is built from the
 * runtime class name and the key and cached until setNoattest assigns another key.
 */
package ca.ralvivio.dossier.hibernate.fmedx.base;

import ca.ralvivio.dossier.hibernate.fmedx.Lotsmixold;

import java.io.Serializable;

public abstract class BaseLotsmixold  implements Serializable {

	/**
	 * REF names the class and the PROP_ constants name its fields, as strings equal to the field
	 * names.
	 */
	public static String REF = "Lotsmixold";
	public static String PROP_HRE_TOTAL = "hre_total";
	public static String PROP_TOTAL = "total";
	public static String PROP_HREPAYE = "hrepaye";
	public static String PROP_DATE_ENVOI = "date_envoi";


	// constructors
	public BaseLotsmixold () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseLotsmixold (java.lang.String noattest) {
		this.setNoattest(noattest);
		initialize();
	}

	protected void initialize () {}



	/**
	 * Cached hash; Integer.MIN_VALUE says not yet computed.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.String noattest;

	// fields
	private java.lang.Double hre_total;
	private java.lang.Integer total;
	private java.lang.Double hrepaye;
	private java.util.Calendar date_envoi;



	/**
	 * Return the unique identifier of this class
	 */
	public java.lang.String getNoattest () {
		return noattest;
	}

	/**
	 * Set the unique identifier of this class
	 * @param noattest the new ID
	 */
	public void setNoattest (java.lang.String noattest) {
		this.noattest = noattest;
		// Without this reset hashCode would go on returning the hash of the previous key.
		this.hashCode = Integer.MIN_VALUE;
	}




	public java.lang.Double getHre_total () {
		return hre_total;
	}

	public void setHre_total (java.lang.Double hre_total) {
		this.hre_total = hre_total;
	}



	public java.lang.Integer getTotal () {
		return total;
	}

	public void setTotal (java.lang.Integer total) {
		this.total = total;
	}



	public java.lang.Double getHrepaye () {
		return hrepaye;
	}

	public void setHrepaye (java.lang.Double hrepaye) {
		this.hrepaye = hrepaye;
	}



	public java.util.Calendar getDate_envoi () {
		return date_envoi;
	}

	public void setDate_envoi (java.util.Calendar date_envoi) {
		this.date_envoi = date_envoi;
	}



	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof Lotsmixold)) return false;
		else {
			Lotsmixold lotsmixold = (Lotsmixold) obj;
			// If either side has no noattest the answer is false, so keyless instances equal no
			// object.
			if (null == this.getNoattest() || null == lotsmixold.getNoattest()) return false;
			else return (this.getNoattest().equals(lotsmixold.getNoattest()));
		}
	}

	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// Keyless: the identity hash from Object is returned and not cached.
			if (null == this.getNoattest()) return super.hashCode();
			else {
				String hashStr = this.getClass().getName() + ":" + this.getNoattest().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	public String toString () {
		return super.toString();
	}


}
