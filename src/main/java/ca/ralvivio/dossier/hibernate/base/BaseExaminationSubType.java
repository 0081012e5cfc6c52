/*
 * Base entity for an examination subtype, holding an Integer id, a name and an isDeleted flag,
 * with equality and hashing driven only by the id. The name and isDeleted setters pass the old and
 * new values to firePropertyChange, inherited from AbstractModelObject. setId clears the cached
 * hash, so the next hashCode call rebuilds it. Each constructor assigns its arguments first and
 * calls the empty initialize hook last.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.ExaminationSubType;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;

public abstract class BaseExaminationSubType extends AbstractModelObject implements Serializable,PropertyChangeListener {

	private static final long serialVersionUID = 5117268870300277747L;

	public static String REF = "ExaminationSubType";
	public static String PROP_NAME = "name";
	public static String PROP_ID = "id";


	// constructors
	public BaseExaminationSubType () {
		initialize();
	}


	/**
	 * Starts at 0 for every instance; the setter reports changes under the key "isDeleted", for
	 * which no PROP_ constant is declared.
	 */
	private Integer isDeleted = new Integer(0);

	public Integer getIsDeleted() {
		return isDeleted;
	}

	public void setIsDeleted(Integer isDeleted) {
		Integer oldValue = this.isDeleted;
		this.isDeleted = isDeleted;
		firePropertyChange("isDeleted", oldValue, isDeleted);
	}

	public void propertyChange(PropertyChangeEvent evt) {
	}


	/**
	 * Constructor for primary key
	 */
	public BaseExaminationSubType (Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseExaminationSubType (
		Integer id,
		String name) {

		this.setId(id);
		this.setName(name);
		initialize();
	}

	protected void initialize () {}

	/**
	 * Integer.MIN_VALUE marks the cached hash as not yet computed.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Integer id;

	// fields
	private String name;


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
		this.hashCode = Integer.MIN_VALUE;
	}

	public String getName () {
		return name;
	}

	/**
	 * Set the name and notify listeners of the change
	 * @param name the name value
	 */
	public void setName (String name) {
		String oldValue = this.name;
		this.name = name;
		firePropertyChange("name", oldValue, name);
	}

	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof ExaminationSubType)) return false;
		else {
			ExaminationSubType examinationSubType = (ExaminationSubType) obj;
			// An object with a null id equals nothing, not even itself.
			if (null == this.getId() || null == examinationSubType.getId()) return false;
			else return (this.getId().equals(examinationSubType.getId()));
		}
	}

	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// Without an id the identity hash is returned and nothing is cached, so the value
			// changes once an id is set.
			if (null == this.getId()) return super.hashCode();
			else {
				// For id 5 this hashes the runtime class name, a colon and 5, so subclasses
				// sharing an id get different strings to hash.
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
