/*
 * Holds one shared input that passes FmedxEi the bundle name, the Internet editor id, Details_acte
 * and its DAO singleton; the line class and line DAO stay null.
 */
package ca.ralvivio.fmedx.editor.editorInput;

import ca.ralvivio.dossier.hibernate.fmedx.Details_acte;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseDetails_acteDAO;

/**
 * Input of the InternetEditor on the Details_acte records.
 */
public class InternetEi extends FmedxEi {

	private static InternetEi input;

	private InternetEi() {
		super(Messages.getString("InternetEi.NAME"), "ca.ralvivio.fmedx.editor.InternetEditor", Details_acte.class, BaseDetails_acteDAO.getInstance()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Created on the first call and returned unchanged afterwards.
	 */
	public static InternetEi getInput() {
		if (input == null) {
			input = new InternetEi();
		}
		return input;
	}
}
