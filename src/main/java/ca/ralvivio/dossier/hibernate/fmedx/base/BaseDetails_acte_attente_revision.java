/*
 * A serializable base for an entity keyed by the string no_detail. Its identity comes from that
 * key alone: equals compares the keys, and hashCode derives a cached value from the key and the
 * runtime class name.
 */
package ca.ralvivio.dossier.hibernate.fmedx.base;

import java.io.Serializable;

public abstract class BaseDetails_acte_attente_revision  implements Serializable {

	private static final long serialVersionUID = 1L;
	public static String REF = "Details_acte_attente_revision";


	// constructors
	public BaseDetails_acte_attente_revision () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDetails_acte_attente_revision (String no_detail) {
		this.setNo_detail(no_detail);
		initialize();
	}

	
	public void initialize () {}



	/**
	 * Integer.MIN_VALUE means no hash has been cached yet, and setNo_detail restores it so a new
	 * key gives a new hash.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.String no_detail;

	/**
	 * Return the unique identifier of this class
     */
	public java.lang.String getNo_detail () {
		return no_detail;
	}

	/**
	 * Set the unique identifier of this class
	 * @param no_detail the new ID
	 */
	public void setNo_detail (java.lang.String no_detail) {
		this.no_detail = no_detail;
		this.hashCode = Integer.MIN_VALUE;
	}




	public boolean equals (Object obj) {
		if (null == obj) return false;
		// Any subclass instance of this base passes the type check, not just one particular
		// concrete class.
		if (!(obj instanceof BaseDetails_acte_attente_revision)) return false;
		else {
			BaseDetails_acte_attente_revision details_acte = (BaseDetails_acte_attente_revision) obj;
			// If either key is null the result is false, even when an object is compared with
			// itself.
			if (null == this.getNo_detail() || null == details_acte.getNo_detail()) return false;
			else return (this.getNo_detail().equals(details_acte.getNo_detail()));
		}
	}

	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// With no key, the identity hash is returned uncached, so setting a key later changes
			// the hash.
			if (null == this.getNo_detail()) return super.hashCode();
			else {
				// For the key "A", whose hash is 65, the string hashed is the class name followed
				// by ":65".
				String hashStr = this.getClass().getName() + ":" + this.getNo_detail().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	public String toString () {
		return super.toString();
	}


}
