/*
 * Thin subclass of its generated base with no added behaviour; the keyed constructor takes the
 * string no_detail.
 */
package ca.ralvivio.dossier.hibernate.fmedx;

import ca.ralvivio.dossier.hibernate.fmedx.base.BaseDetails_acte;

public class Details_acte extends BaseDetails_acte {
	private static final long serialVersionUID = 1L;

	public Details_acte() {
		super();
	}

	public Details_acte(java.lang.String no_detail) {
		super(no_detail);
	}

}
