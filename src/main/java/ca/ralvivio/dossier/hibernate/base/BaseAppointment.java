package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.Appointment;
import ca.ralvivio.dossier.hibernate.AppointmentDate;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.TypeAppointment;

import java.io.Serializable;

/**
 * This is an object that contains data related to an appointment.
 */

public abstract class BaseAppointment
    implements Serializable {
    private static final long serialVersionUID = -7664705889134871541L;
    /**
     * Property names as strings, each matching its field; they are public and not final.
     */
    public static String REF = "Appointment";
    public static String PROP_STATUS = "status";
    public static String PROP_IS_ANNUAL_EXAM = "isAnnualExam";
    public static String PROP_DATE_MODIFICATION = "dateModification";
    public static String PROP_PATIENT = "patient";
    public static String PROP_TYPE_APPOINTMENT = "typeAppointment";
    public static String PROP_DATE_CREATION = "dateCreation";
    public static String PROP_DATE = "date";
    public static String PROP_ID_MODIFICATION_USER = "idModificationUser";
    public static String PROP_SEEN_TIME = "seenTime";
    public static String PROP_END_TIME = "endTime";
    public static String PROP_START_TIME = "startTime";
    public static String PROP_ID_CREATION_USER = "idCreationUser";
    public static String PROP_PATIENT_STATUS = "patientStatus";
    public static String PROP_NOTE = "note";
    public static String PROP_ARRIVED_TIME = "arrivedTime";
    public static String PROP_DO_BILLING = "doBilling";
    public static String PROP_ID = "id";
    public static String PROP_ISDELETED = "isDeleted";

    // constructors
    public BaseAppointment() {
        // The no-arg and id constructors keep the field defaults: doBilling 1 and isDeleted 0.
        initialize();
    }

    /**
     * Constructor for primary key
     */
    public BaseAppointment(java.lang.Integer id) {
        this.setId(id);
        initialize();
    }

    /**
     * Constructor for required fields
     */
    public BaseAppointment(java.lang.Integer id, AppointmentDate date,
        Patient patient, TypeAppointment typeAppointment,
        java.lang.Integer startTime, java.lang.Integer endTime,
        java.lang.Integer arrivedTime, java.lang.Integer seenTime,
        java.lang.Integer status, java.lang.Integer patientStatus,
        java.lang.Integer isAnnualExam, String note,
        java.lang.Integer idCreationUser, java.lang.Long dateCreation,
        java.lang.Integer idModificationUser,
        java.lang.Long dateModification, java.lang.Integer doBilling) {
        // Field initializers have already run, so the doBilling argument replaces the default 1,
        // even when it is null.
        this.setId(id);
        this.setDate(date);
        this.setPatient(patient);
        this.setTypeAppointment(typeAppointment);
        this.setStartTime(startTime);
        this.setEndTime(endTime);
        this.setArrivedTime(arrivedTime);
        this.setSeenTime(seenTime);
        this.setStatus(status);
        this.setPatientStatus(patientStatus);
        this.setIsAnnualExam(isAnnualExam);
        this.setNote(note);
        this.setIdCreationUser(idCreationUser);
        this.setDateCreation(dateCreation);
        this.setIdModificationUser(idModificationUser);
        this.setDateModification(dateModification);
        this.setDoBilling(doBilling);
        // New appointments start with isDeleted 0. setIsDeleted is final, so this call from the
        // constructor cannot run a subclass override on a partly built object.
        this.setIsDeleted(new Integer(0));
        // The hook runs after every field is assigned.
        initialize();
    }

    protected void initialize() {
    }

    /**
     * Integer.MIN_VALUE marks the hash code as not yet computed; setId puts it back to that value.
     */
    private int hashCode = Integer.MIN_VALUE;

    // primary key
    private java.lang.Integer id;

    // fields
    private java.lang.Integer startTime;
    private java.lang.Integer endTime;
    private java.lang.Integer arrivedTime;
    private java.lang.Integer seenTime;
    private java.lang.Integer status;
    private java.lang.Integer patientStatus;
    private java.lang.Integer isAnnualExam;
    private String note;
    private java.lang.Integer idCreationUser;
    private java.lang.Long dateCreation;
    private java.lang.Integer idModificationUser;
    private java.lang.Long dateModification;
    /**
     * These defaults hold for objects built by the no-arg and id constructors; the required-fields
     * constructor overwrites doBilling.
     */
    private java.lang.Integer doBilling = new Integer(1);
    private java.lang.Integer isDeleted = new Integer(0);

    // many to one
    private AppointmentDate date;
    private Patient patient;
    private TypeAppointment typeAppointment;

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
        // Clearing the cache makes the next hashCode use the new id.
        this.hashCode = Integer.MIN_VALUE;
    }

    /**
     * Return the value associated with the column: startTime
     */
    public java.lang.Integer getStartTime() {
        return startTime;
    }

    /**
     * Set the value related to the column: startTime
     * 
     */
    public void setStartTime(java.lang.Integer startTime) {
        this.startTime = startTime;
    }

    /**
     * Return the value associated with the column: endTime
     */
    public java.lang.Integer getEndTime() {
        return endTime;
    }

    /**
     * Set the value related to the column: endTime
     * 
     */
    public void setEndTime(java.lang.Integer endTime) {
        this.endTime = endTime;
    }

    /**
     * Return the value associated with the column: arrivedTime
     */
    public java.lang.Integer getArrivedTime() {
        return arrivedTime;
    }

    /**
     * Set the value related to the column: arrivedTime
     * 
     */
    public void setArrivedTime(java.lang.Integer arrivedTime) {
        this.arrivedTime = arrivedTime;
    }

    /**
     * Return the value associated with the column: seenTime
     */
    public java.lang.Integer getSeenTime() {
        return seenTime;
    }

    /**
     * Set the value related to the column: seenTime
     * 
     */
    public void setSeenTime(java.lang.Integer seenTime) {
        this.seenTime = seenTime;
    }

    /**
     * Return the value associated with the column: status
     */
    public java.lang.Integer getStatus() {
        return status;
    }

    /**
     * Set the value related to the column: status
     * 
     */
    public void setStatus(java.lang.Integer status) {
        this.status = status;
    }

    /**
     * Return the value associated with the column: patientStatus
     */
    public java.lang.Integer getPatientStatus() {
        return patientStatus;
    }

    /**
     * Set the value related to the column: patientStatus
     * 
     */
    public void setPatientStatus(java.lang.Integer patientStatus) {
        this.patientStatus = patientStatus;
    }

    /**
     * Return the value associated with the column: isAnnualExam
     */
    public java.lang.Integer getIsAnnualExam() {
        return isAnnualExam;
    }

    /**
     * Set the value related to the column: isAnnualExam
     * 
     */
    public void setIsAnnualExam(java.lang.Integer isAnnualExam) {
        this.isAnnualExam = isAnnualExam;
    }

    /**
     * Return the value associated with the column: note
     */
    public String getNote() {
        return note;
    }

    /**
     * Set the value related to the column: note
     * 
     */
    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Return the value associated with the column: idCreationUser
     */
    public java.lang.Integer getIdCreationUser() {
        return idCreationUser;
    }

    /**
     * Set the value related to the column: idCreationUser
     * 
     */
    public void setIdCreationUser(java.lang.Integer idCreationUser) {
        this.idCreationUser = idCreationUser;
    }

    /**
     * Return the value associated with the column: dateCreation
     */
    public java.lang.Long getDateCreation() {
        return dateCreation;
    }

    /**
     * Set the value related to the column: dateCreation
     * 
     */
    public void setDateCreation(java.lang.Long dateCreation) {
        this.dateCreation = dateCreation;
    }

    /**
     * Return the value associated with the column: idModificationUser
     */
    public java.lang.Integer getIdModificationUser() {
        return idModificationUser;
    }

    /**
     * Set the value related to the column: idModificationUser
     * 
     */
    public void setIdModificationUser(java.lang.Integer idModificationUser) {
        this.idModificationUser = idModificationUser;
    }

    /**
     * Return the value associated with the column: dateModification
     */
    public java.lang.Long getDateModification() {
        return dateModification;
    }

    /**
     * Set the value related to the column: dateModification
     * 
     */
    public void setDateModification(java.lang.Long dateModification) {
        this.dateModification = dateModification;
    }

    /**
     * Return the value associated with the column: date
     */
    public AppointmentDate getDate() {
        return date;
    }

    /**
     * Set the value related to the column: date
     * 
     */
    public void setDate(AppointmentDate date) {
        this.date = date;
    }

    /**
     * Return the value associated with the column: patient
     */
    public Patient getPatient() {
        return patient;
    }

    /**
     * Set the value related to the column: patient
     * 
     */
    public void setPatient(Patient patient) {
        this.patient = patient;
    }

    /**
     * Return the value associated with the column: typeAppointment
     */
    public TypeAppointment getTypeAppointment() {
        return typeAppointment;
    }

    /**
     * Set the value related to the column: typeAppointment
     * 
     */
    public void setTypeAppointment(TypeAppointment typeAppointment) {
        this.typeAppointment = typeAppointment;
    }

    /**
     * Return the value associated with the column: doBilling
     */
    public java.lang.Integer getDoBilling() {
        return doBilling;
    }

    /**
     * Set the value related to the column: doBilling
     * 
     */
    public void setDoBilling(java.lang.Integer doBilling) {
        this.doBilling = doBilling;
    }

    /**
     * Return the value associated with the column: isDeleted
     */
    public final java.lang.Integer getIsDeleted() {
        return isDeleted;
    }

    /**
     * Set the value related to the column: isDeleted
     * 
     */
    public final void setIsDeleted(java.lang.Integer isDeleted) {
        this.isDeleted = isDeleted;
    }

    @Override
    public boolean equals(Object obj) {
        if (null == obj) {
            return false;
        }
        if (!(obj instanceof Appointment)) {
            return false;
        } else {
            Appointment appointment = (Appointment) obj;
            // Appointments are equal only when both ids are set and equal; when this id is null,
            // the result is false even when an object is compared with itself.
            if (null == this.getId() || null == appointment.getId()) {
                return false;
            } else {
                return (this.getId().equals(appointment.getId()));
            }
        }
    }

    @Override
    public int hashCode() {
        if (Integer.MIN_VALUE == this.hashCode) {
            // An object without an id falls back to its identity hash, which is not stored.
            if (null == this.getId()) {
                return super.hashCode();
            } else {
                // Example: id 7 on a runtime class Appointment hashes the string
                // "ca.ralvivio.dossier.hibernate.Appointment:7" and stores the result. A result
                // equal to MIN_VALUE is simply recomputed on each call.
                String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
                this.hashCode = hashStr.hashCode();
            }
        }
        return this.hashCode;
    }

    @Override
    public String toString() {
        // Object.toString uses hashCode(), so the printed text changes once an id is assigned.
        return super.toString();
    }
}
