/*
 * Holds one input made through the six-argument FmedxEi constructor, pairing Ent_fix and its DAO
 * as records with Qt_fix and its DAO as lines for the Dpfix editor.
 */
package ca.ralvivio.fmedx.editor.editorInput;

import ca.ralvivio.dossier.hibernate.fmedx.Ent_fix;
import ca.ralvivio.dossier.hibernate.fmedx.Qt_fix;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseEnt_fixDAO;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseQt_fixDAO;

/**
 * Input of the FmedxDpfixEditor on the Ent_fix records with their Qt_fix lines.
 */
public class DpfixEi extends FmedxEi {

	private static DpfixEi input;

	private DpfixEi() {
		super(Messages.getString("DpfixEi.NAME"), "ca.ralvivio.fmedx.editor.FmedxDpfixEditor", Ent_fix.class, BaseEnt_fixDAO.getInstance(), Qt_fix.class, BaseQt_fixDAO.getInstance()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * The first call constructs the instance; every later call returns it unchanged.
	 */
	public static DpfixEi getInput() {
		if (input == null) {
			input = new DpfixEi();
		}
		return input;
	}
}
