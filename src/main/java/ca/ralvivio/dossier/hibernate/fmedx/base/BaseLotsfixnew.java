/*
 * Carries one record keyed by the string noattest, with two Double fields and an Integer behind
 * plain getters and setters. equals compares noattest values between Lotsfixnew instances, and
 * hashCode caches a hash of the runtime class name joined with the key's hash until setNoattest
 * replaces the key.
 */
package ca.ralvivio.dossier.hibernate.fmedx.base;

import ca.ralvivio.dossier.hibernate.fmedx.Lotsfixnew;

import java.io.Serializable;

public abstract class BaseLotsfixnew  implements Serializable {

	public static String REF = "Lotsfixnew";
	public static String PROP_HRE_TOTAL = "hre_total";
	public static String PROP_TOTAL = "total";
	public static String PROP_HREPAYE = "hrepaye";


	// constructors
	public BaseLotsfixnew () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseLotsfixnew (java.lang.String noattest) {
		this.setNoattest(noattest);
		initialize();
	}

	protected void initialize () {}



	/**
	 * Cached hash, with Integer.MIN_VALUE standing for not computed.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.String noattest;

	// fields
	private java.lang.Double hre_total;
	private java.lang.Integer total;
	private java.lang.Double hrepaye;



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
		// Invalidates the cached hash; changing the key of an instance held in a HashSet or
		// HashMap leaves it filed under the old hash.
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



	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof Lotsfixnew)) return false;
		else {
			Lotsfixnew lotsfixnew = (Lotsfixnew) obj;
			// Either key null gives false before equals is called on a null reference.
			if (null == this.getNoattest() || null == lotsfixnew.getNoattest()) return false;
			else return (this.getNoattest().equals(lotsfixnew.getNoattest()));
		}
	}

	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getNoattest()) return super.hashCode();
			else {
				// Example: key "A" hashes to 65, so the string hashed is the class name, a colon
				// and 65.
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
