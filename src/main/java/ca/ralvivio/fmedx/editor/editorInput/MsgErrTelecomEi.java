/*
 * Provides one shared input that gives FmedxEi the bundle name, the valid editor id,
 * Msg_err_telecom and its DAO singleton, with no line class or line DAO.
 */
package ca.ralvivio.fmedx.editor.editorInput;

import ca.ralvivio.dossier.hibernate.valid.Msg_err_telecom;
import ca.ralvivio.dossier.hibernate.valid.base.BaseMsg_err_telecomDAO;

/**
 * Input of the FmedxValidEditor on the Msg_err_telecom records.
 */
public class MsgErrTelecomEi extends FmedxEi {

	private static MsgErrTelecomEi input;

	private MsgErrTelecomEi() {
		super(Messages.getString("MsgErrTelecomEi.NAME"), "ca.ralvivio.fmedx.editor.FmedxValidEditor", Msg_err_telecom.class, BaseMsg_err_telecomDAO.getInstance()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Only the first call constructs; later calls return the stored instance.
	 */
	public static MsgErrTelecomEi getInput() {
		if (input == null) {
			input = new MsgErrTelecomEi();
		}
		return input;
	}
}
