/*
 * Config data entity typed as IConfig_data, with all state in its generated base; the keyed
 * constructor takes the string var_nom.
 */
package ca.ralvivio.dossier.hibernate.fmedx;

import ca.ralvivio.dossier.hibernate.fmedx.base.BaseDconfig_data;

public class Dconfig_data extends BaseDconfig_data implements IConfig_data {
	private static final long serialVersionUID = 1L;

	public Dconfig_data() {
		super();
	}

	public Dconfig_data(java.lang.String var_nom) {
		super(var_nom);
	}

}
