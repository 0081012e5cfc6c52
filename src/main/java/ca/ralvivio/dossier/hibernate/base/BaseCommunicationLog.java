/*
 * Holds one communication log entry: an id, a Long communication date and a message. Its hash is
 * cached in its own field, where Integer.MIN_VALUE means not yet computed. setId resets that
 * field, and hashCode fills it from the runtime class name and the id. equals rejects null and any
 * object that is not a CommunicationLog before deferring to the superclass.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.CommunicationLog;

public abstract class BaseCommunicationLog extends AbstractHibernateObject {

	private static final long serialVersionUID = 4951308928435899172L;

	public BaseCommunicationLog () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseCommunicationLog (java.lang.Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseCommunicationLog (
		java.lang.Integer id,
		java.lang.Long communicationDate,
		java.lang.String message) {

		// The id is set before initialize runs, so an override of initialize already sees the id,
		// date and message.
		this.setId(id);
		this.setCommunicationDate(communicationDate);
		this.setMessage(message);
		initialize();
	}

	public void initialize () {}



	/**
	 * Cache read and written by hashCode; only setId resets it.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	public static String REF = "CommunicationLog";
	public static String PROP_MESSAGE = "message";
	public static String PROP_COMMUNICATION_DATE = "communicationDate";
	public static String PROP_ID = "id";


	/**
	 * Return the unique identifier of this class
	 */
	@Override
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



	private java.lang.Long communicationDate;

	public java.lang.Long getCommunicationDate () {
		return communicationDate;
	}

	public void setCommunicationDate (java.lang.Long communicationDate) {
		this.communicationDate = communicationDate;
	}


	private java.lang.String message;

	public java.lang.String getMessage () {
		return message;
	}

	public void setMessage (java.lang.String message) {
		this.message = message;
	}




	@Override
	public boolean equals (Object obj) {
		if (null == obj) return false;
		// Subclasses of this base other than CommunicationLog are never equal here.
		if (!(obj instanceof CommunicationLog)) return false;
		else {
			return super.equals(obj);
		}
	}


	/*
	 * Implement this in a subclass for a more proper hashcode function
	 */
	@Override
	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// An entry with no id yet is hashed by the superclass and nothing is cached, so its
			// hash can change once an id is set.
			if (null == this.getId()) return super.hashCode();
			else {
				// Example: id 7 hashes the class name plus ":7", so two logs with id 7 and the
				// same runtime class share a hash.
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
