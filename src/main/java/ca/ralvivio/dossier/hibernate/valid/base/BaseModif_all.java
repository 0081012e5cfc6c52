package ca.ralvivio.dossier.hibernate.valid.base;

import java.io.Serializable;

/**
 * Abstract base for Modif_all. Equality and hashing rest on id alone, so modif and number_modif
 * never affect them.
 */
public abstract class BaseModif_all implements Serializable {

	public static String REF = "Modif_all";
	public static String PROP_NUMBER_MODIF = "number_modif";
	public static String PROP_MODIF = "modif";
	public static String PROP_ID = "id";


	// constructors
	public BaseModif_all () {
		initialize();
	}

	public BaseModif_all (Integer id) {
		this.setId(id);
		initialize();
	}

	public BaseModif_all (
		Integer id,
		String modif,
		Integer number_modif) {

		this.setId(id);
		this.setModif(modif);
		this.setNumber_modif(number_modif);
		initialize();
	}

	protected void initialize () {}



	/**
	 * Integer.MIN_VALUE marks the cached hash as not yet computed.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Integer id;

	// fields
	private String modif;
	private Integer number_modif;



	/**
	 * Return the unique identifier of this class
	 */
	public Integer getId () {
		return id;
	}

	/**
	 * Set the unique identifier of this class
	 * @param id the new ID
	 */
	public void setId (Integer id) {
		this.id = id;
		// Clearing the cache makes the next hashCode call use the new id.
		this.hashCode = Integer.MIN_VALUE;
	}




	/**
	 * Return the value associated with the column: modif
	 */
	public String getModif () {
		return modif;
	}

	/**
	 * Set the value related to the column: modif
	 * @param modif the modif value
	 */
	public void setModif (String modif) {
		this.modif = modif;
	}



	/**
	 * Return the value associated with the column: number_modif
	 */
	public Integer getNumber_modif () {
		return number_modif;
	}

	/**
	 * Set the value related to the column: number_modif
	 * @param number_modif the number_modif value
	 */
	public void setNumber_modif (Integer number_modif) {
		this.number_modif = number_modif;
	}



	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.valid.Modif_all)) return false;
		else {
			ca.ralvivio.dossier.hibernate.valid.Modif_all modif_all = (ca.ralvivio.dossier.hibernate.valid.Modif_all) obj;
			// An object with a null id equals nothing, not even itself.
			if (null == this.getId() || null == modif_all.getId()) return false;
			else return (this.getId().equals(modif_all.getId()));
		}
	}


	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getId()) return super.hashCode();
			else {
				// For a Modif_all with id 42 the string is the class name, ":" and 42, since
				// Integer.hashCode returns the value itself.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	public String toString () {
		// This is Object's default text of class name and identity hash, so it does not show the
		// id.
		return super.toString();
	}


}
