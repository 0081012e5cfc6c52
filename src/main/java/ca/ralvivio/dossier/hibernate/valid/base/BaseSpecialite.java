/*
 * Holds one record keyed by a String cod_spec, with five String columns and one Double column, as
 * an abstract serializable base for the Specialite class in the valid package. equals treats two
 * Specialite objects as the same record only when both cod_spec values are non-null and equal.
 * hashCode builds its value from the runtime class name and the cod_spec hash, and caches it.
 * setCod_spec resets that cache. Each constructor calls the overridable initialize hook after
 * setting any key.
 */
package ca.ralvivio.dossier.hibernate.valid.base;

import java.io.Serializable;

public  abstract class  BaseSpecialite  implements Serializable {

	public static String REF = "Specialite";
	public static String PROP_CODE_QP = "code_qp";
	public static String PROP_DESCRIP = "descrip";
	public static String PROP_MODFINS = "modfins";
	public static String PROP_MODFINS_RMX = "modfins_rmx";
	public static String PROP_MODFINSA = "modfinsa";
	public static String PROP_MONT_BASE = "mont_base";


	public BaseSpecialite() {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseSpecialite(java.lang.String cod_spec) {
		// Sets the key through setCod_spec so the hash cache is reset along with it.
		this.setCod_spec(cod_spec);
		initialize();
	}

	protected void initialize() {}



	/**
	 * The value Integer.MIN_VALUE means no hash is cached. hashCode fills the cache only when
	 * cod_spec is non-null.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.String cod_spec;

	// fields
	private java.lang.String code_qp;
	private java.lang.String descrip;
	private java.lang.String modfins;
	private java.lang.String modfins_rmx;
	private java.lang.String modfinsa;
	/**
	 * mont_base is a boxed Double, so it stays null until set instead of defaulting to zero.
	 */
	private java.lang.Double mont_base;




	public java.lang.String getCod_spec () {
		return cod_spec;
	}

	/**
	 * Set the unique identifier of this class
	 * @param cod_spec the new ID
	 */
	public void setCod_spec (java.lang.String cod_spec) {
		this.cod_spec = cod_spec;
		this.hashCode = Integer.MIN_VALUE;
	}




	public java.lang.String getCode_qp () {
		return code_qp;
	}

	public void setCode_qp (java.lang.String code_qp) {
		this.code_qp = code_qp;
	}



	public java.lang.String getDescrip () {
		return descrip;
	}

	public void setDescrip (java.lang.String descrip) {
		this.descrip = descrip;
	}



	public java.lang.String getModfins () {
		return modfins;
	}

	public void setModfins (java.lang.String modfins) {
		this.modfins = modfins;
	}



	public java.lang.String getModfins_rmx () {
		return modfins_rmx;
	}

	public void setModfins_rmx (java.lang.String modfins_rmx) {
		this.modfins_rmx = modfins_rmx;
	}



	public java.lang.String getModfinsa () {
		return modfinsa;
	}

	public void setModfinsa (java.lang.String modfinsa) {
		this.modfinsa = modfinsa;
	}



	public java.lang.Double getMont_base () {
		return mont_base;
	}

	public void setMont_base (java.lang.Double mont_base) {
		this.mont_base = mont_base;
	}



	@Override
	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.valid.Specialite)) return false;
		else {
			ca.ralvivio.dossier.hibernate.valid.Specialite specialite = (ca.ralvivio.dossier.hibernate.valid.Specialite) obj;
			// Returns false whenever either cod_spec is null, even when obj is this same object.
			if (null == this.getCod_spec() || null == specialite.getCod_spec()) return false;
			else return (this.getCod_spec().equals(specialite.getCod_spec()));
		}
	}


	@Override
	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getCod_spec()) return super.hashCode();
			else {
				String hashStr = this.getClass().getName() + ":" + this.getCod_spec().hashCode();
				// The cached value is reused until setCod_spec runs again. Changing any other
				// column leaves the hash unchanged.
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	public String toString () {
		return super.toString();
	}


}
