/*
 * Carries an integer id, a strength string, an Integer isDeleted value and a many-to-one Drug
 * reference in a serializable abstract base for the DrugStrength class of the parent package. The
 * id alone decides equality and the hash. hashCode combines the runtime class name with the id,
 * stores the result and is reset by setId. Constructors call the setters and then the initialize
 * hook, which subclasses may override.
 */
package ca.ralvivio.dossier.hibernate.base;

import java.io.Serializable;

public abstract class BaseDrugStrength implements Serializable {

	private static final long serialVersionUID = 4512424492730119790L;

	public static String REF = "DrugStrength";
	/**
	 * Name constants exist only for strength and isDeleted; REF is the short class name.
	 */
	public static String PROP_STRENGTH = "strength";
	public static String PROP_IS_DELETED = "isDeleted";


	public BaseDrugStrength () {
		initialize();
	}

	public BaseDrugStrength (java.lang.Integer id) {
		this.setId(id);
		initialize();
	}

	public BaseDrugStrength (
		java.lang.Integer id,
		ca.ralvivio.dossier.hibernate.Drug drug,
		java.lang.String strength,
		java.lang.Integer isDeleted) {

		this.setId(id);
		this.setDrug(drug);
		this.setStrength(strength);
		this.setIsDeleted(isDeleted);
		initialize();
	}

	protected void initialize () {}



	/**
	 * Holds the cached hash, with Integer.MIN_VALUE meaning none has been computed; setId puts the
	 * marker back.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private java.lang.String strength;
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





	public java.lang.String getStrength () {
		return strength;
	}

	public void setStrength (java.lang.String strength) {
		this.strength = strength;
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
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.DrugStrength)) return false;
		else {
			ca.ralvivio.dossier.hibernate.DrugStrength drugStrength = (ca.ralvivio.dossier.hibernate.DrugStrength) obj;
			// Unless both ids are non-null and equal, the result is false; an id-less object is
			// not even equal to itself.
			if (null == this.getId() || null == drugStrength.getId()) return false;
			else return (this.getId().equals(drugStrength.getId()));
		}
	}

	@Override
	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// Lacking an id, the identity hash is returned without caching.
			if (null == this.getId()) return super.hashCode();
			else {
				// With id 10 the hashed string is the runtime class name plus ":10", since an
				// Integer hashes to its own value.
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
