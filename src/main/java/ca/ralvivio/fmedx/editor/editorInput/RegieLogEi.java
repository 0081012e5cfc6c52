/*
 * Holds one lazily built input that gives FmedxEi the bundle name, the RegieLogEditor id, Cur_ert
 * and its DAO singleton, so the line getters return null.
 */
package ca.ralvivio.fmedx.editor.editorInput;

import ca.ralvivio.dossier.hibernate.fmedx.Cur_ert;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseCur_ertDAO;

/**
 * Input of the RegieLogEditor on the Cur_ert records.
 */
public class RegieLogEi extends FmedxEi {

	private static RegieLogEi input;

	private RegieLogEi() {
		super(Messages.getString("RegieLogEi.NAME"), "ca.ralvivio.fmedx.editor.RegieLogEditor", Cur_ert.class, BaseCur_ertDAO.getInstance()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Only the first call constructs the input; the rest return it.
	 */
	public static RegieLogEi getInput() {
		if (input == null) {
			input = new RegieLogEi();
		}
		return input;
	}
}
