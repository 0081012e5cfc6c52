package ca.ralvivio.dossier.hibernate.fmedx.base;

import ca.ralvivio.dossier.hibernate.fmedx.Et_som;

import java.io.Serializable;
import java.util.Calendar;

/**
 * Persistent fields of Et_som keyed by the String pkidc. Equality and hashing use only that key.
 */
public abstract class BaseEt_som  implements Serializable {

	public static String REF = "Et_som";
	public static String PROP_C_MD = "c_md";
	public static String PROP_C_TYPE = "c_type";
	public static String PROP_D_DATE = "d_date";
	public static String PROP_MODPMT = "modpmt";
	public static String PROP_MT_CODE = "mt_code";
	public static String PROP_MT_MONT = "mt_mont";
	public static String PROP_MT_MSG = "mt_msg";
	public static String PROP_MT_NET = "mt_net";
	public static String PROP_NOPROF = "noprof";
	public static String PROP_NUMCHQ = "numchq";


	// constructors
	public BaseEt_som () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseEt_som (String pkidc) {
		// The key is set before initialize, so an override of initialize already sees it.
		this.setPkidc(pkidc);
		initialize();
	}

	protected void initialize () {}



	/**
	 * Integer.MIN_VALUE marks the cached hash as not yet computed.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private String pkidc;

	// fields
	private String c_md;
	private String c_type;
	private Calendar d_date;
	private String modpmt;
	/**
	 * The numeric fields are boxed, so a null column stays null instead of turning into zero.
	 */
	private Integer mt_code;
	private Double mt_mont;
	private String mt_msg;
	private Double mt_net;
	private String noprof;
	private Long numchq;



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
		// Clears the cached hash so the next hashCode call uses the new key.
		this.hashCode = Integer.MIN_VALUE;
	}




	/**
	 * Return the value associated with the column: C_MD
	 */
	public String getC_md () {
		return c_md;
	}

	/**
	 * Set the value related to the column: C_MD
	 * @param c_md the C_MD value
	 */
	public void setC_md (String c_md) {
		this.c_md = c_md;
	}



	/**
	 * Return the value associated with the column: C_TYPE
	 */
	public String getC_type () {
		return c_type;
	}

	/**
	 * Set the value related to the column: C_TYPE
	 * @param c_type the C_TYPE value
	 */
	public void setC_type (String c_type) {
		this.c_type = c_type;
	}



	/**
	 * Return the value associated with the column: D_DATE
	 */
	public Calendar getD_date () {
		// Returns the stored Calendar itself, so changing it changes this object's date.
		return d_date;
	}

	/**
	 * Set the value related to the column: D_DATE
	 * @param d_date the D_DATE value
	 */
	public void setD_date (Calendar d_date) {
		this.d_date = d_date;
	}



	/**
	 * Return the value associated with the column: MODPMT
	 */
	public String getModpmt () {
		return modpmt;
	}

	/**
	 * Set the value related to the column: MODPMT
	 * @param modpmt the MODPMT value
	 */
	public void setModpmt (String modpmt) {
		this.modpmt = modpmt;
	}



	/**
	 * Return the value associated with the column: MT_CODE
	 */
	public Integer getMt_code () {
		return mt_code;
	}

	/**
	 * Set the value related to the column: MT_CODE
	 * @param mt_code the MT_CODE value
	 */
	public void setMt_code (Integer mt_code) {
		this.mt_code = mt_code;
	}



	/**
	 * Return the value associated with the column: MT_MONT
	 */
	public Double getMt_mont () {
		return mt_mont;
	}

	/**
	 * Set the value related to the column: MT_MONT
	 * @param mt_mont the MT_MONT value
	 */
	public void setMt_mont (Double mt_mont) {
		this.mt_mont = mt_mont;
	}



	/**
	 * Return the value associated with the column: MT_MSG
	 */
	public String getMt_msg () {
		return mt_msg;
	}

	/**
	 * Set the value related to the column: MT_MSG
	 * @param mt_msg the MT_MSG value
	 */
	public void setMt_msg (String mt_msg) {
		this.mt_msg = mt_msg;
	}



	/**
	 * Return the value associated with the column: MT_NET
	 */
	public Double getMt_net () {
		return mt_net;
	}

	/**
	 * Set the value related to the column: MT_NET
	 * @param mt_net the MT_NET value
	 */
	public void setMt_net (Double mt_net) {
		this.mt_net = mt_net;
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
	 * Return the value associated with the column: NUMCHQ
	 */
	public Long getNumchq () {
		return numchq;
	}

	/**
	 * Set the value related to the column: NUMCHQ
	 * @param numchq the NUMCHQ value
	 */
	public void setNumchq (Long numchq) {
		this.numchq = numchq;
	}



	/**
	 * True only when both keys are non-null and equal. An object without a key equals nothing, not
	 * even itself.
	 */
	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof Et_som)) return false;
		else {
			Et_som et_som = (Et_som) obj;
			if (null != this.getPkidc() && null != et_som.getPkidc()) {
				return (this.getPkidc().equals(et_som.getPkidc()));
			}
		}
		return false;
	}


	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// Without a key the identity hash is returned and not cached, so the value changes
			// once a key is set.
			if (null == this.getPkidc()) return super.hashCode();
			else {
				// For key "A", whose hashCode is 65, this hashes "<runtime class name>:65". Both
				// the runtime class and the key decide the result.
				String hashStr = this.getClass().getName() + ":" + this.getPkidc().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	public String toString () {
		// Object.toString prints the class name, "@" and hashCode in hex, so the suffix follows
		// the key once one is set.
		return super.toString();
	}


}
