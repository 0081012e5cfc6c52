/*
 * Holds the id, name and description of a FieldName record and, unlike the other records here, no
 * reference to another entity. Constructors assign the given values through the setters and then
 * call the empty initialize hook. Identity follows the id only, with a lazily cached hash that
 * setId resets.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.FieldName;

import java.io.Serializable;

/**
 * This is an object that contains data related to the FieldName table.
 */
public abstract class BaseFieldName implements Serializable {

	private static final long serialVersionUID = 1L;

	public static String REF = "FieldName";
	public static String PROP_NAME = "name";
	public static String PROP_DESCRIPTION = "description";
	public static String PROP_ID = "id";


	// constructors
	public BaseFieldName () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseFieldName (java.lang.Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseFieldName (
		java.lang.Integer id,
		String name,
		String description) {

		this.setId(id);
		this.setName(name);
		// Both strings are stored as given; no setter checks for null or empty text.
		this.setDescription(description);
		initialize();
	}

	protected void initialize () {}



	/**
	 * Keeps the computed hash; Integer.MIN_VALUE forces recomputation on the next call.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private String name;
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
		this.hashCode = Integer.MIN_VALUE;
	}


	/**
	 * Return the value associated with the column: name
	 */
	public String getName () {
		return name;
	}

	/**
	 * Set the value related to the column: name
	 * @param name the name value
	 */
	public void setName (String name) {
		this.name = name;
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
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.FieldName)) return false;
		else {
			ca.ralvivio.dossier.hibernate.FieldName o = (ca.ralvivio.dossier.hibernate.FieldName) obj;
			// Records with the same name and description but different or missing ids are not
			// equal.
			if (null == this.getId() || null == o.getId()) return false;
			else return (this.getId().equals(o.getId()));
		}
	}

	@Override
	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getId()) return super.hashCode();
			else {
				// Name and description never feed the hash, so editing them leaves it unchanged,
				// which keeps it in step with equals.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}

	@Override
	public String toString () {
		// Object.toString prints the class name, "@" and the hex form of hashCode(), so once an id
		// exists it shows the id-based hash.
		return super.toString();
	}


}
