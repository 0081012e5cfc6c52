/*
 * Entity class that only adds constructors delegating to BaseMdcode, one of them passing pkidc.
 */
package ca.ralvivio.dossier.hibernate.fmedx;

import ca.ralvivio.dossier.hibernate.fmedx.base.BaseMdcode;

public class Mdcode extends BaseMdcode {
	private static final long serialVersionUID = 1L;

	public Mdcode() {
		super();
	}

	public Mdcode(String pkidc) {
		super(pkidc);
	}
}
