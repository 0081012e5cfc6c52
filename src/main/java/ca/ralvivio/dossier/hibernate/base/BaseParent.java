/*
 * Holds a persistent parent link between two Patient objects, the patient and the patientParent,
 * with an Integer kinship value. The required-fields constructor sets the id, both patients and
 * kinship before calling initialize(). Equality needs a Parent and then defers to the superclass.
 * The hash is cached from the runtime class name and the id until setId resets it.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.Parent;
import ca.ralvivio.dossier.hibernate.Patient;

public abstract class BaseParent  extends AbstractHibernateObject {

	private static final long serialVersionUID = -9026085243787375510L;

	public BaseParent () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseParent (java.lang.Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseParent (
		java.lang.Integer id,
		ca.ralvivio.dossier.hibernate.Patient patient,
		ca.ralvivio.dossier.hibernate.Patient patientParent,
		java.lang.Integer kinship) {

		this.setId(id);
		this.setPatient(patient);
		this.setPatientParent(patientParent);
		this.setKinship(kinship);
		initialize();
	}

	public void initialize () {}



	/**
	 * Cache for hashCode; Integer.MIN_VALUE means not yet computed.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// required fields
	private java.lang.Integer kinship;

	/**
	 * Both references have the type Patient, so only the field, not the type, tells the two sides
	 * apart.
	 */
	private ca.ralvivio.dossier.hibernate.Patient patient;
	private ca.ralvivio.dossier.hibernate.Patient patientParent;




	public static String REF = "Parent";
	public static String PROP_KINSHIP = "kinship";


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
		// Clearing the cache here keeps hashCode consistent with the new id; otherwise the hash of
		// the old id would still be returned.
		this.hashCode = Integer.MIN_VALUE;
	}


	
	public java.lang.Integer getKinship () {
		return kinship;
	}

	public void setKinship (java.lang.Integer kinship) {
		this.kinship = kinship;
	}



	public ca.ralvivio.dossier.hibernate.Patient getPatient () {
		return patient;
	}

	public void setPatient (ca.ralvivio.dossier.hibernate.Patient patient) {
		this.patient = patient;
	}



	public ca.ralvivio.dossier.hibernate.Patient getPatientParent () {
		return patientParent;
	}

	public void setPatientParent (ca.ralvivio.dossier.hibernate.Patient patientParent) {
		this.patientParent = patientParent;
	}



	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.Parent)) return false;
		else {
			ca.ralvivio.dossier.hibernate.Parent parent = (ca.ralvivio.dossier.hibernate.Parent) obj;
            return super.equals(parent);
		}
	}


	@Override
	public int hashCode() {
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getId()) return super.hashCode();
			else {
				// For id 3, the hashed string is the class name plus ":3". The result is stored so
				// later calls return it directly.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	public String toString () {
		return super.toString();
	}

}
