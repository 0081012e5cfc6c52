/*
 * Service entity with code, description, category, unit counts and an optional start and end date,
 * adapted for ListTable editing and validation. Dates are stored as epoch milliseconds at midnight
 * and exposed as Calendar objects through DateUtil. Row state codes from setNew, setUpdated,
 * setUpdatedOrder and setDeleted are folded into modifiedStatus by StatusList.modifyStatus, while
 * setModifiedStatus assigns outright so copyTo reproduces the exact value. valid collects every
 * failed check into errors and wraps them in one error status.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.ofys.status.Status;
import ca.ralvivio.ofys.status.MultiStatus;
import ca.ralvivio.ofys.status.IStatus;
import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.StatusList;
import ca.ralvivio.dossier.hibernate.base.BaseServiceDAO;

import java.util.Calendar;

public class Service extends ca.ralvivio.dossier.hibernate.base.BaseService
		implements ListTable.IListTableItem {

	private static final long serialVersionUID = 1L;

    /**
     * Localized messages for the three checks in valid.
     */
    private final static String __VOUS_DEVEZ_ENTRER_UN_CODE_DE_SERVICE =
        ca.ralvivio.dossier.hibernate.Messages.getString("Service.__VOUS_DEVEZ_ENTRER_UN_CODE_DE_SERVICE"); //$NON-NLS-1$

    private final static String __VOUS_DEVEZ_ENTRER_UNE_DESCRIPTION_DE_SERVICE =
        ca.ralvivio.dossier.hibernate.Messages
					.getString("Service.__VOUS_DEVEZ_ENTRER_UNE_DESCRIPTION_DE_SERVICE"); //$NON-NLS-1$

    private final static String __VOUS_DEVEZ_ENTRER_UNE_DATE_DE_DEPART =
        ca.ralvivio.dossier.hibernate.Messages
					.getString("Service.__VOUS_DEVEZ_ENTRER_UNE_DATE_DE_DEPART"); //$NON-NLS-1$

	private int modifiedStatus = 0;

	/**
	 * Messages from the latest call to valid(). Each call starts from an empty list.
	 */
	private String errors = new String();

	public Service() {
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public Service(java.lang.Integer id) {
		super(id);
	}

	/**
	 * Constructor for required fields
	 */
	public Service(java.lang.Integer id, java.lang.String code,
			java.lang.String description, java.lang.String category,
			java.lang.Integer baseUnit, java.lang.Integer anaesthetistUnit,
			java.lang.Long startDate) {

        super(id, code, description,
				category, baseUnit, anaesthetistUnit, startDate);
	}

	public void initialize() {
		this.setCode(new String());
		this.setDescription(new String());
		this.setCategory(new String());
		this.setBaseUnit(new Integer(0));
		this.setAnaesthetistUnit(new Integer(0));
	}

	public Calendar getStartDateCalendar() {
		Calendar local = null;
		// Null and any value of 0 or below both read as no date.
		if (this.getStartDate() != null && this.getStartDate() > 0) {
			local = DateUtil.getDateFromLong(this.getStartDate());
		}
		return local;
	}

	/**
	 * Truncates the caller's Calendar in place to midnight before storing it; a time of
	 * 14:35:20.500 is stored as 00:00:00.000 of the same day in that calendar's time zone. Null
	 * clears the date.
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

	public Calendar getEndDateCalendar() {
		Calendar local = null;
		if (this.getEndDate() != null && this.getEndDate() > 0) {
			local = DateUtil.getDateFromLong(this.getEndDate());
		}
		return local;
	}

	/**
	 * Same truncation as the start date, applied to the end date.
	 */
	public void setEndDateCalendar(Calendar date) {
		if (date != null) {
			date.set(Calendar.HOUR_OF_DAY, 0);
			date.set(Calendar.MINUTE, 0);
			date.set(Calendar.SECOND, 0);
			date.set(Calendar.MILLISECOND, 0);
			this.setEndDate(new Long(date.getTimeInMillis()));
		} else {
			this.setEndDate(null);
		}
	}

	public ListTable.IListTableItem cloneMe() {
		final Service clone = new Service();
		this.copyTo(clone);
		return clone;
	}

	public void copyTo(ListTable.IListTableItem item) {
		final Service service = (Service) item;
		service.setId(this.getId());
		service.setCode(this.getCode());
		service.setDescription(this.getDescription());
		service.setCategory(this.getCategory());
		service.setBaseUnit(this.getBaseUnit());
		service.setAnaesthetistUnit(this.getAnaesthetistUnit());
		service.setStartDate(this.getStartDate());
		service.setEndDate(this.getEndDate());
		service.setModifiedStatus(this.getModifiedStatus());
	}

	public String[] getListText() {
		return new String[] {
				this.getCode(),
				this.getDescription(),
				this.getCategory(),
				this.getBaseUnit().toString(),
				this.getAnaesthetistUnit().toString(),
				// dates are optional until validated: show blank when unset
				(this.getStartDate() != null ? DateUtil.dtoc(this
						.getStartDate().longValue()) : ""), //$NON-NLS-1$
				(this.getEndDate() != null ? DateUtil.dtoc(this.getEndDate()
						.longValue()) : "") }; //$NON-NLS-1$
	}

	/**
	 * Joins the five non-date fields with " - "; the base and anaesthetist units must be non-null.
	 */
	public String getToolTipText() {
		return this.getCode() + " - " + //$NON-NLS-1$
				this.getDescription() + " - " + //$NON-NLS-1$
				this.getCategory() + " - " + //$NON-NLS-1$
				this.getBaseUnit().toString() + " - " + //$NON-NLS-1$
				this.getAnaesthetistUnit().toString();
	}

	public void delete() {
        BaseServiceDAO.getInstance().delete(this);
	}

	public int getModifiedStatus() {
		return modifiedStatus;
	}

	/**
	 * save always inserts through the DAO and update always updates, so the caller must pick the
	 * one matching whether the row already exists.
	 */
	public void save() {
        BaseServiceDAO.getInstance().save(this);
	}

	public void update() {
        BaseServiceDAO.getInstance().update(this);
	}

	public void updateOrder() {
		this.update();
	}

	public void setModifiedStatus(final int status) {
		modifiedStatus = status;
	}

	/**
	 * Status codes passed by these four methods: 3 deleted, 1 new, 2 updated, 5 order changed, as
	 * the method names pair them.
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
	 * Code and description must be non-null, as initialize leaves them. With an empty code and no
	 * start date, errors becomes the code message, '\r', the start date message, '\r', and the
	 * result holds one ERROR status with that text; when all checks pass the MultiStatus is
	 * returned empty.
	 */
	public MultiStatus valid() {
		boolean valid = true;
		errors = new String();

		if (this.getCode().length() == 0) {
			errors = errors.concat(__VOUS_DEVEZ_ENTRER_UN_CODE_DE_SERVICE
					+ '\r');
			valid = false;
		}

		if (this.getDescription().length() == 0) {
			errors = errors.concat(__VOUS_DEVEZ_ENTRER_UNE_DESCRIPTION_DE_SERVICE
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
