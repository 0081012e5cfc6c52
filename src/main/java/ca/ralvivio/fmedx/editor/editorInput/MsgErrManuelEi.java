/*
 * Keeps a single input whose constructor passes FmedxEi the translated name, the valid editor id,
 * Msg_err_manuel and its DAO singleton, and leaves the line values null.
 */
package ca.ralvivio.fmedx.editor.editorInput;

import ca.ralvivio.dossier.hibernate.valid.Msg_err_manuel;
import ca.ralvivio.dossier.hibernate.valid.base.BaseMsg_err_manuelDAO;

/**
 * Input of the FmedxValidEditor on the Msg_err_manuel records.
 */
public class MsgErrManuelEi extends FmedxEi {

	private static MsgErrManuelEi input;

	private MsgErrManuelEi() {
		super(Messages.getString("MsgErrManuelEi.NAME"), "ca.ralvivio.fmedx.editor.FmedxValidEditor", Msg_err_manuel.class, BaseMsg_err_manuelDAO.getInstance()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Built on first use and handed back unchanged afterwards.
	 */
	public static MsgErrManuelEi getInput() {
		if (input == null) {
			input = new MsgErrManuelEi();
		}
		return input;
	}
}
