package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.AppointmentWeekTemplate;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IProfessionnal;

/**
 * Entity base with an Integer id, a note and a professionnal held through the IProfessionnal
 * interface.
 */
public abstract class BaseAppointmentWeekTemplate  extends  AbstractHibernateObject  {
	private static final long serialVersionUID = -3899745024516493379L;

	public static String REF = "AppointmentWeekTemplate";
	public static String PROP_NOTE = "note";
	public static String PROP_PROFESSIONNAL = "professionnal";
	public static String PROP_ID = "id";


	// constructors
	public BaseAppointmentWeekTemplate () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseAppointmentWeekTemplate (Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseAppointmentWeekTemplate (
		Integer id,
		String note) {

		// Only id and note are required. professionnal stays null until setProfessionnal is
		// called.
		this.setId(id);
		this.setNote(note);
		initialize();
	}

	public void initialize () {}



	// primary key
	private Integer id;

	// fields
	private String note;
	private IProfessionnal professionnal;
		


	/**
	 * Return the unique identifier of this class
	 */
	@Override
	public Integer getId () {
		return id;
	}

	/**
	 * Set the unique identifier of this class
	 * @param id the new ID
	 */
	public void setId (Integer id) {
		this.id = id;
		// Resets the cached hash so it is rebuilt from the new id.
		this.hashCode = Integer.MIN_VALUE;
	}




	/**
	 * Return the note value
	 */
	public String getNote () {
		return note;
	}

	/**
	 * Set the note value
	 * @param note the new value
	 */
	public void setNote (String note) {
		this.note = note;
	}



	public IProfessionnal getProfessionnal () {
		return professionnal;
	}

	/**
	 * Set the professionnal
	 * @param professionnal the new professionnal
	 */
	public void setProfessionnal (IProfessionnal professionnal) {
		this.professionnal = professionnal;
	}



	@Override
	public boolean equals (Object obj) {
		if (null == obj) return false;
		// Objects that are not AppointmentWeekTemplate are never equal. The remaining check is
		// AbstractHibernateObject.equals.
		if (!(obj instanceof AppointmentWeekTemplate)) return false;
		return super.equals(obj);
	}


	@Override
	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// With a null id, super.hashCode() is returned uncached, and the hash changes after an
			// id is assigned.
			if (null == this.getId()) return super.hashCode();
			else {
				// Example: id 3 hashes "ca.ralvivio.dossier.hibernate.AppointmentWeekTemplate:3".
				// The runtime class name is used, not the declared one.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	@Override
	public String toString () {
		return super.toString();
	}


}
