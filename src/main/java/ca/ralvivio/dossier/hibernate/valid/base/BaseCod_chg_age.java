package ca.ralvivio.dossier.hibernate.valid.base;

import ca.ralvivio.dossier.hibernate.valid.Cod_chg_age;

import java.io.Serializable;

/**
 * This is an object that contains data related to the Cod_chg_age table.
 */
public abstract class BaseCod_chg_age implements Serializable {
	/**
	 * Matches the simple name of the concrete subclass Cod_chg_age.
	 */
	public static String REF = "Cod_chg_age";

	public static String PROP_E60_70 = "e60_70";

	public static String PROP_E70_80 = "e70_80";

	public static String PROP_P80 = "p80";

	// constructor
	public BaseCod_chg_age() {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseCod_chg_age(String m60) {
		// The key m60 is set before initialize() is called.
		this.setM60(m60);
		initialize();
	}

	protected void initialize() {
	}

	/**
	 * Integer.MIN_VALUE marks the cached hash as not yet computed.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private String m60;

	// fields
	private String e60_70;

	private String e70_80;

	private String p80;

	/**
	 * Return the unique identifier of this class
	 */
	public String getM60() {
		return m60;
	}

	/**
	 * Set the unique identifier of this class
	 * @param m60 the new ID
	 */
	public void setM60(String m60) {
		this.m60 = m60;
		// The cached hash was built from the old m60, so it is cleared here.
		this.hashCode = Integer.MIN_VALUE;
	}

	/**
	 * Return the value associated with the column: e60_70
	 */
	public String getE60_70() {
		return e60_70;
	}

	/**
	 * Set the value related to the column: e60_70
	 * @param e60_70 the e60_70 value
	 */
	public void setE60_70(String e60_70) {
		this.e60_70 = e60_70;
	}

	/**
	 * Return the value associated with the column: e70_80
	 */
	public String getE70_80() {
		return e70_80;
	}

	/**
	 * Set the value related to the column: e70_80
	 * @param e70_80 the e70_80 value
	 */
	public void setE70_80(String e70_80) {
		this.e70_80 = e70_80;
	}

	/**
	 * Return the value associated with the column: p80
	 */
	public String getP80() {
		return p80;
	}

	/**
	 * Set the value related to the column: p80
	 * @param p80 the p80 value
	 */
	public void setP80(String p80) {
		this.p80 = p80;
	}

	public boolean equals(Object obj) {
		if (null == obj)
			return false;
		if (!(obj instanceof Cod_chg_age))
			return false;
		else {
			Cod_chg_age cod_chg_age = (Cod_chg_age) obj;
			// Identity is m60 alone. e60_70, e70_80 and p80 play no part in equality or hashing.
			if (null == this.getM60() || null == cod_chg_age.getM60())
				return false;
			else
				return (this.getM60().equals(cod_chg_age.getM60()));
		}
	}

	public int hashCode() {
		if (Integer.MIN_VALUE == this.hashCode) {
			// Unkeyed instances use the identity hash, which is not cached.
			if (null == this.getM60())
				return super.hashCode();
			else {
				// The runtime class name prefixes the key's String hash, so equal m60 values in
				// another entity type hash differently.
				String hashStr = this.getClass().getName() + ":" + this.getM60().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}

	public String toString() {
		return super.toString();
	}

}
