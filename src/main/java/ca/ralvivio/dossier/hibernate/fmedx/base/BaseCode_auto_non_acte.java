package ca.ralvivio.dossier.hibernate.fmedx.base;

import ca.ralvivio.dossier.hibernate.fmedx.Code_auto_non_acte;

import java.io.Serializable;

/**
 * This is an object that contains data related to the Code_auto_non_acte entity.
 */

public abstract class BaseCode_auto_non_acte  implements Serializable {

	public static String REF = "Code_auto_non_acte";
	public static String PROP_CODE = "code";
	public static String PROP_HEURE = "heure";
	public static String PROP_LETTRE = "lettre";
	public static String PROP_SECTEUR = "secteur";


	// constructors
	public BaseCode_auto_non_acte () {
		// initialize() is an empty hook for subclasses, called after the key is set in the key
		// constructor.
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseCode_auto_non_acte (java.lang.String pkidc) {
		this.setPkidc(pkidc);
		initialize();
	}

	

	protected void initialize () {}



	/**
	 * Integer.MIN_VALUE marks an uncomputed hash; setPkidc resets it.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.String pkidc;

	// fields
	private java.lang.String code;
	private java.lang.String heure;
	private java.lang.String lettre;
	private java.lang.String secteur;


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
		this.hashCode = Integer.MIN_VALUE;
	}




	/**
	 * Return the value associated with the column: CODE
	 */
	public java.lang.String getCode () {
		return code;
	}

	/**
	 * Set the value related to the column: CODE
	 * @param code the CODE value
	 */
	public void setCode (java.lang.String code) {
		this.code = code;
	}



	/**
	 * Return the value associated with the column: HEURE
	 */
	public java.lang.String getHeure () {
		return heure;
	}

	/**
	 * Set the value related to the column: HEURE
	 * @param heure the HEURE value
	 */
	public void setHeure (java.lang.String heure) {
		this.heure = heure;
	}



	/**
	 * Return the value associated with the column: LETTRE
	 */
	public java.lang.String getLettre () {
		return lettre;
	}

	/**
	 * Set the value related to the column: LETTRE
	 * @param lettre the LETTRE value
	 */
	public void setLettre (java.lang.String lettre) {
		this.lettre = lettre;
	}



	/**
	 * Return the value associated with the column: SECTEUR
	 */
	public java.lang.String getSecteur () {
		return secteur;
	}

	/**
	 * Set the value related to the column: SECTEUR
	 * @param secteur the SECTEUR value
	 */
	public void setSecteur (java.lang.String secteur) {
		this.secteur = secteur;
	}



	public boolean equals (Object obj) {
		if (null == obj) return false;
		// Equality is by key only. A null key on either side gives false, even against itself.
		if (!(obj instanceof Code_auto_non_acte)) return false;
		else {
			Code_auto_non_acte code_auto_non_acte = (Code_auto_non_acte) obj;
			if ((null == this.getPkidc()) || (null == code_auto_non_acte.getPkidc())) return false;
			else return (this.getPkidc().equals(code_auto_non_acte.getPkidc()));
		}
	}


	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// Without a key the identity hash is used and not cached. Otherwise the class name and
			// key are hashed once.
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
