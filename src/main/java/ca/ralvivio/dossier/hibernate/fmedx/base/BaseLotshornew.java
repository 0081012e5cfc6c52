/*
 * Carries one record keyed by the string noattest, with two Double fields and an Integer behind
 * plain getters and setters. Equality uses noattest alone, and hashCode computes a value from the
 * runtime class name and the key once, then reuses it until setNoattest sets a new key.
 */
package ca.ralvivio.dossier.hibernate.fmedx.base;

import ca.ralvivio.dossier.hibernate.fmedx.Lotshornew;

import java.io.Serializable;

public abstract class BaseLotshornew  implements Serializable {

	public static String REF = "Lotshornew";
	public static String PROP_HRE_TOTAL = "hre_total";
	public static String PROP_TOTAL = "total";
	public static String PROP_HREPAYE = "hrepaye";


	// constructors
	public BaseLotshornew () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseLotshornew (java.lang.String noattest) {
		this.setNoattest(noattest);
		initialize();
	}

	protected void initialize () {}



	/**
	 * Cached hash; Integer.MIN_VALUE means it must be computed on the next call.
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
		// Clears the cache so the hash follows the new key.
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
		if (!(obj instanceof Lotshornew)) return false;
		else {
			Lotshornew lotshornew = (Lotshornew) obj;
			// Returns false whenever either noattest is null; otherwise the result is String
			// equality of the keys.
			if (null == this.getNoattest() || null == lotshornew.getNoattest()) return false;
			else return (this.getNoattest().equals(lotshornew.getNoattest()));
		}
	}

	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getNoattest()) return super.hashCode();
			else {
				String hashStr = this.getClass().getName() + ":" + this.getNoattest().hashCode();
				// Including the runtime class name means a subclass instance with the same key
				// hashes from a different string.
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	public String toString () {
		return super.toString();
	}


}
