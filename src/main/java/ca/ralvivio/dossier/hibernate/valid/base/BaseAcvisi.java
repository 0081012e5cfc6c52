package ca.ralvivio.dossier.hibernate.valid.base;

import ca.ralvivio.dossier.hibernate.valid.Acvisi;

import java.io.Serializable;

/**
 * This is an object that contains data related to the acvisi table.
 */
public abstract class BaseAcvisi implements Serializable {
	/**
	 * Matches the simple name of the concrete subclass Acvisi.
	 */
	public static String REF = "Acvisi";

	public static String PROP_COD_ACTE = "cod_acte";

	public static String PROP_NO_ENTEN = "no_enten";

	// constructor
	public BaseAcvisi() {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseAcvisi(Long pkid) {
		this.setPkid(pkid);
		initialize();
	}

	protected void initialize() {
	}

	/**
	 * Integer.MIN_VALUE marks the cached key hash as not yet computed.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Long pkid;

	// fields
	private String cod_acte;

	private String no_enten;

	/**
	 * Return the unique identifier of this class
	 */
	public Long getPkid() {
		return pkid;
	}

	/**
	 * Set the unique identifier of this class
	 * @param pkid the new ID
	 */
	public void setPkid(Long pkid) {
		this.pkid = pkid;
		// Without this reset the old key's hash would stay cached after the key changes.
		this.hashCode = Integer.MIN_VALUE;
	}

	/**
	 * Return the value associated with the column: cod_acte
	 */
	public String getCod_acte() {
		return cod_acte;
	}

	/**
	 * Set the value related to the column: cod_acte
	 * @param cod_acte the cod_acte value
	 */
	public void setCod_acte(String cod_acte) {
		this.cod_acte = cod_acte;
	}

	/**
	 * Return the value associated with the column: no_enten
	 */
	public String getNo_enten() {
		return no_enten;
	}

	/**
	 * Set the value related to the column: no_enten
	 * @param no_enten the no_enten value
	 */
	public void setNo_enten(java.lang.String no_enten) {
		this.no_enten = no_enten;
	}

	public boolean equals(Object obj) {
		if (null == obj)
			return false;
		if (!(obj instanceof Acvisi))
			return false;
		else {
			Acvisi acvisi = (Acvisi) obj;
			// Only keyed instances can be equal. A missing key on either side gives false.
			if (null == this.getPkid() || null == acvisi.getPkid())
				return false;
			else
				return (this.getPkid().equals(acvisi.getPkid()));
		}
	}

	public int hashCode() {
		if (Integer.MIN_VALUE == this.hashCode) {
			// No key yet, so the identity hash is used and nothing is cached.
			if (null == this.getPkid())
				return super.hashCode();
			else {
				// Using the runtime class name keeps the hash apart from other entity types that
				// share the same key value.
				String hashStr = this.getClass().getName() + ":" + this.getPkid().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}

	public String toString() {
		// Prints via the overridden hashCode(), so the text follows the key once one is set.
		return super.toString();
	}

}
