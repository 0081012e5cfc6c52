/*
 * Serializable bean for one EncounterNote row: an EncounterType and a TemplatePart with an integer
 * isFirst value and an optional link to another EncounterNote through nextNote. Constructors set
 * values through setters and then call the overridable initialize hook. Only the id decides
 * equality and hashing, and the hash is cached until setId replaces the key.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.EncounterNote;
import ca.ralvivio.dossier.hibernate.EncounterType;
import ca.ralvivio.dossier.hibernate.TemplatePart;

import java.io.Serializable;

/**
 * This is an object that contains data related to the EncounterNote table.
 */
public abstract class BaseEncounterNote implements Serializable {

	private static final long serialVersionUID = 1L;

	public static String REF = "EncounterNote";
	public static String PROP_ENCOUNTER_TYPE = "encounterType";
	public static String PROP_TEMPLATE_PART = "templatePart";
	public static String PROP_IS_FIRST = "isFirst";
	public static String PROP_NEXT_NOTE = "nextNote";
	public static String PROP_ID = "id";


	// constructors
	public BaseEncounterNote () {
		// initialize is empty in this class; it runs last in each constructor, so an override sees
		// the fields already set.
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseEncounterNote (java.lang.Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseEncounterNote (
		java.lang.Integer id,
		EncounterType encounterType,
		TemplatePart templatePart,
		Integer isFirst) {

		// nextNote is left out of these required values and stays null unless setNextNote is
		// called.
		this.setId(id);
		this.setEncounterType(encounterType);
		this.setTemplatePart(templatePart);
		this.setIsFirst(isFirst);
		initialize();
	}

	protected void initialize () {}



	/**
	 * Starts at Integer.MIN_VALUE, meaning no hash computed; hashCode stores a value once an id
	 * exists.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private EncounterType encounterType;
	private TemplatePart templatePart;
	private Integer isFirst;
	/**
	 * Refers to a note of the same type, so notes can be chained one after another; equals and
	 * hashCode do not look at it.
	 */
	private EncounterNote nextNote;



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
	 * Return the value associated with the column: encounterType
	 */
	public EncounterType getEncounterType () {
		return encounterType;
	}

	/**
	 * Set the value related to the column: encounterType
	 * @param encounterType the encounterType value
	 */
	public void setEncounterType (EncounterType encounterType) {
		this.encounterType = encounterType;
	}


	/**
	 * Return the value associated with the column: templatePart
	 */
	public TemplatePart getTemplatePart () {
		return templatePart;
	}

	/**
	 * Set the value related to the column: templatePart
	 * @param templatePart the templatePart value
	 */
	public void setTemplatePart (TemplatePart templatePart) {
		this.templatePart = templatePart;
	}


	/**
	 * Return the value associated with the column: isFirst
	 */
	public Integer getIsFirst () {
		return isFirst;
	}

	/**
	 * Set the value related to the column: isFirst
	 * @param isFirst the isFirst value
	 */
	public void setIsFirst (Integer isFirst) {
		this.isFirst = isFirst;
	}


	/**
	 * Return the value associated with the column: nextNote
	 */
	public EncounterNote getNextNote () {
		return nextNote;
	}

	/**
	 * Set the value related to the column: nextNote
	 * @param nextNote the nextNote value
	 */
	public void setNextNote (EncounterNote nextNote) {
		this.nextNote = nextNote;
	}



	@Override
	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.EncounterNote)) return false;
		else {
			ca.ralvivio.dossier.hibernate.EncounterNote o = (ca.ralvivio.dossier.hibernate.EncounterNote) obj;
			// Null ids on either side give false, so unsaved notes never match, even themselves.
			if (null == this.getId() || null == o.getId()) return false;
			else return (this.getId().equals(o.getId()));
		}
	}

	@Override
	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// The identity hash is used while the id is null and is not cached, so the value
			// changes once setId gives the note a key.
			if (null == this.getId()) return super.hashCode();
			else {
				// With id 5 the hashed string is the runtime class name followed by ":5"; its hash
				// is stored and reused until setId clears it.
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
