/*
 * Holds one entry of a per-user list preference: an Integer item, an Integer isFirst, an Integer
 * idUser and a link to the next entry of the same type. The link lets entries form a chain, with
 * isFirst stored alongside. Constructors use the setters and then initialize(). Equality and
 * hashing depend only on the id.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.PatientListPreference;

import java.io.Serializable;

/**
 * This is an object that contains data related to the PatientListPreference table.
 */
public abstract class BasePatientListPreference implements Serializable {

	/**
	 * Fixed so serialized entries stay readable after field changes.
	 */
	private static final long serialVersionUID = 1L;

	public static String REF = "PatientListPreference";
	public static String PROP_ITEM = "item";
	public static String PROP_IS_FIRST = "isFirst";
	public static String PROP_ID_USER = "idUser";
	/**
	 * Names the self-referencing field. Code that filters by this string follows the link between
	 * entries.
	 */
	public static String PROP_NEXT_PATIENT_LIST_PREFERENCE = "nextPatientListPreference";
	public static String PROP_ID = "id";


	// constructors
	public BasePatientListPreference () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BasePatientListPreference (java.lang.Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BasePatientListPreference (
		java.lang.Integer id,
		Integer item,
		Integer isFirst) {

		this.setId(id);
		this.setItem(item);
		this.setIsFirst(isFirst);
		// idUser and nextPatientListPreference are not set here and stay null until their setters
		// are called.
		initialize();
	}

	/**
	 * Runs last in every constructor. It is empty here.
	 */
	protected void initialize () {}



	/**
	 * Integer.MIN_VALUE marks no cached hash, and setId restores it.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private Integer item;
	private Integer isFirst;
	private Integer idUser;
	/**
	 * Points to another entry of the same type. Nothing in this class checks that the chain ends
	 * or avoids cycles, so code that walks it must handle both.
	 */
	private PatientListPreference nextPatientListPreference;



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


	/**
	 * Return the value associated with the column: item
	 */
	public Integer getItem () {
		return item;
	}

	/**
	 * Set the value related to the column: item
	 * @param item the item value
	 */
	public void setItem (Integer item) {
		this.item = item;
	}


	/**
	 * Return the value associated with the column: isFirst
	 */
	public Integer getIsFirst () {
		return isFirst;
	}

	/**
	 * Set the value related to the column: isFirst
	 * @param isFirst the isFirst value
	 */
	public void setIsFirst (Integer isFirst) {
		this.isFirst = isFirst;
	}


	/**
	 * Return the value associated with the column: idUser
	 */
	public Integer getIdUser () {
		return idUser;
	}

	/**
	 * Set the value related to the column: idUser
	 * @param idUser the idUser value
	 */
	public void setIdUser (Integer idUser) {
		this.idUser = idUser;
	}


	/**
	 * Return the value associated with the column: nextPatientListPreference
	 */
	public PatientListPreference getNextPatientListPreference () {
		return nextPatientListPreference;
	}

	/**
	 * Set the value related to the column: nextPatientListPreference
	 * @param nextPatientListPreference the nextPatientListPreference value
	 */
	public void setNextPatientListPreference (PatientListPreference nextPatientListPreference) {
		this.nextPatientListPreference = nextPatientListPreference;
	}



	/**
	 * Compares ids only, so the item, isFirst and next link are ignored. A null id on either side
	 * returns false.
	 */
	@Override
	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.PatientListPreference)) return false;
		else {
			ca.ralvivio.dossier.hibernate.PatientListPreference o = (ca.ralvivio.dossier.hibernate.PatientListPreference) obj;
			if (null == this.getId() || null == o.getId()) return false;
			else return (this.getId().equals(o.getId()));
		}
	}

	/**
	 * For id 10 the hash is taken from the runtime class name plus ":10" and kept until setId
	 * changes the id.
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

	/**
	 * Object's format, which includes the hex of the id-based hash once an id exists.
	 */
	@Override
	public String toString () {
		return super.toString();
	}


}
