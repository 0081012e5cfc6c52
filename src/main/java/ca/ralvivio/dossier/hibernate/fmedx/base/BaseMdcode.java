/*
 * Carries one record keyed by the string pkidc, with two string fields behind plain getters and
 * setters. equals compares pkidc values between Mdcode instances, and hashCode caches a hash of
 * the runtime class name and the key until setPkidc replaces the key.
 */
package ca.ralvivio.dossier.hibernate.fmedx.base;

import ca.ralvivio.dossier.hibernate.fmedx.Mdcode;

import java.io.Serializable;

public abstract class BaseMdcode  implements Serializable {

	public static String REF = "Mdcode";
	public static String PROP_COD_ACTE = "cod_acte";
	public static String PROP_NOPROF = "noprof";


	// constructors
	public BaseMdcode () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseMdcode (java.lang.String pkidc) {
		this.setPkidc(pkidc);
		initialize();
	}

	protected void initialize () {}



	/**
	 * Integer.MIN_VALUE marks the cached hash as not computed.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.String pkidc;

	// fields
	private java.lang.String cod_acte;
	private java.lang.String noprof;



	/**
	 * Return the unique identifier of this class
	 */
	public java.lang.String getPkidc () {
		return pkidc;
	}

	/**
	 * Set the unique identifier of this class
	 * @param pkidc the new ID
	 */
	public void setPkidc (java.lang.String pkidc) {
		this.pkidc = pkidc;
		// Resets the cache so the hash tracks the new key.
		this.hashCode = Integer.MIN_VALUE;
	}




	public java.lang.String getCod_acte () {
		return cod_acte;
	}

	public void setCod_acte (java.lang.String cod_acte) {
		this.cod_acte = cod_acte;
	}



	public java.lang.String getNoprof () {
		return noprof;
	}

	public void setNoprof (java.lang.String noprof) {
		this.noprof = noprof;
	}



	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof Mdcode)) return false;
		else {
			Mdcode mdcode = (Mdcode) obj;
			// A null key on either side returns false.
			if (null == this.getPkidc() || null == mdcode.getPkidc()) return false;
			else return (this.getPkidc().equals(mdcode.getPkidc()));
		}
	}

	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getPkidc()) return super.hashCode();
			else {
				// For pkidc "A", hashed as 65, the string hashed is the runtime class name
				// followed by ":65".
				String hashStr = this.getClass().getName() + ":" + this.getPkidc().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	public String toString () {
		return super.toString();
	}


}
