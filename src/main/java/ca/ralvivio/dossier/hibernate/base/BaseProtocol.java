/*
 * Persistent bean for a protocol record: a name, a note, an Integer magistral-preparation flag and
 * a quantity split into value and unit. Equality and hashing depend only on the Integer id. The
 * hash is cached and is reset whenever setId runs. Constructors assign through the setters and
 * then call the initialize hook. The static REF and PROP_ strings give the entity and property
 * names as text.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.Protocol;

import java.io.Serializable;

public abstract class BaseProtocol  implements Serializable {

	private static final long serialVersionUID = -9146369134805484311L;

	public BaseProtocol () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseProtocol (java.lang.Integer id) {
		// Going through setId also clears the hash cache.
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseProtocol (
		java.lang.Integer id,
		java.lang.String name,
		java.lang.String note,
		java.lang.Integer isMagistralPreparation) {

		this.setId(id);
		this.setName(name);
		this.setNote(note);
		this.setIsMagistralPreparation(isMagistralPreparation);
		// initialize is called last, so an override sees every required field already set.
		initialize();
	}

	/**
	 * Empty hook that each constructor calls last. Subclasses can override it.
	 */
	protected void initialize () {}



	/**
	 * Cached hash. Integer.MIN_VALUE marks that no value has been computed yet.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields 
	private java.lang.String name;
	private java.lang.String note;
	private java.lang.Integer isMagistralPreparation;
	/**
	 * quantityValeur and quantityUnite are not taken by the required-field constructor and stay
	 * null until set.
	 */
	private java.lang.Integer quantityValeur;
	private java.lang.Integer quantityUnite;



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
		// Resetting the cache makes the next hashCode reflect the new id.
		this.hashCode = Integer.MIN_VALUE;
	}




	public java.lang.String getName () {
		return name;
	}

	public void setName (java.lang.String name) {
		this.name = name;
	}



	public java.lang.String getNote () {
		return note;
	}

	public void setNote (java.lang.String note) {
		this.note = note;
	}



	public java.lang.Integer getIsMagistralPreparation () {
		return isMagistralPreparation;
	}

	public void setIsMagistralPreparation (java.lang.Integer isMagistralPreparation) {
		this.isMagistralPreparation = isMagistralPreparation;
	}



	public java.lang.Integer getQuantityValeur () {
		return quantityValeur;
	}

	public void setQuantityValeur (java.lang.Integer quantityValeur) {
		this.quantityValeur = quantityValeur;
	}



	public java.lang.Integer getQuantityUnite () {
		return quantityUnite;
	}

	public void setQuantityUnite (java.lang.Integer quantityUnite) {
		this.quantityUnite = quantityUnite;
	}

	
	public boolean equals (Object obj) {
		if (null == obj) return false;
		// Only Protocol instances can be equal. Any other type returns false.
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.Protocol)) return false;
		else {
			ca.ralvivio.dossier.hibernate.Protocol protocol = (ca.ralvivio.dossier.hibernate.Protocol) obj;
			// A null id on either side means not equal, even when comparing an object with itself.
			if (null == this.getId() || null == protocol.getId()) return false;
			else return (this.getId().equals(protocol.getId()));
		}
	}

	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// Without an id, the identity hash is returned and not cached, so it changes after an
			// id is set.
			if (null == this.getId()) return super.hashCode();
			else {
				// Example: a Protocol with id 3 hashes the text
				// "ca.ralvivio.dossier.hibernate.Protocol:3" and stores the result.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	public String toString () {
		// Returns Object's default text and no field values.
		return super.toString();
	}


	public static String REF = "Protocol";
	public static String PROP_NAME = "name";
	public static String PROP_NOTE = "note";
	public static String PROP_IS_MAGISTRAL_PREPARATION = "isMagistralPreparation";
	public static String PROP_QUANTITY_VALEUR = "quantityValeur";
	public static String PROP_QUANTITY_UNITE = "quantityUnite";


}
