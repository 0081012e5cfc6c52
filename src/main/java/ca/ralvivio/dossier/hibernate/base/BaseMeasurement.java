/*
 * Holds one Measurement record: height, weight, waist measurement and head circumference as boxed
 * floats, plus a note and an isFirst flag, tied to a patient and an encounter anchor. The
 * constructors assign through the setters in a fixed order and finish by calling initialize. The
 * accessors store and return values unchanged, with no unit conversion or range checks. Equality
 * and hashing depend only on the integer id, and the hash is cached until setId clears it.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.Measurement;
import ca.ralvivio.dossier.hibernate.ModificationEntry;
import ca.ralvivio.dossier.hibernate.Patient;

import java.io.Serializable;

/**
 * This is an object that contains data related to the Measurement table.
 */
public abstract class BaseMeasurement implements Serializable {

	/**
	 * Held at 1 so Java serialization does not reject a stream after the field list changes.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Property names spelled exactly as the accessors use them ("waistMeasurement", "headCirc").
	 * They let code name a property without a literal string.
	 */
	public static String REF = "Measurement";
	public static String PROP_ENCOUNTER_ANCHOR = "encounterAnchor";
	public static String PROP_PATIENT = "patient";
	public static String PROP_HEIGHT = "height";
	public static String PROP_WEIGHT = "weight";
	public static String PROP_WAIST_MEASUREMENT = "waistMeasurement";
	public static String PROP_HEAD_CIRC = "headCirc";
	public static String PROP_NOTE = "note";
	public static String PROP_IS_FIRST = "isFirst";
	public static String PROP_ENTRY_DATE = "entryDate";
	public static String PROP_IS_DELETED = "isDeleted";
	public static String PROP_MODIFICATION_ENTRY = "modificationEntry";
	public static String PROP_NEXT_MEASUREMENT = "nextMeasurement";
	public static String PROP_NEXT_MODIFICATION_ENTRY = "nextModificationEntry";
	public static String PROP_ID = "id";


	// constructors
	public BaseMeasurement () {
		// Every field starts null; initialize runs afterwards as the subclass hook.
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseMeasurement (java.lang.Integer id) {
		// Only the primary key is assigned; all measurements, the note and the links stay null.
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseMeasurement (
		java.lang.Integer id,
		EncounterAnchor encounterAnchor,
		Patient patient,
		Float height,
		Float weight,
		Float waistMeasurement,
		Float headCirc,
		Integer isFirst,
		Long entryDate,
		Integer isDeleted) {

		// note is not among the required parameters, so this constructor leaves it null, as well
		// as modificationEntry and both Measurement links. The four Float arguments are stored as
		// given, null included.
		this.setId(id);
		this.setEncounterAnchor(encounterAnchor);
		this.setPatient(patient);
		this.setHeight(height);
		this.setWeight(weight);
		this.setWaistMeasurement(waistMeasurement);
		this.setHeadCirc(headCirc);
		this.setIsFirst(isFirst);
		this.setEntryDate(entryDate);
		this.setIsDeleted(isDeleted);
		initialize();
	}

	/**
	 * Empty hook called last in each constructor. An override sees the assigned fields but runs
	 * before any field initializers of its own subclass.
	 */
	protected void initialize () {}



	/**
	 * Cached hash; Integer.MIN_VALUE means it still has to be computed from the id.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private EncounterAnchor encounterAnchor;
	private Patient patient;
	/**
	 * Boxed Float, so null can mean "not recorded". A caller that unboxes without checking for
	 * null gets a NullPointerException.
	 */
	private Float height;
	private Float weight;
	private Float waistMeasurement;
	private Float headCirc;
	private String note;
	/**
	 * Integer flag, not boolean; no code here gives its values a meaning.
	 */
	private Integer isFirst;
	/**
	 * Long value kept as given; this class applies no unit or ordering to it.
	 */
	private Long entryDate;
	private Integer isDeleted;
	private ModificationEntry modificationEntry;
	private Measurement nextMeasurement;
	/**
	 * nextMeasurement and nextModificationEntry are separate Measurement references, and setting
	 * one leaves the other untouched.
	 */
	private Measurement nextModificationEntry;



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
		// Restoring the marker forces hashCode to recompute from the new key. A Measurement held
		// in a hash-based collection while its id changes stays filed under the old hash.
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
	 * Return the value associated with the column: height
	 */
	public Float getHeight () {
		return height;
	}

	/**
	 * Set the value related to the column: height
	 * @param height the height value
	 */
	public void setHeight (Float height) {
		this.height = height;
	}


	/**
	 * Return the value associated with the column: weight
	 */
	public Float getWeight () {
		return weight;
	}

	/**
	 * Set the value related to the column: weight
	 * @param weight the weight value
	 */
	public void setWeight (Float weight) {
		this.weight = weight;
	}


	/**
	 * Return the value associated with the column: waistMeasurement
	 */
	public Float getWaistMeasurement () {
		return waistMeasurement;
	}

	/**
	 * Set the value related to the column: waistMeasurement
	 * @param waistMeasurement the waistMeasurement value
	 */
	public void setWaistMeasurement (Float waistMeasurement) {
		this.waistMeasurement = waistMeasurement;
	}


	/**
	 * Return the value associated with the column: headCirc
	 */
	public Float getHeadCirc () {
		return headCirc;
	}

	/**
	 * Set the value related to the column: headCirc
	 * @param headCirc the headCirc value
	 */
	public void setHeadCirc (Float headCirc) {
		this.headCirc = headCirc;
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
	 * Return the value associated with the column: nextMeasurement
	 */
	public Measurement getNextMeasurement () {
		return nextMeasurement;
	}

	/**
	 * Set the value related to the column: nextMeasurement
	 * @param nextMeasurement the nextMeasurement value
	 */
	public void setNextMeasurement (Measurement nextMeasurement) {
		this.nextMeasurement = nextMeasurement;
	}


	/**
	 * Return the value associated with the column: nextModificationEntry
	 */
	public Measurement getNextModificationEntry () {
		return nextModificationEntry;
	}

	/**
	 * Set the value related to the column: nextModificationEntry
	 * @param nextModificationEntry the nextModificationEntry value
	 */
	public void setNextModificationEntry (Measurement nextModificationEntry) {
		this.nextModificationEntry = nextModificationEntry;
	}



	/**
	 * Equal only to another Measurement with the same non-null id. The measured values and the
	 * note play no part, so two rows with identical readings but different ids are unequal. With a
	 * null id, even the object compared with itself is unequal.
	 */
	@Override
	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.Measurement)) return false;
		else {
			ca.ralvivio.dossier.hibernate.Measurement o = (ca.ralvivio.dossier.hibernate.Measurement) obj;
			if (null == this.getId() || null == o.getId()) return false;
			else return (this.getId().equals(o.getId()));
		}
	}

	@Override
	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// A missing id falls back to Object's identity hash without caching it, so the value
			// can change once an id is assigned.
			if (null == this.getId()) return super.hashCode();
			else {
				// Example: with id 15 the string is the runtime class name, then ":15".
				// String.hashCode of that text is stored and returned on later calls until setId
				// resets it.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}

	@Override
	public String toString () {
		// Uses Object.toString, which formats the class name, "@" and hashCode() in hex. With an
		// id set, that suffix is the id-based hash from above.
		return super.toString();
	}


}
