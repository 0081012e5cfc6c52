/*
 * Carries one EncounterType row: a name, an integer contentFlags value and an optional default
 * encounter reason, keyed by an Integer id. Equality and hashing depend only on the id, and the
 * hash stays cached until setId changes it. Constructors fill fields through the setters and then
 * call initialize.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.EncounterType;

import java.io.Serializable;

/**
 * This is an object that contains data related to the EncounterType table.
 */
public abstract class BaseEncounterType implements Serializable {

	private static final long serialVersionUID = 1L;

	public static String REF = "EncounterType";
	public static String PROP_NAME = "name";
	public static String PROP_CONTENT_FLAGS = "contentFlags";
	public static String PROP_DEFAULT_ENCOUNTER_REASON = "defaultEncounterReason";
	public static String PROP_ID = "id";


	// constructors
	public BaseEncounterType () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseEncounterType (java.lang.Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseEncounterType (
		java.lang.Integer id,
		String name,
		Integer contentFlags) {

		// The required-fields constructor leaves defaultEncounterReason null; it can be set
		// afterwards with its setter.
		this.setId(id);
		this.setName(name);
		this.setContentFlags(contentFlags);
		initialize();
	}

	/**
	 * Empty hook run at the end of every constructor. An override in a subclass runs before that
	 * subclass's own field initializers, so fields it declares still hold default values here.
	 */
	protected void initialize () {}



	/**
	 * Cached result of hashCode; Integer.MIN_VALUE means none has been computed yet.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private String name;
	private Integer contentFlags;
	private String defaultEncounterReason;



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
		// Resetting the marker makes the next hashCode call rebuild the hash from the new id
		// instead of returning one built from the old id.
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
	 * Return the value associated with the column: contentFlags
	 */
	public Integer getContentFlags () {
		return contentFlags;
	}

	/**
	 * Set the value related to the column: contentFlags
	 * @param contentFlags the contentFlags value
	 */
	public void setContentFlags (Integer contentFlags) {
		this.contentFlags = contentFlags;
	}


	/**
	 * Return the value associated with the column: defaultEncounterReason
	 */
	public String getDefaultEncounterReason () {
		return defaultEncounterReason;
	}

	/**
	 * Set the value related to the column: defaultEncounterReason
	 * @param defaultEncounterReason the defaultEncounterReason value
	 */
	public void setDefaultEncounterReason (String defaultEncounterReason) {
		this.defaultEncounterReason = defaultEncounterReason;
	}



	@Override
	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.EncounterType)) return false;
		else {
			ca.ralvivio.dossier.hibernate.EncounterType o = (ca.ralvivio.dossier.hibernate.EncounterType) obj;
			// Ids decide equality: any EncounterType with the same non-null id compares equal, and
			// a null id on either side gives false.
			if (null == this.getId() || null == o.getId()) return false;
			else return (this.getId().equals(o.getId()));
		}
	}

	@Override
	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// While the id is null, the identity hash from Object is returned each time and
			// nothing is stored, so the value changes once an id is assigned.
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
		return super.toString();
	}


}
