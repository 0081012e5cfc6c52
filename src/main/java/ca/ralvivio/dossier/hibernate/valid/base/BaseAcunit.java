package ca.ralvivio.dossier.hibernate.valid.base;

import ca.ralvivio.dossier.hibernate.valid.Acunit;

import java.io.Serializable;

/**
 * This is an object that contains data related to the acunit table.
 */
public abstract class BaseAcunit implements Serializable {
	/**
	 * Matches the simple name of the concrete subclass Acunit.
	 */
	public static String REF = "Acunit";

	public static String PROP_COD_ACTE = "cod_acte";

	public static String PROP_NO_ENTEN = "no_enten";

	// constructor
	public BaseAcunit() {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseAcunit(Long pkid) {
		this.setPkid(pkid);
		initialize();
	}

	protected void initialize() {
	}

	/**
	 * Cached hash of the key. Integer.MIN_VALUE means it has not been computed yet.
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
		// Clears the cached hash so that the next hashCode call uses the new key.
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
		if (!(obj instanceof Acunit))
			return false;
		else {
			Acunit acunit = (Acunit) obj;
			// An instance without a key is unequal to every object, so two unsaved instances never
			// match.
			if (null == this.getPkid() || null == acunit.getPkid())
				return false;
			else
				return (this.getPkid().equals(acunit.getPkid()));
		}
	}

	public int hashCode() {
		if (Integer.MIN_VALUE == this.hashCode) {
			// Without a key the identity hash is returned and not cached, so assigning a key later
			// changes the hash.
			if (null == this.getPkid())
				return super.hashCode();
			else {
				// For a key of 42 this hashes the runtime class name followed by ":42".
				String hashStr = this.getClass().getName() + ":" + this.getPkid().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}

	public String toString() {
		// Object's form is the class name, '@' and hashCode() in hex, so keyed instances with
		// equal keys print alike.
		return super.toString();
	}

}
