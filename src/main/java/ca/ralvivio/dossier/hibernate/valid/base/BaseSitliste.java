/*
 * Holds one record keyed by a Long pkid, with five String columns, as an abstract serializable
 * base for the Sitliste class in the valid package. equals and hashCode use only pkid. Two
 * Sitliste objects match when both have the same non-null pkid. The hash comes from the runtime
 * class name and the pkid hash, and it is cached in a field that setPkid resets. The constructors
 * call the overridable initialize hook after the key, if any, is assigned.
 */
package ca.ralvivio.dossier.hibernate.valid.base;

import java.io.Serializable;

public  abstract class  BaseSitliste  implements Serializable {

	public static String REF = "Sitliste";
	public static String PROP_DD_VAL_ELM = "dd_val_elm";
	public static String PROP_DF_VAL_ELM = "df_val_elm";
	public static String PROP_NO_LISTE = "no_liste";
	public static String PROP_NOM_ELM = "nom_elm";
	public static String PROP_VAL_ELM = "val_elm";


	public BaseSitliste() {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseSitliste(java.lang.Long pkid) {
		this.setPkid(pkid);
		initialize();
	}

	protected void initialize() {}



	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Long pkid;

	// fields
	private java.lang.String dd_val_elm;
	private java.lang.String df_val_elm;
	private java.lang.String no_liste;
	private java.lang.String nom_elm;
	private java.lang.String val_elm;




	public java.lang.Long getPkid () {
		return pkid;
	}

	/**
	 * Set the unique identifier of this class
	 * @param pkid the new ID
	 */
	public void setPkid (java.lang.Long pkid) {
		this.pkid = pkid;
		this.hashCode = Integer.MIN_VALUE;
	}




	public java.lang.String getDd_val_elm () {
		return dd_val_elm;
	}

	public void setDd_val_elm (java.lang.String dd_val_elm) {
		this.dd_val_elm = dd_val_elm;
	}



	public java.lang.String getDf_val_elm () {
		return df_val_elm;
	}

	public void setDf_val_elm (java.lang.String df_val_elm) {
		this.df_val_elm = df_val_elm;
	}



	public java.lang.String getNo_liste () {
		return no_liste;
	}

	public void setNo_liste (java.lang.String no_liste) {
		this.no_liste = no_liste;
	}



	public java.lang.String getNom_elm () {
		return nom_elm;
	}

	public void setNom_elm (java.lang.String nom_elm) {
		this.nom_elm = nom_elm;
	}



	public java.lang.String getVal_elm () {
		return val_elm;
	}

	public void setVal_elm (java.lang.String val_elm) {
		this.val_elm = val_elm;
	}



	@Override
	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.valid.Sitliste)) return false;
		else {
			ca.ralvivio.dossier.hibernate.valid.Sitliste sitliste = (ca.ralvivio.dossier.hibernate.valid.Sitliste) obj;
			// A null pkid on either side makes the objects unequal, so equality is decided by the
			// key before any other column is looked at.
			if (null == this.getPkid() || null == sitliste.getPkid()) return false;
			else return (this.getPkid().equals(sitliste.getPkid()));
		}
	}


	@Override
	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// With no key, this falls back to the identity hash and leaves the cache unset, so
			// once a key is assigned the result switches to the key-derived value.
			if (null == this.getPkid()) return super.hashCode();
			else {
				String hashStr = this.getClass().getName() + ":" + this.getPkid().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	/**
	 * Object.toString prints the class name, "@" and the hex form of hashCode(), so once a key is
	 * set the output shows the key-derived hash.
	 */
	public String toString () {
		return super.toString();
	}


}
