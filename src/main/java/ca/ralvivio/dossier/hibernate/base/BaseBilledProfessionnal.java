package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.BilledProfessionnal;
import ca.ralvivio.dossier.hibernate.Professionnal;

/**
 * Entity base pairing an Integer id with a Professionnal. It declares no PROP_ constants.
 */
public abstract class BaseBilledProfessionnal  extends  AbstractHibernateObject  {
	private static final long serialVersionUID = 7602943753813228719L;

	public static String REF = "BilledProfessionnal";


	// constructors
	public BaseBilledProfessionnal () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseBilledProfessionnal (Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseBilledProfessionnal (
		Integer id,
		Professionnal professionnal) {

		// Uses the concrete Professionnal class, not the IProfessionnal interface held by
		// AppointmentWeekTemplate.
		this.setId(id);
		this.setProfessionnal(professionnal);
		initialize();
	}

	public void initialize () {}



	// primary key
	private Integer id;

	// fields
	private Professionnal professionnal;
		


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
		// Clears the cached hash so hashCode recomputes it from this id.
		this.hashCode = Integer.MIN_VALUE;
	}




	public Professionnal getProfessionnal () {
		return professionnal;
	}

	/**
	 * Set the professionnal
	 * @param professionnal the new professionnal
	 */
	public void setProfessionnal (Professionnal professionnal) {
		this.professionnal = professionnal;
	}



	@Override
	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof BilledProfessionnal)) return false;
		return super.equals(obj);
	}


	@Override
	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getId()) return super.hashCode();
			else {
				// Example: id 12 hashes "ca.ralvivio.dossier.hibernate.BilledProfessionnal:12".
				// Without an id, super.hashCode() is returned uncached.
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
