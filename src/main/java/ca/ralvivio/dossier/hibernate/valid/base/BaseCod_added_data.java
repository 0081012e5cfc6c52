package ca.ralvivio.dossier.hibernate.valid.base;

import ca.ralvivio.dossier.hibernate.valid.Cod_added_data;

import java.io.Serializable;

/**
 * This is an object that contains data related to the Cod_added_data table.
 */
public abstract class BaseCod_added_data implements Serializable {
	/**
	 * Matches the simple name of the concrete subclass Cod_added_data.
	 */
	public static String REF = "Cod_added_data";

	public static String PROP_COD_ACTE = "cod_acte";

	public static String PROP_SPECIALITE = "specialite";

	public static String PROP_COD_MODIF = "cod_modif";

	public static String PROP_COD_SPEC = "cod_spec";

	public static String PROP_COD_TYPE = "cod_type";

	public static String PROP_CODE_E = "code_e";

	public static String PROP_CONS_SPEC = "cons_spec";

	public static String PROP_LIEU = "lieu";

	public static String PROP_MAXHON = "maxhon";

	public static String PROP_MAXUNIT = "maxunit";

	public static String PROP_NO_ENTEN = "no_enten";

	public static String PROP_RC = "rc";

	/**
	 * The trailing underscore is part of the property name and must match the field role_.
	 */
	public static String PROP_ROLE_ = "role_";

	public static String PROP_TYPELIEU = "typelieu";

	public static String PROP_UNITE = "unite";

	// constructor
	public BaseCod_added_data() {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseCod_added_data(Long pkid) {
		// The key is assigned before initialize() so that an overriding initialize can read it.
		this.setPkid(pkid);
		initialize();
	}

	protected void initialize() {
	}

	/**
	 * Integer.MIN_VALUE marks the cached hash as not yet computed.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Long pkid;

	// fields
	private String cod_acte;

	private String specialite;

	private String cod_modif;

	/**
	 * cod_spec, cod_type, maxunit and unite are boxed Integers and maxhon is a Double, so each may
	 * be null. Unboxing a null one throws NullPointerException.
	 */
	private Integer cod_spec;

	private Integer cod_type;

	private String code_e;

	private String cons_spec;

	private String lieu;

	private Double maxhon;

	private Integer maxunit;

	private String no_enten;

	private String rc;

	private String role_;

	private String typelieu;

	private Integer unite;

	/**
	 * Return the unique identifier of this class
	 */
	public Long getPkid() {
		return pkid;
	}

	/**
	 * Set the unique identifier of this class
	 * @param pkid the new ID
	 */
	public void setPkid(Long pkid) {
		this.pkid = pkid;
		// Only pkid feeds the hash, so this is the only setter that clears the cache. The other
		// setters can run freely on an object already placed in a set.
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
	 * Return the value associated with the column: specialite
	 */
	public String getSpecialite() {
		return specialite;
	}

	/**
	 * Set the value related to the column: specialite
	 * @param specialite the specialite value
	 */
	public void setSpecialite(String specialite) {
		this.specialite = specialite;
	}

	/**
	 * Return the value associated with the column: cod_modif
	 */
	public String getCod_modif() {
		return cod_modif;
	}

	/**
	 * Set the value related to the column: cod_modif
	 * @param cod_modif the cod_modif value
	 */
	public void setCod_modif(String cod_modif) {
		this.cod_modif = cod_modif;
	}

	/**
	 * Return the value associated with the column: cod_spec
	 */
	public Integer getCod_spec() {
		return cod_spec;
	}

	/**
	 * Set the value related to the column: cod_spec
	 * @param cod_spec the cod_spec value
	 */
	public void setCod_spec(Integer cod_spec) {
		this.cod_spec = cod_spec;
	}

	/**
	 * Return the value associated with the column: cod_type
	 */
	public Integer getCod_type() {
		return cod_type;
	}

	/**
	 * Set the value related to the column: cod_type
	 * @param cod_type the cod_type value
	 */
	public void setCod_type(Integer cod_type) {
		this.cod_type = cod_type;
	}

	/**
	 * Return the value associated with the column: code_e
	 */
	public String getCode_e() {
		return code_e;
	}

	/**
	 * Set the value related to the column: code_e
	 * @param code_e the code_e value
	 */
	public void setCode_e(String code_e) {
		this.code_e = code_e;
	}

	/**
	 * Return the value associated with the column: cons_spec
	 */
	public String getCons_spec() {
		return cons_spec;
	}

	/**
	 * Set the value related to the column: cons_spec
	 * @param cons_spec the cons_spec value
	 */
	public void setCons_spec(String cons_spec) {
		this.cons_spec = cons_spec;
	}

	/**
	 * Return the value associated with the column: lieu
	 */
	public String getLieu() {
		return lieu;
	}

	/**
	 * Set the value related to the column: lieu
	 * @param lieu the lieu value
	 */
	public void setLieu(String lieu) {
		this.lieu = lieu;
	}

	/**
	 * Return the value associated with the column: maxhon
	 */
	public Double getMaxhon() {
		return maxhon;
	}

	/**
	 * Set the value related to the column: maxhon
	 * @param maxhon the maxhon value
	 */
	public void setMaxhon(Double maxhon) {
		this.maxhon = maxhon;
	}

	/**
	 * Return the value associated with the column: maxunit
	 */
	public Integer getMaxunit() {
		return maxunit;
	}

	/**
	 * Set the value related to the column: maxunit
	 * @param maxunit the maxunit value
	 */
	public void setMaxunit(Integer maxunit) {
		this.maxunit = maxunit;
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
	 * Return the value associated with the column: rc
	 */
	public String getRc() {
		return rc;
	}

	/**
	 * Set the value related to the column: rc
	 * @param rc the rc value
	 */
	public void setRc(String rc) {
		this.rc = rc;
	}

	/**
	 * Return the value associated with the column: role_
	 */
	public String getRole_() {
		return role_;
	}

	/**
	 * Set the value related to the column: role_
	 * @param role_ the role_ value
	 */
	public void setRole_(String role_) {
		this.role_ = role_;
	}

	/**
	 * Return the value associated with the column: typelieu
	 */
	public String getTypelieu() {
		return typelieu;
	}

	/**
	 * Set the value related to the column: typelieu
	 * @param typelieu the typelieu value
	 */
	public void setTypelieu(String typelieu) {
		this.typelieu = typelieu;
	}

	/**
	 * Return the value associated with the column: unite
	 */
	public Integer getUnite() {
		return unite;
	}

	/**
	 * Set the value related to the column: unite
	 * @param unite the unite value
	 */
	public void setUnite(Integer unite) {
		this.unite = unite;
	}

	public boolean equals(Object obj) {
		if (null == obj)
			return false;
		if (!(obj instanceof Cod_added_data))
			return false;
		else {
			Cod_added_data cod_added_data = (Cod_added_data) obj;
			// Rows are told apart by pkid alone. Two instances with identical column values but
			// different pkids are unequal, and an instance with no pkid equals nothing.
			if (null == this.getPkid() || null == cod_added_data.getPkid())
				return false;
			else
				return (this.getPkid().equals(cod_added_data.getPkid()));
		}
	}

	public int hashCode() {
		if (Integer.MIN_VALUE == this.hashCode) {
			// With no pkid the identity hash is returned without caching, so adding a pkid later
			// moves the object in hash-based collections.
			if (null == this.getPkid())
				return super.hashCode();
			else {
				// For pkid 42 this hashes the runtime class name followed by ":42".
				String hashStr = this.getClass().getName() + ":" + this.getPkid().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}

	public String toString() {
		// Object's text uses the overridden hashCode(), so it reflects pkid once one is set.
		return super.toString();
	}

}
