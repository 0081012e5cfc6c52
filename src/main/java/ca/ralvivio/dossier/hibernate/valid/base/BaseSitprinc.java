/*
 * Holds one record keyed by a String sys2015p, with five String columns and one float column, as
 * an abstract serializable base for the Sitprinc class in the valid package. Equality compares
 * only sys2015p, and only between Sitprinc instances whose keys are both non-null. hashCode
 * derives a value from the runtime class name and the key, and caches it until setSys2015p resets
 * the cache. Each constructor finishes by calling the overridable initialize hook.
 */
package ca.ralvivio.dossier.hibernate.valid.base;

import java.io.Serializable;

public  abstract class  BaseSitprinc  implements Serializable {

	public static String REF = "Sitprinc";
	public static String PROP_COD_SPEC = "cod_spec";
	public static String PROP_DD_APPLI = "dd_appli";
	public static String PROP_DF_APPLI = "df_appli";
	public static String PROP_NO_ENTENTE = "no_entente";
	public static String PROP_NO_POS = "no_pos";
	public static String PROP_TAUX_RMX = "taux_rmx";


	public BaseSitprinc() {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseSitprinc(java.lang.String sys2015p) {
		// The key is set before initialize runs, so an overriding initialize can already read it.
		this.setSys2015p(sys2015p);
		initialize();
	}

	protected void initialize() {}



	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.String sys2015p;

	// fields
	private java.lang.String cod_spec;
	private java.lang.String dd_appli;
	private java.lang.String df_appli;
	private java.lang.String no_entente;
	private java.lang.String no_pos;
	/**
	 * Because taux_rmx is a primitive float, it reads 0.0 until set and cannot hold a missing
	 * value.
	 */
	private float taux_rmx;




	public java.lang.String getSys2015p () {
		return sys2015p;
	}

	/**
	 * Set the unique identifier of this class
	 * @param sys2015p the new ID
	 */
	public void setSys2015p (java.lang.String sys2015p) {
		this.sys2015p = sys2015p;
		this.hashCode = Integer.MIN_VALUE;
	}




	public java.lang.String getCod_spec () {
		return cod_spec;
	}

	public void setCod_spec (java.lang.String cod_spec) {
		this.cod_spec = cod_spec;
	}



	public java.lang.String getDd_appli () {
		return dd_appli;
	}

	public void setDd_appli (java.lang.String dd_appli) {
		this.dd_appli = dd_appli;
	}



	public java.lang.String getDf_appli () {
		return df_appli;
	}

	public void setDf_appli (java.lang.String df_appli) {
		this.df_appli = df_appli;
	}



	public java.lang.String getNo_entente () {
		return no_entente;
	}

	public void setNo_entente (java.lang.String no_entente) {
		this.no_entente = no_entente;
	}



	public java.lang.String getNo_pos () {
		return no_pos;
	}

	public void setNo_pos (java.lang.String no_pos) {
		this.no_pos = no_pos;
	}



	public float getTaux_rmx () {
		return taux_rmx;
	}

	public void setTaux_rmx (float taux_rmx) {
		this.taux_rmx = taux_rmx;
	}



	@Override
	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.valid.Sitprinc)) return false;
		else {
			ca.ralvivio.dossier.hibernate.valid.Sitprinc sitprinc = (ca.ralvivio.dossier.hibernate.valid.Sitprinc) obj;
			// Keys are compared with String.equals, so keys that differ only in case or in
			// surrounding spaces count as different records.
			if (null == this.getSys2015p() || null == sitprinc.getSys2015p()) return false;
			else return (this.getSys2015p().equals(sitprinc.getSys2015p()));
		}
	}


	@Override
	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getSys2015p()) return super.hashCode();
			else {
				// For a sys2015p of "A", "A".hashCode() is 65, so the string that gets hashed is
				// the runtime class name plus ":65".
				String hashStr = this.getClass().getName() + ":" + this.getSys2015p().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	public String toString () {
		return super.toString();
	}


}
