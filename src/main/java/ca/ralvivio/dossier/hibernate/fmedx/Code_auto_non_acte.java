/*
 * Adds nothing to its generated base class; both constructors pass straight to it, one keyed by
 * the string pkidc.
 */
package ca.ralvivio.dossier.hibernate.fmedx;

import ca.ralvivio.dossier.hibernate.fmedx.base.BaseCode_auto_non_acte;

public class Code_auto_non_acte extends BaseCode_auto_non_acte {
	private static final long serialVersionUID = 1L;
	
	public Code_auto_non_acte () {
		super();
	}

	public Code_auto_non_acte (java.lang.String pkidc) {
		super(pkidc);
	}
	
}
