/*
 * Holds a department record: an id, the HealthCareFacility it belongs to, a name, phone number and
 * note, isFirst and isDeleted values, a link to another Department and a DepartmentFacturation.
 * Beyond the plain bean members, it declares valid() and getError(), which every concrete subclass
 * must supply and which nothing in this class calls. Equality and hashing rest on the id alone,
 * with the hash cached until setId changes the id.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.Department;
import ca.ralvivio.dossier.hibernate.DepartmentFacturation;
import ca.ralvivio.dossier.hibernate.HealthCareFacility;

import java.io.Serializable;

/**
 * This is an object that contains data related to the Department table.
 */
public abstract class BaseDepartment implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * REF equals Department's simple name, and each PROP_ value spells one field name below.
	 */
	public static String REF = "Department";
	public static String PROP_HEALTH_CARE_FACILITY = "healthCareFacility";
	public static String PROP_NAME = "name";
	public static String PROP_PHONE_NUMBER = "phoneNumber";
	public static String PROP_NOTE = "note";
	public static String PROP_IS_FIRST = "isFirst";
	public static String PROP_IS_DELETED = "isDeleted";
	public static String PROP_NEXT_DEPARTMENT = "nextDepartment";
	public static String PROP_DEPARTMENT_FACTURATION = "departmentFacturation";
	public static String PROP_ID = "id";


	// constructors
	public BaseDepartment () {
		// Every constructor ends with initialize(), so an override sees the values the constructor
		// set. A subclass's field initializers run only after it returns.
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDepartment (java.lang.Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseDepartment (
		java.lang.Integer id,
		HealthCareFacility healthCareFacility,
		String name,
		Integer isFirst,
		Integer isDeleted) {

		// phoneNumber, note, nextDepartment and departmentFacturation are not arguments here and
		// remain null until their setters are called.
		this.setId(id);
		this.setHealthCareFacility(healthCareFacility);
		this.setName(name);
		this.setIsFirst(isFirst);
		this.setIsDeleted(isDeleted);
		initialize();
	}

	protected void initialize () {}



	/**
	 * Integer.MIN_VALUE marks an empty cache. hashCode() fills it once an id exists, and setId
	 * empties it again.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private HealthCareFacility healthCareFacility;
	private String name;
	private String phoneNumber;
	private String note;
	private Integer isFirst;
	private Integer isDeleted;
	private Department nextDepartment;
	private DepartmentFacturation departmentFacturation;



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
		// Clearing the cache lets the next hashCode() follow the new id. A department already held
		// in a HashSet, or used as a HashMap key, would be left under its old hash, so set the id
		// before adding it.
		this.hashCode = Integer.MIN_VALUE;
	}


	/**
	 * Return the value associated with the column: healthCareFacility
	 */
	public HealthCareFacility getHealthCareFacility () {
		return healthCareFacility;
	}

	/**
	 * Set the value related to the column: healthCareFacility
	 * @param healthCareFacility the healthCareFacility value
	 */
	public void setHealthCareFacility (HealthCareFacility healthCareFacility) {
		this.healthCareFacility = healthCareFacility;
	}


	/**
	 * Return the value associated with the column: name
	 */
	public String getName () {
		return name;
	}

	/**
	 * Set the value related to the column: name
	 * @param name the name value
	 */
	public void setName (String name) {
		this.name = name;
	}


	/**
	 * Return the value associated with the column: phoneNumber
	 */
	public String getPhoneNumber () {
		return phoneNumber;
	}

	/**
	 * Set the value related to the column: phoneNumber
	 * @param phoneNumber the phoneNumber value
	 */
	public void setPhoneNumber (String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}


	/**
	 * Return the value associated with the column: note
	 */
	public String getNote () {
		return note;
	}

	/**
	 * Set the value related to the column: note
	 * @param note the note value
	 */
	public void setNote (String note) {
		this.note = note;
	}


	/**
	 * Return the value associated with the column: isFirst
	 */
	public Integer getIsFirst () {
		return isFirst;
	}

	/**
	 * Set the value related to the column: isFirst
	 * @param isFirst the isFirst value
	 */
	public void setIsFirst (Integer isFirst) {
		this.isFirst = isFirst;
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


	/**
	 * Return the value associated with the column: nextDepartment
	 */
	public Department getNextDepartment () {
		return nextDepartment;
	}

	/**
	 * Set the value related to the column: nextDepartment
	 * @param nextDepartment the nextDepartment value
	 */
	public void setNextDepartment (Department nextDepartment) {
		this.nextDepartment = nextDepartment;
	}


	/**
	 * Return the value associated with the column: departmentFacturation
	 */
	public DepartmentFacturation getDepartmentFacturation () {
		return departmentFacturation;
	}

	/**
	 * Set the value related to the column: departmentFacturation
	 * @param departmentFacturation the departmentFacturation value
	 */
	public void setDepartmentFacturation (DepartmentFacturation departmentFacturation) {
		this.departmentFacturation = departmentFacturation;
	}


	/**
	 * Checks the department before it is saved; getError then gives the messages.
	 */
	public abstract boolean valid ();

	/**
	 * Declared without a body, so each concrete subclass must implement it together with valid().
	 */
	public abstract String getError ();



	@Override
	public boolean equals (Object obj) {
		if (null == obj) return false;
		// The other object must be a Department or a subclass of it. A different subclass of
		// BaseDepartment is never equal.
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.Department)) return false;
		else {
			ca.ralvivio.dossier.hibernate.Department o = (ca.ralvivio.dossier.hibernate.Department) obj;
			// If either id is null the result is false, so unsaved departments are never equal
			// here, not even to themselves.
			if (null == this.getId() || null == o.getId()) return false;
			else return (this.getId().equals(o.getId()));
		}
	}

	@Override
	public int hashCode () {
		// For a Department with id 12, the string "ca.ralvivio.dossier.hibernate.Department:12" is
		// hashed and stored. getClass() gives the runtime class, so a subclass with the same id
		// hashes differently.
		if (Integer.MIN_VALUE == this.hashCode) {
			// With no id, Object's identity hash is returned and not cached, so the value changes
			// once an id is assigned.
			if (null == this.getId()) return super.hashCode();
			else {
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}

	@Override
	public String toString () {
		// Object.toString appends the hex of the overridden hashCode(), so the text depends on the
		// id when one is set.
		return super.toString();
	}


}
