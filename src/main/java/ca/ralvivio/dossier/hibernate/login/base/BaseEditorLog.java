package ca.ralvivio.dossier.hibernate.login.base;

import java.io.Serializable;

/**
 * Persistent state for EditorLog. Equality is object identity, not id.
 */
public abstract class BaseEditorLog implements Serializable {

	private static final long serialVersionUID = 1L;

	// constructors
	public BaseEditorLog () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseEditorLog (java.lang.Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseEditorLog (
		java.lang.Integer id,
		ca.ralvivio.dossier.hibernate.login.AccessLog accessLog,
		java.lang.Long date,
		java.lang.String value) {

		this.setId(id);
		this.setAccessLog(accessLog);
		this.setDate(date);
		this.setValue(value);
		// initialize() runs last, so an override sees the id, access log, date and value already
		// set.
		initialize();
	}

	public void initialize () {}



	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private java.lang.Long date;
	private java.lang.String value;
	/**
	 * idPatient is not a constructor argument, so it stays null until setIdPatient is called. Its
	 * accessors are final and cannot be overridden.
	 */
	private java.lang.Integer idPatient;

	private ca.ralvivio.dossier.hibernate.login.AccessLog accessLog;



	public static String REF = "EditorLog";
	public static String PROP_DATE = "date";
	public static String PROP_VALUE = "value";
	public static String PROP_ID_PATIENT = "idPatient";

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
		// Clears the cached hash so the next hashCode() uses the new id.
		this.hashCode = Integer.MIN_VALUE;
	}





	/**
	 * Return the value associated with the column: date
	 */
	public java.lang.Long getDate () {
		return date;
	}

	/**
	 * Set the value related to the column: date
	 * @param date the date value
	 */
	public void setDate (java.lang.Long date) {
		this.date = date;
	}



	/**
	 * Return the value associated with the column: value
	 */
	public java.lang.String getValue () {
		return value;
	}

	/**
	 * Set the value related to the column: value
	 * @param value the value value
	 */
	public void setValue (java.lang.String value) {
		this.value = value;
	}



	/**
	 * Return the value associated with the column: idPatient
	 */
	public final java.lang.Integer getIdPatient () {
		return idPatient;
	}

	/**
	 * Set the value related to the column: idPatient
	 * @param idPatient the idPatient value
	 */
	public final void setIdPatient (java.lang.Integer idPatient) {
		this.idPatient = idPatient;
	}



	/**
	 * Return the value associated with the column: accessLog
	 */
	public ca.ralvivio.dossier.hibernate.login.AccessLog getAccessLog () {
		return accessLog;
	}

	/**
	 * Set the value related to the column: accessLog
	 * @param accessLog the accessLog value
	 */
	public void setAccessLog (ca.ralvivio.dossier.hibernate.login.AccessLog accessLog) {
		this.accessLog = accessLog;
	}



	public boolean equals (Object obj) {
		if (null == obj) return false;
		// Anything that is not an EditorLog is rejected. The rest falls to Object.equals, which
		// compares identity.
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.login.EditorLog)) return false;
		else return super.equals(obj);
	}


	public int hashCode () {
		// Caches the hash of the runtime class name, ":" and the id hash, for example
		// "...EditorLog:7" for id 7. A null id returns the identity hash and caches nothing.
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getId()) return super.hashCode();
			else {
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
