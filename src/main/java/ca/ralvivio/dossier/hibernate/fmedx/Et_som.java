/*
 * Persisted record whose initialize fills a null Mt_code with 0 and a null Mt_mont with 0.0, and
 * leaves values already set unchanged.
 */
package ca.ralvivio.dossier.hibernate.fmedx;

import ca.ralvivio.dossier.hibernate.fmedx.base.BaseEt_som;

public class Et_som extends BaseEt_som {

	private static final long serialVersionUID = 1L;
	
	public Et_som() {
		super();
	}

	public Et_som(String pkidc) {
		super(pkidc);
	}
	
	public void initialize() {
		if (getMt_code() == null)
			setMt_code(new Integer(0));
		if (getMt_mont() == null)
			setMt_mont(new Double(0d));
	}

}
