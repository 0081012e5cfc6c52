/*
 * Serializable bean for one EncounterAnchor row, tying an Encounter to an integer contentFlags
 * value. Constructors set the id and fields through setters before calling the initialize hook;
 * equals compares ids only, and hashCode caches a value built from the class name and id.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.Encounter;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;

import java.io.Serializable;

/**
 * This is an object that contains data related to the EncounterAnchor table.
 */
public abstract class BaseEncounterAnchor implements Serializable {

	private static final long serialVersionUID = 1L;

	public static String REF = "EncounterAnchor";
	public static String PROP_ENCOUNTER = "encounter";
	public static String PROP_CONTENT_FLAGS = "contentFlags";
	public static String PROP_ID = "id";


	// constructors
	public BaseEncounterAnchor () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseEncounterAnchor (java.lang.Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseEncounterAnchor (
		java.lang.Integer id,
		Encounter encounter,
		Integer contentFlags) {

		// setId resets the cached hash, so the constructors use it instead of assigning the field
		// directly.
		this.setId(id);
		this.setEncounter(encounter);
		this.setContentFlags(contentFlags);
		initialize();
	}

	protected void initialize () {}



	/**
	 * Integer.MIN_VALUE marks an empty cache; a real hash that equals it is just recomputed each
	 * time.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private Encounter encounter;
	private Integer contentFlags;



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
	 * Return the value associated with the column: encounter
	 */
	public Encounter getEncounter () {
		return encounter;
	}

	/**
	 * Set the value related to the column: encounter
	 * @param encounter the encounter value
	 */
	public void setEncounter (Encounter encounter) {
		this.encounter = encounter;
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



	@Override
	public boolean equals (Object obj) {
		if (null == obj) return false;
		// The check is against the EncounterAnchor class, and matching objects are then equal only
		// when both have the same non-null id.
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.EncounterAnchor)) return false;
		else {
			ca.ralvivio.dossier.hibernate.EncounterAnchor o = (ca.ralvivio.dossier.hibernate.EncounterAnchor) obj;
			if (null == this.getId() || null == o.getId()) return false;
			else return (this.getId().equals(o.getId()));
		}
	}

	@Override
	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// Unsaved objects use the identity hash, which is not cached; after setId the hash
			// switches to one derived from the id.
			if (null == this.getId()) return super.hashCode();
			else {
				// For id 3 the hashed string is the runtime class name plus ":3", because an
				// Integer's hash equals its value.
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
