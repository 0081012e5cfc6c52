/*
 * Represents a diagnostic entry with a code, a description and a start date. It appears as a
 * two-column row in a ListTable and is persisted through the shared BaseDiagnosticNBDAO instance.
 * The start date is stored as a Long of epoch milliseconds and exposed as a Calendar truncated to
 * midnight. An in-memory modifiedStatus is changed by the setNew, setUpdated, setDeleted and
 * setUpdatedOrder calls and travels with copies made by cloneMe(). valid() rebuilds its error text
 * on every call, and getErrors() returns the text from the latest run.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.ofys.status.Status;
import ca.ralvivio.ofys.status.MultiStatus;
import ca.ralvivio.ofys.status.IStatus;
import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.StatusList;
import ca.ralvivio.dossier.hibernate.base.BaseDiagnosticNBDAO;

import java.util.Calendar;

public class DiagnosticNB extends ca.ralvivio.dossier.hibernate.base.BaseDiagnosticNB implements ListTable.IListTableItem, ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IDataObject {
	private static final	String	__VOUS_DEVEZ_ENTRER_UN_CODE_DE_DIAGNOSTIC		= Messages.getString("DiagnosticNB.__VOUS_DEVEZ_ENTRER_UN_CODE_DE_DIAGNOSTIC");
	private static final	String	__VOUS_DEVEZ_ENTRER_UNE_DESCRIPTION_DE_DIAGNOSTIC	= Messages.getString("DiagnosticNB.__VOUS_DEVEZ_ENTRER_UNE_DESCRIPTION_DE_DIAGNOSTIC");
	private static final	String	__ENTRER_UNE_DATE_DEPART	 	= Messages.getString("DiagnosticNB.__ENTRER_UNE_DATE_DEPART");

	private static final long serialVersionUID = 1L;

	/* [CONSTRUCTOR MARKER BEGIN] */
	public DiagnosticNB () {
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public DiagnosticNB (java.lang.Integer id) {
		super(id);
	}

	/**
	 * Constructor for required fields
	 */
	public DiagnosticNB (
		java.lang.Integer id,
		java.lang.String code,
		java.lang.String description,
		java.lang.Long startDate) {

		super (
			id,
			code,
			description,
			startDate);
	}

	/**
	 * Fills the default attribute values
	 */
	@Override
	public void initialize() {
		// A new item starts with an empty code and description, so it fails valid() on both until
		// they are filled. Its start date is today at midnight, because it goes through
		// setStartDateCalendar.
		setCode 		(new String());
		setDescription	(new String());
		setStartDateCalendar(Calendar.getInstance());
	}

	/**
	 * Returns null when no start date is stored, otherwise a Calendar built from the stored
	 * milliseconds.
	 */
	public Calendar getStartDateCalendar() {
		Calendar cal = null;
		if (getStartDate() != null) {
			 cal = DateUtil.getDateFromLong(getStartDate());
		}
		return cal;
	}

	/**
	 * Changes the passed Calendar itself: its time of day is zeroed before its milliseconds are
	 * stored, so 14:35:20.500 on a day becomes 00:00:00.000 of that day in the Calendar's own time
	 * zone. A null argument clears the start date.
	 */
	public void setStartDateCalendar(Calendar dt) {
		if (dt != null) {
			dt.set(Calendar.HOUR_OF_DAY, 0);
			dt.set(Calendar.MINUTE, 0);
			dt.set(Calendar.SECOND, 0);
			dt.set(Calendar.MILLISECOND, 0);
			setStartDate(new Long(dt.getTimeInMillis()));
		}
		else {
			setStartDate(null);
		}
	}
	
	/* [CONSTRUCTOR MARKER END] */

	public ListTable.IListTableItem cloneMe() {
		DiagnosticNB diagnostic = new DiagnosticNB();
		copyTo(diagnostic);
		return diagnostic;
	}

	/**
	 * @see ca.ralvivio.controls.ListTable.IListTableItem#copyTo(ca.ralvivio.controls.ListTable.IListTableItem)
	 */
	public void copyTo(ListTable.IListTableItem item) {
		// The cast throws ClassCastException if the item is not a DiagnosticNB. All fields are
		// copied by reference, including the id and the modified status.
		DiagnosticNB diagnostic = (DiagnosticNB)item;
		diagnostic.setId(getId());
		diagnostic.setCode(getCode());
		diagnostic.setDescription(getDescription());
		diagnostic.setStartDate(getStartDate());
		diagnostic.setModifiedStatus(getModifiedStatus());
	}

	/**
	 * @see ca.ralvivio.controls.ListTable.IListTableItem#getListText()
	 */
	public String[] getListText () {
		return new String[]{getCode(), getDescription()};
	}

	/**
	 * @see ca.ralvivio.controls.ListTable.IListTableItem#getToolTipText()
	 */
	public String getToolTipText() {
		return getCode() + " - " + getDescription();
	}

	public void delete () {
		BaseDiagnosticNBDAO.getInstance().delete(this);
	}

	private int modifiedStatus = 0;
	public int getModifiedStatus () {
		return modifiedStatus;
	}

	public void save () {
		BaseDiagnosticNBDAO.getInstance().save(this);
	}

	/**
	 * Assigns the value as given, unlike the set* methods below, which combine the new code with
	 * the current one through StatusList.modifyStatus.
	 */
	public void setModifiedStatus (int modifiedStatus) {
		this.modifiedStatus = modifiedStatus;
	}

	// status codes: 1 new, 2 updated, 3 deleted, 5 order updated
	public void setDeleted () {
		modifiedStatus = StatusList.modifyStatus(modifiedStatus, 3);
	}

	public void setNew () {
		modifiedStatus = StatusList.modifyStatus(modifiedStatus, 1);
	}

	public void setUpdated () {
		modifiedStatus = StatusList.modifyStatus(modifiedStatus, 2);
	}

	public void setUpdatedOrder () {
		this.modifiedStatus = StatusList.modifyStatus(this.modifiedStatus, 5);
	}

	public void update () {
		BaseDiagnosticNBDAO.getInstance().update(this);
	}

	public void updateOrder () {
		update();
	}

	private String errors = new String();
	/**
	 * Each failed check appends its message followed by a carriage return. The result is an empty
	 * MultiStatus when all three checks pass, or one holding a single ERROR status with the joined
	 * messages. With no code and no date, for example, the text is the code message, '\r', the
	 * date message, '\r'.
	 */
	public MultiStatus valid () {
		boolean valid = true;

		errors = new String();
		if (getCode().length() == 0) {
			errors = errors.concat(__VOUS_DEVEZ_ENTRER_UN_CODE_DE_DIAGNOSTIC + '\r');
			valid = false;
		}

		if (getDescription().length() == 0) {
			errors = errors.concat(__VOUS_DEVEZ_ENTRER_UNE_DESCRIPTION_DE_DIAGNOSTIC + '\r');
			valid = false;
		}
		if (getStartDate() == null) {
			errors = errors.concat(__ENTRER_UNE_DATE_DEPART + '\r');
			valid = false;
		}

		MultiStatus status = new MultiStatus();
		if (!valid)
			status.add(new Status(IStatus.Severity.ERROR, getErrors()));
		return status;
	}

	public String getErrors () {
		return errors;
	}
}
