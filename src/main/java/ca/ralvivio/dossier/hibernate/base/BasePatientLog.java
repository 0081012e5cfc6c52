/*
 * Records one action against a patient: a Patient link, an Integer user, an Integer action code
 * and a Long date. Constructors assign fields through the setters and call initialize() last.
 * Equality and hashing rely on the id only, with a cached hash cleared by setId.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.PatientLog;

import java.io.Serializable;

/**
 * This is an object that contains data related to the PatientLog table.
 */
public abstract class BasePatientLog implements Serializable {

	/**
	 * Fixed value, so serialization does not derive a version from the fields.
	 */
	private static final long serialVersionUID = 1L;

	public static String REF = "PatientLog";
	public static String PROP_PATIENT = "patient";
	/**
	 * These strings must match the field names exactly, or lookups by name will miss the field.
	 */
	public static String PROP_USER = "user";
	public static String PROP_ACTION_TYPE = "actionType";
	public static String PROP_DATE = "date";
	public static String PROP_ID = "id";


	// constructors
	public BasePatientLog () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BasePatientLog (java.lang.Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BasePatientLog (
		java.lang.Integer id,
		Patient patient,
		Integer user,
		Integer actionType,
		Long date) {

		this.setId(id);
		this.setPatient(patient);
		this.setUser(user);
		this.setActionType(actionType);
		this.setDate(date);
		// Every field is set before initialize(), so an override sees a complete entry.
		initialize();
	}

	protected void initialize () {}



	/**
	 * This is the hashCode cache. Integer.MIN_VALUE means not yet computed.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private Patient patient;
	/**
	 * The user is held as a plain Integer rather than an object reference, so no linked object is
	 * loaded or checked through this field.
	 */
	private Integer user;
	private Integer actionType;
	/**
	 * A boxed Long, so it can be null. Unboxing it into a long without a check throws
	 * NullPointerException.
	 */
	private Long date;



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
	 * Return the value associated with the column: patient
	 */
	public Patient getPatient () {
		return patient;
	}

	/**
	 * Set the value related to the column: patient
	 * @param patient the patient value
	 */
	public void setPatient (Patient patient) {
		this.patient = patient;
	}


	/**
	 * Return the value associated with the column: user
	 */
	public Integer getUser () {
		return user;
	}

	/**
	 * Set the value related to the column: user
	 * @param user the user value
	 */
	public void setUser (Integer user) {
		this.user = user;
	}


	/**
	 * Return the value associated with the column: actionType
	 */
	public Integer getActionType () {
		return actionType;
	}

	/**
	 * Set the value related to the column: actionType
	 * @param actionType the actionType value
	 */
	public void setActionType (Integer actionType) {
		this.actionType = actionType;
	}


	/**
	 * Return the value associated with the column: date
	 */
	public Long getDate () {
		return date;
	}

	/**
	 * Set the value related to the column: date
	 * @param date the date value
	 */
	public void setDate (Long date) {
		this.date = date;
	}



	/**
	 * Entries with the same id are equal whatever their patient, user or date. A null id on either
	 * side gives false.
	 */
	@Override
	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.PatientLog)) return false;
		else {
			ca.ralvivio.dossier.hibernate.PatientLog o = (ca.ralvivio.dossier.hibernate.PatientLog) obj;
			if (null == this.getId() || null == o.getId()) return false;
			else return (this.getId().equals(o.getId()));
		}
	}

	/**
	 * For id 5 the cached hash comes from the runtime class name plus ":5". A null id returns the
	 * identity hash uncached.
	 */
	@Override
	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getId()) return super.hashCode();
			else {
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}

	/**
	 * Delegates to Object, whose output uses the overridden hashCode().
	 */
	@Override
	public String toString () {
		return super.toString();
	}


}
