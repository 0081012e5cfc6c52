/*
 * Entity for one dated communication message. The date is stored as a Long millisecond value and
 * exposed as a Calendar through a paired setter and getter. save persists through the base DAO
 * singleton with saveOrUpdate, and valid and validQuestion both return null.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.dossier.hibernate.base.BaseCommunicationLog;
import ca.ralvivio.dossier.hibernate.base.BaseCommunicationLogDAO;
import ca.ralvivio.ofys.status.IStatus;
import ca.ralvivio.ofys.status.MultiStatus;

import java.util.Calendar;

public class CommunicationLog extends BaseCommunicationLog implements ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IEditableDataObject {
	private static final long serialVersionUID = 1L;

	public CommunicationLog() {
		super();
	}
	public CommunicationLog(Integer id) {
		super(id);
	}

	public CommunicationLog(Integer id, Long communicationDate, String message) {
		super(id, communicationDate, message);
	}

	
	/**
	 * A new log is dated now, with an empty message.
	 */
	public void initialize() {
		setCommunicationDateCalendar(Calendar.getInstance());
		
		setMessage(new String());
	}

	/**
	 * Stored as milliseconds since the epoch. A null calendar clears the date.
	 */
	public void setCommunicationDateCalendar(Calendar date) {
		if (date != null) {
			// For example, a Calendar set to the epoch stores 0L, which is not null, so the getter
			// still returns a Calendar for it.
			super.setCommunicationDate(new Long(date.getTimeInMillis()));
		} else {
			super.setCommunicationDate(null);
		}
	}
	
	/**
	 * Returns null when no date is stored.
	 */
	public Calendar getCommunicationDateCalendar() {
		Calendar cal = null;
		if (getCommunicationDate() != null) {
			// Reached only when a value exists, so DateUtil never receives null here.
			cal = DateUtil.getDateFromLong(super.getCommunicationDate());
		}
		return cal;
	}
	@Override
	public MultiStatus save() {
		BaseCommunicationLogDAO.getInstance().saveOrUpdate(this);
		// Returns null rather than a MultiStatus, so callers get no outcome from the save.
		return null;
	}
	public IStatus valid() {
		return null;
	}

	public IStatus validQuestion() {
		return null;
	}
}
