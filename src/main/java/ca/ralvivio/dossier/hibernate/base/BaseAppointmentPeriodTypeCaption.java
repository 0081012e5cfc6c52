package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.AppointmentPeriodTypeCaption;

/**
 * Entity base with an Integer id and the nomFr, nomEn and nomEs strings.
 */
public abstract class BaseAppointmentPeriodTypeCaption  extends  AbstractHibernateObject  {
	/**
	 * Kept fixed so serialized instances stay compatible when fields change.
	 */
	private static final long serialVersionUID = 6988589010685240486L;

	public static String REF = "AppointmentPeriodTypeCaption";
	public static String PROP_NOM_EN = "NomEn";
	public static String PROP_NOM_ES = "NomEs";
	public static String PROP_ID = "Id";
	public static String PROP_NOM_FR = "NomFr";


	// constructors
	public BaseAppointmentPeriodTypeCaption () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseAppointmentPeriodTypeCaption (Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseAppointmentPeriodTypeCaption (
		Integer id,
		String nomFr,
		String nomEn,
		String nomEs) {

		this.setId(id);
		this.setNomFr(nomFr);
		this.setNomEn(nomEn);
		this.setNomEs(nomEs);
		// initialize() runs after the setters, so an override already sees the given values.
		initialize();
	}

	public void initialize () {}



	// primary key
	private Integer id;

	// fields
	private String nomFr;
	private String nomEn;
	private String nomEs;
		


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
		// Integer.MIN_VALUE marks the cached hash as stale, so the next hashCode call rebuilds it
		// from the new id.
		this.hashCode = Integer.MIN_VALUE;
	}




	/**
	 * Return the nomFr value
	 */
	public String getNomFr () {
		return nomFr;
	}

	/**
	 * Set the nomFr value
	 * @param nomFr the new value
	 */
	public void setNomFr (String nomFr) {
		this.nomFr = nomFr;
	}



	/**
	 * Return the nomEn value
	 */
	public String getNomEn () {
		return nomEn;
	}

	/**
	 * Set the nomEn value
	 * @param nomEn the new value
	 */
	public void setNomEn (String nomEn) {
		this.nomEn = nomEn;
	}



	/**
	 * Return the nomEs value
	 */
	public String getNomEs () {
		return nomEs;
	}

	/**
	 * Set the nomEs value
	 * @param nomEs the new value
	 */
	public void setNomEs (String nomEs) {
		this.nomEs = nomEs;
	}



	@Override
	public boolean equals (Object obj) {
		if (null == obj) return false;
		// Anything that is not an AppointmentPeriodTypeCaption is unequal. Otherwise
		// AbstractHibernateObject.equals decides.
		if (!(obj instanceof AppointmentPeriodTypeCaption)) return false;
		return super.equals(obj);
	}


	@Override
	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// Without an id, the value comes from super.hashCode() and is not cached, so it
			// changes once an id is set.
			if (null == this.getId()) return super.hashCode();
			else {
				// Example: id 7 hashes the string
				// "ca.ralvivio.dossier.hibernate.AppointmentPeriodTypeCaption:7". getClass() is
				// the runtime class, so a subclass with the same id gets a different hash.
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
