/*
 * Stores one string value of a Note, tied to a FieldName and a TemplatePart, with a Long
 * entryDate, an Integer isDeleted marker and optional modification links. It is an abstract
 * serializable base that NoteValue extends. The nextModificationEntry field references another
 * NoteValue, so values of the same field can be chained version to version. A separate
 * ModificationEntry can also be attached. Identity rests only on the id, and the hash derived from
 * the runtime class name and the id is cached until setId clears it. Constructors assign their
 * fields before calling the empty initialize hook.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.FieldName;
import ca.ralvivio.dossier.hibernate.ModificationEntry;
import ca.ralvivio.dossier.hibernate.Note;
import ca.ralvivio.dossier.hibernate.NoteValue;
import ca.ralvivio.dossier.hibernate.TemplatePart;

import java.io.Serializable;

/**
 * This is an object that contains data related to the NoteValue table.
 */
public abstract class BaseNoteValue implements Serializable {

	/**
	 * Serialization version tag; altering it breaks deserialization of older streams.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Entity and property names; each PROP_ value matches the field it names, e.g. PROP_FIELD_NAME
	 * is "fieldName".
	 */
	public static String REF = "NoteValue";
	public static String PROP_NOTE = "note";
	public static String PROP_FIELD_NAME = "fieldName";
	public static String PROP_TEMPLATE_PART = "templatePart";
	public static String PROP_VALUE = "value";
	public static String PROP_ENTRY_DATE = "entryDate";
	public static String PROP_IS_DELETED = "isDeleted";
	public static String PROP_MODIFICATION_ENTRY = "modificationEntry";
	public static String PROP_NEXT_MODIFICATION_ENTRY = "nextModificationEntry";
	public static String PROP_ID = "id";


	// constructors
	public BaseNoteValue () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseNoteValue (java.lang.Integer id) {
		this.setId(id);
		// Hook runs after the id is set so overrides can use it.
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseNoteValue (
		java.lang.Integer id,
		Note note,
		FieldName fieldName,
		TemplatePart templatePart,
		String value,
		Long entryDate,
		Integer isDeleted) {

		// The six field setters run in declaration order; the modification links are left null
		// because the constructor takes no parameters for them.
		this.setId(id);
		this.setNote(note);
		this.setFieldName(fieldName);
		this.setTemplatePart(templatePart);
		this.setValue(value);
		this.setEntryDate(entryDate);
		this.setIsDeleted(isDeleted);
		// Called last so an override sees note, field, template part, value, date and marker
		// already assigned.
		initialize();
	}

	protected void initialize () {}



	/**
	 * Integer.MIN_VALUE is the "not cached" marker for the hash.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private Note note;
	/**
	 * Each value references both its parent Note and a FieldName, so two values of one note differ
	 * by field or template part.
	 */
	private FieldName fieldName;
	private TemplatePart templatePart;
	/**
	 * The payload is kept as a String whatever kind of field it belongs to; no parsing or
	 * validation happens here.
	 */
	private String value;
	private Long entryDate;
	/**
	 * Integer marker that can be null; nothing in this class acts on it.
	 */
	private Integer isDeleted;
	private ModificationEntry modificationEntry;
	/**
	 * Typed as NoteValue, so it links to another value record rather than to the parent Note.
	 */
	private NoteValue nextModificationEntry;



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
		// Clears the cached hash so a new id produces a fresh one.
		this.hashCode = Integer.MIN_VALUE;
	}


	/**
	 * Return the value associated with the column: note
	 */
	public Note getNote () {
		return note;
	}

	/**
	 * Set the value related to the column: note
	 * @param note the note value
	 */
	public void setNote (Note note) {
		this.note = note;
	}


	/**
	 * Return the value associated with the column: fieldName
	 */
	public FieldName getFieldName () {
		return fieldName;
	}

	/**
	 * Set the value related to the column: fieldName
	 * @param fieldName the fieldName value
	 */
	public void setFieldName (FieldName fieldName) {
		this.fieldName = fieldName;
	}


	/**
	 * Return the value associated with the column: templatePart
	 */
	public TemplatePart getTemplatePart () {
		return templatePart;
	}

	/**
	 * Set the value related to the column: templatePart
	 * @param templatePart the templatePart value
	 */
	public void setTemplatePart (TemplatePart templatePart) {
		this.templatePart = templatePart;
	}


	/**
	 * Return the value associated with the column: value
	 */
	public String getValue () {
		return value;
	}

	/**
	 * Set the value related to the column: value
	 * @param value the value value
	 */
	public void setValue (String value) {
		this.value = value;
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
		// Stored as given; the ModificationEntry and the next-value link are set independently and
		// never checked against each other.
		this.modificationEntry = modificationEntry;
	}


	/**
	 * Return the value associated with the column: nextModificationEntry
	 */
	public NoteValue getNextModificationEntry () {
		return nextModificationEntry;
	}

	/**
	 * Set the value related to the column: nextModificationEntry
	 * @param nextModificationEntry the nextModificationEntry value
	 */
	public void setNextModificationEntry (NoteValue nextModificationEntry) {
		// No cycle or self-reference check; a caller walking the chain must stop on its own.
		this.nextModificationEntry = nextModificationEntry;
	}



	@Override
	public boolean equals (Object obj) {
		if (null == obj) return false;
		// Only NoteValue instances can match; the payload and references are never compared.
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.NoteValue)) return false;
		else {
			ca.ralvivio.dossier.hibernate.NoteValue o = (ca.ralvivio.dossier.hibernate.NoteValue) obj;
			// A null id on either side always gives false, so equal content without ids does not
			// count as equal.
			if (null == this.getId() || null == o.getId()) return false;
			else return (this.getId().equals(o.getId()));
		}
	}

	@Override
	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// Without an id, Object's identity hash is returned and is not cached.
			if (null == this.getId()) return super.hashCode();
			else {
				// Example: id 208 on NoteValue hashes
				// "ca.ralvivio.dossier.hibernate.NoteValue:208"; the result stays cached until
				// setId runs again.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}

	@Override
	public String toString () {
		// Prints class name and identity hash, not the stored value.
		return super.toString();
	}


}
