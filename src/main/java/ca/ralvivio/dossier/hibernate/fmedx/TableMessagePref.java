/*
 * Entity keyed by an Integer that adds nothing to BaseTableMessagePref; both constructors only
 * pass their arguments to it.
 */
package ca.ralvivio.dossier.hibernate.fmedx;

import ca.ralvivio.dossier.hibernate.fmedx.base.BaseTableMessagePref;

public class TableMessagePref extends BaseTableMessagePref {

	private static final long serialVersionUID = 1L;

	/*
	 * Constructor
	 */
	public TableMessagePref() {
		super();
	}

	public TableMessagePref(Integer pk) {
		super(pk);
	}

}
