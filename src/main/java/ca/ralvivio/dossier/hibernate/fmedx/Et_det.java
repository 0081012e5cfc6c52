/*
 * Persisted record that adds nothing to its base class beyond two constructors.
 */
package ca.ralvivio.dossier.hibernate.fmedx;

import ca.ralvivio.dossier.hibernate.fmedx.base.BaseEt_det;

public class Et_det extends BaseEt_det {

	private static final long serialVersionUID = 1L;
	
	public Et_det() {
		super();
	}

	public Et_det(String pkidc) {
		super(pkidc);
	}
	
}
