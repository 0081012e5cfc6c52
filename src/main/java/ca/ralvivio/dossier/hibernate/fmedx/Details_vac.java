/*
 * Thin subclass of its generated base with no added behaviour; the keyed constructor takes the
 * string no_vacat.
 */
package ca.ralvivio.dossier.hibernate.fmedx;

import ca.ralvivio.dossier.hibernate.fmedx.base.BaseDetails_vac;

public class Details_vac extends BaseDetails_vac {
	private static final long serialVersionUID = 1L;

	public Details_vac() {
		super();
	}

	public Details_vac(java.lang.String no_vacat) {
		super(no_vacat);
	}

}
