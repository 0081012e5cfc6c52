package ca.ralvivio.dossier.hibernate.valid.base;

import ca.ralvivio.dossier.hibernate.valid.BaseModificator;

import java.io.Serializable;

/**
 * This is an object that contains data related to the BaseModificator table.
 */
public abstract class BaseBaseModificator implements Serializable {
	public static String REF = "BaseModificator";

	public static String PROP_MULTIPLICATOR = "multiplicator";

	public static String PROP_MODIFICATOR = "modificator";

	public static String PROP_SPECIALITY = "speciality";
	
	public static String PROP_ID = "id";
	
	public static String PROP_AMOUNT_TO_ADD = "amountToAdd";

	// constructor
	public BaseBaseModificator() {
		// The key is set before initialize() so that an overriding initialize sees it.
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseBaseModificator(Integer id) {
		this.setId(id);
		initialize();
	}

	protected void initialize() {
	}

	/**
	 * Integer.MIN_VALUE means not yet computed. It is reset whenever the id changes.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Integer id;

	// fields
	private String modificator;

	private String speciality;
	
	/**
	 * The two Double columns are boxed and may be null. Nothing here gives them a default.
	 */
	private Double multiplicator;
	
	private Double amountToAdd;
	
	
	/**
	 * Return the unique identifier of this class
	 */
	public Integer getId() {
		return id;
	}

	/**
	 * Set the unique identifier of this class
	 * @param id the new ID
	 */
	public void setId(Integer id) {
		this.id = id;
		// The cached hash depends on id alone, so only this setter clears it.
		this.hashCode = Integer.MIN_VALUE;
	}

	/**
	 * Return the value associated with the column: modificator
	 */
	public String getModificator() {
		return modificator;
	}

	/**
	 * Set the value related to the column: modificator
	 * @param modificator the modificator value
	 */
	public void setModificator(java.lang.String modificator) {
		this.modificator = modificator;
	}

	/**
	 * Return the value associated with the column: speciality
	 */
	public String getSpeciality() {
		return speciality;
	}

	/**
	 * Set the value related to the column: speciality
	 * @param speciality the speciality value
	 */
	public void setSpeciality(java.lang.String speciality) {
		this.speciality = speciality;
	}

	/**
	 * Return the value associated with the column: multiplicator
	 */
	public Double getMultiplicator() {
		return multiplicator;
	}

	/**
	 * Set the value related to the column: multiplicator
	 * @param multiplicator the multiplicator value
	 */
	public void setMultiplicator(Double multiplicator) {
		this.multiplicator = multiplicator;
	}
	
	
	/**
	 * Return the value associated with the column: amountToAdd
	 */
	public Double getAmountToAdd() {
		return amountToAdd;
	}
	
	/**
	 * Set the value related to the amount to be added
	 * @param amountToAdd the amountToAdd value
	 */
	public void setAmountToAdd(Double amountToAdd) {
		this.amountToAdd = amountToAdd;
	}

	public boolean equals(Object obj) {
		if (null == obj)
			return false;
		if (!(obj instanceof BaseModificator))
			return false;
		else {
			BaseModificator baseModificator = (BaseModificator) obj;
			// Equality rests on id alone. Modificator, speciality, multiplicator and amountToAdd
			// are not compared.
			if (null == this.getId() || null == baseModificator.getId())
				return false;
			else
				return (this.getId().equals(baseModificator.getId()));
		}
	}

	public int hashCode() {
		if (Integer.MIN_VALUE == this.hashCode) {
			// The identity hash is not stored, so giving the instance an id later changes its
			// hash.
			if (null == this.getId())
				return super.hashCode();
			else {
				// For id 7 the string is the runtime class name plus ":7", because
				// Integer.hashCode of 7 is 7.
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
