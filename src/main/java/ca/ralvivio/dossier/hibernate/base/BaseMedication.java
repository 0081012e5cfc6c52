/*
 * Holds the stored state of one medication record: its id, scalar values, references to other
 * entities and five extra string columns. Every constructor assigns values through the setters and
 * then calls the initialize() hook last. Identity rests only on the id: equals compares the ids of
 * two Medication objects, and hashCode builds its value from the runtime class name and the id.
 * That hash is cached in a field, and setId clears the cache.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.Drug;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.Medication;
import ca.ralvivio.dossier.hibernate.ModificationEntry;
import ca.ralvivio.dossier.hibernate.Patient;

import java.io.Serializable;

/**
 * This class corresponds to a base for a value object of
 * the entity bean ca.ralvivio.dossier.hibernate.Medication
 */
public abstract class BaseMedication implements Serializable {
	/**
	 * Fixed so that a serialized instance still reads back after the class changes; changing this
	 * value makes earlier serialized forms fail to deserialize.
	 */
	private static final long serialVersionUID = 4632844118614783921L;
	// Attributes
	public static String REF = "Medication";
	
	public static String PROP_NOTE = "note";
	public static String PROP_IS_PRESCRIPTION = "isPrescription";
	public static String PROP_START_DATE = "startDate";
	public static String PROP_STOP_DATE = "stopDate";
	public static String PROP_STOP_REASON = "stopReason";
	public static String PROP_SHOW_SUMARY = "showSumary";
	public static String PROP_ALLERGY = "allergy";
	public static String PROP_SEVERITY = "severity";
	public static String PROP_END_DATE = "endDate";
	public static String PROP_ENTRY_DATE = "entryDate";
	public static String PROP_IS_DELETED = "isDeleted";
	public static String PROP_DOSAGE_CHANGE = "dosage_change";
	
	
	// Constructors
	
	public BaseMedication () {
		// No id is set here, so until setId is called equals returns false for this object and
		// hashCode falls back to the identity hash.
		initialize();
	}
	
	/**
	 * Constructor for primary key
	 */
	public BaseMedication (Integer id) {
		// The id is assigned before initialize() so that an overriding hook already sees it; setId
		// also clears the cached hash.
		this.setId(id);
		initialize();
	}
	
	/**
	 * Constructor for required fields
	 */
	public BaseMedication(
		Integer id,
		EncounterAnchor encounterAnchor,
		Patient patient,
		Drug drug,
		java.lang.String note,
		java.lang.Integer isPrescription,
		java.lang.Long startDate,
		java.lang.Integer showSumary,
		java.lang.Integer allergy,
		java.lang.Integer severity,
		java.lang.Long entryDate,
		java.lang.Integer isDeleted,
		Integer dosageChange) {
		
		// Only the fields listed as parameters are set; stopDate, stopReason, endDate,
		// stopEncounterAnchor, modificationEntry, nextModificationEntry and the dsqIt columns stay
		// null.
		this.setId(id);
		this.setEncounterAnchor(encounterAnchor);
		this.setPatient(patient);
		this.setDrug(drug);
		this.setNote(note);
		this.setIsPrescription(isPrescription);
		this.setStartDate(startDate);
		this.setShowSumary(showSumary);
		this.setAllergy(allergy);
		this.setSeverity(severity);
		this.setEntryDate(entryDate);
		this.setIsDeleted(isDeleted);
		this.setDosageChange(dosageChange);
		initialize();
	}
	
	/**
	 * Empty hook that subclasses may override. Because a constructor calls it, an override runs
	 * before the subclass's own field initializers, so those fields still hold their defaults at
	 * that point.
	 */
	protected void initialize () {}
	
	
	
	/**
	 * Integer.MIN_VALUE marks the hash as not yet computed. If a computed hash happens to equal
	 * it, it is simply recomputed on each call, with the same result.
	 */
	private int hashCode = Integer.MIN_VALUE;
	
	
	// primary key
	private Integer id;//pk 
	
	// fields 
	private java.lang.String note;
	private java.lang.Integer isPrescription;
	private java.lang.Long startDate;
	private java.lang.Long stopDate;
	private java.lang.String stopReason;
	private java.lang.Integer showSumary;
	private java.lang.Integer allergy;
	private java.lang.Integer severity;
	private java.lang.Long endDate;
	private java.lang.Long entryDate;
	private java.lang.Integer isDeleted;
	private Integer dosageChange;
	
	// many to one
	private EncounterAnchor encounterAnchor;
	private Patient patient;
	private Drug drug;
	private EncounterAnchor stopEncounterAnchor;
	private ModificationEntry modificationEntry;
	/**
	 * Typed as Medication rather than ModificationEntry, so it refers to another record of this
	 * same entity.
	 */
	private Medication nextModificationEntry;

	public Integer getId () {
		return id;
	}	
	
	public void setId (Integer id) {
		this.id = id;
		// Clearing the cache makes the next hashCode call use the new id. An object already held
		// in a hash-based collection stays in the bucket for its old hash.
		this.hashCode = Integer.MIN_VALUE;
	}
		
	public java.lang.String getNote () {
		return note;
	}	
	public void setNote (java.lang.String note) {
		this.note = note;
	}
		
	public java.lang.Integer getIsPrescription () {
		return isPrescription;
	}	
	public void setIsPrescription (java.lang.Integer isPrescription) {
		this.isPrescription = isPrescription;
	}
		
	/**
	 * The start, stop and end dates have protected accessors, so only subclasses and code in the
	 * same package can read or set them directly.
	 */
	protected java.lang.Long getStartDate () {
		return startDate;
	}	
	protected void setStartDate (java.lang.Long startDate) {
		this.startDate = startDate;
	}
		
	protected java.lang.Long getStopDate () {
		return stopDate;
	}	
	protected void setStopDate (java.lang.Long stopDate) {
		this.stopDate = stopDate;
	}
		
	public java.lang.String getStopReason () {
		return stopReason;
	}	
	public void setStopReason (java.lang.String stopReason) {
		this.stopReason = stopReason;
	}
		
	public java.lang.Integer getShowSumary () {
		return showSumary;
	}	
	public void setShowSumary (java.lang.Integer showSumary) {
		this.showSumary = showSumary;
	}
		
	public java.lang.Integer getAllergy () {
		return allergy;
	}	
	public void setAllergy (java.lang.Integer allergy) {
		this.allergy = allergy;
	}
		
	public java.lang.Integer getSeverity () {
		return severity;
	}	
	public void setSeverity (java.lang.Integer severity) {
		this.severity = severity;
	}
		
	protected java.lang.Long getEndDate () {
		return endDate;
	}	
	protected void setEndDate (java.lang.Long endDate) {
		this.endDate = endDate;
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
		
	public Integer getDosageChange () {
		return dosageChange;
	}	
	public void setDosageChange (Integer dosageChange) {
		this.dosageChange = dosageChange;
	}

	public EncounterAnchor getEncounterAnchor () {
		return encounterAnchor;
	}
	
	public void setEncounterAnchor (EncounterAnchor encounterAnchor) {
		this.encounterAnchor = encounterAnchor;
	}

	public Patient getPatient () {
		return patient;
	}
	
	public void setPatient (Patient patient) {
		this.patient = patient;
	}

	public Drug getDrug () {
		return drug;
	}
	
	public void setDrug (Drug drug) {
		this.drug = drug;
	}

	public EncounterAnchor getStopEncounterAnchor () {
		return stopEncounterAnchor;
	}
	
	public void setStopEncounterAnchor (EncounterAnchor stopEncounterAnchor) {
		this.stopEncounterAnchor = stopEncounterAnchor;
	}

	public ModificationEntry getModificationEntry () {
		return modificationEntry;
	}
	
	public void setModificationEntry (ModificationEntry modificationEntry) {
		this.modificationEntry = modificationEntry;
	}

	public Medication getNextModificationEntry () {
		return nextModificationEntry;
	}
	
	public void setNextModificationEntry (Medication nextModificationEntry) {
		this.nextModificationEntry = nextModificationEntry;
	}
	
	public boolean equals (Object obj) {
		if (null == obj) return false;
		// Only ca.ralvivio.dossier.hibernate.Medication and its subclasses can compare equal.
		// Another subclass of this base class never does.
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.Medication)) return false;
		else {
			ca.ralvivio.dossier.hibernate.Medication medication = (ca.ralvivio.dossier.hibernate.Medication) obj;
			// If either id is null the result is false, even when obj is this same object, because
			// there is no identity check first.
			if (null == this.getId() || null == medication.getId()) return false;
			else return (this.getId().equals(medication.getId()));
		}
	}
	
	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// For a null id the identity hash is returned without being cached, so the value
			// changes once an id is assigned.
			if (null == this.getId()) return super.hashCode();
			else {
				// Example: for id 42 the string is "ca.ralvivio.dossier.hibernate.Medication:42",
				// and its String hash is cached. getClass() gives the runtime class, so a subclass
				// with the same id hashes differently.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}
	
	public String toString () {
		// Object's default form: the class name, '@' and the identity hash in hex. No field values
		// appear.
		return super.toString();
	}

	/**
	 * First of five string columns with plain accessors. No constructor sets them, and none of
	 * them takes part in equals or hashCode.
	 */
	private java.lang.String dsqIt1;

	/**
	 * Return the value associated with the column: dsqIt1
	 */
	public java.lang.String getDsqIt1 () {
		return dsqIt1;
	}

	/**
	 * Set the value related to the column: dsqIt1
	 */
	public void setDsqIt1 (java.lang.String dsqIt1) {
		this.dsqIt1 = dsqIt1;
	}

	private java.lang.String dsqIt2;

	/**
	 * Return the value associated with the column: dsqIt2
	 */
	public java.lang.String getDsqIt2 () {
		return dsqIt2;
	}

	/**
	 * Set the value related to the column: dsqIt2
	 */
	public void setDsqIt2 (java.lang.String dsqIt2) {
		this.dsqIt2 = dsqIt2;
	}

	private java.lang.String dsqIt3;

	/**
	 * Return the value associated with the column: dsqIt3
	 */
	public java.lang.String getDsqIt3 () {
		return dsqIt3;
	}

	/**
	 * Set the value related to the column: dsqIt3
	 */
	public void setDsqIt3 (java.lang.String dsqIt3) {
		this.dsqIt3 = dsqIt3;
	}

	private java.lang.String dsqIt4;

	/**
	 * Return the value associated with the column: dsqIt4
	 */
	public java.lang.String getDsqIt4 () {
		return dsqIt4;
	}

	/**
	 * Set the value related to the column: dsqIt4
	 */
	public void setDsqIt4 (java.lang.String dsqIt4) {
		this.dsqIt4 = dsqIt4;
	}

	/**
	 * Last of the five same-shaped columns; a new one would need its own field, getter and setter
	 * in this pattern.
	 */
	private java.lang.String dsqIt5;

	/**
	 * Return the value associated with the column: dsqIt5
	 */
	public java.lang.String getDsqIt5 () {
		return dsqIt5;
	}

	/**
	 * Set the value related to the column: dsqIt5
	 */
	public void setDsqIt5 (java.lang.String dsqIt5) {
		this.dsqIt5 = dsqIt5;
	}
}
