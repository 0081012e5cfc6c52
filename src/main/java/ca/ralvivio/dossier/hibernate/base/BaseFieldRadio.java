/*
 * Holds the id and Field reference of a FieldRadio record, set by the constructors through the
 * setters before the empty initialize hook runs. equals treats two FieldRadio objects as the same
 * only when both have equal non-null ids. hashCode derives and caches a value from the runtime
 * class name and the id.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.Field;
import ca.ralvivio.dossier.hibernate.FieldRadio;

import java.io.Serializable;

/**
 * This is an object that contains data related to the FieldRadio table.
 */
public abstract class BaseFieldRadio implements Serializable {

	private static final long serialVersionUID = 1L;

	public static String REF = "FieldRadio";
	public static String PROP_FIELD = "field";
	public static String PROP_ID = "id";


	// constructors
	public BaseFieldRadio () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseFieldRadio (java.lang.Integer id) {
		// Setting the id through setId keeps the hash cache consistent from the start.
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseFieldRadio (
		java.lang.Integer id,
		Field field) {

		this.setId(id);
		this.setField(field);
		initialize();
	}

	protected void initialize () {}



	/**
	 * Cached result of hashCode, reset to Integer.MIN_VALUE by setId.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private Field field;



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
	 * Return the value associated with the column: field
	 */
	public Field getField () {
		return field;
	}

	/**
	 * Set the value related to the column: field
	 * @param field the field value
	 */
	public void setField (Field field) {
		this.field = field;
	}



	@Override
	public boolean equals (Object obj) {
		if (null == obj) return false;
		// Any object that is not a FieldRadio, including other records with the same id, is never
		// equal.
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.FieldRadio)) return false;
		else {
			ca.ralvivio.dossier.hibernate.FieldRadio o = (ca.ralvivio.dossier.hibernate.FieldRadio) obj;
			if (null == this.getId() || null == o.getId()) return false;
			else return (this.getId().equals(o.getId()));
		}
	}

	@Override
	public int hashCode () {
		// If a computed hash were itself Integer.MIN_VALUE it would be recomputed on each call,
		// with the same result.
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
		// Delegates to Object.toString, whose hex part comes from the overridden hashCode.
		return super.toString();
	}


}
