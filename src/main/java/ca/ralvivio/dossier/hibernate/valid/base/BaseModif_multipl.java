package ca.ralvivio.dossier.hibernate.valid.base;

import java.io.Serializable;

/**
 * Base for Modif_multipl, keyed by the String modmult rather than a numeric id. No PROP_ constant
 * names that key.
 */
public abstract class BaseModif_multipl implements Serializable {

	public static String REF = "Modif_multipl";
	public static String PROP_LESMOD = "lesmod";


	// constructors
	public BaseModif_multipl () {
		initialize();
	}

	public BaseModif_multipl (String modmult) {
		this.setModmult(modmult);
		initialize();
	}

	protected void initialize () {}



	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private String modmult;

	// fields
	private String lesmod;



	/**
	 * Return the unique identifier of this class
	 */
	public String getModmult () {
		return modmult;
	}

	/**
	 * Set the unique identifier of this class
	 * @param modmult the new ID
	 */
	public void setModmult (String modmult) {
		this.modmult = modmult;
		// The reset makes the next hashCode call recompute from the new modmult.
		this.hashCode = Integer.MIN_VALUE;
	}




	/**
	 * Return the value associated with the column: lesmod
	 */
	public String getLesmod () {
		return lesmod;
	}

	/**
	 * Set the value related to the column: lesmod
	 * @param lesmod the lesmod value
	 */
	public void setLesmod (String lesmod) {
		this.lesmod = lesmod;
	}



	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.valid.Modif_multipl)) return false;
		else {
			ca.ralvivio.dossier.hibernate.valid.Modif_multipl modif_multipl = (ca.ralvivio.dossier.hibernate.valid.Modif_multipl) obj;
			// The comparison is String.equals, so keys that differ only in case are not equal.
			if (null == this.getModmult() || null == modif_multipl.getModmult()) return false;
			else return (this.getModmult().equals(modif_multipl.getModmult()));
		}
	}


	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getModmult()) return super.hashCode();
			else {
				// For modmult "A" the string is the class name, ":" and 65, the hashCode of "A".
				String hashStr = this.getClass().getName() + ":" + this.getModmult().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	public String toString () {
		return super.toString();
	}


}
