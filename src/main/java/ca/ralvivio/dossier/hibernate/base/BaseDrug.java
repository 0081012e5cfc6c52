/*
 * Keeps an integer id, a name, a search name, an Integer isDeleted value and a many-to-one
 * reference to ca.ralvivio.dossier.hibernate.BaseDrug in a serializable abstract base for the Drug
 * class of the parent package. Equality and hashing depend only on the id. The hash is built from
 * the runtime class name and id, cached in a field, and reset whenever setId runs. Constructors
 * set fields through the setters and then call the initialize hook.
 */
package ca.ralvivio.dossier.hibernate.base;

import java.io.Serializable;

public abstract class BaseDrug implements Serializable {

	private static final long serialVersionUID = 4478921458444142554L;

	public static String REF = "Drug";
	/**
	 * The PROP_ strings match the property names of the fields below, and REF holds the short
	 * class name.
	 */
	public static String PROP_BASE_DRUG = "baseDrug";
	public static String PROP_IS_DELETED = "isDeleted";
	public static String PROP_NAME = "name";
	public static String PROP_ID = "id";
	public static String PROP_SEARCH_NAME = "searchName";


	public BaseDrug () {
		initialize();
	}

	public BaseDrug (java.lang.Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * searchName is not among these arguments, so it stays null until setSearchName is called.
	 */
	public BaseDrug (
		java.lang.Integer id,
		ca.ralvivio.dossier.hibernate.BaseDrug baseDrug,
		java.lang.String name,
		java.lang.Integer isDeleted) {

		this.setId(id);
		this.setBaseDrug(baseDrug);
		this.setName(name);
		this.setIsDeleted(isDeleted);
		initialize();
	}

	protected void initialize () {}



	/**
	 * Integer.MIN_VALUE stands for an uncomputed hash; setId restores it.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private java.lang.String name;
	private java.lang.Integer isDeleted;
	private java.lang.String searchName;

	// many to one
	private ca.ralvivio.dossier.hibernate.BaseDrug baseDrug;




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





	public java.lang.String getName () {
		return name;
	}

	public void setName (java.lang.String name) {
		this.name = name;
	}



	public java.lang.Integer getIsDeleted () {
		return isDeleted;
	}

	public void setIsDeleted (java.lang.Integer isDeleted) {
		this.isDeleted = isDeleted;
	}



	public java.lang.String getSearchName () {
		return searchName;
	}

	public void setSearchName (java.lang.String searchName) {
		this.searchName = searchName;
	}





	public ca.ralvivio.dossier.hibernate.BaseDrug getBaseDrug () {
		return baseDrug;
	}

	public void setBaseDrug (ca.ralvivio.dossier.hibernate.BaseDrug baseDrug) {
		this.baseDrug = baseDrug;
	}




	@Override
	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.Drug)) return false;
		else {
			ca.ralvivio.dossier.hibernate.Drug drug = (ca.ralvivio.dossier.hibernate.Drug) obj;
			// An instance lacking an id is unequal to every object, itself included.
			if (null == this.getId() || null == drug.getId()) return false;
			else return (this.getId().equals(drug.getId()));
		}
	}

	@Override
	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// Before an id exists the identity hash is returned and nothing is cached.
			if (null == this.getId()) return super.hashCode();
			else {
				// With id 7 the hashed string is the runtime class name plus ":7", because
				// Integer.hashCode returns the value itself.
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
