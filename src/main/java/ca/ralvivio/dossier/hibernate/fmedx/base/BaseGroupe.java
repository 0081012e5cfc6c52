/*
 * Carries one record keyed by the string pkidc, plus three string fields reached through plain
 * getters and setters. Equality and hashing rest on the key alone: equals compares keys, while
 * hashCode derives a value from the runtime class name and the key and caches it until setPkidc
 * replaces the key.
 */
package ca.ralvivio.dossier.hibernate.fmedx.base;

import ca.ralvivio.dossier.hibernate.fmedx.Groupe;

import java.io.Serializable;

public abstract class BaseGroupe  implements Serializable {

	public static String REF = "Groupe";
	public static String PROP_AGENCE = "agence";
	public static String PROP_DESCRIP = "descrip";
	public static String PROP_NUMERO = "numero";


	// constructors
	public BaseGroupe () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseGroupe (java.lang.String pkidc) {
		this.setPkidc(pkidc);
		// Runs after setPkidc, so an overriding initialize already sees the key.
		initialize();
	}

	protected void initialize () {}



	/**
	 * Integer.MIN_VALUE means no hash has been cached yet.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.String pkidc;

	// fields
	private java.lang.String agence;
	private java.lang.String descrip;
	private java.lang.String numero;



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
		// Clears the cached hash so the next hashCode call reflects the new key.
		this.hashCode = Integer.MIN_VALUE;
	}




	public java.lang.String getAgence () {
		return agence;
	}

	public void setAgence (java.lang.String agence) {
		this.agence = agence;
	}



	public java.lang.String getDescrip () {
		return descrip;
	}

	public void setDescrip (java.lang.String descrip) {
		this.descrip = descrip;
	}



	public java.lang.String getNumero () {
		return numero;
	}

	public void setNumero (java.lang.String numero) {
		this.numero = numero;
	}



	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof Groupe)) return false;
		else {
			Groupe groupe = (Groupe) obj;
			// A null key on either side gives false, so a keyless instance equals no object.
			if (null == this.getPkidc() || null == groupe.getPkidc()) return false;
			else return (this.getPkidc().equals(groupe.getPkidc()));
		}
	}

	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getPkidc()) return super.hashCode();
			else {
				// For key "A", whose String hash is 65, the hashed text is the runtime class name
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
