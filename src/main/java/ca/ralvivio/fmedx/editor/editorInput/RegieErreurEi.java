/*
 * Keeps one input that gives FmedxEi the bundle name, the RegieErreurEditor id, Fich_err and its
 * DAO singleton, leaving the line class and line DAO null.
 */
package ca.ralvivio.fmedx.editor.editorInput;

import ca.ralvivio.dossier.hibernate.fmedx.Fich_err;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseFich_errDAO;

/**
 * Input of the RegieErreurEditor on the Fich_err records.
 */
public class RegieErreurEi extends FmedxEi {

	private static RegieErreurEi input;

	private RegieErreurEi() {
		super(Messages.getString("RegieErreurEi.NAME"), "ca.ralvivio.fmedx.editor.RegieErreurEditor", Fich_err.class, BaseFich_errDAO.getInstance()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * The first call builds the instance and every later call reuses it.
	 */
	public static RegieErreurEi getInput() {
		if (input == null) {
			input = new RegieErreurEi();
		}
		return input;
	}
}
