/*
 * Edits the one global preferences record in a form; the base form editor decides when loadRecord
 * and saveRecord run. The globalPreference field remembers what was loaded, so only the first load
 * takes the editor input, and the record writes itself through its own save.
 */
package ca.ralvivio.preferences.ui.global;

import ca.ralvivio.dossier.hibernate.login.GlobalPreference;
import ca.ralvivio.dossier.hibernate.login.base.BaseGlobalPreferenceDAO;
import ca.ralvivio.fmedx.editor.BaseRecordFormEditor;

/**
 * Editor of the global preferences (the one GlobalPreference row) given as input.
 */
public class GlobalPreferencesEditor extends BaseRecordFormEditor {

	/**
	 * Null until the first load; once set it stays non-null, so every further load replaces it
	 * with what the DAO returns.
	 */
	private GlobalPreference globalPreference;

	protected Class<?> getRecordClass() {
		return GlobalPreference.class;
	}

	protected Object loadRecord() {
		// The input first, the stored row again on a cancel.
		if (globalPreference == null) {
			globalPreference = (GlobalPreference) getEditorInput();
		} else {
			globalPreference = BaseGlobalPreferenceDAO.getInstance().getGlobalPreference();
		}
		return globalPreference;
	}

	protected void saveRecord(Object record) throws Exception {
		((GlobalPreference) record).save();
	}
}
