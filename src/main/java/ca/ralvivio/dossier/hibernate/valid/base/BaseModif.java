package ca.ralvivio.dossier.hibernate.valid.base;

import java.io.Serializable;

/**
 * Base for Modif, identified by the Long pkid alone. None of the nine columns affect equals or
 * hashCode, and no serialVersionUID is declared.
 */
public abstract class BaseModif  implements Serializable {

	public static String REF = "Modif";
	/**
	 * Each PROP_ string equals the field it names. Renaming a field means changing its string here
	 * too.
	 */
	public static String PROP_DAT_DEB = "dat_deb";
	public static String PROP_DAT_FIN = "dat_fin";
	public static String PROP_MO_DESC = "mo_desc";
	public static String PROP_MO_MAJ = "mo_maj";
	public static String PROP_MO_MOD = "mo_mod";
	public static String PROP_MO_RED = "mo_red";
	public static String PROP_MO_REF = "mo_ref";
	public static String PROP_MO_SPEC = "mo_spec";
	public static String PROP_SPEC_DATA = "spec_data";


	// constructors
	public BaseModif () {
		initialize();
	}

	public BaseModif (Long pkid) {
		this.setPkid(pkid);
		// initialize runs after pkid is set, so an override can read the key.
		initialize();
	}

	protected void initialize () {}



	/**
	 * MIN_VALUE marks the hash as not yet computed for the current pkid.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Long pkid;

	// fields
	private String dat_deb;
	private String dat_fin;
	private String mo_desc;
	/**
	 * mo_maj and mo_red are boxed Double values, so an unset column stays null instead of 0.0.
	 * Unboxing such a value throws NullPointerException.
	 */
	private Double mo_maj;
	private String mo_mod;
	private Double mo_red;
	private String mo_ref;
	private String mo_spec;
	private Integer spec_data;




	/**
	 * Return the unique identifier of this class
	 */
	public Long getPkid () {
		return pkid;
	}

	/**
	 * Set the unique identifier of this class
	 * @param pkid the new ID
	 */
	public void setPkid (Long pkid) {
		this.pkid = pkid;
		// Resetting the cache means an object stored in a hash collection under the old key is no
		// longer found there.
		this.hashCode = Integer.MIN_VALUE;
	}




	/**
	 * Return the value associated with the column: dat_deb
	 */
	public String getDat_deb () {
		return dat_deb;
	}

	/**
	 * Set the value related to the column: dat_deb
	 * @param dat_deb the dat_deb value
	 */
	public void setDat_deb (String dat_deb) {
		this.dat_deb = dat_deb;
	}



	/**
	 * Return the value associated with the column: dat_fin
	 */
	public String getDat_fin () {
		return dat_fin;
	}

	/**
	 * Set the value related to the column: dat_fin
	 * @param dat_fin the dat_fin value
	 */
	public void setDat_fin (String dat_fin) {
		this.dat_fin = dat_fin;
	}



	/**
	 * Return the value associated with the column: mo_desc
	 */
	public String getMo_desc () {
		return mo_desc;
	}

	/**
	 * Set the value related to the column: mo_desc
	 * @param mo_desc the mo_desc value
	 */
	public void setMo_desc (String mo_desc) {
		this.mo_desc = mo_desc;
	}



	/**
	 * Return the value associated with the column: mo_maj
	 */
	public Double getMo_maj () {
		return mo_maj;
	}

	/**
	 * Set the value related to the column: mo_maj
	 * @param mo_maj the mo_maj value
	 */
	public void setMo_maj (Double mo_maj) {
		this.mo_maj = mo_maj;
	}



	/**
	 * Return the value associated with the column: mo_mod
	 */
	public String getMo_mod () {
		return mo_mod;
	}

	/**
	 * Set the value related to the column: mo_mod
	 * @param mo_mod the mo_mod value
	 */
	public void setMo_mod (String mo_mod) {
		this.mo_mod = mo_mod;
	}



	/**
	 * Return the value associated with the column: mo_red
	 */
	public Double getMo_red () {
		return mo_red;
	}

	/**
	 * Set the value related to the column: mo_red
	 * @param mo_red the mo_red value
	 */
	public void setMo_red (Double mo_red) {
		this.mo_red = mo_red;
	}



	/**
	 * Return the value associated with the column: mo_ref
	 */
	public String getMo_ref () {
		return mo_ref;
	}

	/**
	 * Set the value related to the column: mo_ref
	 * @param mo_ref the mo_ref value
	 */
	public void setMo_ref (String mo_ref) {
		this.mo_ref = mo_ref;
	}



	/**
	 * Return the value associated with the column: mo_spec
	 */
	public String getMo_spec () {
		return mo_spec;
	}

	/**
	 * Set the value related to the column: mo_spec
	 * @param mo_spec the mo_spec value
	 */
	public void setMo_spec (String mo_spec) {
		this.mo_spec = mo_spec;
	}



	/**
	 * Return the value associated with the column: spec_data
	 */
	public Integer getSpec_data () {
		return spec_data;
	}

	/**
	 * Set the value related to the column: spec_data
	 * @param spec_data the spec_data value
	 */
	public void setSpec_data (Integer spec_data) {
		this.spec_data = spec_data;
	}



	@Override
	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.valid.Modif)) return false;
		else {
			ca.ralvivio.dossier.hibernate.valid.Modif modif = (ca.ralvivio.dossier.hibernate.valid.Modif) obj;
			// Objects without a pkid never compare equal, whatever their column values.
			if (null == this.getPkid() || null == modif.getPkid()) return false;
			else return (this.getPkid().equals(modif.getPkid()));
		}
	}


	@Override
	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// While pkid is null, the identity hash is returned and nothing is cached.
			if (null == this.getPkid()) return super.hashCode();
			else {
				// Example: pkid 3 gives "<class name>:3", whose String hash is cached until
				// setPkid is called again.
				String hashStr = this.getClass().getName() + ":";
				hashStr += this.getPkid().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	@Override
	public String toString () {
		return super.toString();
	}


}
