/*
 * Provides one shared input whose constructor gives FmedxEi the bundle name, the Dpacte editor id,
 * Dpacte and its DAO singleton, with no line class or line DAO.
 */
package ca.ralvivio.fmedx.editor.editorInput;

import ca.ralvivio.dossier.hibernate.fmedx.Dpacte;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseDpacteDAO;

/**
 * Input of the FmedxDpacteEditor on the Dpacte records.
 */
public class DpacteEi extends FmedxEi {

	private static DpacteEi input;

	private DpacteEi() {
		super(Messages.getString("DpacteEi.NAME"), "ca.ralvivio.fmedx.editor.FmedxDpacteEditor", Dpacte.class, BaseDpacteDAO.getInstance()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Builds on the first call and reuses the result afterwards.
	 */
	public static DpacteEi getInput() {
		if (input == null) {
			input = new DpacteEi();
		}
		return input;
	}
}
