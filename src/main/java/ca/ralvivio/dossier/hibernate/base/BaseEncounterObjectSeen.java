/*
 * Carries the values of one EncounterObjectSeen row: a link to an EncounterAnchor plus three
 * integer columns, keyed by an Integer id. The id alone drives identity: equals compares ids, and
 * hashCode hashes the runtime class name with the id. The hash is cached in a field that setId
 * clears. Each constructor writes through the setters and calls the initialize hook last, so an
 * override sees the values already set.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.EncounterObjectSeen;

import java.io.Serializable;

/**
 * This is an object that contains data related to the EncounterObjectSeen table.
 */
public abstract class BaseEncounterObjectSeen implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * REF names the table; each PROP_ constant spells the name of the field it stands for, with
	 * PROP_ID for the key.
	 */
	public static String REF = "EncounterObjectSeen";
	public static String PROP_ENCOUNTER_ANCHOR = "encounterAnchor";
	public static String PROP_ID_OBJECT_SEEN = "idObjectSeen";
	public static String PROP_OBJECT_SEEN_TYPE = "objectSeenType";
	public static String PROP_OPERATION = "operation";
	public static String PROP_ID = "id";


	// constructors
	public BaseEncounterObjectSeen () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseEncounterObjectSeen (java.lang.Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseEncounterObjectSeen (
		java.lang.Integer id,
		EncounterAnchor encounterAnchor,
		Integer idObjectSeen,
		Integer objectSeenType,
		Integer operation) {

		// Going through setId rather than the field keeps the cached hash reset; the four other
		// required values are stored as given, nulls included.
		this.setId(id);
		this.setEncounterAnchor(encounterAnchor);
		this.setIdObjectSeen(idObjectSeen);
		this.setObjectSeenType(objectSeenType);
		this.setOperation(operation);
		initialize();
	}

	protected void initialize () {}



	/**
	 * Integer.MIN_VALUE is the not-yet-computed marker: hashCode fills this in lazily and setId
	 * puts the marker back.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private EncounterAnchor encounterAnchor;
	private Integer idObjectSeen;
	private Integer objectSeenType;
	private Integer operation;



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
	 * Return the value associated with the column: encounterAnchor
	 */
	public EncounterAnchor getEncounterAnchor () {
		return encounterAnchor;
	}

	/**
	 * Set the value related to the column: encounterAnchor
	 * @param encounterAnchor the encounterAnchor value
	 */
	public void setEncounterAnchor (EncounterAnchor encounterAnchor) {
		this.encounterAnchor = encounterAnchor;
	}


	/**
	 * Return the value associated with the column: idObjectSeen
	 */
	public Integer getIdObjectSeen () {
		return idObjectSeen;
	}

	/**
	 * Set the value related to the column: idObjectSeen
	 * @param idObjectSeen the idObjectSeen value
	 */
	public void setIdObjectSeen (Integer idObjectSeen) {
		this.idObjectSeen = idObjectSeen;
	}


	/**
	 * Return the value associated with the column: objectSeenType
	 */
	public Integer getObjectSeenType () {
		return objectSeenType;
	}

	/**
	 * Set the value related to the column: objectSeenType
	 * @param objectSeenType the objectSeenType value
	 */
	public void setObjectSeenType (Integer objectSeenType) {
		this.objectSeenType = objectSeenType;
	}


	/**
	 * Return the value associated with the column: operation
	 */
	public Integer getOperation () {
		return operation;
	}

	/**
	 * Set the value related to the column: operation
	 * @param operation the operation value
	 */
	public void setOperation (Integer operation) {
		this.operation = operation;
	}



	@Override
	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.EncounterObjectSeen)) return false;
		else {
			ca.ralvivio.dossier.hibernate.EncounterObjectSeen o = (ca.ralvivio.dossier.hibernate.EncounterObjectSeen) obj;
			// If either id is null the result is false, even when obj is this very instance;
			// otherwise Integer.equals compares the values.
			if (null == this.getId() || null == o.getId()) return false;
			else return (this.getId().equals(o.getId()));
		}
	}

	@Override
	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// With no id, the identity hash is returned without being cached.
			if (null == this.getId()) return super.hashCode();
			else {
				// Example: an EncounterObjectSeen with id 42 hashes the string
				// ca.ralvivio.dossier.hibernate.EncounterObjectSeen:42, since Integer.hashCode(42)
				// is 42; getClass reports the runtime class.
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
