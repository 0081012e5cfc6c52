/*
 * Holds one SpecialFacility: an id, five value fields, and references to a Professionnal and a
 * DepartmentFacturation, with equality and hashing driven only by the id. The required-fields
 * constructor sets every field except note through the setters and then calls the initialize hook.
 * hashCode is derived from the runtime class name and the id, cached in a field, and cleared
 * whenever setId runs; with no id it falls back to the identity hash.
 */
package ca.ralvivio.dossier.hibernate.base;

import java.io.Serializable;

public abstract class BaseSpecialFacility  implements Serializable {

	/**
	 * Entity name followed by property-name strings, each naming one of the value fields declared
	 * below.
	 */
	public static String REF = "SpecialFacility";
	public static String PROP_MULTIPLICATOR = "multiplicator";
	public static String PROP_REASON = "reason";
	public static String PROP_DEBUT = "debut";
	public static String PROP_FIN = "fin";
	public static String PROP_NOTE = "note";
	private static final long serialVersionUID = 1935859728014156076L;


	public BaseSpecialFacility () {
		// Calls the empty initialize hook, which a subclass may override.
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseSpecialFacility (java.lang.Integer id) {
		// setId is used rather than a direct assignment so the cached hash is reset as well.
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseSpecialFacility (
		java.lang.Integer id,
		ca.ralvivio.dossier.hibernate.Professionnal professionnal,
		ca.ralvivio.dossier.hibernate.DepartmentFacturation department,
		java.lang.Double multiplicator,
		java.lang.Integer reason,
		java.util.Calendar debut,
		java.util.Calendar fin) {

		this.setId(id);
		this.setProfessionnal(professionnal);
		this.setDepartment(department);
		this.setMultiplicator(multiplicator);
		this.setReason(reason);
		this.setDebut(debut);
		this.setFin(fin);
		// initialize runs after all seven setters, so an override sees these values, though a
		// subclass's own field initializers have not run yet.
		initialize();
	}

	protected void initialize () {}



	/**
	 * Integer.MIN_VALUE means no hash has been cached yet; setId puts it back to this value.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private java.lang.Double multiplicator;
	private java.lang.Integer reason;
	/**
	 * debut and fin keep the Calendar references as given; the setters assign without copying, so
	 * later changes to the caller's Calendar show up here.
	 */
	private java.util.Calendar debut;
	private java.util.Calendar fin;
	/**
	 * note is the only field the required-fields constructor leaves unset, so it stays null unless
	 * setNote is called.
	 */
	private java.lang.String note;

	// many to one
	private ca.ralvivio.dossier.hibernate.Professionnal professionnal;
	private ca.ralvivio.dossier.hibernate.DepartmentFacturation department;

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
		// Forces the next hashCode call to rebuild the hash from the new id.
		this.hashCode = Integer.MIN_VALUE;
	}




	public java.lang.Double getMultiplicator () {
		return multiplicator;
	}

	public void setMultiplicator (java.lang.Double multiplicator) {
		this.multiplicator = multiplicator;
	}



	public java.lang.Integer getReason () {
		return reason;
	}

	public void setReason (java.lang.Integer reason) {
		this.reason = reason;
	}



	public java.util.Calendar getDebut () {
		return debut;
	}

	public void setDebut (java.util.Calendar debut) {
		this.debut = debut;
	}



	public java.util.Calendar getFin () {
		return fin;
	}

	public void setFin (java.util.Calendar fin) {
		this.fin = fin;
	}



	public java.lang.String getNote () {
		return note;
	}

	public void setNote (java.lang.String note) {
		this.note = note;
	}



	public ca.ralvivio.dossier.hibernate.Professionnal getProfessionnal () {
		return professionnal;
	}

	public void setProfessionnal (ca.ralvivio.dossier.hibernate.Professionnal professionnal) {
		this.professionnal = professionnal;
	}



	public ca.ralvivio.dossier.hibernate.DepartmentFacturation getDepartment () {
		return department;
	}

	public void setDepartment (ca.ralvivio.dossier.hibernate.DepartmentFacturation department) {
		this.department = department;
	}

	public boolean equals (Object obj) {
		if (null == obj) return false;
		// Only instances of the concrete SpecialFacility class can compare equal.
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.SpecialFacility)) return false;
		else {
			ca.ralvivio.dossier.hibernate.SpecialFacility specialFacility = (ca.ralvivio.dossier.hibernate.SpecialFacility) obj;
			// Two objects are equal only when both ids are non-null and equal; multiplicator,
			// dates and the references are ignored.
			if (null == this.getId() || null == specialFacility.getId()) return false;
			else return (this.getId().equals(specialFacility.getId()));
		}
	}

	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// Without an id the identity hash is returned and not cached, so the value changes
			// once an id is set.
			if (null == this.getId()) return super.hashCode();
			else {
				// For id 12 this hashes "ca.ralvivio.dossier.hibernate.SpecialFacility:12", since
				// an Integer hashes to its own value.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				// Stored so later calls return it directly until setId clears it.
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	public String toString () {
		// Object.toString uses the overridden hashCode, so the text shows the class name, "@" and
		// the id-based hash in hex.
		return super.toString();
	}


}
