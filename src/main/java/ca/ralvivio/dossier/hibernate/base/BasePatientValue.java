/*
 * Stores one key/value string pair attached to a Patient, identified by an Integer id. Only the
 * default and id constructors exist, both ending in initialize(). Equality and hashing use the id
 * alone.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.PatientValue;

import java.io.Serializable;

/**
 * This is an object that contains data related to the PatientValue table.
 */
public abstract class BasePatientValue implements Serializable {

	/**
	 * Fixed value, so serialization does not derive a version from the fields.
	 */
	private static final long serialVersionUID = 1L;

	public static String REF = "PatientValue";
	public static String PROP_PATIENT = "patient";
	public static String PROP_KEY = "key";
	public static String PROP_VALUE = "value";
	public static String PROP_ID = "id";


	// constructors
	public BasePatientValue () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BasePatientValue (java.lang.Integer id) {
		this.setId(id);
		// No required-fields constructor exists, so patient, key and value stay null until their
		// setters are called.
		initialize();
	}

	/**
	 * This hook is empty here.
	 */
	protected void initialize () {}



	/**
	 * Integer.MIN_VALUE means the hash is not yet cached. setId resets it.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private Patient patient;
	/**
	 * Nothing here stops two instances with the same key for the same patient. They differ only by
	 * id.
	 */
	private String key;
	private String value;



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
	 * Return the value associated with the column: key
	 */
	public String getKey () {
		return key;
	}

	/**
	 * Set the value related to the column: key
	 * @param key the key value
	 */
	public void setKey (String key) {
		this.key = key;
	}


	/**
	 * Return the value associated with the column: value
	 */
	public String getValue () {
		return value;
	}

	/**
	 * Set the value related to the column: value
	 * @param value the value value
	 */
	public void setValue (String value) {
		this.value = value;
	}



	/**
	 * Two pairs with identical patient, key and value are still unequal if their ids differ or are
	 * null.
	 */
	@Override
	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.PatientValue)) return false;
		else {
			ca.ralvivio.dossier.hibernate.PatientValue o = (ca.ralvivio.dossier.hibernate.PatientValue) obj;
			if (null == this.getId() || null == o.getId()) return false;
			else return (this.getId().equals(o.getId()));
		}
	}

	/**
	 * For id 12 the hash comes from the runtime class name plus ":12" and is cached.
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

	@Override
	public String toString () {
		return super.toString();
	}


}
