/*
 * Holds a Province row's id, name and isDeleted value and implements IProvince. Each constructor
 * applies its values through the setters before calling the initialize hook. hashCode keeps an
 * id-based value in the inherited hashCode field, and setId resets that field.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.Province;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IProvince;

/**
 * This is an object that contains data related to the Province table.
 */
public abstract class BaseProvince extends AbstractHibernateObject implements IProvince {

	private static final long serialVersionUID = 1L;

	public static String REF = "Province";
	public static String PROP_NAME = "name";
	public static String PROP_IS_DELETED = "isDeleted";
	public static String PROP_ID = "id";


	// constructors
	public BaseProvince () {
		// initialize is called after any setters in each constructor, so an override sees the
		// values already set.
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseProvince (java.lang.Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseProvince (
		java.lang.Integer id,
		String name,
		Integer isDeleted) {

		this.setId(id);
		this.setName(name);
		this.setIsDeleted(isDeleted);
		initialize();
	}

	protected void initialize () {}



	// primary key
	private java.lang.Integer id;

	// fields
	private String name;
	private Integer isDeleted;



	/**
	 * Return the unique identifier of this class
	 */
	@Override
	public java.lang.Integer getId () {
		return id;
	}

	/**
	 * Set the unique identifier of this class
	 * @param id the new ID
	 */
	public void setId (java.lang.Integer id) {
		this.id = id;
		// Integer.MIN_VALUE marks the cache as empty, so the next hashCode call rebuilds it from
		// the new id.
		this.hashCode = Integer.MIN_VALUE;
	}


	/**
	 * Return the value associated with the column: name
	 */
	public String getName () {
		return name;
	}

	/**
	 * Set the value related to the column: name
	 * @param name the name value
	 */
	public void setName (String name) {
		this.name = name;
	}


	/**
	 * Return the value associated with the column: isDeleted
	 */
	public Integer getIsDeleted () {
		return isDeleted;
	}

	/**
	 * Set the value related to the column: isDeleted
	 * @param isDeleted the isDeleted value
	 */
	public void setIsDeleted (Integer isDeleted) {
		this.isDeleted = isDeleted;
	}



	/**
	 * Null, and any object that is not a Province, return false here; only then does the
	 * superclass comparison decide.
	 */
	@Override
	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.Province)) return false;
		else return super.equals(obj);
	}

	/**
	 * A null id returns the superclass hash without caching it; for id 5 the stored value is the
	 * String hash of the runtime class name followed by ":5".
	 */
	@Override
	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getId()) return super.hashCode();
			else {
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
