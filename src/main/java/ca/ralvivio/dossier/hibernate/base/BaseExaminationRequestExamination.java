/*
 * Carries one ExaminationRequestExamination row, tying an ExaminationRequest to an Examination
 * with a note, keyed by an Integer id. Constructors fill these fields through the setters and then
 * call initialize. equals and hashCode look at the id alone, and the hash stays cached until setId
 * replaces the id.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.Examination;
import ca.ralvivio.dossier.hibernate.ExaminationRequest;
import ca.ralvivio.dossier.hibernate.ExaminationRequestExamination;

import java.io.Serializable;

/**
 * This is an object that contains data related to the ExaminationRequestExamination table.
 */
public abstract class BaseExaminationRequestExamination implements Serializable {

	private static final long serialVersionUID = 1L;

	public static String REF = "ExaminationRequestExamination";
	public static String PROP_EXAMINATION_REQUEST = "examinationRequest";
	public static String PROP_EXAMINATION = "examination";
	public static String PROP_NOTE = "note";
	public static String PROP_ID = "id";


	// constructors
	public BaseExaminationRequestExamination () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseExaminationRequestExamination (java.lang.Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseExaminationRequestExamination (
		java.lang.Integer id,
		ExaminationRequest examinationRequest,
		Examination examination,
		String note) {

		// note is among the required values here and is set along with both links; the setter
		// stores null as readily as text.
		this.setId(id);
		this.setExaminationRequest(examinationRequest);
		this.setExamination(examination);
		this.setNote(note);
		initialize();
	}

	/**
	 * Empty by default; a subclass override runs before that subclass's field initializers, so it
	 * sees only the values set by the base constructors.
	 */
	protected void initialize () {}



	/**
	 * Integer.MIN_VALUE means no hash is cached yet; setId restores it.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private ExaminationRequest examinationRequest;
	private Examination examination;
	private String note;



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
	 * Return the value associated with the column: examinationRequest
	 */
	public ExaminationRequest getExaminationRequest () {
		return examinationRequest;
	}

	/**
	 * Set the value related to the column: examinationRequest
	 * @param examinationRequest the examinationRequest value
	 */
	public void setExaminationRequest (ExaminationRequest examinationRequest) {
		this.examinationRequest = examinationRequest;
	}


	/**
	 * Return the value associated with the column: examination
	 */
	public Examination getExamination () {
		return examination;
	}

	/**
	 * Set the value related to the column: examination
	 * @param examination the examination value
	 */
	public void setExamination (Examination examination) {
		this.examination = examination;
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



	@Override
	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.ExaminationRequestExamination)) return false;
		else {
			ca.ralvivio.dossier.hibernate.ExaminationRequestExamination o = (ca.ralvivio.dossier.hibernate.ExaminationRequestExamination) obj;
			// Equality follows the id only, so two rows pairing the same request and examination
			// but with different ids are not equal.
			if (null == this.getId() || null == o.getId()) return false;
			else return (this.getId().equals(o.getId()));
		}
	}

	@Override
	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// A null id returns Object's identity hash each time without caching it.
			if (null == this.getId()) return super.hashCode();
			else {
				// Example: id 12 on an ExaminationRequestExamination hashes
				// ca.ralvivio.dossier.hibernate.ExaminationRequestExamination:12; because getClass
				// gives the runtime class, a subclass with the same id hashes a different string.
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
