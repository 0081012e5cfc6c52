package ca.ralvivio.dossier.hibernate.valid.base;

import java.io.Serializable;

/**
 * Base for Msg_err_telecom, keyed by the String msgt_no. msgt_act and msgt_desc lie outside
 * equality and hashing.
 */
public abstract class BaseMsg_err_telecom implements Serializable {

	public static String REF = "Msg_err_telecom";
	public static String PROP_MSGT_ACT = "msgt_act";
	public static String PROP_MSGT_DESC = "msgt_desc";


	// constructors
	public BaseMsg_err_telecom () {
		initialize();
	}

	public BaseMsg_err_telecom (String msgt_no) {
		this.setMsgt_no(msgt_no);
		initialize();
	}

	protected void initialize () {}



	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private String msgt_no;

	// fields
	private String msgt_act;
	private String msgt_desc;



	/**
	 * Return the unique identifier of this class
	 */
	public String getMsgt_no () {
		return msgt_no;
	}

	/**
	 * Set the unique identifier of this class
	 * @param msgt_no the new ID
	 */
	public void setMsgt_no (String msgt_no) {
		this.msgt_no = msgt_no;
		// The reset makes the next hashCode call recompute from the new msgt_no.
		this.hashCode = Integer.MIN_VALUE;
	}




	/**
	 * Return the value associated with the column: msgt_act
	 */
	public String getMsgt_act () {
		return msgt_act;
	}

	/**
	 * Set the value related to the column: msgt_act
	 * @param msgt_act the msgt_act value
	 */
	public void setMsgt_act (String msgt_act) {
		this.msgt_act = msgt_act;
	}



	/**
	 * Return the value associated with the column: msgt_desc
	 */
	public String getMsgt_desc () {
		return msgt_desc;
	}

	/**
	 * Set the value related to the column: msgt_desc
	 * @param msgt_desc the msgt_desc value
	 */
	public void setMsgt_desc (String msgt_desc) {
		this.msgt_desc = msgt_desc;
	}



	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.valid.Msg_err_telecom)) return false;
		else {
			ca.ralvivio.dossier.hibernate.valid.Msg_err_telecom msg_err_telecom = (ca.ralvivio.dossier.hibernate.valid.Msg_err_telecom) obj;
			// A null msgt_no on either side gives false. Otherwise String.equals decides, case
			// included.
			if (null == this.getMsgt_no() || null == msg_err_telecom.getMsgt_no()) return false;
			else return (this.getMsgt_no().equals(msg_err_telecom.getMsgt_no()));
		}
	}


	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getMsgt_no()) return super.hashCode();
			else {
				// The class name is part of the string, so this type and another keyed by the same
				// text get different hashes.
				String hashStr = this.getClass().getName() + ":" + this.getMsgt_no().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	public String toString () {
		return super.toString();
	}


}
