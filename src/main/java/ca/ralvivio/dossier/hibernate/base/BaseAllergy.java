package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.Allergy;
import ca.ralvivio.dossier.hibernate.Diagnostic;
import ca.ralvivio.dossier.hibernate.ModificationEntry;
import ca.ralvivio.dossier.hibernate.Patient;

import java.io.Serializable;

/**
 * This is an object that contains data related to an allergy.
 */

public abstract class BaseAllergy
    implements Serializable {
    private static final long serialVersionUID = 6558931689065588265L;
    /**
     * String names of the mapped properties, each equal to its field name; they are not final, so
     * they can be reassigned.
     */
    public static String REF = "Allergy";
    public static String PROP_REACTION = "reaction";
    public static String PROP_SEVERITY = "severity";
    public static String PROP_IS_FIRST = "isFirst";
    public static String PROP_IS_INTOLERANCE = "isIntolerance";
    public static String PROP_ENTRY_DATE = "entryDate";
    public static String PROP_IS_DELETED = "isDeleted";

    // constructors
    public BaseAllergy() {
        // initialize runs last in every constructor, so a subclass hook sees the fields already
        // set.
        initialize();
    }

    /**
     * Constructor for primary key
     */
    public BaseAllergy(java.lang.Integer id) {
        // setId also clears the cached hash code.
        this.setId(id);
        initialize();
    }

    /**
     * Constructor for required fields
     */
    public BaseAllergy(java.lang.Integer id, Diagnostic diagnostic,
        Patient patient, ModificationEntry modificationEntry, String reaction,
        java.lang.Integer severity, java.lang.Integer isFirst,
        java.lang.Integer isIntolerance, java.lang.Long entryDate,
        java.lang.Integer isDeleted) {
        // This constructor leaves nextAllergy, baseDrug and nextModificationEntry null.
        this.setId(id);
        this.setDiagnostic(diagnostic);
        this.setPatient(patient);
        this.setModificationEntry(modificationEntry);
        this.setReaction(reaction);
        this.setSeverity(severity);
        this.setIsFirst(isFirst);
        this.setIsIntolerance(isIntolerance);
        this.setEntryDate(entryDate);
        this.setIsDeleted(isDeleted);
        initialize();
    }

    protected void initialize() {
    }

    /**
     * Integer.MIN_VALUE means the hash code has not been computed yet; hashCode fills it from the
     * id, and setId resets it.
     */
    private int hashCode = Integer.MIN_VALUE;

    // primary key
    private java.lang.Integer id;

    // fields
    private String reaction;
    private java.lang.Integer severity;
    private java.lang.Integer isFirst;
    private java.lang.Integer isIntolerance;
    private java.lang.Long entryDate;
    private java.lang.Integer isDeleted;
    private String drugrefId;
    private java.lang.Integer drugrefDescType;
    private String drugrefDesc;
    private java.lang.Integer din;

    // many to one
    private Diagnostic diagnostic;
    private Patient patient;
    private Allergy nextAllergy;
    private ca.ralvivio.dossier.hibernate.BaseDrug baseDrug;
    private ModificationEntry modificationEntry;
    private Allergy nextModificationEntry;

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
        // Reset so that the next hashCode is derived from the new id rather than the old one.
        this.hashCode = Integer.MIN_VALUE;
    }

    /**
     * Return the value associated with the column: reaction
     */
    public String getReaction() {
        return reaction;
    }

    /**
     * Set the value related to the column: reaction
     * 
     */
    public void setReaction(String reaction) {
        this.reaction = reaction;
    }

    /**
     * Return the value associated with the column: severity
     */
    public java.lang.Integer getSeverity() {
        return severity;
    }

    /**
     * Set the value related to the column: severity
     * 
     */
    public void setSeverity(java.lang.Integer severity) {
        this.severity = severity;
    }

    /**
     * Return the value associated with the column: isFirst
     */
    public java.lang.Integer getIsFirst() {
        return isFirst;
    }

    /**
     * Set the value related to the column: isFirst
     * 
     */
    public void setIsFirst(java.lang.Integer isFirst) {
        this.isFirst = isFirst;
    }

    /**
     * Return the value associated with the column: isIntolerance
     */
    public java.lang.Integer getIsIntolerance() {
        return isIntolerance;
    }

    /**
     * Set the value related to the column: isIntolerance
     * 
     */
    public void setIsIntolerance(java.lang.Integer isIntolerance) {
        this.isIntolerance = isIntolerance;
    }

    /**
     * Return the value associated with the column: entryDate
     */
    public java.lang.Long getEntryDate() {
        return entryDate;
    }

    /**
     * Set the value related to the column: entryDate
     * 
     */
    public void setEntryDate(java.lang.Long entryDate) {
        this.entryDate = entryDate;
    }

    /**
     * Return the value associated with the column: isDeleted
     */
    public java.lang.Integer getIsDeleted() {
        return isDeleted;
    }

    /**
     * Set the value related to the column: isDeleted
     * 
     */
    public void setIsDeleted(java.lang.Integer isDeleted) {
        this.isDeleted = isDeleted;
    }

    /**
     * Return the value associated with the column: drugrefId
     */
    public String getDrugrefId() {
        return drugrefId;
    }

    /**
     * Set the value related to the column: drugrefId
     * 
     */
    public void setDrugrefId(String drugrefId) {
        this.drugrefId = drugrefId;
    }

    /**
     * Return the value associated with the column: drugrefDescType
     */
    public java.lang.Integer getDrugrefDescType() {
        return drugrefDescType;
    }

    /**
     * Set the value related to the column: drugrefDescType
     * 
     */
    public void setDrugrefDescType(java.lang.Integer drugrefDescType) {
        this.drugrefDescType = drugrefDescType;
    }

    /**
     * Return the value associated with the column: drugrefDesc
     */
    public String getDrugrefDesc() {
        return drugrefDesc;
    }

    /**
     * Set the value related to the column: drugrefDesc
     * 
     */
    public void setDrugrefDesc(String drugrefDesc) {
        this.drugrefDesc = drugrefDesc;
    }

    /**
     * Return the value associated with the column: din
     */
    public java.lang.Integer getDin() {
        return din;
    }

    /**
     * Set the value related to the column: din
     * 
     */
    public void setDin(java.lang.Integer din) {
        this.din = din;
    }

    /**
     * Return the value associated with the column: diagnostic
     */
    public Diagnostic getDiagnostic() {
        return diagnostic;
    }

    /**
     * Set the value related to the column: diagnostic
     * 
     */
    public void setDiagnostic(Diagnostic diagnostic) {
        this.diagnostic = diagnostic;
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
     * Return the value associated with the column: nextAllergy
     */
    public Allergy getNextAllergy() {
        return nextAllergy;
    }

    /**
     * Set the value related to the column: nextAllergy
     * 
     */
    public void setNextAllergy(Allergy nextAllergy) {
        this.nextAllergy = nextAllergy;
    }

    /**
     * Return the value associated with the column: baseDrug
     */
    public ca.ralvivio.dossier.hibernate.BaseDrug getBaseDrug() {
        return baseDrug;
    }

    /**
     * Set the value related to the column: baseDrug
     * 
     */
    public void setBaseDrug(ca.ralvivio.dossier.hibernate.BaseDrug baseDrug) {
        this.baseDrug = baseDrug;
    }

    /**
     * Return the value associated with the column: modificationEntry
     */
    public ModificationEntry getModificationEntry() {
        return modificationEntry;
    }

    /**
     * Set the value related to the column: modificationEntry
     * 
     */
    public void setModificationEntry(ModificationEntry modificationEntry) {
        this.modificationEntry = modificationEntry;
    }

    /**
     * Return the value associated with the column: nextModificationEntry
     */
    public Allergy getNextModificationEntry() {
        return nextModificationEntry;
    }

    /**
     * Set the value related to the column: nextModificationEntry
     * 
     */
    public void setNextModificationEntry(Allergy nextModificationEntry) {
        this.nextModificationEntry = nextModificationEntry;
    }

    @Override
    public boolean equals(Object obj) {
        if (null == obj) {
            return false;
        }
        if (!(obj instanceof Allergy)) {
            return false;
        } else {
            Allergy allergy = (Allergy) obj;
            // Two objects match only when both ids are non-null and equal; with a null id this
            // returns false for every argument, including the object itself.
            if (null == this.getId() || null == allergy.getId()) {
                return false;
            } else {
                return (this.getId().equals(allergy.getId()));
            }
        }
    }

    @Override
    public int hashCode() {
        // If the string hash happens to equal MIN_VALUE, it is recomputed on each call and gives
        // the same result.
        if (Integer.MIN_VALUE == this.hashCode) {
            if (null == this.getId()) {
                // Without an id, the identity hash is returned and is not cached.
                return super.hashCode();
            } else {
                // Example: id 42 on a runtime class Allergy gives
                // "ca.ralvivio.dossier.hibernate.Allergy:42", since Integer.hashCode is the value
                // itself; that string's hash is cached.
                String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
                this.hashCode = hashStr.hashCode();
            }
        }
        return this.hashCode;
    }

    @Override
    public String toString() {
        // Object.toString prints the class name, "@" and the hex of hashCode(), so the text
        // changes once an id is set.
        return super.toString();
    }
}
