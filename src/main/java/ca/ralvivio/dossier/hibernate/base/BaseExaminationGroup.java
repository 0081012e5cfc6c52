/*
 * Carries one ExaminationGroup row, a name and an optional link to a Professionnal, keyed by an
 * Integer id that alone decides equality and the cached hash code.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.ExaminationGroup;
import ca.ralvivio.dossier.hibernate.Professionnal;

import java.io.Serializable;

/**
 * This is an object that contains data related to the ExaminationGroup table.
 */
public abstract class BaseExaminationGroup implements Serializable {

	private static final long serialVersionUID = 1L;

	public static String REF = "ExaminationGroup";
	public static String PROP_NAME = "name";
	public static String PROP_PROFESSIONNAL = "professionnal";
	public static String PROP_ID = "id";


	// constructors
	public BaseExaminationGroup () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseExaminationGroup (java.lang.Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseExaminationGroup (
		java.lang.Integer id,
		String name) {

		// Only id and name are required here; professionnal stays null until setProfessionnal is
		// called.
		this.setId(id);
		this.setName(name);
		initialize();
	}

	/**
	 * Hook for subclasses, called last by each constructor; the base version does nothing.
	 */
	protected void initialize () {}



	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private String name;
	private Professionnal professionnal;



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
	 * Return the value associated with the column: professionnal
	 */
	public Professionnal getProfessionnal () {
		return professionnal;
	}

	/**
	 * Set the value related to the column: professionnal
	 * @param professionnal the professionnal value
	 */
	public void setProfessionnal (Professionnal professionnal) {
		this.professionnal = professionnal;
	}



	@Override
	public boolean equals (Object obj) {
		if (null == obj) return false;
		// The check is against the concrete ExaminationGroup type, so an object of another class
		// is never equal even if its id matches.
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.ExaminationGroup)) return false;
		else {
			ca.ralvivio.dossier.hibernate.ExaminationGroup o = (ca.ralvivio.dossier.hibernate.ExaminationGroup) obj;
			if (null == this.getId() || null == o.getId()) return false;
			else return (this.getId().equals(o.getId()));
		}
	}

	@Override
	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getId()) return super.hashCode();
			else {
				// Example: id 3 gives the string ca.ralvivio.dossier.hibernate.ExaminationGroup:3
				// when the runtime class is ExaminationGroup, and that string's hash is cached.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}

	@Override
	public String toString () {
		// Object.toString prints the class name, an @ and the hex form of hashCode(), so once an
		// id is set the output comes from the id-based hash.
		return super.toString();
	}


}
