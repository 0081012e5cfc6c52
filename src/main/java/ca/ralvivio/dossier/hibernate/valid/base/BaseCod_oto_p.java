package ca.ralvivio.dossier.hibernate.valid.base;

import ca.ralvivio.dossier.hibernate.valid.Cod_oto_p;

import java.io.Serializable;

/**
 * This is an object that contains data related to the Cod_oto_p table.
 */
public abstract class BaseCod_oto_p implements Serializable {
	/**
	 * Matches the simple name of the concrete subclass Cod_oto_p.
	 */
	public static String REF = "Cod_oto_p";

	public static String PROP_DESCRIP = "descrip";

	// constructor
	public BaseCod_oto_p() {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseCod_oto_p(java.lang.String pkidc) {
		// The key is set before initialize() runs.
		this.setPkidc(pkidc);
		initialize();
	}

	protected void initialize() {
	}

	/**
	 * Integer.MIN_VALUE means the hash of pkidc is not cached yet.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.String pkidc;

	// fields
	private java.lang.String descrip;

	/**
	 * Return the unique identifier of this class
	 */
	public java.lang.String getPkidc() {
		return pkidc;
	}

	/**
	 * Set the unique identifier of this class
	 * @param pkidc the new ID
	 */
	public void setPkidc(java.lang.String pkidc) {
		this.pkidc = pkidc;
		// Resets the cache so the hash tracks the new pkidc.
		this.hashCode = Integer.MIN_VALUE;
	}

	/**
	 * Return the value associated with the column: descrip
	 */
	public java.lang.String getDescrip() {
		return descrip;
	}

	/**
	 * Set the value related to the column: descrip
	 * @param descrip the descrip value
	 */
	public void setDescrip(java.lang.String descrip) {
		this.descrip = descrip;
	}

	public boolean equals(Object obj) {
		if (null == obj)
			return false;
		if (!(obj instanceof Cod_oto_p))
			return false;
		else {
			Cod_oto_p cod_oto_p = (Cod_oto_p) obj;
			// Identity is pkidc alone. descrip is never compared.
			if (null == this.getPkidc() || null == cod_oto_p.getPkidc())
				return false;
			else
				return (this.getPkidc().equals(cod_oto_p.getPkidc()));
		}
	}

	public int hashCode() {
		if (Integer.MIN_VALUE == this.hashCode) {
			// An unkeyed instance gets the identity hash, which is not stored.
			if (null == this.getPkidc())
				return super.hashCode();
			else {
				String hashStr = this.getClass().getName() + ":" + this.getPkidc().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}

	public String toString() {
		return super.toString();
	}

}
