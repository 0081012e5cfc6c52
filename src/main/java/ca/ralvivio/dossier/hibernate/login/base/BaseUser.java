/*
 * Holds one login account's values in plain fields, with hand-written equals and hashCode keyed on
 * the integer id. Beside the plain fields, eight two-slot atomic arrays are each registered under
 * a text key in atomicReferenceArray. Of these, setPasswordUser is the only setter shown that
 * writes to its array: it keeps the first password seen once an id exists in slot 0 and the latest
 * one in slot 1. The cached hash depends on the id, so setId clears the cache whenever the id
 * changes.
 */
package ca.ralvivio.dossier.hibernate.login.base;

import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.EditableDataObject;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.ICompletionComboItem;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IUser;
import ca.ralvivio.util1.date.LocalDate;

import java.util.concurrent.atomic.AtomicReferenceArray;

public abstract class BaseUser extends EditableDataObject implements ICompletionComboItem, IUser {
	private static final long serialVersionUID = 1L;
	public static String REF = "User";
	/**
	 * Each PROP_ value is the name of one of the fields declared below.
	 */
	public static String PROP_NAME = "name";
	public static String PROP_PASSWORD_USER = "passwordUser";
	public static String PROP_IS_ADMIN = "isAdmin";
	public static String PROP_ACCESS_LEVEL = "accessLevel";
	public static String PROP_ID_PERSON = "idPerson";
	public static String PROP_LAST_LOG_DATE = "lastLogDate";
	public static String PROP_IS_DELETED = "isDeleted";
	public static String PROP_MUST_CHANGE_PASSWORD = "mustChangePassword";

	public BaseUser() {
		initialize();
	}

	public BaseUser(Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * The id is set before the password so that setPasswordUser sees a non-null id and copies the
	 * given password into slot 0 of passwordUserField; initialize runs last, after every value is
	 * in place.
	 */
	public BaseUser(Integer id, String name, String passwordUser, Integer isAdmin, Integer accessLevel, Boolean isDeleted, Boolean mustChangePassword) {
		this.setId(id);
		this.setName(name);
		this.setPasswordUser(passwordUser);
		this.setIsAdmin(isAdmin);
		this.setAccessLevel(accessLevel);
		this.setIsDeleted(isDeleted);
		this.setMustChangePassword(mustChangePassword);
		initialize();
	}

	/**
	 * Empty hook called at the end of each constructor. An override in a subclass runs before that
	 * subclass's own field initializers, so it must not depend on them.
	 */
	public void initialize() {
	}

	/**
	 * Integer.MIN_VALUE means no hash has been cached yet; hashCode() fills the cache and setId
	 * resets it.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;
	private java.lang.String name;
	private java.lang.String passwordUser;
	private java.lang.Integer isAdmin;
	private java.lang.Integer accessLevel;
	private java.lang.Integer idPerson;
	private java.lang.Long lastLogDate;
	private java.lang.Boolean isDeleted;
	private java.lang.Boolean mustChangePassword;
	private ca.ralvivio.util1.date.LocalDate validFromDate;
	private ca.ralvivio.util1.date.LocalDate validToDate;
	protected final AtomicReferenceArray<String> nameField = new AtomicReferenceArray<String>(2);
	/**
	 * Starts as {"", null}. A null in slot 1 means no password has been set yet, and slot 0 stays
	 * "" until a password arrives while the id is non-null.
	 */
	public final AtomicReferenceArray<String> passwordUserField = new AtomicReferenceArray<String>(new String[] {"", null});
	protected final AtomicReferenceArray<Integer> isAdminField = new AtomicReferenceArray<Integer>(2);
	protected final AtomicReferenceArray<Integer> accessLevelField = new AtomicReferenceArray<Integer>(2);
	protected final AtomicReferenceArray<Boolean> isDeletedField = new AtomicReferenceArray<Boolean>(2);
	protected final AtomicReferenceArray<Boolean> mustChangePasswordField = new AtomicReferenceArray<Boolean>(2);
	protected final AtomicReferenceArray<LocalDate> validFromDateField = new AtomicReferenceArray<LocalDate>(2);
	protected final AtomicReferenceArray<LocalDate> validToDateField = new AtomicReferenceArray<LocalDate>(2);

	/**
	 * Built during field initialization, so these entries exist before any constructor body runs.
	 * Each one pairs a text key with one of the arrays above and receives this object.
	 */
	protected final StringAtomicReferenceArray<Object>[] atomicReferenceArray = new StringAtomicReferenceArray[] {

		new StringAtomicReferenceArray(this, "nom", nameField),
		new StringAtomicReferenceArray(this, "pswd", passwordUserField),
		new StringAtomicReferenceArray(this, "isAdmin", isAdminField),
		new StringAtomicReferenceArray(this, "droits", accessLevelField),
		new StringAtomicReferenceArray(this, "isDel", isDeletedField),
		new StringAtomicReferenceArray(this, "mustChangePswd", mustChangePasswordField),
		new StringAtomicReferenceArray(this, "validFrom", validFromDateField),
		new StringAtomicReferenceArray(this, "validTo", validToDateField)
	};

	/**
	 * Return the unique identifier of this class
	 */
	@Override
	public java.lang.Integer getId() {
		return id;
	}

	/**
	 * Set the unique identifier of this class
	 * @param id the new ID
	 */
	public void setId(java.lang.Integer id) {
		this.id = id;
		this.hashCode = Integer.MIN_VALUE;
	}

	@Override
	public java.lang.String getName() {
		return name;
	}

	public void setName(java.lang.String name) {
		this.name = name;
	}

	public java.lang.String getPasswordUser() {
		return passwordUser;
	}

	public void setPasswordUser(java.lang.String passwordUser) {
		// slot 0: the password as stored ("" for a new user), set by the load; slot 1: the current one
		if (passwordUserField.get(1) == null && getId() != null) {
			passwordUserField.set(0, passwordUser);
		}
		passwordUserField.set(1, passwordUser);
		this.passwordUser = passwordUser;
	}

	public java.lang.Integer getIsAdmin() {
		return isAdmin;
	}

	public void setIsAdmin(java.lang.Integer isAdmin) {
		this.isAdmin = isAdmin;
	}

	public java.lang.Integer getAccessLevel() {
		return accessLevel;
	}

	public void setAccessLevel(java.lang.Integer accessLevel) {
		this.accessLevel = accessLevel;
	}

	@Override
	public java.lang.Integer getIdPerson() {
		return idPerson;
	}

	public void setIdPerson(java.lang.Integer idPerson) {
		this.idPerson = idPerson;
	}

	public java.lang.Long getLastLogDate() {
		return lastLogDate;
	}

	public void setLastLogDate(java.lang.Long lastLogDate) {
		this.lastLogDate = lastLogDate;
	}

	public java.lang.Boolean getIsDeleted() {
		return isDeleted;
	}

	public void setIsDeleted(java.lang.Boolean isDeleted) {
		this.isDeleted = isDeleted;
	}

	public java.lang.Boolean getMustChangePassword() {
		return mustChangePassword;
	}

	public void setMustChangePassword(java.lang.Boolean mustChangePassword) {
		this.mustChangePassword = mustChangePassword;
	}

	public ca.ralvivio.util1.date.LocalDate getValidFromDate() {
		return validFromDate;
	}

	public void setValidFromDate(ca.ralvivio.util1.date.LocalDate validFromDate) {
		this.validFromDate = validFromDate;
	}

	public ca.ralvivio.util1.date.LocalDate getValidToDate() {
		return validToDate;
	}

	public void setValidToDate(ca.ralvivio.util1.date.LocalDate validToDate) {
		this.validToDate = validToDate;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj==null) return false;
		// Only User instances can match. Any other subclass of BaseUser is unequal even when the
		// ids match.
		if (!( obj instanceof ca.ralvivio.dossier.hibernate.login.User)) return false;
		else {
			ca.ralvivio.dossier.hibernate.login.User user = (ca.ralvivio.dossier.hibernate.login.User) obj;
			if ((this.getId() != null) && (user.getId() != null)) {
				return this.getId().equals(user.getId() );
			}
			// A null id on either side gives false, so an object with a null id is not equal even
			// to itself.
			return false;
		}
	}

	@Override
	public int hashCode() {
		if (Integer.MIN_VALUE == this.hashCode) {
			// With no id there is nothing stable to hash, so the inherited hash is returned and
			// nothing is cached.
			if (this.getId() == null) {
				return super.hashCode();
			}
			else {
				// The hash comes from the runtime class name plus the id's hash. For id 5 the text
				// is the class name followed by ":5", and that string's hash is cached.
				String hashStr = getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}

	@Override
	public String toString() {
		return super.toString();
	}

}
