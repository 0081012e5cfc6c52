package ca.ralvivio.dossier.hibernate.valid.base;

import java.io.Serializable;

/**
 * Base for Mode_rem, keyed by the string abbrev. descrip is ignored by equals and hashCode.
 */
public abstract class BaseMode_rem  implements Serializable {

	public static String REF = "Mode_rem";
	public static String PROP_DESCRIP = "descrip";


	// constructors
	public BaseMode_rem () {
		initialize();
	}

	public BaseMode_rem (String abbrev) {
		this.setAbbrev(abbrev);
		// initialize runs after abbrev is set, so an override can read it.
		initialize();
	}

	protected void initialize () {}



	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private String abbrev;

	// fields
	private String descrip;




	/**
	 * Return the unique identifier of this class
	 */
	public String getAbbrev () {
		return abbrev;
	}

	/**
	 * Set the unique identifier of this class
	 * @param abbrev the new ID
	 */
	public void setAbbrev (String abbrev) {
		this.abbrev = abbrev;
		// Clears the cached hash so it is rebuilt from the new abbrev.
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



	@Override
	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.valid.Mode_rem)) return false;
		else {
			ca.ralvivio.dossier.hibernate.valid.Mode_rem mode_rem = (ca.ralvivio.dossier.hibernate.valid.Mode_rem) obj;
			// Exact String comparison, so case and spaces matter. A null abbrev on either side
			// gives false.
			if (null == this.getAbbrev() || null == mode_rem.getAbbrev()) return false;
			else return (this.getAbbrev().equals(mode_rem.getAbbrev()));
		}
	}


	@Override
	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// Without an abbrev, the identity hash is returned uncached and changes once one is
			// assigned.
			if (null == this.getAbbrev()) return super.hashCode();
			else {
				String hashStr = this.getClass().getName() + ":";
				hashStr += this.getAbbrev().hashCode();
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
