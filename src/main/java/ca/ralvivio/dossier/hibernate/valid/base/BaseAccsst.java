/*
 * Holds one record as a serializable bean: a Long key plus three text fields, each with a plain
 * getter and setter. Identity rests on the key alone: equals compares keys of Accsst instances,
 * and hashCode derives a value from the runtime class name and the key, cached until setPkid
 * changes the key.
 */
package ca.ralvivio.dossier.hibernate.valid.base;

import ca.ralvivio.dossier.hibernate.valid.Accsst;

import java.io.Serializable;

public abstract class BaseAccsst  implements  Serializable {

	// Fields
	
	public static String REF = "Accsst";
	public static String PROP_COD_ACTE = "cod_acte";
	public static String PROP_COD_ORGA = "cod_orga";
	public static String PROP_NO_ENTEN = "no_enten";
	
		
	public BaseAccsst() {
		 initialize();
	}
	 
	// Constructeur avec comme parametre la cle primaire
	public BaseAccsst(Long pkid) { 	 	 
		 // The key is set before initialize runs, so an override of the hook can already read it.
		 this.setPkid(pkid); 	 	 
		 initialize(); 	 	 
	}	 
	 	 
	 /** 
	 * Methode executee par le constructeur de la classe. Utiliser cette methode pour faire les
	 * fonctions d'un constructeur ;
	 */ 	 	 
	protected void initialize () {} 	 	 
	 	 	 
	private int hashCode = Integer.MIN_VALUE;
	 	 
	// Cles primaire
	private Long pkid;
	private String cod_acte;
	private String cod_orga;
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

	public String getCod_orga() {
		return cod_orga;
	}

	public void setCod_orga(String cod_orga) {
		this.cod_orga = cod_orga;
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
		if (!(obj instanceof Accsst))
			return false;
		else {
			Accsst accsst = (Accsst) obj;
			// A null key on either side gives false, so an instance without a key equals nothing,
			// itself included.
			if (null == this.getPkid() || null == accsst.getPkid())
				return false;
			else {
				return (this.getPkid().equals(accsst.getPkid()));
			}
		}
	}

	public int hashCode() {
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getPkid())
				return super.hashCode();
			else {
				// Example: for key 7L, Long.hashCode gives 7, so the string is the runtime class
				// name followed by ":7", and that string's hash is cached.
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
