/*
 * Column holder for the BloodPressure entity: pulse, systolic and diastolic values for a patient
 * and an encounter anchor, with time, flags and a modification entry. Its nextBloodPressure and
 * nextModificationEntry fields link to other BloodPressure rows, both typed as the concrete
 * subclass. Constructors set their arguments and then call the overridable initialize hook. equals
 * and hashCode go by the id only, with the hash cached until setId clears it.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.BloodPressure;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.ModificationEntry;
import ca.ralvivio.dossier.hibernate.Patient;

import java.io.Serializable;

/**
 * This is an object that contains data related to the BloodPressure table.
 */
public abstract class BaseBloodPressure implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Entity and property names as strings, one per field, for code that builds queries by name.
	 * PROP_NEXT_MODIFICATION_ENTRY names a field of type BloodPressure, not ModificationEntry.
	 */
	public static String REF = "BloodPressure";
	public static String PROP_ENCOUNTER_ANCHOR = "encounterAnchor";
	public static String PROP_PATIENT = "patient";
	public static String PROP_PULSE = "pulse";
	public static String PROP_SYSTOLIC = "systolic";
	public static String PROP_DIASTOLIC = "diastolic";
	public static String PROP_TIME_VITAL_SIGN = "timeVitalSign";
	public static String PROP_NOTE = "note";
	public static String PROP_IS_FIRST = "isFirst";
	public static String PROP_ENTRY_DATE = "entryDate";
	public static String PROP_IS_DELETED = "isDeleted";
	public static String PROP_MODIFICATION_ENTRY = "modificationEntry";
	public static String PROP_NEXT_BLOOD_PRESSURE = "nextBloodPressure";
	public static String PROP_NEXT_MODIFICATION_ENTRY = "nextModificationEntry";
	public static String PROP_ID = "id";


	// constructors
	public BaseBloodPressure () {
		// With no arguments, every field stays null and the cached hash stays unset until
		// initialize or the setters change them.
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseBloodPressure (java.lang.Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseBloodPressure (
		java.lang.Integer id,
		EncounterAnchor encounterAnchor,
		Patient patient,
		ModificationEntry modificationEntry,
		Integer pulse,
		Integer systolic,
		Integer diastolic,
		Long timeVitalSign,
		Integer isFirst,
		Long entryDate,
		Integer isDeleted) {

		// note and the two next links are not in the required set, so they stay null here unless
		// initialize fills them.
		this.setId(id);
		this.setEncounterAnchor(encounterAnchor);
		this.setPatient(patient);
		this.setModificationEntry(modificationEntry);
		// Values are stored as given; no range or consistency check is made on pulse, systolic or
		// diastolic.
		this.setPulse(pulse);
		this.setSystolic(systolic);
		this.setDiastolic(diastolic);
		this.setTimeVitalSign(timeVitalSign);
		this.setIsFirst(isFirst);
		this.setEntryDate(entryDate);
		this.setIsDeleted(isDeleted);
		// initialize runs after the required fields are set, so an override can read them, but
		// before any field initializers of the subclass run.
		initialize();
	}

	protected void initialize () {}



	/**
	 * Cached hash; Integer.MIN_VALUE means not yet computed. A real hash equal to MIN_VALUE is
	 * therefore recomputed on every call.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private EncounterAnchor encounterAnchor;
	private Patient patient;
	private Integer pulse;
	private Integer systolic;
	private Integer diastolic;
	private Long timeVitalSign;
	private String note;
	private Integer isFirst;
	private Long entryDate;
	private Integer isDeleted;
	private ModificationEntry modificationEntry;
	/**
	 * Link to another BloodPressure row, typed as the concrete subclass. Its setter only stores
	 * the reference and does not change the other row.
	 */
	private BloodPressure nextBloodPressure;
	/**
	 * Holds a BloodPressure, not a ModificationEntry; modificationEntry above is the field of that
	 * type.
	 */
	private BloodPressure nextModificationEntry;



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
		// Resetting the cache makes the next hashCode use the new id. An object already in a hash
		// set under its old hash will not be found under the new one.
		this.hashCode = Integer.MIN_VALUE;
	}


	/**
	 * Return the value associated with the column: encounterAnchor
	 */
	public EncounterAnchor getEncounterAnchor () {
		return encounterAnchor;
	}

	/**
	 * Set the value related to the column: encounterAnchor
	 * @param encounterAnchor the encounterAnchor value
	 */
	public void setEncounterAnchor (EncounterAnchor encounterAnchor) {
		this.encounterAnchor = encounterAnchor;
	}


	/**
	 * Return the value associated with the column: patient
	 */
	public Patient getPatient () {
		return patient;
	}

	/**
	 * Set the value related to the column: patient
	 * @param patient the patient value
	 */
	public void setPatient (Patient patient) {
		this.patient = patient;
	}


	/**
	 * Return the value associated with the column: pulse
	 */
	public Integer getPulse () {
		return pulse;
	}

	/**
	 * Set the value related to the column: pulse
	 * @param pulse the pulse value
	 */
	public void setPulse (Integer pulse) {
		this.pulse = pulse;
	}


	/**
	 * Return the value associated with the column: systolic
	 */
	public Integer getSystolic () {
		return systolic;
	}

	/**
	 * Set the value related to the column: systolic
	 * @param systolic the systolic value
	 */
	public void setSystolic (Integer systolic) {
		this.systolic = systolic;
	}


	/**
	 * Return the value associated with the column: diastolic
	 */
	public Integer getDiastolic () {
		return diastolic;
	}

	/**
	 * Set the value related to the column: diastolic
	 * @param diastolic the diastolic value
	 */
	public void setDiastolic (Integer diastolic) {
		this.diastolic = diastolic;
	}


	/**
	 * Return the value associated with the column: timeVitalSign
	 */
	public Long getTimeVitalSign () {
		return timeVitalSign;
	}

	/**
	 * Set the value related to the column: timeVitalSign
	 * @param timeVitalSign the timeVitalSign value
	 */
	public void setTimeVitalSign (Long timeVitalSign) {
		this.timeVitalSign = timeVitalSign;
	}


	/**
	 * Return the value associated with the column: note
	 */
	public String getNote () {
		return note;
	}

	/**
	 * Set the value related to the column: note
	 * @param note the note value
	 */
	public void setNote (String note) {
		this.note = note;
	}


	/**
	 * Return the value associated with the column: isFirst
	 */
	public Integer getIsFirst () {
		return isFirst;
	}

	/**
	 * Set the value related to the column: isFirst
	 * @param isFirst the isFirst value
	 */
	public void setIsFirst (Integer isFirst) {
		this.isFirst = isFirst;
	}


	/**
	 * Return the value associated with the column: entryDate
	 */
	public Long getEntryDate () {
		return entryDate;
	}

	/**
	 * Set the value related to the column: entryDate
	 * @param entryDate the entryDate value
	 */
	public void setEntryDate (Long entryDate) {
		this.entryDate = entryDate;
	}


	/**
	 * Return the value associated with the column: isDeleted
	 */
	public Integer getIsDeleted () {
		return isDeleted;
	}

	/**
	 * Set the value related to the column: isDeleted
	 * @param isDeleted the isDeleted value
	 */
	public void setIsDeleted (Integer isDeleted) {
		this.isDeleted = isDeleted;
	}


	/**
	 * Return the value associated with the column: modificationEntry
	 */
	public ModificationEntry getModificationEntry () {
		return modificationEntry;
	}

	/**
	 * Set the value related to the column: modificationEntry
	 * @param modificationEntry the modificationEntry value
	 */
	public void setModificationEntry (ModificationEntry modificationEntry) {
		this.modificationEntry = modificationEntry;
	}


	/**
	 * Return the value associated with the column: nextBloodPressure
	 */
	public BloodPressure getNextBloodPressure () {
		return nextBloodPressure;
	}

	/**
	 * Set the value related to the column: nextBloodPressure
	 * @param nextBloodPressure the nextBloodPressure value
	 */
	public void setNextBloodPressure (BloodPressure nextBloodPressure) {
		this.nextBloodPressure = nextBloodPressure;
	}


	/**
	 * Return the value associated with the column: nextModificationEntry
	 */
	public BloodPressure getNextModificationEntry () {
		return nextModificationEntry;
	}

	/**
	 * Set the value related to the column: nextModificationEntry
	 * @param nextModificationEntry the nextModificationEntry value
	 */
	public void setNextModificationEntry (BloodPressure nextModificationEntry) {
		this.nextModificationEntry = nextModificationEntry;
	}



	@Override
	public boolean equals (Object obj) {
		if (null == obj) return false;
		// Equality needs a BloodPressure on the other side. An instance of another subclass of
		// this Base never matches anything, itself included.
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.BloodPressure)) return false;
		else {
			ca.ralvivio.dossier.hibernate.BloodPressure o = (ca.ralvivio.dossier.hibernate.BloodPressure) obj;
			// A reading with a null id equals nothing, itself included, so two new readings never
			// match each other. Readings with the same id are equal.
			if (null == this.getId() || null == o.getId()) return false;
			else return (this.getId().equals(o.getId()));
		}
	}

	@Override
	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// With no id, the identity hash is returned and not cached, so the hash changes once
			// an id is set.
			if (null == this.getId()) return super.hashCode();
			else {
				// For id 12 the string is the runtime class name followed by :12, and its String
				// hash is cached. Because the runtime class is used, instances of two different
				// subclasses with the same id hash differently.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}

	@Override
	public String toString () {
		// Yields Object's class name and identity hash text; no column value appears in it.
		return super.toString();
	}


}
