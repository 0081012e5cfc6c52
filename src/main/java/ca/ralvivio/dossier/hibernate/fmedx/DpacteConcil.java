/*
 * Extends the base entity with a reset that sets its text fields to empty strings and its numeric
 * fields to zero. It also adds a static copy that deep-clones an instance through serialization.
 */
package ca.ralvivio.dossier.hibernate.fmedx;

import ca.ralvivio.SerializationUtils;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseDpacteConcil;

public class DpacteConcil extends BaseDpacteConcil {

	private static final long serialVersionUID = 1L;

	public DpacteConcil() {
		super();
	}
	
	public DpacteConcil(java.lang.String pkidc) {
		super(pkidc);
	}
	
	@Override
	public void initialize() {
		setAgence("");
		setCode_acte("");
		setCode_action("");
		setCode_err("");
		setCode_msg("");
		setCode_tra("");
		setCode_acte("");
		setDiffmont(new Double(0));
		setMontpaye(new Double(0));
		setMsg_err("");
		setNo_ligne(new Integer(0));
		setSeq_err(new Integer(0));
	}

	public static DpacteConcil copyAll(Object obj, int copyWhat) {
		DpacteConcil o = (DpacteConcil)SerializationUtils.clone((DpacteConcil)obj);
		// The clone keeps every field of the source, including pkidc. Setting it to null leaves
		// the copy without the source's key. The argument must be a DpacteConcil, or the cast
		// above throws.
		o.setPkidc(null);
		
		return o;
	}
}
