/*
 * Serializable bean for one EncounterAction row: an integer action code tied to a LastUsed entity.
 * Values are set through the setters, the empty initialize hook runs at the end of each
 * constructor, and identity is decided by the id alone.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.EncounterAction;
import ca.ralvivio.dossier.hibernate.LastUsed;

import java.io.Serializable;

/**
 * This is an object that contains data related to the EncounterAction table.
 */
public abstract class BaseEncounterAction implements Serializable {

	private static final long serialVersionUID = 1L;

	public static String REF = "EncounterAction";
	public static String PROP_LAST_USED = "lastUsed";
	public static String PROP_ACTION_CODE = "actionCode";
	public static String PROP_ID = "id";


	// constructors
	public BaseEncounterAction () {
		// Subclasses can override initialize to add setup; it runs after any fields given to the
		// constructor.
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseEncounterAction (java.lang.Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseEncounterAction (
		java.lang.Integer id,
		LastUsed lastUsed,
		Integer actionCode) {

		this.setId(id);
		this.setLastUsed(lastUsed);
		this.setActionCode(actionCode);
		initialize();
	}

	protected void initialize () {}



	/**
	 * Holds the hash once an id exists; setId writes Integer.MIN_VALUE back so the next hashCode
	 * call derives it again from the new key.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private LastUsed lastUsed;
	private Integer actionCode;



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
	 * Return the value associated with the column: lastUsed
	 */
	public LastUsed getLastUsed () {
		return lastUsed;
	}

	/**
	 * Set the value related to the column: lastUsed
	 * @param lastUsed the lastUsed value
	 */
	public void setLastUsed (LastUsed lastUsed) {
		this.lastUsed = lastUsed;
	}


	/**
	 * Return the value associated with the column: actionCode
	 */
	public Integer getActionCode () {
		return actionCode;
	}

	/**
	 * Set the value related to the column: actionCode
	 * @param actionCode the actionCode value
	 */
	public void setActionCode (Integer actionCode) {
		this.actionCode = actionCode;
	}



	@Override
	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.EncounterAction)) return false;
		else {
			ca.ralvivio.dossier.hibernate.EncounterAction o = (ca.ralvivio.dossier.hibernate.EncounterAction) obj;
			// An object with no id is unequal to every object, including itself; otherwise the
			// Integer ids are compared by value.
			if (null == this.getId() || null == o.getId()) return false;
			else return (this.getId().equals(o.getId()));
		}
	}

	@Override
	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// Returns the identity hash while the id is null and leaves the cache empty, so the
			// value changes when an id is set.
			if (null == this.getId()) return super.hashCode();
			else {
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}

	/**
	 * Falls back to Object's text, showing class name and hash rather than field values.
	 */
	@Override
	public String toString () {
		return super.toString();
	}


}
