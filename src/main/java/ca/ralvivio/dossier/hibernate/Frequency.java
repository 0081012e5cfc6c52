package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.StatusList;
import ca.ralvivio.dossier.hibernate.base.BaseFrequency;
import ca.ralvivio.dossier.hibernate.base.BaseFrequencyDAO;
import ca.ralvivio.dossier.hibernate.dao.ModificationEntryDAO;

import java.util.Calendar;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IPersistableElement;

/**
 * Groups respiration frequency vital signs.
 *
 * @see ca.ralvivio.dossier.hibernate.base.BaseFrequency
 */
public class Frequency
	extends BaseFrequency
	implements
	ListTable.ISortedTableItem,
	IHistoryItem {

	private static final String PATIENT = Messages.getString("Frequency.PATIENT"); //$NON-NLS-1$
	private static final String FREQUENCE = Messages.getString("Frequency.FREQUENCE"); //$NON-NLS-1$
	private static final String HEURE = Messages.getString("Frequency.HEURE"); //$NON-NLS-1$
	private static final String NOTE = Messages.getString("Frequency.NOTE"); //$NON-NLS-1$
	private static final String _RESPIRATION = Messages.getString("Frequency._RESPIRATION"); //$NON-NLS-1$
	private static final long serialVersionUID = 1L;
	private int modifiedStatus;

	/*[CONSTRUCTOR MARKER BEGIN]*/
	public Frequency () {
		super();
		modifiedStatus = 0;
	}

	/**
	 * Constructor for primary key
	 */
	public Frequency (java.lang.Integer id) {
		super(id);
		modifiedStatus = 0;
	}

	/**
	 * Constructor for required fields
	 */
	public Frequency (
		java.lang.Integer id,
		ca.ralvivio.dossier.hibernate.EncounterAnchor encounterAnchor,
		ca.ralvivio.dossier.hibernate.Patient patient,
		java.lang.Integer respiration,
		java.lang.Long timeVitalSign,
		java.lang.Integer isFirst,
		java.lang.Long entryDate,
		java.lang.Integer isDeleted) {

		super (
			id,
			encounterAnchor,
			patient,
			respiration,
			timeVitalSign,
			isFirst,
			entryDate,
			isDeleted);
		modifiedStatus = 0;
	}

	/**
	 * @see ca.ralvivio.dossier.hibernate.base.BaseFrequency#initialize()
	 */
	protected void initialize() {
		// A new reading starts with respiration 0, not deleted, and both its vital-sign time and
		// entry date set to now.
		setIsFirst(new Integer(0));
		setRespiration(new Integer(0));
		setTimeVitalSignCalendar(Calendar.getInstance());
		setEntryDate(new Long(Calendar.getInstance().getTimeInMillis()));
		setIsDeleted(new Integer(0));
	}

	public Calendar getTimeVitalSignCalendar() {
		Calendar cal = null;
		// Returns null when no time is stored, so callers of this method must handle null.
		if (getTimeVitalSign() != null) {
			cal = DateUtil.getDateFromLong(getTimeVitalSign());
		} //end if date != null

		return cal;
	}

	public void setTimeVitalSignCalendar(Calendar date) {
		// A null calendar clears the stored time rather than failing.
		if (date != null) {
			setTimeVitalSign(new Long(date.getTimeInMillis()));
		} else {
			setTimeVitalSign(null);
		} //end if date != null
	}

	public Object getNext() {
		return getNextFrequency();
	}

	public void setNext(Object next) {
		setNextFrequency((Frequency) next);
	}
	/**
	 *  Gets the multi-line tool tip text for this object.
	 *
	 *  @return a string containing the tool tip text
	 */
	public String getToolTipText() {
		String ret = ""; //$NON-NLS-1$
		for (int i = 0; i < getListText().length; i++) {
			ret += getListText()[i] + "   "; //$NON-NLS-1$
		}
		return ret;
	}

	/**
	 * @see ca.ralvivio.controls.ListTable.ISortedTableItem#getListText()
	 */
	public String[] getListText() {
		String[] ret = new String[3];
		Calendar date = DateUtil.getDateFromLong(getTimeVitalSign());
		// Adding 100 and keeping characters 1-2 pads to two digits: 7 h 5 min gives "107" and
		// "105", shown as "07:05".
		ret[0] =
			Integer.toString(date.get(Calendar.HOUR_OF_DAY) + 100).substring(1, 3)
				+ ":" //$NON-NLS-1$
				+ Integer.toString(date.get(Calendar.MINUTE) + 100).substring(1, 3);
		ret[1] = getRespiration().toString();
		ret[2] = getNote();
		return ret;
	}

	/**
	 * @see ca.ralvivio.controls.ListTable.ISortedTableItem#cloneMe()
	 */
	public ListTable.IListTableItem cloneMe() {
		// Built through copyTo, so the clone holds only the fields copyTo sets.
		Frequency clone = new Frequency();
		copyTo(clone);
		return clone;
	}

	/**
	 * @see ca.ralvivio.controls.ListTable.ISortedTableItem#copyTo(ca.ralvivio.controls.ListTable.IListTableItem)
	 */
	public void copyTo(ListTable.IListTableItem item) {
		// Entry date, deletion flag and modification entry are not copied. The next item is
		// shared, not cloned.
		Frequency copy = (Frequency) item;
		copy.setEncounterAnchor(getEncounterAnchor());
		copy.setId(getId());
		copy.setIsFirst(getIsFirst());
		copy.setNext(getNext());
		copy.setNote(getNote());
		copy.setPatient(getPatient());
		copy.setRespiration(getRespiration());
		copy.setTimeVitalSign(getTimeVitalSign());
	}

	/**
	 * @see ca.ralvivio.dossier.hibernate.IPersistable#save()
	 */
	public void save() {
		// Each save writes a new revision. It is stamped with the current modification entry.
		setModificationEntry(ModificationEntryDAO.getCurrentModificationEntry());
		if (getId() != null) {
			// The stored revision is loaded and linked forward to this object before this object
			// gets its new id.
			Frequency oldFrequency = BaseFrequencyDAO.getInstance().load(getId());
			oldFrequency.setNextModificationEntry(this); //oldFrequency est maintenant le nouveau

			//On remet l'id à null
			setEntryDate(new Long(Calendar.getInstance().getTimeInMillis()));
			// Clearing the id makes save insert a new row instead of overwriting the previous
			// revision.
			setId(null);
			// This is saved before the old row is updated, so the link on the old row refers to a
			// row that already has an id.
			BaseFrequencyDAO.getInstance().save(this);
			BaseFrequencyDAO.getInstance().update(oldFrequency);
		} else {
			BaseFrequencyDAO.getInstance().save(this);
		}
	}

	/**
	 * @see ca.ralvivio.dossier.hibernate.IPersistable#updateOrder()
	 */
	public void updateOrder() {
		//On enleve le next pource desc!!!
		Object next = getNext();
		// The next item is swapped for a copy while the update runs. The in-memory chain keeps its
		// original object because it is restored afterwards.
		if (next != null) {
			setNext(((ListTable.IListTableItem) next).cloneMe());
		}
		BaseFrequencyDAO.getInstance().update(this);
		setNext(next);
	}

	/**
	 * @see ca.ralvivio.dossier.hibernate.IPersistable#delete()
	 */
	public void delete() {
		// Deletion only flags the row. save then stores it as a new revision, so earlier revisions
		// remain.
		setIsDeleted(new Integer(1));
		save();
	}

	/**
	 * Gets the modified status of this object.
	 * @see StatusList#NEW
	 * @see StatusList#DELETED
	 * @see StatusList#UPDATED
	 * @see StatusList#UPDATED_ORDER
	 * @return the current status.
	 */
	public int getModifiedStatus() {
		return modifiedStatus;
	}

	/**
	 * Modifies the status of the object.
	 * @param status a combination of {@link StatusList#NEW}, {@link StatusList#DELETED}, {@link StatusList#UPDATED}, etc.
	 */
	public void setModifiedStatus(int status) {
		modifiedStatus = StatusList.modifyStatus(getModifiedStatus(), status);
	}

	public void update() {
		save();
	}

	/**
	 * Gets the previous revision of this object, if there is one.
	 * @return the previous revision or <code>null</code> if there is no previous
	 * revision.
	 */
	public IHistoryItem getPreviousModificationEntry() {
		// Returns null when this is the first revision.
		return BaseFrequencyDAO.getInstance().findPreviousModificationEntry(this);
	}

	/**
	 * Gets the naming of the columns that are relevant for the history view.
	 * @return string array of size relevant to the history view
	 */
	public String[] getHistoryColumns() {
		String ret[] = { PATIENT, FREQUENCE, HEURE, NOTE };
		return ret;
	}

	/**
	 * Gets values of the different columns that are relevant for the history view.
	 * @return string array that is of the proper size and is composed of
	 * non-duplicated values.
	 */
	public String[] getHistoryText() {
		Calendar date = DateUtil.getDateFromLong(getTimeVitalSign());

		// Hour and minute are padded like the list text but not separated: 7 h 5 min gives "0705"
		// after the date.
		String time =
			DateUtil.dtoc(date)
				+ ": " //$NON-NLS-1$
				+ Integer.toString(date.get(Calendar.HOUR_OF_DAY) + 100).substring(1, 3)
				+ Integer.toString(date.get(Calendar.MINUTE) + 100).substring(1, 3);
		String ret[] = { getPatient().getName(), getRespiration().toString(), time, getNote()};
		return ret;
	}

	/**
	 * Gets the date on which this set of data was entered.
	 * @see ModificationEntry#getDateEntry()
	 */
	public Calendar getDateEntryCalendar() {
		ModificationEntry modificationEntry = getModificationEntry();
		// Requires a modification entry, which save assigns. A reading that was never saved has
		// none.
		return modificationEntry.getDateEntryCalendar();
	}

	/**
	 * @see org.eclipse.ui.IEditorInput#exists()
	 */
	public boolean exists() {
		return false;
	}

	/**
	 * @see org.eclipse.ui.IEditorInput#getImageDescriptor()
	 */
	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	/**
	 * @see org.eclipse.ui.IEditorInput#getName()
	 */
	public String getName() {
		return getPatient().getName() + _RESPIRATION;
	}

	/**
	 * @see org.eclipse.ui.IEditorInput#getPersistable()
	 */
	public IPersistableElement getPersistable() {
		return null;
	}

	/**
	 * @see org.eclipse.core.runtime.IAdaptable#getAdapter(java.lang.Class)
	 */
	public Object getAdapter(Class adapter) {
		return null;
	}

	/**
	 * @see ca.ralvivio.dossier.hibernate.IPersistable#setDeleted()
	 */
	public void setDeleted() {
		setModifiedStatus(3);
	}

	/**
	 * @see ca.ralvivio.dossier.hibernate.IPersistable#setNew()
	 */
	public void setNew() {
		setModifiedStatus(1);
	}

	/**
	 * @see ca.ralvivio.dossier.hibernate.IPersistable#setUpdated()
	 */
	public void setUpdated() {
		setModifiedStatus(2);
	}

	/**
	 * @see ca.ralvivio.dossier.hibernate.IPersistable#setUpdatedOrder()
	 */
	public void setUpdatedOrder() {
		setModifiedStatus(5);
	}

}
