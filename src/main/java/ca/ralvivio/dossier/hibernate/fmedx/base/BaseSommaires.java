/*
 * Abstract persistent base keyed only by the string no_sommaire, which alone decides equality and
 * hashing. The hash is computed lazily and cached, and setting the key clears the cache.
 */
package ca.ralvivio.dossier.hibernate.fmedx.base;

import java.io.Serializable;

public abstract class BaseSommaires  implements Serializable {

	public static String REF = "Sommaires";


	// constructors
	public BaseSommaires () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseSommaires (java.lang.String no_sommaire) {
		this.setNo_sommaire(no_sommaire);
		// Runs after the key is set, so an override of initialize can read it.
		initialize();
	}

	protected void initialize () {}



	/**
	 * MIN_VALUE means the hash has not been computed yet.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.String no_sommaire;



	/**
	 * Return the unique identifier of this class
	 */
	public java.lang.String getNo_sommaire () {
		return no_sommaire;
	}

	/**
	 * Set the unique identifier of this class
	 * @param no_sommaire the new ID
	 */
	public void setNo_sommaire (java.lang.String no_sommaire) {
		this.no_sommaire = no_sommaire;
		// Resetting the cache makes the next hashCode use the new key.
		this.hashCode = Integer.MIN_VALUE;
	}






	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.fmedx.Sommaires)) return false;
		else {
			ca.ralvivio.dossier.hibernate.fmedx.Sommaires sommaires = (ca.ralvivio.dossier.hibernate.fmedx.Sommaires) obj;
			// A null key on either side gives false, so key-less instances never compare equal.
			if (null == this.getNo_sommaire() || null == sommaires.getNo_sommaire()) return false;
			else return (this.getNo_sommaire().equals(sommaires.getNo_sommaire()));
		}
	}

	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// With no key, the identity hash is returned and nothing is cached.
			if (null == this.getNo_sommaire()) return super.hashCode();
			else {
				// For key "A", whose hash is 65, this hashes the runtime class name followed by
				// ":65".
				String hashStr = this.getClass().getName() + ":" + this.getNo_sommaire().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	public String toString () {
		return super.toString();
	}


}
