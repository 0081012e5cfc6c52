/*
 * Timestamped modification record tied to an access log entry by id. Dates are stored as epoch
 * milliseconds and exposed as Calendar objects; initialize stamps the current time, and save
 * inserts or updates through the entry DAO depending on whether an id is present.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.dossier.hibernate.base.BaseModificationEntry;
import ca.ralvivio.dossier.hibernate.base.BaseModificationEntryDAO;
import ca.ralvivio.dossier.hibernate.login.AccessLog;
import ca.ralvivio.dossier.hibernate.login.base.BaseAccessLogDAO;
import ca.ralvivio.ofys.status.IStatus;
import ca.ralvivio.ofys.status.MultiStatus;

import java.util.Calendar;

public class ModificationEntry extends BaseModificationEntry implements ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IEditableDataObject {
	private static final long serialVersionUID = 1L;

    public ModificationEntry() {
        // do not remove
    }

    /**
     * @param id 
     */
    public ModificationEntry(final Integer id) {
        super(id);
    }

    /**
     * @param id 
     * @param dateEntry 
     * @param idAccessLog 
     */
    public ModificationEntry(final Integer id, final Long dateEntry, final Integer idAccessLog) {
        super(id, dateEntry, idAccessLog);
    }

    /* (non-Javadoc)
     * @see ca.ralvivio.dossier.hibernate.base.BaseModificationEntry#initialize()
     */
    @Override
    public void initialize() {
        // Stores the current time in milliseconds, not truncated to midnight.
        setDateEntry(new Long((Calendar.getInstance()).getTimeInMillis()));
    }

    /**
     * @param date the date to set
     */
    public void setDateEntryCalendar(final Calendar date) {
        // A null date throws NullPointerException; the full time of day is kept.
        setDateEntry(new Long(date.getTimeInMillis()));
    }

    /**
     * @return Returns the DateEntry.
     */
    @Override
    public Calendar getDateEntryCalendar() {
        // Throws NullPointerException if no date has been set.
        final Calendar cal = DateUtil.getDateFromLong(getDateEntry().longValue());

        return cal;
    }

    /**
     * @param accessLog the accessLog to set
     */
    public void setAccessLog(final AccessLog accessLog) {
        // Only the access log id is stored; a null log or a log without an id throws
        // NullPointerException.
        setIdAccessLog(new Integer(accessLog.getId().intValue()));
    }

    /**
     * @return Returns the AccessLog.
     */
    public AccessLog getAccessLog() {
        // Looks the log up through the DAO on every call rather than holding a reference.
        return BaseAccessLogDAO.getInstance().get(getIdAccessLog());
    }

    /* (non-Javadoc)
     * @see ca.ralvivio.dossier.hibernate.base.BaseModificationEntry#save()
     */
    @Override
    public MultiStatus save() {
        // A null id routes to the DAO save, and any other id to update; the method returns null in
        // both cases.
        if (getId() == null)
        {
            BaseModificationEntryDAO.getInstance().save(this);
        }
        else
        {
            BaseModificationEntryDAO.getInstance().update(this);
        }
        return null;
    }

    /* (non-Javadoc)
     * @see ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IDataObject#valid()
     */
    @Override
    public IStatus valid() {
        return null;
    }

    /* (non-Javadoc)
     * @see ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IDataObject#validQuestion()
     */
    @Override
    public IStatus validQuestion() {
        return null;
    }

}
