/*
 * Provides one lazily built input that sends FmedxEi the bundle name, the valid editor id,
 * Modif_multipl and its DAO singleton, so its line getters return null.
 */
package ca.ralvivio.fmedx.editor.editorInput;

import ca.ralvivio.dossier.hibernate.valid.Modif_multipl;
import ca.ralvivio.dossier.hibernate.valid.base.BaseModif_multiplDAO;

/**
 * Input of the FmedxValidEditor on the Modif_multipl records.
 */
public class ModifMultiplEi extends FmedxEi {

	private static ModifMultiplEi input;

	private ModifMultiplEi() {
		super(Messages.getString("ModifMultiplEi.NAME"), "ca.ralvivio.fmedx.editor.FmedxValidEditor", Modif_multipl.class, BaseModif_multiplDAO.getInstance()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Creates the instance once and then reuses it.
	 */
	public static ModifMultiplEi getInput() {
		if (input == null) {
			input = new ModifMultiplEi();
		}
		return input;
	}
}
