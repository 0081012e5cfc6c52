/*
 * Builds its single input on first request, handing FmedxEi the translated name, the form layout
 * editor id, the Code_auto_non_acte class and its DAO singleton, with no line class or line DAO.
 */
package ca.ralvivio.fmedx.editor.editorInput;

import ca.ralvivio.dossier.hibernate.fmedx.Code_auto_non_acte;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseCode_auto_non_acteDAO;

/**
 * Input of the FmedxFormLayoutEditor on the Code_auto_non_acte records.
 */
public class CodeAutoEi extends FmedxEi {

	private static CodeAutoEi input;

	private CodeAutoEi() {
		super(Messages.getString("CodeAutoEi.NAME"), "ca.ralvivio.fmedx.editor.FmedxFormLayoutEditor", Code_auto_non_acte.class, BaseCode_auto_non_acteDAO.getInstance()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Returns the same object on every call after the first.
	 */
	public static CodeAutoEi getInput() {
		if (input == null) {
			input = new CodeAutoEi();
		}
		return input;
	}
}
