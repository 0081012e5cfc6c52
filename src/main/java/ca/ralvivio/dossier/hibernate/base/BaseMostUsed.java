/*
 * Holds one row of the MostUsed table as a serializable bean: an Integer id plus idReference,
 * typeReference, timesUsed and idUser, each with a plain getter and setter. Identity depends on
 * the id alone. equals compares the ids of MostUsed instances, and hashCode derives a value from
 * the runtime class name and the id, caching it until setId clears the cache. Every constructor
 * ends by calling the overridable initialize hook, after it has set its fields.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.MostUsed;

import java.io.Serializable;

/**
 * This is an object that contains data related to the MostUsed table.
 */

public abstract class BaseMostUsed implements Serializable {

	private static final long serialVersionUID = -5145793874172305262L;

	/**
	 * Names of the mapped class and its properties as strings, for code that refers to them by
	 * name.
	 */
	public static String REF = "MostUsed";
	public static String PROP_ID_REFERENCE = "idReference";
	public static String PROP_TYPE_REFERENCE = "typeReference";
	public static String PROP_TIMES_USED = "timesUsed";
	public static String PROP_ID_USER = "idUser";

	//constructor 
	public BaseMostUsed() {
		initialize();
	}

	/**
	 * Constructor for primary key 
	 */
	public BaseMostUsed(Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields 
	 */
	public BaseMostUsed(Integer id, Integer idReference, Integer typeReference, Integer timesUsed) {

		this.setId(id);
		this.setIdReference(idReference);
		this.setTypeReference(typeReference);
		this.setTimesUsed(timesUsed);
		initialize();
	}

	/**
	 * Empty hook that each constructor runs last, so a subclass can finish setting up after the
	 * fields are assigned.
	 */
	protected void initialize() {}
	/**
	 * Integer.MIN_VALUE marks the cached hash as not yet computed.
	 */
	private int hashCode = Integer.MIN_VALUE;

	//primary key
	private Integer id;
	private Integer idReference;
	private Integer typeReference;
	private Integer timesUsed;
	private Integer idUser;

	/**
	 * id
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
		// Clears the cached hash so the next hashCode call recomputes it from the new id.
		this.hashCode = Integer.MIN_VALUE;
	}

	/**
	 * idReference
	 */
	public Integer getIdReference() {
		return idReference;
	}

	/**
	 * Set the idReference
	 */
	public void setIdReference(Integer idReference) {
		this.idReference = idReference;
	}

	/**
	 * typeReference
	 */
	public Integer getTypeReference() {
		return typeReference;
	}

	/**
	 * Set the typeReference
	 */
	public void setTypeReference(Integer typeReference) {
		this.typeReference = typeReference;
	}

	/**
	 * timesUsed
	 */
	public Integer getTimesUsed() {
		return timesUsed;
	}

	/**
	 * Set the timesUsed
	 */
	public void setTimesUsed(Integer timesUsed) {
		this.timesUsed = timesUsed;
	}

	/**
	 * idUser
	 */
	public Integer getIdUser() {
		return idUser;
	}

	/**
	 * Set the idUser
	 */
	public void setIdUser(Integer idUser) {
		this.idUser = idUser;
	}

	public boolean equals(final Object obj) {
		if (obj == null) {
			return false;
		}
		// Accepts only MostUsed instances. Two objects are equal only when both ids are non-null
		// and equal, so an object with a null id is not equal even to itself.
		if (!(obj instanceof MostUsed)) {
			return false;
		}
		else {
			MostUsed mostUsedUser = (MostUsed) obj;
			if (null == this.getId() || null == mostUsedUser.getId()) {
				return false;
			}
			else {
				return (this.getId().equals(mostUsedUser.getId()));
			}
		}
	}

	public int hashCode() {
		// For id 5, the hash is the String hash of the runtime class name, a colon and "5",
		// because Integer.hashCode(5) is 5. With a null id, the identity hash is returned and
		// nothing is cached, so the value changes once an id is set.
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getId()) {
				return super.hashCode();
			}
			else {
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}

	public String toString() {
		return super.toString();
	}
}
