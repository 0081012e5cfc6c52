/*
 * Serializable bean for one Employee row, linking a Person to an integer type and an optional
 * number string. Constructors set values through the setters and end with the initialize hook;
 * equals and hashCode depend only on the id, with the hash cached in a field that setId clears.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.Employee;
import ca.ralvivio.dossier.hibernate.Person;

import java.io.Serializable;

/**
 * This is an object that contains data related to the Employee table.
 */
public abstract class BaseEmployee implements Serializable {

	private static final long serialVersionUID = 1L;

	public static String REF = "Employee";
	public static String PROP_PERSON = "person";
	public static String PROP_TYPE = "type";
	public static String PROP_NUMBER = "number";
	public static String PROP_ID = "id";


	// constructors
	public BaseEmployee () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseEmployee (java.lang.Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseEmployee (
		java.lang.Integer id,
		Person person,
		Integer type) {

		// person and type are the required values; number is left null until setNumber is called.
		this.setId(id);
		this.setPerson(person);
		this.setType(type);
		initialize();
	}

	protected void initialize () {}



	/**
	 * Integer.MIN_VALUE means no hash is cached yet; it is the state after construction and after
	 * every setId.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private Person person;
	private Integer type;
	private String number;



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
		this.hashCode = Integer.MIN_VALUE;
	}


	/**
	 * Return the value associated with the column: person
	 */
	public Person getPerson () {
		return person;
	}

	/**
	 * Set the value related to the column: person
	 * @param person the person value
	 */
	public void setPerson (Person person) {
		this.person = person;
	}


	/**
	 * Return the value associated with the column: type
	 */
	public Integer getType () {
		return type;
	}

	/**
	 * Set the value related to the column: type
	 * @param type the type value
	 */
	public void setType (Integer type) {
		this.type = type;
	}


	/**
	 * Return the value associated with the column: number
	 */
	public String getNumber () {
		return number;
	}

	/**
	 * Set the value related to the column: number
	 * @param number the number value
	 */
	public void setNumber (String number) {
		this.number = number;
	}



	@Override
	public boolean equals (Object obj) {
		if (null == obj) return false;
		// Only instances of the concrete Employee class can match, and two objects with null ids
		// never compare equal.
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.Employee)) return false;
		else {
			ca.ralvivio.dossier.hibernate.Employee o = (ca.ralvivio.dossier.hibernate.Employee) obj;
			if (null == this.getId() || null == o.getId()) return false;
			else return (this.getId().equals(o.getId()));
		}
	}

	@Override
	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// An unsaved object falls back to the identity hash without caching it, so its hash
			// changes once it gets an id.
			if (null == this.getId()) return super.hashCode();
			else {
				// For id 7 the string is the runtime class name followed by ":7", since an
				// Integer's hash is its own value; the string's hash becomes the cached result.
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
