/*
 * Serializable bean for one EncounterImage row: raw image bytes with a name, plus an optional
 * Patient reference. The required-fields constructor sets id, image and name through the setters
 * and then calls initialize; identity depends only on the id, whose hash is cached until setId
 * changes it.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.EncounterImage;
import ca.ralvivio.dossier.hibernate.Patient;

import java.io.Serializable;

/**
 * This is an object that contains data related to the EncounterImage table.
 */
public abstract class BaseEncounterImage implements Serializable {

	private static final long serialVersionUID = 1L;

	public static String REF = "EncounterImage";
	public static String PROP_IMAGE = "image";
	public static String PROP_NAME = "name";
	public static String PROP_PATIENT = "patient";
	public static String PROP_ID = "id";


	// constructors
	public BaseEncounterImage () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseEncounterImage (java.lang.Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseEncounterImage (
		java.lang.Integer id,
		byte[] image,
		String name) {

		// patient is not a constructor argument and stays null until setPatient is called.
		this.setId(id);
		this.setImage(image);
		this.setName(name);
		initialize();
	}

	protected void initialize () {}



	/**
	 * Integer.MIN_VALUE stands for no cached hash; setId writes it back whenever the key changes.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private byte[] image;
	private String name;
	private Patient patient;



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
	 * Return the value associated with the column: image
	 */
	public byte[] getImage () {
		return image;
	}

	/**
	 * Set the value related to the column: image
	 * @param image the image value
	 */
	public void setImage (byte[] image) {
		// Keeps the caller's array itself, not a copy, and getImage returns that same array, so
		// changes made to it after the call show in this object.
		this.image = image;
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



	@Override
	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.EncounterImage)) return false;
		else {
			ca.ralvivio.dossier.hibernate.EncounterImage o = (ca.ralvivio.dossier.hibernate.EncounterImage) obj;
			// Both ids must be non-null and equal; an object without an id is not even equal to
			// itself.
			if (null == this.getId() || null == o.getId()) return false;
			else return (this.getId().equals(o.getId()));
		}
	}

	@Override
	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// Without an id the identity hash is returned and not stored, so it differs from the
			// id-based value used later.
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
