/*
 * Entity for act details awaiting revision that adds nothing to its generated base; the keyed
 * constructor passes the string no_detail straight up.
 */
package ca.ralvivio.dossier.hibernate.fmedx;

import ca.ralvivio.dossier.hibernate.fmedx.base.BaseDetails_acte_attente_revision;

public class Details_acte_attente_revision extends BaseDetails_acte_attente_revision {
	private static final long serialVersionUID = 1L;

	public Details_acte_attente_revision() {
		super();
	}

	public Details_acte_attente_revision(java.lang.String no_detail) {
		super(no_detail);
	}

}
