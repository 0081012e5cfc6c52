/*
 * Holds the persisted link between two patients, keyed by a composite FusionPatientId that carries
 * both patient ids. getPatient and getPatientAutre look each id up from that key through the
 * patient DAO singleton, and return null when the key or that id is absent. Equality and the
 * cached hash both depend on the key alone.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.FusionPatient;
import ca.ralvivio.dossier.hibernate.FusionPatientId;
import ca.ralvivio.dossier.hibernate.Patient;

public abstract class BaseFusionPatient extends AbstractHibernateObject {

	private static final long serialVersionUID = -9026085243787375510L;

	public static String REF = "FusionPatient";
	public static String PROP_FUSION_PATIENT_ID = "fusionPatientId";

	// constructors
	public BaseFusionPatient () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseFusionPatient (ca.ralvivio.dossier.hibernate.FusionPatientId idp) {
		this.setFusionPatientId(idp);
		initialize();
	}

	/**
	 * Empty hook run last by both constructors, so an override sees the key already set when the
	 * key constructor is used.
	 */
	public void initialize () {}
	

	// primary key
	private FusionPatientId fusionPatientId;
	
	/**
	 * Stored apart from the key; getPatient and getPatientAutre read the ids inside
	 * fusionPatientId, not this field or idPatientAutre.
	 */
	private Integer idPatient;

	private Integer idPatientAutre;
	
	/**
	 * Return the primary key of this class
	 */
	public FusionPatientId getFusionPatientId () {
		return fusionPatientId;
	}


	public Integer getIdPatient() {
		return idPatient;
	}

	public void setIdPatient(Integer idPatient) {
		this.idPatient = idPatient;
	}

	public Integer getIdPatientAutre() {
		return idPatientAutre;
	}

	public void setIdPatientAutre(Integer idPatientAutre) {
		this.idPatientAutre = idPatientAutre;
	}
	
	public Patient getPatient() {
		Patient p = null;
		if (this.fusionPatientId != null && this.fusionPatientId.getIdPatient() != null) {
			p = BasePatientDAO.getInstance().load(this.fusionPatientId.getIdPatient());
		}
		return p;
	}

	public Patient getPatientAutre() {
		Patient p = null;
		if (this.fusionPatientId != null && this.fusionPatientId.getIdPatientAutre() != null) {
			p = BasePatientDAO.getInstance().load(this.fusionPatientId.getIdPatientAutre());
		}
		return p;
	}

	/**
	 * Set the unique identifier of this class
	 * @param fpi the new ID
	 */
	public void setFusionPatientId(ca.ralvivio.dossier.hibernate.FusionPatientId fpi) {
		this.fusionPatientId = fpi;
	}

	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.FusionPatient)) return false;
		else {
			ca.ralvivio.dossier.hibernate.FusionPatient parent = (ca.ralvivio.dossier.hibernate.FusionPatient) obj;
			// Only two non-null keys can match, so an object whose key is null equals nothing, not
			// even itself.
			if (null != this.getFusionPatientId() && null != parent.getFusionPatientId() ) {
				return (this.getFusionPatientId().equals(parent.getFusionPatientId()));
			}
		}
		return false;
	}


	public int hashCode () {
		// Integer.MIN_VALUE marks the hash as not yet computed; with a null key the inherited hash
		// is returned and nothing is cached.
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getFusionPatientId()) return super.hashCode();
			else {
				// For a key hashing to 7 this is the runtime class name, a colon and 7, and that
				// string's hash is cached.
				String hashStr = this.getClass().getName() + ":" + this.getFusionPatientId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	public String toString () {
		return super.toString();
	}


}
