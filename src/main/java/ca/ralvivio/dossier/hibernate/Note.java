/*
 * Represents one filled-in template note for an encounter and its field values, renders it as HTML
 * or as report rows, and persists it as versioned records. Rendering walks the template's fields
 * from findFirstField through getNextField, matches each field to stored values by field-name id,
 * and descends into sub-templates chosen by a value. Editing goes through the StatusList set by
 * getNoteValuesList or setNoteValues, which save() requires. valid() should run before save(),
 * since it sets the all-empty flag that lets save() skip a blank new note.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.ofys.status.IStatus;
import ca.ralvivio.ofys.status.MultiStatus;
import ca.ralvivio.ofys.status.Status;
import ca.ralvivio.commonsLang.MyNumberUtils;
import ca.ralvivio.controls.INote;
import ca.ralvivio.controls.StatusList;
import ca.ralvivio.dossier.hibernate.base.BaseFieldDAO;
import ca.ralvivio.dossier.hibernate.base.BaseFieldItemDAO;
import ca.ralvivio.dossier.hibernate.base.BaseNote;
import ca.ralvivio.dossier.hibernate.base.BaseNoteDAO;
import ca.ralvivio.dossier.hibernate.base.BaseNoteValueDAO;
import ca.ralvivio.dossier.hibernate.dao.ModificationEntryDAO;
import ca.ralvivio.dossier.hibernate.print.Drawer;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.report.Report;

import java.util.Calendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.validator.GenericValidator;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

public class Note extends BaseNote implements IEditorInput, IHistoryItem, StatusList.IStatusListItem, INote {
	/**
	 * Message fragments that are joined into validation errors and history column headers, loaded
	 * once when the class initializes.
	 */
	private static final String __LE_CHAMP_ = Messages.getString("Note.__LE_CHAMP_"); //$NON-NLS-1$

	private static final String _NE_DOIT_PAS_ETRE_VIDE = Messages.getString("Note._NE_DOIT_PAS_ETRE_VIDE"); //$NON-NLS-1$

	private static final String _DOIT_ETRE_DAU_MOINS_ = Messages.getString("Note._DOIT_ETRE_DAU_MOINS_"); //$NON-NLS-1$

	private static final String _CARACTERES = Messages.getString("Note._CARACTERES"); //$NON-NLS-1$

	private static final String PATIENT = Messages.getString("Note.PATIENT"); //$NON-NLS-1$

	private static final String NOM_MODELE = Messages.getString("Note.NOM_MODELE"); //$NON-NLS-1$

	private static final String DESCRIPTION_MODELE = Messages.getString("Note.DESCRIPTION_MODELE"); //$NON-NLS-1$

//-------------------------------------------------------------------------------------------

	private int modifiedStatus = 0;
	/**
	 * Shared by all notes: getJasper replaces it with a fresh report and addJasperRow appends to
	 * it, so only one report can be built at a time.
	 */
	private static Report templateReport;
	/**
	 * Used by HTML rendering to draw picture values; addJasperRow creates its own Drawer instead.
	 */
	private final Drawer drawer = new Drawer();
	/**
	 * Tracks new, updated, deleted and unchanged values; it stays null until getNoteValuesList or
	 * setNoteValues fills it.
	 */
	private StatusList lstNoteValues;
	private StringBuffer szError;
	/**
	 * Cleared after the first report row, so only that row of this note carries the template
	 * title; it is never set back to true.
	 */
	private boolean isFirstNote=true;
	private boolean isPagine=false;
	/**
	 * Set by valid() when every counted text field was empty; save() reads it to skip a new, blank
	 * note.
	 */
	private boolean areAllEmpty = false; 

	private static final long serialVersionUID = 1L;

	/**
	 * Simple constructor.
	 */
	public Note() {
		super();
	}

	/**
	 * Constructor which sets the identifier for this object and initializes it with default values.
	 *
	 * @param idIn
	 */
	public Note(Integer idIn) {
		super(idIn);
	}

	/**
	 * Full constructor which sets the identifier for this object and sets all foreign keys.
	 *
	 * @param id
	 * @param templateHeadIn
	 * @param encounterAnchorIn
	 * @param entryDateIn
	 * @param isDeletedIn
	 */
	public Note(Integer id, TemplatePart templateHeadIn, EncounterAnchor encounterAnchorIn, Long entryDateIn, Integer isDeletedIn) {
		super(id, templateHeadIn, encounterAnchorIn, entryDateIn, isDeletedIn);
	}

	public void initialize() {
		// A new note starts not deleted (0) and stamped with the current time in milliseconds.
		setEntryDate(new Long(Calendar.getInstance().getTimeInMillis()));
		setIsDeleted(new Integer(0));
	}

	/**
	 * Returns whether the element exists in the workbench or not.
	 *
	 * @return always <code>false</code>
	 */
	public boolean exists() {
		return false;
	}

	/**
	 * Returns an image descriptor for this element, or null if there is no image.
	 *
	 * @return an image descriptor for this element
	 */
	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	/**
	 * Returns the name of this element for display purposes.
	 *
	 * @return the name of the editor input
	 */
	public String getName() {
		return "Template Note"; //$NON-NLS-1$
	}

	/**
	 * Returns a persistence object which can be stored in <code>IMemento</code> objects. Returns <code>null</code> if this element cannot be
	 * persisted.
	 *
	 * @return a <code>IPersistableElement</code>, or <code>null</code>
	 */
	public IPersistableElement getPersistable() {
		return null;
	}

	/**
	 * Returns text for the tool tip for this element.
	 *
	 * @return the tool tip text for this element
	 */
	public String getToolTipText() {
		return ""; //$NON-NLS-1$
	}

	/**
	 * Returns the adapter of the given class for this element. Returns <code>null</code> if this element does not have an adapter of the
	 * given class.
	 *
	 * @param adapter
	 *            the adapter class to look up
	 * @return a object castable to the given adapter if the object supports it, or <code>null</code>
	 */
	@SuppressWarnings("unchecked")
	public Object getAdapter(Class adapter) {
		return null;
	}

	/**
	 * Builds table rows for the values of one template part, indented by space; the recursion
	 * passes space + 1 for sub-templates. Any exception is logged, and the rows built so far are
	 * returned.
	 */
	@SuppressWarnings("unchecked")
	private String generateTemplateHtml(TemplatePart templatePart, int space) {
		// The template's own title; a field whose label starts with it gets no header row of its
		// own.
		String titreTemplate = templatePart.getDescription();
		StringBuffer strBuffer = new StringBuffer();

		try {
			Field field = BaseFieldDAO.getInstance().findFirstField(templatePart);
			// All of this note's values are loaded once and rescanned for every field, matching on
			// the field-name id.
			List<NoteValue> list = BaseNoteValueDAO.getInstance().findByNote(this);

			while (field != null) {
				if (field.getFieldType() instanceof FieldPicture) {
					for (int i = 0; i < list.size(); i++) {
						if ((list.get(i)).getFieldName().getId().intValue() == (field).getFieldName().getId().intValue()) {
							strBuffer.append(field.gethtml(space));
							// A picture value longer than 8 characters with '~' at index 8 is
							// drawn as an image; any other picture value is printed as text and
							// may open a sub-template.
							if ( ( (list.get(i)).getValue().length() > 8 && (list.get(i)).getValue().charAt(8) == '~')) {
								strBuffer.append(drawer.paintOnImageForPrint( (list.get(i)).getValue(), getEncounterAnchor(), true));
							}
							else {
								strBuffer.append( (list.get(i)).getHtml(space));
								if (BaseFieldItemDAO.getInstance().findSubTemplate(field, (list.get(i)).getValue()) != null) {
									strBuffer.append(generateTemplateHtml(BaseFieldItemDAO.getInstance().findSubTemplate(field, (list.get(i)).getValue()), space + 1));
								}
							}

						}
					}

				}
				else {
					for (int i = 0; i < list.size(); i++) {

						if ( (list.get(i)).getFieldName().getId().intValue() == (field).getFieldName().getId().intValue()) {

							if (! (field.getLabel().startsWith(titreTemplate))) {
								strBuffer.append(field.gethtml(space));
								// After the first header row, later labels are compared with "-"
								// instead of the template title.
								titreTemplate = "-"; //$NON-NLS-1$
							}
							String noteValue = (list.get(i)).getValue() == null ? "" : (list.get(i)).getValue().trim(); //$NON-NLS-1$

							if (field.getFieldType() instanceof FieldText) {

								// Only 8-character values can be dates: a value-type 5 value that
								// passes the strict yyyyMMdd check is shown as yyyy/MM/dd. Other
								// 8-character values get no formatted value, so NoteValue.getHtml
								// escapes the raw value.
								if (noteValue.length() == 8) {
									int valueType = ( (FieldText) field.getFieldType()).getValueType();
									// value type 5: date stored as yyyyMMdd
									if (valueType == 5 && noteValue.length() == 8) {
										if (GenericValidator.isDate(noteValue, "yyyyMMdd", true)) { //$NON-NLS-1$
											(list.get(i)).setFormattedValue(noteValue.substring(0, 4) + "/" + noteValue.substring(4, 6) + "/" + noteValue.substring(6, 8)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

										}

									}
								}
								else {
									// Other values are escaped here and CRLF pairs become <br>;
									// the result is stored as the formatted value, which
									// NoteValue.getHtml emits without escaping it again.
									noteValue = escapeHtml(noteValue).replaceAll("\\r\\n", "<br>"); //$NON-NLS-1$ //$NON-NLS-2$

									(list.get(i)).setFormattedValue(noteValue);

								}

							}

							strBuffer.append( (list.get(i)).getHtml(space));

							// A field item tied to this value names a sub-template, which is
							// rendered one level deeper.
							if (BaseFieldItemDAO.getInstance().findSubTemplate(field, noteValue) != null) {

								strBuffer.append(generateTemplateHtml(BaseFieldItemDAO.getInstance().findSubTemplate(field, (list.get(i)).getValue()), space + 1));
							}
						}
					}

				}
				field = field.getNextField();
			}
		} catch (Exception e) {
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}

		return strBuffer.toString();

	}

	/**
	 * Example: a<b becomes a&lt;b. The argument must not be null.
	 */
	private static String escapeHtml(String text) {
		// Each character is handled on its own, so text that already holds an entity is escaped
		// again: "&lt;" becomes "&amp;lt;".
		StringBuffer out = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '&': out.append("&amp;"); break; //$NON-NLS-1$
				case '<': out.append("&lt;"); break; //$NON-NLS-1$
				case '>': out.append("&gt;"); break; //$NON-NLS-1$
				case '"': out.append("&quot;"); break; //$NON-NLS-1$
				case '\'': out.append("&#39;"); break; //$NON-NLS-1$
				default: out.append(c);
			}
		}
		return out.toString();
	}

	/**
	 * Returns an HTML string representation of this Note.
	 *
	 * @return String representing this Note
	 */
	public String getHtml() {
		// A blank row and a shaded title row span 20 columns, matching the 1 + space and 19 -
		// space cells that NoteValue.getHtml emits for each value.
		return "<tr><td colspan='20'>&nbsp;</td></tr><tr><td colspan='20' bgcolor='#F3F3F3'><font size='+1'><b>" + //$NON-NLS-1$
		getTemplateHead().getDescription() + "</b></td>" + //$NON-NLS-1$
		"</tr><tr>" + //$NON-NLS-1$
		"<td colspan='20'><hr></td>" + //$NON-NLS-1$
		"</tr>" + //$NON-NLS-1$
		generateTemplateHtml(getTemplateHead(), 0);
	}

	/**
	 * Returns the HTML for a collection of Notes
	 *
	 * @return String representing Notes
	 */
	public static String getHtml(int from, int with, EncounterAnchor encounterAnchor) {
		final java.lang.StringBuffer html = new java.lang.StringBuffer();

		// Notes come back from findNotes for the anchor and are concatenated in that order.
		List<Note> addedNotes = BaseNoteDAO.getInstance().findNotes(encounterAnchor);
		Iterator<Note> i = addedNotes.iterator();
		while (i.hasNext()) {
			Note note = (i.next());
			html.append(note.getHtml());
		}

		return html.toString();
	}

	public static Report getJasper(int from, int with, EncounterAnchor encounterAnchor,List<Note> idNote) {
		// Each call replaces the shared report, so rows from an earlier call are dropped; the
		// seven names are the keys that addJasperRow fills.
		templateReport = new Report("EncounterNote", new String[] { "temp_title", "temp_detail_subfield", "temp_detail", "temp_path", "temp_isImage", "temp_col", "temp_ordre" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
		try {
			for (int i = 0; i < idNote.size(); i++) {
				Note note = idNote.get(i);
				Field field = BaseFieldDAO.getInstance().findFirstField(note.getTemplateHead());
				List<NoteValue> list = BaseNoteValueDAO.getInstance().findByNote(note);
				while (field != null) {

					for (int y = 0; y < list.size(); y++) {
						if ( (list.get(y)).getFieldName().getId().intValue() == (field).getFieldName().getId().intValue()) {
							// Every field with a matching value adds one row; sub-templates are
							// detected here but not expanded into rows.
							note.addJasperRow(from, with, field, list.get(y));
							if (BaseFieldItemDAO.getInstance().findSubTemplate(field, (list.get(y)).getValue()) != null) {
								System.out.println("have sub template");
							}
						}
					}

					field = field.getNextField();
				}
			}
		} catch (Exception e) {
			// A failure is logged, and the report is returned with the rows added so far.
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
		return templateReport;
	}

	/**
	 * Requires getJasper to have created templateReport first, since the row goes straight into
	 * it.
	 */
	private void addJasperRow(int from, int with, Field field, NoteValue value) {
		String imagePath = "";
		Hashtable<String, String> hashTableSum = new Hashtable<String, String>();
		hashTableSum.put("temp_ordre", this.getTemplateHead().getOrdre().toString()); //$NON-NLS-1$
		// A numeric label, or one equal to the template description, gets a single space as its
		// subfield text.
		if (MyNumberUtils.isNumber(field.getLabel()) || field.getLabel().equals(getTemplateHead().getDescription()))
		{
			hashTableSum.put("temp_detail_subfield", " "); //$NON-NLS-1$
		}
		else {
			hashTableSum.put("temp_detail_subfield", field.getLabel()); //$NON-NLS-1$
		}
		if(isFirstNote) {
			hashTableSum.put("temp_title", getTemplateHead().getDescription()); //$NON-NLS-1$
			isFirstNote=false;
		}else {
			hashTableSum.put("temp_title", ""); //$NON-NLS-1$
		}
		if (field.getFieldType() instanceof FieldPicture) {
			// Only a drawn picture value, with '~' at index 8, fills the image columns, with the
			// path from the drawer and column 2; other picture values leave detail, path, image
			// flag and column unset.
			if ( (value.getValue().length() > 8 && value.getValue().charAt(8) == '~')) {
				Drawer drawer = new Drawer();
				imagePath = drawer.paintOnImageForPrint(value.getValue(), getEncounterAnchor(), false);
				hashTableSum.put("temp_detail", ""); //$NON-NLS-1$
				hashTableSum.put("temp_path", imagePath); //$NON-NLS-1$
				hashTableSum.put("temp_isImage", "true"); //$NON-NLS-1$ //$NON-NLS-2$
				hashTableSum.put("temp_col", "2"); //$NON-NLS-1$ //$NON-NLS-2$
			}

		}
		else {
			String noteValue = value.getValue() == null ? "" : value.getValue().trim(); //$NON-NLS-1$
			if (field.getFieldType() instanceof FieldText) {
				int valueType = ( (FieldText) field.getFieldType()).getValueType();
				// value type 5: date stored as yyyyMMdd
				if (valueType == 5 && noteValue.length() == 8) {

					if (GenericValidator.isDate(noteValue, "yyyyMMdd", true)) { //$NON-NLS-1$
						value.setFormattedValue(noteValue.substring(0, 4) + "/" + noteValue.substring(4, 6) + "/" + noteValue.substring(6, 8)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					}

				}

			}
			// getFormattedValue falls back to the raw value, so "S/O" appears only when both are
			// empty; text rows use column 1.
			hashTableSum.put("temp_detail", value.getFormattedValue().length() > 0 ? value.getFormattedValue() : "S/O"); //$NON-NLS-1$
			hashTableSum.put("temp_isImage", "false"); //$NON-NLS-1$
			hashTableSum.put("temp_col", "1"); //$NON-NLS-1$
		}

		templateReport.addLine(hashTableSum);

	}

	public void save() {
	    // Skips writing only when valid() found all fields empty and the note has never been
	    // saved.
	    if (areAllEmpty && this.getId()==null)
           return;
		
		setModificationEntry(ModificationEntryDAO.getCurrentModificationEntry());
		// An existing note is versioned: the old row is loaded and pointed at this one, then this
		// object gets a new timestamp and a null id, so save inserts it as a new row before the
		// old row is updated.
		if (this.getId() != null) {
			Note oldNote = BaseNoteDAO.getInstance().load(getId());
			oldNote.setNextModificationEntry(this);

			Note.this.setEntryDate(new Long(Calendar.getInstance().getTimeInMillis()));
			Note.this.setId(null);

			BaseNoteDAO.getInstance().save(this);
			BaseNoteDAO.getInstance().update(oldNote);
		}
		else {
			BaseNoteDAO.getInstance().save(this);
		}

		List lstModificationValues;
		NoteValue value;

		// Values are written after the note so each one is attached to the note's current row;
		// NoteValue.save versions them the same way.
		lstModificationValues = lstNoteValues.getNewOrUpdate();

		for (int i = 0; i < lstModificationValues.size(); i++) {
			value = (NoteValue) lstModificationValues.get(i);
			value.setNote(this);

			value.save();
		}

		// Save (delete) values not used anymore
		lstModificationValues = lstNoteValues.getDeleted();
		// NoteValue.delete marks each dropped value deleted (1) and saves it as a new version, so
		// history keeps it.
		for (int i = 0; i < lstModificationValues.size(); i++) {
			value = (NoteValue) lstModificationValues.get(i);
			value.setNote(this);
			value.delete();
		}

		// save order value
		lstModificationValues = lstNoteValues.getNeutral();

		// Unchanged values are only re-pointed at this note through updateOrder, without a new
		// version.
		for (int i = 0; i < lstModificationValues.size(); i++) {
			value = (NoteValue) lstModificationValues.get(i);
			value.setNote(this);

			value.updateOrder();
		}
	}

	public void delete() {
		// Marks the note deleted (1) and flags every new or updated value as deleted before save()
		// writes the note and its values.
		setIsDeleted(new Integer(1));

		List<StatusList.IStatusListItem> lstModificationValues;

		lstModificationValues = lstNoteValues.getNewOrUpdate();

		for (int i = 0; i < lstModificationValues.size(); i++) {
			lstModificationValues.get(i).setDeleted();
		}
		save();
	}

	public int getModifiedStatus() {
		return modifiedStatus;
	}

	public void setModifiedStatus(int status) {
		// Combines the new code with the current one through StatusList.modifyStatus; the codes
		// used here are 1 new, 2 updated, 3 deleted and 5 order changed.
		modifiedStatus = StatusList.modifyStatus(getModifiedStatus(), status);
	}

	public void update() {
		// update and updateOrder both run a full save, so each one creates a new version of the
		// note.
		save();
	}

	public void updateOrder() {
		update();
	}

	public StatusList getNoteValuesList() {
		// Built once: a saved note loads its values by note, and a new note starts with an empty
		// list.
		if (lstNoteValues == null) {
			lstNoteValues = new StatusList(false);
			if (this.getId() != null) {
				lstNoteValues.add(BaseNoteValueDAO.getInstance().findByNote(this));
			}
		}
		return lstNoteValues;
	}

	public boolean isPagine() {
		return isPagine;
	}

	public void setPagine(boolean isPagine) {
		this.isPagine = isPagine;
	}

	/**
	 * Checks only text fields: a required field must be non-empty, and any field must reach its
	 * minimum length. Errors collect in szError, one line each, and become a single ERROR status;
	 * a valid note returns an empty MultiStatus.
	 */
	@SuppressWarnings("unchecked")
	public MultiStatus valid() {
		boolean valid = true;
		szError = new StringBuffer();
		NoteValue value;
		List<NoteValue> lstItemToSave = getNoteValuesList().getNotDeleted();

		int nombreOfEmpty = 0;
		int nombreOfFieldToValid = 0;

		for (int i = 0; i < lstItemToSave.size(); i++) {
			value = lstItemToSave.get(i);

			Field field = BaseFieldDAO.getInstance().findField(value.getTemplatePart(), value.getFieldName());
			IFieldType fieldType = field.getFieldType();

			if (fieldType instanceof FieldText) {
				// Counted so that areAllEmpty can compare the number of empty text fields with the
				// number of all text fields.
				nombreOfFieldToValid++;
				boolean fieldValid = true;
				if ( ( (FieldText) fieldType).getNotNull().intValue() == 1) {
					if (value.getValue().length() == 0) {
						szError.append(__LE_CHAMP_ + field.getLabel() + _NE_DOIT_PAS_ETRE_VIDE + '\r');
						nombreOfEmpty++;
						fieldValid = false;
					}
				}
				else {
					if (value.getValue().length() == 0) {
						nombreOfEmpty++;
					}
				}

				// The length check is skipped for a required field already reported empty; for
				// example, a minimum of 3 with the value "ab" adds one error.
				if (fieldValid && ( (FieldText) fieldType).getLengthMin().intValue() > value.getValue().length()) {
					szError.append(__LE_CHAMP_ + field.getLabel() + _DOIT_ETRE_DAU_MOINS_ + ( (FieldText) fieldType).getLengthMin() + _CARACTERES + '\r');
					valid = false;
				}

				valid = fieldValid && valid;
			}
			else if (fieldType instanceof FieldCombo) {
			}
			else if (fieldType instanceof FieldCheck) {

			}
			else if (fieldType instanceof FieldPicture) {

			}
			else if (fieldType instanceof FieldRadio) {

			}
            // Recomputed after each value, so the last pass decides. For example, two text fields,
            // both empty and one required, on a new note give 2 == 2, so valid becomes true and
            // save() later skips the note even though szError holds a message. With no values at
            // all, the loop never runs and the flag keeps its previous value.
            areAllEmpty = (nombreOfEmpty==nombreOfFieldToValid);
            if (areAllEmpty && this.getId()==null)
                valid=true;
		}
		
		
		if (szError.length() > 0) {
			// The note's template description heads the message only when there is an error.
			szError.insert(0, "Note : " + getTemplateHead().getDescription() + '\r'); //$NON-NLS-1$
		}

		MultiStatus status = new MultiStatus();
		if (!valid)
			status.add(new Status(IStatus.Severity.ERROR, szError.toString()));
		return status;
	}

	public String getError() {
		// valid() must run first, since szError is only created there.
		return szError.toString();
	}

	public Note cloneMe() {
		Note clone = new Note();
		this.copyTo(clone);
		return clone;
	}

	/**
	 * Copies the id, template, anchor, entry date and deleted flag only; the value list, status
	 * and flags stay at their defaults. NoteValue.updateOrder uses cloneMe to attach such a copy
	 * while it updates.
	 */
	public void copyTo(Note item) {
		Note note = item;

		note.setId(getId());
		note.setTemplateHead(getTemplateHead());
		note.setEncounterAnchor(getEncounterAnchor());
		note.setEntryDate(getEntryDate());
		note.setIsDeleted(getIsDeleted());
	}

	public IHistoryItem getPreviousModificationEntry() {
		return BaseNoteDAO.getInstance().findPreviousModificationEntry(this);
	}

	/**
	 * Column headers for the history view
	 */
	public String[] getHistoryColumns() {
		return new String[] { PATIENT, NOM_MODELE, DESCRIPTION_MODELE };
	}

	public String[] getHistoryText() {
		// The entries line up with getHistoryColumns: patient name, template name and template
		// description.
		return new String[] { this.getEncounterAnchor().getEncounter().getPatient().getName(), this.getTemplateHead().getName(),
				this.getTemplateHead().getDescription() };
	}

	public Calendar getDateEntryCalendar() {
		// Read from the modification entry, which save() sets, not from entryDate.
		return getModificationEntry().getDateEntryCalendar();
	}

	/**
	 * @param lstNoteValues
	 *            The lstNoteValues to set.
	 */
	public void setNoteValues(StatusList lstNoteValues) {
		this.lstNoteValues = lstNoteValues;
	}

	public void setDeleted() {
		setModifiedStatus(3);
	}

	public void setNew() {
		setModifiedStatus(1);
	}

	public void setUpdated() {
		setModifiedStatus(2);
	}

	public void setUpdatedOrder() {
		setModifiedStatus(5);
	}

	public Encounter getEncounter() {
		return getEncounterAnchor().getEncounter();
	}

	public String getTemplateHeadName() {
		return getTemplateHead().getName();
	}

}
