/*
 * Adds no behaviour to its generated base class; both constructors delegate to it, one keyed by
 * the string no_detail.
 */
package ca.ralvivio.dossier.hibernate.fmedx;

import ca.ralvivio.dossier.hibernate.fmedx.base.BaseDetails_acte_modifiees;

public class Details_acte_modifiees extends BaseDetails_acte_modifiees {
	private static final long serialVersionUID = 1L;

	public Details_acte_modifiees() {
		super();
	}

	public Details_acte_modifiees(java.lang.String no_detail) {
		super(no_detail);
	}

}
