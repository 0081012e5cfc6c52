/*
 * Persistent bean for the billing settings of a professional: multiplication factor, charges,
 * remuneration type, automatic codes, group and billing numbers. Identity rests only on the
 * Integer id. equals compares ids, and hashCode is built from the runtime class name and the id,
 * then cached in a field that setId clears. Each constructor assigns through the setters and then
 * calls the initialize hook. The static PROP_ strings give property names as text for code that
 * refers to properties by name, and REF gives the entity name.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.ProfessionnalFacturation;

import java.io.Serializable;

public abstract class BaseProfessionnalFacturation  implements Serializable {

	private static final long serialVersionUID = -8186858153556498381L;

	public BaseProfessionnalFacturation () {
		// initialize is empty here. A subclass can override it to add setup that runs at the end
		// of construction.
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseProfessionnalFacturation (java.lang.Integer id) {
		// Assigning through setId, not the field, also resets the cached hash.
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseProfessionnalFacturation (
		java.lang.Integer id,
		java.lang.Double multiplicationFactor,
		java.lang.Integer remunerationType,
		java.lang.String specialTreatment,
		java.lang.String particularSituation,
		java.lang.Double professionnalCharge,
		java.lang.Double additionnalCharge,
		java.lang.Integer automaticInputWeekendModifier,
		java.lang.Integer mandatoryDiagnostic,
		java.lang.Integer alwaysUseGroup) {

		this.setId(id);
		this.setMultiplicationFactor(multiplicationFactor);
		this.setRemunerationType(remunerationType);
		this.setSpecialTreatment(specialTreatment);
		this.setParticularSituation(particularSituation);
		this.setProfessionnalCharge(professionnalCharge);
		this.setAdditionnalCharge(additionnalCharge);
		this.setAutomaticInputWeekendModifier(automaticInputWeekendModifier);
		this.setMandatoryDiagnostic(mandatoryDiagnostic);
		this.setAlwaysUseGroup(alwaysUseGroup);
		// initialize runs only after every required field is set, so an override can read them.
		// Because the superclass constructor runs first, field initializers declared in a subclass
		// have not run yet at this point.
		initialize();
	}

	/**
	 * Hook that each constructor calls last. It does nothing by default.
	 */
	protected void initialize () {}



	/**
	 * Cached hash. Integer.MIN_VALUE is the marker meaning it has not been computed.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields 
	private java.lang.Double multiplicationFactor;
	private java.lang.Integer remunerationType;
	private java.lang.String specialTreatment;
	private java.lang.String particularSituation;
	private java.lang.Double professionnalCharge;
	private java.lang.Double additionnalCharge;
	private java.lang.Integer automaticInputWeekendModifier;
	/**
	 * The required-field constructor does not set automaticCode, automaticModifier, noGroup,
	 * noGroupNB, noBillingNB or noBillingNBOutOfProvince. They stay null until their setters are
	 * called.
	 */
	private java.lang.String automaticCode;
	private java.lang.String automaticModifier;
	private java.lang.Integer mandatoryDiagnostic;
	private java.lang.String noGroup;
	private java.lang.Integer alwaysUseGroup;
	private java.lang.String noGroupNB;
	private java.lang.String noBillingNB;
	private java.lang.String noBillingNBOutOfProvince;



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
		// Clearing the cache makes hashCode recompute from the new id. Without this, the object
		// would keep the hash of its old key.
		this.hashCode = Integer.MIN_VALUE;
	}




	public java.lang.Double getMultiplicationFactor () {
		return multiplicationFactor;
	}

	public void setMultiplicationFactor (java.lang.Double multiplicationFactor) {
		this.multiplicationFactor = multiplicationFactor;
	}



	public java.lang.Integer getRemunerationType () {
		return remunerationType;
	}

	public void setRemunerationType (java.lang.Integer remunerationType) {
		this.remunerationType = remunerationType;
	}



	public java.lang.String getSpecialTreatment () {
		return specialTreatment;
	}

	public void setSpecialTreatment (java.lang.String specialTreatment) {
		this.specialTreatment = specialTreatment;
	}



	public java.lang.String getParticularSituation () {
		return particularSituation;
	}

	public void setParticularSituation (java.lang.String particularSituation) {
		this.particularSituation = particularSituation;
	}



	public java.lang.Double getProfessionnalCharge () {
		return professionnalCharge;
	}

	public void setProfessionnalCharge (java.lang.Double professionnalCharge) {
		this.professionnalCharge = professionnalCharge;
	}



	public java.lang.Double getAdditionnalCharge () {
		return additionnalCharge;
	}

	public void setAdditionnalCharge (java.lang.Double additionnalCharge) {
		this.additionnalCharge = additionnalCharge;
	}



	public java.lang.Integer getAutomaticInputWeekendModifier () {
		return automaticInputWeekendModifier;
	}

	public void setAutomaticInputWeekendModifier (java.lang.Integer automaticInputWeekendModifier) {
		this.automaticInputWeekendModifier = automaticInputWeekendModifier;
	}



	public java.lang.String getAutomaticCode () {
		return automaticCode;
	}

	public void setAutomaticCode (java.lang.String automaticCode) {
		this.automaticCode = automaticCode;
	}



	public java.lang.String getAutomaticModifier () {
		return automaticModifier;
	}

	public void setAutomaticModifier (java.lang.String automaticModifier) {
		this.automaticModifier = automaticModifier;
	}



	public java.lang.Integer getMandatoryDiagnostic () {
		return mandatoryDiagnostic;
	}

	public void setMandatoryDiagnostic (java.lang.Integer mandatoryDiagnostic) {
		this.mandatoryDiagnostic = mandatoryDiagnostic;
	}



	public java.lang.String getNoGroup () {
		return noGroup;
	}

	public void setNoGroup (java.lang.String noGroup) {
		this.noGroup = noGroup;
	}



	public java.lang.Integer getAlwaysUseGroup () {
		return alwaysUseGroup;
	}

	public void setAlwaysUseGroup (java.lang.Integer alwaysUseGroup) {
		this.alwaysUseGroup = alwaysUseGroup;
	}



	public java.lang.String getNoGroupNB () {
		return noGroupNB;
	}

	public void setNoGroupNB (java.lang.String noGroupNB) {
		this.noGroupNB = noGroupNB;
	}



	public java.lang.String getNoBillingNB () {
		return noBillingNB;
	}

	public void setNoBillingNB (java.lang.String noBillingNB) {
		this.noBillingNB = noBillingNB;
	}



	public java.lang.String getNoBillingNBOutOfProvince () {
		return noBillingNBOutOfProvince;
	}

	public void setNoBillingNBOutOfProvince (java.lang.String noBillingNBOutOfProvince) {
		this.noBillingNBOutOfProvince = noBillingNBOutOfProvince;
	}



	public boolean equals (Object obj) {
		if (null == obj) return false;
		// The check is against the concrete ProfessionnalFacturation type. Any other object,
		// including a bare instance of another subclass of this base, is never equal.
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.ProfessionnalFacturation)) return false;
		else {
			ca.ralvivio.dossier.hibernate.ProfessionnalFacturation professionnalFacturation = (ca.ralvivio.dossier.hibernate.ProfessionnalFacturation) obj;
			// An object without an id is equal to nothing, not even itself, so two unsaved
			// instances are always distinct.
			if (null == this.getId() || null == professionnalFacturation.getId()) return false;
			else return (this.getId().equals(professionnalFacturation.getId()));
		}
	}

	public int hashCode () {
		// Computes the hash only while the marker shows that no value is cached.
		if (Integer.MIN_VALUE == this.hashCode) {
			// Without an id, the identity hash is returned and nothing is cached, so the result
			// changes once an id is assigned.
			if (null == this.getId()) return super.hashCode();
			else {
				// Example: an instance of ca.ralvivio.dossier.hibernate.ProfessionnalFacturation
				// with id 7 gives "ca.ralvivio.dossier.hibernate.ProfessionnalFacturation:7",
				// because Integer 7 hashes to 7. The String hash of that text is then stored.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				// If the computed value happens to equal Integer.MIN_VALUE, it looks like the
				// marker. It is then recomputed on every call, always with the same result.
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	public String toString () {
		// Returns Object's default text, the class name and hash, and shows no field values.
		return super.toString();
	}


	/**
	 * Entity name as a string, kept next to the property-name constants.
	 */
	public static String REF = "ProfessionnalFacturation";
	public static String PROP_AUTOMATIC_MODIFIER = "automaticModifier";
	public static String PROP_MULTIPLICATION_FACTOR = "multiplicationFactor";
	public static String PROP_REMUNERATION_TYPE = "remunerationType";
	public static String PROP_SPECIAL_TREATMENT = "specialTreatment";
	public static String PROP_AUTOMATIC_CODE = "automaticCode";
	public static String PROP_NO_GROUP = "noGroup";
	public static String PROP_AUTOMATIC_INPUT_WEEKEND_MODIFIER = "automaticInputWeekendModifier";
	public static String PROP_ALWAYS_USE_GROUP = "alwaysUseGroup";
	public static String PROP_PARTICULAR_SITUATION = "particularSituation";
	public static String PROP_MANDATORY_DIAGNOSTIC = "mandatoryDiagnostic";
	public static String PROP_NO_BILLING_N_B_OUT_OF_PROVINCE = "noBillingNBOutOfProvince";
	public static String PROP_ID = "id";
	public static String PROP_NO_BILLING_N_B = "noBillingNB";
	public static String PROP_NO_GROUP_N_B = "noGroupNB";
	public static String PROP_ADDITIONNAL_CHARGE = "additionnalCharge";
	public static String PROP_PROFESSIONNAL_CHARGE = "professionnalCharge";

	private java.lang.String noAgenceRamq;

	/**
	 * Return the value associated with the column: noAgenceRamq
	 */
	public java.lang.String getNoAgenceRamq () {
		return noAgenceRamq;
	}

	/**
	 * Set the value related to the column: noAgenceRamq
	 */
	public void setNoAgenceRamq (java.lang.String noAgenceRamq) {
		this.noAgenceRamq = noAgenceRamq;
	}
}
