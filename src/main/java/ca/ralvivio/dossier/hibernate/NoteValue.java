package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.controls.StatusList;
import ca.ralvivio.dossier.hibernate.base.BaseNoteValue;
import ca.ralvivio.dossier.hibernate.base.BaseNoteValueDAO;
import ca.ralvivio.dossier.hibernate.dao.ModificationEntryDAO;

import java.util.Calendar;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IPersistableElement;

/**
 * Versioned like Note: saving an existing value inserts a new row and links the old one to it.
 */
public class NoteValue extends BaseNoteValue implements IHistoryItem, StatusList.IStatusListItem {
    private static final String PATIENT = Messages.getString("NoteValue.PATIENT"); //$NON-NLS-1$
    private static final String VALEUR = Messages.getString("NoteValue.VALEUR"); //$NON-NLS-1$
    private static final String NOM_DE_CHAMP = Messages.getString("NoteValue.NOM_DE_CHAMP"); //$NON-NLS-1$
    private static final String DESCRIPTION_DE_CHAMP = Messages.getString("NoteValue.DESCRIPTION_DE_CHAMP"); //$NON-NLS-1$

    private int modifiedStatus = 0;
    /**
     * An empty formatted value means none is set, and getters fall back to the raw value.
     */
    private String formattedValue = ""; //$NON-NLS-1$

    private static final long serialVersionUID = 1L;

    public NoteValue() {
        super();
    }

    public NoteValue(Integer idIn) {
        super(idIn);
    }

    public NoteValue(Integer id, Note noteIn, FieldName fieldNameIn, TemplatePart templatePartIn, String valueIn, Long entryDateIn, Integer isDeletedIn) {
        super(id, noteIn, fieldNameIn, templatePartIn, valueIn, entryDateIn, isDeletedIn);
    }

    protected void initialize() {
        setEntryDate(new Long(java.util.Calendar.getInstance().getTimeInMillis()));
        setIsDeleted(new Integer(0));
    }

    public String getHtml(int space) {
        // A formatted value is emitted unescaped, so whoever sets it must escape it first. Column
        // spans: space 0 gives 1 and 19, matching the 20-column header; space 2 gives 3 and 17.
        String text = this.formattedValue.length() > 0 ? this.formattedValue : escapeHtml(getValue());
        return "<tr valign='top'><td colspan='"
                + Integer.toString(1 + space) + "'> </td>" + "<td colspan='" + Integer.toString(19 - space) + "'>" + //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                (text != null && text.length() > 0 ? text : "S/O") + "</td></tr>"; //$NON-NLS-1$ //$NON-NLS-2$

    }

    private static String escapeHtml(String text) {
        // Null is passed through as null.
        if (text == null) {
            return null;
        }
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

    public void setFormattedValue(String value) {
        this.formattedValue = value;
    }

    public String getFormattedValue() {
        if (this.formattedValue.length() == 0) {
            return getValue();
        }
        else {
            return this.formattedValue;
        }
    }

    public void save() {
        setModificationEntry(ModificationEntryDAO.getCurrentModificationEntry());
        if (this.getId() != null) {
            // The old row is updated after the new one is inserted, so its next-entry link refers
            // to a stored row.
            NoteValue oldNoteValue = BaseNoteValueDAO.getInstance().load(getId());
            oldNoteValue.setNextModificationEntry(this);
            NoteValue.this.setEntryDate(new Long(Calendar.getInstance().getTimeInMillis()));
            NoteValue.this.setId(null);

            BaseNoteValueDAO.getInstance().save(this);
            BaseNoteValueDAO.getInstance().update(oldNoteValue);
        }
        else {
            BaseNoteValueDAO.getInstance().save(this);

        }

    }

    public void delete() {
        // Always sets the flag to 1; the value is kept as a new version marked deleted.
        this.setIsDeleted(new Integer( true ? 1 : 0));
        save();
    }

    public void updateOrder() {
        // The row is written while referencing a copy of the note with the same id, then this
        // object gets the original note back.
        Note note = this.getNote();

        if (note != null) {
            this.setNote(note.cloneMe());
        }

        BaseNoteValueDAO.getInstance().update(this);
        this.setNote(note);
    }

    public IHistoryItem getPreviousModificationEntry() {
        return BaseNoteValueDAO.getInstance().findPreviousModificationEntry(this);
    }

    public String[] getHistoryColumns() {
        return new String[] { PATIENT, VALEUR, NOM_DE_CHAMP, DESCRIPTION_DE_CHAMP };
    }

    public String[] getHistoryText() {
        // Needs the note, encounter anchor, encounter and patient to all be non-null.
        return new String[] { this.getNote().getEncounterAnchor().getEncounter().getPatient().getName(), this.getValue(),
                this.getFieldName().getName(), this.getFieldName().getDescription() };
    }

    public Calendar getDateEntryCalendar() {
        return this.getModificationEntry().getDateEntryCalendar();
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
        return "Template Note Value"; //$NON-NLS-1$
    }

    /**
     * Returns a persistence object which can be stored in <code>IMemento</code> objects. Returns <code>null</code> if this element cannot be persisted.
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
     * Returns the adapter of the given class for this element. Returns <code>null</code> if this element does not have an adapter of the given class.
     * 
     * @param adapter
     *            the adapter class to look up
     * @return a object castable to the given adapter if the object supports it, or <code>null</code>
     */
    @SuppressWarnings("unchecked")
    public Object getAdapter(Class adapter) {
        return null;
    }

    public int getModifiedStatus() {
        return modifiedStatus;
    }

    public void setModifiedStatus(int status) {
        modifiedStatus = StatusList.modifyStatus(getModifiedStatus(), status);
    }

    public void update() {
        save();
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

}
