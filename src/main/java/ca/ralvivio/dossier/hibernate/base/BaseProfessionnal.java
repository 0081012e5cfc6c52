/*
 * Models a professional's record as a serializable bean identified by its Integer id and linked to
 * a Person, a Speciality and a ProfessionnalFacturation. equals and hashCode look only at the id.
 * hashCode computes the hash once and caches it in the hashCode field until setId resets it.
 * Constructors apply their setters and then call initialize, so subclass setup runs on filled
 * fields. The PROP_ strings name the properties as text, and REF holds Professionnal.
 */
package ca.ralvivio.dossier.hibernate.base;

import java.io.Serializable;

public abstract class BaseProfessionnal  implements Serializable {

	private static final long serialVersionUID = -4970606574660620589L;

	public static String REF = "Professionnal";
	public static String PROP_TYPE = "type";
	public static String PROP_PROFESSIONNAL_FACTURATION = "professionnalFacturation";
	public static String PROP_IS_TREATING_PROFESSIONNAL = "isTreatingProfessionnal";
	public static String PROP_CODE = "code";
	public static String PROP_SPECIALITY = "speciality";
	public static String PROP_GESTION_APPOINTMENT = "gestionAppointment";
	public static String PROP_ON_CALL_LOCATION = "onCallLocation";
	public static String PROP_PERSON = "person";
	public static String PROP_ID = "id";
	public static String PROP_ENCOUNTER_HEADER = "encounterHeader";


	// constructors
	public BaseProfessionnal () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseProfessionnal (Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Sets the id, the person link and the six plain fields. speciality and
	 * professionnalFacturation are the only fields it leaves null.
	 */
	public BaseProfessionnal (
			Integer id,
			ca.ralvivio.dossier.hibernate.Person person,
			java.lang.String code,
			java.lang.Integer type,
			java.lang.Integer onCallLocation,
			java.lang.Integer isTreatingProfessionnal,
			java.lang.Integer gestionAppointment,
			java.lang.String encounterHeader) {

		this.setId(id);
		this.setPerson(person);
		this.setCode(code);
		this.setType(type);
		this.setOnCallLocation(onCallLocation);
		this.setIsTreatingProfessionnal(isTreatingProfessionnal);
		this.setGestionAppointment(gestionAppointment);
		this.setEncounterHeader(encounterHeader);
		initialize();
	}

	/**
	 * Empty here and called last by every constructor. A subclass can override it to finish setup
	 * once the constructor's values are in place.
	 */
	protected void initialize () {}



	/**
	 * Integer.MIN_VALUE is the not-yet-computed marker for the cached hash; setId writes it back
	 * whenever the id changes.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Integer id;

	// fields
	private java.lang.String code;
	private java.lang.Integer type;
	private java.lang.Integer onCallLocation;
	private java.lang.Integer isTreatingProfessionnal;
	private java.lang.Integer gestionAppointment;
	private java.lang.String encounterHeader;

    private ca.ralvivio.dossier.hibernate.Person person;
    private ca.ralvivio.dossier.hibernate.Speciality speciality;
    private ca.ralvivio.dossier.hibernate.ProfessionnalFacturation professionnalFacturation;




	/**
	 * Return the unique identifier of this class
     */
	public Integer getId () {
		return id;
	}

	/**
	 * Set the unique identifier of this class
	 */
	public void setId (Integer id) {
		this.id = id;
		// Without this reset, hashCode would keep returning the hash of the old id after the id
		// changes.
		this.hashCode = Integer.MIN_VALUE;
	}




	public java.lang.String getCode () {
		return code;
	}

	public void setCode (java.lang.String code) {
		this.code = code;
	}




	public java.lang.Integer getType () {
		return type;
	}

	public void setType (java.lang.Integer type) {
		this.type = type;
	}




	public java.lang.Integer getOnCallLocation () {
		return onCallLocation;
	}

	public void setOnCallLocation (java.lang.Integer onCallLocation) {
		this.onCallLocation = onCallLocation;
	}




	public java.lang.Integer getIsTreatingProfessionnal () {
		return isTreatingProfessionnal;
	}

	public void setIsTreatingProfessionnal (java.lang.Integer isTreatingProfessionnal) {
		this.isTreatingProfessionnal = isTreatingProfessionnal;
	}




	public java.lang.Integer getGestionAppointment () {
		return gestionAppointment;
	}

	public void setGestionAppointment (java.lang.Integer gestionAppointment) {
		this.gestionAppointment = gestionAppointment;
	}




	public java.lang.String getEncounterHeader () {
		return encounterHeader;
	}

	public void setEncounterHeader (java.lang.String encounterHeader) {
		this.encounterHeader = encounterHeader;
	}




	public ca.ralvivio.dossier.hibernate.Person getPerson () {
		return person;
	}

	public void setPerson (ca.ralvivio.dossier.hibernate.Person person) {
		this.person = person;
	}




	public ca.ralvivio.dossier.hibernate.Speciality getSpeciality () {
		return speciality;
	}

	public void setSpeciality (ca.ralvivio.dossier.hibernate.Speciality speciality) {
		this.speciality = speciality;
	}




	public ca.ralvivio.dossier.hibernate.ProfessionnalFacturation getProfessionnalFacturation () {
		return professionnalFacturation;
	}

	public void setProfessionnalFacturation (ca.ralvivio.dossier.hibernate.ProfessionnalFacturation professionnalFacturation) {
		this.professionnalFacturation = professionnalFacturation;
	}



	/**
	 * Returns true only for another Professionnal whose id equals this one's. A null id on either
	 * side gives false, so instances without ids never match.
	 */
	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.Professionnal)) return false;
		else {
			ca.ralvivio.dossier.hibernate.Professionnal professionnal = (ca.ralvivio.dossier.hibernate.Professionnal) obj;
			if ((null == this.getId()) || (null == professionnal.getId())) return false;
			else return (this.getId().equals(professionnal.getId()));
		}
	}


	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// With no id yet, the identity hash is returned and nothing is cached, so assigning an
			// id later still leads to an id-based hash.
			if (null == this.getId()) return super.hashCode();
			else {
				// For id -3 on a Professionnal, the hashed string is
				// "ca.ralvivio.dossier.hibernate.Professionnal:-3", since Integer.hashCode(-3) is
				// -3. A subclass uses its own class name and so gets a different hash.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	/**
	 * Uses Object's default text, so the id does not appear in the returned string.
	 */
	public String toString () {
		return super.toString();
	}


}
