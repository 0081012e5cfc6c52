package ca.ralvivio.dossier.hibernate.fmedx;

import ca.ralvivio.dossier.hibernate.fmedx.base.BaseSysid;

public class Sysid extends BaseSysid {

	private static final long serialVersionUID = 1L;

	/**
	 * Constructor for Sysid.
	 */
	public Sysid() {
		super();
	}

	/**
	 * Constructor for Sysid.
	 * @param keyname
	 */
	public Sysid(String keyname) {
		super(keyname);
	}

	/**
	 * No setup is added beyond what the base class does.
	 */
	@Override
	public void initialize() {
 
	}

}
