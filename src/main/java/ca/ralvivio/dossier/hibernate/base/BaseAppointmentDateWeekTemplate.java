/*
 * Abstract data holder that joins a date template and a week template with an integer day of the
 * week, under its own id. Equality requires an AppointmentDateWeekTemplate instance and then
 * defers to the superclass. The hash code is built from the runtime class name and id, kept in the
 * inherited cache field and reset whenever setId runs.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.AppointmentDateTemplate;
import ca.ralvivio.dossier.hibernate.AppointmentDateWeekTemplate;
import ca.ralvivio.dossier.hibernate.AppointmentWeekTemplate;

public abstract class BaseAppointmentDateWeekTemplate extends AbstractHibernateObject
{
	private static final long	serialVersionUID	= 710568716130116152L;

	/**
	 * Only the day-of-week property has a name constant here; the id and both template links have
	 * none.
	 */
	public static String		REF							= "AppointmentDateWeekTemplate";
	public static String		PROP_DAY_OF_WEEK	= "dayOfWeek";

	private Integer			id;
	private Integer			dayOfWeek;

	public BaseAppointmentDateWeekTemplate()
	{
		this.initialize();
	}

	public BaseAppointmentDateWeekTemplate(Integer id)
	{
		this.setId(id);
		this.initialize();
	}

	/**
	 * Assigns id, both templates and the day in that order, then runs initialize last so an
	 * override sees all four.
	 */
	public BaseAppointmentDateWeekTemplate(Integer id, AppointmentDateTemplate dateTemplate, AppointmentWeekTemplate weekTemplate, Integer dayOfWeek)
	{
		this.setId(id);
		this.setDateTemplate(dateTemplate);
		this.setWeekTemplate(weekTemplate);
		this.setDayOfWeek(dayOfWeek);
		this.initialize();
	}

	public void initialize()
	{

	}

	@Override
	public Integer getId()
	{
		return this.id;
	}

	public void setId(Integer id)
	{
		this.id = id;
		this.hashCode = Integer.MIN_VALUE;
	}

	public Integer getDayOfWeek()
	{
		return this.dayOfWeek;
	}

	public void setDayOfWeek(Integer dayOfWeek)
	{
		this.dayOfWeek = dayOfWeek;
	}

	private AppointmentDateTemplate	dateTemplate;

	public AppointmentDateTemplate getDateTemplate()
	{
		return this.dateTemplate;
	}

	public void setDateTemplate(AppointmentDateTemplate dateTemplate)
	{
		this.dateTemplate = dateTemplate;
	}

	private AppointmentWeekTemplate	weekTemplate;

	public AppointmentWeekTemplate getWeekTemplate()
	{
		return this.weekTemplate;
	}

	public void setWeekTemplate(AppointmentWeekTemplate weekTemplate)
	{
		this.weekTemplate = weekTemplate;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (null == obj) return false;
		if (!(obj instanceof AppointmentDateWeekTemplate)) return false;
		else
		{
			return super.equals(obj);
		}
	}

	@Override
	public int hashCode()
	{
		// A hash taken while the id is null is not cached, so it changes once an id is set: for id
		// 7 it becomes the hash of the class name plus ":7".
		if (Integer.MIN_VALUE == this.hashCode)
			if (null == this.getId()) return super.hashCode();
			else
			{
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		return this.hashCode;
	}

	@Override
	public String toString()
	{
		 return super.toString();
	}
}
