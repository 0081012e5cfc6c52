package ca.ralvivio.dossier.hibernate.valid.base;

import java.io.Serializable;

/**
 * Base for Modif_oto_p, keyed by a String pkidc like Modif_oto_c but holding only descrip. equals
 * tests for Modif_oto_p, so the two types are never equal to each other.
 */
public abstract class BaseModif_oto_p implements Serializable {

	public static String REF = "Modif_oto_p";
	public static String PROP_DESCRIP = "descrip";


	// constructors
	public BaseModif_oto_p () {
		initialize();
	}

	public BaseModif_oto_p (String pkidc) {
		this.setPkidc(pkidc);
		initialize();
	}

	protected void initialize () {}



	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private String pkidc;

	// fields
	private String descrip;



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
		// Only the key setter resets the cache, since descrip takes no part in it.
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
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.valid.Modif_oto_p)) return false;
		else {
			ca.ralvivio.dossier.hibernate.valid.Modif_oto_p modif_oto_p = (ca.ralvivio.dossier.hibernate.valid.Modif_oto_p) obj;
			if (null == this.getPkidc() || null == modif_oto_p.getPkidc()) return false;
			else return (this.getPkidc().equals(modif_oto_p.getPkidc()));
		}
	}


	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// A null pkidc falls back to the identity hash without caching it.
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
