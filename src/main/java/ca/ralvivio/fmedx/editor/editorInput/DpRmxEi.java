/*
 * Holds one lazily built input that uses the six-argument FmedxEi constructor, so besides Ent_mix
 * and its DAO it carries Qt_mix and its DAO as the line class and line DAO.
 */
package ca.ralvivio.fmedx.editor.editorInput;

import ca.ralvivio.dossier.hibernate.fmedx.Ent_mix;
import ca.ralvivio.dossier.hibernate.fmedx.Qt_mix;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseEnt_mixDAO;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseQt_mixDAO;

/**
 * Input of the FmedxDprmxEditor on the Ent_mix records with their Qt_mix lines.
 */
public class DpRmxEi extends FmedxEi {

	private static DpRmxEi input;

	private DpRmxEi() {
		super(Messages.getString("DpRmxEi.NAME"), "ca.ralvivio.fmedx.editor.FmedxDprmxEditor", Ent_mix.class, BaseEnt_mixDAO.getInstance(), Qt_mix.class, BaseQt_mixDAO.getInstance()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * The first call constructs the input; later calls return the same object.
	 */
	public static DpRmxEi getInput() {
		if (input == null) {
			input = new DpRmxEi();
		}
		return input;
	}
}
