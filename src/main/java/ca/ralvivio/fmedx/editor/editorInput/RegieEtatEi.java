/*
 * Provides a single input whose constructor passes FmedxEi the translated name, the
 * RegieEtatEditor id, Et_som and its DAO singleton, with no line values.
 */
package ca.ralvivio.fmedx.editor.editorInput;

import ca.ralvivio.dossier.hibernate.fmedx.Et_som;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseEt_somDAO;

/**
 * Input of the RegieEtatEditor on the Et_som records.
 */
public class RegieEtatEi extends FmedxEi {

	private static RegieEtatEi input;

	private RegieEtatEi() {
		super(Messages.getString("RegieEtatEi.NAME"), "ca.ralvivio.fmedx.editor.RegieEtatEditor", Et_som.class, BaseEt_somDAO.getInstance()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Built on demand once, then returned unchanged.
	 */
	public static RegieEtatEi getInput() {
		if (input == null) {
			input = new RegieEtatEi();
		}
		return input;
	}
}
