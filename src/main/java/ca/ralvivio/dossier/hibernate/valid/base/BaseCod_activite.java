package ca.ralvivio.dossier.hibernate.valid.base;

import ca.ralvivio.dossier.hibernate.valid.Cod_activite;

import java.io.Serializable;

/**
 * This is an object that contains data related to the Cod_activite table.
 */
public abstract class BaseCod_activite implements Serializable {
	/**
	 * Matches the simple name of the concrete subclass Cod_activite.
	 */
	public static String REF = "Cod_activite";

	public static String PROP_DESCRIP = "descrip";

	// constructor
	public BaseCod_activite() {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseCod_activite(String codeact) {
		// The key is set before initialize() runs.
		this.setCodeact(codeact);
		initialize();
	}

	protected void initialize() {
	}

	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private String codeact;

	// fields
	private String descrip;

	/**
	 * Return the unique identifier of this class
	 */
	public java.lang.String getCodeact() {
		return codeact;
	}

	/**
	 * Set the unique identifier of this class
	 * @param codeact the new ID
	 */
	public void setCodeact(java.lang.String codeact) {
		this.codeact = codeact;
		// The cached hash depends on codeact, so it is cleared here.
		this.hashCode = Integer.MIN_VALUE;
	}

	/**
	 * Return the value associated with the column: descrip
	 */
	public java.lang.String getDescrip() {
		return descrip;
	}

	/**
	 * Set the value related to the column: descrip
	 * @param descrip the descrip value
	 */
	public void setDescrip(java.lang.String descrip) {
		this.descrip = descrip;
	}

	public boolean equals(Object obj) {
		if (null == obj)
			return false;
		if (!(obj instanceof Cod_activite))
			return false;
		else {
			Cod_activite cod_activite = (Cod_activite) obj;
			// The String key is compared with equals, which is case-sensitive. A null key on
			// either side gives false.
			if (null == this.getCodeact() || null == cod_activite.getCodeact())
				return false;
			else
				return (this.getCodeact().equals(cod_activite.getCodeact()));
		}
	}

	public int hashCode() {
		if (Integer.MIN_VALUE == this.hashCode) {
			// Unkeyed instances fall back to the identity hash, which is not cached.
			if (null == this.getCodeact())
				return super.hashCode();
			else {
				// The key's String hash is appended, for example "A".hashCode() is 65.
				String hashStr = this.getClass().getName() + ":" + this.getCodeact().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}

	public String toString() {
		return super.toString();
	}

}
