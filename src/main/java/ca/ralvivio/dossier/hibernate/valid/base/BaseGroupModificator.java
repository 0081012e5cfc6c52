package ca.ralvivio.dossier.hibernate.valid.base;

import java.io.Serializable;

/**
 * Base for GroupModificator, identified by the Integer id. modificator, speciality and
 * nbBaseModificators do not affect equality.
 */
public abstract class BaseGroupModificator  implements Serializable {

	public static String REF = "GroupModificator";
	public static String PROP_NB_BASE_MODIFICATORS = "nbBaseModificators";
	public static String PROP_MODIFICATOR = "modificator";
	public static String PROP_SPECIALITY = "speciality";
	public static String PROP_ID = "id";


	// constructors
	public BaseGroupModificator () {
		initialize();
	}

	public BaseGroupModificator (Integer id) {
		this.setId(id);
		// initialize runs after the id is stored, so an override sees it.
		initialize();
	}

	protected void initialize () {}



	/**
	 * MIN_VALUE means the hash has not been computed yet for the current id.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Integer id;

	// fields
	private String modificator;
	private String speciality;
	private Integer nbBaseModificators;




	/**
	 * Return the unique identifier of this class
	 */
	public Integer getId () {
		return id;
	}

	/**
	 * Set the unique identifier of this class
	 * @param id the new ID
	 */
	public void setId (Integer id) {
		this.id = id;
		// The cached hash is cleared so the next call reflects the new id.
		this.hashCode = Integer.MIN_VALUE;
	}




	/**
	 * Return the value associated with the column: modificator
	 */
	public String getModificator () {
		return modificator;
	}

	/**
	 * Set the value related to the column: modificator
	 * @param modificator the modificator value
	 */
	public void setModificator (String modificator) {
		this.modificator = modificator;
	}



	/**
	 * Return the value associated with the column: speciality
	 */
	public String getSpeciality () {
		return speciality;
	}

	/**
	 * Set the value related to the column: speciality
	 * @param speciality the speciality value
	 */
	public void setSpeciality (String speciality) {
		this.speciality = speciality;
	}



	/**
	 * Return the value associated with the column: nbBaseModificators
	 */
	public Integer getNbBaseModificators () {
		return nbBaseModificators;
	}

	/**
	 * Set the value related to the column: nbBaseModificators
	 * @param nbBaseModificators the nbBaseModificators value
	 */
	public void setNbBaseModificators (Integer nbBaseModificators) {
		this.nbBaseModificators = nbBaseModificators;
	}



	@Override
	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.valid.GroupModificator)) return false;
		else {
			ca.ralvivio.dossier.hibernate.valid.GroupModificator groupModificator = (ca.ralvivio.dossier.hibernate.valid.GroupModificator) obj;
			// Equality needs both ids set. An object without an id is not equal to any object.
			if (null == this.getId() || null == groupModificator.getId()) return false;
			else return (this.getId().equals(groupModificator.getId()));
		}
	}


	@Override
	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// While id is null, the identity hash is returned and not stored.
			if (null == this.getId()) return super.hashCode();
			else {
				// Example: id 12 gives "<class name>:12". The class name separates equal ids of
				// different entities.
				String hashStr = this.getClass().getName() + ":";
				hashStr += this.getId().hashCode();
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
