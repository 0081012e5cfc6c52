/*
 * Stores a message type as a description string and an Integer isDeleted marker, keyed by an
 * Integer id. It is an abstract serializable base that MessageType extends. The isDeleted value is
 * an ordinary field, so nothing here filters records by it. equals and hashCode depend only on the
 * id, and the hash is cached until setId resets it. Constructors call the empty initialize hook
 * last.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.MessageType;

import java.io.Serializable;

/**
 * This is an object that contains data related to the MessageType table.
 */
public abstract class BaseMessageType implements Serializable {

	/**
	 * Serialization version tag; changing it invalidates previously serialized instances.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Entity and property names; PROP_IS_DELETED names the isDeleted field.
	 */
	public static String REF = "MessageType";
	public static String PROP_DESCRIPTION = "description";
	public static String PROP_IS_DELETED = "isDeleted";
	public static String PROP_ID = "id";


	// constructors
	public BaseMessageType () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseMessageType (java.lang.Integer id) {
		this.setId(id);
		// Runs after the id is assigned, for subclass overrides that need it.
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseMessageType (
		java.lang.Integer id,
		String description,
		Integer isDeleted) {

		this.setId(id);
		this.setDescription(description);
		this.setIsDeleted(isDeleted);
		// The hook is called only after description and isDeleted are set.
		initialize();
	}

	protected void initialize () {}



	/**
	 * Integer.MIN_VALUE marks the cached hash as empty.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private String description;
	/**
	 * Integer rather than boolean, so it may also be null; no meaning of its values is enforced
	 * here.
	 */
	private Integer isDeleted;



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
		// Resetting the cache keeps hashCode in step with the new id.
		this.hashCode = Integer.MIN_VALUE;
	}


	/**
	 * Return the value associated with the column: description
	 */
	public String getDescription () {
		return description;
	}

	/**
	 * Set the value related to the column: description
	 * @param description the description value
	 */
	public void setDescription (String description) {
		this.description = description;
	}


	/**
	 * Return the value associated with the column: isDeleted
	 */
	public Integer getIsDeleted () {
		return isDeleted;
	}

	/**
	 * Set the value related to the column: isDeleted
	 * @param isDeleted the isDeleted value
	 */
	public void setIsDeleted (Integer isDeleted) {
		this.isDeleted = isDeleted;
	}



	@Override
	public boolean equals (Object obj) {
		if (null == obj) return false;
		// Only MessageType instances, or subclasses of it, can be equal.
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.MessageType)) return false;
		else {
			ca.ralvivio.dossier.hibernate.MessageType o = (ca.ralvivio.dossier.hibernate.MessageType) obj;
			// A missing id on either side always gives false; otherwise only the Integer ids are
			// compared.
			if (null == this.getId() || null == o.getId()) return false;
			else return (this.getId().equals(o.getId()));
		}
	}

	@Override
	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// No id: Object's identity hash is returned and nothing is stored.
			if (null == this.getId()) return super.hashCode();
			else {
				// Example: id 1 on MessageType hashes
				// "ca.ralvivio.dossier.hibernate.MessageType:1". The cache then holds that String
				// hash until the next setId.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}

	@Override
	public String toString () {
		// Uses Object's class-name-and-identity-hash text.
		return super.toString();
	}


}
