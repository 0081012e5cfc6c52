/*
 * Records a note that is tied to a TemplatePart head and an EncounterAnchor, with a Long
 * entryDate, an Integer isDeleted marker and optional modification links. It is an abstract
 * serializable base that Note extends. The modification links are a ModificationEntry plus a
 * nextModificationEntry reference to another Note, so notes can form a chain of versions. Identity
 * depends only on the id. equals compares ids, and hashCode caches a value built from the runtime
 * class name and the id, which setId resets. Every constructor sets fields and then calls
 * initialize.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.ModificationEntry;
import ca.ralvivio.dossier.hibernate.Note;
import ca.ralvivio.dossier.hibernate.TemplatePart;

import java.io.Serializable;

/**
 * This is an object that contains data related to the Note table.
 */
public abstract class BaseNote implements Serializable {

	/**
	 * Serialization version tag; a changed value breaks reading of earlier serialized notes.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Entity and property names; each PROP_ string equals its field's spelling, e.g.
	 * PROP_NEXT_MODIFICATION_ENTRY is "nextModificationEntry".
	 */
	public static String REF = "Note";
	public static String PROP_TEMPLATE_HEAD = "templateHead";
	public static String PROP_ENCOUNTER_ANCHOR = "encounterAnchor";
	public static String PROP_ENTRY_DATE = "entryDate";
	public static String PROP_IS_DELETED = "isDeleted";
	public static String PROP_MODIFICATION_ENTRY = "modificationEntry";
	public static String PROP_NEXT_MODIFICATION_ENTRY = "nextModificationEntry";
	public static String PROP_ID = "id";


	// constructors
	public BaseNote () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseNote (java.lang.Integer id) {
		this.setId(id);
		// Called after setId so an overriding hook sees the key.
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseNote (
		java.lang.Integer id,
		TemplatePart templateHead,
		EncounterAnchor encounterAnchor,
		Long entryDate,
		Integer isDeleted) {

		// The two modification links are not constructor parameters; they stay null until their
		// setters are called.
		this.setId(id);
		this.setTemplateHead(templateHead);
		this.setEncounterAnchor(encounterAnchor);
		this.setEntryDate(entryDate);
		this.setIsDeleted(isDeleted);
		// Runs after all five setters, so the subclass hook sees every constructor-supplied value.
		initialize();
	}

	protected void initialize () {}



	/**
	 * Cached hash; Integer.MIN_VALUE means it must be rebuilt on the next hashCode call.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private TemplatePart templateHead;
	private EncounterAnchor encounterAnchor;
	/**
	 * Stored as a Long; nothing here converts or checks it.
	 */
	private Long entryDate;
	/**
	 * Integer marker that may also be null; no values are enforced or filtered here.
	 */
	private Integer isDeleted;
	private ModificationEntry modificationEntry;
	/**
	 * Typed as Note, so it points at another note rather than at a ModificationEntry; following it
	 * repeatedly walks note to note.
	 */
	private Note nextModificationEntry;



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
		// Clears the cache so hashCode reflects the new id.
		this.hashCode = Integer.MIN_VALUE;
	}


	/**
	 * Return the value associated with the column: templateHead
	 */
	public TemplatePart getTemplateHead () {
		return templateHead;
	}

	/**
	 * Set the value related to the column: templateHead
	 * @param templateHead the templateHead value
	 */
	public void setTemplateHead (TemplatePart templateHead) {
		this.templateHead = templateHead;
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
	public Note getNextModificationEntry () {
		return nextModificationEntry;
	}

	/**
	 * Set the value related to the column: nextModificationEntry
	 * @param nextModificationEntry the nextModificationEntry value
	 */
	public void setNextModificationEntry (Note nextModificationEntry) {
		// The reference is stored as given; nothing checks for cycles or a self-reference.
		this.nextModificationEntry = nextModificationEntry;
	}



	@Override
	public boolean equals (Object obj) {
		if (null == obj) return false;
		// Only Note instances can match; template, anchor, dates and links are ignored.
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.Note)) return false;
		else {
			ca.ralvivio.dossier.hibernate.Note o = (ca.ralvivio.dossier.hibernate.Note) obj;
			// Either id null gives false, so two unsaved notes never compare equal even with
			// identical content.
			if (null == this.getId() || null == o.getId()) return false;
			else return (this.getId().equals(o.getId()));
		}
	}

	@Override
	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// No id: the identity hash is returned uncached and recomputed on every call.
			if (null == this.getId()) return super.hashCode();
			else {
				// Example: id 15 on Note hashes "ca.ralvivio.dossier.hibernate.Note:15"; a
				// subclass would put its own name before the colon.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}

	@Override
	public String toString () {
		// Object's form, which prints class name and identity hash only.
		return super.toString();
	}


}
