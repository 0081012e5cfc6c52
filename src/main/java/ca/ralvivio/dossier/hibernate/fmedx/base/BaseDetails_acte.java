/*
 * A serializable base for an entity keyed by the string no_detail, whose equals and hashCode both
 * rest on that key alone. The hash is cached after the first computation and is cleared whenever
 * the key is set again.
 */
package ca.ralvivio.dossier.hibernate.fmedx.base;

import java.io.Serializable;

public abstract class BaseDetails_acte  implements Serializable {

	private static final long serialVersionUID = 1L;
	public static String REF = "Details_acte";


	// constructors
	public BaseDetails_acte () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDetails_acte (String no_detail) {
		this.setNo_detail(no_detail);
		initialize();
	}

	
	public void initialize () {}



	/**
	 * Integer.MIN_VALUE marks the cached hash as not yet computed, and setNo_detail puts that mark
	 * back.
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
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.fmedx.Details_acte)) return false;
		else {
			ca.ralvivio.dossier.hibernate.fmedx.Details_acte details_acte = (ca.ralvivio.dossier.hibernate.fmedx.Details_acte) obj;
			// Two objects are equal only when both keys are non-null and equal, so an object with
			// no key is never equal to anything.
			if (null == this.getNo_detail() || null == details_acte.getNo_detail()) return false;
			else return (this.getNo_detail().equals(details_acte.getNo_detail()));
		}
	}

	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// With no key, the identity hash is returned and nothing is cached.
			if (null == this.getNo_detail()) return super.hashCode();
			else {
				// For a key of "A", whose hash is 65, hashStr is the runtime class name followed
				// by ":65", and that string's hash is then cached.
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
