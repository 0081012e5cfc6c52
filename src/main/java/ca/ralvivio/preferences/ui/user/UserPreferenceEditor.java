/*
 * Loads the preferences of the User input through the DAO, and builds a new set tied to that user
 * when the DAO returns none or one without a user. Saving writes the record and, when it belongs
 * to the user currently logged in, also hands it to the plugin as the current preferences.
 */
package ca.ralvivio.preferences.ui.user;

import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.login.User;
import ca.ralvivio.dossier.hibernate.login.UserPreferences;
import ca.ralvivio.dossier.hibernate.login.base.BaseUserPreferencesDAO;
import ca.ralvivio.fmedx.editor.BaseRecordFormEditor;

/**
 * Editor of the preferences of the user given as input (a new set, which the DAO gives without
 * its user, when the user has none yet).
 */
public class UserPreferenceEditor extends BaseRecordFormEditor {

	protected Class<?> getRecordClass() {
		return UserPreferences.class;
	}

	protected Object loadRecord() {
		User user = (User) getEditorInput();
		UserPreferences preferences = BaseUserPreferencesDAO.getInstance().getUserPreferences(user);
		// Either case gives a new unsaved object whose user is the input, so the check after the
		// save always has a user to compare.
		if (preferences == null || preferences.getUser() == null) {
			preferences = new UserPreferences();
			preferences.setUser(user);
		}
		return preferences;
	}

	protected void saveRecord(Object record) throws Exception {
		UserPreferences preferences = (UserPreferences) record;
		// Written first, so the plugin is only given preferences that were saved; an exception
		// here skips that update.
		preferences.save();
		// The preferences of the logged-in user are the ones the program holds.
		if (preferences.getUser() != null && DossierHibernatePlugin.getCurrentUser() != null
				&& preferences.getUser().getId().equals(DossierHibernatePlugin.getCurrentUser().getId())) {
			// Users are matched by id rather than by object identity, since the two User objects
			// can be separate instances.
			DossierHibernatePlugin.setUserPreferences(preferences);
		}
	}
}
