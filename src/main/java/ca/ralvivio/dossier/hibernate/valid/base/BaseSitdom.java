/*
 * Holds one record keyed by a Long pkid, with six String columns, as an abstract serializable base
 * for the Sitdom class in the valid package. Identity rests on pkid alone. equals returns true
 * only for another Sitdom whose non-null pkid is equal. hashCode hashes the runtime class name
 * joined to the pkid hash and caches the result until setPkid clears it. Both constructors end by
 * calling the overridable initialize hook.
 */
package ca.ralvivio.dossier.hibernate.valid.base;

import java.io.Serializable;

public  abstract class  BaseSitdom  implements Serializable {

	public static String REF = "Sitdom";
	public static String PROP_NO_LISTE = "no_liste";
	public static String PROP_SYS2015E = "sys2015e";
	public static String PROP_TYP_ELM = "typ_elm";
	public static String PROP_TYP_OPER = "typ_oper";
	public static String PROP_VD_ELM = "vd_elm";
	public static String PROP_VF_ELM = "vf_elm";


	public BaseSitdom() {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseSitdom(java.lang.Long pkid) {
		this.setPkid(pkid);
		initialize();
	}

	protected void initialize() {}



	/**
	 * This sentinel means the hash has not been computed. setPkid writes it back so a changed key
	 * cannot leave a stale hash behind.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Long pkid;

	// fields
	private java.lang.String no_liste;
	private java.lang.String sys2015e;
	private java.lang.String typ_elm;
	private java.lang.String typ_oper;
	private java.lang.String vd_elm;
	private java.lang.String vf_elm;




	public java.lang.Long getPkid () {
		return pkid;
	}

	/**
	 * Set the unique identifier of this class
	 * @param pkid the new ID
	 */
	public void setPkid (java.lang.Long pkid) {
		this.pkid = pkid;
		this.hashCode = Integer.MIN_VALUE;
	}




	public java.lang.String getNo_liste () {
		return no_liste;
	}

	public void setNo_liste (java.lang.String no_liste) {
		this.no_liste = no_liste;
	}



	public java.lang.String getSys2015e () {
		return sys2015e;
	}

	public void setSys2015e (java.lang.String sys2015e) {
		this.sys2015e = sys2015e;
	}



	public java.lang.String getTyp_elm () {
		return typ_elm;
	}

	public void setTyp_elm (java.lang.String typ_elm) {
		this.typ_elm = typ_elm;
	}



	public java.lang.String getTyp_oper () {
		return typ_oper;
	}

	public void setTyp_oper (java.lang.String typ_oper) {
		this.typ_oper = typ_oper;
	}



	public java.lang.String getVd_elm () {
		return vd_elm;
	}

	public void setVd_elm (java.lang.String vd_elm) {
		this.vd_elm = vd_elm;
	}



	public java.lang.String getVf_elm () {
		return vf_elm;
	}

	public void setVf_elm (java.lang.String vf_elm) {
		this.vf_elm = vf_elm;
	}



	@Override
	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.valid.Sitdom)) return false;
		else {
			ca.ralvivio.dossier.hibernate.valid.Sitdom sitdom = (ca.ralvivio.dossier.hibernate.valid.Sitdom) obj;
			// Returns false whenever either pkid is null, even when obj is this same object.
			if (null == this.getPkid() || null == sitdom.getPkid()) return false;
			else return (this.getPkid().equals(sitdom.getPkid()));
		}
	}


	@Override
	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getPkid()) return super.hashCode();
			else {
				// For a pkid of 5L, Long.hashCode gives 5, so the string that gets hashed is the
				// runtime class name followed by ":5".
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
