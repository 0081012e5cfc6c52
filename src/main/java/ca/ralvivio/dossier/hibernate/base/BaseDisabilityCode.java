/*
 * Holds a disability-code row (an id, a code string and a description) as an abstract serializable
 * bean extended by DisabilityCode. equals and hashCode depend only on the id, with the hash cached
 * and reset by setId.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.DisabilityCode;

import java.io.Serializable;

/**
 * This is an object that contains data related to the DisabilityCode table.
 */
public abstract class BaseDisabilityCode implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * REF equals DisabilityCode's simple name, and each PROP_ value spells one field name below.
	 */
	public static String REF = "DisabilityCode";
	public static String PROP_CODE = "code";
	public static String PROP_DESCRIPTION = "description";
	public static String PROP_ID = "id";


	// constructors
	public BaseDisabilityCode () {
		// Every constructor ends with initialize(), so an override sees any values already set. A
		// subclass's field initializers run only after it returns.
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDisabilityCode (java.lang.Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseDisabilityCode (
		java.lang.Integer id,
		String code,
		String description) {

		// All three fields are set here. Only objects built with the other constructors start with
		// a null code and description.
		this.setId(id);
		this.setCode(code);
		this.setDescription(description);
		initialize();
	}

	protected void initialize () {}



	/**
	 * Integer.MIN_VALUE marks an empty cache. hashCode() fills it once an id exists, and setId
	 * clears it.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private String code;
	private String description;



	/**
	 * Return the unique identifier of this class
	 */
	public java.lang.Integer getId () {
		return id;
	}

	/**
	 * Set the unique identifier of this class
	 * @param id the new ID
	 */
	public void setId (java.lang.Integer id) {
		this.id = id;
		// Resetting the cache makes the hash follow the new id. Set the id before placing the
		// object in a HashSet or using it as a HashMap key.
		this.hashCode = Integer.MIN_VALUE;
	}


	/**
	 * Return the value associated with the column: code
	 */
	public String getCode () {
		return code;
	}

	/**
	 * Set the value related to the column: code
	 * @param code the code value
	 */
	public void setCode (String code) {
		this.code = code;
	}


	/**
	 * Return the value associated with the column: description
	 */
	public String getDescription () {
		return description;
	}

	/**
	 * Set the value related to the column: description
	 * @param description the description value
	 */
	public void setDescription (String description) {
		this.description = description;
	}



	@Override
	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.DisabilityCode)) return false;
		else {
			ca.ralvivio.dossier.hibernate.DisabilityCode o = (ca.ralvivio.dossier.hibernate.DisabilityCode) obj;
			// A null id on either side gives false, so unsaved codes never compare equal here. The
			// other object must also be a DisabilityCode.
			if (null == this.getId() || null == o.getId()) return false;
			else return (this.getId().equals(o.getId()));
		}
	}

	@Override
	public int hashCode () {
		// For a DisabilityCode with id 1, the string
		// "ca.ralvivio.dossier.hibernate.DisabilityCode:1" is hashed and cached. Without an id,
		// Object's identity hash is returned uncached.
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getId()) return super.hashCode();
			else {
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}

	@Override
	public String toString () {
		// Object.toString appends the hex of the overridden hashCode(), so the text is id-based
		// once an id is set.
		return super.toString();
	}


}
