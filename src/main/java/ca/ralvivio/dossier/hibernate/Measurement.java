/*
 * Measurement is a patient's body measurement (height, weight, waist, head circumference, note)
 * that is shown as a sortable list-table row and as a history entry. Edits are never written over
 * the stored record. save() links the stored version to this object and stores this object as a
 * new record stamped with the current modification entry. delete() goes through the same path with
 * the deleted flag set. The list table drives it through getListText, cloneMe/copyTo and the
 * modified-status setters, and the history view reads getHistoryColumns and getHistoryText as
 * parallel arrays.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.StatusList;
import ca.ralvivio.dossier.hibernate.base.BaseMeasurement;
import ca.ralvivio.dossier.hibernate.base.BaseMeasurementDAO;
import ca.ralvivio.dossier.hibernate.dao.ModificationEntryDAO;

import java.util.Calendar;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IPersistableElement;

public class Measurement extends BaseMeasurement implements ListTable.ISortedTableItem, IHistoryItem {
	private static final String		PATIENT						= Messages.getString("Measurement.PATIENT"); //$NON-NLS-1$
	private static final String		TAILLE						= Messages.getString("Measurement.TAILLE"); //$NON-NLS-1$
	private static final String		POIDS						= Messages.getString("Measurement.POIDS"); //$NON-NLS-1$
	private static final String		TOUR_DE_TAILLE				= Messages.getString("Measurement.TOUR_DE_TAILLE"); //$NON-NLS-1$
	private static final String		CIRC_TETE					= Messages.getString("Measurement.CIRC_TETE"); //$NON-NLS-1$
	private static final String		NOTE						= Messages.getString("Measurement.NOTE"); //$NON-NLS-1$
	private static final String		_MENSURATION				= Messages.getString("Measurement._MENSURATION"); //$NON-NLS-1$
    private static final long       serialVersionUID            = 1L;

	
    /**
     * Status the list table tracks for this row, starting at 0; it is kept only on this object and
     * copyTo does not carry it over.
     */
    private int   modifiedStatus =0;

	public Measurement() {
		super();
	}

    public Measurement(Integer id) {
        super(id);
    }

    public Measurement(Integer id, EncounterAnchor encounterAnchor, Patient patient, Float height, Float weight,
            Float waist_measurement, Float head_circ, Integer isFirst, Long entryDate, Integer isDeleted) {
        super(id, encounterAnchor, patient, height, weight, waist_measurement, head_circ, isFirst, entryDate, isDeleted);
    }

    /* (non-Javadoc)
     * @see ca.ralvivio.dossier.hibernate.base.BaseMeasurement#initialize()
     */
	protected void initialize() {
        // Zero and flag defaults keep getListText and getHistoryText from failing on
        // Float.toString for a fresh instance.
        setIsFirst        (new Integer(0));
        setHeight         (new Float(0));
        setWeight         (new Float(0));
        setWaistMeasurement(new Float(0));
        setHeadCirc       (new Float(0));
	    setEntryDate(new Long(Calendar.getInstance().getTimeInMillis()));
	    setIsDeleted(new Integer(0));
	}

	public Object getNext() {
	    return getNextMeasurement();
	}

	public void setNext(Object Next) {
		setNextMeasurement((Measurement)Next);
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.controls.ListTable.ISortedTableItem#getToolTipText()
	 */
	public String getToolTipText() {
		// Joins the list cells with three spaces, trailing separator included, e.g. "170.0   65.0
		// 80.0   0.0   note   "; a null note becomes "null" by string concatenation.
		String text="";
		for( int i=0; i<getListText().length; i++ ) {
			text = text + getListText()[i] + "   "; //$NON-NLS-1$
		}
		return text;
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.controls.ListTable.ISortedTableItem#getListText()
	 */
	public String[] getListText() {
		// Column order here must match the list table's columns; each Float must be non-null or
		// toString throws.
		return new String[] {
				getHeight().toString(),
				getWeight().toString(),
				getWaistMeasurement().toString(),
				getHeadCirc().toString(),
				getNote()
		};
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.controls.ListTable.IListTableItem#cloneMe()
	 */
	public ListTable.IListTableItem cloneMe() {
		// The copy keeps the same id, so saving it later versions the same stored record.
		Measurement copy = new Measurement();
		copyTo(copy);
		return copy;
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.controls.ListTable.IListTableItem#copyTo(ca.ralvivio.controls.ListTable.IListTableItem)
	 */
	public void copyTo(ListTable.IListTableItem copyTo) {
		// Shallow copy: patient, encounter anchor and next item are shared references, and the
		// modification entry and modified status are not copied.
		Measurement copy = (Measurement) copyTo;
		copy.setEncounterAnchor(getEncounterAnchor());
		copy.setHeight(getHeight());
		copy.setId(getId());
		copy.setIsFirst(getIsFirst());
		copy.setNext(getNext());
		copy.setNote(getNote());
		copy.setPatient(getPatient());
		copy.setWaistMeasurement(getWaistMeasurement());
        copy.setHeadCirc(getHeadCirc());
        copy.setWeight(getWeight());
	    copy.setEntryDate(getEntryDate());
        copy.setIsDeleted(getIsDeleted());
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.controls.ListTable.IListTableItem#save()
	 */
	public void save() {
	    // Stamps this version with the current modification entry before either branch stores it.
	    setModificationEntry(ModificationEntryDAO.getCurrentModificationEntry());
	    if (this.getId() != null) {
	        // For an existing record, the stored version is reloaded and pointed at this object,
	        // which becomes the newer version.
	        Measurement old = BaseMeasurementDAO.getInstance().load(this.getId());
	        old.setNextModificationEntry(this);
            this.setEntryDate(new Long(Calendar.getInstance().getTimeInMillis()));
            // Clearing the id makes the DAO save treat this object as a new record; it is saved
            // before old is updated so the link from old points to a stored object.
            this.setId(null);
            BaseMeasurementDAO.getInstance().save(this);
            BaseMeasurementDAO.getInstance().update(old);
	    }
	    else {
	        BaseMeasurementDAO.getInstance().save(this);
	    }
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.controls.ListTable.IListTableItem#updateOrder()
	 */
	public void updateOrder() {
		// The DAO update sees a clone of the next item rather than the live one, and the original
		// reference is restored afterwards so callers keep their link.
		Object next = getNext();
		if( next != null )
			setNext(((ListTable.IListTableItem)next).cloneMe());
		BaseMeasurementDAO.getInstance().update(this);
		setNext(next);
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.controls.ListTable.IListTableItem#delete()
	 */
	public void delete() {
	    // Deletion is a new flagged version written through save(), not a removal of the stored
	    // record.
	    setIsDeleted(new Integer(1));
        save();
	}

	/* (non-Javadoc)
     * @see ca.ralvivio.controls.ListTable.IListTableItem#getModifiedStatus()
     */
    public int getModifiedStatus() {
        return modifiedStatus;
    }

    /* (non-Javadoc)
     * @see ca.ralvivio.controls.ListTable.IListTableItem#setModifiedStatus(int)
     */
    public void setModifiedStatus(int value) {
        // StatusList.modifyStatus merges the new value with the current status instead of
        // overwriting it.
        this.modifiedStatus = StatusList.modifyStatus(getModifiedStatus(), value);
    }

	public void update() {
	    save();
	}

    public IHistoryItem getPreviousModificationEntry() {
        // The DAO looks up the older version that this one replaced in the modification chain.
        return BaseMeasurementDAO.getInstance().findPreviousModificationEntry(this);
    }

    public String[] getHistoryColumns() {
        // Header order must line up with getHistoryText, which adds the patient name before the
        // list-table columns.
        return new String[] {
                PATIENT,
                TAILLE,
                POIDS,
                TOUR_DE_TAILLE,
                CIRC_TETE,
                NOTE
        };
    }

    public String[] getHistoryText() {
        return new String[] {
                getPatient().getName(),
                getHeight().toString(),
                getWeight().toString(),
                getWaistMeasurement().toString(),
                getHeadCirc().toString(),
                getNote()
        };
    }

    public Calendar getDateEntryCalendar() {
        // The history date comes from the attached modification entry, not from entryDate.
        return getModificationEntry().getDateEntryCalendar();
    }

    public boolean exists() {
        // Fixed answers: the item reports that it does not exist and has no image, persistable
        // form or adapter.
        return false;
    }

    public ImageDescriptor getImageDescriptor() {
        return null;
    }

    public String getName() {
        // Display name is the patient's name followed by a localized suffix.
        return getPatient().getName() + _MENSURATION;
    }

    public IPersistableElement getPersistable() {
        return null;
    }

    public Object getAdapter(Class adapter) {
        return null;
    }

    public void setDeleted() {
        // Status codes passed here: 3 for deleted, 1 for new, 2 for updated, 5 for order change.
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
