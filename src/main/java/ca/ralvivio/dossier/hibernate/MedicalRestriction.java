/*
 * MedicalRestriction is a patient's free-text medical restriction that keeps its full edit
 * history. save() never overwrites the stored record: it links the stored version to this object
 * and stores this object as a new record under the current modification entry. delete() sets the
 * deleted flag and goes through the same save path. The history view reads getHistoryColumns and
 * getHistoryText as parallel arrays and walks back through getPreviousModificationEntry.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.dossier.hibernate.base.BaseMedicalRestriction;
import ca.ralvivio.dossier.hibernate.base.BaseMedicalRestrictionDAO;
import ca.ralvivio.dossier.hibernate.dao.ModificationEntryDAO;

import java.util.Calendar;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IPersistableElement;

public class MedicalRestriction extends BaseMedicalRestriction implements IHistoryItem {
	private static final String		PATIENT						= Messages.getString("MedicalRestriction.PATIENT"); //$NON-NLS-1$
	private static final String		RESTRICTION_MEDICALE		= Messages.getString("MedicalRestriction.RESTRICTION_MEDICALE"); //$NON-NLS-1$
	private static final String		_RESTRICTION_MEDICALE		= Messages.getString("MedicalRestriction._RESTRICTION_MEDICALE"); //$NON-NLS-1$
    private static final long       serialVersionUID            = 1L;

    public MedicalRestriction() {
        super();
    }

    public MedicalRestriction(Integer id) {
        super(id);
    }

    public MedicalRestriction(Integer id, EncounterAnchor encounterAnchor, Patient patient, String restriction,
            Long entryDate, Integer deleted) {
        super(id, encounterAnchor, patient, restriction, entryDate, deleted);
    }

    /* (non-Javadoc)
     * @see ca.ralvivio.dossier.hibernate.base.BaseMedicalRestriction#initialize()
     */
	public void initialize() {
	    // New restrictions start with the current time, are not deleted and have an empty text, so
	    // getHistoryText never shows a null restriction.
	    setEntryDate(new Long(Calendar.getInstance().getTimeInMillis()));
	    setIsDeleted(new Integer(0));
	    setRestriction("");
	}

	public void save() {
	    setModificationEntry(ModificationEntryDAO.getCurrentModificationEntry());
	    if (this.getId() != null) {
	        // The stored version is reloaded and pointed at this object; clearing the id makes the
	        // DAO save store this object as a new record. It is saved before old is updated so the
	        // link from old points to a stored object.
	        MedicalRestriction old = BaseMedicalRestrictionDAO.getInstance().load(this.getId());
	        old.setNextModificationEntry(this);
            this.setEntryDate(new Long(Calendar.getInstance().getTimeInMillis()));
            this.setId(null);
            BaseMedicalRestrictionDAO.getInstance().save(this);
            BaseMedicalRestrictionDAO.getInstance().update(old);
	    }
	    else {
	        BaseMedicalRestrictionDAO.getInstance().save(this);
	    }
	}

	public void delete() {
	    // Deletion is recorded as a new version with the flag set, via save(), rather than by
	    // removing the record.
	    setIsDeleted(new Integer(1));
        save();
	}

    public IHistoryItem getPreviousModificationEntry() {
        return BaseMedicalRestrictionDAO.getInstance().findPreviousModificationEntry(this);
    }

    public String[] getHistoryColumns() {
        // Two headers matching, in order, the patient name and restriction text from
        // getHistoryText.
        return new String[] {
                PATIENT,
                RESTRICTION_MEDICALE
        };
    }

    public String[] getHistoryText() {
        return new String[] {
                getPatient().getName(),
                getRestriction()
        };
    }

    public Calendar getDateEntryCalendar() {
        // The history date comes from the attached modification entry rather than entryDate.
        return getModificationEntry().getDateEntryCalendar();
    }

    public boolean exists() {
        // Fixed answers: the item reports that it does not exist and has no image, persistable
        // form, tooltip text or adapter.
        return false;
    }

    public ImageDescriptor getImageDescriptor() {
        return null;
    }

    public String getName() {
        return getPatient().getName() + _RESTRICTION_MEDICALE;
    }

    public IPersistableElement getPersistable() {
        return null;
    }

    public String getToolTipText() {
        return "";
    }

    public Object getAdapter(Class adapter) {
        return null;
    }

}
