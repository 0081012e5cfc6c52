package ca.ralvivio.dossier.hibernate.fmedx.base;

import ca.ralvivio.dossier.hibernate.fmedx.Config_data;

import java.io.Serializable;

/**
 *        Objet Hibernate de base pour la classe <b>Config_data</b>
 */

public abstract class BaseConfig_data implements Serializable {

	private static final long serialVersionUID = 1L;
	public static String REF = "Config_data";
	public static String PROP_VAR_DESC = "var_desc";
	public static String PROP_VAR_LEN = "var_len";
	public static String PROP_VAR_TYPE = "var_type";
	public static String PROP_VAR_VALUE = "var_value";

	
	public BaseConfig_data () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseConfig_data (String var_nom) {
		// The key var_nom is set before initialize() so the hook already sees it.
		setVar_nom(var_nom);
		initialize();
	}

	public void initialize () {}
	
	/**
	 * Integer.MIN_VALUE means the hash is not yet computed. setVar_nom resets it, so a new key
	 * gives a new hash.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private String var_nom;

	// fields 
	private String var_desc;
	private Integer var_len;
	private String var_type;
	private String var_value;

	public String getVar_nom () {
		return var_nom;
	}

	/**
	 * Set the unique identifier of this class
	 */
	public void setVar_nom (String var_nom) {
		this.var_nom = var_nom;
		this.hashCode = Integer.MIN_VALUE;
	}

	public String getVar_desc () {
		return var_desc;
	}

	/**
	 * Set the value related to the column: var_desc
	 */
	public void setVar_desc (String var_desc) {
		this.var_desc = var_desc;
	}

	public Integer getVar_len () {
		return var_len;
	}

	/**
	 * Set the value related to the column: var_len
	 */
	public void setVar_len (Integer var_len) {
		this.var_len = var_len;
	}

	public String getVar_type () {
		return var_type;
	}

	/**
	 * Set the value related to the column: var_type
	 */
	public void setVar_type (String var_type) {
		this.var_type = var_type;
	}

	public String getVar_value () {
		// Never returns null: a null value is read as an empty string, though the field itself
		// keeps null.
		return this.var_value==null?"":var_value;
	}

	/**
	 * Set the value related to the column: var_value
	 */
	public void setVar_value (String var_value) {
		this.var_value = var_value;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.fmedx.Config_data)) return false;
		else {
			ca.ralvivio.dossier.hibernate.fmedx.Config_data config_data = (ca.ralvivio.dossier.hibernate.fmedx.Config_data) obj;
			// Equality rests only on var_nom; a null key on either side gives false.
			if (null == this.getVar_nom() || null == config_data.getVar_nom()) return false;
			else return (this.getVar_nom().equals(config_data.getVar_nom()));
		}
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getVar_nom()) return super.hashCode();
			else {
				// Example: var_nom "A" has hash 65, so this hashes
				// "ca.ralvivio.dossier.hibernate.fmedx.Config_data:65".
				String hashStr = this.getClass().getName() + ":" + this.getVar_nom().hashCode();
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
