/*
 * Special consideration entity with code, description, multiplier, minimum units and a start date,
 * adapted for ListTable editing and validation. It follows the Service pattern: the start date is
 * stored as midnight epoch milliseconds, row marks are merged into modifiedStatus by
 * StatusList.modifyStatus while setModifiedStatus assigns directly, and valid collects failures
 * into errors.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.ofys.status.Status;
import ca.ralvivio.ofys.status.MultiStatus;
import ca.ralvivio.ofys.status.IStatus;
import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.StatusList;
import ca.ralvivio.dossier.hibernate.base.BaseSpecialConsiderationDAO;

import java.util.Calendar;

public class SpecialConsideration
        extends ca.ralvivio.dossier.hibernate.base.BaseSpecialConsideration
        implements ListTable.IListTableItem, ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IDataObject {

	private static final long serialVersionUID = 1L;

    private final static String __VOUS_DEVEZ_ENTRER_UN_CODE_DE_SPECIALCONSIDERATION =
        ca.ralvivio.dossier.hibernate.Messages.getString("SpecialConsideration.__VOUS_DEVEZ_ENTRER_UN_CODE_DE_SPECIALCONSIDERATION"); //$NON-NLS-1$

    private final static String __VOUS_DEVEZ_ENTRER_UNE_DESCRIPTION_DE_SPECIALCONSIDERATION =
        ca.ralvivio.dossier.hibernate.Messages.getString("SpecialConsideration.__VOUS_DEVEZ_ENTRER_UNE_DESCRIPTION_DE_SPECIALCONSIDERATION"); //$NON-NLS-1$

    /**
     * Reuses the start date message key of Service rather than one of its own.
     */
    private final static String __VOUS_DEVEZ_ENTRER_UNE_DATE_DE_DEPART =
		ca.ralvivio.dossier.hibernate.Messages
					.getString("Service.__VOUS_DEVEZ_ENTRER_UNE_DATE_DE_DEPART"); //$NON-NLS-1$

	private int modifiedStatus = 0;

	/**
	 * Text of failed checks from the latest valid call; empty until then.
	 */
	private String errors = new String();

	public SpecialConsideration() {
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public SpecialConsideration(java.lang.Integer id) {
		super(id);
	}

	/**
	 * Constructor for required fields
	 */
	public SpecialConsideration(java.lang.Integer id, java.lang.String code,
			java.lang.String description, java.lang.Double multiplier,
			java.lang.Integer minimumUnits, java.lang.Long startDate) {

		super(id, code, description,
				multiplier, minimumUnits, startDate);
	}

	/**
	 * Defaults to multiplier 1.0, one minimum unit and today's date at midnight.
	 */
	public void initialize() {
		this.setCode(new String());
		this.setDescription(new String());
		this.setMultiplier(new Double(1d));
		this.setMinimumUnits(new Integer(1));
		this.setStartDateCalendar(Calendar.getInstance());
	}

	public Calendar getStartDateCalendar() {
		Calendar local = null;
		// Only null means no date here; a stored 0 still yields a Calendar, unlike Service, which
		// also treats 0 and below as unset.
		if (this.getStartDate() != null) {
			local = DateUtil.getDateFromLong(this.getStartDate());
		}
		return local;
	}

	/**
	 * Changes the passed Calendar to midnight in place before storing it, so the fresh Calendar
	 * from initialize, taken at 09:12, is stored as that day at 00:00:00.000.
	 */
	public void setStartDateCalendar(Calendar date) {
		if (date != null) {
			date.set(Calendar.HOUR_OF_DAY, 0);
			date.set(Calendar.MINUTE, 0);
			date.set(Calendar.SECOND, 0);
			date.set(Calendar.MILLISECOND, 0);
			this.setStartDate(new Long(date.getTimeInMillis()));
		} else {
			this.setStartDate(null);
		}
	}

	public ListTable.IListTableItem cloneMe() {
		final SpecialConsideration clone = new SpecialConsideration();
		this.copyTo(clone);
		return clone;
	}

	/**
	 * Copies every persisted field and the exact status; there is no end date to copy.
	 */
	public void copyTo(ListTable.IListTableItem item) {
		final SpecialConsideration specialConsideration = (SpecialConsideration) item;
		specialConsideration.setId(this.getId());
		specialConsideration.setCode(this.getCode());
		specialConsideration.setDescription(this.getDescription());
		specialConsideration.setMultiplier(this.getMultiplier());
		specialConsideration.setMinimumUnits(this.getMinimumUnits());
		specialConsideration.setStartDate(this.getStartDate());
		specialConsideration.setModifiedStatus(this.getModifiedStatus());
	}

	/**
	 * Four columns with no date column; multiplier 1.0 and minimum 1 show as "1.0" and "1".
	 */
	public String[] getListText() {
		return new String[] {
				this.getCode(),
				this.getDescription(),
				this.getMultiplier().toString(),
				this.getMinimumUnits().toString()
				};
	}

	/**
	 * The code is separated by " - " and the numeric fields by single spaces, e.g. "X - Desc 1.0
	 * 1".
	 */
	public String getToolTipText() {
		return this.getCode() + " - " + //$NON-NLS-1$
				this.getDescription() + " " + //$NON-NLS-1$
				this.getMultiplier().toString() + " " + //$NON-NLS-1$
				this.getMinimumUnits().toString();
	}

	public void delete() {
        BaseSpecialConsiderationDAO.getInstance().delete(this);
	}

	public int getModifiedStatus() {
		return modifiedStatus;
	}

	/**
	 * Inserts only; existing rows go through update.
	 */
	public void save() {
        BaseSpecialConsiderationDAO.getInstance().save(this);
	}

	public void update() {
        BaseSpecialConsiderationDAO.getInstance().update(this);
	}

	public void updateOrder() {
		this.update();
	}

	public void setModifiedStatus(final int status) {
		modifiedStatus = status;
	}

	/**
	 * Codes 3, 1, 2 and 5 mark deleted, new, updated and reordered rows for the StatusList.
	 */
	public void setDeleted() {
		modifiedStatus = StatusList.modifyStatus(modifiedStatus,
				3);
	}

	public void setNew() {
		modifiedStatus = StatusList.modifyStatus(modifiedStatus,
				1);
	}

	public void setUpdated() {
		modifiedStatus = StatusList.modifyStatus(modifiedStatus,
				2);
	}

	public void setUpdatedOrder() {
		modifiedStatus = StatusList.modifyStatus(modifiedStatus,
				5);

	}

	/**
	 * Runs every check, appending one '\r'-terminated message per failure. Messages from earlier
	 * calls are cleared first.
	 */
	public MultiStatus valid() {
		// All three checks run even after one fails, so an empty code and an empty description
		// yield two messages and a single ERROR status carrying both.
		boolean valid = true;
		errors = new String();

		if (this.getCode().length() == 0) {
			errors = errors
					.concat(__VOUS_DEVEZ_ENTRER_UN_CODE_DE_SPECIALCONSIDERATION
							+ '\r');
			valid = false;
		}

		if (this.getDescription().length() == 0) {
			errors = errors
					.concat(__VOUS_DEVEZ_ENTRER_UNE_DESCRIPTION_DE_SPECIALCONSIDERATION
							+ '\r');
			valid = false;
		}

		if (this.getStartDate() == null) {
			errors = errors.concat(__VOUS_DEVEZ_ENTRER_UNE_DATE_DE_DEPART
					+ '\r');
			valid = false;
		}

		MultiStatus status = new MultiStatus();
		if (!valid)
			status.add(new Status(IStatus.Severity.ERROR, getErrors()));
		return status;
	}

	public String getErrors() {
		return errors;
	}
}
