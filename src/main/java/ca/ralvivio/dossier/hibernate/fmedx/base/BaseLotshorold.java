/*
 * Carries one record keyed by the string noattest, with Double, Integer and Calendar fields behind
 * plain getters and setters. equals and hashCode use only the key; the hash combines the runtime
 * class name with the key's hash and is stored in a field that setNoattest resets.
 */
package ca.ralvivio.dossier.hibernate.fmedx.base;

import ca.ralvivio.dossier.hibernate.fmedx.Lotshorold;

import java.io.Serializable;

public abstract class BaseLotshorold  implements Serializable {

	/**
	 * Each constant is a plain string: REF the short class name, the PROP_ ones the field names.
	 */
	public static String REF = "Lotshorold";
	public static String PROP_HRE_TOTAL = "hre_total";
	public static String PROP_TOTAL = "total";
	public static String PROP_HREPAYE = "hrepaye";
	public static String PROP_DATE_ENVOI = "date_envoi";


	// constructors
	public BaseLotshorold () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseLotshorold (java.lang.String noattest) {
		// setNoattest precedes initialize so a subclass hook runs with the key in place.
		this.setNoattest(noattest);
		initialize();
	}

	protected void initialize () {}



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
		// Back to the sentinel so hashCode recomputes from the new key rather than returning the
		// old value.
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
		if (!(obj instanceof Lotshorold)) return false;
		else {
			Lotshorold lotshorold = (Lotshorold) obj;
			if (null == this.getNoattest() || null == lotshorold.getNoattest()) return false;
			else return (this.getNoattest().equals(lotshorold.getNoattest()));
		}
	}

	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getNoattest()) return super.hashCode();
			else {
				// For noattest "A" (hash 65) the text hashed is the class name, a colon and "65".
				String hashStr = this.getClass().getName() + ":" + this.getNoattest().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		// A computed value equal to Integer.MIN_VALUE looks unset, so it is recomputed on each
		// call, with the same result.
		return this.hashCode;
	}


	public String toString () {
		return super.toString();
	}


}
