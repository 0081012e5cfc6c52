package ca.ralvivio.dossier.hibernate.fmedx.base;

import ca.ralvivio.dossier.hibernate.fmedx.Fich_err;

import java.io.Serializable;
import java.util.Calendar;

/**
 * Persistent fields of Fich_err keyed by the String pkidc, which alone decides equality and
 * hashing.
 */
public abstract class BaseFich_err  implements Serializable {

	public static String REF = "Fich_err";
	public static String PROP_AGENCE = "agence";
	public static String PROP_NOATTEST = "noattest";
	public static String PROP_ERR_DATE = "err_date";
	public static String PROP_ERRMSG = "errmsg";
	public static String PROP_NO_RECEPTION = "no_reception";


	// constructors
	public BaseFich_err () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseFich_err (String pkidc) {
		// Setting the key first means an override of initialize sees it.
		this.setPkidc(pkidc);
		initialize();
	}

	protected void initialize () {}



	/**
	 * MIN_VALUE means no hash has been cached yet.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private String pkidc;

	// fields
	private String agence;
	private String noattest;
	private Calendar err_date;
	private String errmsg;
	private Integer no_reception;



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
		// Drops the cached hash so it is rebuilt from the new key.
		this.hashCode = Integer.MIN_VALUE;
	}




	/**
	 * Return the value associated with the column: AGENCE
	 */
	public String getAgence () {
		return agence;
	}

	/**
	 * Set the value related to the column: AGENCE
	 * @param agence the AGENCE value
	 */
	public void setAgence (String agence) {
		this.agence = agence;
	}



	/**
	 * Return the value associated with the column: NOATTEST
	 */
	public String getNoattest () {
		return noattest;
	}

	/**
	 * Set the value related to the column: NOATTEST
	 * @param noattest the NOATTEST value
	 */
	public void setNoattest (String noattest) {
		this.noattest = noattest;
	}



	/**
	 * Return the value associated with the column: ERR_DATE
	 */
	public Calendar getErr_date () {
		return err_date;
	}

	/**
	 * Set the value related to the column: ERR_DATE
	 * @param err_date the ERR_DATE value
	 */
	public void setErr_date (Calendar err_date) {
		// The Calendar is stored as passed, not copied.
		this.err_date = err_date;
	}



	/**
	 * Return the value associated with the column: ERRMSG
	 */
	public String getErrmsg () {
		return errmsg;
	}

	/**
	 * Set the value related to the column: ERRMSG
	 * @param errmsg the ERRMSG value
	 */
	public void setErrmsg (String errmsg) {
		this.errmsg = errmsg;
	}



	/**
	 * Return the value associated with the column: NO_RECEPTION
	 */
	public Integer getNo_reception () {
		return no_reception;
	}

	/**
	 * Set the value related to the column: NO_RECEPTION
	 * @param no_reception the NO_RECEPTION value
	 */
	public void setNo_reception (Integer no_reception) {
		this.no_reception = no_reception;
	}



	/**
	 * Equal only when both keys are non-null and match. Objects without a key never compare equal.
	 */
	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof Fich_err)) return false;
		else {
			Fich_err fich_err = (Fich_err) obj;
			if (null != this.getPkidc() && null != fich_err.getPkidc()) {
				return (this.getPkidc().equals(fich_err.getPkidc()));
			}
		}
		return false;
	}


	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// An object without a key gets the uncached identity hash, which differs from the one
			// computed after a key is assigned.
			if (null == this.getPkidc()) return super.hashCode();
			else {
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
