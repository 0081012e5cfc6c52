package ca.ralvivio.dossier.hibernate.valid.base;

import java.io.Serializable;

/**
 * Base for Modif_group. Equality and hashing use id only, so the linked Modif_all and the modif
 * text never change them.
 */
public abstract class BaseModif_group implements Serializable {

	public static String REF = "Modif_group";
	public static String PROP_MODIF = "modif";
	public static String PROP_MODIF_ALL = "modif_all";
	public static String PROP_ID = "id";


	// constructors
	public BaseModif_group () {
		initialize();
	}

	public BaseModif_group (Integer id) {
		this.setId(id);
		initialize();
	}

	public BaseModif_group (
		Integer id,
		String modif,
		ca.ralvivio.dossier.hibernate.valid.Modif_all modif_all) {

		this.setId(id);
		this.setModif(modif);
		this.setModif_all(modif_all);
		// initialize runs after every setter, so an override sees the passed values. It still runs
		// before any subclass field initializers.
		initialize();
	}

	protected void initialize () {}



	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Integer id;

	// fields
	private String modif;

	// many to one
	private ca.ralvivio.dossier.hibernate.valid.Modif_all modif_all;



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
	 * Return the value associated with the column: Modif_all
	 */
	public ca.ralvivio.dossier.hibernate.valid.Modif_all getModif_all () {
		return modif_all;
	}

	/**
	 * Set the value related to the column: Modif_all
	 * @param modif_all the Modif_all value
	 */
	public void setModif_all (ca.ralvivio.dossier.hibernate.valid.Modif_all modif_all) {
		// The cached hash is left alone because the many-to-one link is not part of it.
		this.modif_all = modif_all;
	}



	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.valid.Modif_group)) return false;
		else {
			ca.ralvivio.dossier.hibernate.valid.Modif_group modif_group = (ca.ralvivio.dossier.hibernate.valid.Modif_group) obj;
			if (null == this.getId() || null == modif_group.getId()) return false;
			else return (this.getId().equals(modif_group.getId()));
		}
	}


	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// With no id the identity hash is returned and not cached. An object put in a HashSet
			// before setId can no longer be found there afterwards.
			if (null == this.getId()) return super.hashCode();
			else {
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	public String toString () {
		return super.toString();
	}


}
