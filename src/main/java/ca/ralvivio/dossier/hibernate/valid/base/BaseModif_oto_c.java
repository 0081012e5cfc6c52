package ca.ralvivio.dossier.hibernate.valid.base;

import java.io.Serializable;

/**
 * Base for Modif_oto_c, keyed by the String pkidc. cle, fkidc, moddef and descr are plain columns
 * outside equality and hashing.
 */
public abstract class BaseModif_oto_c implements Serializable {

	public static String REF = "Modif_oto_c";
	/**
	 * Each PROP_ value matches an accessor property name below, so renaming a getter means
	 * updating its constant.
	 */
	public static String PROP_CLE = "cle";
	public static String PROP_FKIDC = "fkidc";
	public static String PROP_MODDEF = "moddef";
	public static String PROP_DESCR = "descr";


	// constructors
	public BaseModif_oto_c () {
		initialize();
	}

	/**
	 * Only the key can be passed at construction. The other columns stay null until their setters
	 * run.
	 */
	public BaseModif_oto_c (String pkidc) {
		this.setPkidc(pkidc);
		initialize();
	}

	protected void initialize () {}



	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private String pkidc;

	// fields
	private String cle;
	private String fkidc;
	private String moddef;
	private String descr;



	/**
	 * Return the unique identifier of this class
	 */
	public String getPkidc () {
		return pkidc;
	}

	/**
	 * Set the unique identifier of this class
	 * @param pkidc the new ID
	 */
	public void setPkidc (String pkidc) {
		this.pkidc = pkidc;
		this.hashCode = Integer.MIN_VALUE;
	}




	/**
	 * Return the value associated with the column: cle
	 */
	public String getCle () {
		return cle;
	}

	/**
	 * Set the value related to the column: cle
	 * @param cle the cle value
	 */
	public void setCle (String cle) {
		this.cle = cle;
	}



	/**
	 * Return the value associated with the column: fkidc
	 */
	public String getFkidc () {
		return fkidc;
	}

	/**
	 * Set the value related to the column: fkidc
	 * @param fkidc the fkidc value
	 */
	public void setFkidc (String fkidc) {
		this.fkidc = fkidc;
	}



	/**
	 * Return the value associated with the column: moddef
	 */
	public String getModdef () {
		return moddef;
	}

	/**
	 * Set the value related to the column: moddef
	 * @param moddef the moddef value
	 */
	public void setModdef (String moddef) {
		this.moddef = moddef;
	}



	/**
	 * Return the value associated with the column: descr
	 */
	public String getDescr () {
		return descr;
	}

	/**
	 * Set the value related to the column: descr
	 * @param descr the descr value
	 */
	public void setDescr (String descr) {
		this.descr = descr;
	}



	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.valid.Modif_oto_c)) return false;
		else {
			ca.ralvivio.dossier.hibernate.valid.Modif_oto_c modif_oto_c = (ca.ralvivio.dossier.hibernate.valid.Modif_oto_c) obj;
			// Only pkidc is compared, so two objects whose other columns differ are still equal.
			if (null == this.getPkidc() || null == modif_oto_c.getPkidc()) return false;
			else return (this.getPkidc().equals(modif_oto_c.getPkidc()));
		}
	}


	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getPkidc()) return super.hashCode();
			else {
				String hashStr = this.getClass().getName() + ":" + this.getPkidc().hashCode();
				// The value stays cached until setPkidc runs, so changing the other columns never
				// alters it.
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	public String toString () {
		return super.toString();
	}


}
