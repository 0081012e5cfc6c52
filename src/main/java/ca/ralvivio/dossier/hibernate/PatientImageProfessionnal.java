/*
 * A stored link between one patient image and one professional, holding a seen status, a note, and
 * assigned and seen dates, which also acts as a row in a list table.
 * PatientImage.addImageProfessionnal calls setNew on each entry, and PatientImage.save runs the
 * list's doOperations after writing the image row. Dates are kept as Long millisecond values and
 * turned into Calendar objects through DateUtil. valid fills szErrors, which getErrors returns.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.StatusList;
import ca.ralvivio.dossier.hibernate.base.BasePatientImageProfessionnal;
import ca.ralvivio.dossier.hibernate.base.BasePatientImageProfessionnalDAO;

import java.util.Calendar;

public class PatientImageProfessionnal extends
		BasePatientImageProfessionnal
		implements ListTable.IListTableItem
{
	// TRADUIT
	private static final String NONVU = Messages.getString("PatientImageProfessionnal.NONVU"); //$NON-NLS-1$
	private static final String VU = Messages.getString("PatientImageProfessionnal.VU"); //$NON-NLS-1$
	private static final String VUCONSERVER = Messages.getString("PatientImageProfessionnal.VUCONSERVER"); //$NON-NLS-1$
	private static final String ENTREZ_UN_PROFESSIONNEL = Messages.getString("PatientImageProfessionnal.ENTREZ_UN_PROFESSIONNEL"); //$NON-NLS-1$
	private static final long serialVersionUID = 1L;
	private String szErrors = "";

	public static final int STATUS_UNSEEN = 0;

	public static final int STATUS_SEEN = 1;

	public static final int STATUS_TO_BE_SEEN_AGAIN = 2;

	/**
	 * Index order must match STATUS_UNSEEN..STATUS_TO_BE_SEEN_AGAIN (0..2).
	 */
	public static final String[] STATUS_NAME =
	{
			NONVU, VU, VUCONSERVER };

	/**
	 * Pending list operation for StatusList: 0 none, 1 new, 2 updated, 3 deleted, 5 order changed.
	 */
	private int modifiedStatus = 0;

	public PatientImageProfessionnal()
	{
		super();
	}

	public PatientImageProfessionnal(Integer id)
	{
		super(id);
	}

	public PatientImageProfessionnal(Integer id, PatientImage patientImage, Professionnal professionnal, Integer status, String note, Long dateAssigned)
	{
		super(id, patientImage, professionnal, status, note, dateAssigned);
	}

	/**
	 * Defaults for a new entry are unseen, an empty note and an assigned date of today at
	 * midnight; the date seen is left as it was.
	 */
	public void initialize()
	{
		setStatus(new Integer(PatientImageProfessionnal.STATUS_UNSEEN));
		setNote(new String());
		setDateAssignedCalendar(Calendar.getInstance());
	}

	public Calendar getDateAssignedCalendar()
	{
		Calendar cal = null;
		// A missing stored date gives a null Calendar rather than the current time.
		if (getDateAssigned() != null)
		{
			cal = DateUtil.getDateFromLong(super.getDateAssigned());
		}

		return cal;
	}

	public void setDateAssignedCalendar(Calendar date)
	{
		if (date != null)
		{
			// These four steps cut the caller's Calendar to 00:00:00.000, so 09:12:45.300 is
			// stored as midnight of that day, and the caller's object keeps the change.
			date.set(Calendar.MILLISECOND, 0);
			date.set(Calendar.SECOND, 0);
			date.set(Calendar.MINUTE, 0);
			date.set(Calendar.HOUR_OF_DAY, 0);
			super.setDateAssigned(new Long(date.getTimeInMillis()));
		}
		else
		{
			super.setDateAssigned(null);
		}
	}

	public Calendar getDateSeenCalendar()
	{
		Calendar cal = null;
		if (getDateSeen() != null)
		{
			cal = DateUtil.getDateFromLong(super.getDateSeen());
		}

		return cal;
	}

	/**
	 * Unlike the other date setters, this keeps the full time of day and leaves the Calendar
	 * unchanged.
	 */
	public void setDateSeenCalendar(Calendar date)
	{
		if (date != null)
		{
			super.setDateSeen(new Long(date.getTimeInMillis()));
		}
		else
		{
			super.setDateSeen(null);
		}
	}

	public void save()
	{
		// The DAO's saveOrUpdate handles both a new row and an existing one, so update and
		// updateOrder also go through here.
		BasePatientImageProfessionnalDAO
				.getInstance().saveOrUpdate(this);
	}

	public boolean valid()
	{
		boolean valid = true;
		szErrors = new String();
		if (getProfessionnal() == null)
		{
			// Plain assignment, not append: with only this one check, szErrors holds at most this
			// message ending in '\r', which PatientImage.valid adds to its own errors.
			szErrors = ENTREZ_UN_PROFESSIONNEL + '\r';
			valid = false;
		}
		return valid;
	}

	public String getErrors()
	{
		return szErrors;
	}

	public void delete()
	{
		// Removes the stored row through the DAO; this object's modifiedStatus is not changed
		// here.
		BasePatientImageProfessionnalDAO
				.getInstance().delete(this);
	}

	public int getModifiedStatus()
	{
		return modifiedStatus;
	}

	/**
	 * The new code is merged with the current one by StatusList.modifyStatus rather than simply
	 * replacing it.
	 */
	public void setModifiedStatus(int status)
	{
		this.modifiedStatus = StatusList.modifyStatus(getModifiedStatus(),
				status);
	}

	public void update()
	{
		save();
	}

	public void updateOrder()
	{
		update();
	}

	/**
	 * These four setters pass fixed codes through setModifiedStatus, so the final code depends on
	 * the code already held.
	 */
	public void setDeleted()
	{
		this.setModifiedStatus(3);
	}

	public void setNew()
	{
		this.setModifiedStatus(1);
	}

	public void setUpdated()
	{
		this.setModifiedStatus(2);
	}

	public void setUpdatedOrder()
	{
		this.setModifiedStatus(5);
	}

	/**
	 * The copy is flagged new and shares this entry's image and professional. The date seen is not
	 * copied.
	 */
	public void copyTo(PatientImageProfessionnal item)
	{
		PatientImageProfessionnal copy = item;
		copy.setModifiedStatus(1);
		copy.setNote(getNote());
		copy.setPatientImage(getPatientImage());
		copy.setProfessionnal(getProfessionnal());
		copy.setStatus(getStatus());
		copy.setDateAssigned(getDateAssigned());
	}

	public ListTable.IListTableItem cloneMe()
	{
		// The clone starts from the no-argument constructor, and copyTo sets no id, so it differs
		// from this entry by id and date seen.
		PatientImageProfessionnal clone = new PatientImageProfessionnal();
		this.copyTo(clone);
		return clone;
	}

	/**
	 * Same field copy as the typed overload, reached through the list-table interface.
	 */
	public void copyTo(ListTable.IListTableItem item)
	{
		PatientImageProfessionnal copy = (PatientImageProfessionnal) item;
		copy.setModifiedStatus(1);
		copy.setNote(getNote());
		copy.setPatientImage(getPatientImage());
		copy.setProfessionnal(getProfessionnal());
		copy.setStatus(getStatus());
		copy.setDateAssigned(getDateAssigned());
	}

	/**
	 * One column; requires a non-null professional.
	 */
	public String[] getListText()
	{
		return new String[]
		{ getProfessionnal().getCode() + " " + getProfessionnal().getName() + " " + getNote() };
	}

	public String getToolTipText()
	{
		// Like getListText, this needs a non-null professional; unlike it, no space is put between
		// the name and the note.
		return getProfessionnal().getCode() + " " + getProfessionnal().getName() + getNote();
	}
}
