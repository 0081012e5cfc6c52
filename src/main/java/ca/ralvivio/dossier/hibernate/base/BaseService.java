/*
 * Holds a service record's code, description, category, base and anaesthetist units, and start and
 * end dates stored as Long values. Equality is decided by the superclass once the other object is
 * a Service. The hash is cached and derived from the runtime class name and the id. Every
 * constructor sets its fields through the setters and then calls initialize.
 */
package ca.ralvivio.dossier.hibernate.base;

public abstract class BaseService extends AbstractHibernateObject  {

	private static final long serialVersionUID = -9188876402875010211L;

	public BaseService() {
		initialize();
	}

	public BaseService(Integer id) {
		setId(id);
		initialize();
	}

	public BaseService(Integer id, java.lang.String code, java.lang.String description, java.lang.String category, java.lang.Integer baseUnit, java.lang.Integer anaesthetistUnit, java.lang.Long startDate) {
		setId(id);
		setCode(code);
		setDescription(description);
		setCategory(category);
		setBaseUnit(baseUnit);
		setAnaesthetistUnit(anaesthetistUnit);
		setStartDate(startDate);
		// initialize runs after the setters, so an override already sees the supplied values.
		initialize();
	}

	/**
	 * Empty hook that subclasses may override; it is called at the end of each constructor.
	 */
	public void initialize() {}

	/**
	 * The PROP_ values spell the names of the fields declared below.
	 */
	public static String REF = "Service";
	public static String PROP_CATEGORY = "category";
	public static String PROP_DESCRIPTION = "description";
	public static String PROP_START_DATE = "startDate";
	public static String PROP_END_DATE = "endDate";
	public static String PROP_ANAESTHETIST_UNIT = "anaesthetistUnit";
	public static String PROP_ID = "id";
	public static String PROP_CODE = "code";
	public static String PROP_BASE_UNIT = "baseUnit";


	// private fields
	private int hashCode = Integer.MIN_VALUE;
	private java.lang.Integer id;
	private java.lang.String code;
	private java.lang.String description;
	private java.lang.String category;
	private java.lang.Integer baseUnit;
	private java.lang.Integer anaesthetistUnit;
	private java.lang.Long startDate;
	private java.lang.Long endDate;



	/**
	 * Return the unique identifier of this class
	 */
	public java.lang.Integer getId() {
		return id;
	}

	/**
	 * Set the unique identifier of this class
	 * @param id the new ID
	 */
	public void setId(java.lang.Integer id) {
		this.id = id;
		// Clears the cached hash so the next hashCode call recomputes it from the new id.
		this.hashCode = Integer.MIN_VALUE;
	}




	public java.lang.String getCode() {
		return code;
	}

	public void setCode(java.lang.String code) {
		this.code = code;
	}



	public java.lang.String getDescription() {
		return description;
	}

	public void setDescription(java.lang.String description) {
		this.description = description;
	}



	public java.lang.String getCategory() {
		return category;
	}

	public void setCategory(java.lang.String category) {
		this.category = category;
	}



	public java.lang.Integer getBaseUnit() {
		return baseUnit;
	}

	public void setBaseUnit(java.lang.Integer baseUnit) {
		this.baseUnit = baseUnit;
	}



	public java.lang.Integer getAnaesthetistUnit() {
		return anaesthetistUnit;
	}

	public void setAnaesthetistUnit(java.lang.Integer anaesthetistUnit) {
		this.anaesthetistUnit = anaesthetistUnit;
	}



	public java.lang.Long getStartDate() {
		return startDate;
	}

	public void setStartDate(java.lang.Long startDate) {
		this.startDate = startDate;
	}



	public java.lang.Long getEndDate() {
		return endDate;
	}

	public void setEndDate(java.lang.Long endDate) {
		this.endDate = endDate;
	}



	public boolean equals(Object obj) {
		if (null == obj)  {
			return false;
		}
		// The other object must be a Service, not merely another BaseService subclass, before the
		// superclass compares them.
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.Service)) {
			return false;
		}
		return super.equals(obj);
	}


	public int hashCode() {
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getId()) {
				// With no id, nothing is cached, so the hash is computed again once an id is set.
				return super.hashCode();
			}
			else {
				// For id 7, Integer's hashCode is 7, so the string is the runtime class name
				// followed by ":7", and its String hash is cached.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}

	public String toString() {
		return super.toString();
	}
}
