/*
 * Holds one record as a serializable bean: a Long key plus three text fields with plain accessors.
 * Equality and hashing depend on the key only, so an Acmodi with the same non-null key matches
 * whatever its other fields hold.
 */
package ca.ralvivio.dossier.hibernate.valid.base;

import ca.ralvivio.dossier.hibernate.valid.Acmodi;

import java.io.Serializable;

public abstract class BaseAcmodi  implements  Serializable {

	// Fields
	
	public static String REF = "Acmodi";
	public static String PROP_COD_ACTE = "cod_acte";
	public static String PROP_COD_MODIF = "cod_modif";
	public static String PROP_NO_ENTEN = "no_enten";
	
		
	public BaseAcmodi() {
		 initialize();
	}
	 
	// Constructeur avec comme parametre la cle primaire
	public BaseAcmodi(Long pkid) { 	 	 
		 this.setPkid(pkid); 	 	 
		 initialize(); 	 	 
	}	 
	 	 
	 /** 
	 * Methode executee par le constructeur de la classe. Utiliser cette methode pour faire les
	 * fonctions d'un constructeur ;
	 */ 	 	 
	protected void initialize () {} 	 	 
	 	 	 
	/**
	 * Cached hash; Integer.MIN_VALUE means it has not been computed yet.
	 */
	private int hashCode = Integer.MIN_VALUE;
	 	 
	// Cles primaire
	private Long pkid;
	private String cod_acte;
	private String cod_modif;
	private String no_enten;	
 	 	 
	
	public Long getPkid() {
		return pkid;	
	}

	public void setPkid(Long pkid)
	{
		this.pkid = pkid;
		// Clearing the cache makes the next hashCode call rebuild it from the new key; a
		// hash-based collection already holding this object keeps it under the old value.
		this.hashCode = Integer.MIN_VALUE;
	}

	public String getCod_acte() {
		return cod_acte;
	}

	public void setCod_acte(String cod_acte) {
		this.cod_acte = cod_acte;
	}

	public String getCod_modif() {
		return cod_modif;
	}

	public void setCod_modif(String cod_modif) {
		this.cod_modif = cod_modif;
	}

	public String getNo_enten() {
		return no_enten;
	}

	public void setNo_enten(String no_enten) {
		this.no_enten = no_enten;
	}

	
	public boolean equals(Object obj) {
		if (null == obj)
			return false;
		if (!(obj instanceof Acmodi))
			return false;
		else {
			Acmodi acmodi = (Acmodi) obj;
			if (null == this.getPkid() || null == acmodi.getPkid())
				return false;
			else {
				return (this.getPkid().equals(acmodi.getPkid()));
			}
		}
	}

	public int hashCode() {
		if (Integer.MIN_VALUE == this.hashCode) {
			// Without a key the identity hash from Object is returned and nothing is cached, so
			// assigning a key later changes the hash.
			if (null == this.getPkid())
				return super.hashCode();
			else {
				String hashStr = this.getClass().getName() + ":"
						+ this.getPkid().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}

	/**
	 * Object.toString prints the class name, '@' and hashCode() in hex, so the text follows the
	 * key-based hash once a key is set.
	 */
	public String toString() {
		return super.toString();
	}
}
