package ca.ralvivio.dossier.hibernate.valid.base;

import java.io.Serializable;

/**
 * Base for Secteur, keyed by the String cod_sect. Its only other column is descrip.
 */
public abstract class BaseSecteur implements Serializable {

	public static String REF = "Secteur";
	public static String PROP_DESCRIP = "descrip";


	// constructors
	public BaseSecteur () {
		initialize();
	}

	public BaseSecteur (String cod_sect) {
		this.setCod_sect(cod_sect);
		initialize();
	}

	protected void initialize () {}



	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private String cod_sect;

	// fields
	private String descrip;



	/**
	 * Return the unique identifier of this class
	 */
	public String getCod_sect () {
		return cod_sect;
	}

	/**
	 * Set the unique identifier of this class
	 * @param cod_sect the new ID
	 */
	public void setCod_sect (String cod_sect) {
		this.cod_sect = cod_sect;
		// The reset makes the next hashCode call recompute from the new code.
		this.hashCode = Integer.MIN_VALUE;
	}




	/**
	 * Return the value associated with the column: descrip
	 */
	public String getDescrip () {
		return descrip;
	}

	/**
	 * Set the value related to the column: descrip
	 * @param descrip the descrip value
	 */
	public void setDescrip (String descrip) {
		this.descrip = descrip;
	}



	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.valid.Secteur)) return false;
		else {
			ca.ralvivio.dossier.hibernate.valid.Secteur secteur = (ca.ralvivio.dossier.hibernate.valid.Secteur) obj;
			if (null == this.getCod_sect() || null == secteur.getCod_sect()) return false;
			else return (this.getCod_sect().equals(secteur.getCod_sect()));
		}
	}


	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getCod_sect()) return super.hashCode();
			else {
				// For cod_sect "A" the string is the class name, ":" and 65.
				String hashStr = this.getClass().getName() + ":" + this.getCod_sect().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	public String toString () {
		// This is Object's default text, so it does not include cod_sect.
		return super.toString();
	}


}
