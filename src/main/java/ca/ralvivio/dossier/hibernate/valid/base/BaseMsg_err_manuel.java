package ca.ralvivio.dossier.hibernate.valid.base;

import java.io.Serializable;

/**
 * Base for Msg_err_manuel, keyed by a Long pkid. cod_err, desc_err and no_enten take no part in
 * equality or hashing.
 */
public abstract class BaseMsg_err_manuel implements Serializable {

	public static String REF = "Msg_err_manuel";
	public static String PROP_COD_ERR = "cod_err";
	public static String PROP_DESC_ERR = "desc_err";
	public static String PROP_NO_ENTEN = "no_enten";


	// constructors
	public BaseMsg_err_manuel () {
		initialize();
	}

	/**
	 * Only the key can be passed at construction. The three columns start null.
	 */
	public BaseMsg_err_manuel (Long pkid) {
		this.setPkid(pkid);
		initialize();
	}

	protected void initialize () {}



	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Long pkid;

	// fields
	private String cod_err;
	private String desc_err;
	/**
	 * no_enten is a String here, while entente in Modif_unique is an Integer.
	 */
	private String no_enten;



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
		this.hashCode = Integer.MIN_VALUE;
	}




	/**
	 * Return the value associated with the column: cod_err
	 */
	public String getCod_err () {
		return cod_err;
	}

	/**
	 * Set the value related to the column: cod_err
	 * @param cod_err the cod_err value
	 */
	public void setCod_err (String cod_err) {
		this.cod_err = cod_err;
	}



	/**
	 * Return the value associated with the column: desc_err
	 */
	public String getDesc_err () {
		return desc_err;
	}

	/**
	 * Set the value related to the column: desc_err
	 * @param desc_err the desc_err value
	 */
	public void setDesc_err (String desc_err) {
		this.desc_err = desc_err;
	}



	/**
	 * Return the value associated with the column: no_enten
	 */
	public String getNo_enten () {
		return no_enten;
	}

	/**
	 * Set the value related to the column: no_enten
	 * @param no_enten the no_enten value
	 */
	public void setNo_enten (String no_enten) {
		this.no_enten = no_enten;
	}



	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.valid.Msg_err_manuel)) return false;
		else {
			ca.ralvivio.dossier.hibernate.valid.Msg_err_manuel msg_err_manuel = (ca.ralvivio.dossier.hibernate.valid.Msg_err_manuel) obj;
			// Long.equals compares values, so two distinct Long objects holding the same number
			// match.
			if (null == this.getPkid() || null == msg_err_manuel.getPkid()) return false;
			else return (this.getPkid().equals(msg_err_manuel.getPkid()));
		}
	}


	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getPkid()) return super.hashCode();
			else {
				// Long.hashCode folds the 64-bit value to 32 bits as (int)(v ^ (v >>> 32)). A pkid
				// of 5 gives 5, so the string ends in ":5".
				String hashStr = this.getClass().getName() + ":" + this.getPkid().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	public String toString () {
		return super.toString();
	}


}
