/*
 * Stores one display preference as an Integer section and an Integer isFirst marker, with an
 * optional Integer idUser and a link to the next PatientHtmlPreference, keyed by an Integer id. It
 * is an abstract serializable base that PatientHtmlPreference extends. The isFirst marker and the
 * next link let preferences form a chain of records. Identity depends only on the id, with a hash
 * that is cached until setId clears it. Constructors call initialize after assigning fields.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.PatientHtmlPreference;

import java.io.Serializable;

/**
 * This is an object that contains data related to the PatientHtmlPreference table.
 */
public abstract class BasePatientHtmlPreference implements Serializable {

	/**
	 * Serialization version tag; changing it breaks deserialization of earlier instances.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Entity and property names; PROP_NEXT_PATIENT_HTML_PREFERENCE matches the self-referencing
	 * field's spelling.
	 */
	public static String REF = "PatientHtmlPreference";
	public static String PROP_SECTION = "section";
	public static String PROP_IS_FIRST = "isFirst";
	public static String PROP_ID_USER = "idUser";
	public static String PROP_NEXT_PATIENT_HTML_PREFERENCE = "nextPatientHtmlPreference";
	public static String PROP_ID = "id";


	// constructors
	public BasePatientHtmlPreference () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BasePatientHtmlPreference (java.lang.Integer id) {
		this.setId(id);
		// Runs after setId so an override sees the key.
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BasePatientHtmlPreference (
		java.lang.Integer id,
		Integer section,
		Integer isFirst) {

		// idUser and the next link are not constructor parameters; they remain null until set.
		this.setId(id);
		this.setSection(section);
		this.setIsFirst(isFirst);
		// Called last so the hook sees section and isFirst.
		initialize();
	}

	protected void initialize () {}



	/**
	 * Integer.MIN_VALUE marks the cached hash as not computed.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private Integer section;
	/**
	 * Integer marker that may be null; no values are enforced here.
	 */
	private Integer isFirst;
	/**
	 * Plain Integer user key, not an object reference; a null value is allowed.
	 */
	private Integer idUser;
	/**
	 * Points to another PatientHtmlPreference, so following it repeatedly walks the chain record
	 * by record.
	 */
	private PatientHtmlPreference nextPatientHtmlPreference;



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
		// Resets the cached hash so it is rebuilt from the new id.
		this.hashCode = Integer.MIN_VALUE;
	}


	/**
	 * Return the value associated with the column: section
	 */
	public Integer getSection () {
		return section;
	}

	/**
	 * Set the value related to the column: section
	 * @param section the section value
	 */
	public void setSection (Integer section) {
		this.section = section;
	}


	/**
	 * Return the value associated with the column: isFirst
	 */
	public Integer getIsFirst () {
		return isFirst;
	}

	/**
	 * Set the value related to the column: isFirst
	 * @param isFirst the isFirst value
	 */
	public void setIsFirst (Integer isFirst) {
		this.isFirst = isFirst;
	}


	/**
	 * Return the value associated with the column: idUser
	 */
	public Integer getIdUser () {
		return idUser;
	}

	/**
	 * Set the value related to the column: idUser
	 * @param idUser the idUser value
	 */
	public void setIdUser (Integer idUser) {
		this.idUser = idUser;
	}


	/**
	 * Return the value associated with the column: nextPatientHtmlPreference
	 */
	public PatientHtmlPreference getNextPatientHtmlPreference () {
		return nextPatientHtmlPreference;
	}

	/**
	 * Set the value related to the column: nextPatientHtmlPreference
	 * @param nextPatientHtmlPreference the nextPatientHtmlPreference value
	 */
	public void setNextPatientHtmlPreference (PatientHtmlPreference nextPatientHtmlPreference) {
		// Stored as given; no check prevents a cycle or a link back to the same record.
		this.nextPatientHtmlPreference = nextPatientHtmlPreference;
	}



	@Override
	public boolean equals (Object obj) {
		if (null == obj) return false;
		// Only PatientHtmlPreference instances can match; section, order and user are ignored.
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.PatientHtmlPreference)) return false;
		else {
			ca.ralvivio.dossier.hibernate.PatientHtmlPreference o = (ca.ralvivio.dossier.hibernate.PatientHtmlPreference) obj;
			// Either id null gives false, so unsaved preferences never compare equal.
			if (null == this.getId() || null == o.getId()) return false;
			else return (this.getId().equals(o.getId()));
		}
	}

	@Override
	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// No id: Object's identity hash is returned and recomputed on each call.
			if (null == this.getId()) return super.hashCode();
			else {
				// Example: id 4 on PatientHtmlPreference hashes
				// "ca.ralvivio.dossier.hibernate.PatientHtmlPreference:4"; a subclass puts its own
				// class name before the colon instead.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}

	@Override
	public String toString () {
		// Object's text form, with class name and identity hash only.
		return super.toString();
	}


}
