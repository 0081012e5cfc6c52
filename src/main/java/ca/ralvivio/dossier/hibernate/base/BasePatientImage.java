/*
 * Holds the values of one PatientImage row in memory: an Integer id, a Patient link, the picture
 * bytes, two Integer codes, a name and two Long dates. Every constructor assigns fields through
 * the setters and then calls initialize(), so a subclass hook runs after the values are in place.
 * Identity rests on the id alone. equals compares ids, and hashCode builds a value from the
 * runtime class name and the id, caching it in a field that setId clears.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.PatientImage;

import java.io.Serializable;

/**
 * This is an object that contains data related to the PatientImage table.
 */
public abstract class BasePatientImage implements Serializable {

	/**
	 * A fixed value means Java serialization does not derive a version from the class shape, so
	 * streams written before a field change are still accepted on read.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * REF and the PROP_ strings spell the class and field names exactly, so any code that names a
	 * property by string must change with them when a field is renamed.
	 */
	public static String REF = "PatientImage";
	public static String PROP_PATIENT = "patient";
	public static String PROP_PICTURE = "picture";
	public static String PROP_DOCUMENT_TYPE = "documentType";
	public static String PROP_RESULT = "result";
	public static String PROP_NAME = "name";
	public static String PROP_DATE_SCANNED = "dateScanned";
	public static String PROP_DOCUMENT_DATE = "documentDate";
	public static String PROP_ID = "id";


	// constructors
	public BasePatientImage () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BasePatientImage (java.lang.Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BasePatientImage (
		java.lang.Integer id,
		Patient patient,
		byte[] picture,
		Integer documentType,
		Integer result,
		String name,
		Long dateScanned,
		Long documentDate) {

		this.setId(id);
		this.setPatient(patient);
		// The array reference is stored as given and not copied, so later changes to the caller's
		// array show through getPicture().
		this.setPicture(picture);
		this.setDocumentType(documentType);
		this.setResult(result);
		this.setName(name);
		this.setDateScanned(dateScanned);
		this.setDocumentDate(documentDate);
		initialize();
	}

	/**
	 * This is an empty hook called last by every constructor. A subclass override runs before that
	 * subclass's own field initializers, and those initializers then overwrite anything the
	 * override assigned to them.
	 */
	protected void initialize () {}



	/**
	 * This caches hashCode(). Integer.MIN_VALUE means not yet computed, and setId resets it to
	 * that value so a new id yields a new hash.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private Patient patient;
	private byte[] picture;
	private Integer documentType;
	private Integer result;
	private String name;
	private Long dateScanned;
	private Long documentDate;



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
	 * Return the value associated with the column: picture
	 */
	public byte[] getPicture () {
		return picture;
	}

	/**
	 * Set the value related to the column: picture
	 * @param picture the picture value
	 */
	public void setPicture (byte[] picture) {
		this.picture = picture;
	}


	/**
	 * Return the value associated with the column: documentType
	 */
	public Integer getDocumentType () {
		return documentType;
	}

	/**
	 * Set the value related to the column: documentType
	 * @param documentType the documentType value
	 */
	public void setDocumentType (Integer documentType) {
		this.documentType = documentType;
	}


	/**
	 * Return the value associated with the column: result
	 */
	public Integer getResult () {
		return result;
	}

	/**
	 * Set the value related to the column: result
	 * @param result the result value
	 */
	public void setResult (Integer result) {
		this.result = result;
	}


	/**
	 * Return the value associated with the column: name
	 */
	public String getName () {
		return name;
	}

	/**
	 * Set the value related to the column: name
	 * @param name the name value
	 */
	public void setName (String name) {
		this.name = name;
	}


	/**
	 * Return the value associated with the column: dateScanned
	 */
	public Long getDateScanned () {
		return dateScanned;
	}

	/**
	 * Set the value related to the column: dateScanned
	 * @param dateScanned the dateScanned value
	 */
	public void setDateScanned (Long dateScanned) {
		this.dateScanned = dateScanned;
	}


	/**
	 * Return the value associated with the column: documentDate
	 */
	public Long getDocumentDate () {
		return documentDate;
	}

	/**
	 * Set the value related to the column: documentDate
	 * @param documentDate the documentDate value
	 */
	public void setDocumentDate (Long documentDate) {
		this.documentDate = documentDate;
	}



	/**
	 * Returns true only when the other object is a PatientImage and both ids are non-null and
	 * equal. Other fields, including picture, are ignored, and a null id on either side gives
	 * false.
	 */
	@Override
	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.PatientImage)) return false;
		else {
			ca.ralvivio.dossier.hibernate.PatientImage o = (ca.ralvivio.dossier.hibernate.PatientImage) obj;
			if (null == this.getId() || null == o.getId()) return false;
			else return (this.getId().equals(o.getId()));
		}
	}

	/**
	 * With id 42 the string is the runtime class name, a colon, then 42, because Integer's hash is
	 * its value. The String hash of that is cached. A null id falls back to the identity hash
	 * without caching. Changing the id while the object sits in a hash-based collection moves its
	 * hash and strands the entry.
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
	 * Object.toString prints the class name, '@' and hashCode() in hex, so once an id is set the
	 * output reflects the id-based hash.
	 */
	@Override
	public String toString () {
		return super.toString();
	}


}
