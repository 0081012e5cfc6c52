/*
 * Adds no behaviour to its generated base; the keyed constructor passes the string pkidc straight
 * up.
 */
package ca.ralvivio.dossier.hibernate.fmedx;

import ca.ralvivio.dossier.hibernate.fmedx.base.BaseCur_ert;

public class Cur_ert extends BaseCur_ert {
	private static final long serialVersionUID = 1L;
	
	public Cur_ert () {
		super();
	}

	public Cur_ert (java.lang.String pkidc) {
		super(pkidc);
	}
	
}
