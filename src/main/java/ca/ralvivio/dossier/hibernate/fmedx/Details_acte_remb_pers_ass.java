/*
 * Thin subclass of its generated base with no added behaviour; its keyed constructor hands the
 * string no_detail to the base.
 */
package ca.ralvivio.dossier.hibernate.fmedx;

import ca.ralvivio.dossier.hibernate.fmedx.base.BaseDetails_acte_remb_pers_ass;

public class Details_acte_remb_pers_ass extends BaseDetails_acte_remb_pers_ass {
	private static final long serialVersionUID = 1L;

	public Details_acte_remb_pers_ass() {
		super();
	}

	public Details_acte_remb_pers_ass(java.lang.String no_detail) {
		super(no_detail);
	}

}
