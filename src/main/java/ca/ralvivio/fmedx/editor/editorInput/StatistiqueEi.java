/*
 * Holds one lazily created input whose constructor gives FmedxEi the translated name, the
 * StatistiqueEditor id, Archive_dpacte and its DAO singleton, with no line class.
 */
package ca.ralvivio.fmedx.editor.editorInput;

import ca.ralvivio.dossier.hibernate.fmedx.Archive_dpacte;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseArchive_dpacteDAO;

/**
 * Input of the StatistiqueEditor on the Archive_dpacte records.
 */
public class StatistiqueEi extends FmedxEi {

	private static StatistiqueEi input;

	private StatistiqueEi() {
		super(Messages.getString("StatistiqueEi.NAME"), "ca.ralvivio.fmedx.editor.StatistiqueEditor", Archive_dpacte.class, BaseArchive_dpacteDAO.getInstance()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Built once on demand and then handed back unchanged.
	 */
	public static StatistiqueEi getInput() {
		if (input == null) {
			input = new StatistiqueEi();
		}
		return input;
	}
}
