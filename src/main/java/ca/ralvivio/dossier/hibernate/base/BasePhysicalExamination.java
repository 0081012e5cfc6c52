/*
 * Holds one physical examination note for a Patient within an EncounterAnchor, with Integer
 * isFirst and isDeleted values, a Long entry date, and links to a ModificationEntry and to two
 * other PhysicalExamination instances. Constructors assign through the setters and then call
 * initialize(). Equality and hashing depend only on the id, with the hash cached until setId
 * changes it. The two PhysicalExamination links let instances point to one another.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.ModificationEntry;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.PhysicalExamination;

import java.io.Serializable;

/**
 * This is an object that contains data related to the PhysicalExamination table.
 */
public abstract class BasePhysicalExamination implements Serializable {

	/**
	 * Fixed value, so serialization does not derive a version from the field list.
	 */
	private static final long serialVersionUID = 1L;

	public static String REF = "PhysicalExamination";
	public static String PROP_ENCOUNTER_ANCHOR = "encounterAnchor";
	public static String PROP_PATIENT = "patient";
	public static String PROP_NOTE = "note";
	public static String PROP_IS_FIRST = "isFirst";
	public static String PROP_ENTRY_DATE = "entryDate";
	public static String PROP_IS_DELETED = "isDeleted";
	/**
	 * PROP_MODIFICATION_ENTRY and PROP_NEXT_MODIFICATION_ENTRY name fields of different types. The
	 * first holds a ModificationEntry and the second a PhysicalExamination.
	 */
	public static String PROP_MODIFICATION_ENTRY = "modificationEntry";
	public static String PROP_NEXT_PHYSICAL_EXAMINATION = "nextPhysicalExamination";
	public static String PROP_NEXT_MODIFICATION_ENTRY = "nextModificationEntry";
	public static String PROP_ID = "id";


	// constructors
	public BasePhysicalExamination () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BasePhysicalExamination (java.lang.Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BasePhysicalExamination (
		java.lang.Integer id,
		EncounterAnchor encounterAnchor,
		Patient patient,
		String note,
		Integer isFirst,
		Long entryDate,
		Integer isDeleted) {

		this.setId(id);
		this.setEncounterAnchor(encounterAnchor);
		this.setPatient(patient);
		this.setNote(note);
		this.setIsFirst(isFirst);
		this.setEntryDate(entryDate);
		this.setIsDeleted(isDeleted);
		// modificationEntry, nextPhysicalExamination and nextModificationEntry are not part of the
		// required fields and stay null until set.
		initialize();
	}

	/**
	 * An empty hook that runs after all constructor setters.
	 */
	protected void initialize () {}



	/**
	 * Integer.MIN_VALUE marks the hash as not computed. setId writes it back whenever the id
	 * changes.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private EncounterAnchor encounterAnchor;
	private Patient patient;
	private String note;
	/**
	 * Boxed Integer, so it may be null. Unboxing without a null check throws NullPointerException.
	 */
	private Integer isFirst;
	private Long entryDate;
	/**
	 * Also a boxed Integer. Setting it only changes this field, and this class does nothing else
	 * when the value changes.
	 */
	private Integer isDeleted;
	/**
	 * Unlike the field below with a similar name, this one is typed ModificationEntry.
	 */
	private ModificationEntry modificationEntry;
	/**
	 * Points to another PhysicalExamination. Nothing here prevents a cycle, so code that follows
	 * the link must stop on its own.
	 */
	private PhysicalExamination nextPhysicalExamination;
	/**
	 * Despite its name, this field holds a PhysicalExamination, as its getter and setter show.
	 */
	private PhysicalExamination nextModificationEntry;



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
	 * Return the value associated with the column: nextPhysicalExamination
	 */
	public PhysicalExamination getNextPhysicalExamination () {
		return nextPhysicalExamination;
	}

	/**
	 * Set the value related to the column: nextPhysicalExamination
	 * @param nextPhysicalExamination the nextPhysicalExamination value
	 */
	public void setNextPhysicalExamination (PhysicalExamination nextPhysicalExamination) {
		this.nextPhysicalExamination = nextPhysicalExamination;
	}


	/**
	 * Return the value associated with the column: nextModificationEntry
	 */
	public PhysicalExamination getNextModificationEntry () {
		return nextModificationEntry;
	}

	/**
	 * Set the value related to the column: nextModificationEntry
	 * @param nextModificationEntry the nextModificationEntry value
	 */
	public void setNextModificationEntry (PhysicalExamination nextModificationEntry) {
		this.nextModificationEntry = nextModificationEntry;
	}



	/**
	 * Accepts only PhysicalExamination instances. Returns true when both ids are non-null and
	 * equal, even if the notes, deleted values or links differ.
	 */
	@Override
	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.PhysicalExamination)) return false;
		else {
			ca.ralvivio.dossier.hibernate.PhysicalExamination o = (ca.ralvivio.dossier.hibernate.PhysicalExamination) obj;
			if (null == this.getId() || null == o.getId()) return false;
			else return (this.getId().equals(o.getId()));
		}
	}

	/**
	 * With id 20 the hashed string is the runtime class name plus ":20". The result is cached, so
	 * later field changes other than setId leave it unchanged.
	 */
	@Override
	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getId()) return super.hashCode();
			else {
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}

	/**
	 * Object's format: the class name, '@', and the hex of the id-based hash once an id exists.
	 */
	@Override
	public String toString () {
		return super.toString();
	}


}
