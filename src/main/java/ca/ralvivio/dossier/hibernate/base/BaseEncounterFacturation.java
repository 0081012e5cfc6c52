/*
 * Serializable bean for one EncounterFacturation row, linking an EncounterAnchor and a Dpacte
 * record to a string idCodeAutomatique and an integer lineNumber. All four are filled by the
 * required-fields constructor, through the setters, before the initialize hook runs. Equality and
 * hashing use only the id, with the hash cached until setId changes the key. The PROP_ strings
 * hold the mapped property names for building queries.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.EncounterFacturation;
import ca.ralvivio.dossier.hibernate.fmedx.Dpacte;

import java.io.Serializable;

/**
 * This is an object that contains data related to the EncounterFacturation table.
 */
public abstract class BaseEncounterFacturation implements Serializable {

	private static final long serialVersionUID = 1L;

	public static String REF = "EncounterFacturation";
	public static String PROP_ENCOUNTER_ANCHOR = "encounterAnchor";
	public static String PROP_DP = "dp";
	public static String PROP_ID_CODE_AUTOMATIQUE = "idCodeAutomatique";
	public static String PROP_LINE_NUMBER = "lineNumber";
	public static String PROP_ID = "id";


	// constructors
	public BaseEncounterFacturation () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseEncounterFacturation (java.lang.Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseEncounterFacturation (
		java.lang.Integer id,
		EncounterAnchor encounterAnchor,
		Dpacte dp,
		String idCodeAutomatique,
		Integer lineNumber) {

		// Every field of this class is required here, so an object built by this constructor has
		// no field left null unless null is passed in.
		this.setId(id);
		this.setEncounterAnchor(encounterAnchor);
		this.setDp(dp);
		this.setIdCodeAutomatique(idCodeAutomatique);
		this.setLineNumber(lineNumber);
		initialize();
	}

	protected void initialize () {}



	/**
	 * Cached hash; Integer.MIN_VALUE means not yet computed, which is how it starts and what setId
	 * restores.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private EncounterAnchor encounterAnchor;
	/**
	 * Reference to a Dpacte entity from the fmedx package; only the reference is held, and equals
	 * and hashCode ignore it.
	 */
	private Dpacte dp;
	private String idCodeAutomatique;
	private Integer lineNumber;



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
	 * Return the value associated with the column: encounterAnchor
	 */
	public EncounterAnchor getEncounterAnchor () {
		return encounterAnchor;
	}

	/**
	 * Set the value related to the column: encounterAnchor
	 * @param encounterAnchor the encounterAnchor value
	 */
	public void setEncounterAnchor (EncounterAnchor encounterAnchor) {
		this.encounterAnchor = encounterAnchor;
	}


	/**
	 * Return the value associated with the column: dp
	 */
	public Dpacte getDp () {
		return dp;
	}

	/**
	 * Set the value related to the column: dp
	 * @param dp the dp value
	 */
	public void setDp (Dpacte dp) {
		this.dp = dp;
	}


	/**
	 * Return the value associated with the column: idCodeAutomatique
	 */
	public String getIdCodeAutomatique () {
		return idCodeAutomatique;
	}

	/**
	 * Set the value related to the column: idCodeAutomatique
	 * @param idCodeAutomatique the idCodeAutomatique value
	 */
	public void setIdCodeAutomatique (String idCodeAutomatique) {
		this.idCodeAutomatique = idCodeAutomatique;
	}


	/**
	 * Return the value associated with the column: lineNumber
	 */
	public Integer getLineNumber () {
		return lineNumber;
	}

	/**
	 * Set the value related to the column: lineNumber
	 * @param lineNumber the lineNumber value
	 */
	public void setLineNumber (Integer lineNumber) {
		this.lineNumber = lineNumber;
	}



	@Override
	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.EncounterFacturation)) return false;
		else {
			ca.ralvivio.dossier.hibernate.EncounterFacturation o = (ca.ralvivio.dossier.hibernate.EncounterFacturation) obj;
			// Returns false whenever either id is null, so two unsaved objects, or one such object
			// compared with itself, are never equal.
			if (null == this.getId() || null == o.getId()) return false;
			else return (this.getId().equals(o.getId()));
		}
	}

	@Override
	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// Gives the identity hash, uncached, while no id exists, so the hash changes when the
			// object gets its key.
			if (null == this.getId()) return super.hashCode();
			else {
				// Joins the runtime class name, a colon and the id's hash (the id itself for an
				// Integer), then caches that string's hash: id 12 hashes "<class name>:12".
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
