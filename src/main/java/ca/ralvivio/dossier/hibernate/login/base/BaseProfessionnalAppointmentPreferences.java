/*
 * Holds a professional's appointment preferences as a serializable bean whose identity rests only
 * on its Integer id. Every constructor assigns its arguments through the setters and then calls
 * initialize, so an override of that hook sees the values already in place. equals and hashCode
 * both key on the id, and setId clears the cached hash so that the next hashCode call rebuilds it
 * from the new id.
 */
package ca.ralvivio.dossier.hibernate.login.base;

import ca.ralvivio.dossier.hibernate.login.ProfessionnalAppointmentPreferences;

import java.io.Serializable;

/**
 * This is an object that contains the appointment preferences of a professionnal.
 */

public abstract class BaseProfessionnalAppointmentPreferences  implements Serializable {

	/**
	 * REF holds the entity name and each PROP_ constant holds one property name as a plain string,
	 * matching the getters and setters below.
	 */
	public static String REF = "ProfessionnalAppointmentPreferences";
	public static String PROP_APPOINTMENT_BASE_TIME = "appointmentBaseTime";
	public static String PROP_ID_PROFESSIONNAL = "idProfessionnal";
	public static String PROP_ID = "id";


	// constructors
	public BaseProfessionnalAppointmentPreferences () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseProfessionnalAppointmentPreferences (java.lang.Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseProfessionnalAppointmentPreferences (
		java.lang.Integer id,
		java.lang.Integer idProfessionnal,
		java.lang.Integer appointmentBaseTime) {

		this.setId(id);
		this.setIdProfessionnal(idProfessionnal);
		this.setAppointmentBaseTime(appointmentBaseTime);
		initialize();
	}

	/**
	 * Empty hook run last by every constructor; a subclass may override it for extra setup once
	 * the fields are assigned.
	 */
	protected void initialize () {}



	/**
	 * Cached hash value, where Integer.MIN_VALUE means not yet computed; only setId resets it
	 * because the hash depends on the id alone.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private java.lang.Integer idProfessionnal;
	private java.lang.Integer appointmentBaseTime;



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




	public java.lang.Integer getIdProfessionnal () {
		return idProfessionnal;
	}

	public void setIdProfessionnal (java.lang.Integer idProfessionnal) {
		this.idProfessionnal = idProfessionnal;
	}



	public java.lang.Integer getAppointmentBaseTime () {
		return appointmentBaseTime;
	}

	public void setAppointmentBaseTime (java.lang.Integer appointmentBaseTime) {
		this.appointmentBaseTime = appointmentBaseTime;
	}





	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.login.ProfessionnalAppointmentPreferences)) return false;
		else {
			ca.ralvivio.dossier.hibernate.login.ProfessionnalAppointmentPreferences professionnalAppointmentPreferences = (ca.ralvivio.dossier.hibernate.login.ProfessionnalAppointmentPreferences) obj;
			// When either side has no id the result is false, so two unsaved instances never
			// compare equal; otherwise the ids are compared by value.
			if (null == this.getId() || null == professionnalAppointmentPreferences.getId()) return false;
			else return (this.getId().equals(professionnalAppointmentPreferences.getId()));
		}
	}

	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// Without an id the identity hash from Object is returned and nothing is cached, so
			// assigning an id later changes the result.
			if (null == this.getId()) return super.hashCode();
			else {
				// For id 42 the string is the runtime class name followed by ":42", since
				// Integer.hashCode is the value itself; that string's hash is then cached.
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
