package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.AppointmentDate;
import ca.ralvivio.dossier.hibernate.AppointmentDateTemplate;
import ca.ralvivio.dossier.hibernate.Professionnal;

import java.io.Serializable;

/**
 * This is an object that contains data related to an appointment date.
 */

public abstract class BaseAppointmentDate
    implements Serializable {
    private static final long serialVersionUID = 8986116934072208256L;
    public static String REF = "AppointmentDate";
    /**
     * Here date is a Long column, while Appointment's date property is an AppointmentDate.
     */
    public static String PROP_DATE = "date";
    public static String PROP_DATE_TEMPLATE = "dateTemplate";
    public static String PROP_PROFESSIONNAL = "professionnal";
    public static String PROP_DAY_TYPE = "dayType";
    public static String PROP_MESSAGE_ABSENCE = "messageAbsence";

    // constructors
    public BaseAppointmentDate() {
        initialize();
    }

    /**
     * Constructor for primary key
     */
    public BaseAppointmentDate(java.lang.Integer id) {
        this.setId(id);
        initialize();
    }

    /**
     * Constructor for required fields
     */
    public BaseAppointmentDate(java.lang.Integer id,
        Professionnal professionnal, AppointmentDateTemplate dateTemplate,
        java.lang.Long date, java.lang.Integer dayType, String messageAbsence) {
        // messageAbsence is stored as given, null included; only the getter substitutes an empty
        // string.
        this.setId(id);
        this.setProfessionnal(professionnal);
        this.setDateTemplate(dateTemplate);
        this.setDate(date);
        this.setDayType(dayType);
        this.setMessageAbsence(messageAbsence);
        initialize();
    }

    protected void initialize() {
    }

    /**
     * Integer.MIN_VALUE means the hash code has not been cached yet.
     */
    private int hashCode = Integer.MIN_VALUE;

    // primary key
    private java.lang.Integer id;

    // fields
    private java.lang.Long date;
    private java.lang.Integer dayType;
    private String messageAbsence;

    // many to one
    private Professionnal professionnal;
    private AppointmentDateTemplate dateTemplate;

    /**
     * Return the unique identifier of this class
     * 
     */
    public java.lang.Integer getId() {
        return id;
    }

    /**
     * Set the unique identifier of this class
     * 
     */
    public void setId(java.lang.Integer id) {
        this.id = id;
        // The next hashCode is recomputed from the new id.
        this.hashCode = Integer.MIN_VALUE;
    }

    /**
     * Return the value associated with the column: date
     */
    public java.lang.Long getDate() {
        return date;
    }

    /**
     * Set the value related to the column: date
     * 
     */
    public void setDate(java.lang.Long date) {
        this.date = date;
    }

    /**
     * Return the value associated with the column: dayType
     */
    public java.lang.Integer getDayType() {
        return dayType;
    }

    /**
     * Set the value related to the column: dayType
     * 
     */
    public void setDayType(java.lang.Integer dayType) {
        this.dayType = dayType;
    }

    /**
     * Return the value associated with the column: professionnal
     */
    public Professionnal getProfessionnal() {
        return professionnal;
    }

    /**
     * Set the value related to the column: professionnal
     * 
     */
    public void setProfessionnal(ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IProfessionnal professionnal) {
        this.professionnal = (Professionnal) professionnal;
    }

    /**
     * Return the value associated with the column: dateTemplate
     */
    public AppointmentDateTemplate getDateTemplate() {
        return dateTemplate;
    }

    /**
     * Set the value related to the column: dateTemplate
     * 
     */
    public void setDateTemplate(AppointmentDateTemplate dateTemplate) {
        this.dateTemplate = dateTemplate;
    }

    @Override
    public boolean equals(Object obj) {
        if (null == obj) {
            return false;
        }
        if (!(obj instanceof AppointmentDate)) {
            return false;
        } else {
            AppointmentDate appointmentDate = (AppointmentDate) obj;
            // Equal only when both ids are non-null and equal; a null id gives false for every
            // argument, the object itself included.
            if (null == this.getId() || null == appointmentDate.getId()) {
                return false;
            } else {
                return (this.getId().equals(appointmentDate.getId()));
            }
        }
    }

    @Override
    public int hashCode() {
        if (Integer.MIN_VALUE == this.hashCode) {
            // With no id, the identity hash is used and is not cached.
            if (null == this.getId()) {
                return super.hashCode();
            } else {
                // Example: id 3 on a runtime class AppointmentDate hashes the string
                // "ca.ralvivio.dossier.hibernate.AppointmentDate:3", and that value is kept.
                String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
                this.hashCode = hashStr.hashCode();
            }
        }
        return this.hashCode;
    }

    @Override
    public String toString() {
        // The output shows the class name and the hex of hashCode(), so it changes once an id is
        // set.
        return super.toString();
    }

    /**
     * Return the value associated with the column: messageAbsence, or an
     * empty string when it is not set
     */
    public String getMessageAbsence() {
        // Callers never receive null here, so an unset message and an empty one read the same
        // through this getter.
        return (messageAbsence == null ? "" : messageAbsence);
    }

    /**
     * Set the value related to the column: messageAbsence
     * 
     */
    public void setMessageAbsence(String messageAbsence) {
        this.messageAbsence = messageAbsence;
    }

	private java.lang.Integer onCall;

	/**
	 * Return the value associated with the column: onCall
	 */
	public java.lang.Integer getOnCall () {
		return onCall;
	}

	/**
	 * Set the value related to the column: onCall
	 */
	public void setOnCall (java.lang.Integer onCall) {
		this.onCall = onCall;
	}

	private java.lang.String messageOnCall;

	/**
	 * Return the value associated with the column: messageOnCall
	 */
	public java.lang.String getMessageOnCall () {
		return messageOnCall;
	}

	/**
	 * Set the value related to the column: messageOnCall
	 */
	public void setMessageOnCall (java.lang.String messageOnCall) {
		this.messageOnCall = messageOnCall;
	}
}
