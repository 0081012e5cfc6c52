/*
 * Base entity for an examination type with an Integer id, a name and an isDeleted flag; identity
 * for equals and hashCode comes solely from the id. Changes to name and isDeleted go out through
 * the inherited firePropertyChange with old and new values. setId resets the cached hash so
 * hashCode recomputes from the new id. Constructors set their arguments, then run the empty
 * initialize hook.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.ExaminationType;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;

public abstract class BaseExaminationType extends AbstractModelObject implements Serializable,PropertyChangeListener {

	private static final long serialVersionUID = 705315270824258845L;

	public static String REF = "ExaminationType";
	public static String PROP_NAME = "name";
	public static String PROP_ID = "id";


	// constructors
	public BaseExaminationType () {
		initialize();
	}


	/**
	 * Defaults to 0 for each new instance and is announced under "isDeleted" when changed.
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
	public BaseExaminationType (Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseExaminationType (
		Integer id,
		String name) {

		this.setId(id);
		this.setName(name);
		initialize();
	}

	protected void initialize () {}

	/**
	 * Holds the computed hash; Integer.MIN_VALUE means none has been computed yet.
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
		// Without this reset a hash cached for the previous id would still be returned.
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
		if (!(obj instanceof ExaminationType)) return false;
		else {
			ExaminationType examinationType = (ExaminationType) obj;
			// When either id is null the objects are treated as different, even if obj is this
			// same instance.
			if (null == this.getId() || null == examinationType.getId()) return false;
			else return (this.getId().equals(examinationType.getId()));
		}
	}

	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// Identity hash is used while the id is null and is not stored in the cache.
			if (null == this.getId()) return super.hashCode();
			else {
				// With id 7 the string is the runtime class name, a colon and 7; its hash is
				// cached until setId runs again.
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
