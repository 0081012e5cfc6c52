/*
 * Holds one citizenship record (id, name and an Integer deletion flag) and exposes it through
 * ICitizenship. Setting the id clears the cached hash, so the next hashCode call rebuilds it from
 * the new id. Equality accepts only Citizenship objects and then defers to the superclass.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.Citizenship;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.ICitizenship;

public abstract class BaseCitizenship extends AbstractHibernateObject implements ICitizenship {

	private static final long serialVersionUID = 7337142055245598798L;

	public BaseCitizenship () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseCitizenship (java.lang.Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseCitizenship (
		java.lang.Integer id,
		java.lang.String name,
		java.lang.Integer isDeleted) {

		this.setId(id);
		this.setName(name);
		this.setIsDeleted(isDeleted);
		initialize();
	}

	/**
	 * Empty here; every constructor calls it last, so an override runs after the fields have been
	 * set.
	 */
	public void initialize () {}



	private java.lang.Integer id;
	public static String REF = "Citizenship";

	public static String PROP_NAME = "name";
	public static String PROP_IS_DELETED = "isDeleted";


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
		// Integer.MIN_VALUE marks the hash as not yet computed, so a changed id never keeps a
		// stale hash.
		this.hashCode = Integer.MIN_VALUE;
	}




	private java.lang.String name;

	@Override
	public java.lang.String getName () {
		return name;
	}

	@Override
	public void setName (java.lang.String name) {
		this.name = name;
	}




	private java.lang.Integer isDeleted;

	public java.lang.Integer getIsDeleted () {
		return isDeleted;
	}

	public void setIsDeleted (java.lang.Integer isDeleted) {
		this.isDeleted = isDeleted;
	}




	@Override
	public boolean equals (Object obj) {
		if (null == obj) return false;
		// Anything that is not a Citizenship, including other subclasses of this base, is unequal.
		if (!(obj instanceof Citizenship)) return false;
		else {
			return super.equals(obj);
		}
	}

	/*
	 * Implement this in a subclass for a more proper hashcode function
	 */
	@Override
	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// With no id the superclass hash is returned and nothing is cached.
			if (null == this.getId()) return super.hashCode();
			else {
				// Example: id 42 hashes the runtime class name followed by ":42"; that result is
				// cached until setId runs again.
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
