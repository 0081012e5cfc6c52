/*
 * Keeps a single input whose constructor gives FmedxEi the translated name, the valid editor id,
 * Modif and its DAO singleton, with no line values.
 */
package ca.ralvivio.fmedx.editor.editorInput;

import ca.ralvivio.dossier.hibernate.valid.Modif;
import ca.ralvivio.dossier.hibernate.valid.base.BaseModifDAO;

/**
 * Input of the FmedxValidEditor on the Modif records.
 */
public class ModifEi extends FmedxEi {

	private static ModifEi input;

	private ModifEi() {
		super(Messages.getString("ModifEi.NAME"), "ca.ralvivio.fmedx.editor.FmedxValidEditor", Modif.class, BaseModifDAO.getInstance()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Only the first call builds the input; later calls return it.
	 */
	public static ModifEi getInput() {
		if (input == null) {
			input = new ModifEi();
		}
		return input;
	}
}
