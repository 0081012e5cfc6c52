/*
 * Keeps a single input that passes FmedxEi the translated name, the diagnostic editor id,
 * DiagnosticListValid and its DAO singleton; without a line class, the line getters return null
 * for it.
 */
package ca.ralvivio.fmedx.editor.editorInput;

import ca.ralvivio.dossier.hibernate.valid.DiagnosticListValid;
import ca.ralvivio.dossier.hibernate.valid.base.BaseDiagnosticListValidDAO;

/**
 * Input of the DiagnosticEditor on the DiagnosticListValid records.
 */
public class DiagnosticEi extends FmedxEi {

	private static DiagnosticEi input;

	private DiagnosticEi() {
		super(Messages.getString("DiagnosticEi.NAME"), "ca.ralvivio.fmedx.editor.DiagnosticEditor", DiagnosticListValid.class, BaseDiagnosticListValidDAO.getInstance()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Builds the instance on first use and hands back the same one afterwards.
	 */
	public static DiagnosticEi getInput() {
		if (input == null) {
			input = new DiagnosticEi();
		}
		return input;
	}
}
