package ca.ralvivio.dossier.hibernate.valid.base;

import ca.ralvivio.dossier.hibernate.valid.Cod_oto_c;

import java.io.Serializable;

/**
 * This is an object that contains data related to the Cod_oto_c table.
 */
public abstract class BaseCod_oto_c implements Serializable {
	/**
	 * Matches the simple name of the concrete subclass Cod_oto_c.
	 */
	public static String REF = "Cod_oto_c";

	public static String PROP_CLE = "cle";

	public static String PROP_CODECAB = "codecab";

	public static String PROP_CODEDEF = "codedef";

	public static String PROP_CODEEXT = "codeext";

	public static String PROP_CODEHOS = "codehos";

	public static String PROP_CODEURG = "codeurg";

	/**
	 * fkidc is an ordinary column here. Only pkidc is the key.
	 */
	public static String PROP_FKIDC = "fkidc";

	public static String PROP_DESCR = "descr";

	// constructor
	public BaseCod_oto_c() {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseCod_oto_c(String pkidc) {
		// The key is set before initialize() so that an override can rely on it.
		this.setPkidc(pkidc);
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
	private String cle;

	private String codecab;

	private String codedef;

	private String codeext;

	private String codehos;

	private String codeurg;

	private String fkidc;

	private String descr;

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
		// Changing pkidc invalidates the cached hash. The other seven setters leave it alone
		// because those columns are not hashed.
		this.hashCode = Integer.MIN_VALUE;
	}

	/**
	 * Return the value associated with the column: cle
	 */
	public String getCle() {
		return cle;
	}

	/**
	 * Set the value related to the column: cle
	 * @param cle the cle value
	 */
	public void setCle(String cle) {
		this.cle = cle;
	}

	/**
	 * Return the value associated with the column: codecab
	 */
	public String getCodecab() {
		return codecab;
	}

	/**
	 * Set the value related to the column: codecab
	 * @param codecab the codecab value
	 */
	public void setCodecab(String codecab) {
		this.codecab = codecab;
	}

	/**
	 * Return the value associated with the column: codedef
	 */
	public String getCodedef() {
		return codedef;
	}

	/**
	 * Set the value related to the column: codedef
	 * @param codedef the codedef value
	 */
	public void setCodedef(String codedef) {
		this.codedef = codedef;
	}

	/**
	 * Return the value associated with the column: codeext
	 */
	public String getCodeext() {
		return codeext;
	}

	/**
	 * Set the value related to the column: codeext
	 * @param codeext the codeext value
	 */
	public void setCodeext(String codeext) {
		this.codeext = codeext;
	}

	/**
	 * Return the value associated with the column: codehos
	 */
	public String getCodehos() {
		return codehos;
	}

	/**
	 * Set the value related to the column: codehos
	 * @param codehos the codehos value
	 */
	public void setCodehos(String codehos) {
		this.codehos = codehos;
	}

	/**
	 * Return the value associated with the column: codeurg
	 */
	public String getCodeurg() {
		return codeurg;
	}

	/**
	 * Set the value related to the column: codeurg
	 * @param codeurg the codeurg value
	 */
	public void setCodeurg(String codeurg) {
		this.codeurg = codeurg;
	}

	/**
	 * Return the value associated with the column: fkidc
	 */
	public String getFkidc() {
		return fkidc;
	}

	/**
	 * Set the value related to the column: fkidc
	 * @param fkidc the fkidc value
	 */
	public void setFkidc(String fkidc) {
		// Setting fkidc does not touch identity, even when it holds the same value as pkidc.
		this.fkidc = fkidc;
	}

	/**
	 * Return the value associated with the column: descr
	 */
	public String getDescr() {
		return descr;
	}

	/**
	 * Set the value related to the column: descr
	 * @param descr the descr value
	 */
	public void setDescr(String descr) {
		this.descr = descr;
	}

	public boolean equals(Object obj) {
		if (null == obj)
			return false;
		if (!(obj instanceof Cod_oto_c))
			return false;
		else {
			Cod_oto_c cod_oto_c = (Cod_oto_c) obj;
			// Equality uses pkidc only, compared case-sensitively. A null pkidc on either side
			// gives false.
			if (null == this.getPkidc() || null == cod_oto_c.getPkidc())
				return false;
			else
				return (this.getPkidc().equals(cod_oto_c.getPkidc()));
		}
	}

	public int hashCode() {
		if (Integer.MIN_VALUE == this.hashCode) {
			// The identity hash is returned uncached until a pkidc is assigned, so the hash
			// changes once one is set.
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
		// Object's form, which calls the overridden hashCode(), so the text follows pkidc once one
		// is set.
		return super.toString();
	}

}
