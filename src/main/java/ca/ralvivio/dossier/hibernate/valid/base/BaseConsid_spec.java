package ca.ralvivio.dossier.hibernate.valid.base;

import java.io.Serializable;

/**
 * Base for Consid_spec, identified by cons_spec only. descr is ignored by equals and hashCode.
 */
public abstract class BaseConsid_spec  implements Serializable {

	public static String REF = "Consid_spec";
	public static String PROP_DESCR = "descr";


	// constructors
	public BaseConsid_spec () {
		initialize();
	}

	public BaseConsid_spec (String cons_spec) {
		this.setCons_spec(cons_spec);
		// initialize is called after the key is stored, so an override sees cons_spec.
		initialize();
	}

	protected void initialize () {}



	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private String cons_spec;

	// fields
	private String descr;




	/**
	 * Return the unique identifier of this class
	 */
	public String getCons_spec () {
		return cons_spec;
	}

	/**
	 * Set the unique identifier of this class
	 * @param cons_spec the new ID
	 */
	public void setCons_spec (String cons_spec) {
		this.cons_spec = cons_spec;
		// Clears the cached hash so it is rebuilt from the new key.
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
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.valid.Consid_spec)) return false;
		else {
			ca.ralvivio.dossier.hibernate.valid.Consid_spec consid_spec = (ca.ralvivio.dossier.hibernate.valid.Consid_spec) obj;
			// An exact String comparison, including case and spaces. A missing key on either side
			// gives false.
			if (null == this.getCons_spec() || null == consid_spec.getCons_spec()) return false;
			else return (this.getCons_spec().equals(consid_spec.getCons_spec()));
		}
	}


	@Override
	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// Until a key exists, the identity hash is used and not cached, so it changes when the
			// key is set later.
			if (null == this.getCons_spec()) return super.hashCode();
			else {
				String hashStr = this.getClass().getName() + ":";
				hashStr += this.getCons_spec().hashCode();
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
