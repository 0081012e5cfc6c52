/*
 * Serializable base for the Encounter entity, holding the Integer id, scalar values and references
 * to a Patient, Department, Professionnal, ModificationEntry and another Encounter. Equality and
 * hashing depend only on the id: equals compares ids of Encounter instances, and hashCode caches a
 * value built from the runtime class name and the id, which setId clears. Every constructor calls
 * initialize() last as a hook.
 */
package ca.ralvivio.dossier.hibernate.base;

import java.io.Serializable;

public abstract class BaseEncounter implements Serializable {

	/**
	 * An explicit serialVersionUID keeps the serialized version from depending on the value the
	 * JVM would otherwise compute.
	 */
	private static final long serialVersionUID = 6520620856743498186L;

	/**
	 * Each PROP_ value equals the name of a field below, e.g. PROP_DATE_UTC is "date_utc" for
	 * field date_utc; all these constants are non-final and so can be reassigned.
	 */
	public static String REF = "Encounter";
	public static String PROP_REFERRAL_PROFESSIONNAL = "referralProfessionnal";
	public static String PROP_DATE_UTC = "date_utc";
	public static String PROP_NEXT_MODIFICATION_ENTRY = "nextModificationEntry";
	public static String PROP_MODIFICATION_ENTRY = "modificationEntry";
	public static String PROP_NOTE = "note";
	public static String PROP_FACILITY_DEPARTMENT = "facilityDepartment";
	public static String PROP_ENTRY_DATE = "entryDate";
	public static String PROP_STATUS = "status";
	public static String PROP_IS_DELETED = "isDeleted";
	public static String PROP_PATIENT = "patient";
	public static String PROP_ID = "id";
	public static String PROP_LANGUAGE = "language";
	public static String PROP_PROFESSIONNAL = "professionnal";
	public static String PROP_REASON = "reason";


	// constructors
	public BaseEncounter () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseEncounter (java.lang.Integer id) {
		// setId runs before initialize, so an override of the hook already sees the id.
		this.setId(id);
		initialize();
	}

	/**
	 * Leaves note, referralProfessionnal and nextModificationEntry null; they can only be set
	 * through their setters.
	 */
	public BaseEncounter (
		java.lang.Integer id,
		ca.ralvivio.dossier.hibernate.Professionnal professionnal,
		ca.ralvivio.dossier.hibernate.Patient patient,
		ca.ralvivio.dossier.hibernate.Department facilityDepartment,
		ca.ralvivio.dossier.hibernate.ModificationEntry modificationEntry,
		java.lang.Integer status,
		java.lang.Long date_utc,
		java.lang.String reason,
		java.lang.Long entryDate,
		java.lang.Integer isDeleted,
		java.lang.Integer language) {

		this.setId(id);
		this.setProfessionnal(professionnal);
		this.setPatient(patient);
		this.setFacilityDepartment(facilityDepartment);
		this.setModificationEntry(modificationEntry);
		this.setStatus(status);
		this.setDate_utc(date_utc);
		this.setReason(reason);
		this.setEntryDate(entryDate);
		this.setIsDeleted(isDeleted);
		this.setLanguage(language);
		initialize();
	}

	/**
	 * Because constructors call it, an override runs before the subclass's own field initializers,
	 * so it sees those fields at their default values.
	 */
	protected void initialize () {}



	/**
	 * Integer.MIN_VALUE marks the hash as not yet computed; a computed hash equal to that value is
	 * simply recomputed on each call, giving the same result.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private java.lang.Integer status;
	private java.lang.Long date_utc;
	private java.lang.String reason;
	private java.lang.String note;
	private java.lang.Long entryDate;
	private java.lang.Integer isDeleted;
	private java.lang.Integer language;
	private ca.ralvivio.dossier.hibernate.Professionnal professionnal;

	// many to one
	private ca.ralvivio.dossier.hibernate.Patient patient;
	private ca.ralvivio.dossier.hibernate.Department facilityDepartment;
	private ca.ralvivio.dossier.hibernate.Professionnal referralProfessionnal;
	private ca.ralvivio.dossier.hibernate.ModificationEntry modificationEntry;
	/**
	 * Typed as Encounter, not ModificationEntry, so it links this encounter to another encounter.
	 */
	private ca.ralvivio.dossier.hibernate.Encounter nextModificationEntry;


	/**
	 * Return the unique identifier of this class
     */
	public java.lang.Integer getId () {
		return id;
	}

	/**
	 * Set the unique identifier of this class
     */
	public void setId (java.lang.Integer id) {
		this.id = id;
		// Clears the cached hash so the next hashCode call rebuilds it from the new id; the other
		// setters leave it alone because the hash uses only the class and id.
		this.hashCode = Integer.MIN_VALUE;
	}

	public java.lang.Integer getStatus () {
		return status;
	}

	public void setStatus (java.lang.Integer status) {
		this.status = status;
	}

	public java.lang.Long getDate_utc () {
		return date_utc;
	}

	public void setDate_utc (java.lang.Long date_utc) {
		this.date_utc = date_utc;
	}

	public java.lang.String getReason () {
		return reason;
	}

	public void setReason (java.lang.String reason) {
		this.reason = reason;
	}

	public java.lang.String getNote () {
		return note;
	}

	public void setNote (java.lang.String note) {
		this.note = note;
	}

	public java.lang.Long getEntryDate () {
		return entryDate;
	}

	public void setEntryDate (java.lang.Long entryDate) {
		this.entryDate = entryDate;
	}

	public java.lang.Integer getIsDeleted () {
		return isDeleted;
	}

	public void setIsDeleted (java.lang.Integer isDeleted) {
		this.isDeleted = isDeleted;
	}

	public java.lang.Integer getLanguage () {
		return language;
	}

	public void setLanguage (java.lang.Integer language) {
		this.language = language;
	}

	public ca.ralvivio.dossier.hibernate.Professionnal getProfessionnal () {
		return professionnal;
	}

	public void setProfessionnal (ca.ralvivio.dossier.hibernate.Professionnal professionnal) {
		this.professionnal = professionnal;
	}


	public ca.ralvivio.dossier.hibernate.Patient getPatient () {
		return patient;
	}

	public void setPatient (ca.ralvivio.dossier.hibernate.Patient patient) {
		this.patient = patient;
	}


	public ca.ralvivio.dossier.hibernate.Department getFacilityDepartment () {
		return facilityDepartment;
	}

	public void setFacilityDepartment (ca.ralvivio.dossier.hibernate.Department facilityDepartment) {
		this.facilityDepartment = facilityDepartment;
	}


	public ca.ralvivio.dossier.hibernate.Professionnal getReferralProfessionnal () {
		return referralProfessionnal;
	}

	public void setReferralProfessionnal (ca.ralvivio.dossier.hibernate.Professionnal referralProfessionnal) {
		this.referralProfessionnal = referralProfessionnal;
	}


	public ca.ralvivio.dossier.hibernate.ModificationEntry getModificationEntry () {
		return modificationEntry;
	}

	public void setModificationEntry (ca.ralvivio.dossier.hibernate.ModificationEntry modificationEntry) {
		this.modificationEntry = modificationEntry;
	}


	public ca.ralvivio.dossier.hibernate.Encounter getNextModificationEntry () {
		return nextModificationEntry;
	}

	public void setNextModificationEntry (ca.ralvivio.dossier.hibernate.Encounter nextModificationEntry) {
		this.nextModificationEntry = nextModificationEntry;
	}


	public boolean equals (Object obj) {
		if (null == obj) return false;
		// Only Encounter instances can be equal, so a BaseEncounter subclass that is not an
		// Encounter never matches.
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.Encounter)) return false;
		else {
			ca.ralvivio.dossier.hibernate.Encounter encounter = (ca.ralvivio.dossier.hibernate.Encounter) obj;
			// When either id is null the result is false, even when obj is this same instance;
			// otherwise two objects with id 5 are equal whatever their other fields hold.
			if (null == this.getId() || null == encounter.getId()) return false;
			else return (this.getId().equals(encounter.getId()));
		}
	}

	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// With no id the identity hash is returned and not cached, so the value changes once
			// an id is set.
			if (null == this.getId()) return super.hashCode();
			else {
				// For id 5 on an Encounter, this hashes
				// "ca.ralvivio.dossier.hibernate.Encounter:5". It uses the runtime class name, so
				// a subclass instance with the same id hashes differently.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	public String toString () {
		// Object.toString calls the overridden hashCode, so for an object with an id the text ends
		// in that id-based hash in hex.
		return super.toString();
	}


}
