package ca.ralvivio.dossier.hibernate.fmedx.base;

import ca.ralvivio.dossier.hibernate.fmedx.Fich_err_lot;

import java.io.Serializable;

/**
 * Persistent fields of Fich_err_lot. The String key pkidc alone drives equals and hashCode. fkidc
 * is a plain field with no part in either.
 */
public abstract class BaseFich_err_lot  implements Serializable {

	public static String REF = "Fich_err_lot";
	public static String PROP_COD_ACT = "cod_act";
	public static String PROP_COD_ERR = "cod_err";
	public static String PROP_ERR_MSG = "err_msg";
	public static String PROP_FKIDC = "fkidc";
	public static String PROP_TYPE_ = "type_";
	public static String PROP_TYPE_ERR = "type_err";


	// constructors
	public BaseFich_err_lot () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseFich_err_lot (String pkidc) {
		// The key is in place before initialize runs.
		this.setPkidc(pkidc);
		initialize();
	}

	protected void initialize () {}



	/**
	 * MIN_VALUE marks an empty hash cache.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private String pkidc;

	// fields
	private String cod_act;
	private String cod_err;
	private String err_msg;
	private String fkidc;
	private String type_;
	private String type_err;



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
		// Invalidates the cached hash for the new key.
		this.hashCode = Integer.MIN_VALUE;
	}




	/**
	 * Return the value associated with the column: COD_ACT
	 */
	public String getCod_act () {
		return cod_act;
	}

	/**
	 * Set the value related to the column: COD_ACT
	 * @param cod_act the COD_ACT value
	 */
	public void setCod_act (String cod_act) {
		this.cod_act = cod_act;
	}



	/**
	 * Return the value associated with the column: COD_ERR
	 */
	public String getCod_err () {
		return cod_err;
	}

	/**
	 * Set the value related to the column: COD_ERR
	 * @param cod_err the COD_ERR value
	 */
	public void setCod_err (String cod_err) {
		this.cod_err = cod_err;
	}



	/**
	 * Return the value associated with the column: ERR_MSG
	 */
	public String getErr_msg () {
		return err_msg;
	}

	/**
	 * Set the value related to the column: ERR_MSG
	 * @param err_msg the ERR_MSG value
	 */
	public void setErr_msg (String err_msg) {
		this.err_msg = err_msg;
	}



	/**
	 * Return the value associated with the column: FKIDC
	 */
	public String getFkidc () {
		return fkidc;
	}

	/**
	 * Set the value related to the column: FKIDC
	 * @param fkidc the FKIDC value
	 */
	public void setFkidc (String fkidc) {
		this.fkidc = fkidc;
	}



	/**
	 * Return the value associated with the column: TYPE_
	 */
	public String getType_ () {
		return type_;
	}

	/**
	 * Set the value related to the column: TYPE_
	 * @param type_ the TYPE_ value
	 */
	public void setType_ (String type_) {
		this.type_ = type_;
	}



	/**
	 * Return the value associated with the column: TYPE_ERR
	 */
	public String getType_err () {
		return type_err;
	}

	/**
	 * Set the value related to the column: TYPE_ERR
	 * @param type_err the TYPE_ERR value
	 */
	public void setType_err (String type_err) {
		this.type_err = type_err;
	}



	/**
	 * Only two non-null, equal keys make objects equal. A null key matches nothing.
	 */
	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof Fich_err_lot)) return false;
		else {
			Fich_err_lot fich_err_lot = (Fich_err_lot) obj;
			if (null != this.getPkidc() && null != fich_err_lot.getPkidc()) {
				return (this.getPkidc().equals(fich_err_lot.getPkidc()));
			}
		}
		return false;
	}


	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// While the key is null the identity hash is returned uncached.
			if (null == this.getPkidc()) return super.hashCode();
			else {
				// The runtime class name is part of the hashed text, so a subclass with the same
				// key hashes differently.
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
