package ca.ralvivio.dossier.hibernate.fmedx.base;

import ca.ralvivio.dossier.hibernate.fmedx.Codemaxlst;

import java.io.Serializable;

/**
 * This is an object that contains data related to the Codemaxlst entity.
 */

public abstract class BaseCodemaxlst  implements Serializable {

	public static String REF = "Codemaxlst";
	public static String PROP_CODEMAX = "codemax";
	public static String PROP_TYPEGRP = "typegrp";


	// constructors
	public BaseCodemaxlst () {
		// initialize() is an empty hook for subclasses, run after the key is set when one is
		// given.
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseCodemaxlst (java.lang.Integer pkid) {
		this.setPkid(pkid);
		initialize();
	}

	

	protected void initialize () {}



	/**
	 * Integer.MIN_VALUE marks an uncomputed hash; setPkid resets it.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer pkid;

	// fields
	private java.lang.String codemax;
	private java.lang.Integer typegrp;


	/**
	 * Return the unique identifier of this class
     */
	public java.lang.Integer getPkid () {
		return pkid;
	}

	/**
	 * Set the unique identifier of this class
	 * @param pkid the new ID
	 */
	public void setPkid (java.lang.Integer pkid) {
		this.pkid = pkid;
		this.hashCode = Integer.MIN_VALUE;
	}




	/**
	 * Return the value associated with the column: CODEMAX
	 */
	public java.lang.String getCodemax () {
		return codemax;
	}

	/**
	 * Set the value related to the column: CODEMAX
	 * @param codemax the CODEMAX value
	 */
	public void setCodemax (java.lang.String codemax) {
		this.codemax = codemax;
	}



	/**
	 * Return the value associated with the column: TYPEGRP
	 */
	public java.lang.Integer getTypegrp () {
		return typegrp;
	}

	/**
	 * Set the value related to the column: TYPEGRP
	 * @param typegrp the TYPEGRP value
	 */
	public void setTypegrp (java.lang.Integer typegrp) {
		this.typegrp = typegrp;
	}



	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof Codemaxlst)) return false;
		else {
			Codemaxlst codemaxlst = (Codemaxlst) obj;
			// Integer keys are compared with equals, not ==. A null key never matches.
			if ((null == this.getPkid()) || (null == codemaxlst.getPkid())) return false;
			else return (this.getPkid().equals(codemaxlst.getPkid()));
		}
	}


	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// Without a key the identity hash is used and not cached.
			if (null == this.getPkid()) return super.hashCode();
			else {
				String hashStr = this.getClass().getName() + ":" + this.getPkid().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	public String toString () {
		return super.toString();
	}


}
