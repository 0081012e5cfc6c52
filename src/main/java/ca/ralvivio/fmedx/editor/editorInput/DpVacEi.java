/*
 * Keeps a single input built through the six-argument FmedxEi constructor: Ent_hor with its DAO as
 * records, Qt_hor with its DAO as lines, so getLineClass and getLineDao are set.
 */
package ca.ralvivio.fmedx.editor.editorInput;

import ca.ralvivio.dossier.hibernate.fmedx.Ent_hor;
import ca.ralvivio.dossier.hibernate.fmedx.Qt_hor;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseEnt_horDAO;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseQt_horDAO;

/**
 * Input of the FmedxDpvacatEditor on the Ent_hor records with their Qt_hor lines.
 */
public class DpVacEi extends FmedxEi {

	private static DpVacEi input;

	private DpVacEi() {
		super(Messages.getString("DpVacEi.NAME"), "ca.ralvivio.fmedx.editor.FmedxDpvacatEditor", Ent_hor.class, BaseEnt_horDAO.getInstance(), Qt_hor.class, BaseQt_horDAO.getInstance()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Created once on demand and then reused.
	 */
	public static DpVacEi getInput() {
		if (input == null) {
			input = new DpVacEi();
		}
		return input;
	}
}
