/*
 * Abstract data holder for an id, a note, an integer reusable value and a professional reference,
 * with public string constants naming those properties. Equality requires an
 * AppointmentDateTemplate instance, and the hash code comes from the runtime class name and id and
 * is cached until the id changes.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.AppointmentDateTemplate;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IProfessionnal;

public abstract class BaseAppointmentDateTemplate extends AbstractHibernateObject
{
	private static final long	serialVersionUID	= -6887648280942087302L;

	public static String		REF							= "AppointmentDateTemplate";
	public static String		PROP_NOTE				= "note";
	public static String		PROP_PROFESSIONNAL	= "professionnal";
	public static String		PROP_ID					= "id";
	public static String		PROP_IS_REUSABLE		= "isReusable";

	private Integer			id;
	private String				note;
	private Integer			isReusable;

	public BaseAppointmentDateTemplate()
	{
		this.initialize();
	}

	public BaseAppointmentDateTemplate(Integer id)
	{
		this.setId(id);
		this.initialize();
	}

	public BaseAppointmentDateTemplate(Integer id, String note, Integer isReusable)
	{
		this.setId(id);
		this.setNote(note);
		this.setIsReusable(isReusable);
		this.initialize();
	}

	/**
	 * Empty hook that every constructor calls last, after any setters, so an override already sees
	 * the values passed in.
	 */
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
		// Resets the cached hash to the Integer.MIN_VALUE marker so the next hashCode call
		// rebuilds it for the new id.
		this.hashCode = Integer.MIN_VALUE;
	}

	public String getNote()
	{
		return this.note;
	}

	public void setNote(String note)
	{
		this.note = note;
	}

	public Integer getIsReusable()
	{
		return this.isReusable;
	}

	public void setIsReusable(Integer isReusable)
	{
		this.isReusable = isReusable;
	}

	private IProfessionnal	professionnal;

	public IProfessionnal getProfessionnal()
	{
		return this.professionnal;
	}

	public void setProfessionnal(IProfessionnal professionnal)
	{
		this.professionnal = professionnal;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (null == obj) return false;
		if (!(obj instanceof AppointmentDateTemplate)) return false;
		else
		{
			return super.equals(obj);
		}
	}

	@Override
	public int hashCode()
	{
		// For id 5 the string is the runtime class name plus ":5", and its String hash is stored;
		// with a null id the superclass hash is returned and nothing is stored.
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
