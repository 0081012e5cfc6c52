/*
 * Links one Patient to one Department acting as the patient's drug store, keyed by an Integer id.
 * It is an abstract serializable base that PatientDrugStore extends. Both ends are held as object
 * references. equals and hashCode look only at the link's own id, and the hash is cached until
 * setId resets it. Constructors call the empty initialize hook after assigning fields.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.Department;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.PatientDrugStore;

import java.io.Serializable;

/**
 * This is an object that contains data related to the PatientDrugStore table.
 */
public abstract class BasePatientDrugStore implements Serializable {

	/**
	 * Serialization version tag; changing it breaks reading of earlier serialized links.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Entity and property names; PROP_DRUG_STORE is "drugStore", matching the Department-typed
	 * field.
	 */
	public static String REF = "PatientDrugStore";
	public static String PROP_PATIENT = "patient";
	public static String PROP_DRUG_STORE = "drugStore";
	public static String PROP_ID = "id";


	// constructors
	public BasePatientDrugStore () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BasePatientDrugStore (java.lang.Integer id) {
		this.setId(id);
		// Runs after setId so an overriding hook can read the key.
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BasePatientDrugStore (
		java.lang.Integer id,
		Patient patient,
		Department drugStore) {

		this.setId(id);
		this.setPatient(patient);
		this.setDrugStore(drugStore);
		// Initialization follows both setters, so the hook sees patient and drug store.
		initialize();
	}

	protected void initialize () {}



	/**
	 * Integer.MIN_VALUE means the hash is not cached yet.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private Patient patient;
	/**
	 * Typed as Department; the drug-store role comes only from the field, not from any check on
	 * the Department.
	 */
	private Department drugStore;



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
		// Resets the cache so the next hashCode uses the new id.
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
	 * Return the value associated with the column: drugStore
	 */
	public Department getDrugStore () {
		return drugStore;
	}

	/**
	 * Set the value related to the column: drugStore
	 * @param drugStore the drugStore value
	 */
	public void setDrugStore (Department drugStore) {
		this.drugStore = drugStore;
	}



	@Override
	public boolean equals (Object obj) {
		if (null == obj) return false;
		// Only PatientDrugStore instances can be equal; the patient and department are ignored.
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.PatientDrugStore)) return false;
		else {
			ca.ralvivio.dossier.hibernate.PatientDrugStore o = (ca.ralvivio.dossier.hibernate.PatientDrugStore) obj;
			// Either id null gives false, so two new links to the same patient and store are still
			// unequal.
			if (null == this.getId() || null == o.getId()) return false;
			else return (this.getId().equals(o.getId()));
		}
	}

	@Override
	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// No id: Object's identity hash is returned and the cache stays unset.
			if (null == this.getId()) return super.hashCode();
			else {
				// Example: id 9 on PatientDrugStore hashes
				// "ca.ralvivio.dossier.hibernate.PatientDrugStore:9", because Integer.hashCode(9)
				// is 9.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}

	@Override
	public String toString () {
		// Object's text form: class name and identity hash.
		return super.toString();
	}


}
