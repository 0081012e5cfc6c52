/*
 * Ties one MedicationAlert to a user, where the user is stored as a plain Integer idUser rather
 * than an object reference. The alert itself is held as an object. It is an abstract serializable
 * base that MedicationAlertUser extends, and its identity comes from its own id alone. hashCode
 * caches a value built from the runtime class name and that id, and setId invalidates the cache.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.MedicationAlert;
import ca.ralvivio.dossier.hibernate.MedicationAlertUser;

import java.io.Serializable;

/**
 * This is an object that contains data related to the MedicationAlertUser table.
 */
public abstract class BaseMedicationAlertUser implements Serializable {

	/**
	 * Serialization version tag; a different value makes earlier serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Entity and property names; PROP_ID_USER maps to the field idUser.
	 */
	public static String REF = "MedicationAlertUser";
	public static String PROP_ALERT = "alert";
	public static String PROP_ID_USER = "idUser";
	public static String PROP_ID = "id";


	// constructors
	public BaseMedicationAlertUser () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseMedicationAlertUser (java.lang.Integer id) {
		this.setId(id);
		// Called after setId so an overriding hook sees the key.
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseMedicationAlertUser (
		java.lang.Integer id,
		MedicationAlert alert,
		Integer idUser) {

		this.setId(id);
		this.setAlert(alert);
		this.setIdUser(idUser);
		// Initialization comes after all three setters, so the hook can read alert and idUser.
		initialize();
	}

	protected void initialize () {}



	/**
	 * Holds the computed hash; Integer.MIN_VALUE means none is cached.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private MedicationAlert alert;
	/**
	 * Plain Integer, not a user object, so there is no object-level link to navigate from here.
	 */
	private Integer idUser;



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
		// Drops the cached hash so hashCode follows the new id.
		this.hashCode = Integer.MIN_VALUE;
	}


	/**
	 * Return the value associated with the column: alert
	 */
	public MedicationAlert getAlert () {
		return alert;
	}

	/**
	 * Set the value related to the column: alert
	 * @param alert the alert value
	 */
	public void setAlert (MedicationAlert alert) {
		this.alert = alert;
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



	@Override
	public boolean equals (Object obj) {
		if (null == obj) return false;
		// Only MedicationAlertUser instances qualify; alert and idUser play no part.
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.MedicationAlertUser)) return false;
		else {
			ca.ralvivio.dossier.hibernate.MedicationAlertUser o = (ca.ralvivio.dossier.hibernate.MedicationAlertUser) obj;
			// With either id null the answer is false, so two new objects never match.
			if (null == this.getId() || null == o.getId()) return false;
			else return (this.getId().equals(o.getId()));
		}
	}

	@Override
	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// Without an id, Object's identity hash is returned and the cache stays unset.
			if (null == this.getId()) return super.hashCode();
			else {
				// Example: id 3 on MedicationAlertUser hashes
				// "ca.ralvivio.dossier.hibernate.MedicationAlertUser:3"; a hash that happens to
				// equal MIN_VALUE is simply recomputed on each call.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}

	@Override
	public String toString () {
		// Prints Object's class name and identity hash, not the fields.
		return super.toString();
	}


}
