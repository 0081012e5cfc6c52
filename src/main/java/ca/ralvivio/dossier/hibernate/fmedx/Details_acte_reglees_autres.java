/*
 * Adds nothing to its generated base class; the default constructor and the one keyed by the
 * string no_detail both delegate to it.
 */
package ca.ralvivio.dossier.hibernate.fmedx;

import ca.ralvivio.dossier.hibernate.fmedx.base.BaseDetails_acte_reglees_autres;

public class Details_acte_reglees_autres extends BaseDetails_acte_reglees_autres {
	private static final long serialVersionUID = 1L;

	public Details_acte_reglees_autres() {
		super();
	}

	public Details_acte_reglees_autres(java.lang.String no_detail) {
		super(no_detail);
	}

}
