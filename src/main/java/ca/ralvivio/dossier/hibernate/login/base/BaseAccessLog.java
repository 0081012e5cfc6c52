package ca.ralvivio.dossier.hibernate.login.base;

import java.io.Serializable;

/**
 * Persistent state for AccessLog. Equality is object identity, so two instances carrying the same
 * id are not equal.
 */
public abstract class BaseAccessLog implements Serializable {

	private static final long serialVersionUID = 1L;

	// constructors
	public BaseAccessLog () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseAccessLog (java.lang.Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseAccessLog (
		java.lang.Integer id,
		java.lang.Long date,
		java.lang.String ip,
		java.lang.String username,
		java.lang.Integer typeAccess,
		java.lang.Integer success,
		java.lang.Integer respons) {

		this.setId(id);
		this.setDate(date);
		this.setIp(ip);
		this.setUsername(username);
		this.setTypeAccess(typeAccess);
		this.setSuccess(success);
		this.setAcceptedResponsabilite(respons);
		// initialize() runs after every setter, so an override sees the supplied values. It still
		// runs before any subclass field initializers.
		initialize();
	}

	public void initialize () {}



	/**
	 * Integer.MIN_VALUE means the hash has not been computed yet.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private java.lang.Long date;
	private java.lang.String ip;
	private java.lang.String username;
	private java.lang.Integer typeAccess;
	private java.lang.Integer success;
	private java.lang.Integer acceptedResponsabilite;

	/**
	 * This refers to another AccessLog, the same entity type as this one.
	 */
	private ca.ralvivio.dossier.hibernate.login.AccessLog accessLogIn;



	/**
	 * Each PROP_ value is the name of its matching field.
	 */
	public static String REF = "AccessLog";
	public static String PROP_DATE = "date";
	public static String PROP_IP = "ip";
	public static String PROP_USERNAME = "username";
	public static String PROP_TYPE_ACCESS = "typeAccess";
	public static String PROP_SUCCESS = "success";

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
		// Clears the cached hash so the next hashCode() uses the new id.
		this.hashCode = Integer.MIN_VALUE;
	}





	/**
	 * Return the value associated with the column: date
	 */
	public java.lang.Long getDate () {
		return date;
	}

	/**
	 * Set the value related to the column: date
	 * @param date the date value
	 */
	public void setDate (java.lang.Long date) {
		this.date = date;
	}



	/**
	 * Return the value associated with the column: IP
	 */
	public java.lang.String getIp () {
		return ip;
	}

	/**
	 * Set the value related to the column: IP
	 * @param ip the IP value
	 */
	public void setIp (java.lang.String ip) {
		this.ip = ip;
	}



	/**
	 * Return the value associated with the column: username
	 */
	public java.lang.String getUsername () {
		return username;
	}

	/**
	 * Set the value related to the column: username
	 * @param username the username value
	 */
	public void setUsername (java.lang.String username) {
		this.username = username;
	}



	/**
	 * Return the value associated with the column: type_access
	 */
	public java.lang.Integer getTypeAccess () {
		return typeAccess;
	}

	/**
	 * Set the value related to the column: type_access
	 * @param typeAccess the type_access value
	 */
	public void setTypeAccess (java.lang.Integer typeAccess) {
		this.typeAccess = typeAccess;
	}



	/**
	 * Return the value associated with the column: success
	 */
	public java.lang.Integer getSuccess () {
		return success;
	}

	/**
	 * Set the value related to the column: success
	 * @param success the success value
	 */
	public void setSuccess (java.lang.Integer success) {
		this.success = success;
	}



	/**
	 * Return the value associated with the column: accessLogIn
	 */
	public ca.ralvivio.dossier.hibernate.login.AccessLog getAccessLogIn () {
		return accessLogIn;
	}

	/**
	 * Set the value related to the column: accessLogIn
	 * @param accessLogIn the accessLogIn value
	 */
	public void setAccessLogIn (ca.ralvivio.dossier.hibernate.login.AccessLog accessLogIn) {
		this.accessLogIn = accessLogIn;
	}


	public final java.lang.Integer getAcceptedResponsabilite() {
		return acceptedResponsabilite;
	}

	public final void setAcceptedResponsabilite(java.lang.Integer acceptedResponsabilite) {
		this.acceptedResponsabilite = acceptedResponsabilite;
	}

	public boolean equals (Object obj) {
		if (null == obj) return false;
		// Anything that is not an AccessLog is rejected. The rest falls to Object.equals, which
		// compares identity.
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.login.AccessLog)) return false;
		else return super.equals(obj);
	}


	public int hashCode () {
		// The hash is cached on the first call once an id exists. For id 42 it is the hash of the
		// runtime class name followed by ":42", so different subclasses with the same id hash
		// differently. With a null id the identity hash is returned and nothing is cached. A
		// result equal to Integer.MIN_VALUE looks like the sentinel and is recomputed on each
		// call.
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getId()) return super.hashCode();
			else {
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
