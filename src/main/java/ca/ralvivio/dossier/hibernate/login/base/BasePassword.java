/*
 * Base bean for a stored password entry: an id, a creation value, the password string and the
 * owning User. The password and user accessors are protected, so only subclasses and same-package
 * code reach them. Identity follows the same scheme as the other base beans: id-only equality
 * against Password, and a class-name-plus-id hash cached until setId resets it.
 */
package ca.ralvivio.dossier.hibernate.login.base;

import ca.ralvivio.dossier.hibernate.login.Password;
import ca.ralvivio.dossier.hibernate.login.User;

import java.io.Serializable;

public abstract class BasePassword  implements Serializable {

	public static String REF = "Password";
	public static String PROP_DATE_CREATION = "dateCreation";
	public static String PROP_PASSWORDS = "passwords";


	public BasePassword() {
		initialize();
	}

	public BasePassword(
		java.lang.Integer id) {

		this.setId(id);
		initialize();
	}

	/**
	 * Sets all four fields and then calls the initialize() hook, so an override sees them
	 * populated.
	 */
	public BasePassword(
		java.lang.Integer id, User users, java.lang.Long dateCreation, java.lang.String passwords) {

		this.setId(id);
		this.setUsers(users);
		this.setDateCreation(dateCreation);
		this.setPasswords(passwords);
		initialize();
	}

	protected void initialize () {}



	// Cached hash, reset whenever the id changes
	private int hashCode = Integer.MIN_VALUE;

	private	java.lang.Integer	id;

	private java.lang.Long dateCreation;

	private java.lang.String passwords;

	private User users;


	public java.lang.Integer getId() {
		return id;
	}

	public void setId(java.lang.Integer id) {
		this.id = id;
		this.hashCode = Integer.MIN_VALUE;
	}

	public java.lang.Long getDateCreation() {
		return this.dateCreation;
	}

	public void setDateCreation(java.lang.Long dateCreation) {
		this.dateCreation = dateCreation;
	}

	/**
	 * Protected, so outside code must go through whatever the Password subclass exposes.
	 */
	protected java.lang.String getPasswords() {
		return this.passwords;
	}

	protected void setPasswords(java.lang.String passwords) {
		this.passwords = passwords;
	}

	protected User getUsers() {
		return this.users;
	}

	protected void setUsers(User users) {
		this.users = users;
	}

	/**
	 * A null id on either side makes this false, so unsaved entries never match, not even
	 * themselves.
	 */
	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof Password)) return false;
		else {
			Password password = (Password) obj;
			if (null == this.getId() || null == password.getId()) return false;
			else return (this.getId().equals(password.getId()));
		}
	}

	/**
	 * With id 5 on a Password, the cached value is the hash of
	 * "ca.ralvivio.dossier.hibernate.login.Password:5".
	 */
	public int hashCode () {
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
