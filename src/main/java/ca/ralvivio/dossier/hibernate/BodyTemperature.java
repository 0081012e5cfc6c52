/*
 * Models one body-temperature reading (value, measurement type, reading time and note) for a
 * patient. Each reading is shown as a row in a sorted list table and as an entry in a modification
 * history. The type is a small integer index into a table of localized labels, which both display
 * methods read. Readings are chained through a next-item link that the list table replaces, and
 * updateOrder persists it. save never overwrites a stored reading: it writes a new row stamped
 * with the current modification entry and links the earlier row to it, and delete and update both
 * go through save.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.StatusList;
import ca.ralvivio.dossier.hibernate.base.BaseBodyTemperature;
import ca.ralvivio.dossier.hibernate.base.BaseBodyTemperatureDAO;
import ca.ralvivio.dossier.hibernate.dao.ModificationEntryDAO;

import java.util.Calendar;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IPersistableElement;

public class BodyTemperature
	extends BaseBodyTemperature
	implements ListTable.ISortedTableItem, IHistoryItem
{
	/**
	 * Localized headings and type labels, fetched once at class load from the message bundle keys
	 * shown.
	 */
	private static final String PATIENT = Messages.getString("BodyTemperature.PATIENT"); //$NON-NLS-1$
	private static final String TEMPERATURE = Messages.getString("BodyTemperature.TEMPERATURE"); //$NON-NLS-1$
	private static final String TYPE = Messages.getString("BodyTemperature.TYPE"); //$NON-NLS-1$
	private static final String HEURE = Messages.getString("BodyTemperature.HEURE"); //$NON-NLS-1$
	private static final String NOTE = Messages.getString("BodyTemperature.NOTE"); //$NON-NLS-1$
	private static final String _TEMPERATURE =
		Messages.getString(
			"BodyTemperature._TEMPERATURE"); //$NON-NLS-1$
	private static final String BUCALE = Messages.getString("BodyTemperature.BUCALE"); //$NON-NLS-1$
	private static final String RECTALE = Messages.getString("BodyTemperature.RECTALE"); //$NON-NLS-1$
	private static final String TYMPANIQUE = Messages.getString("BodyTemperature.TYMPANIQUE"); //$NON-NLS-1$
	private static final String AXILLAIRE = Messages.getString("BodyTemperature.AXILLAIRE"); //$NON-NLS-1$
	private static final String SANGUINE = Messages.getString("BodyTemperature.SANGUINE"); //$NON-NLS-1$
	
	private static final long serialVersionUID = 1L;
	/**
	 * Labels indexed by bodyTemperatureType in getListText and getHistoryText, so valid codes run
	 * from 0 to 4 and the default code 0 selects BUCALE's label. Any other code throws
	 * ArrayIndexOutOfBoundsException when the reading is displayed.
	 */
	public static final String[] BODY_TEMPERATURE_TYPE =
		new String[] { BUCALE,
			RECTALE,
			TYMPANIQUE,
			AXILLAIRE,
			SANGUINE };
  /**
   * Pending-change code for the list table; it is changed in this class only through
   * setModifiedStatus.
   */
  private int modifiedStatus = 0;
	public BodyTemperature()
	{
		super();
	}
	public BodyTemperature(Integer id)
	{
		super(id);
	}
	public BodyTemperature(
		Integer id,
		EncounterAnchor encounterAnchor,
		Patient patient,
		ModificationEntry modificationEntry,
		Double bodyTemperature,
		Integer bodyTemperatureType,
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
			bodyTemperature,
			bodyTemperatureType,
			timeVitalSign,
			isFirst,
			entryDate,
			isDeleted);
	}
	/**
	 * Defaults: temperature 0.0, type code 0, not first, not deleted, and the reading time and
	 * entry date both set to now.
	 */
	protected void initialize()
	{
		setIsFirst(new Integer(0));
		setBodyTemperature(new Double(0.0));
		setBodyTemperatureType(new Integer(0));
		setTimeVitalSignCalendar(Calendar.getInstance());
		setEntryDate(new Long(Calendar.getInstance().getTimeInMillis()));
		setIsDeleted(new Integer(0));
	}
	/**
	 * Returns null when no reading time is stored.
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
	 * A null calendar clears the stored time; otherwise it is stored as epoch milliseconds.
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
		return getNextBodyTemperature();
	}
	/**
	 * Joins the list cells, each followed by three spaces, for example "07:05   37.2   " and then
	 * the type label and the note.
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
		setNextBodyTemperature((BodyTemperature) next);
	}
	public String[] getListText()
	{
		// Assumes a reading time is present.
		Calendar date = DateUtil.getDateFromLong(getTimeVitalSign());

		// The +100 and substring(1, 3) zero-pad each field: 9 hours and 3 minutes become "109" and
		// "103", giving "09:03". The type cell is the label for the stored code.
		return new String[] { Integer.toString(date.get(Calendar.HOUR_OF_DAY) + 100).substring(1, 3)
			+ ":" //$NON-NLS-1$
			+ Integer.toString(date.get(Calendar.MINUTE) + 100).substring(
				1,
				3), getBodyTemperature().toString(), BODY_TEMPERATURE_TYPE[getBodyTemperatureType().intValue()],
			getNote()
		};
	}
	/**
	 * Built through copyTo, so the copy keeps the same id and next link.
	 */
	public ca.ralvivio.controls.ListTable.IListTableItem cloneMe()
	{
		BodyTemperature o = new BodyTemperature();

		copyTo(o);

		return o;
	}
	/**
	 * Copies the measurement, list and deletion fields. The modification entry and modifiedStatus
	 * stay as the target already has them.
	 */
	public void copyTo(ListTable.IListTableItem item)
	{
		BodyTemperature o = (BodyTemperature) item;

		o.setBodyTemperature(getBodyTemperature());
		o.setBodyTemperatureType(getBodyTemperatureType());
		o.setEncounterAnchor(getEncounterAnchor());
		o.setId(getId());
		o.setIsFirst(getIsFirst());
		o.setNext(getNext());
		o.setNote(getNote());
		o.setPatient(getPatient());
		o.setTimeVitalSign(getTimeVitalSign());
		o.setEntryDate(getEntryDate());
		o.setIsDeleted(getIsDeleted());
	}
	public void save()
	{
		// Every save, including a deletion, is stamped with the current modification entry.
		setModificationEntry(ModificationEntryDAO.getCurrentModificationEntry());		
		// Stored readings are versioned: the old row is loaded and linked forward to this object,
		// and this object gets a new entry date and no id before it is saved. The old row is
		// updated after the new row is saved, so its link refers to the saved object.
		if (getId() != null)
		{
			BodyTemperature toUpdate = BaseBodyTemperatureDAO.getInstance().load(getId());

			toUpdate.setNextModificationEntry(this);

			setEntryDate(new Long(Calendar.getInstance().getTimeInMillis()));
			setId(null);
			
			BaseBodyTemperatureDAO.getInstance().save(this);
			BaseBodyTemperatureDAO.getInstance().update(toUpdate);
		}
		else
		{
			BaseBodyTemperatureDAO.getInstance().save(this);
		}
	}
	/**
	 * While the row is updated, the next link is swapped for a copy of the next item that has the
	 * same id. The original object is restored afterwards so the in-memory chain is unchanged.
	 */
	public void updateOrder()
	{
		Object next = this.getNext();

		if (next != null)
		{
			this.setNext(((ListTable.IListTableItem) next).cloneMe());
		}

		BaseBodyTemperatureDAO.getInstance().update(this);

		this.setNext(next);
	}
	/**
	 * Deletion only flags the reading and saves it, which for a stored reading adds a flagged
	 * version rather than removing rows.
	 */
	public void delete()
	{
		setIsDeleted(new Integer(1));
		save();
	}
	public int getModifiedStatus()
	{
		return modifiedStatus;
	}
	/**
	 * Stores what StatusList.modifyStatus derives from the current and requested codes, not the
	 * requested code alone.
	 */
	public void setModifiedStatus(int status)
	{
		this.modifiedStatus =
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
		return BaseBodyTemperatureDAO.getInstance().findPreviousModificationEntry(
			this);
	}

	/**
	 * @see ca.ralvivio.dossier.hibernate.IHistoryItem#getHistoryColumns()
	 */
	public String[] getHistoryColumns()
	{
		// These five headings match getHistoryText cell for cell.
		return new String[] { 
			PATIENT,
			TEMPERATURE,
			TYPE,
			HEURE,
			NOTE,
			};
	}

	/**
	 * @see ca.ralvivio.dossier.hibernate.IHistoryItem#getHistoryText()
	 */
	public String[] getHistoryText()
	{
		// The time cell is the date text, ": ", then hours and minutes with no separator, so 18:30
		// gives "1830".
		Calendar date = DateUtil.getDateFromLong(getTimeVitalSign());

		String time =
			DateUtil.dtoc(date) + ": " //$NON-NLS-1$
			+ Integer.toString(date.get(Calendar.HOUR_OF_DAY) + 100).substring(
				1,
				3) + Integer.toString(date.get(Calendar.MINUTE)
			+ 100).substring(1, 3);

		return new String[] { getPatient().getName(), getBodyTemperature().toString(),
			BODY_TEMPERATURE_TYPE[getBodyTemperatureType().intValue()], time, getNote()
		};
	}

	/**
	 * Depends on the modification entry that save sets.
	 */
	public Calendar getDateEntryCalendar()
	{
		return getModificationEntry().getDateEntryCalendar();
	}
	/**
	 * Fixed answers: never reported as existing, with no image, persistable element or adapter.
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
		return getPatient().getName() + _TEMPERATURE;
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
	 * Status codes 3, 1, 2 and 5 pass through setModifiedStatus, so each is merged with the
	 * current status.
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
