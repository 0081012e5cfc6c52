/*
 * Keeps a single input whose private constructor gives FmedxEi the translated name, the form
 * layout editor id, Conge_date and its DAO singleton, so getLineClass and getLineDao return null.
 */
package ca.ralvivio.fmedx.editor.editorInput;

import ca.ralvivio.dossier.hibernate.fmedx.Conge_date;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseConge_dateDAO;

/**
 * Input of the FmedxFormLayoutEditor on the Conge_date records.
 */
public class Conge_dateEi extends FmedxEi {

	private static Conge_dateEi input;

	private Conge_dateEi() {
		super(Messages.getString("Conge_dateEi.NAME"), "ca.ralvivio.fmedx.editor.FmedxFormLayoutEditor", Conge_date.class, BaseConge_dateDAO.getInstance()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Created on the first call and returned unchanged afterwards.
	 */
	public static Conge_dateEi getInput() {
		if (input == null) {
			input = new Conge_dateEi();
		}
		return input;
	}
}
