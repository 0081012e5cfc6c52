/*
 * Keeps one lazily built input whose constructor passes FmedxEi the bundle name, the editor id,
 * the record class and the DAO singleton, leaving the line class and line DAO null.
 */
package ca.ralvivio.fmedx.editor.editorInput;

import ca.ralvivio.dossier.hibernate.valid.Cod_activite;
import ca.ralvivio.dossier.hibernate.valid.base.BaseCod_activiteDAO;

/**
 * Input of the FmedxValidEditor on the Cod_activite records.
 */
public class CodeActiviteEi extends FmedxEi {

	private static CodeActiviteEi input;

	private CodeActiviteEi() {
		super(Messages.getString("CodeActiviteEi.NAME"), "ca.ralvivio.fmedx.editor.FmedxValidEditor", Cod_activite.class, BaseCod_activiteDAO.getInstance()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * The first call builds the instance and every later call returns that same object.
	 */
	public static CodeActiviteEi getInput() {
		if (input == null) {
			input = new CodeActiviteEi();
		}
		return input;
	}
}
