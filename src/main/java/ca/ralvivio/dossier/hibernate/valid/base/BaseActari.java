/*
 * Holds one record as a serializable bean: a Long key, seven text fields and one float, all with
 * plain accessors. Identity depends on the key only: equals matches Actari instances with equal
 * non-null keys, and hashCode derives a cached value from the runtime class name and the key.
 */
package ca.ralvivio.dossier.hibernate.valid.base;

import ca.ralvivio.dossier.hibernate.valid.Actari;

import java.io.Serializable;

public abstract class BaseActari  implements  Serializable {

	// Fields
	
	public static String REF = "Actari";
	/**
	 * Each PROP_ constant spells a field name exactly, and they follow the field order below.
	 */
	public static String PROP_COD_ACTE = "cod_acte";
	public static String PROP_COD_SPEC = "cod_spec";
	public static String PROP_DAT_DEB = "dat_deb";
	public static String PROP_DAT_FIN = "dat_fin";
	public static String PROP_NO_ENTEN = "no_enten";
	public static String PROP_TYP_LIEU = "typ_lieu";
	public static String PROP_TYP_VAL = "typ_val";
	public static String PROP_VAL_ACTE = "val_acte";
	
		
	public BaseActari() {
		 initialize();
	}
	 
	// Constructeur avec comme parametre la cle primaire
	public BaseActari(Long pkid) { 	 	 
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
	private String cod_spec;
	/**
	 * dat_deb and dat_fin are held as text; no parsing or date ordering happens in this class.
	 */
	private String dat_deb;
	private String dat_fin;
	private String no_enten;
	private String typ_lieu;
	private String typ_val;
	/**
	 * val_acte is a primitive float, so unlike the other fields it can never be null and starts at
	 * 0.0f.
	 */
	private float val_acte;	
 	 	 
	
	public Long getPkid() {
		return pkid;	
	}

	public void setPkid(Long pkid)
	{
		this.pkid = pkid;
		// Resetting the cached hash lets the next hashCode call recompute it for the new key.
		this.hashCode = Integer.MIN_VALUE;
	}

	public String getCod_acte() {
		return cod_acte;
	}

	public void setCod_acte(String cod_acte) {
		this.cod_acte = cod_acte;
	}

	public String getCod_spec() {
		return cod_spec;
	}

	public void setCod_spec(String cod_spec) {
		this.cod_spec = cod_spec;
	}

	public String getDat_deb() {
		return dat_deb;
	}

	public void setDat_deb(String dat_deb) {
		this.dat_deb = dat_deb;
	}

	public String getDat_fin() {
		return dat_fin;
	}

	public void setDat_fin(String dat_fin) {
		this.dat_fin = dat_fin;
	}

	public String getNo_enten() {
		return no_enten;
	}

	public void setNo_enten(String no_enten) {
		this.no_enten = no_enten;
	}

	public String getTyp_lieu() {
		return typ_lieu;
	}

	public void setTyp_lieu(String typ_lieu) {
		this.typ_lieu = typ_lieu;
	}

	public String getTyp_val() {
		return typ_val;
	}

	public void setTyp_val(String typ_val) {
		this.typ_val = typ_val;
	}

	public float getVal_acte() {
		return val_acte;
	}

	public void setVal_acte(float val_acte) {
		this.val_acte = val_acte;
	}

	
	public boolean equals(Object obj) {
		if (null == obj)
			return false;
		if (!(obj instanceof Actari))
			return false;
		else {
			Actari actari = (Actari) obj;
			if (null == this.getPkid() || null == actari.getPkid())
				return false;
			else {
				return (this.getPkid().equals(actari.getPkid()));
			}
		}
	}

	public int hashCode() {
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getPkid())
				return super.hashCode();
			else {
				// Example: key 42L gives Long.hashCode 42, so the hashed string is the runtime
				// class name plus ":42"; a subclass therefore hashes under its own name.
				String hashStr = this.getClass().getName() + ":"
						+ this.getPkid().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}

	/**
	 * Object.toString shows the class name and hashCode() in hex, so it reflects the key once one
	 * is set.
	 */
	public String toString() {
		return super.toString();
	}
}
