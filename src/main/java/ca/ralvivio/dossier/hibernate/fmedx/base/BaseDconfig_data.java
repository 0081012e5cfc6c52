/*
 * Serializable base for a Dconfig_data entry keyed by the string var_nom, holding a description,
 * an Integer length, a type and a value. Equality and the cached hash follow var_nom only, and
 * setVar_nom clears the cached hash.
 */
package ca.ralvivio.dossier.hibernate.fmedx.base;

import java.io.Serializable;

public abstract class BaseDconfig_data  implements Serializable
{
	public static String REF = "Dconfig_data";
	public static String PROP_VAR_DESC = "var_desc";
	public static String PROP_VAR_LEN = "var_len";
	public static String PROP_VAR_TYPE = "var_type";
	public static String PROP_VAR_VALUE = "var_value";

	public BaseDconfig_data()
	{
		initialize();
	}

	public BaseDconfig_data(String var_nom)
	{
		setVar_nom(var_nom);
		initialize();
	}

	protected void initialize()
	{
	}

	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private String var_nom;

	// fields
	private String var_desc;
	private Integer var_len;
	private String var_type;
	private String var_value;

	public String getVar_nom() {
		return var_nom;
	}

	public void setVar_nom(String var_nom) {
		this.var_nom = var_nom;
		// Forces hashCode to recompute from the new var_nom.
		hashCode = Integer.MIN_VALUE;
	}

	public String getVar_desc() {
		return var_desc;
	}

	public void setVar_desc(String var_desc) {
		this.var_desc = var_desc;
	}

	public Integer getVar_len() {
		return var_len;
	}

	public void setVar_len(Integer var_len) {
		this.var_len = var_len;
	}

	public String getVar_type() {
		return var_type;
	}

	public void setVar_type(String var_type) {
		this.var_type = var_type;
	}

	public String getVar_value() {
		// Never returns null: a null var_value comes back as "", while the field itself keeps
		// null.
		return var_value == null?"":var_value;
	}

	public void setVar_value(String var_value) {
		this.var_value = var_value;
	}

	public boolean equals(Object obj) {
		if (null == obj) return false;
		// Matches only Dconfig_data instances, and a null var_nom on either side yields false.
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.fmedx.Dconfig_data)) return false;
		else {
			ca.ralvivio.dossier.hibernate.fmedx.Dconfig_data dconfig_data = (ca.ralvivio.dossier.hibernate.fmedx.Dconfig_data) obj;
			if (null == this.getVar_nom() || null == dconfig_data.getVar_nom()) return false;
			else return (this.getVar_nom().equals(dconfig_data.getVar_nom()));
		}
	}

	public int hashCode() {
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getVar_nom()) return super.hashCode();
			else {
				// The hash joins the runtime class name, ":" and the var_nom hash, hashes that
				// string and caches the result; a null var_nom falls back to the uncached identity
				// hash.
				String hashStr = this.getClass().getName() + ":" + this.getVar_nom().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	public String toString() {
		return super.toString();
	}


}
