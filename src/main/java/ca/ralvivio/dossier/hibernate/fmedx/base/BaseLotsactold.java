/*
 * Carries one record keyed by the string noattest, with Integer, Double and Calendar fields behind
 * plain getters and setters. Equality and hashing depend on noattest alone; hashCode caches a
 * value built from the runtime class name and the key, and setNoattest clears that cache.
 */
package ca.ralvivio.dossier.hibernate.fmedx.base;

import ca.ralvivio.dossier.hibernate.fmedx.Lotsactold;

import java.io.Serializable;

public abstract class BaseLotsactold  implements Serializable {

	/**
	 * Name constants: REF is the short class name and each PROP_ value matches one field name.
	 */
	public static String REF = "Lotsactold";
	public static String PROP_TOTAL = "total";
	public static String PROP_HON_TOTAL = "hon_total";
	public static String PROP_MONTPAYE = "montpaye";
	public static String PROP_DATE_ENVOI = "date_envoi";


	// constructors
	public BaseLotsactold () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseLotsactold (java.lang.String noattest) {
		// The key is stored before initialize runs, so a subclass hook can use it.
		this.setNoattest(noattest);
		initialize();
	}

	protected void initialize () {}



	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.String noattest;

	// fields
	private java.lang.Integer total;
	private java.lang.Double hon_total;
	private java.lang.Double montpaye;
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
		// Sentinel reset; without it hashCode would keep returning the hash of the previous key.
		this.hashCode = Integer.MIN_VALUE;
	}




	public java.lang.Integer getTotal () {
		return total;
	}

	public void setTotal (java.lang.Integer total) {
		this.total = total;
	}



	public java.lang.Double getHon_total () {
		return hon_total;
	}

	public void setHon_total (java.lang.Double hon_total) {
		this.hon_total = hon_total;
	}



	public java.lang.Double getMontpaye () {
		return montpaye;
	}

	public void setMontpaye (java.lang.Double montpaye) {
		this.montpaye = montpaye;
	}



	public java.util.Calendar getDate_envoi () {
		return date_envoi;
	}

	public void setDate_envoi (java.util.Calendar date_envoi) {
		this.date_envoi = date_envoi;
	}



	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof Lotsactold)) return false;
		else {
			Lotsactold lotsactold = (Lotsactold) obj;
			// Two objects with no noattest, or one with and one without, are never equal.
			if (null == this.getNoattest() || null == lotsactold.getNoattest()) return false;
			else return (this.getNoattest().equals(lotsactold.getNoattest()));
		}
	}

	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// A keyless instance falls back to Object's identity hash, which is not cached.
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
