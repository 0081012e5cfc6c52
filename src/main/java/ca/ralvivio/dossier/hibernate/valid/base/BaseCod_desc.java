package ca.ralvivio.dossier.hibernate.valid.base;

import ca.ralvivio.dossier.hibernate.valid.Cod_desc;

import java.io.Serializable;

/**
 * This is an object that contains data related to the Cod_desc table.
 */
public abstract class BaseCod_desc implements Serializable {
	/**
	 * Matches the simple name of the concrete subclass Cod_desc.
	 */
	public static String REF = "Cod_desc";

	public static String PROP_COD_ACTE = "cod_acte";

	public static String PROP_COD_DESC = "cod_desc";

	public static String PROP_COD_SPEC = "cod_spec";

	public static String PROP_NO_ENTEN = "no_enten";

	public static String PROP_NOPROF = "noprof";
	
	/**
	 * Uses camel case unlike the other property names, and must match the field idCode.
	 */
	public static String PROP_ID_CODE = "idCode";

	// constructor
	public BaseCod_desc() {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseCod_desc(String pkidc) {
		this.setPkidc(pkidc);
		initialize();
	}
	
	/**
	 * Sets idCode along with the key. idCode is not part of identity, so it does not affect equals
	 * or hashCode.
	 */
	public BaseCod_desc(String pkidc, Integer idCode) {
		this.setPkidc(pkidc);
		this.setIdCode(idCode);
		initialize();
	}

	protected void initialize() {
	}

	/**
	 * Integer.MIN_VALUE marks the cached hash as not yet computed.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private String pkidc;

	// fields
	private String cod_acte;

	private String cod_desc;

	private String cod_spec;

	private String no_enten;

	private String noprof;
	
	private Integer idCode;

	/**
	 * Return the unique identifier of this class
	 */
	public String getPkidc() {
		return pkidc;
	}

	/**
	 * Set the unique identifier of this class
	 * @param pkidc the new ID
	 */
	public void setPkidc(String pkidc) {
		this.pkidc = pkidc;
		// The hash is built from pkidc only, so this setter alone resets it.
		this.hashCode = Integer.MIN_VALUE;
	}

	/**
	 * Return the value associated with the column: cod_acte
	 */
	public String getCod_acte() {
		return cod_acte;
	}

	/**
	 * Set the value related to the column: cod_acte
	 * @param cod_acte the cod_acte value
	 */
	public void setCod_acte(String cod_acte) {
		this.cod_acte = cod_acte;
	}

	/**
	 * Return the value associated with the column: cod_desc
	 */
	public String getCod_desc() {
		return cod_desc;
	}

	/**
	 * Set the value related to the column: cod_desc
	 * @param cod_desc the cod_desc value
	 */
	public void setCod_desc(String cod_desc) {
		this.cod_desc = cod_desc;
	}

	/**
	 * Return the value associated with the column: cod_spec
	 */
	public String getCod_spec() {
		return cod_spec;
	}

	/**
	 * Set the value related to the column: cod_spec
	 * @param cod_spec the cod_spec value
	 */
	public void setCod_spec(String cod_spec) {
		this.cod_spec = cod_spec;
	}

	/**
	 * Return the value associated with the column: no_enten
	 */
	public String getNo_enten() {
		return no_enten;
	}

	/**
	 * Set the value related to the column: no_enten
	 * @param no_enten the no_enten value
	 */
	public void setNo_enten(String no_enten) {
		this.no_enten = no_enten;
	}

	/**
	 * Return the value associated with the column: noprof
	 */
	public String getNoprof() {
		return noprof;
	}

	/**
	 * Set the value related to the column: noprof
	 * @param noprof the noprof value
	 */
	public void setNoprof(String noprof) {
		this.noprof = noprof;
	}
	
	
	/**
	 * Return the value associated with the column: idCode
	 */
	public Integer getIdCode() {
		return idCode;
	}

	/**
	 * Set the value related to the column: idCode
	 * @param idCode the idCode value
	 */
	public void setIdCode(Integer idCode) {
		// No hash reset is needed here because idCode is not part of the hash.
		this.idCode = idCode;
	}

	public boolean equals(Object obj) {
		if (null == obj)
			return false;
		if (!(obj instanceof Cod_desc))
			return false;
		else {
			Cod_desc cod_desc = (Cod_desc) obj;
			// Two instances with the same pkidc are equal even if their idCode or other columns
			// differ.
			if (null == this.getPkidc() || null == cod_desc.getPkidc())
				return false;
			else
				return (this.getPkidc().equals(cod_desc.getPkidc()));
		}
	}

	public int hashCode() {
		if (Integer.MIN_VALUE == this.hashCode) {
			// Without a pkidc the identity hash is used and not cached.
			if (null == this.getPkidc())
				return super.hashCode();
			else {
				// The runtime class name followed by ':' and the pkidc String hash.
				String hashStr = this.getClass().getName() + ":" + this.getPkidc().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}

	public String toString() {
		return super.toString();
	}

}
