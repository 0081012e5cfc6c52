package ca.ralvivio.dossier.hibernate.fmedx.base;

import ca.ralvivio.dossier.hibernate.fmedx.Fich_err_valreg;

import java.io.Serializable;

/**
 * Persistent fields of Fich_err_valreg. Equality and hashing rest on the String key pkidc only,
 * not on fkidc, seq_err or rang_dp.
 */
public abstract class BaseFich_err_valreg  implements Serializable {

	public static String REF = "Fich_err_valreg";
	public static String PROP_COD_ACT = "cod_act";
	public static String PROP_COD_ERR = "cod_err";
	public static String PROP_ERR_MSG = "err_msg";
	public static String PROP_FKIDC = "fkidc";
	public static String PROP_NCE = "nce";
	public static String PROP_NOPROF = "noprof";
	public static String PROP_RANG_DP = "rang_dp";
	public static String PROP_SEQ_ERR = "seq_err";
	public static String PROP_TYPE_ = "type_";


	// constructors
	public BaseFich_err_valreg () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseFich_err_valreg (String pkidc) {
		// Assigning the key before initialize lets an override of initialize read it.
		this.setPkidc(pkidc);
		initialize();
	}

	protected void initialize () {}



	/**
	 * Integer.MIN_VALUE is the "no cached hash" marker.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private String pkidc;

	// fields
	private String cod_act;
	/**
	 * Every field, including seq_err and rang_dp, is text. String.compareTo puts "10" before "9".
	 */
	private String cod_err;
	private String err_msg;
	private String fkidc;
	private String nce;
	private String noprof;
	private String rang_dp;
	private String seq_err;
	private String type_;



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
		// Resets the cache so hashCode follows the new key.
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
	 * Return the value associated with the column: NCE
	 */
	public String getNce () {
		return nce;
	}

	/**
	 * Set the value related to the column: NCE
	 * @param nce the NCE value
	 */
	public void setNce (String nce) {
		this.nce = nce;
	}



	/**
	 * Return the value associated with the column: NOPROF
	 */
	public String getNoprof () {
		return noprof;
	}

	/**
	 * Set the value related to the column: NOPROF
	 * @param noprof the NOPROF value
	 */
	public void setNoprof (String noprof) {
		this.noprof = noprof;
	}



	/**
	 * Return the value associated with the column: RANG_DP
	 */
	public String getRang_dp () {
		return rang_dp;
	}

	/**
	 * Set the value related to the column: RANG_DP
	 * @param rang_dp the RANG_DP value
	 */
	public void setRang_dp (String rang_dp) {
		this.rang_dp = rang_dp;
	}



	/**
	 * Return the value associated with the column: SEQ_ERR
	 */
	public String getSeq_err () {
		return seq_err;
	}

	/**
	 * Set the value related to the column: SEQ_ERR
	 * @param seq_err the SEQ_ERR value
	 */
	public void setSeq_err (String seq_err) {
		this.seq_err = seq_err;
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
	 * Objects are equal only when both keys are non-null and equal.
	 */
	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof Fich_err_valreg)) return false;
		else {
			Fich_err_valreg fich_err_valreg = (Fich_err_valreg) obj;
			if (null != this.getPkidc() && null != fich_err_valreg.getPkidc()) {
				return (this.getPkidc().equals(fich_err_valreg.getPkidc()));
			}
		}
		return false;
	}


	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// Without a key the identity hash is returned uncached, so the hash changes once a key
			// is set.
			if (null == this.getPkidc()) return super.hashCode();
			else {
				String hashStr = this.getClass().getName() + ":" + this.getPkidc().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	public String toString () {
		// Object.toString shows the class name, "@" and this hashCode in hex.
		return super.toString();
	}


}
