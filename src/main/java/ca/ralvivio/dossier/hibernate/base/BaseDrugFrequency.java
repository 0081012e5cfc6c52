/*
 * Stores an integer id, a frequency string, an Integer isDeleted value and a many-to-one Drug
 * reference in a serializable abstract base for the DrugFrequency class of the parent package. Two
 * instances are equal only when both carry the same non-null id. hashCode hashes the runtime class
 * name joined to the id, caches the result and loses it when setId assigns a new id. Constructors
 * go through the setters and call initialize last.
 */
package ca.ralvivio.dossier.hibernate.base;

import java.io.Serializable;

public abstract class BaseDrugFrequency implements Serializable {

	private static final long serialVersionUID = -1575129410393958399L;

	/**
	 * Only frequency and isDeleted have PROP_ name constants here; REF holds the short class name.
	 */
	public static String REF = "DrugFrequency";
	public static String PROP_FREQUENCY = "frequency";
	public static String PROP_IS_DELETED = "isDeleted";


	public BaseDrugFrequency () {
		initialize();
	}

	public BaseDrugFrequency (java.lang.Integer id) {
		this.setId(id);
		initialize();
	}

	public BaseDrugFrequency (
		java.lang.Integer id,
		ca.ralvivio.dossier.hibernate.Drug drug,
		java.lang.String frequency,
		java.lang.Integer isDeleted) {

		this.setId(id);
		this.setDrug(drug);
		this.setFrequency(frequency);
		this.setIsDeleted(isDeleted);
		initialize();
	}

	protected void initialize () {}



	/**
	 * Integer.MIN_VALUE is the empty-cache marker that setId writes back.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private java.lang.String frequency;
	private java.lang.Integer isDeleted;

	// many to one
	private ca.ralvivio.dossier.hibernate.Drug drug;




	/**
	 * Return the unique identifier of this class
	 */
	public java.lang.Integer getId () {
		return id;
	}

	/**
	 * Set the unique identifier of this class
	 * @param id the new ID
	 */
	public void setId (java.lang.Integer id) {
		this.id = id;
		this.hashCode = Integer.MIN_VALUE;
	}





	public java.lang.String getFrequency () {
		return frequency;
	}

	public void setFrequency (java.lang.String frequency) {
		this.frequency = frequency;
	}



	public java.lang.Integer getIsDeleted () {
		return isDeleted;
	}

	public void setIsDeleted (java.lang.Integer isDeleted) {
		this.isDeleted = isDeleted;
	}





	public ca.ralvivio.dossier.hibernate.Drug getDrug () {
		return drug;
	}

	public void setDrug (ca.ralvivio.dossier.hibernate.Drug drug) {
		this.drug = drug;
	}




	@Override
	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.DrugFrequency)) return false;
		else {
			ca.ralvivio.dossier.hibernate.DrugFrequency drugFrequency = (ca.ralvivio.dossier.hibernate.DrugFrequency) obj;
			// A missing id on either side makes the result false, even when comparing an object
			// with itself.
			if (null == this.getId() || null == drugFrequency.getId()) return false;
			else return (this.getId().equals(drugFrequency.getId()));
		}
	}

	@Override
	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// No id means the identity hash is returned and left uncached, so it differs from the
			// value computed after an id is set.
			if (null == this.getId()) return super.hashCode();
			else {
				// For id 3 the string is the runtime class name followed by ":3".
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
