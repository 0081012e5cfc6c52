package ca.ralvivio.dossier.hibernate.valid.base;

import java.io.Serializable;

/**
 * Base for Conge_type, keyed by the string cod_conge. Only that key counts in equals and hashCode;
 * descr plays no part.
 */
public abstract class BaseConge_type  implements Serializable {

	public static String REF = "Conge_type";
	public static String PROP_DESCR = "descr";


	// constructors
	public BaseConge_type () {
		initialize();
	}

	public BaseConge_type (String cod_conge) {
		this.setCod_conge(cod_conge);
		// initialize runs after the key is set, so an override can read it.
		initialize();
	}

	protected void initialize () {}



	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private String cod_conge;

	// fields
	private String descr;




	/**
	 * Return the unique identifier of this class
	 */
	public String getCod_conge () {
		return cod_conge;
	}

	/**
	 * Set the unique identifier of this class
	 * @param cod_conge the new ID
	 */
	public void setCod_conge (String cod_conge) {
		this.cod_conge = cod_conge;
		// Clears the cached hash so the next hashCode call uses the new key.
		this.hashCode = Integer.MIN_VALUE;
	}




	/**
	 * Return the value associated with the column: descr
	 */
	public String getDescr () {
		return descr;
	}

	/**
	 * Set the value related to the column: descr
	 * @param descr the descr value
	 */
	public void setDescr (String descr) {
		this.descr = descr;
	}



	@Override
	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.valid.Conge_type)) return false;
		else {
			ca.ralvivio.dossier.hibernate.valid.Conge_type conge_type = (ca.ralvivio.dossier.hibernate.valid.Conge_type) obj;
			// Keys are compared with String.equals, so case and surrounding spaces matter. An
			// unset key on either side never matches.
			if (null == this.getCod_conge() || null == conge_type.getCod_conge()) return false;
			else return (this.getCod_conge().equals(conge_type.getCod_conge()));
		}
	}


	@Override
	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getCod_conge()) return super.hashCode();
			else {
				String hashStr = this.getClass().getName() + ":";
				hashStr += this.getCod_conge().hashCode();
				// Example: key "X" hashes to 88, so the cached value is the hash of "<class
				// name>:88".
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	@Override
	public String toString () {
		return super.toString();
	}


}
