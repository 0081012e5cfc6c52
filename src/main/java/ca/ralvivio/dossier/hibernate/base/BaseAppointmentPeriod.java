/*
 * Holds the fields of an appointment period: start and end times, type, default length, name, an
 * appointment flag, nbJrsToConsider and the owning AppointmentDateTemplate. Each constructor
 * assigns values through the setters and then calls the initialize hook. Equality and hashing
 * depend only on the id, and hashCode caches its result in a field that setId resets.
 */
package ca.ralvivio.dossier.hibernate.base;

import java.io.Serializable;

public abstract class BaseAppointmentPeriod  implements Serializable {

	private static final long serialVersionUID = -3851281426812830248L;
	/**
	 * Property-name strings, one per field except id and dateTemplate; canHaveAppointment has one
	 * even though the required-fields constructor does not set it.
	 */
	public static String REF = "AppointmentPeriod";
	public static String PROP_START_TIME = "startTime";
	public static String PROP_END_TIME = "endTime";
	public static String PROP_TYPE = "type";
	public static String PROP_DEFAULT_LENGTH = "defaultLength";
	public static String PROP_NOM_PERIOD = "nomPeriod";
	public static String PROP_CAN_HAVE_APPOINTMENT = "canHaveAppointment";
	public static String PROP_NB_JRS_TO__CONSIDER = "nbJrsToConsider";
	// constructors
	public BaseAppointmentPeriod () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseAppointmentPeriod (java.lang.Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseAppointmentPeriod (
			java.lang.Integer id,
			ca.ralvivio.dossier.hibernate.AppointmentDateTemplate dateTemplate,
			java.lang.Integer startTime,
			java.lang.Integer endTime,
			java.lang.Integer type,
			java.lang.Integer defaultLength, java.lang.String nomPeriod,java.lang.Long nbJrsToConsider) {

		this.setId(id);
		this.setDateTemplate(dateTemplate);
		this.setStartTime(startTime);
		this.setEndTime(endTime);
		this.setType(type);
		this.setDefaultLength(defaultLength);
		this.setNomPeriod(nomPeriod);
		this.setNbJrsToConsider(nbJrsToConsider);
		// initialize runs last, so an override sees every field already assigned.
		initialize();
	}

	/**
	 * Empty hook that subclasses may override; all three constructors call it.
	 */
	protected void initialize () {}



	/**
	 * Integer.MIN_VALUE means the hash has not been computed yet.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private java.lang.Integer startTime;
	private java.lang.Integer endTime;
	private java.lang.Integer type;
	private java.lang.Integer defaultLength;
	private java.lang.String nomPeriod;
	private java.lang.Integer canHaveAppointment;
	private Long nbJrsToConsider;

	private ca.ralvivio.dossier.hibernate.AppointmentDateTemplate dateTemplate;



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
		// Resetting the cache makes the next hashCode call use the new id.
		this.hashCode = Integer.MIN_VALUE;
	}




	public java.lang.Integer getStartTime () {
		return startTime;
	}

	public void setStartTime (java.lang.Integer startTime) {
		this.startTime = startTime;
	}



	public java.lang.Integer getEndTime () {
		return endTime;
	}

	public void setEndTime (java.lang.Integer endTime) {
		this.endTime = endTime;
	}



	public java.lang.Integer getCanHaveAppointment() {
		return canHaveAppointment;
	}

	public void setCanHaveAppointment(java.lang.Integer canHave){
		this.canHaveAppointment = canHave;
	}

	public java.lang.Integer getType () {
		return type;
	}

	public void setType (java.lang.Integer type) {
		this.type = type;
	}



	public java.lang.Integer getDefaultLength () {
		return defaultLength;
	}

	public void setDefaultLength (java.lang.Integer defaultLength) {
		this.defaultLength = defaultLength;
	}



	/**
	 * Return the period name, or an empty string when none is set
	 */
	public java.lang.String getNomPeriod () {
		return org.apache.commons.lang.StringUtils.defaultString(nomPeriod);
	}

	public void setNomPeriod (java.lang.String nomPeriod) {
		this.nomPeriod = nomPeriod;
	}


	public ca.ralvivio.dossier.hibernate.AppointmentDateTemplate getDateTemplate () {
		return dateTemplate;
	}

	public void setDateTemplate (ca.ralvivio.dossier.hibernate.AppointmentDateTemplate dateTemplate) {
		this.dateTemplate = dateTemplate;
	}



	public Long getNbJrsToConsider() {
		return nbJrsToConsider;
	}

	public void setNbJrsToConsider(Long nbJrsToConsider) {
		this.nbJrsToConsider = nbJrsToConsider;
	}

	public boolean equals (Object obj) {
		if (null == obj) return false;
		// The argument must be an AppointmentPeriod, not just any subclass of this base type.
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.AppointmentPeriod)) return false;
		else {
			ca.ralvivio.dossier.hibernate.AppointmentPeriod appointmentPeriod = (ca.ralvivio.dossier.hibernate.AppointmentPeriod) obj;
			// An instance with a null id is unequal to every object, itself included.
			if (null == this.getId() || null == appointmentPeriod.getId()) return false;
			else return (this.getId().equals(appointmentPeriod.getId()));
		}
	}

	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// Without an id, the identity hash is returned and nothing is cached, so the value
			// changes once an id is assigned.
			if (null == this.getId()) return super.hashCode();
			else {
				// For an AppointmentPeriod with id 42 this hashes
				// "ca.ralvivio.dossier.hibernate.AppointmentPeriod:42", because Integer.hashCode
				// is the int value itself.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				// If the computed string hash is itself Integer.MIN_VALUE, the cache looks empty
				// and the hash is rebuilt on every call, with the same result.
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	public String toString () {
		return super.toString();
	}


}
