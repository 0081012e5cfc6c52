/*
 * Base entity for a field item, holding an Integer id, a label, an isFirst value and references to
 * a Field, a TemplatePart and another FieldItem. Unlike the examination base classes it extends no
 * model superclass, and its setters only assign values without firing change events. Equality and
 * hashing depend only on the id, and setId clears the cached hash.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.Field;
import ca.ralvivio.dossier.hibernate.FieldItem;
import ca.ralvivio.dossier.hibernate.TemplatePart;

import java.io.Serializable;

public abstract class BaseFieldItem  implements Serializable {

	private static final long serialVersionUID = -1431401082607188303L;

	public static String REF = "FieldItem";
	public static String PROP_LABEL = "label";
	public static String PROP_IS_FIRST = "isFirst";


	// constructors
	public BaseFieldItem () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseFieldItem (Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseFieldItem (
		Integer id,
		Field field,
		String label,
		Integer isFirst) {

		// Sets the four required values but, unlike the other two constructors, does not call
		// initialize.
		this.setId(id);
		this.setField(field);
		this.setLabel(label);
		this.setIsFirst(isFirst);
	}

	protected void initialize () {}

	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Integer id;

	// fields
	private String label;
	private Integer isFirst;

	private Field field;

	private TemplatePart templatePart;

	/**
	 * Reference to another FieldItem, so items can be linked in sequence.
	 */
	private FieldItem nextItem;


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
		// Resetting to the sentinel forces hashCode to rebuild from the new id; otherwise a stored
		// hash would keep the old id's value.
		this.hashCode = Integer.MIN_VALUE;
	}



	public String getLabel () {
		return label;
	}

	public void setLabel (String label) {
		this.label = label;
	}



	public Integer getIsFirst () {
		return isFirst;
	}

	public void setIsFirst (Integer isFirst) {
		this.isFirst = isFirst;
	}



	public Field getField () {
		return field;
	}

	public void setField (Field field) {
		this.field = field;
	}



	public TemplatePart getTemplatePart () {
		return templatePart;
	}

	public void setTemplatePart (TemplatePart templatePart) {
		this.templatePart = templatePart;
	}


	public FieldItem getNextItem () {
		return nextItem;
	}


	public void setNextItem (FieldItem nextItem) {
		this.nextItem = nextItem;
	}


	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof FieldItem)) return false;
		else {
			FieldItem fieldItem = (FieldItem) obj;
			// Objects whose id is still null never compare equal, even to themselves.
			if (null == this.getId() || null == fieldItem.getId()) return false;
			else return (this.getId().equals(fieldItem.getId()));
		}
	}

	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getId()) return super.hashCode();
			else {
				// With id 12 the hashed string is the runtime class name, a colon and 12; the
				// result is cached in hashCode until setId runs again.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	public String toString () {
		return super.toString();
	}


}
