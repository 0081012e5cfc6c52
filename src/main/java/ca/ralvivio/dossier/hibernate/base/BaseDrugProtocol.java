/*
 * Holds one row of the DrugProtocol mapping as a serializable bean: a drug with its strength,
 * frequency and several integer-coded settings, linked to a Protocol and optionally to a following
 * DrugProtocol. Constructors fill fields through the setters and then call the initialize hook,
 * which subclasses may override. Identity rests only on the id: equals compares ids, and hashCode
 * derives a value from the runtime class name and id, caching it until setId changes the key. The
 * PROP_ constants give the property names as strings for use in queries.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.Drug;
import ca.ralvivio.dossier.hibernate.DrugFrequency;
import ca.ralvivio.dossier.hibernate.DrugProtocol;
import ca.ralvivio.dossier.hibernate.DrugStrength;
import ca.ralvivio.dossier.hibernate.Protocol;

import java.io.Serializable;

/**
 * This is an object that contains data related to the DrugProtocol table.
 */
public abstract class BaseDrugProtocol implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * These are non-final public strings, so any code can reassign them; REF names the entity and
	 * each PROP_ value matches a field below.
	 */
	public static String REF = "DrugProtocol";
	public static String PROP_DRUG = "drug";
	public static String PROP_PROTOCOL = "protocol";
	public static String PROP_STRENGTH = "strength";
	public static String PROP_FREQUENCY = "frequency";
	public static String PROP_IS_FIRST = "isFirst";
	public static String PROP_ROUTE = "route";
	public static String PROP_FORMAT = "format";
	public static String PROP_RX = "rx";
	public static String PROP_POSOLOGY = "posology";
	public static String PROP_NO_SUBSTITUTION = "noSubstitution";
	public static String PROP_QUANTITY = "quantity";
	public static String PROP_TREATMENT_DURATION = "treatmentDuration";
	public static String PROP_NEXT_DRUG_PROTOCOL = "nextDrugProtocol";
	public static String PROP_ID = "id";


	// constructors
	public BaseDrugProtocol () {
		// Runs last in every constructor, so an override sees the fields the constructor has
		// already set.
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDrugProtocol (java.lang.Integer id) {
		// Goes through setId rather than the field so the cached hash is reset along with the key.
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseDrugProtocol (
		java.lang.Integer id,
		Drug drug,
		Protocol protocol,
		DrugStrength strength,
		DrugFrequency frequency,
		Integer isFirst,
		Integer route,
		Integer format,
		Integer rx,
		String posology,
		Integer noSubstitution) {

		// quantity, treatmentDuration and nextDrugProtocol are not among these arguments and stay
		// null until set.
		this.setId(id);
		this.setDrug(drug);
		this.setProtocol(protocol);
		this.setStrength(strength);
		this.setFrequency(frequency);
		this.setIsFirst(isFirst);
		this.setRoute(route);
		this.setFormat(format);
		this.setRx(rx);
		this.setPosology(posology);
		this.setNoSubstitution(noSubstitution);
		initialize();
	}

	protected void initialize () {}



	/**
	 * Integer.MIN_VALUE marks the hash as not yet computed; hashCode fills it once an id exists
	 * and setId puts the marker back. A computed hash that happens to equal MIN_VALUE is simply
	 * recomputed on each call.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private Drug drug;
	private Protocol protocol;
	private DrugStrength strength;
	private DrugFrequency frequency;
	private Integer isFirst;
	private Integer route;
	private Integer format;
	private Integer rx;
	private String posology;
	private Integer noSubstitution;
	private java.lang.Integer quantity;
	private java.lang.Integer treatmentDuration;
	/**
	 * Points to another DrugProtocol of the same type, so entries can form a chain; equals and
	 * hashCode never follow it.
	 */
	private DrugProtocol nextDrugProtocol;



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
		// Clearing the cache here keeps hashCode in step with the key; without it an object would
		// keep the hash of its old id.
		this.hashCode = Integer.MIN_VALUE;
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


	/**
	 * Return the value associated with the column: protocol
	 */
	public Protocol getProtocol () {
		return protocol;
	}

	/**
	 * Set the value related to the column: protocol
	 * @param protocol the protocol value
	 */
	public void setProtocol (Protocol protocol) {
		this.protocol = protocol;
	}


	/**
	 * Return the value associated with the column: strength
	 */
	public DrugStrength getStrength () {
		return strength;
	}

	/**
	 * Set the value related to the column: strength
	 * @param strength the strength value
	 */
	public void setStrength (DrugStrength strength) {
		this.strength = strength;
	}


	/**
	 * Return the value associated with the column: frequency
	 */
	public DrugFrequency getFrequency () {
		return frequency;
	}

	/**
	 * Set the value related to the column: frequency
	 * @param frequency the frequency value
	 */
	public void setFrequency (DrugFrequency frequency) {
		this.frequency = frequency;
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
	 * Return the value associated with the column: route
	 */
	public Integer getRoute () {
		return route;
	}

	/**
	 * Set the value related to the column: route
	 * @param route the route value
	 */
	public void setRoute (Integer route) {
		this.route = route;
	}


	/**
	 * Return the value associated with the column: format
	 */
	public Integer getFormat () {
		return format;
	}

	/**
	 * Set the value related to the column: format
	 * @param format the format value
	 */
	public void setFormat (Integer format) {
		this.format = format;
	}


	/**
	 * Return the value associated with the column: rx
	 */
	public Integer getRx () {
		return rx;
	}

	/**
	 * Set the value related to the column: rx
	 * @param rx the rx value
	 */
	public void setRx (Integer rx) {
		this.rx = rx;
	}


	/**
	 * Return the value associated with the column: posology
	 */
	public String getPosology () {
		return posology;
	}

	/**
	 * Set the value related to the column: posology
	 * @param posology the posology value
	 */
	public void setPosology (String posology) {
		this.posology = posology;
	}


	/**
	 * Return the value associated with the column: noSubstitution
	 */
	public Integer getNoSubstitution () {
		return noSubstitution;
	}

	/**
	 * Set the value related to the column: noSubstitution
	 * @param noSubstitution the noSubstitution value
	 */
	public void setNoSubstitution (Integer noSubstitution) {
		this.noSubstitution = noSubstitution;
	}


	/**
	 * Return the value associated with the column: quantity
	 */
	public java.lang.Integer getQuantity () {
		return quantity;
	}

	/**
	 * Set the value related to the column: quantity
	 * @param quantity the quantity value
	 */
	public void setQuantity (java.lang.Integer quantity) {
		this.quantity = quantity;
	}


	/**
	 * Return the value associated with the column: treatmentDuration
	 */
	public java.lang.Integer getTreatmentDuration () {
		return treatmentDuration;
	}

	/**
	 * Set the value related to the column: treatmentDuration
	 * @param treatmentDuration the treatmentDuration value
	 */
	public void setTreatmentDuration (java.lang.Integer treatmentDuration) {
		this.treatmentDuration = treatmentDuration;
	}


	/**
	 * Return the value associated with the column: nextDrugProtocol
	 */
	public DrugProtocol getNextDrugProtocol () {
		return nextDrugProtocol;
	}

	/**
	 * Set the value related to the column: nextDrugProtocol
	 * @param nextDrugProtocol the nextDrugProtocol value
	 */
	public void setNextDrugProtocol (DrugProtocol nextDrugProtocol) {
		this.nextDrugProtocol = nextDrugProtocol;
	}



	@Override
	public boolean equals (Object obj) {
		if (null == obj) return false;
		// Tests against the concrete DrugProtocol class, so an instance of this base that is not a
		// DrugProtocol never matches.
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.DrugProtocol)) return false;
		else {
			ca.ralvivio.dossier.hibernate.DrugProtocol o = (ca.ralvivio.dossier.hibernate.DrugProtocol) obj;
			// Objects without an id are never equal to anything, not even to themselves, since
			// equality here means the same stored key.
			if (null == this.getId() || null == o.getId()) return false;
			else return (this.getId().equals(o.getId()));
		}
	}

	@Override
	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// Without an id the identity hash is returned and nothing is cached, so the value seen
			// before and after an id is assigned differs.
			if (null == this.getId()) return super.hashCode();
			else {
				// The string joins the runtime class name and the id's hash, which for an Integer
				// is its value: id 42 gives "<class name>:42", and that string's hash is cached.
				// Because getClass() is used, a subclass or proxy class with another name yields a
				// different hash for the same id.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}

	@Override
	public String toString () {
		// Gives Object's default class-and-hash text; no field values appear.
		return super.toString();
	}


}
