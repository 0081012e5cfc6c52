/*
 * Keeps one shared input whose constructor sends FmedxEi the translated name, the form layout
 * editor id, Signataires and its DAO singleton, and no line class or line DAO.
 */
package ca.ralvivio.fmedx.editor.editorInput;

import ca.ralvivio.dossier.hibernate.fmedx.Signataires;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseSignatairesDAO;

/**
 * Input of the FmedxFormLayoutEditor on the Signataires records.
 */
public class SignatairesEi extends FmedxEi {

	private static SignatairesEi input;

	private SignatairesEi() {
		super(Messages.getString("SignatairesEi.NAME"), "ca.ralvivio.fmedx.editor.FmedxFormLayoutEditor", Signataires.class, BaseSignatairesDAO.getInstance()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Creates the instance on the first call and reuses it afterwards.
	 */
	public static SignatairesEi getInput() {
		if (input == null) {
			input = new SignatairesEi();
		}
		return input;
	}
}
