/*
 * Carries one record keyed by the string noattest, with an Integer and two Double fields behind
 * plain getters and setters. equals and hashCode look only at noattest; the hash mixes in the
 * runtime class name and is cached until setNoattest changes the key.
 */
package ca.ralvivio.dossier.hibernate.fmedx.base;

import ca.ralvivio.dossier.hibernate.fmedx.Lotsactnew;

import java.io.Serializable;

public abstract class BaseLotsactnew  implements Serializable {

	public static String REF = "Lotsactnew";
	public static String PROP_TOTAL = "total";
	public static String PROP_HON_TOTAL = "hon_total";
	public static String PROP_MONTPAYE = "montpaye";


	// constructors
	public BaseLotsactnew () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseLotsactnew (java.lang.String noattest) {
		this.setNoattest(noattest);
		// Called after setNoattest so an override of initialize sees the key.
		initialize();
	}

	protected void initialize () {}



	/**
	 * Cached hash; Integer.MIN_VALUE means not yet computed.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.String noattest;

	// fields
	private java.lang.Integer total;
	private java.lang.Double hon_total;
	private java.lang.Double montpaye;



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



	public boolean equals (Object obj) {
		if (null == obj) return false;
		// Any object that is not a Lotsactnew gives false, even one with the same noattest.
		if (!(obj instanceof Lotsactnew)) return false;
		else {
			Lotsactnew lotsactnew = (Lotsactnew) obj;
			if (null == this.getNoattest() || null == lotsactnew.getNoattest()) return false;
			else return (this.getNoattest().equals(lotsactnew.getNoattest()));
		}
	}

	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getNoattest()) return super.hashCode();
			else {
				// With noattest "A" (String hash 65) the hashed text is the runtime class name
				// plus ":65", so the class name takes part in the hash.
				String hashStr = this.getClass().getName() + ":" + this.getNoattest().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		// If the computed hash equals Integer.MIN_VALUE, the check above treats it as unset and
		// recomputes it on each call, giving the same value.
		return this.hashCode;
	}


	public String toString () {
		return super.toString();
	}


}
