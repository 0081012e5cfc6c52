/*
 * Holds the single editor input for the Config_data settings records: getInput builds it on the
 * first call from the display name in the message bundle, the editor id, the record class and its
 * DAO, then returns that same instance every time.
 */
package ca.ralvivio.fmedx.editor.editorInput;

import ca.ralvivio.dossier.hibernate.fmedx.Config_data;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseConfig_dataDAO;

/**
 * Input of the AdministrationEditor on the Config_data records.
 */
public class AdministrationEi extends FmedxEi {

	private static AdministrationEi input;

	private AdministrationEi() {
		super(Messages.getString("AdministrationEi.NAME"), "ca.ralvivio.fmedx.editor.AdministrationEditor", Config_data.class, BaseConfig_dataDAO.getInstance()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public static AdministrationEi getInput() {
		if (input == null) {
			input = new AdministrationEi();
		}
		return input;
	}
}
