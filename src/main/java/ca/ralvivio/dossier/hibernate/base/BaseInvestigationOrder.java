/*
 * Holds one InvestigationOrder record as a serializable bean whose identity is its integer id
 * alone. Every constructor copies its arguments in through the setters and then calls the
 * initialize hook. The accessors read and write private fields with no checks. equals and hashCode
 * both depend only on the id, and setId clears the cached hash so it is rebuilt from the new key.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.InvestigationOrder;
import ca.ralvivio.dossier.hibernate.ModificationEntry;
import ca.ralvivio.dossier.hibernate.Patient;

import java.io.Serializable;

/**
 * This is an object that contains data related to the InvestigationOrder table.
 */
public abstract class BaseInvestigationOrder implements Serializable {

	/**
	 * Fixed at 1, so adding or removing fields does not change the version that Java serialization
	 * checks when it reads an older stream.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * REF and the PROP_ strings spell each property name exactly as its getter and setter use it
	 * ("orderType" pairs with getOrderType). Queries can use them instead of typing the literal
	 * names.
	 */
	public static String REF = "InvestigationOrder";
	public static String PROP_ENCOUNTER_ANCHOR = "encounterAnchor";
	public static String PROP_PATIENT = "patient";
	public static String PROP_ORDER_TYPE = "orderType";
	public static String PROP_PHYSICIAN_INFORMATION_FLAG = "physicianInformationFlag";
	public static String PROP_PRACTITIONER_ORDER_ID = "practitionerOrderId";
	public static String PROP_PRACTITIONER_RESULT_ID = "practitionerResultId";
	public static String PROP_ENTRY_DATE = "entryDate";
	public static String PROP_IS_DELETED = "isDeleted";
	public static String PROP_MODIFICATION_ENTRY = "modificationEntry";
	public static String PROP_NEXT_MODIFICATION_ENTRY = "nextModificationEntry";
	public static String PROP_ID = "id";


	// constructors
	public BaseInvestigationOrder () {
		// initialize is always the last step of a constructor. An override in a subclass runs
		// before that subclass's own field initializers, so it must not rely on them.
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseInvestigationOrder (java.lang.Integer id) {
		// Only the key is assigned here; every other field stays null until its setter is called.
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseInvestigationOrder (
		java.lang.Integer id,
		EncounterAnchor encounterAnchor,
		Patient patient,
		Integer orderType,
		Integer physicianInformationFlag,
		Integer practitionerOrderId,
		Integer practitionerResultId,
		Long entryDate,
		Integer isDeleted) {

		// Values go through the setters rather than straight into the fields, so a subclass that
		// overrides a setter also sees construction. modificationEntry and nextModificationEntry
		// are not parameters and stay null.
		this.setId(id);
		this.setEncounterAnchor(encounterAnchor);
		this.setPatient(patient);
		this.setOrderType(orderType);
		this.setPhysicianInformationFlag(physicianInformationFlag);
		this.setPractitionerOrderId(practitionerOrderId);
		this.setPractitionerResultId(practitionerResultId);
		this.setEntryDate(entryDate);
		this.setIsDeleted(isDeleted);
		initialize();
	}

	/**
	 * Empty hook for subclasses; the base class needs no setup of its own.
	 */
	protected void initialize () {}



	/**
	 * Cache for hashCode(). Integer.MIN_VALUE means "not yet computed", and setId puts that marker
	 * back.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private EncounterAnchor encounterAnchor;
	private Patient patient;
	private Integer orderType;
	private Integer physicianInformationFlag;
	private Integer practitionerOrderId;
	private Integer practitionerResultId;
	private Long entryDate;
	/**
	 * An Integer flag rather than a boolean; nothing in this class reads its value.
	 */
	private Integer isDeleted;
	private ModificationEntry modificationEntry;
	/**
	 * Typed as InvestigationOrder, so it points at another record of the same kind; this class
	 * only stores and returns it.
	 */
	private InvestigationOrder nextModificationEntry;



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
		// Resetting the cache makes the next hashCode call rebuild it from the new id. An object
		// should therefore not sit in a hash-based collection while its id changes, because it
		// would stay filed under the old hash.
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
	 * Return the value associated with the column: orderType
	 */
	public Integer getOrderType () {
		return orderType;
	}

	/**
	 * Set the value related to the column: orderType
	 * @param orderType the orderType value
	 */
	public void setOrderType (Integer orderType) {
		this.orderType = orderType;
	}


	/**
	 * Return the value associated with the column: physicianInformationFlag
	 */
	public Integer getPhysicianInformationFlag () {
		return physicianInformationFlag;
	}

	/**
	 * Set the value related to the column: physicianInformationFlag
	 * @param physicianInformationFlag the physicianInformationFlag value
	 */
	public void setPhysicianInformationFlag (Integer physicianInformationFlag) {
		this.physicianInformationFlag = physicianInformationFlag;
	}


	/**
	 * Return the value associated with the column: practitionerOrderId
	 */
	public Integer getPractitionerOrderId () {
		return practitionerOrderId;
	}

	/**
	 * Set the value related to the column: practitionerOrderId
	 * @param practitionerOrderId the practitionerOrderId value
	 */
	public void setPractitionerOrderId (Integer practitionerOrderId) {
		this.practitionerOrderId = practitionerOrderId;
	}


	/**
	 * Return the value associated with the column: practitionerResultId
	 */
	public Integer getPractitionerResultId () {
		return practitionerResultId;
	}

	/**
	 * Set the value related to the column: practitionerResultId
	 * @param practitionerResultId the practitionerResultId value
	 */
	public void setPractitionerResultId (Integer practitionerResultId) {
		this.practitionerResultId = practitionerResultId;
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
	 * Return the value associated with the column: nextModificationEntry
	 */
	public InvestigationOrder getNextModificationEntry () {
		return nextModificationEntry;
	}

	/**
	 * Set the value related to the column: nextModificationEntry
	 * @param nextModificationEntry the nextModificationEntry value
	 */
	public void setNextModificationEntry (InvestigationOrder nextModificationEntry) {
		this.nextModificationEntry = nextModificationEntry;
	}



	/**
	 * Equal only when the other object is an InvestigationOrder and both ids are non-null and
	 * equal; all other fields are ignored. With a null id nothing compares equal, not even the
	 * object with itself.
	 */
	@Override
	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.InvestigationOrder)) return false;
		else {
			ca.ralvivio.dossier.hibernate.InvestigationOrder o = (ca.ralvivio.dossier.hibernate.InvestigationOrder) obj;
			if (null == this.getId() || null == o.getId()) return false;
			else return (this.getId().equals(o.getId()));
		}
	}

	@Override
	public int hashCode () {
		// When there is no id, the identity hash from Object is returned and not cached. An
		// unsaved object therefore switches to an id-based hash once it gets a key.
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getId()) return super.hashCode();
			else {
				// Example: for id 42 the string is the runtime class name followed by ":42",
				// because Integer.hashCode returns the value itself. The String hash of that text
				// is cached, so the same id in two different concrete classes hashes differently.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}

	/**
	 * Object.toString prints the class name, "@" and hashCode() in hex. Since hashCode is
	 * overridden above, records with the same id and class print the same suffix.
	 */
	@Override
	public String toString () {
		return super.toString();
	}


}
