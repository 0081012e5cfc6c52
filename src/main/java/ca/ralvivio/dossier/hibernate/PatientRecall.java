/*
 * Represents a recall for a patient. Priority, preferred time and status are stored as integer
 * codes that index parallel label arrays, and the request and recall dates are stored as longs,
 * which the calendar setters first truncate to midnight. `getDetailedText` assembles a one-line
 * summary that also serves as the editor name, and `getListText` supplies seven table cells.
 * Change tracking through `modifiedStatus`/`StatusList` and persistence through the DAO singleton
 * follow the list-table item contract; `valid` performs no checks.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.ofys.status.MultiStatus;
import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.StatusList;
import ca.ralvivio.dossier.hibernate.base.BasePatientRecall;
import ca.ralvivio.dossier.hibernate.base.BasePatientRecallDAO;

import java.util.Calendar;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

/**
 * A recall for a patient, optionally assigned to a professional, with its
 * priority, preferred time and status.
 */
public class PatientRecall extends BasePatientRecall implements ListTable.IListTableItem, IEditorInput {

	/**
	 * Labels come from the message bundle in groups, and each group's array order must match its
	 * constants.
	 */
	private static final String AUCUNE = Messages.getString("PatientRecall.AUCUNE"); //$NON-NLS-1$
	private static final String AM = Messages.getString("PatientRecall.AM"); //$NON-NLS-1$
	private static final String PM = Messages.getString("PatientRecall.PM"); //$NON-NLS-1$
	private static final String SOIREE = Messages.getString("PatientRecall.SOIREE"); //$NON-NLS-1$

	private static final String NORMALE = Messages.getString("PatientRecall.NORMALE"); //$NON-NLS-1$
	private static final String IMPORTANT = Messages.getString("PatientRecall.IMPORTANT"); //$NON-NLS-1$
	private static final String SANSFAUTE = Messages.getString("PatientRecall.SANSFAUTE"); //$NON-NLS-1$

	private static final String NORMAL = Messages.getString("PatientRecall.NORMAL"); //$NON-NLS-1$
	private static final String ANNULE = Messages.getString("PatientRecall.ANNULE"); //$NON-NLS-1$
	private static final String PATIENT_PAS_REJOINT = Messages.getString("PatientRecall.PATIENT_PAS_REJOINT"); //$NON-NLS-1$

	private static final String _DEMANE_LE_ = Messages.getString("PatientRecall._DEMANE_LE_"); //$NON-NLS-1$
	private static final String _LE_ = Messages.getString("PatientRecall._LE_"); //$NON-NLS-1$
	private static final String _EN_ = Messages.getString("PatientRecall._EN_"); //$NON-NLS-1$
	
	private static final String WITH = Messages.getString("PatientRecall.WITH"); //$NON-NLS-1$
	private static final long serialVersionUID = 1L;
	
	
	/**
	 * Indexed by `preferredTime`; for example 2 (`PREFERRED_TIME_PM`) selects the `PM` label.
	 */
	public static final String PREFERRED_TIME_TEXT[] = {AUCUNE, AM, PM, SOIREE};
	public static final int PREFERRED_TIME_NONE		=	0;
	public static final int PREFERRED_TIME_AM		=	1;
	public static final int PREFERRED_TIME_PM		=	2;
	public static final int PREFERRED_TIME_EVENING	=	3;

	/**
	 * Indexed by `priority`; for example 1 (`PRIORITY_HIGH`) selects `IMPORTANT`.
	 */
	public static final String PRIORITY_TEXT[] = {NORMALE, IMPORTANT, SANSFAUTE};
	public static final int PRIORITY_NORMAL		=	0;
	public static final int PRIORITY_HIGH		=	1;
	public static final int PRIORITY_VERY_HIGH	=	2;

	/**
	 * Indexed by `status`; for example 2 (`STATUS_PATIENT_NOT_CONTACTED`) selects
	 * `PATIENT_PAS_REJOINT`.
	 */
	public static final String STATUS_TEXT[] = {NORMAL, ANNULE, PATIENT_PAS_REJOINT};
	
	public static final int STATUS_NORMAL			=	0;
	public static final int STATUS_CANCELLED		=	1;
	public static final int STATUS_PATIENT_NOT_CONTACTED	=	2;

	/**
	 * Null until `valid` runs, after which it is an empty string.
	 */
	private String szErrors;
	private int modifiedStatus = 0;


/*[CONSTRUCTOR MARKER BEGIN]*/
	public PatientRecall () {
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public PatientRecall (java.lang.Integer id) {
		super(id);
	}

	/**
	 * Constructor for required fields
	 */
	public PatientRecall (
		java.lang.Integer id,
		Patient patient,
		java.lang.Integer priority,
		java.lang.String reason,
		java.lang.Long dateRecall,
		java.lang.Long dateDemande,
		java.lang.Integer preferredTime,
		java.lang.Integer status) {

		super (
			id,
			patient,
			priority,
			reason,
			dateRecall,
			dateDemande,
			preferredTime,
			status);
	}

/*[CONSTRUCTOR MARKER END]*/

	@Override
	public void initialize() {
		// Defaults are normal priority, an empty reason, both dates set to today at midnight (the
		// setters truncate the time) and no preferred time.
		setPriority(new Integer(0));
		setReason(new String());
		setDateRecallCalendar(Calendar.getInstance());
		setDateDemandeCalendar(Calendar.getInstance());
		setPreferredTime(new Integer(0));
		// The status likewise defaults to normal.
		setStatus(new Integer(0));
	}

	
	/**
	 * Returns null when no recall date is stored, and that null then reaches `DateUtil.dtoc` in
	 * the text builders.
	 */
	public Calendar getDateRecallCalendar() {
		Calendar cal = null;
		if (null != getDateRecall()) {
			cal = DateUtil.getDateFromLong(super.getDateRecall().longValue());
		}
		return cal;
		
	}
	
	public void setDateRecallCalendar(Calendar cal) {
		if (null != cal) {
			// Truncates the caller's own `Calendar` to the start of its day; for example
			// 14:37:12.500 becomes 00:00:00.000 on the same date, and that instant is stored.
			cal.set(Calendar.MILLISECOND, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.HOUR_OF_DAY, 0);
			super.setDateRecall(new Long(cal.getTimeInMillis()));
		} else {
			// A null calendar clears the stored date.
			super.setDateRecall(null);
		}
	}
	
	public Calendar getDateDemandeCalendar() {
		Calendar cal = null;
		if (null != getDateDemande()) {
			cal = DateUtil.getDateFromLong(super.getDateDemande().longValue());
		}
		return cal;
		
	}
	
	public void setDateDemandeCalendar(Calendar cal) {
		// Same truncation as for the recall date: the passed calendar is changed to midnight
		// before it is stored.
		if (null != cal) {
			cal.set(Calendar.MILLISECOND, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.HOUR_OF_DAY, 0);
			super.setDateDemande(new Long(cal.getTimeInMillis()));
		} else {
			super.setDateDemande(null);
		}
	}

	public void save() {
		BasePatientRecallDAO.getInstance().saveOrUpdate(this);
	}

	public void delete() {
		// A recall without an id has no stored row, so nothing is deleted.
		if (getId() != null) {
			BasePatientRecallDAO.getInstance().delete(this);
		}
	}
	public String getErrors() {
		return szErrors;
	}

	public MultiStatus valid() {
		// No rules are checked: the error text is reset to empty and an empty `MultiStatus` is
		// returned.
		szErrors = new String();
		MultiStatus status = new MultiStatus();
		return status;
	}

	public ListTable.IListTableItem cloneMe() {
		PatientRecall retour = new PatientRecall();
		copyTo(retour);
		return retour;
	}

	public void copyTo(ListTable.IListTableItem another) {
		PatientRecall pr = (PatientRecall)another;
		// The id and the patient and professional references are shared with the copy;
		// `modifiedStatus` is not copied.
		pr.setId(getId());
		pr.setPatient(getPatient());
		pr.setProfessionnal(getProfessionnal());
		pr.setPriority(getPriority());
		pr.setReason(getReason());
		// The raw longs are copied directly, bypassing the truncating calendar setters.
		pr.setDateRecall(getDateRecall());
		pr.setDateDemande(getDateDemande());
		pr.setPreferredTime(getPreferredTime());
		pr.setStatus(getStatus());
		
	}

	public String getDetailedText() {
		// Built as: the professional prefix (or just ": "), the request date, the reason, the
		// recall date, then preferred time, priority and status only when they differ from their
		// defaults. For example, preferred time 1, priority 0 and status 2 end the text with
		// `_EN_` + AM + ", " + `PATIENT_PAS_REJOINT`.
		return ((getProfessionnal() != null) ? WITH + getProfessionnal().getName() + ": " : ": ") +
			_DEMANE_LE_
				+ DateUtil.dtoc(getDateDemandeCalendar())
				+ ", "
				+ getReason() + _LE_
				+ DateUtil.dtoc(getDateRecallCalendar())
				+ ((getPreferredTime().intValue() != PREFERRED_TIME_NONE) ? _EN_ + PREFERRED_TIME_TEXT[getPreferredTime().intValue()] : "")
				+ ((getPriority().intValue() != PRIORITY_NORMAL) ? (", " + PRIORITY_TEXT[getPriority().intValue()]) : "")
				+ ((getStatus().intValue() != STATUS_NORMAL) ? (", " + STATUS_TEXT[getStatus().intValue()]) : "");
	}

	public String[] getListText() {
		// Cells in order: professional name (or empty), priority, request date, recall date,
		// preferred time, status and reason; each code must be within its label array's range.
		return new String[] {
			(getProfessionnal() != null) ? getProfessionnal().getName() : "",
			PRIORITY_TEXT[getPriority().intValue()],
			DateUtil.dtoc(getDateDemandeCalendar()),
			DateUtil.dtoc(getDateRecallCalendar()),
			PREFERRED_TIME_TEXT[getPreferredTime().intValue()],
			STATUS_TEXT[getStatus().intValue()],
			getReason()};
	}

	public String getToolTipText() {
		return "";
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
	public void setModifiedStatus(int modifiedStatus) {
		// The new flag is merged with the current one through `StatusList.modifyStatus` rather
		// than replacing it.
		this.modifiedStatus = StatusList.modifyStatus(getModifiedStatus(), modifiedStatus);
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.controls.ListTable.IListTableItem#setDeleted()
	 */
	public void setDeleted() {
		// Status codes passed to `StatusList`: 3 deleted, 1 new, 2 updated, 5 order changed.
		setModifiedStatus(3);
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.controls.ListTable.IListTableItem#setNew()
	 */
	public void setNew() {
		setModifiedStatus(1);
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.controls.ListTable.IListTableItem#setUpdated()
	 */
	public void setUpdated() {
		setModifiedStatus(2);
	}

	public void setUpdatedOrder() {
		setModifiedStatus(5);
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.controls.ListTable.IListTableItem#update()
	 */
	public void update() {
		save();
	}

	public void updateOrder() {
		// An order change is persisted by the same full save as `update`.
		update();
	}

	public boolean exists() {
		return false;
	}

	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	public String getName() {
		// Because the editor name is the detailed text, it reflects the recall's current field
		// values each time it is asked for.
		return getDetailedText();
	}

	public IPersistableElement getPersistable() {
		return null;
	}

	public Object getAdapter(Class adapter) {
		return null;
	}


}
