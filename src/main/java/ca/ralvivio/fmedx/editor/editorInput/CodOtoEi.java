/*
 * Builds on the first getInput call, and then reuses, the input that pairs the Cod_oto_p header
 * records with their Cod_oto_c lines. Each has its own DAO, passed to the FmedxEi constructor
 * along with the display name and the editor id.
 */
package ca.ralvivio.fmedx.editor.editorInput;

import ca.ralvivio.dossier.hibernate.valid.Cod_oto_c;
import ca.ralvivio.dossier.hibernate.valid.Cod_oto_p;
import ca.ralvivio.dossier.hibernate.valid.base.BaseCod_oto_cDAO;
import ca.ralvivio.dossier.hibernate.valid.base.BaseCod_oto_pDAO;

/**
 * Input of the CodOtoOne2Many on the Cod_oto_p records with their Cod_oto_c lines.
 */
public class CodOtoEi extends FmedxEi {

	private static CodOtoEi input;

	private CodOtoEi() {
		super(Messages.getString("CodOtoEi.NAME"), "ca.ralvivio.fmedx.editor.CodOtoOne2Many", Cod_oto_p.class, BaseCod_oto_pDAO.getInstance(), Cod_oto_c.class, BaseCod_oto_cDAO.getInstance()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public static CodOtoEi getInput() {
		if (input == null) {
			input = new CodOtoEi();
		}
		return input;
	}
}
