/*
 * Provides a single input that passes FmedxEi the bundle name, the form layout editor id,
 * Specialite and its DAO singleton, leaving both line values null.
 */
package ca.ralvivio.fmedx.editor.editorInput;

import ca.ralvivio.dossier.hibernate.valid.Specialite;
import ca.ralvivio.dossier.hibernate.valid.base.BaseSpecialiteDAO;

/**
 * Input of the FmedxFormLayoutEditor on the Specialite records.
 */
public class SpecialiteEi extends FmedxEi {

	private static SpecialiteEi input;

	private SpecialiteEi() {
		super(Messages.getString("SpecialiteEi.NAME"), "ca.ralvivio.fmedx.editor.FmedxFormLayoutEditor", Specialite.class, BaseSpecialiteDAO.getInstance()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * The first call builds the input; later calls return that same object.
	 */
	public static SpecialiteEi getInput() {
		if (input == null) {
			input = new SpecialiteEi();
		}
		return input;
	}
}
