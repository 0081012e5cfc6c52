/*
 * Links one PatientImage, and optionally one PatientImageInfo, to a Professionnal, with an Integer
 * status, a note and two Long dates. Constructors fill fields through the setters and then call
 * initialize(). Equality and hashing use only the id, with a cached hash that setId clears. The
 * linked objects are held as references and play no part in equality.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.PatientImage;
import ca.ralvivio.dossier.hibernate.PatientImageInfo;
import ca.ralvivio.dossier.hibernate.PatientImageProfessionnal;
import ca.ralvivio.dossier.hibernate.Professionnal;

import java.io.Serializable;

/**
 * This is an object that contains data related to the PatientImageProfessionnal table.
 */
public abstract class BasePatientImageProfessionnal implements Serializable {

	/**
	 * Kept constant so serialized instances stay readable after the field list changes.
	 */
	private static final long serialVersionUID = 1L;

	public static String REF = "PatientImageProfessionnal";
	/**
	 * PROP_PATIENT_IMAGE and PROP_PATIENT_IMAGE_INFO name two separate fields, so a caller
	 * filtering on one does not see the other.
	 */
	public static String PROP_PATIENT_IMAGE = "patientImage";
	public static String PROP_PATIENT_IMAGE_INFO = "patientImageInfo";
	public static String PROP_PROFESSIONNAL = "professionnal";
	public static String PROP_STATUS = "status";
	public static String PROP_NOTE = "note";
	public static String PROP_DATE_ASSIGNED = "dateAssigned";
	public static String PROP_DATE_SEEN = "dateSeen";
	public static String PROP_ID = "id";


	// constructors
	public BasePatientImageProfessionnal () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BasePatientImageProfessionnal (java.lang.Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BasePatientImageProfessionnal (
		java.lang.Integer id,
		PatientImage patientImage,
		Professionnal professionnal,
		Integer status,
		String note,
		Long dateAssigned) {

		this.setId(id);
		this.setPatientImage(patientImage);
		this.setProfessionnal(professionnal);
		this.setStatus(status);
		this.setNote(note);
		this.setDateAssigned(dateAssigned);
		// The required-fields constructor leaves patientImageInfo and dateSeen null. They are set
		// only through their setters, after initialize() has already run.
		initialize();
	}

	/**
	 * An empty hook, so a subclass can add setup that runs after the constructor's setters.
	 */
	protected void initialize () {}



	/**
	 * Integer.MIN_VALUE marks the hash as not computed. Any id change through setId resets it.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private PatientImage patientImage;
	/**
	 * This reference is optional in construction and may stay null while patientImage is set, so
	 * readers should check both before use.
	 */
	private PatientImageInfo patientImageInfo;
	private Professionnal professionnal;
	private Integer status;
	private String note;
	private Long dateAssigned;
	/**
	 * Stays null until setDateSeen is called. A null value, rather than zero, is what tells an
	 * unset date apart here.
	 */
	private Long dateSeen;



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
	 * Return the value associated with the column: patientImage
	 */
	public PatientImage getPatientImage () {
		return patientImage;
	}

	/**
	 * Set the value related to the column: patientImage
	 * @param patientImage the patientImage value
	 */
	public void setPatientImage (PatientImage patientImage) {
		this.patientImage = patientImage;
	}


	/**
	 * Return the value associated with the column: patientImageInfo
	 */
	public PatientImageInfo getPatientImageInfo () {
		return patientImageInfo;
	}

	/**
	 * Set the value related to the column: patientImageInfo
	 * @param patientImageInfo the patientImageInfo value
	 */
	public void setPatientImageInfo (PatientImageInfo patientImageInfo) {
		this.patientImageInfo = patientImageInfo;
	}


	/**
	 * Return the value associated with the column: professionnal
	 */
	public Professionnal getProfessionnal () {
		return professionnal;
	}

	/**
	 * Set the value related to the column: professionnal
	 * @param professionnal the professionnal value
	 */
	public void setProfessionnal (Professionnal professionnal) {
		this.professionnal = professionnal;
	}


	/**
	 * Return the value associated with the column: status
	 */
	public Integer getStatus () {
		return status;
	}

	/**
	 * Set the value related to the column: status
	 * @param status the status value
	 */
	public void setStatus (Integer status) {
		this.status = status;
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
	 * Return the value associated with the column: dateAssigned
	 */
	public Long getDateAssigned () {
		return dateAssigned;
	}

	/**
	 * Set the value related to the column: dateAssigned
	 * @param dateAssigned the dateAssigned value
	 */
	public void setDateAssigned (Long dateAssigned) {
		this.dateAssigned = dateAssigned;
	}


	/**
	 * Return the value associated with the column: dateSeen
	 */
	public Long getDateSeen () {
		return dateSeen;
	}

	/**
	 * Set the value related to the column: dateSeen
	 * @param dateSeen the dateSeen value
	 */
	public void setDateSeen (Long dateSeen) {
		this.dateSeen = dateSeen;
	}



	/**
	 * Only the id decides. Two rows for the same image and professional but different ids are
	 * unequal, and any null id gives false.
	 */
	@Override
	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.PatientImageProfessionnal)) return false;
		else {
			ca.ralvivio.dossier.hibernate.PatientImageProfessionnal o = (ca.ralvivio.dossier.hibernate.PatientImageProfessionnal) obj;
			if (null == this.getId() || null == o.getId()) return false;
			else return (this.getId().equals(o.getId()));
		}
	}

	/**
	 * For id 3 the cached value is the String hash of the runtime class name plus ":3". With a
	 * null id each call returns the identity hash and nothing is stored, so the value changes once
	 * an id is assigned.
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
	 * Uses Object's format, built from the class name and the hex of hashCode().
	 */
	@Override
	public String toString () {
		return super.toString();
	}


}
