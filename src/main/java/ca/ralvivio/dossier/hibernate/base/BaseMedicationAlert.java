/*
 * Holds one medication alert as an alert string and a Long date, keyed by an Integer id, in an
 * abstract serializable base that MedicationAlert extends. Identity rests only on the id. equals
 * compares ids, and hashCode derives from the runtime class name plus the id and caches the result
 * until setId clears it. Every constructor assigns its fields first and then calls the empty
 * initialize hook.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.MedicationAlert;

import java.io.Serializable;

/**
 * This is an object that contains data related to the MedicationAlert table.
 */
public abstract class BaseMedicationAlert implements Serializable {

	/**
	 * Serialization version tag; changing it makes streams written with the old value fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Name strings for the entity and its properties; each PROP_ value is spelled exactly like the
	 * field it names.
	 */
	public static String REF = "MedicationAlert";
	public static String PROP_ALERT = "alert";
	public static String PROP_DATE = "date";
	public static String PROP_ID = "id";


	// constructors
	public BaseMedicationAlert () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseMedicationAlert (java.lang.Integer id) {
		this.setId(id);
		// initialize runs after the field is assigned, so a subclass override already sees the id.
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseMedicationAlert (
		java.lang.Integer id,
		String alert,
		Long date) {

		this.setId(id);
		this.setAlert(alert);
		this.setDate(date);
		initialize();
	}

	protected void initialize () {}



	/**
	 * Integer.MIN_VALUE is the marker for "hash not computed yet".
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private String alert;
	private Long date;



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
		// Clearing the cached hash makes the next hashCode call rebuild it from the new id.
		this.hashCode = Integer.MIN_VALUE;
	}


	/**
	 * Return the value associated with the column: alert
	 */
	public String getAlert () {
		return alert;
	}

	/**
	 * Set the value related to the column: alert
	 * @param alert the alert value
	 */
	public void setAlert (String alert) {
		this.alert = alert;
	}


	/**
	 * Return the value associated with the column: date
	 */
	public Long getDate () {
		return date;
	}

	/**
	 * Set the value related to the column: date
	 * @param date the date value
	 */
	public void setDate (Long date) {
		this.date = date;
	}



	@Override
	public boolean equals (Object obj) {
		if (null == obj) return false;
		// Only MedicationAlert instances, including its subclasses, can compare equal.
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.MedicationAlert)) return false;
		else {
			ca.ralvivio.dossier.hibernate.MedicationAlert o = (ca.ralvivio.dossier.hibernate.MedicationAlert) obj;
			// Both ids must be set; if either is null the result is false, even for the very same
			// object.
			if (null == this.getId() || null == o.getId()) return false;
			else return (this.getId().equals(o.getId()));
		}
	}

	@Override
	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// Without an id, Object's identity hash is returned and nothing is cached.
			if (null == this.getId()) return super.hashCode();
			else {
				// Example: id 42 on class ca.ralvivio.dossier.hibernate.MedicationAlert hashes the
				// string "ca.ralvivio.dossier.hibernate.MedicationAlert:42". getClass uses the
				// runtime class, so a subclass yields a different value.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}

	@Override
	public String toString () {
		// Delegates to Object, giving class name and identity hash rather than field values.
		return super.toString();
	}


}
