/*
 * Maps a Response row that holds response text for one question within one
 * ExaminationRequestExamination, with the id as its only identity. Whichever constructor is used,
 * values go in through the setters and initialize runs last. equals and hashCode both read only
 * the id, and hashCode caches its result until setId resets it.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.ExaminationRequestExamination;
import ca.ralvivio.dossier.hibernate.Question;
import ca.ralvivio.dossier.hibernate.Response;

import java.io.Serializable;

/**
 * This is an object that contains data related to the Response table.
 */
public abstract class BaseResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * REF names the entity, and each PROP_ string names a field of this class with its exact
	 * spelling.
	 */
	public static String REF = "Response";
	public static String PROP_EXAMINATION_REQUEST_EXAMINATION = "examinationRequestExamination";
	public static String PROP_QUESTION = "question";
	public static String PROP_RESPONSE = "response";
	public static String PROP_ID = "id";


	// constructors
	public BaseResponse () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseResponse (java.lang.Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseResponse (
		java.lang.Integer id,
		ExaminationRequestExamination examinationRequestExamination,
		Question question,
		String response) {

		// The id is set first and initialize last; the remaining setters only store values, so
		// their order among themselves does not matter.
		this.setId(id);
		this.setExaminationRequestExamination(examinationRequestExamination);
		this.setQuestion(question);
		this.setResponse(response);
		initialize();
	}

	protected void initialize () {}



	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private ExaminationRequestExamination examinationRequestExamination;
	private Question question;
	private String response;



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
		// Needed when an existing id is replaced: the cached hash of the old id is dropped and
		// rebuilt on the next hashCode call.
		this.hashCode = Integer.MIN_VALUE;
	}


	/**
	 * Return the value associated with the column: examinationRequestExamination
	 */
	public ExaminationRequestExamination getExaminationRequestExamination () {
		return examinationRequestExamination;
	}

	/**
	 * Set the value related to the column: examinationRequestExamination
	 * @param examinationRequestExamination the examinationRequestExamination value
	 */
	public void setExaminationRequestExamination (ExaminationRequestExamination examinationRequestExamination) {
		this.examinationRequestExamination = examinationRequestExamination;
	}


	/**
	 * Return the value associated with the column: question
	 */
	public Question getQuestion () {
		return question;
	}

	/**
	 * Set the value related to the column: question
	 * @param question the question value
	 */
	public void setQuestion (Question question) {
		this.question = question;
	}


	/**
	 * Return the value associated with the column: response
	 */
	public String getResponse () {
		return response;
	}

	/**
	 * Set the value related to the column: response
	 * @param response the response value
	 */
	public void setResponse (String response) {
		this.response = response;
	}



	/**
	 * Equality ignores the question and the response text: two Responses with id 3 are equal
	 * whatever else differs, and a null id on either side gives false.
	 */
	@Override
	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.Response)) return false;
		else {
			ca.ralvivio.dossier.hibernate.Response o = (ca.ralvivio.dossier.hibernate.Response) obj;
			if (null == this.getId() || null == o.getId()) return false;
			else return (this.getId().equals(o.getId()));
		}
	}

	/**
	 * Two objects of different subclasses with the same id get different hashes, because the
	 * runtime class name is part of the hashed string.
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
	 * Falls back to Object.toString, whose hex part comes from the overridden hashCode.
	 */
	@Override
	public String toString () {
		return super.toString();
	}


}
