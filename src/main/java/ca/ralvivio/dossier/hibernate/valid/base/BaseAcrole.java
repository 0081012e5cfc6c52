/*
 * Holds one record as a serializable bean: a Long key and three text fields with plain accessors,
 * the key alone deciding equality and the hash, which is cached until the key is replaced through
 * setPkid.
 */
package ca.ralvivio.dossier.hibernate.valid.base;

import ca.ralvivio.dossier.hibernate.valid.Acrole;

import java.io.Serializable;

public abstract class BaseAcrole  implements  Serializable {

	// Fields
	
	public static String REF = "Acrole";
	public static String PROP_COD_ACTE = "cod_acte";
	public static String PROP_COD_ROLE = "cod_role";
	public static String PROP_NO_ENTEN = "no_enten";
	
		
	public BaseAcrole() {
		 // An override of initialize runs from this constructor before the subclass's own field
		 // initializers, so those can overwrite values it set.
		 initialize();
	}
	 
	// Constructeur avec comme parametre la cle primaire
	public BaseAcrole(Long pkid) { 	 	 
		 this.setPkid(pkid); 	 	 
		 initialize(); 	 	 
	}	 
	 	 
	 /** 
	 * Methode executee par le constructeur de la classe. Utiliser cette methode pour faire les
	 * fonctions d'un constructeur ;
	 */ 	 	 
	protected void initialize () {} 	 	 
	 	 	 
	/**
	 * Integer.MIN_VALUE is the marker for a hash not yet computed.
	 */
	private int hashCode = Integer.MIN_VALUE;
	 	 
	// Cles primaire
	private Long pkid;
	private String cod_acte;
	private String cod_role;
	private String no_enten;	
 	 	 
	
	public Long getPkid() {
		return pkid;	
	}

	public void setPkid(Long pkid)
	{
		this.pkid = pkid;
		this.hashCode = Integer.MIN_VALUE;
	}

	public String getCod_acte() {
		return cod_acte;
	}

	public void setCod_acte(String cod_acte) {
		this.cod_acte = cod_acte;
	}

	public String getCod_role() {
		return cod_role;
	}

	public void setCod_role(String cod_role) {
		this.cod_role = cod_role;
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
		// Any Acrole, subtypes included, passes this test; objects of other types are never equal.
		if (!(obj instanceof Acrole))
			return false;
		else {
			Acrole acrole = (Acrole) obj;
			if (null == this.getPkid() || null == acrole.getPkid())
				return false;
			else {
				return (this.getPkid().equals(acrole.getPkid()));
			}
		}
	}

	public int hashCode() {
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getPkid())
				return super.hashCode();
			else {
				// Example: key 12L gives Long.hashCode 12, so the cached value is the String hash
				// of the runtime class name plus ":12".
				String hashStr = this.getClass().getName() + ":"
						+ this.getPkid().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}

	public String toString() {
		return super.toString();
	}
}
