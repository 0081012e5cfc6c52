/*
 * Carries one record keyed by the string pkidc, with string, Calendar and Double fields reached
 * through plain getters and setters. Identity rests on the key only: equals compares keys of
 * Hon_prof instances, and hashCode hashes the runtime class name joined to the key's hash, caching
 * the result in a field that setPkidc resets.
 */
package ca.ralvivio.dossier.hibernate.fmedx.base;

import ca.ralvivio.dossier.hibernate.fmedx.Hon_prof;

import java.io.Serializable;

public abstract class BaseHon_prof  implements Serializable {

	/**
	 * REF holds the short class name and each PROP_ constant the name of one field, as plain
	 * strings.
	 */
	public static String REF = "Hon_prof";
	public static String PROP_AGENCE = "agence";
	public static String PROP_HN_DATE = "hn_date";
	public static String PROP_HN_MDDTE = "hn_mddte";
	public static String PROP_HN_MTNET = "hn_mtnet";
	public static String PROP_NOPROF = "noprof";


	// constructors
	public BaseHon_prof () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseHon_prof (java.lang.String pkidc) {
		this.setPkidc(pkidc);
		// initialize runs after the key is stored, so a subclass override can read it.
		initialize();
	}

	protected void initialize () {}



	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.String pkidc;

	// fields
	private java.lang.String agence;
	private java.util.Calendar hn_date;
	private java.lang.String hn_mddte;
	private java.lang.Double hn_mtnet;
	private java.lang.String noprof;



	/**
	 * Return the unique identifier of this class
	 */
	public java.lang.String getPkidc () {
		return pkidc;
	}

	/**
	 * Set the unique identifier of this class
	 * @param pkidc the new ID
	 */
	public void setPkidc (java.lang.String pkidc) {
		this.pkidc = pkidc;
		// Resetting to the sentinel forces hashCode to recompute from the new key; an instance
		// already held in a hash-based collection will then hash differently.
		this.hashCode = Integer.MIN_VALUE;
	}




	public java.lang.String getAgence () {
		return agence;
	}

	public void setAgence (java.lang.String agence) {
		this.agence = agence;
	}



	public java.util.Calendar getHn_date () {
		return hn_date;
	}

	public void setHn_date (java.util.Calendar hn_date) {
		this.hn_date = hn_date;
	}



	public java.lang.String getHn_mddte () {
		return hn_mddte;
	}

	public void setHn_mddte (java.lang.String hn_mddte) {
		this.hn_mddte = hn_mddte;
	}



	public java.lang.Double getHn_mtnet () {
		return hn_mtnet;
	}

	public void setHn_mtnet (java.lang.Double hn_mtnet) {
		this.hn_mtnet = hn_mtnet;
	}



	public java.lang.String getNoprof () {
		return noprof;
	}

	public void setNoprof (java.lang.String noprof) {
		this.noprof = noprof;
	}



	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof Hon_prof)) return false;
		else {
			Hon_prof hon_prof = (Hon_prof) obj;
			if (null == this.getPkidc() || null == hon_prof.getPkidc()) return false;
			else return (this.getPkidc().equals(hon_prof.getPkidc()));
		}
	}

	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// Without a key the identity hash from Object is returned and nothing is cached, so
			// the value changes once a key is set.
			if (null == this.getPkidc()) return super.hashCode();
			else {
				String hashStr = this.getClass().getName() + ":" + this.getPkidc().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	public String toString () {
		return super.toString();
	}


}
