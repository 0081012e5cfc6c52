/*
 * Abstract base for the Patient entity that holds the patient's values as strings, Integer codes,
 * Calendar dates and Long date-like values, and links to Person, other Patient records,
 * Professionnal, DisabilityCode and DepartmentFacturation, each through a plain getter/setter
 * pair. Identity rests only on the Integer id. equals compares ids and accepts only Patient
 * instances. hashCode builds a value from the runtime class name and the id, then caches it in a
 * field that setId resets. Each constructor calls the overridable initialize hook as its last
 * step. The public string constants name the properties for code that refers to them by name.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.DepartmentFacturation;
import ca.ralvivio.dossier.hibernate.DisabilityCode;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.Person;
import ca.ralvivio.dossier.hibernate.Professionnal;

import java.io.Serializable;

public abstract class BasePatient implements Serializable {
       /**
        * Fixed serial version, so objects serialized by one build can be read by another while the
        * fields stay compatible; changing it makes previously serialized patients unreadable.
        */
       private static final long serialVersionUID = 2091110108509354190L;
       /**
        * REF and the PROP_ strings give the entity and property names as text for code that
        * addresses properties by name; renaming a property means updating its string here as well.
        */
       public static String REF = "Patient";
       public static String PROP_EXPIRATION_C_A_M = "expirationCAM";
       public static String PROP_DISABILITY_DATE = "disabilityDate";
       public static String PROP_TREATING_PROFESSIONNAL = "treatingProfessionnal";
       public static String PROP_FOLLOW_UP_LOCATION_DATE = "followUpLocationDate";
       public static String PROP_DISABILITY_CODE = "disabilityCode";
       public static String PROP_MESSAGE_APPOINTMENT = "messageAppointment";
       public static String PROP_PERSON = "person";
       public static String PROP_OTHER_PROFESSIONNAL = "otherProfessionnal";
       public static String PROP_SPOUSE_NAME = "spouseName";
       public static String PROP_PATIENT_REPRESENTANT = "patientRepresentant";
       public static String PROP_DISABILITY_CODE3 = "disabilityCode3";
       public static String PROP_LAST_VERIFICATION_DATE = "lastVerificationDate";
       public static String PROP_APPOINTMENT_DATE = "AppointmentDate";
       public static String PROP_LAST_ACTIVITY_DATE = "lastActivityDate";
       public static String PROP_PATIENT_CONTACT = "patientContact";
       public static String PROP_DISABILITY_CODE2 = "disabilityCode2";
       public static String PROP_BLOOD_TYPE = "bloodType";
       public static String PROP_FATHER_NAME = "fatherName";
       public static String PROP_PATIENT_RECORD_NUMBER = "patientRecordNumber";
       public static String PROP_MOTHER_NAME = "motherName";
       public static String PROP_HEALTH_INSURANCE_NUMBER = "healthInsuranceNumber";
       public static String PROP_DISABILITY_DATE3 = "disabilityDate3";
       public static String PROP_DEPARTMENT_FACTURATION = "departmentFacturation";
       public static String PROP_DISABILITY_DATE2 = "disabilityDate2";
       public static String PROP_PATIENT_CONTACT_LIEN = "patientContactLien";
       public static String PROP_IS_INSCRIT_G_M_F = "isInscritGMF";
       public static String PROP_LAST_PROFILE_VERSION = "lastProfileVersion";
       public static String PROP_PATIENT_REPRESENTANT_TYPE = "patientRepresentantType";
       public static String PROP_ID = "id";


       /**
        * Leaves every field null except the hash cache, then runs initialize.
        */
       public BasePatient() {
             initialize();
       }

       /**
        * Constructor for primary key
        */
       public BasePatient(Integer id) {
             // setId runs before initialize so an overriding initialize already sees the key;
             // setId also leaves the hash cache at its not-computed marker.
             setId(id);
             initialize();
       }

       /**
        * Sets the id, the Person and DisabilityCode links and four scalar values, leaving every
        * other field null; initialize runs only after all seven setters, so an override sees them
        * filled in.
        */
       public BasePatient(
             Integer id,
             Person person,
             DisabilityCode disabilityCode,
             String patientRecordNumber,
             Integer bloodType,
             Integer isInscritGMF,
             Integer lastProfileVersion) {

             setId(id);
             setPerson(person);
             setDisabilityCode(disabilityCode);
             setPatientRecordNumber(patientRecordNumber);
             setBloodType(bloodType);
             setIsInscritGMF(isInscritGMF);
             setLastProfileVersion(lastProfileVersion);
             initialize();
       }

       /**
        * Empty hook for subclasses, called at the end of each constructor; because it runs inside
        * BasePatient's constructor, a subclass override executes before that subclass's own field
        * initializers and constructor body.
        */
       protected void initialize() {}



       /**
        * Cached hash value; Integer.MIN_VALUE marks it as not yet computed, and setId puts that
        * marker back so the next hashCode call derives it from the new id.
        */
       private int hashCode = Integer.MIN_VALUE;

       // primary key
       private Integer id;

       // fields
       private Integer patientContactLien;
       private Integer patientRepresentantType;
       private java.lang.String healthInsuranceNumber;
       private java.lang.String patientRecordNumber;
       private Integer bloodType;
       /**
        * disabilityDate is a Calendar, while disabilityDate2 and disabilityDate3 further down are
        * Long values, so code reading the three cannot treat them alike.
        */
       private java.util.Calendar disabilityDate;
       private java.lang.String messageAppointment;
       private java.util.Calendar lastVerificationDate;
       private java.util.Calendar lastActivityDate;
       private java.util.Calendar appointmentDate;
       private java.lang.String expirationCAM;
       private java.lang.String fatherName;
       private java.lang.String spouseName;
       private java.lang.String motherName;
       private Integer isInscritGMF;
       private Integer lastProfileVersion;
       /**
        * These three, like dateInscription, dateFinInscription and verifDateInscription near the
        * end, are held as Long rather than Calendar.
        */
       private java.lang.Long followUpLocationDate;
       private java.lang.Long disabilityDate2;
       private java.lang.Long disabilityDate3;

       // associations
       private Person person;
       /**
        * Both links point at other Patient records, not at Person, so one patient can refer to
        * another; the Integer fields patientContactLien and patientRepresentantType are stored
        * separately from these links.
        */
       private Patient patientContact;
       private Patient patientRepresentant;
       private DepartmentFacturation departmentFacturation;
       private Professionnal otherProfessionnal;
       private DisabilityCode disabilityCode;
       private Professionnal treatingProfessionnal;
       private DisabilityCode disabilityCode2;
       private DisabilityCode disabilityCode3;


       /**
        * Return the unique identifier of this class
     * @return the current value
        */
       public java.lang.Integer getId() {
             return id;
       }

       /**
        * Set the unique identifier of this class
     * @param id the new ID
        */
       public void setId(java.lang.Integer id) {
             this.id = id;
          // Resetting the cache keeps a later hashCode from returning a value derived from a
          // previous id.
          this.hashCode = Integer.MIN_VALUE;
       }




       public java.lang.Integer getPatientContactLien () {
             return patientContactLien;
       }

       public void setPatientContactLien (java.lang.Integer patientContactLien) {
             this.patientContactLien = patientContactLien;
       }



       public java.lang.Integer getPatientRepresentantType () {
             return patientRepresentantType;
       }

       public void setPatientRepresentantType (java.lang.Integer patientRepresentantType) {
             this.patientRepresentantType = patientRepresentantType;
       }



       public java.lang.String getHealthInsuranceNumber () {
             return healthInsuranceNumber;
       }

       public void setHealthInsuranceNumber (java.lang.String healthInsuranceNumber) {
             this.healthInsuranceNumber = healthInsuranceNumber;
       }



       public java.lang.String getPatientRecordNumber () {
             return patientRecordNumber;
       }

       public void setPatientRecordNumber (java.lang.String patientRecordNumber) {
             this.patientRecordNumber = patientRecordNumber;
       }



       public java.lang.Integer getBloodType () {
             return bloodType;
       }

       public void setBloodType (java.lang.Integer bloodType) {
             this.bloodType = bloodType;
       }



       public java.util.Calendar getDisabilityDate () {
             return disabilityDate;
       }

       public void setDisabilityDate (java.util.Calendar disabilityDate) {
             this.disabilityDate = disabilityDate;
       }



       public java.lang.String getMessageAppointment () {
             return messageAppointment;
       }

       public void setMessageAppointment (java.lang.String messageAppointment) {
             this.messageAppointment = messageAppointment;
       }



       public java.util.Calendar getLastVerificationDate () {
             return lastVerificationDate;
       }

       public void setLastVerificationDate (java.util.Calendar lastVerificationDate) {
             this.lastVerificationDate = lastVerificationDate;
       }



       public java.util.Calendar getLastActivityDate () {
             return lastActivityDate;
       }

       public void setLastActivityDate (java.util.Calendar lastActivityDate) {
             this.lastActivityDate = lastActivityDate;
       }



       public java.util.Calendar getAppointmentDate () {
             return appointmentDate;
       }

       public void setAppointmentDate (java.util.Calendar appointmentDate) {
             this.appointmentDate = appointmentDate;
       }



       public java.lang.String getExpirationCAM () {
             return expirationCAM;
       }

       public void setExpirationCAM (java.lang.String expirationCAM) {
             this.expirationCAM = expirationCAM;
       }



       public java.lang.String getFatherName () {
             return fatherName;
       }

       public void setFatherName (java.lang.String fatherName) {
             this.fatherName = fatherName;
       }



       public java.lang.String getSpouseName () {
             return spouseName;
       }

       public void setSpouseName (java.lang.String spouseName) {
             this.spouseName = spouseName;
       }



       public java.lang.String getMotherName () {
             return motherName;
       }

       public void setMotherName (java.lang.String motherName) {
             this.motherName = motherName;
       }



       public java.lang.Integer getIsInscritGMF () {
             return isInscritGMF;
       }

       public void setIsInscritGMF (java.lang.Integer isInscritGMF) {
             this.isInscritGMF = isInscritGMF;
       }



       public java.lang.Integer getLastProfileVersion () {
             return lastProfileVersion;
       }

       public void setLastProfileVersion (java.lang.Integer lastProfileVersion) {
             this.lastProfileVersion = lastProfileVersion;
       }



       public java.lang.Long getFollowUpLocationDate () {
             return followUpLocationDate;
       }

       public void setFollowUpLocationDate (java.lang.Long followUpLocationDate) {
             this.followUpLocationDate = followUpLocationDate;
       }



       public java.lang.Long getDisabilityDate2 () {
             return disabilityDate2;
       }

       public void setDisabilityDate2 (java.lang.Long disabilityDate2) {
             this.disabilityDate2 = disabilityDate2;
       }



       public java.lang.Long getDisabilityDate3 () {
             return disabilityDate3;
       }

       public void setDisabilityDate3 (java.lang.Long disabilityDate3) {
             this.disabilityDate3 = disabilityDate3;
       }





       public ca.ralvivio.dossier.hibernate.Person getPerson () {
             return person;
       }

       public void setPerson (ca.ralvivio.dossier.hibernate.Person person) {
             this.person = person;
       }



       public ca.ralvivio.dossier.hibernate.Patient getPatientContact () {
             return patientContact;
       }

       public void setPatientContact (ca.ralvivio.dossier.hibernate.Patient patientContact) {
             this.patientContact = patientContact;
       }



       public ca.ralvivio.dossier.hibernate.Patient getPatientRepresentant () {
             return patientRepresentant;
       }

       public void setPatientRepresentant (ca.ralvivio.dossier.hibernate.Patient patientRepresentant) {
             this.patientRepresentant = patientRepresentant;
       }



       public ca.ralvivio.dossier.hibernate.DepartmentFacturation getDepartmentFacturation () {
             return departmentFacturation;
       }

       public void setDepartmentFacturation (ca.ralvivio.dossier.hibernate.DepartmentFacturation departmentFacturation) {
             this.departmentFacturation = departmentFacturation;
       }



       public ca.ralvivio.dossier.hibernate.Professionnal getOtherProfessionnal () {
             return otherProfessionnal;
       }

       public void setOtherProfessionnal (ca.ralvivio.dossier.hibernate.Professionnal otherProfessionnal) {
             this.otherProfessionnal = otherProfessionnal;
       }



       public ca.ralvivio.dossier.hibernate.DisabilityCode getDisabilityCode () {
             return disabilityCode;
       }

       public void setDisabilityCode (ca.ralvivio.dossier.hibernate.DisabilityCode disabilityCode) {
             this.disabilityCode = disabilityCode;
       }



       public ca.ralvivio.dossier.hibernate.Professionnal getTreatingProfessionnal () {
             return treatingProfessionnal;
       }

       /**
        * Takes the IProfessionnal interface but stores the concrete Professionnal, so passing any
        * other implementation of the interface throws ClassCastException here; null is stored as
        * null.
        */
       public void setTreatingProfessionnal (ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IProfessionnal treatingProfessionnal) {
             this.treatingProfessionnal = (ca.ralvivio.dossier.hibernate.Professionnal) treatingProfessionnal;
       }



       public ca.ralvivio.dossier.hibernate.DisabilityCode getDisabilityCode2 () {
             return disabilityCode2;
       }

       public void setDisabilityCode2 (ca.ralvivio.dossier.hibernate.DisabilityCode disabilityCode2) {
             this.disabilityCode2 = disabilityCode2;
       }



       public ca.ralvivio.dossier.hibernate.DisabilityCode getDisabilityCode3 () {
             return disabilityCode3;
       }

       public void setDisabilityCode3 (ca.ralvivio.dossier.hibernate.DisabilityCode disabilityCode3) {
             this.disabilityCode3 = disabilityCode3;
       }



       public boolean equals(Object obj) {
             if (null == obj) return false;
             // Only Patient instances, including subclasses of Patient, can compare equal; any
             // other object, even another BasePatient subclass, gives false.
             if (!(obj instanceof ca.ralvivio.dossier.hibernate.Patient)) return false;
             else {
                   ca.ralvivio.dossier.hibernate.Patient patient = (ca.ralvivio.dossier.hibernate.Patient) obj;
                   // Ids alone decide equality: if either id is null the result is false, even
                   // when obj is this same object, and two patients with id 7 are equal whatever
                   // their other fields hold.
                   if (null == this.getId() || null == patient.getId()) return false;
                   else return (this.getId().equals(patient.getId()));
             }
       }


       public int hashCode() {
             // Computes only while the cache still holds the MIN_VALUE marker.
             if (Integer.MIN_VALUE == this.hashCode) {
                   // Without an id it returns Object's identity hash and caches nothing, so the
                   // value changes once an id is set.
                   if (null == this.getId()) return super.hashCode();
                   else {
                         // For a Patient with id 42 the string is
                         // "ca.ralvivio.dossier.hibernate.Patient:42", since Integer.hashCode of
                         // 42 is 42, and that string's hashCode is stored; using getClass() makes
                         // the runtime class name part of the result.
                         String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
                         this.hashCode = hashStr.hashCode();
                   }
             }
             // If the string hash happens to equal Integer.MIN_VALUE, it is recomputed on every
             // call, with the same result each time.
             return this.hashCode;
       }


       public String toString() {
             // Object.toString prints the class name, '@' and the hex form of hashCode(), which
             // resolves to the override above, so a saved patient shows its id-based hash rather
             // than its fields.
             return super.toString();
       }

	/**
	 * The fields from here to the end follow the same getter/setter pattern; none of them is set
	 * by the constructors, and, like every field but id, none takes part in equals or hashCode.
	 */
	private ca.ralvivio.dossier.hibernate.Professionnal resident;

	/**
	 * Return the value associated with the column: resident
	 */
	public ca.ralvivio.dossier.hibernate.Professionnal getResident () {
		return resident;
	}

	/**
	 * Set the value related to the column: resident
	 */
	public void setResident (ca.ralvivio.dossier.hibernate.Professionnal resident) {
		this.resident = resident;
	}

	private java.lang.Long dateInscription;

	/**
	 * Return the value associated with the column: dateInscription
	 */
	public java.lang.Long getDateInscription () {
		return dateInscription;
	}

	/**
	 * Set the value related to the column: dateInscription
	 */
	public void setDateInscription (java.lang.Long dateInscription) {
		this.dateInscription = dateInscription;
	}

	private java.lang.Long dateFinInscription;

	/**
	 * Return the value associated with the column: dateFinInscription
	 */
	public java.lang.Long getDateFinInscription () {
		return dateFinInscription;
	}

	/**
	 * Set the value related to the column: dateFinInscription
	 */
	public void setDateFinInscription (java.lang.Long dateFinInscription) {
		this.dateFinInscription = dateFinInscription;
	}

	private java.lang.Integer codeRaisonStatut;

	/**
	 * Return the value associated with the column: codeRaisonStatut
	 */
	public java.lang.Integer getCodeRaisonStatut () {
		return codeRaisonStatut;
	}

	/**
	 * Set the value related to the column: codeRaisonStatut
	 */
	public void setCodeRaisonStatut (java.lang.Integer codeRaisonStatut) {
		this.codeRaisonStatut = codeRaisonStatut;
	}

	private java.lang.Long verifDateInscription;

	/**
	 * Return the value associated with the column: verifDateInscription
	 */
	public java.lang.Long getVerifDateInscription () {
		return verifDateInscription;
	}

	/**
	 * Set the value related to the column: verifDateInscription
	 */
	public void setVerifDateInscription (java.lang.Long verifDateInscription) {
		this.verifDateInscription = verifDateInscription;
	}
}
