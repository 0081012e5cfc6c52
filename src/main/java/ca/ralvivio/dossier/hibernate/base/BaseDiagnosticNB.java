/*
 * Holds an integer id, a code, a description and a Long start date in a serializable abstract base
 * that the DiagnosticNB class of the parent package extends, as the equals check expects. Identity
 * rests on the id alone: equals compares ids, and hashCode derives a value from the runtime class
 * name and id and caches it until setId clears it. Each constructor assigns through the setters
 * and only then calls initialize.
 */
package ca.ralvivio.dossier.hibernate.base;

import java.io.Serializable;

public abstract class BaseDiagnosticNB implements Serializable {

	private static final long serialVersionUID = 7651113846347573138L;

	public static String REF = "DiagnosticNB";
	public static String PROP_DESCRIPTION = "description";
	public static String PROP_START_DATE = "startDate";
	public static String PROP_ID = "id";
	public static String PROP_CODE = "code";


	public BaseDiagnosticNB () {
		initialize();
	}

	public BaseDiagnosticNB (java.lang.Integer id) {
		this.setId(id);
		initialize();
	}

	public BaseDiagnosticNB (
		java.lang.Integer id,
		java.lang.String code,
		java.lang.String description,
		java.lang.Long startDate) {

		this.setId(id);
		this.setCode(code);
		this.setDescription(description);
		this.setStartDate(startDate);
		initialize();
	}

	/**
	 * Empty hook for subclasses; it runs after every constructor's setters, so it sees the fields
	 * already assigned.
	 */
	protected void initialize () {}



	/**
	 * Integer.MIN_VALUE means no hash is cached yet; setId puts it back so a new id yields a new
	 * hash.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private java.lang.String code;
	private java.lang.String description;
	private java.lang.Long startDate;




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





	public java.lang.String getCode () {
		return code;
	}

	public void setCode (java.lang.String code) {
		this.code = code;
	}



	public java.lang.String getDescription () {
		return description;
	}

	public void setDescription (java.lang.String description) {
		this.description = description;
	}



	public java.lang.Long getStartDate () {
		return startDate;
	}

	public void setStartDate (java.lang.Long startDate) {
		this.startDate = startDate;
	}





	@Override
	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.DiagnosticNB)) return false;
		else {
			ca.ralvivio.dossier.hibernate.DiagnosticNB diagnosticNB = (ca.ralvivio.dossier.hibernate.DiagnosticNB) obj;
			// Objects without an id are never equal, not even to themselves.
			if (null == this.getId() || null == diagnosticNB.getId()) return false;
			else return (this.getId().equals(diagnosticNB.getId()));
		}
	}

	@Override
	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// With no id the identity hash is returned uncached, so the value changes once an id
			// is set.
			if (null == this.getId()) return super.hashCode();
			else {
				// For id 42 this is the runtime class name followed by ":42", since an Integer
				// hashes to its own value.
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
