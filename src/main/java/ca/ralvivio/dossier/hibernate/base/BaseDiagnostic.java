/*
 * Holds the stored state of one diagnostic entry for a patient: flags, partial dates, an entry
 * timestamp, a code reference and links to a following Diagnostic. Each constructor fills fields
 * through the setters and calls the initialize hook last, so an override sees the values already
 * set. Identity rests on the id. equals accepts only Diagnostic instances and then defers to the
 * parent. hashCode derives a cached value from the concrete class name and the id, and setId
 * clears that cache.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.Diagnostic;
import ca.ralvivio.dossier.hibernate.IDiagnosticList;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IModificationEntry;
import ca.ralvivio.util1.date.IPartialDate;

public abstract class BaseDiagnostic extends AbstractHibernateObject {

	private static final long serialVersionUID = 5825709933019858660L;

	public static String REF = "Diagnostic";

	/**
	 * String names of the persisted properties; PROP_DATE is "date", while this class stores the
	 * since date in sinceDate.
	 */
	public static String PROP_NOTE = "note";
	public static String PROP_ACTIF = "actif";
	public static String PROP_SHOW_SUMMARY = "showSummary";
	public static String PROP_IS_FIRST = "isFirst";
	public static String PROP_IS_ALLERGY = "isAllergy";
	public static String PROP_IS_ENCOUNTER_DIAGNOSTIC = "isEncounterDiagnostic";
	public static String PROP_DATE = "date";
	public static String PROP_SOLVED_DATE = "solvedDate";
	public static String PROP_ENTRY_DATE = "entryDate";
	public static String PROP_IS_DELETED = "isDeleted";
	
	public BaseDiagnostic() {
		initialize();
	}

	public BaseDiagnostic(Integer id) {
		setId(id);
		initialize();
	}
	

	/**
	 * The date argument becomes sinceDate. note, solvedDate, idAnchor and the two diagnostic code
	 * fields are not set here and stay null unless initialize assigns them.
	 */
	public BaseDiagnostic(Integer id, Patient patient, IModificationEntry modificationEntry, Integer actif, Integer showSummary,
			Boolean isFirst, Integer isAllergy, Integer isEncounterDiagnostic, IPartialDate date, Long entryDate, Boolean isDeleted) {
		setId(id);
		setPatient(patient);
		setModificationEntry(modificationEntry);
		setActif(actif);
		setShowSummary(showSummary);
		setIsFirst(isFirst);
		setIsAllergy(isAllergy);
		setIsEncounterDiagnostic(isEncounterDiagnostic);
		setSinceDate(date);
		setEntryDate(entryDate);
		setIsDeleted(isDeleted);
		initialize();
	}
	

	abstract public IDiagnosticList getDiagnosticList();

	/**
	 * Empty hook run at the end of every constructor; a subclass may override it to set defaults
	 * once the constructor arguments are in place.
	 */
	public void initialize() {

	}

	/**
	 * Cached hash; Integer.MIN_VALUE marks it as not yet computed.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Integer id;
	private Integer idAnchor;
	private String note;
	private Integer actif;
	private Integer showSummary;
	private Boolean isFirst;
	private Integer isAllergy;
	private Integer isEncounterDiagnostic;
	private IPartialDate sinceDate;
	private IPartialDate solvedDate;
	private Long entryDate;
	private Boolean isDeleted;
	private Integer diagnosticCodeId;
	private String diagnosticCodeClassification;
	
	private Patient patient;
	private Diagnostic nextDiagnostic;
	private Diagnostic nextModificationEntry;
	


	public Integer getId() {
		return this.id;
	}

	public void setId(Integer id) {
		this.id = id;
		// Clears the cached hash so hashCode recomputes it from the new id.
		this.hashCode = Integer.MIN_VALUE;
	}

	public Integer getIdAnchor() {
		return this.idAnchor;
	}

	public void setIdAnchor(Integer anchor) {
		this.idAnchor = anchor;
	}
	
	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public Integer getActif() {
		return actif;
	}

	public void setActif(Integer actif) {
		this.actif = actif;
	}

	public Integer getShowSummary() {
		return showSummary;
	}

	public void setShowSummary(Integer showSummary) {
		this.showSummary = showSummary;
	}

	public Boolean getIsFirst() {
		return isFirst;
	}

	public void setIsFirst(Boolean isFirst) {
		this.isFirst = isFirst;
	}

	public Integer getIsAllergy() {
		return isAllergy;
	}

	public void setIsAllergy(Integer isAllergy) {
		this.isAllergy = isAllergy;
	}
	
	public Integer getIsEncounterDiagnostic() {
		return isEncounterDiagnostic;
	}

	public void setIsEncounterDiagnostic(Integer isEncounterDiagnostic) {
		this.isEncounterDiagnostic = isEncounterDiagnostic;
	}

	public IPartialDate getSinceDate() {
		return sinceDate;
	}

	public void setSinceDate(IPartialDate date) {
		this.sinceDate = date;
	}

	public IPartialDate getSolvedDate() {
		return solvedDate;
	}

	public void setSolvedDate(IPartialDate solvedDate) {
		this.solvedDate = solvedDate;
	}
	
	public Long getEntryDate() {
		return entryDate;
	}

	public void setEntryDate(Long entryDate) {
		this.entryDate = entryDate;
	}
	
	public Boolean getIsDeleted() {
		return isDeleted;
	}

	public void setIsDeleted(Boolean isDeleted) {
		this.isDeleted = isDeleted;
	}
	
	public Patient getPatient() {
		return patient;
	}

	public void setPatient(Patient patient) {
		this.patient = patient;
	}
	
	public Diagnostic getNextDiagnostic() {
		return nextDiagnostic;
	}

	public void setNextDiagnostic(Diagnostic diagnostic) {
		this.nextDiagnostic = diagnostic;
	}
	
	public Diagnostic getNextModificationEntry() {
		return nextModificationEntry;
	}

	public void setNextModificationEntry(Diagnostic modificationEntry) {
		this.nextModificationEntry = modificationEntry;
	}
	
	
	public Integer getDiagnosticCodeId() {
		return diagnosticCodeId;
	}
	
	public void setDiagnosticCodeId(Integer diagnosticCodeId) {
		this.diagnosticCodeId = diagnosticCodeId;
	}

	public String getDiagnosticCodeClassification() {
		return diagnosticCodeClassification;
	}
	
	public void setDiagnosticCodeClassification(String diagnosticCodeClassification) {
		this.diagnosticCodeClassification = diagnosticCodeClassification;
	}
	

	public boolean equals(Object obj) {
		if (null == obj) {
			return false;
		}
		// Only Diagnostic instances can be equal; an object of any other type is rejected before
		// the parent comparison runs.
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.Diagnostic)) {
			return false;
		}
		else {
			return (super.equals(obj));
		}
	}

	public int hashCode() {
		// Without an id the parent's hash is returned and nothing is cached, so a new object's
		// hash can change once it is given an id.
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getId()) {
				return super.hashCode();
			}
			else {
				// For example, an id of 42 gives the class name, a colon and 42, and that string's
				// hash is stored. If the result happened to equal Integer.MIN_VALUE, it would
				// simply be recomputed on each call.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}

	public String toString() {
		// Defers entirely to the parent's string form.
		return super.toString();
	}

}
