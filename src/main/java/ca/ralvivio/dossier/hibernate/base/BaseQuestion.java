/*
 * Persistent bean for one question of an Examination. It holds French and English wording, an
 * Integer question type and an Integer ordre, plus a many-to-one link to its Examination. Identity
 * depends only on the Integer id. equals compares ids, and hashCode combines the runtime class
 * name with the id and caches the result until setId clears it. Constructors assign through the
 * setters and then call the initialize hook.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.Examination;
import ca.ralvivio.dossier.hibernate.Question;

import java.io.Serializable;

public abstract class BaseQuestion  implements Serializable {

	private static final long serialVersionUID = -5291594154070967228L;

	public BaseQuestion () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseQuestion (java.lang.Integer id) {
		// setId also clears the hash cache.
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseQuestion (
		java.lang.Integer id,
		Examination examination,
		java.lang.String questionFr,
		java.lang.String questionEn,
		java.lang.Integer questionType,
		java.lang.Integer ordre) {

		this.setId(id);
		// Stores the Examination reference as given.
		this.setExamination(examination);
		this.setQuestionFr(questionFr);
		this.setQuestionEn(questionEn);
		this.setQuestionType(questionType);
		this.setOrdre(ordre);
		// initialize runs last, after every required field, including the examination link, has
		// been assigned.
		initialize();
	}

	/**
	 * Hook called at the end of each constructor. It is empty by default.
	 */
	protected void initialize () {}



	/**
	 * Cached hash. Integer.MIN_VALUE means it has not been computed yet.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields 
	private java.lang.String questionFr;
	private java.lang.String questionEn;
	private java.lang.Integer questionType;
	private java.lang.Integer ordre;

	// many to one
	private Examination examination;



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
		// Clearing the cache keeps the hash in step with the current id.
		this.hashCode = Integer.MIN_VALUE;
	}




	public java.lang.String getQuestionFr () {
		return questionFr;
	}

	public void setQuestionFr (java.lang.String questionFr) {
		this.questionFr = questionFr;
	}



	public java.lang.Integer getQuestionType () {
		return questionType;
	}

	public void setQuestionType (java.lang.Integer questionType) {
		this.questionType = questionType;
	}



	public Examination getExamination () {
		return examination;
	}

	public void setExamination (Examination examination) {
		this.examination = examination;
	}



	public boolean equals (Object obj) {
		if (null == obj) return false;
		// Only Question instances can be equal to this object.
		if (!(obj instanceof Question)) return false;
		else {
			Question question = (Question) obj;
			// A null id on either side gives false, even for the same object, so unsaved questions
			// never match.
			if (null == this.getId() || null == question.getId()) return false;
			else return (this.getId().equals(question.getId()));
		}
	}

	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// Without an id, the identity hash is returned and not cached, so the value changes
			// once an id is assigned.
			if (null == this.getId()) return super.hashCode();
			else {
				// Example: a Question with id 12 hashes the text
				// "ca.ralvivio.dossier.hibernate.Question:12", and that result is cached.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	public String toString () {
		// Returns Object's default text and no field values.
		return super.toString();
	}


	/**
	 * Entity and property names as strings for code that refers to them by name.
	 */
	public static String REF = "Question";
	public static String PROP_EXAMINATION = "examination";
	public static String PROP_QUESTION_TYPE = "questionType";
	public static String PROP_QUESTION_FR = "questionFr";
	public static String PROP_QUESTION_EN = "question_en";
	public static String PROP_ID = "id";
	public static String PROP_ORDRE = "ordre";



	/**
	 * @return the ordre
	 */
	public java.lang.Integer getOrdre() {
	    return this.ordre;
	}

	/**
	 * @param ordre the ordre to set
	 */
	public void setOrdre(java.lang.Integer ordre) {
	    this.ordre = ordre;
	}

	/**
	 * @return the English question
	 */
	public java.lang.String getQuestionEn() {
	    return this.questionEn;
	}

	/**
	 * @param questionEn the English question to set
	 */
	public void setQuestionEn(java.lang.String questionEn) {
	    this.questionEn = questionEn;
	}

}
