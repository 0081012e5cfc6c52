/*
 * Thin subclass of its generated base with no added behaviour; the second constructor takes the
 * string key pkidc.
 */
package ca.ralvivio.dossier.hibernate.fmedx;

import ca.ralvivio.dossier.hibernate.fmedx.base.BaseConcil_autre;

public class Concil_autre extends BaseConcil_autre {
	private static final long serialVersionUID = 1L;

	public Concil_autre() {
		super();
	}

	public Concil_autre(java.lang.String pkidc) {
		super(pkidc);
	}

}
