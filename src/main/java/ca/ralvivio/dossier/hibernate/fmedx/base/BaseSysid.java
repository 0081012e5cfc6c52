package ca.ralvivio.dossier.hibernate.fmedx.base;

import java.io.Serializable;

/**
 * Base for the Sysid entity, keyed by the string keyname and holding maxlen and value_. Only
 * keyname decides equality and hashing.
 */
public abstract class BaseSysid  implements Serializable {

	public static String REF = "Sysid";
	public static String PROP_MAXLEN = "maxlen";
	public static String PROP_VALUE_ = "value_";


	// constructors
	public BaseSysid () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseSysid (java.lang.String keyname) {
		this.setKeyname(keyname);
		initialize();
	}

	protected void initialize () {}



	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.String keyname;

	// fields
	private java.lang.Integer maxlen;
	private java.lang.String value_;



	/**
	 * Return the unique identifier of this class
	 */
	public java.lang.String getKeyname () {
		return keyname;
	}

	/**
	 * Set the unique identifier of this class
	 * @param keyname the new ID
	 */
	public void setKeyname (java.lang.String keyname) {
		this.keyname = keyname;
		// Resetting to MIN_VALUE forces the hash to be recomputed from the new keyname.
		this.hashCode = Integer.MIN_VALUE;
	}




	/**
	 * Return the value associated with the column: MAXLEN
	 */
	public java.lang.Integer getMaxlen () {
		return maxlen;
	}

	/**
	 * Set the value related to the column: MAXLEN
	 * @param maxlen the MAXLEN value
	 */
	public void setMaxlen (java.lang.Integer maxlen) {
		this.maxlen = maxlen;
	}



	/**
	 * Return the value associated with the column: VALUE_
	 */
	public java.lang.String getValue_ () {
		return value_;
	}

	/**
	 * Set the value related to the column: VALUE_
	 * @param value_ the VALUE_ value
	 */
	public void setValue_ (java.lang.String value_) {
		this.value_ = value_;
	}




	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.fmedx.Sysid)) return false;
		else {
			ca.ralvivio.dossier.hibernate.fmedx.Sysid sysid = (ca.ralvivio.dossier.hibernate.fmedx.Sysid) obj;
			// A missing keyname on either side makes the objects unequal.
			if (null == this.getKeyname() || null == sysid.getKeyname()) return false;
			else return (this.getKeyname().equals(sysid.getKeyname()));
		}
	}

	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// A keyless object returns its identity hash uncached. Once keyname is set, the hash
			// becomes the hash of the class name plus ":" plus the keyname's hash.
			if (null == this.getKeyname()) return super.hashCode();
			else {
				String hashStr = this.getClass().getName() + ":" + this.getKeyname().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	public String toString () {
		return super.toString();
	}


}
