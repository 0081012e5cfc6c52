/*
 * Holds one record as a serializable bean: a Long key, two text fields and four Integer fields,
 * all with plain accessors. The key alone decides equals and hashCode; the hash is built from the
 * runtime class name and the key, cached, and reset by setPkid.
 */
package ca.ralvivio.dossier.hibernate.valid.base;

import ca.ralvivio.dossier.hibernate.valid.Actage;

import java.io.Serializable;

public abstract class BaseActage  implements  Serializable {

	// Fields
	
	public static String REF = "Actage";
	/**
	 * Each PROP_ constant spells its field's name exactly, so a renamed field needs its constant
	 * renamed too.
	 */
	public static String PROP_COD_ACTE = "cod_acte";
	public static String PROP_NO_ENTEN = "no_enten";
	public static String PROP_AN_DEB = "an_deb";
	public static String PROP_AN_FIN = "an_fin";
	public static String PROP_JR_DEB = "jr_deb";
	public static String PROP_JR_FIN = "jr_fin";
	
		
	public BaseActage() {
		 initialize();
	}
	 
	// Constructeur avec comme parametre la cle primaire
	public BaseActage(Long pkid) { 	 	 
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
	private String no_enten;
	/**
	 * The four Integer fields are boxed and may be null; unboxing a null one into an int throws
	 * NullPointerException.
	 */
	private Integer an_deb;
	private Integer an_fin;
	private Integer jr_deb;
	private Integer jr_fin;	
 	 	 
	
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

	public String getNo_enten() {
		return no_enten;
	}

	public void setNo_enten(String no_enten) {
		this.no_enten = no_enten;
	}

	public Integer getAn_deb() {
		return an_deb;
	}

	public void setAn_deb(Integer an_deb) {
		this.an_deb = an_deb;
	}

	public Integer getAn_fin() {
		return an_fin;
	}

	public void setAn_fin(Integer an_fin) {
		this.an_fin = an_fin;
	}

	public Integer getJr_deb() {
		return jr_deb;
	}

	public void setJr_deb(Integer jr_deb) {
		this.jr_deb = jr_deb;
	}

	public Integer getJr_fin() {
		return jr_fin;
	}

	public void setJr_fin(Integer jr_fin) {
		this.jr_fin = jr_fin;
	}

	
	public boolean equals(Object obj) {
		if (null == obj)
			return false;
		if (!(obj instanceof Actage))
			return false;
		else {
			Actage actage = (Actage) obj;
			if (null == this.getPkid() || null == actage.getPkid())
				return false;
			else {
				return (this.getPkid().equals(actage.getPkid()));
			}
		}
	}

	public int hashCode() {
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getPkid())
				return super.hashCode();
			else {
				// Long.hashCode XORs the high and low 32 bits: key 4294967297L has high and low
				// words of 1, which XOR to 0, so the string ends in ":0", the same as for key 0L.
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
