/*
 * Holds one row of the config_data_valid table: the String key var_nom plus the description,
 * length, type and value columns. Identity rests on var_nom alone. equals compares keys, and
 * hashCode derives a value from the runtime class name and the key, then caches it until
 * setVar_nom changes the key. Both constructors call the empty initialize hook after any key is
 * set, so subclasses can add setup there.
 */
package ca.ralvivio.dossier.hibernate.valid.base;

import ca.ralvivio.dossier.hibernate.valid.Config_data_valid;

import java.io.Serializable;

/**
 * This is an object that contains data related to the config_data_valid table.
 */
public abstract class BaseConfig_data_valid  implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * REF names the entity, and the PROP_ constants hold its property names as strings, so queries
     * can refer to properties without spelling them out.
     */
    public static String REF = "Config_data_valid";
    public static String PROP_VAR_DESC = "var_desc";
    public static String PROP_VAR_LEN = "var_len";
    public static String PROP_VAR_TYPE = "var_type";
    public static String PROP_VAR_VALUE = "var_value";
    // constructors
    public BaseConfig_data_valid () {
        // The hashCode field initializer has already run at this point, because instance
        // initializers run before the constructor body whatever their order in the source.
        initialize();
    }
    /**
     * Constructor for primary key
     */
    public BaseConfig_data_valid (String var_nom) {
        this.setVar_nom(var_nom);
        initialize();
    }
    public void initialize () {}
    /**
     * Integer.MIN_VALUE marks "not computed yet". If a computed hash happens to equal MIN_VALUE,
     * it is recomputed on every call.
     */
    private int hashCode = Integer.MIN_VALUE;
    // primary key
    private String var_nom;
    // fields
    private String var_desc;
    private Integer var_len;
    private String var_type;
    private String var_value;
    /**
     * Return the unique identifier of this class
     */
    public String getVar_nom () {
        return var_nom;
    }
    /**
     * Set the unique identifier of this class
     * @param var_nom the new ID
     */
    public void setVar_nom (String var_nom) {
        this.var_nom = var_nom;
        // Clears the cached hash so the next hashCode call uses the new key.
        this.hashCode = Integer.MIN_VALUE;
    }
    /**
     * Return the value associated with the column: var_desc
     */
    public String getVar_desc () {
        return var_desc;
    }
    /**
     * Set the value related to the column: var_desc
     * @param var_desc the var_desc value
     */
    public void setVar_desc (String var_desc) {
        this.var_desc = var_desc;
    }
    /**
     * Return the value associated with the column: var_len
     */
    public Integer getVar_len () {
        return var_len;
    }
    /**
     * Set the value related to the column: var_len
     * @param var_len the var_len value
     */
    public void setVar_len (Integer var_len) {
        this.var_len = var_len;
    }
    /**
     * Return the value associated with the column: var_type
     */
    public String getVar_type () {
        return var_type;
    }
    /**
     * Set the value related to the column: var_type
     * @param var_type the var_type value
     */
    public void setVar_type (String var_type) {
        this.var_type = var_type;
    }
    /**
     * Return the value associated with the column: var_value
     */
    public String getVar_value () {
        return var_value;
    }
    /**
     * Set the value related to the column: var_value
     * @param var_value the var_value value
     */
    public void setVar_value (String var_value) {
        this.var_value = var_value;
    }
    @Override
    public boolean equals (Object obj) {
        if (null == obj) return false;
        // Accepts Config_data_valid and its subclasses; every other type compares unequal.
        if (!(obj instanceof ca.ralvivio.dossier.hibernate.valid.Config_data_valid)) return false;
        else {
            ca.ralvivio.dossier.hibernate.valid.Config_data_valid config_data_valid = (ca.ralvivio.dossier.hibernate.valid.Config_data_valid) obj;
            // When either key is null, the objects compare unequal, even if obj is this same
            // object.
            if (null == this.getVar_nom() || null == config_data_valid.getVar_nom()) return false;
            else return (this.getVar_nom().equals(config_data_valid.getVar_nom()));
        }
    }
    @Override
    public int hashCode () {
        if (Integer.MIN_VALUE == this.hashCode) {
            // Without a key, the identity hash is returned and nothing is cached, so the value can
            // change once a key is set.
            if (null == this.getVar_nom()) return super.hashCode();
            else {
                // For example, with var_nom "A", "A".hashCode() is 65, so the string hashed is the
                // runtime class name followed by ":65".
                String hashStr = this.getClass().getName() + ":" + this.getVar_nom().hashCode();
                this.hashCode = hashStr.hashCode();
            }
        }
        return this.hashCode;
    }
    @Override
    public String toString () {
        // Gives Object's default text, the class name followed by the identity hash, with no
        // column values.
        return super.toString();
    }
}
