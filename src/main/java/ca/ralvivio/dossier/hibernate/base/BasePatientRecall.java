package ca.ralvivio.dossier.hibernate.base;

import java.io.Serializable;

/**
 * Base class for PatientRecall holding plain fields, id-based equality and a cached hash code.
 */
public abstract class BasePatientRecall implements Serializable {

	/**
	 * Changing this value makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 8585465935888562081L;

	// constructors
	public BasePatientRecall () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BasePatientRecall (Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BasePatientRecall (
		Integer id,
		ca.ralvivio.dossier.hibernate.Patient patient,
		Integer priority,
		String reason,
		java.lang.Long dateRecall,
		java.lang.Long dateDemande,
		Integer preferredTime,
		Integer status) {

		this.setId(id);
		this.setPatient(patient);
		this.setPriority(priority);
		this.setReason(reason);
		this.setDateDemande(dateDemande);
		this.setDateRecall(dateRecall);
		this.setPreferredTime(preferredTime);
		this.setStatus(status);
		// initialize runs after every field is set, so an override can see them. It runs inside
		// this constructor, though, so a subclass's own field initializers have not run yet.
		initialize();
	}

	/**
	 * This is an empty hook for subclasses.
	 */
	protected void initialize () {}



	/**
	 * Integer.MIN_VALUE means "not yet computed". setId resets the field to that value, so a new
	 * id gets a new hash.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Integer id;

	// fields
	private Integer priority;
	private String reason;
	private java.lang.Long dateRecall;
	private java.lang.Long dateDemande;
	private Integer preferredTime;
	private Integer status;

	// many to one
	private ca.ralvivio.dossier.hibernate.Patient patient;
	private ca.ralvivio.dossier.hibernate.Appointment appointment;
	private ca.ralvivio.dossier.hibernate.Professionnal professionnal;
	private ca.ralvivio.dossier.hibernate.Professionnal referringProfessionnal;



	/**
	 * Return the unique identifier of this recall
	 */
	public Integer getId () {
		return id;
	}

	/**
	 * Set the unique identifier of this recall
	 */
	public void setId (Integer id) {
		this.id = id;
		this.hashCode = Integer.MIN_VALUE;
	}




	/**
	 * Return the priority
	 */
	public Integer getPriority () {
		return priority;
	}

	/**
	 * Set the priority
	 */
	public void setPriority (Integer priority) {
		this.priority = priority;
	}



	/**
	 * Return the reason
	 */
	public String getReason () {
		return reason;
	}

	/**
	 * Set the reason
	 */
	public void setReason (String reason) {
		this.reason = reason;
	}



	/**
	 * Return the recall date
	 */
	public java.lang.Long getDateRecall () {
		return dateRecall;
	}

	/**
	 * Set the recall date
	 */
	public void setDateRecall (java.lang.Long dateRecall) {
		this.dateRecall = dateRecall;
	}



	/**
	 * Return the preferred time
	 */
	public Integer getPreferredTime () {
		return preferredTime;
	}

	/**
	 * Set the preferred time
	 */
	public void setPreferredTime (Integer preferredTime) {
		this.preferredTime = preferredTime;
	}




	/**
	 * Return the status
	 */
	public Integer getStatus () {
		return status;
	}

	/**
	 * Set the status
	 */
	public void setStatus (Integer status) {
		this.status = status;
	}



	/**
	 * Return the patient
	 */
	public ca.ralvivio.dossier.hibernate.Patient getPatient () {
		return patient;
	}

	/**
	 * Set the patient
	 */
	public void setPatient (ca.ralvivio.dossier.hibernate.Patient patient) {
		this.patient = patient;
	}



	/**
	 * Return the appointment
	 */
	public ca.ralvivio.dossier.hibernate.Appointment getAppointment () {
		return appointment;
	}

	/**
	 * Set the appointment
	 */
	public void setAppointment (ca.ralvivio.dossier.hibernate.Appointment appointment) {
		this.appointment = appointment;
	}



	/**
	 * Return the professional
	 */
	public ca.ralvivio.dossier.hibernate.Professionnal getProfessionnal () {
		return professionnal;
	}

	/**
	 * Set the professional
	 */
	public void setProfessionnal (ca.ralvivio.dossier.hibernate.Professionnal professionnal) {
		this.professionnal = professionnal;
	}



	/**
	 * Return the referring professional
	 */
	public ca.ralvivio.dossier.hibernate.Professionnal getReferringProfessionnal () {
		return referringProfessionnal;
	}

	/**
	 * Set the referring professional
	 */
	public void setReferringProfessionnal (ca.ralvivio.dossier.hibernate.Professionnal referringProfessionnal) {
		this.referringProfessionnal = referringProfessionnal;
	}

	/**
	 * Return the request date
	 */
	public java.lang.Long getDateDemande () {
		return dateDemande;
	}

	/**
	 * Set the request date
	 */
	public void setDateDemande (java.lang.Long date) {
		this.dateDemande = date;
	}


	@Override
	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.PatientRecall)) return false;
		else {
			ca.ralvivio.dossier.hibernate.PatientRecall patientRecall = (ca.ralvivio.dossier.hibernate.PatientRecall) obj;
			// Equality is by id alone and only between instances that both have an id. An instance
			// whose id is null is equal to nothing.
			if (null == this.getId() || null == patientRecall.getId()) return false;
			else return (this.getId().equals(patientRecall.getId()));
		}
	}

	@Override
	public int hashCode () {
		// A computed hash that happens to equal Integer.MIN_VALUE is simply recomputed on every
		// call.
		if (Integer.MIN_VALUE == this.hashCode) {
			// Without an id, the identity hash is returned and not cached, so the value changes
			// once an id is assigned.
			if (null == this.getId())
				return super.hashCode();
			else {
				// Example: id 42 on runtime class PatientRecall hashes the string
				// "ca.ralvivio.dossier.hibernate.PatientRecall:42". getClass() gives the runtime
				// class, so a subclass or proxy produces a different string.
				String hashStr = this.getClass().getName() + ":"
						+ this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	@Override
	public String toString () {
		// This is Object's form: the class name plus the identity hash.
		return super.toString();
	}


	/**
	 * These are property names for use in queries. Each must equal the mapped property name.
	 */
	public static String REF = "PatientRecall";
	public static String PROP_STATUS = "status";
	public static String PROP_DATE_RECALL = "dateRecall";
	public static String PROP_DATE_DEMANDE = "dateDemande";
	public static String PROP_PATIENT = "patient";
	public static String PROP_PRIORITY = "priority";
	public static String PROP_PROFESSIONNAL = "professionnal";
	public static String PROP_PREFERRED_TIME = "preferredTime";
	public static String PROP_ID = "id";
	public static String PROP_REASON = "reason";
	public static String PROP_REFERRING_PROFESSIONNAL = "referringProfessionnal";
	public static String PROP_APPOINTMENT = "appointment";

}
