/*
 * Represents one prescription as a serializable bean keyed by an Integer id, with equality and
 * hashing driven by that id alone. Besides its plain values it links to a Medication,
 * DrugStrength, DrugFrequency, ModificationEntry and Protocol, and through nextModificationEntry
 * to another Prescription. Constructors call their setters before the initialize hook. setId
 * clears the cached hash that hashCode fills lazily. The PROP_ strings give property names as
 * text, and REF holds the name Prescription.
 */
package ca.ralvivio.dossier.hibernate.base;

import java.io.Serializable;

public abstract class BasePrescription  implements Serializable {

	private static final long serialVersionUID = -4524452941191050990L;

	public static String REF = "Prescription";
	public static String PROP_NO_SUBSTITUTION = "noSubstitution";
	public static String PROP_TO_REPRESCRIBE = "toReprescribe";
	public static String PROP_NEXT_MODIFICATION_ENTRY = "nextModificationEntry";
	public static String PROP_FORMAT = "format";
	public static String PROP_QUANTITY = "quantity";
	public static String PROP_MODIFICATION_ENTRY = "modificationEntry";
	public static String PROP_TREATMENT_DURATION = "treatmentDuration";
	public static String PROP_ENTRY_DATE = "entryDate";
	public static String PROP_POSOLOGY = "posology";
	public static String PROP_MEDICATION = "medication";
	public static String PROP_STRENGTH = "strength";
	public static String PROP_RX = "rx";
	public static String PROP_IS_DELETED = "isDeleted";
	public static String PROP_ID = "id";
	public static String PROP_FREQUENCY = "frequency";
	public static String PROP_ROUTE = "route";


	// constructors
	public BasePrescription () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BasePrescription (Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Fills the id, the medication, strength and frequency links, route, format, rx, posology,
	 * noSubstitution, entryDate and the two flag fields. quantity, treatmentDuration,
	 * modificationEntry, nextModificationEntry, protocol, idTransaction and both niu strings stay
	 * null until they are set.
	 */
	public BasePrescription (
			Integer id,
			ca.ralvivio.dossier.hibernate.Medication medication,
			ca.ralvivio.dossier.hibernate.DrugStrength strength,
			ca.ralvivio.dossier.hibernate.DrugFrequency frequency,
			java.lang.Integer route,
			java.lang.Integer format,
			java.lang.Integer rx,
			java.lang.String posology,
			java.lang.Integer noSubstitution,
			java.lang.Long entryDate,
			java.lang.Integer isDeleted,
			java.lang.Integer toReprescribe) {

		this.setId(id);
		this.setMedication(medication);
		this.setStrength(strength);
		this.setFrequency(frequency);
		this.setRoute(route);
		this.setFormat(format);
		this.setRx(rx);
		this.setPosology(posology);
		this.setNoSubstitution(noSubstitution);
		this.setEntryDate(entryDate);
		this.setIsDeleted(isDeleted);
		this.setToReprescribe(toReprescribe);
		initialize();
	}

	/**
	 * Has no body here. Every constructor calls it as its last step, so an override sees the id
	 * and any fields that constructor set.
	 */
	protected void initialize () {}



	/**
	 * Holds the cached hash; Integer.MIN_VALUE means it has not yet been computed for the current
	 * id.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Integer id;

	// fields
	private java.lang.Integer quantity;
	private java.lang.Integer treatmentDuration;
	private java.lang.Integer route;
	private java.lang.Integer format;
	private java.lang.Integer rx;
	private java.lang.String posology;
	private java.lang.Integer noSubstitution;
	/**
	 * A Long rather than a Calendar, unlike BasePerson.birthDate; the setter stores whatever
	 * number it is given without conversion.
	 */
	private java.lang.Long entryDate;
	private java.lang.Integer isDeleted;
	private java.lang.Integer toReprescribe;

    private ca.ralvivio.dossier.hibernate.Medication medication;
    private ca.ralvivio.dossier.hibernate.DrugStrength strength;
    private ca.ralvivio.dossier.hibernate.DrugFrequency frequency;
    private ca.ralvivio.dossier.hibernate.ModificationEntry modificationEntry;
    /**
     * Typed as Prescription, so it refers to another object of this same entity, and prescriptions
     * can be linked one after another.
     */
    private ca.ralvivio.dossier.hibernate.Prescription nextModificationEntry;



	/**
	 * Return the unique identifier of this class
     */
	public Integer getId () {
		return id;
	}

	/**
	 * Set the unique identifier of this class
	 */
	public void setId (Integer id) {
		this.id = id;
		// Resetting the cache makes hashCode rebuild from the new id on its next call. A
		// Prescription stored in a hash-based collection must keep its id while it is stored
		// there.
		this.hashCode = Integer.MIN_VALUE;
	}




	public java.lang.Integer getQuantity () {
		return quantity;
	}

	public void setQuantity (java.lang.Integer quantity) {
		this.quantity = quantity;
	}




	public java.lang.Integer getTreatmentDuration () {
		return treatmentDuration;
	}

	public void setTreatmentDuration (java.lang.Integer treatmentDuration) {
		this.treatmentDuration = treatmentDuration;
	}




	public java.lang.Integer getRoute () {
		return route;
	}

	public void setRoute (java.lang.Integer route) {
		this.route = route;
	}




	public java.lang.Integer getFormat () {
		return format;
	}

	public void setFormat (java.lang.Integer format) {
		this.format = format;
	}




	public java.lang.Integer getRx () {
		return rx;
	}

	public void setRx (java.lang.Integer rx) {
		this.rx = rx;
	}




	public java.lang.String getPosology () {
		return posology;
	}

	public void setPosology (java.lang.String posology) {
		this.posology = posology;
	}




	public java.lang.Integer getNoSubstitution () {
		return noSubstitution;
	}

	public void setNoSubstitution (java.lang.Integer noSubstitution) {
		this.noSubstitution = noSubstitution;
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




	public java.lang.Integer getToReprescribe () {
		return toReprescribe;
	}

	public void setToReprescribe (java.lang.Integer toReprescribe) {
		this.toReprescribe = toReprescribe;
	}




	public ca.ralvivio.dossier.hibernate.Medication getMedication () {
		return medication;
	}

	public void setMedication (ca.ralvivio.dossier.hibernate.Medication medication) {
		this.medication = medication;
	}




	public ca.ralvivio.dossier.hibernate.DrugStrength getStrength () {
		return strength;
	}

	public void setStrength (ca.ralvivio.dossier.hibernate.DrugStrength strength) {
		this.strength = strength;
	}




	public ca.ralvivio.dossier.hibernate.DrugFrequency getFrequency () {
		return frequency;
	}

	public void setFrequency (ca.ralvivio.dossier.hibernate.DrugFrequency frequency) {
		this.frequency = frequency;
	}




	public ca.ralvivio.dossier.hibernate.ModificationEntry getModificationEntry () {
		return modificationEntry;
	}

	public void setModificationEntry (ca.ralvivio.dossier.hibernate.ModificationEntry modificationEntry) {
		this.modificationEntry = modificationEntry;
	}




	public ca.ralvivio.dossier.hibernate.Prescription getNextModificationEntry () {
		return nextModificationEntry;
	}

	public void setNextModificationEntry (ca.ralvivio.dossier.hibernate.Prescription nextModificationEntry) {
		this.nextModificationEntry = nextModificationEntry;
	}



	/**
	 * Equal only to another Prescription with the same non-null id. When either id is null the
	 * answer is false, whatever the other fields hold.
	 */
	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.Prescription)) return false;
		else {
			ca.ralvivio.dossier.hibernate.Prescription prescription = (ca.ralvivio.dossier.hibernate.Prescription) obj;
			if ((null == this.getId()) || (null == prescription.getId())) return false;
			else return (this.getId().equals(prescription.getId()));
		}
	}


	/**
	 * Without an id it returns Object's identity hash and leaves the cache unset. With an id, a
	 * Prescription with id 7 hashes "ca.ralvivio.dossier.hibernate.Prescription:7" and stores the
	 * result, which then stays fixed until setId runs again.
	 */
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
	 * Keeps Object's class-name and identity-hash form, so neither the id nor any field appears in
	 * it.
	 */
	public String toString () {
		return super.toString();
	}

	/**
	 * Like the three fields declared below it, this one has no PROP_ constant and is not set by
	 * any constructor.
	 */
	private ca.ralvivio.dossier.hibernate.Protocol protocol;

	/**
	 * Return the value associated with the column: protocol
	 */
	public ca.ralvivio.dossier.hibernate.Protocol getProtocol () {
		return protocol;
	}

	/**
	 * Set the value related to the column: protocol
	 */
	public void setProtocol (ca.ralvivio.dossier.hibernate.Protocol protocol) {
		this.protocol = protocol;
	}

	private java.lang.Integer idTransaction;

	/**
	 * Return the value associated with the column: idTransaction
	 */
	public java.lang.Integer getIdTransaction () {
		return idTransaction;
	}

	/**
	 * Set the value related to the column: idTransaction
	 */
	public void setIdTransaction (java.lang.Integer idTransaction) {
		this.idTransaction = idTransaction;
	}

	private java.lang.String prescriptionNiu;

	/**
	 * Return the value associated with the column: prescriptionNiu
	 */
	public java.lang.String getPrescriptionNiu () {
		return prescriptionNiu;
	}

	/**
	 * Set the value related to the column: prescriptionNiu
	 */
	public void setPrescriptionNiu (java.lang.String prescriptionNiu) {
		this.prescriptionNiu = prescriptionNiu;
	}

	private java.lang.String prevPrescriptionNiu;

	/**
	 * Return the value associated with the column: prevPrescriptionNiu
	 */
	public java.lang.String getPrevPrescriptionNiu () {
		return prevPrescriptionNiu;
	}

	/**
	 * Set the value related to the column: prevPrescriptionNiu
	 */
	public void setPrevPrescriptionNiu (java.lang.String prevPrescriptionNiu) {
		this.prevPrescriptionNiu = prevPrescriptionNiu;
	}
}
