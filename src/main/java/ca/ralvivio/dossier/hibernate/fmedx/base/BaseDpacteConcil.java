package ca.ralvivio.dossier.hibernate.fmedx.base;

import java.io.Serializable;

/**
 * Base of the DpacteConcil entity. Identity comes only from pkidc; every other field is a plain
 * column value with no checks.
 */
public abstract class BaseDpacteConcil  implements Serializable {

	/**
	 * Each PROP_ string must match its field name exactly. Renaming one without the other is not
	 * caught at compile time.
	 */
	public static String REF = "DpacteConcil";
	public static String PROP_NCE = "nce";
	public static String PROP_NOATTEST = "noattest";
	public static String PROP_MONTPAYE = "montpaye";
	public static String PROP_DATE_FICHIER = "date_fichier";
	public static String PROP_FKIDC = "fkidc";
	public static String PROP_AGENCE = "agence";
	public static String PROP_CODE_ACTE = "code_acte";
	public static String PROP_CODE_ACTION = "code_action";
	public static String PROP_CODE_ERR = "code_err";
	public static String PROP_CODE_MSG = "code_msg";
	public static String PROP_CODE_TRA = "code_tra";
	public static String PROP_MSG_ERR = "msg_err";
	public static String PROP_NO_LIGNE = "no_ligne";
	public static String PROP_SEQ_ERR = "seq_err";
	public static String PROP_TYPE_FICHIER = "type_fichier";
	public static String PROP_DIFFMONT = "diffmont";


	// constructors
	public BaseDpacteConcil () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDpacteConcil (java.lang.String pkidc) {
		// The id is set before initialize() runs, so an overriding initialize() can already read
		// it.
		this.setPkidc(pkidc);
		initialize();
	}

	/**
	 * Empty hook for subclasses, called last in both constructors.
	 */
	protected void initialize () {}



	/**
	 * Integer.MIN_VALUE means the hash has not been computed yet. If a real hash happens to equal
	 * that value, it is simply recomputed on each call.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.String pkidc;

	// fields
	private java.lang.String nce;
	private java.lang.String noattest;
	private java.lang.Double montpaye;
	private java.util.Calendar date_fichier;
	private java.lang.String fkidc;
	private java.lang.String agence;
	private java.lang.String code_acte;
	private java.lang.String code_action;
	private java.lang.String code_err;
	private java.lang.String code_msg;
	private java.lang.String code_tra;
	private java.lang.String msg_err;
	private java.lang.Integer no_ligne;
	private java.lang.Integer seq_err;
	private java.lang.Integer type_fichier;
	private java.lang.Double diffmont;

	// many to one
	private ca.ralvivio.dossier.hibernate.fmedx.Dpacte dpacte;



	/**
	 * Return the unique identifier of this class
	 */
	public java.lang.String getPkidc () {
		return pkidc;
	}

	/**
	 * Set the unique identifier of this class
	 * @param pkidc the new ID
	 */
	public void setPkidc (java.lang.String pkidc) {
		this.pkidc = pkidc;
		// The cached hash was built from the old id, so it is cleared here. Without this,
		// hashCode() would keep returning the hash of the previous key.
		this.hashCode = Integer.MIN_VALUE;
	}




	/**
	 * Return the value associated with the column: nce
	 */
	public java.lang.String getNce () {
		return nce;
	}

	/**
	 * Set the value related to the column: nce
	 * @param nce the nce value
	 */
	public void setNce (java.lang.String nce) {
		this.nce = nce;
	}



	/**
	 * Return the value associated with the column: noattest
	 */
	public java.lang.String getNoattest () {
		return noattest;
	}

	/**
	 * Set the value related to the column: noattest
	 * @param noattest the noattest value
	 */
	public void setNoattest (java.lang.String noattest) {
		this.noattest = noattest;
	}



	/**
	 * Return the value associated with the column: montpaye
	 */
	public java.lang.Double getMontpaye () {
		return montpaye;
	}

	/**
	 * Set the value related to the column: montpaye
	 * @param montpaye the montpaye value
	 */
	public void setMontpaye (java.lang.Double montpaye) {
		this.montpaye = montpaye;
	}



	/**
	 * Return the value associated with the column: date_fichier
	 */
	public java.util.Calendar getDate_fichier () {
		return date_fichier;
	}

	/**
	 * Set the value related to the column: date_fichier
	 * @param date_fichier the date_fichier value
	 */
	public void setDate_fichier (java.util.Calendar date_fichier) {
		// The Calendar passed in is kept as the same object, so changing it later also changes
		// this entity's value.
		this.date_fichier = date_fichier;
	}



	/**
	 * Return the value associated with the column: fkidc
	 */
	public java.lang.String getFkidc () {
		return fkidc;
	}

	/**
	 * Set the value related to the column: fkidc
	 * @param fkidc the fkidc value
	 */
	public void setFkidc (java.lang.String fkidc) {
		this.fkidc = fkidc;
	}



	/**
	 * Return the value associated with the column: agence
	 */
	public java.lang.String getAgence () {
		return agence;
	}

	/**
	 * Set the value related to the column: agence
	 * @param agence the agence value
	 */
	public void setAgence (java.lang.String agence) {
		this.agence = agence;
	}



	/**
	 * Return the value associated with the column: code_acte
	 */
	public java.lang.String getCode_acte () {
		return code_acte;
	}

	/**
	 * Set the value related to the column: code_acte
	 * @param code_acte the code_acte value
	 */
	public void setCode_acte (java.lang.String code_acte) {
		this.code_acte = code_acte;
	}



	/**
	 * Return the value associated with the column: code_action
	 */
	public java.lang.String getCode_action () {
		return code_action;
	}

	/**
	 * Set the value related to the column: code_action
	 * @param code_action the code_action value
	 */
	public void setCode_action (java.lang.String code_action) {
		this.code_action = code_action;
	}



	/**
	 * Return the value associated with the column: code_err
	 */
	public java.lang.String getCode_err () {
		return code_err;
	}

	/**
	 * Set the value related to the column: code_err
	 * @param code_err the code_err value
	 */
	public void setCode_err (java.lang.String code_err) {
		this.code_err = code_err;
	}



	/**
	 * Return the value associated with the column: code_msg
	 */
	public java.lang.String getCode_msg () {
		return code_msg;
	}

	/**
	 * Set the value related to the column: code_msg
	 * @param code_msg the code_msg value
	 */
	public void setCode_msg (java.lang.String code_msg) {
		this.code_msg = code_msg;
	}



	/**
	 * Return the value associated with the column: code_tra
	 */
	public java.lang.String getCode_tra () {
		return code_tra;
	}

	/**
	 * Set the value related to the column: code_tra
	 * @param code_tra the code_tra value
	 */
	public void setCode_tra (java.lang.String code_tra) {
		this.code_tra = code_tra;
	}



	/**
	 * Return the value associated with the column: msg_err
	 */
	public java.lang.String getMsg_err () {
		return msg_err;
	}

	/**
	 * Set the value related to the column: msg_err
	 * @param msg_err the msg_err value
	 */
	public void setMsg_err (java.lang.String msg_err) {
		this.msg_err = msg_err;
	}



	/**
	 * Return the value associated with the column: no_ligne
	 */
	public java.lang.Integer getNo_ligne () {
		return no_ligne;
	}

	/**
	 * Set the value related to the column: no_ligne
	 * @param no_ligne the no_ligne value
	 */
	public void setNo_ligne (java.lang.Integer no_ligne) {
		this.no_ligne = no_ligne;
	}



	/**
	 * Return the value associated with the column: seq_err
	 */
	public java.lang.Integer getSeq_err () {
		return seq_err;
	}

	/**
	 * Set the value related to the column: seq_err
	 * @param seq_err the seq_err value
	 */
	public void setSeq_err (java.lang.Integer seq_err) {
		this.seq_err = seq_err;
	}



	/**
	 * Return the value associated with the column: type_fichier
	 */
	public java.lang.Integer getType_fichier () {
		return type_fichier;
	}

	/**
	 * Set the value related to the column: type_fichier
	 * @param type_fichier the type_fichier value
	 */
	public void setType_fichier (java.lang.Integer type_fichier) {
		this.type_fichier = type_fichier;
	}



	/**
	 * Return the value associated with the column: diffmont
	 */
	public java.lang.Double getDiffmont () {
		return diffmont;
	}

	/**
	 * Set the value related to the column: diffmont
	 * @param diffmont the diffmont value
	 */
	public void setDiffmont (java.lang.Double diffmont) {
		this.diffmont = diffmont;
	}



	/**
	 * Return the related Dpacte
	 */
	public ca.ralvivio.dossier.hibernate.fmedx.Dpacte getDpacte () {
		return dpacte;
	}

	/**
	 * Set the related Dpacte
	 * @param dpacte the related Dpacte
	 */
	public void setDpacte (ca.ralvivio.dossier.hibernate.fmedx.Dpacte dpacte) {
		// Only the reference is stored; fkidc is left as it was.
		this.dpacte = dpacte;
	}



	public boolean equals (Object obj) {
		if (null == obj) return false;
		// The test is against the concrete DpacteConcil class, so only DpacteConcil instances or
		// their subclasses can match.
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.fmedx.DpacteConcil)) return false;
		else {
			ca.ralvivio.dossier.hibernate.fmedx.DpacteConcil dpacteConcil = (ca.ralvivio.dossier.hibernate.fmedx.DpacteConcil) obj;
			// Equality rests on pkidc alone. An object whose pkidc is null matches no other
			// object, whatever its other fields hold.
			if (null == this.getPkidc() || null == dpacteConcil.getPkidc()) return false;
			else return (this.getPkidc().equals(dpacteConcil.getPkidc()));
		}
	}


	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// Without an id, the identity hash is returned and not cached, so the value changes
			// once pkidc is set. An entity put in a hash-based collection before it gets its id
			// will not be found there afterwards.
			if (null == this.getPkidc()) return super.hashCode();
			else {
				// Example: pkidc "A" has hashCode 65, giving the string "<runtime class name>:65".
				// Since the runtime class name is used, subclasses with the same id hash
				// differently.
				String hashStr = this.getClass().getName() + ":" + this.getPkidc().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	public String toString () {
		// Only Object's class name and identity hash are printed; no field values appear.
		return super.toString();
	}



}
