/*
 * Carries one Field row: its TemplatePart, FieldName, label, integer typeField, position and
 * firstControl, plus an optional link to another Field, keyed by an Integer id. The
 * required-fields constructor fills everything except nextField through the setters and then calls
 * initialize. Identity rests on the id alone, with the hash cached until setId resets it, so the
 * nextField link never enters equals or hashCode.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.Field;
import ca.ralvivio.dossier.hibernate.FieldName;
import ca.ralvivio.dossier.hibernate.TemplatePart;

import java.io.Serializable;

/**
 * This is an object that contains data related to the Field table.
 */
public abstract class BaseField implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * REF names the table, and each PROP_ constant spells one field name; PROP_NEXT_FIELD is the
	 * only link not covered by the required-fields constructor.
	 */
	public static String REF = "Field";
	public static String PROP_TEMPLATE_PART = "templatePart";
	public static String PROP_FIELD_NAME = "fieldName";
	public static String PROP_LABEL = "label";
	public static String PROP_TYPE_FIELD = "typeField";
	public static String PROP_POSITION = "position";
	public static String PROP_FIRST_CONTROL = "firstControl";
	public static String PROP_NEXT_FIELD = "nextField";
	public static String PROP_ID = "id";


	// constructors
	public BaseField () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseField (java.lang.Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseField (
		java.lang.Integer id,
		TemplatePart templatePart,
		FieldName fieldName,
		String label,
		Integer typeField,
		Integer position,
		Integer firstControl) {

		// setId runs first among the setters and resets the cached hash; initialize comes after
		// the six other values are stored.
		this.setId(id);
		this.setTemplatePart(templatePart);
		this.setFieldName(fieldName);
		this.setLabel(label);
		this.setTypeField(typeField);
		this.setPosition(position);
		this.setFirstControl(firstControl);
		initialize();
	}

	protected void initialize () {}



	/**
	 * Integer.MIN_VALUE marks the hash as not computed; hashCode fills it and setId restores the
	 * marker.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private TemplatePart templatePart;
	private FieldName fieldName;
	private String label;
	private Integer typeField;
	/**
	 * Stored as given; the class does not check or renumber positions among fields.
	 */
	private Integer position;
	private Integer firstControl;
	/**
	 * Refers to another Field object; every constructor leaves it null, and neither equals nor
	 * hashCode compares it.
	 */
	private Field nextField;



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
	 * Return the value associated with the column: templatePart
	 */
	public TemplatePart getTemplatePart () {
		return templatePart;
	}

	/**
	 * Set the value related to the column: templatePart
	 * @param templatePart the templatePart value
	 */
	public void setTemplatePart (TemplatePart templatePart) {
		this.templatePart = templatePart;
	}


	/**
	 * Return the value associated with the column: fieldName
	 */
	public FieldName getFieldName () {
		return fieldName;
	}

	/**
	 * Set the value related to the column: fieldName
	 * @param fieldName the fieldName value
	 */
	public void setFieldName (FieldName fieldName) {
		this.fieldName = fieldName;
	}


	/**
	 * Return the value associated with the column: label
	 */
	public String getLabel () {
		return label;
	}

	/**
	 * Set the value related to the column: label
	 * @param label the label value
	 */
	public void setLabel (String label) {
		this.label = label;
	}


	/**
	 * Return the value associated with the column: typeField
	 */
	public Integer getTypeField () {
		return typeField;
	}

	/**
	 * Set the value related to the column: typeField
	 * @param typeField the typeField value
	 */
	public void setTypeField (Integer typeField) {
		this.typeField = typeField;
	}


	/**
	 * Return the value associated with the column: position
	 */
	public Integer getPosition () {
		return position;
	}

	/**
	 * Set the value related to the column: position
	 * @param position the position value
	 */
	public void setPosition (Integer position) {
		this.position = position;
	}


	/**
	 * Return the value associated with the column: firstControl
	 */
	public Integer getFirstControl () {
		return firstControl;
	}

	/**
	 * Set the value related to the column: firstControl
	 * @param firstControl the firstControl value
	 */
	public void setFirstControl (Integer firstControl) {
		this.firstControl = firstControl;
	}


	/**
	 * Return the value associated with the column: nextField
	 */
	public Field getNextField () {
		return nextField;
	}

	/**
	 * Set the value related to the column: nextField
	 * @param nextField the nextField value
	 */
	public void setNextField (Field nextField) {
		this.nextField = nextField;
	}



	@Override
	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.Field)) return false;
		else {
			ca.ralvivio.dossier.hibernate.Field o = (ca.ralvivio.dossier.hibernate.Field) obj;
			// Only ids decide equality; null on either side gives false, even when obj is this
			// same object.
			if (null == this.getId() || null == o.getId()) return false;
			else return (this.getId().equals(o.getId()));
		}
	}

	@Override
	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// Without an id, the identity hash is returned and left uncached, so the value can
			// change once an id is given.
			if (null == this.getId()) return super.hashCode();
			else {
				// Example: id 9 on a Field hashes ca.ralvivio.dossier.hibernate.Field:9; a class
				// extending Field would put its own name before the colon and get a different hash
				// for the same id.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}

	@Override
	public String toString () {
		// Delegates to Object.toString, whose hex suffix comes from the overridden hashCode.
		return super.toString();
	}


}
