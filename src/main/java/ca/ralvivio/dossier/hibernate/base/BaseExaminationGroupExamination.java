/*
 * Carries one ExaminationGroupExamination row, which pairs an ExaminationGroup with an Examination
 * under its own Integer id. Both links are set by the required-fields constructor. Identity is the
 * id only: equals compares ids, and hashCode caches a hash of the class name and id until setId
 * changes it.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.Examination;
import ca.ralvivio.dossier.hibernate.ExaminationGroup;
import ca.ralvivio.dossier.hibernate.ExaminationGroupExamination;

import java.io.Serializable;

/**
 * This is an object that contains data related to the ExaminationGroupExamination table.
 */
public abstract class BaseExaminationGroupExamination implements Serializable {

	/**
	 * Explicit stream version for Serializable; hashCode is not transient, so a computed hash
	 * travels with the serialized object.
	 */
	private static final long serialVersionUID = 1L;

	public static String REF = "ExaminationGroupExamination";
	public static String PROP_EXAMINATION_GROUP = "examinationGroup";
	public static String PROP_EXAMINATION = "examination";
	public static String PROP_ID = "id";


	// constructors
	public BaseExaminationGroupExamination () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseExaminationGroupExamination (java.lang.Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseExaminationGroupExamination (
		java.lang.Integer id,
		ExaminationGroup examinationGroup,
		Examination examination) {

		// Setters are used so that setId also resets the hash marker; initialize runs last so an
		// override sees both links.
		this.setId(id);
		this.setExaminationGroup(examinationGroup);
		this.setExamination(examination);
		initialize();
	}

	protected void initialize () {}



	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private ExaminationGroup examinationGroup;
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
		this.hashCode = Integer.MIN_VALUE;
	}


	/**
	 * Return the value associated with the column: examinationGroup
	 */
	public ExaminationGroup getExaminationGroup () {
		return examinationGroup;
	}

	/**
	 * Set the value related to the column: examinationGroup
	 * @param examinationGroup the examinationGroup value
	 */
	public void setExaminationGroup (ExaminationGroup examinationGroup) {
		this.examinationGroup = examinationGroup;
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



	@Override
	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.ExaminationGroupExamination)) return false;
		else {
			ca.ralvivio.dossier.hibernate.ExaminationGroupExamination o = (ca.ralvivio.dossier.hibernate.ExaminationGroupExamination) obj;
			// Two pairings with the same id are equal no matter which group and examination they
			// hold; the links are never compared.
			if (null == this.getId() || null == o.getId()) return false;
			else return (this.getId().equals(o.getId()));
		}
	}

	@Override
	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// Without an id, the identity hash is returned and not cached, so it may differ from
			// the value after an id is set.
			if (null == this.getId()) return super.hashCode();
			else {
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				// If the string hash itself equals Integer.MIN_VALUE, the marker stays in place
				// and the same value is recomputed on each call.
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
