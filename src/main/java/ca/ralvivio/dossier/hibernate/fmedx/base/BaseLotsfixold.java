/*
 * Carries one record keyed by the string noattest, with Double, Integer and Calendar fields behind
 * plain getters and setters. Its identity is the key: equals compares noattest values, and
 * hashCode builds a hash from the runtime class name and the key, caching it until setNoattest
 * changes the key.
 */
package ca.ralvivio.dossier.hibernate.fmedx.base;

import ca.ralvivio.dossier.hibernate.fmedx.Lotsfixold;

import java.io.Serializable;

public abstract class BaseLotsfixold  implements Serializable {

	/**
	 * REF gives the short class name; the PROP_ constants give the field names as strings.
	 */
	public static String REF = "Lotsfixold";
	public static String PROP_HRE_TOTAL = "hre_total";
	public static String PROP_TOTAL = "total";
	public static String PROP_HREPAYE = "hrepaye";
	public static String PROP_DATE_ENVOI = "date_envoi";


	// constructors
	public BaseLotsfixold () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseLotsfixold (java.lang.String noattest) {
		// Key first, then initialize, so an overriding hook sees the key.
		this.setNoattest(noattest);
		initialize();
	}

	protected void initialize () {}



	/**
	 * Holds the cached hash; Integer.MIN_VALUE marks it as unset.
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
		// Only Lotsfixold instances pass; any other type returns false even with an equal
		// noattest.
		if (!(obj instanceof Lotsfixold)) return false;
		else {
			Lotsfixold lotsfixold = (Lotsfixold) obj;
			if (null == this.getNoattest() || null == lotsfixold.getNoattest()) return false;
			else return (this.getNoattest().equals(lotsfixold.getNoattest()));
		}
	}

	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// No key: return Object's identity hash and leave the cache unset, so the hash changes
			// once a key is assigned.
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
