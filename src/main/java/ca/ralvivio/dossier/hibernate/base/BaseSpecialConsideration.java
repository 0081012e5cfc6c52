/*
 * Holds the state of one SpecialConsideration: an id plus five value fields with plain getters and
 * setters, and bases equality and hashing on the id alone. The required-fields constructor sets
 * all six values through the setters and then calls the initialize hook. hashCode is computed
 * lazily from the runtime class name and the id and cached until setId clears it; with no id it
 * falls back to the identity hash.
 */
package ca.ralvivio.dossier.hibernate.base;

import java.io.Serializable;

public abstract class BaseSpecialConsideration  implements Serializable {

	/**
	 * Entity name followed by property-name strings; each PROP_ value matches the name of a field
	 * declared below.
	 */
	public static String REF = "SpecialConsideration";
	public static String PROP_MINIMUM_UNITS = "minimumUnits";
	public static String PROP_DESCRIPTION = "description";
	public static String PROP_START_DATE = "startDate";
	public static String PROP_ID = "id";
	public static String PROP_CODE = "code";
	public static String PROP_MULTIPLIER = "multiplier";
	private static final long serialVersionUID = 4822771554721651370L;


	public BaseSpecialConsideration () {
		// initialize is an empty hook here, so calling it has no effect unless a subclass
		// overrides it.
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseSpecialConsideration (java.lang.Integer id) {
		// Going through setId also resets the cached hash.
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseSpecialConsideration (
		java.lang.Integer id,
		java.lang.String code,
		java.lang.String description,
		java.lang.Double multiplier,
		java.lang.Integer minimumUnits,
		java.lang.Long startDate) {

		this.setId(id);
		this.setCode(code);
		this.setDescription(description);
		this.setMultiplier(multiplier);
		this.setMinimumUnits(minimumUnits);
		this.setStartDate(startDate);
		// initialize runs last, after all six setters, so an override sees the passed values,
		// though a subclass's own field initializers have not run yet.
		initialize();
	}

	protected void initialize () {}



	/**
	 * Integer.MIN_VALUE marks the hash as not yet computed; hashCode fills it in and setId resets
	 * it.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private java.lang.String code;
	private java.lang.String description;
	private java.lang.Double multiplier;
	private java.lang.Integer minimumUnits;
	private java.lang.Long startDate;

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
		// Clearing the cache makes the next hashCode call recompute from the new id.
		this.hashCode = Integer.MIN_VALUE;
	}




	public java.lang.String getCode () {
		return code;
	}

	public void setCode (java.lang.String code) {
		this.code = code;
	}



	public java.lang.String getDescription () {
		return description;
	}

	public void setDescription (java.lang.String description) {
		this.description = description;
	}



	public java.lang.Double getMultiplier () {
		return multiplier;
	}

	public void setMultiplier (java.lang.Double multiplier) {
		this.multiplier = multiplier;
	}



	public java.lang.Integer getMinimumUnits () {
		return minimumUnits;
	}

	public void setMinimumUnits (java.lang.Integer minimumUnits) {
		this.minimumUnits = minimumUnits;
	}



	public java.lang.Long getStartDate () {
		return startDate;
	}

	public void setStartDate (java.lang.Long startDate) {
		this.startDate = startDate;
	}

	public boolean equals (Object obj) {
		if (null == obj) return false;
		// The check is against the concrete SpecialConsideration class, so any other object
		// compares unequal.
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.SpecialConsideration)) return false;
		else {
			ca.ralvivio.dossier.hibernate.SpecialConsideration specialConsideration = (ca.ralvivio.dossier.hibernate.SpecialConsideration) obj;
			// Equality holds only when both ids are non-null and equal; if either id is null the
			// result is false whatever the other fields hold.
			if (null == this.getId() || null == specialConsideration.getId()) return false;
			else return (this.getId().equals(specialConsideration.getId()));
		}
	}

	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// With no id the identity hash is returned and nothing is cached, so the value changes
			// once an id is assigned.
			if (null == this.getId()) return super.hashCode();
			else {
				// For id 7 this hashes "ca.ralvivio.dossier.hibernate.SpecialConsideration:7",
				// since an Integer hashes to its own value.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				// Cached, so later calls skip building the string until setId resets the field.
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	public String toString () {
		// Object.toString calls the overridden hashCode, so the text is the class name, "@", and
		// the id-based hash in hex.
		return super.toString();
	}


}
