/*
 * Provides one shared input; the constructor sends FmedxEi the bundle name, the valid editor id,
 * Consid_spec and its DAO singleton, and no line class.
 */
package ca.ralvivio.fmedx.editor.editorInput;

import ca.ralvivio.dossier.hibernate.valid.Consid_spec;
import ca.ralvivio.dossier.hibernate.valid.base.BaseConsid_specDAO;

/**
 * Input of the FmedxValidEditor on the Consid_spec records.
 */
public class ConsidSpecEi extends FmedxEi {

	private static ConsidSpecEi input;

	private ConsidSpecEi() {
		super(Messages.getString("ConsidSpecEi.NAME"), "ca.ralvivio.fmedx.editor.FmedxValidEditor", Consid_spec.class, BaseConsid_specDAO.getInstance()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Only the first call constructs; the rest return the stored instance.
	 */
	public static ConsidSpecEi getInput() {
		if (input == null) {
			input = new ConsidSpecEi();
		}
		return input;
	}
}
