/*
 * Holds one consultation record as a serializable bean. It carries an id, its encounter anchor, an
 * optional referring Professionnal, severity and include values, and free-text destination and
 * note. The class is abstract and is extended by Consultation, the type that equals tests for.
 * Identity is the id alone: equals compares ids, and hashCode caches a hash of the runtime class
 * name plus the id, which setId invalidates.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.Consultation;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.Professionnal;

import java.io.Serializable;

/**
 * This is an object that contains data related to the Consultation table.
 */
public abstract class BaseConsultation implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * REF equals Consultation's simple name, and each PROP_ value spells one field name below,
	 * including the referralProfessionnal spelling.
	 */
	public static String REF = "Consultation";
	public static String PROP_ENCOUNTER_ANCHOR = "encounterAnchor";
	public static String PROP_REFERRAL_PROFESSIONNAL = "referralProfessionnal";
	public static String PROP_SEVERITY = "severity";
	public static String PROP_DESTINATION = "destination";
	public static String PROP_NOTE = "note";
	public static String PROP_INCLUDE = "include";
	public static String PROP_ID = "id";


	// constructors
	public BaseConsultation () {
		// Every constructor ends with initialize(), after its setters, so an override sees the
		// values already assigned. Field initializers in a subclass run only after it returns.
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseConsultation (java.lang.Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseConsultation (
		java.lang.Integer id,
		EncounterAnchor encounterAnchor,
		Integer severity,
		Integer include) {

		// Only id, encounterAnchor, severity and include are taken. referralProfessionnal,
		// destination and note start null.
		this.setId(id);
		this.setEncounterAnchor(encounterAnchor);
		this.setSeverity(severity);
		this.setInclude(include);
		initialize();
	}

	protected void initialize () {}



	/**
	 * Integer.MIN_VALUE marks the cache as empty. It is filled on the first hashCode() call that
	 * finds an id, and it is reset by setId.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private EncounterAnchor encounterAnchor;
	private Professionnal referralProfessionnal;
	private Integer severity;
	private String destination;
	private String note;
	private Integer include;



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
		// Resetting the cache makes the hash follow the new id. An object already placed in a
		// hash-based collection should not have its id changed, because it would sit under its old
		// hash.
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
	 * Return the value associated with the column: referralProfessionnal
	 */
	public Professionnal getReferralProfessionnal () {
		return referralProfessionnal;
	}

	/**
	 * Set the value related to the column: referralProfessionnal
	 * @param referralProfessionnal the referralProfessionnal value
	 */
	public void setReferralProfessionnal (Professionnal referralProfessionnal) {
		this.referralProfessionnal = referralProfessionnal;
	}


	/**
	 * Return the value associated with the column: severity
	 */
	public Integer getSeverity () {
		return severity;
	}

	/**
	 * Set the value related to the column: severity
	 * @param severity the severity value
	 */
	public void setSeverity (Integer severity) {
		this.severity = severity;
	}


	/**
	 * Return the value associated with the column: destination
	 */
	public String getDestination () {
		return destination;
	}

	/**
	 * Set the value related to the column: destination
	 * @param destination the destination value
	 */
	public void setDestination (String destination) {
		this.destination = destination;
	}


	/**
	 * Return the value associated with the column: note
	 */
	public String getNote () {
		return note;
	}

	/**
	 * Set the value related to the column: note
	 * @param note the note value
	 */
	public void setNote (String note) {
		this.note = note;
	}


	/**
	 * Return the value associated with the column: include
	 */
	public Integer getInclude () {
		return include;
	}

	/**
	 * Set the value related to the column: include
	 * @param include the include value
	 */
	public void setInclude (Integer include) {
		this.include = include;
	}



	@Override
	public boolean equals (Object obj) {
		if (null == obj) return false;
		// The other object must be a Consultation or a subclass of it. A different subclass of
		// BaseConsultation is never equal.
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.Consultation)) return false;
		else {
			ca.ralvivio.dossier.hibernate.Consultation o = (ca.ralvivio.dossier.hibernate.Consultation) obj;
			// A null id on either side yields false, so two unsaved consultations, or one compared
			// with itself, are not equal by this method.
			if (null == this.getId() || null == o.getId()) return false;
			else return (this.getId().equals(o.getId()));
		}
	}

	@Override
	public int hashCode () {
		// For a Consultation with id 5, the string "ca.ralvivio.dossier.hibernate.Consultation:5"
		// is hashed and stored. Later calls return the stored value until setId clears it.
		if (Integer.MIN_VALUE == this.hashCode) {
			// Before an id exists, Object's identity hash is returned uncached, so the hash
			// changes once an id is set.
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
		// Object.toString uses the overridden hashCode(), so the printed hex suffix is id-based
		// once an id exists.
		return super.toString();
	}


}
