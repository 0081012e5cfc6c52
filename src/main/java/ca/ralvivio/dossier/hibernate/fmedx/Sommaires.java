/*
 * Entity class that only adds constructors delegating to BaseSommaires, one of them passing
 * no_sommaire.
 */
package ca.ralvivio.dossier.hibernate.fmedx;

import ca.ralvivio.dossier.hibernate.fmedx.base.BaseSommaires;

public class Sommaires extends BaseSommaires {
	private static final long serialVersionUID = 1L;

	public Sommaires() {
		super();
	}

	public Sommaires(String no_sommaire) {
		super(no_sommaire);
	}
}
