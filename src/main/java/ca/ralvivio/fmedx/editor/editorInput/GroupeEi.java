/*
 * Provides a single input whose constructor gives FmedxEi the translated name, the form layout
 * editor id, Groupe and its DAO singleton, with no line class.
 */
package ca.ralvivio.fmedx.editor.editorInput;

import ca.ralvivio.dossier.hibernate.fmedx.Groupe;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseGroupeDAO;

/**
 * Input of the FmedxFormLayoutEditor on the Groupe records.
 */
public class GroupeEi extends FmedxEi {

	private static GroupeEi input;

	private GroupeEi() {
		super(Messages.getString("GroupeEi.NAME"), "ca.ralvivio.fmedx.editor.FmedxFormLayoutEditor", Groupe.class, BaseGroupeDAO.getInstance()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * The first call constructs the input and the rest reuse it.
	 */
	public static GroupeEi getInput() {
		if (input == null) {
			input = new GroupeEi();
		}
		return input;
	}
}
