/*
 * Holds one lazily created input that passes FmedxEi the bundle name, the conciliation editor id,
 * DpacteConcil and its DAO singleton; the four-argument constructor leaves the line class and line
 * DAO null.
 */
package ca.ralvivio.fmedx.editor.editorInput;

import ca.ralvivio.dossier.hibernate.fmedx.DpacteConcil;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseDpacteConcilDAO;

/**
 * Input of the ConciliationEditor on the DpacteConcil records.
 */
public class ConciliationEi extends FmedxEi {

	private static ConciliationEi input;

	private ConciliationEi() {
		super(Messages.getString("ConciliationEi.NAME"), "ca.ralvivio.fmedx.editor.ConciliationEditor", DpacteConcil.class, BaseDpacteConcilDAO.getInstance()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Builds the input once and then reuses it.
	 */
	public static ConciliationEi getInput() {
		if (input == null) {
			input = new ConciliationEi();
		}
		return input;
	}
}
