package ca.ralvivio.dossier.hibernate.fmedx.base;

import java.io.Serializable;

/**
 * Base for the Signataires entity, which holds agence and nom under the string key pkidc. Only the
 * key decides equality and hashing.
 */
public abstract class BaseSignataires  implements Serializable {

	public static String REF = "Signataires";
	public static String PROP_AGENCE = "agence";
	public static String PROP_NOM = "nom";


	// constructors
	public BaseSignataires () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseSignataires (java.lang.String pkidc) {
		this.setPkidc(pkidc);
		initialize();
	}

	protected void initialize () {}



	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.String pkidc;

	// fields
	private java.lang.String agence;
	private java.lang.String nom;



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
		// A new key invalidates the cached hash.
		this.hashCode = Integer.MIN_VALUE;
	}




	/**
	 * Return the value associated with the column: AGENCE
	 */
	public java.lang.String getAgence () {
		return agence;
	}

	/**
	 * Set the value related to the column: AGENCE
	 * @param agence the AGENCE value
	 */
	public void setAgence (java.lang.String agence) {
		this.agence = agence;
	}



	/**
	 * Return the value associated with the column: NOM
	 */
	public java.lang.String getNom () {
		return nom;
	}

	/**
	 * Set the value related to the column: NOM
	 * @param nom the NOM value
	 */
	public void setNom (java.lang.String nom) {
		this.nom = nom;
	}




	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.fmedx.Signataires)) return false;
		else {
			ca.ralvivio.dossier.hibernate.fmedx.Signataires signataires = (ca.ralvivio.dossier.hibernate.fmedx.Signataires) obj;
			// Objects without a key are never equal to another object, and the match requires a
			// Signataires.
			if (null == this.getPkidc() || null == signataires.getPkidc()) return false;
			else return (this.getPkidc().equals(signataires.getPkidc()));
		}
	}

	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// No key means an uncached identity hash, which changes once a key is set.
			if (null == this.getPkidc()) return super.hashCode();
			else {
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
