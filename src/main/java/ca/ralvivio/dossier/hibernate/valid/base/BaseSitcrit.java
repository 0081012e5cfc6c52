/*
 * Holds one record keyed by a String sys2015p, with a float column and two String columns, as an
 * abstract serializable base for the Sitcrit class in the valid package. Equality and hashing
 * depend on the key alone: equals compares the keys of two Sitcrit instances, and hashCode caches
 * a value built from the runtime class name and the key. Calling setSys2015p clears that cache.
 * Both constructors call the overridable initialize hook last, after any key has been set.
 */
package ca.ralvivio.dossier.hibernate.valid.base;

import java.io.Serializable;

public  abstract class  BaseSitcrit  implements Serializable {

	public static String REF = "Sitcrit";
	public static String PROP_LONG_ELM = "long_elm";
	public static String PROP_NOM_ELM = "nom_elm";
	public static String PROP_SYS2015E = "sys2015e";


	public BaseSitcrit() {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseSitcrit(java.lang.String sys2015p) {
		this.setSys2015p(sys2015p);
		initialize();
	}

	protected void initialize() {}



	/**
	 * Integer.MIN_VALUE marks the cached hash as not yet computed. Only the key setter resets it,
	 * because no other field feeds the hash.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.String sys2015p;

	// fields
	private float long_elm;
	/**
	 * The float column long_elm reads 0.0 until it is set, while these String columns start as
	 * null.
	 */
	private java.lang.String nom_elm;
	private java.lang.String sys2015e;





	public java.lang.String getSys2015p () {
		return sys2015p;
	}

	/**
	 * Set the unique identifier of this class
	 * @param sys2015p the new ID
	 */
	public void setSys2015p (java.lang.String sys2015p) {
		this.sys2015p = sys2015p;
		this.hashCode = Integer.MIN_VALUE;
	}




	public float getLong_elm () {
		return long_elm;
	}

	public void setLong_elm (float long_elm) {
		this.long_elm = long_elm;
	}



	public java.lang.String getNom_elm () {
		return nom_elm;
	}

	public void setNom_elm (java.lang.String nom_elm) {
		this.nom_elm = nom_elm;
	}



	public java.lang.String getSys2015e () {
		return sys2015e;
	}

	public void setSys2015e (java.lang.String sys2015e) {
		this.sys2015e = sys2015e;
	}



	@Override
	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.valid.Sitcrit)) return false;
		else {
			ca.ralvivio.dossier.hibernate.valid.Sitcrit sitcrit = (ca.ralvivio.dossier.hibernate.valid.Sitcrit) obj;
			if (null == this.getSys2015p() || null == sitcrit.getSys2015p()) return false;
			else return (this.getSys2015p().equals(sitcrit.getSys2015p()));
		}
	}


	@Override
	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getSys2015p()) return super.hashCode();
			else {
				String hashStr = this.getClass().getName() + ":" + this.getSys2015p().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	public String toString () {
		return super.toString();
	}


}
