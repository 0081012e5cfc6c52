/*
 * Holds a single lazily created input whose constructor passes FmedxEi the translated name, the
 * NouvelleEditor id, TableMessage and its DAO singleton, with null line values.
 */
package ca.ralvivio.fmedx.editor.editorInput;

import ca.ralvivio.dossier.hibernate.fmedx.TableMessage;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseTableMessageDAO;

/**
 * Input of the NouvelleEditor on the TableMessage records.
 */
public class NouvelleEi extends FmedxEi {

	private static NouvelleEi input;

	private NouvelleEi() {
		super(Messages.getString("NouvelleEi.NAME"), "ca.ralvivio.fmedx.editor.NouvelleEditor", TableMessage.class, BaseTableMessageDAO.getInstance()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Creates the input once and returns the same object afterwards.
	 */
	public static NouvelleEi getInput() {
		if (input == null) {
			input = new NouvelleEi();
		}
		return input;
	}
}
