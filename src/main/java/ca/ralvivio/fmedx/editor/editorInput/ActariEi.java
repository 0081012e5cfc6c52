/*
 * Supplies the one shared editor input for the Actari validation records, created on the first
 * getInput call and reused after that; OpenEditorDoIt reaches getInput by reflection, so it must
 * stay public and static.
 */
package ca.ralvivio.fmedx.editor.editorInput;

import ca.ralvivio.dossier.hibernate.valid.Actari;
import ca.ralvivio.dossier.hibernate.valid.base.BaseActariDAO;

/**
 * Input of the FmedxValidEditor on the Actari records.
 */
public class ActariEi extends FmedxEi {

	private static ActariEi input;

	private ActariEi() {
		super(Messages.getString("ActariEi.NAME"), "ca.ralvivio.fmedx.editor.FmedxValidEditor", Actari.class, BaseActariDAO.getInstance()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public static ActariEi getInput() {
		if (input == null) {
			input = new ActariEi();
		}
		return input;
	}
}
