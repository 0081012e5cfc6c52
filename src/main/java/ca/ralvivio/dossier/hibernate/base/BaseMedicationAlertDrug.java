/*
 * Links one MedicationAlert to one Drug under an Integer id, in an abstract serializable base that
 * MedicationAlertDrug extends. Both ends are held as object references, not raw keys. Equality and
 * hashing look only at the link's own id. The hash is cached after its first computation and reset
 * whenever setId runs. Constructors assign fields before calling the overridable initialize hook.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.Drug;
import ca.ralvivio.dossier.hibernate.MedicationAlert;
import ca.ralvivio.dossier.hibernate.MedicationAlertDrug;

import java.io.Serializable;

/**
 * This is an object that contains data related to the MedicationAlertDrug table.
 */
public abstract class BaseMedicationAlertDrug implements Serializable {

	/**
	 * Serialization version tag; altering it breaks reading streams written with the previous
	 * value.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Entity and property names; each PROP_ string matches its field's spelling exactly.
	 */
	public static String REF = "MedicationAlertDrug";
	public static String PROP_ALERT = "alert";
	public static String PROP_DRUG = "drug";
	public static String PROP_ID = "id";


	// constructors
	public BaseMedicationAlertDrug () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseMedicationAlertDrug (java.lang.Integer id) {
		this.setId(id);
		// The hook runs last, so subclass setup code can rely on the id already being in place.
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseMedicationAlertDrug (
		java.lang.Integer id,
		MedicationAlert alert,
		Drug drug) {

		this.setId(id);
		this.setAlert(alert);
		this.setDrug(drug);
		// Fields are set before initialize so an override sees alert and drug already assigned.
		initialize();
	}

	protected void initialize () {}



	/**
	 * Cached hash; Integer.MIN_VALUE means it must be recomputed.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private MedicationAlert alert;
	private Drug drug;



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
		// Resets the cache so a changed id cannot leave a stale hash behind.
		this.hashCode = Integer.MIN_VALUE;
	}


	/**
	 * Return the value associated with the column: alert
	 */
	public MedicationAlert getAlert () {
		return alert;
	}

	/**
	 * Set the value related to the column: alert
	 * @param alert the alert value
	 */
	public void setAlert (MedicationAlert alert) {
		this.alert = alert;
	}


	/**
	 * Return the value associated with the column: drug
	 */
	public Drug getDrug () {
		return drug;
	}

	/**
	 * Set the value related to the column: drug
	 * @param drug the drug value
	 */
	public void setDrug (Drug drug) {
		this.drug = drug;
	}



	@Override
	public boolean equals (Object obj) {
		if (null == obj) return false;
		// Only MedicationAlertDrug instances can match; alert and drug are never compared.
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.MedicationAlertDrug)) return false;
		else {
			ca.ralvivio.dossier.hibernate.MedicationAlertDrug o = (ca.ralvivio.dossier.hibernate.MedicationAlertDrug) obj;
			// A null id on either side always gives false, so unsaved links are never equal.
			if (null == this.getId() || null == o.getId()) return false;
			else return (this.getId().equals(o.getId()));
		}
	}

	@Override
	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// No id yet: the identity hash is returned uncached and is recomputed on every call.
			if (null == this.getId()) return super.hashCode();
			else {
				// Example: id 7 hashes "ca.ralvivio.dossier.hibernate.MedicationAlertDrug:7" when
				// the runtime class is MedicationAlertDrug, since Integer.hashCode(7) is 7.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}

	@Override
	public String toString () {
		// Uses Object's form, which prints the class name and identity hash.
		return super.toString();
	}


}
