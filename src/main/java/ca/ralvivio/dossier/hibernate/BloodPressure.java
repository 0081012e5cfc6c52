/*
 * Models one blood-pressure reading (systolic, diastolic, pulse, reading time and note) for a
 * patient. Each reading is shown as a row in a sorted list table and as an entry in a modification
 * history. Readings are chained through the next-item link that the list table reads and replaces,
 * and updateOrder persists that link. Edits are not written in place: save stores a new row
 * stamped with the current modification entry and points the previously stored row at it. Both
 * delete and update go through save. An in-memory modified status, combined through StatusList,
 * tracks pending changes for the list.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.StatusList;
import ca.ralvivio.dossier.hibernate.base.BaseBloodPressure;
import ca.ralvivio.dossier.hibernate.base.BaseBloodPressureDAO;
import ca.ralvivio.dossier.hibernate.dao.ModificationEntryDAO;

import java.util.Calendar;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IPersistableElement;

public class BloodPressure
	extends BaseBloodPressure
	implements ListTable.ISortedTableItem, IHistoryItem
{
	/**
	 * Localized headings, looked up once when the class loads; _TENSION_ARTERIELLE is the suffix
	 * that getName appends to the patient name.
	 */
	private static final String PATIENT = Messages.getString("BloodPressure.PATIENT"); //$NON-NLS-1$
	private static final String SYSTOLIQUE = Messages.getString("BloodPressure.SYSTOLIQUE"); //$NON-NLS-1$
	private static final String DIASTOLIQUE = Messages.getString("BloodPressure.DIASTOLIQUE"); //$NON-NLS-1$
	private static final String HEURE = Messages.getString("BloodPressure.HEURE"); //$NON-NLS-1$
	private static final String TENSION = Messages.getString("BloodPressure.TENSION"); //$NON-NLS-1$
	private static final String NOTE = Messages.getString("BloodPressure.NOTE"); //$NON-NLS-1$
	private static final String _TENSION_ARTERIELLE = Messages.getString("BloodPressure._TENSION_ARTERIELLE"); //$NON-NLS-1$
	private static final long serialVersionUID = 1L;
	/**
	 * Starts at 0 and, in this class, changes only through setModifiedStatus.
	 */
	private int modifiedStatus = 0;

	public BloodPressure()
	{
		super();
	}
	public BloodPressure(Integer id)
	{
		super(id);
	}
	public BloodPressure(
		Integer id,
		EncounterAnchor encounterAnchor,
		Patient patient,
		ModificationEntry modificationEntry,
		Integer pulse,
		Integer systolic,
		Integer diastolic,
		Long timeVitalSign,
		Integer isFirst,
		Long entryDate,
		Integer isDeleted)
	{
		super(
			id,
			encounterAnchor,
			patient,
			modificationEntry,
			pulse,
			systolic,
			diastolic,
			timeVitalSign,
			isFirst,
			entryDate,
			isDeleted);
	}
	/**
	 * Defaults for a new reading: zero measurements, not first, not deleted, and both the reading
	 * time and the entry date set to the current moment.
	 */
	protected void initialize()
	{
		setIsFirst(new Integer(0));
		setPulse(new Integer(0));
		setSystolic(new Integer(0));
		setDiastolic(new Integer(0));
		setTimeVitalSignCalendar(Calendar.getInstance());
		setEntryDate(new Long(Calendar.getInstance().getTimeInMillis()));
		setIsDeleted(new Integer(0));
	}
	/**
	 * Returns null when no time is stored, instead of converting a missing value.
	 */
	public Calendar getTimeVitalSignCalendar()
	{
		Calendar cal = null;

		if (getTimeVitalSign() != null)
		{
			cal = DateUtil.getDateFromLong(getTimeVitalSign());
		}

		return cal;
	}
	/**
	 * A null calendar clears the stored time; otherwise the time is kept as epoch milliseconds.
	 */
	public void setTimeVitalSignCalendar(Calendar date)
	{
		if (date != null)
		{
			setTimeVitalSign(new Long(date.getTimeInMillis()));
		}
		else
		{
			setTimeVitalSign(null);
		}
	}
	public Object getNext()
	{
		return getNextBloodPressure();
	}
	/**
	 * Appends every list cell followed by three spaces, so a reading of 120/80 with pulse 72 at
	 * 07:05 starts "07:05   120 / 80   72   ". getListText is rebuilt on each pass of the loop.
	 */
	public String getToolTipText()
	{
		String text = new String(""); //$NON-NLS-1$

		for (int i = 0; i < getListText().length; i++)
		{
			text += getListText()[i] + "   "; //$NON-NLS-1$
		}

		return text;
	}
	public void setNext(Object next)
	{
		setNextBloodPressure((BloodPressure) next);
	}
	public String[] getListText()
	{
		// Expects a reading time to be set.
		Calendar date = DateUtil.getDateFromLong(getTimeVitalSign());

		// Adding 100 and keeping characters 1 and 2 zero-pads to two digits: hour 7 gives "107"
		// and then "07", and minute 5 gives "05", so the time reads "07:05". The cells are the
		// time, "systolic / diastolic", the pulse and the note.
		return new String[] { Integer.toString(date.get(Calendar.HOUR_OF_DAY) + 100).substring(1, 3)
			+ ":" //$NON-NLS-1$
			+ Integer.toString(date.get(Calendar.MINUTE) + 100).substring(
				1,
				3), getSystolic().toString() + " / " + getDiastolic().toString(), getPulse().toString(), getNote()}; //$NON-NLS-1$
	}
	public ca.ralvivio.controls.ListTable.IListTableItem cloneMe()
	{
		BloodPressure o = new BloodPressure();

		copyTo(o);

		return o;
	}
	/**
	 * The modification entry is not copied, and neither is modifiedStatus, so the target keeps its
	 * own values for both.
	 */
	public void copyTo(ListTable.IListTableItem item)
	{
		BloodPressure o = (BloodPressure) item;

		o.setDiastolic(getDiastolic());
		o.setEncounterAnchor(getEncounterAnchor());
		o.setId(getId());
		o.setIsFirst(getIsFirst());
		o.setNext(getNext());
		o.setNote(getNote());
		o.setPatient(getPatient());
		o.setPulse(getPulse());
		o.setSystolic(getSystolic());
		o.setTimeVitalSign(getTimeVitalSign());
		o.setEntryDate(getEntryDate());
		o.setIsDeleted(getIsDeleted());
	}
	public void save()
	{
		setModificationEntry(ModificationEntryDAO.getCurrentModificationEntry());

		// An existing reading is versioned: the stored row is loaded and linked to this object,
		// which then gets a new entry date and a cleared id. The id is cleared before save so this
		// object is stored as a separate row, and the old row is updated afterwards to keep its
		// link.
		if (getId() != null)
		{
			BloodPressure toUpdate = BaseBloodPressureDAO.getInstance().load(getId());

			toUpdate.setNextModificationEntry(this);

			setEntryDate(new Long(Calendar.getInstance().getTimeInMillis()));
			setId(null);

			BaseBloodPressureDAO.getInstance().save(this);
			BaseBloodPressureDAO.getInstance().update(toUpdate);
		}
		else
		{
			BaseBloodPressureDAO.getInstance().save(this);
		}
	}
	/**
	 * The row is updated while its next link points at a copy of the next item with the same id.
	 * The original next object is then put back, so callers still hold it.
	 */
	public void updateOrder()
	{
		Object next = this.getNext();

		if (next != null)
		{
			this.setNext(((ListTable.IListTableItem) next).cloneMe());
		}

		BaseBloodPressureDAO.getInstance().update(this);

		this.setNext(next);
	}
	public void delete()
	{
		// Deletion sets the flag and, for a stored reading, writes a new version through save.
		setIsDeleted(new Integer(1));

		save();
	}
	public int getModifiedStatus()
	{
		return modifiedStatus;
	}
	public void setModifiedStatus(int status)
	{
		// The requested code is not stored directly: the current and the requested values go to
		// StatusList.modifyStatus, and its result is kept.
		modifiedStatus =
			StatusList.modifyStatus(
				getModifiedStatus(),
				status);
	}
	public void update()
	{
		save();
	}

	public IHistoryItem getPreviousModificationEntry()
	{
		return BaseBloodPressureDAO.getInstance().findPreviousModificationEntry(
			this);
	}

	/**
	 * @see ca.ralvivio.dossier.hibernate.IHistoryItem#getHistoryColumns()
	 */
	public String[] getHistoryColumns()
	{
		return new String[] { 
			PATIENT,
			SYSTOLIQUE,
			DIASTOLIQUE,
			HEURE,
			TENSION,
			NOTE
			};
	}

	/**
	 * @see ca.ralvivio.dossier.hibernate.IHistoryItem#getHistoryText()
	 */
	public String[] getHistoryText()
	{
		Calendar date = DateUtil.getDateFromLong(getTimeVitalSign());

		String time =
			DateUtil.dtoc(date) + ": " //$NON-NLS-1$
			+ Integer.toString(date.get(Calendar.HOUR_OF_DAY) + 100).substring(
				1,
				3) + Integer.toString(date.get(Calendar.MINUTE)
			+ 100).substring(1, 3);

		// Cells line up with getHistoryColumns by position, and the fifth cell holds the pulse. In
		// the time cell, hours and minutes follow the date and ": " with no separator, so 14:05
		// gives "1405".
		return new String[] { getPatient().getName(), getSystolic().toString(), getDiastolic().toString(),
			time, getPulse().toString(), getNote()
		};
	}

	/**
	 * Requires a modification entry, which save assigns.
	 */
	public Calendar getDateEntryCalendar()
	{
		return getModificationEntry().getDateEntryCalendar();
	}
	/**
	 * These return fixed values: the reading never reports that it exists and supplies no image,
	 * persistable element or adapter.
	 */
	public boolean exists()
	{
		return false;
	}
	public ImageDescriptor getImageDescriptor()
	{
		return null;
	}
	public String getName()
	{
		return getPatient().getName() + _TENSION_ARTERIELLE;
	}
	public IPersistableElement getPersistable()
	{
		return null;
	}
	public Object getAdapter(Class adapter)
	{
		return null;
	}
	/**
	 * Codes 3, 1, 2 and 5 go through setModifiedStatus, so they are combined with the current
	 * status rather than simply assigned.
	 */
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
