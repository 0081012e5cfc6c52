/*
 * Adds only constructors to BaseFich_err, both delegating to it; one passes the pkidc key.
 */
package ca.ralvivio.dossier.hibernate.fmedx;

import ca.ralvivio.dossier.hibernate.fmedx.base.BaseFich_err;

public class Fich_err extends BaseFich_err {

	private static final long serialVersionUID = 1L;

	public Fich_err() {
		super();
	}
	
	public Fich_err(String pkidc) {
		super(pkidc);
	}
}
