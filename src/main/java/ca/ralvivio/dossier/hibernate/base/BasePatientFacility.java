/*
 * Links one Patient to a Department acting as a facility, together with the patient's record
 * number there as a String, keyed by an Integer id. It is an abstract serializable base that
 * PatientFacility extends. Equality and hashing depend only on the link's own id, never on
 * patient, department or record number. The hash is cached after its first computation and reset
 * by setId. Constructors assign all given fields before calling the overridable initialize hook.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.Department;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.PatientFacility;

import java.io.Serializable;

/**
 * This is an object that contains data related to the PatientFacility table.
 */
public abstract class BasePatientFacility implements Serializable {

	/**
	 * Serialization version tag; a different value makes older serialized links unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Entity and property names; PROP_FACILITY_DEPARTMENT and PROP_RECORD_NUMBER match their
	 * fields' spelling.
	 */
	public static String REF = "PatientFacility";
	public static String PROP_PATIENT = "patient";
	public static String PROP_FACILITY_DEPARTMENT = "facilityDepartment";
	public static String PROP_RECORD_NUMBER = "recordNumber";
	public static String PROP_ID = "id";


	// constructors
	public BasePatientFacility () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BasePatientFacility (java.lang.Integer id) {
		this.setId(id);
		// Hook runs after the id is assigned.
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BasePatientFacility (
		java.lang.Integer id,
		Patient patient,
		Department facilityDepartment,
		String recordNumber) {

		this.setId(id);
		this.setPatient(patient);
		this.setFacilityDepartment(facilityDepartment);
		this.setRecordNumber(recordNumber);
		// Called after patient, department and record number are set, so an override sees them
		// all.
		initialize();
	}

	protected void initialize () {}



	/**
	 * Cached hash; Integer.MIN_VALUE marks it as absent.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private Patient patient;
	/**
	 * Held as a Department; the facility role comes only from this field.
	 */
	private Department facilityDepartment;
	/**
	 * Kept as a String, so record numbers with leading zeros or letters are stored unchanged;
	 * nothing here checks format or uniqueness.
	 */
	private String recordNumber;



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
		// Clears the cache so hashCode follows the new id.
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
	 * Return the value associated with the column: facilityDepartment
	 */
	public Department getFacilityDepartment () {
		return facilityDepartment;
	}

	/**
	 * Set the value related to the column: facilityDepartment
	 * @param facilityDepartment the facilityDepartment value
	 */
	public void setFacilityDepartment (Department facilityDepartment) {
		this.facilityDepartment = facilityDepartment;
	}


	/**
	 * Return the value associated with the column: recordNumber
	 */
	public String getRecordNumber () {
		return recordNumber;
	}

	/**
	 * Set the value related to the column: recordNumber
	 * @param recordNumber the recordNumber value
	 */
	public void setRecordNumber (String recordNumber) {
		this.recordNumber = recordNumber;
	}



	@Override
	public boolean equals (Object obj) {
		if (null == obj) return false;
		// Only PatientFacility instances qualify; two links with the same patient and record
		// number but different ids are unequal.
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.PatientFacility)) return false;
		else {
			ca.ralvivio.dossier.hibernate.PatientFacility o = (ca.ralvivio.dossier.hibernate.PatientFacility) obj;
			// A null id on either side gives false, so unsaved links never match.
			if (null == this.getId() || null == o.getId()) return false;
			else return (this.getId().equals(o.getId()));
		}
	}

	@Override
	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// With no id, Object's identity hash is returned and is not cached.
			if (null == this.getId()) return super.hashCode();
			else {
				// Example: id 120 on PatientFacility hashes
				// "ca.ralvivio.dossier.hibernate.PatientFacility:120"; the result is kept until
				// setId runs.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}

	@Override
	public String toString () {
		// Prints class name and identity hash, not the record number.
		return super.toString();
	}


}
