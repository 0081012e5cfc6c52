/*
 * Holds one input built through the six-argument FmedxEi constructor, with Modif_oto_p and its DAO
 * as the records and Modif_oto_c and its DAO as the lines, so the editor named by the id can read
 * both levels.
 */
package ca.ralvivio.fmedx.editor.editorInput;

import ca.ralvivio.dossier.hibernate.valid.Modif_oto_c;
import ca.ralvivio.dossier.hibernate.valid.Modif_oto_p;
import ca.ralvivio.dossier.hibernate.valid.base.BaseModif_oto_cDAO;
import ca.ralvivio.dossier.hibernate.valid.base.BaseModif_oto_pDAO;

/**
 * Input of the ModifOtoOne2Many on the Modif_oto_p records with their Modif_oto_c lines.
 */
public class ModifOtoEi extends FmedxEi {

	private static ModifOtoEi input;

	private ModifOtoEi() {
		super(Messages.getString("ModifOtoEi.NAME"), "ca.ralvivio.fmedx.editor.ModifOtoOne2Many", Modif_oto_p.class, BaseModif_oto_pDAO.getInstance(), Modif_oto_c.class, BaseModif_oto_cDAO.getInstance()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * The first call constructs the input; every later call returns the same object.
	 */
	public static ModifOtoEi getInput() {
		if (input == null) {
			input = new ModifOtoEi();
		}
		return input;
	}
}
