/*
 * One schedule day of a professional, built from a date template and stored as a count of days
 * since 1970. getDateCalendar and setDateCalendar convert between that count and LocalDate. save
 * first stores the date template when its status is new, updated or reordered. For a new record it
 * then refuses to store a second day for the same professional and date, and shows a warning
 * instead. The editor-input methods return fixed values, and modification status is merged through
 * StatusList.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.util1.date.LocalDate;
import ca.ralvivio.controls.StatusList;
import ca.ralvivio.dossier.hibernate.base.BaseAppointmentDate;
import ca.ralvivio.dossier.hibernate.base.BaseAppointmentDateDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.Calendar;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

public class AppointmentDate extends BaseAppointmentDate implements IEditorInput, StatusList.IStatusListItem,
		Cloneable
{
	private static final long serialVersionUID = 1L;
	private static final String AVERTISSEMENT = Messages.getString("Print.AVERTISSEMENT"); //$NON-NLS-1$
	private static final String HORAIRE_DEJA_ASSIGNE = Messages.getString("Print.HORAIRE_DEJA_ASSIGNE"); //$NON-NLS-1$
	private static final String AVEC_LE_PROF = Messages.getString("Print.AVEC_LE_PROF"); //$NON-NLS-1$
	private int modifiedStatus;
	
	public AppointmentDate()
	{
		super();
		modifiedStatus = 0;
	}

	public AppointmentDate(Integer id)
	{
		super(id);
	}
	
	/**
	 * Returns null if super.clone refuses to clone; otherwise the copy is made by super.clone.
	 */
	public AppointmentDate clone()
	{
		AppointmentDate date = null;
		try
		{
			date = (AppointmentDate) super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			e.printStackTrace();
		}
		return date;
	}

	public AppointmentDate(Integer id, Professionnal professionnal,
			AppointmentDateTemplate dateTemplate, Long date, Integer dayType, String message_absence)
	{
		super(id, professionnal, dateTemplate, date, dayType, message_absence);
	}

	public void initialize()
	{
		setDateCalendar(LocalDate.today());
		setDayType(new Integer(0));
		setOnCall(new Integer(0));
	}
	
	/**
	 * A null stored day count gives null. Otherwise the Long is narrowed to int and converted
	 * back, the inverse of setDateCalendar.
	 */
	public LocalDate getDateCalendar()
	{
		LocalDate cal = null;
		if (getDate() != null)
			cal = LocalDate.fromDayFrom1970(super.getDate().intValue());
		return cal;
	}
	
	public void setDateCalendar(LocalDate date)
	{
		if (date != null)
			super.setDate(new Long(date.dayFrom1970));
		else
			super.setDate(null);
	}

	public void save()
	{
		// The template is stored only for status codes 1 (new), 2 (updated) and 5 (reordered); any
		// other code leaves it as is.
		switch (getDateTemplate().getModifiedStatus())
		{
		case 1:
		case 2:
		case 5:
			getDateTemplate().save();
			break;
		default:
			
			break;
		}
		boolean ok = true;
		// Only a record with no id is checked for a clash. An existing record is saved even if
		// another day for the same professional and date exists.
		if(getId() == null)
		{
			AppointmentDate date = BaseAppointmentDateDAO.getInstance().findByDateProfessionnal(getDateCalendar(), getProfessionnal());
			if(date != null)
			{
				ok = false;
				MessageDialog.openWarning(LibPlugin.getDefault().getShell(), AVERTISSEMENT,
						HORAIRE_DEJA_ASSIGNE + DateUtil.dtoc(getDateCalendar()) + AVEC_LE_PROF + getProfessionnal().getName());
			}
		}
		if(ok)
			BaseAppointmentDateDAO.getInstance().saveOrUpdate(this);
	}

	public boolean exists()
	{
		return false;
	}

	public ImageDescriptor getImageDescriptor()
	{
		return null;
	}

	/**
	 * The name is today's date text, not this record's date.
	 */
	public String getName()
	{
		return DateUtil.dtoc(Calendar.getInstance());
	}

	public IPersistableElement getPersistable()
	{
		return null;
	}

	public String getToolTipText()
	{
		return ""; //$NON-NLS-1$
	}

	public Object getAdapter(Class adapter)
	{
		return null;
	}

	public int getModifiedStatus()
	{
		return modifiedStatus;
	}

	public void setModifiedStatus(int modifiedStatus)
	{
		this.modifiedStatus = StatusList.modifyStatus(getModifiedStatus(), modifiedStatus);
	}

	public void update()
	{
		this.save();
	}

	public void updateOrder()
	{
		this.save();
	}

	public void delete()
	{
		// A record with no id was never stored, so there is nothing to delete.
		if (getId() != null)
		{
			BaseAppointmentDateDAO.getInstance().delete(this);
		}
	}

	public boolean hasAppointment()
	{
		return BaseAppointmentDateDAO.getInstance().hasAppointments(this);
	}

	public void setDeleted()
	{
		setModifiedStatus(3);
	}

	public void setNew()
	{
		setModifiedStatus(1);
	}

	public void setUpdated()
	{
		setModifiedStatus(2);		
	}

	public void setUpdatedOrder()
	{
		setModifiedStatus(5);		
	}

}
