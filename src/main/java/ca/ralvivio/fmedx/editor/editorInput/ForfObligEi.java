/*
 * Keeps one lazily created input that passes FmedxEi the bundle name, the valid editor id,
 * Forf_oblig and its DAO singleton, leaving the line values null.
 */
package ca.ralvivio.fmedx.editor.editorInput;

import ca.ralvivio.dossier.hibernate.valid.Forf_oblig;
import ca.ralvivio.dossier.hibernate.valid.base.BaseForf_obligDAO;

/**
 * Input of the FmedxValidEditor on the Forf_oblig records.
 */
public class ForfObligEi extends FmedxEi {

	private static ForfObligEi input;

	private ForfObligEi() {
		super(Messages.getString("ForfObligEi.NAME"), "ca.ralvivio.fmedx.editor.FmedxValidEditor", Forf_oblig.class, BaseForf_obligDAO.getInstance()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Builds the input once and returns the same object afterwards.
	 */
	public static ForfObligEi getInput() {
		if (input == null) {
			input = new ForfObligEi();
		}
		return input;
	}
}
