/*
 * Holds the persistent state of a MessageSecretaire as plain properties with getters and setters,
 * plus links to its MessageType and to an earlier MessageSecretaire. Each constructor stores any
 * given id first and then calls initialize(), the hook a subclass can override. Equality first
 * requires a MessageSecretaire and then defers to the superclass. The hash is built from the
 * runtime class name and the id.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.MessageSecretaire;
import ca.ralvivio.dossier.hibernate.MessageType;

public abstract class BaseMessageSecretaire  extends AbstractHibernateObject {

	private static final long serialVersionUID = 228224991588645851L;

	public BaseMessageSecretaire () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseMessageSecretaire (java.lang.Integer id) {
		// The id goes through setId rather than the field, so the inherited hash field is reset as
		// well.
		this.setId(id);
		initialize();
	}

	/**
	 * Runs last in each constructor, after the given values are stored. An override runs before
	 * the subclass's own field initializers, so it must not rely on them.
	 */
	public void initialize () {}



	// primary key
	private java.lang.Integer id;

	// fields
	private java.lang.String freeText="";
	private java.lang.Long readDate;
	private java.lang.Long createdDate;
	private java.lang.Integer idUser;
	private java.lang.Integer idUserTo;
	private java.lang.Integer idUserRead;
	/**
	 * A new object starts with keepActive at 1 until setKeepActive replaces it.
	 */
	private java.lang.Integer keepActive=new Integer(1);
	private java.lang.Integer idLinkType;
	private java.lang.Integer idLink;
	private java.lang.Integer idPatient;

	private ca.ralvivio.dossier.hibernate.MessageType messageType;
	/**
	 * Its type is the concrete subclass, so this link can chain one message to another.
	 */
	private ca.ralvivio.dossier.hibernate.MessageSecretaire prevMessageSecretaire;



	/**
	 * Each constant is the text name of the entity or of the field it matches; for example,
	 * PROP_ID_USER_TO is idUserTo.
	 */
	public static String REF = "MessageSecretaire";
	public static String PROP_FREE_TEXT = "freeText";
	public static String PROP_CREATED_DATE = "createdDate";
	public static String PROP_READ_DATE = "readDate";
	public static String PROP_ID_USER = "idUser";
	public static String PROP_ID_LINK = "idLink";
	public static String PROP_ID_USER_TO = "idUserTo";
	public static String PROP_ID_USER_READ = "idUserRead";
	public static String PROP_KEEP_ACTIVE = "keepActive";
	public static String PROP_ID_LINK_TYPE = "idLinkType";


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
		// Resets the inherited hash field to Integer.MIN_VALUE whenever the id changes. hashCode
		// below does not read it and recomputes from the id on each call.
		this.hashCode = Integer.MIN_VALUE;
	}

	public final java.lang.Integer getIdUser () {
		return idUser;
	}

	public final void setIdUser (java.lang.Integer idUser) {
		this.idUser = idUser;
	}



	public final java.lang.Integer getIdUserTo () {
		return idUserTo;
	}

	public final void setIdUserTo (java.lang.Integer idUserTo) {
		this.idUserTo = idUserTo;
	}



	public final java.lang.Integer getIdUserRead () {
		return idUserRead;
	}

	public final void setIdUserRead (java.lang.Integer idUserRead) {
		this.idUserRead = idUserRead;
	}



	public final java.lang.String getFreeText () {
		return freeText;
	}

	public final void setFreeText (java.lang.String freeText) {
		this.freeText = freeText;
	}



	public final java.lang.Long getReadDate () {
		return readDate;
	}

	public final void setReadDate (java.lang.Long readDate) {
		this.readDate = readDate;
	}



	public final java.lang.Long getCreatedDate () {
		return createdDate;
	}

	public final void setCreatedDate (java.lang.Long createdDate) {
		this.createdDate = createdDate;
	}



	public final java.lang.Integer getKeepActive () {
		return keepActive;
	}

	public final void setKeepActive (java.lang.Integer keepActive) {
		this.keepActive = keepActive;
	}



	public final java.lang.Integer getIdLinkType () {
		return idLinkType;
	}

	public final void setIdLinkType (java.lang.Integer idLinkType) {
		this.idLinkType = idLinkType;
	}



	public final java.lang.Integer getIdLink () {
		return idLink;
	}

	public final void setIdLink (java.lang.Integer idLink) {
		this.idLink = idLink;
	}



	public final java.lang.Integer getIdPatient () {
		return idPatient;
	}

	public final void setIdPatient (java.lang.Integer idPatient) {
		this.idPatient = idPatient;
	}



	public final ca.ralvivio.dossier.hibernate.MessageType getMessageType () {
		return messageType;
	}

	public final void setMessageType (ca.ralvivio.dossier.hibernate.MessageType messageType) {
		this.messageType = messageType;
	}



	public final ca.ralvivio.dossier.hibernate.MessageSecretaire getPrevMessageSecretaire () {
		return prevMessageSecretaire;
	}

	public final void setPrevMessageSecretaire (ca.ralvivio.dossier.hibernate.MessageSecretaire prevMessageSecretaire) {
		this.prevMessageSecretaire = prevMessageSecretaire;
	}



	public boolean equals (Object obj) {
		if (null == obj) return false;
		// Any object that is not a MessageSecretaire is unequal; otherwise the superclass equals
		// decides.
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.MessageSecretaire)) return false;
		else {
			ca.ralvivio.dossier.hibernate.MessageSecretaire messageSecretaire = (ca.ralvivio.dossier.hibernate.MessageSecretaire) obj;
            return super.equals(messageSecretaire);
		}
	}


	@Override
	public int hashCode() {
		// Without an id the superclass hash is used, so the hash of a new object changes once an
		// id is set.
		if (null == this.getId()) return super.hashCode();
		else {
			// For id 42 this hashes the full runtime class name followed by ":42", so objects of
			// different classes with the same id hash differently.
			String hashStr = this.getClass().getName() + ":" + this.getId();
			return hashStr.hashCode();
		}
	}


	public String toString () {
		return super.toString();
	}

}
