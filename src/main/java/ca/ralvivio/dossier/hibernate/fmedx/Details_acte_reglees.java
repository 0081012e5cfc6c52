/*
 * Thin subclass of its generated base with no added state or logic; the keyed constructor passes
 * the string no_detail up.
 */
package ca.ralvivio.dossier.hibernate.fmedx;

import ca.ralvivio.dossier.hibernate.fmedx.base.BaseDetails_acte_reglees;

public class Details_acte_reglees extends BaseDetails_acte_reglees {
	private static final long serialVersionUID = 1L;

	public Details_acte_reglees() {
		super();
	}

	public Details_acte_reglees(java.lang.String no_detail) {
		super(no_detail);
	}

}
