/*
 * Logs in once per class through LogInView, then drives UserPreferenceEditor without the
 * workbench. Its controls are built on the test shell, the lastOpenedPerspective field is typed,
 * the editor saves, and the DAO reads the stored preferences back. form() searches the shell's
 * children for the RecordForm, so createMyControl must run before form() is called.
 */
package ca.ralvivio.preferences.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ca.ralvivio.controls.SwtTestSupport;
import ca.ralvivio.dossier.database.DatabaseFirstRows;
import ca.ralvivio.dossier.database.TestDatabases;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.login.User;
import ca.ralvivio.dossier.hibernate.login.UserPreferences;
import ca.ralvivio.dossier.hibernate.login.base.BaseUserPreferencesDAO;
import ca.ralvivio.fmedx.editor.RecordForm;
import ca.ralvivio.intro.login.LogInView;

import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The editor of a user's preferences on the logged-in user as its input, on a shell under Xvfb
 * without the workbench: a field typed in its form, saved by the editor and read back.
 */
public class UserPreferenceEditorTest extends SwtTestSupport {

	/**
	 * Set once by logIn, shared by every test, and used as the editor's input.
	 */
	private static User user;

	@BeforeClass
	public static void logIn() throws Exception {
		TestDatabases.openWithPlugins();
		// A null user means the administrator login failed, and the assertion stops the class
		// before any test runs without a user.
		user = LogInView.logIn(DatabaseFirstRows.ADMINISTRATOR_NAME, DatabaseFirstRows.ADMINISTRATOR_PASSWORD);
		assertNotNull(user);
	}

	@Test
	public void theLoggedInUsersTypedPreferenceIsSavedAndHeld() {
		UserPreferenceEditor editor = new UserPreferenceEditor();
		editor.setEditorInput(user);
		// the editor's own controls, as createPartControl makes them in its form (whose font refresh
		// reads the preference store of the plug-in's bundle, which plain JUnit has not)
		editor.toolkit = new FormToolkit(display);
		editor.createMyControl(shell);

		// Typing in the form's text widget for that field must mark the editor dirty. A successful
		// doSave then clears the dirty state.
		form().getText("lastOpenedPerspective").setText("ca.ralvivio.fmedx.FmedxPerspective");
		assertTrue(editor.isDirty());
		assertTrue(editor.doSave());
		assertFalse(editor.isDirty());

		// Reading by user through the DAO shows the value was stored, not only held in the form.
		UserPreferences stored = BaseUserPreferencesDAO.getInstance().getUserPreferences(user);
		assertEquals("ca.ralvivio.fmedx.FmedxPerspective", stored.getLastOpenedPerspective());
		// the preferences of the logged-in user become the ones the program holds
		assertSame(form().getRecord(), DossierHibernatePlugin.getUserPreferences());
	}

	/** The form the editor made on the shell. */
	private RecordForm form() {
		// Only the shell's direct children are searched, so the form must be made right on the
		// shell.
		for (Control child : shell.getChildren())
			if (child instanceof RecordForm)
				return (RecordForm) child;
		throw new AssertionError("no form");
	}
}
