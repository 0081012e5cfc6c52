/*
 * Adds no state or logic to its generated base; both constructors delegate, one keyed by the
 * string no_detail.
 */
package ca.ralvivio.dossier.hibernate.fmedx;

import ca.ralvivio.dossier.hibernate.fmedx.base.BaseDetails_acte_retenues;

public class Details_acte_retenues extends BaseDetails_acte_retenues {
	private static final long serialVersionUID = 1L;

	public Details_acte_retenues() {
		super();
	}

	public Details_acte_retenues(java.lang.String no_detail) {
		super(no_detail);
	}

}
