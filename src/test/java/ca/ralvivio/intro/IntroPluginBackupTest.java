/*
 * Hands the library plug-in a preference store that answers only the backup choice and the backup
 * path. It then runs the opening backup twice on the same databases. With choice 1 nothing is
 * written. With choice 2 one dated folder appears, holding a Derby copy of patient_record that
 * opens and counts one global preference row. The real store is put back in the finally block.
 */
package ca.ralvivio.intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ca.ralvivio.controls.ModalDialogs;
import ca.ralvivio.dossier.database.ConnectionFactory;
import ca.ralvivio.dossier.database.TestDatabases;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.io.File;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.IScopeContext;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.eclipse.ui.preferences.ScopedPreferenceStore;
import org.junit.Test;

/**
 * The backup the start makes once the databases are open: a dated copy of patient_record under the
 * backup path, that Derby opens, only when the preferences ask for it at the program's opening (2).
 */
public class IntroPluginBackupTest {

	@Test
	public void theOpeningBacksThePatientRecordUpOnlyWhenThePreferencesAskForIt() throws Exception {
		File backups = new File(TestDatabases.openWithPlugins(), "Backup"); //$NON-NLS-1$
		// An array so the store below reads the current choice after it changes.
		int[] backup = { 1 };
		Field store = preferences(backup, backups);
		try {
			new IntroPlugin().backUpAtOpening();
			// With choice 1 the folder may not even be made, so both a missing and an empty folder
			// pass.
			assertTrue(!backups.exists() || backups.list().length == 0);

			backup[0] = 2;
			new IntroPlugin().backUpAtOpening();
			File[] dated = backups.listFiles();
			assertEquals(1, dated.length);
			// An embedded Derby URL on the copy inside the single dated folder.
			String copy = "jdbc:derby:" + new File(dated[0], ConnectionFactory.MEDOFFICE_DATABASE).getPath(); //$NON-NLS-1$
			try (Connection connection = DriverManager.getConnection(copy);
					ResultSet rows = connection.createStatement().executeQuery("select count(*) from preferences.global_preferences")) { //$NON-NLS-1$
				rows.next();
				// The copy holds the one global preferences row.
				assertEquals(1, rows.getInt(1));
			}
		} finally {
			store.set(LibPlugin.getDefault(), null);
		}
	}

	/**
	 * Gives the library plug-in the preferences the bundle would give it: the backup choice and path.
	 * Setting the returned field to null takes them back.
	 */
	static Field preferences(int[] backup, File backups) throws Exception {
		// A preferences node with a parent, both made through ModalDialogs.stub.
		IEclipsePreferences node = ModalDialogs.stub(IEclipsePreferences.class, "parent", ModalDialogs.stub(IEclipsePreferences.class, "", null)); //$NON-NLS-1$ //$NON-NLS-2$
		// AbstractUIPlugin's private preferenceStore is set by reflection; getPreferenceStore
		// builds a store of its own only while this field is null.
		Field store = AbstractUIPlugin.class.getDeclaredField("preferenceStore"); //$NON-NLS-1$
		store.setAccessible(true);
		store.set(LibPlugin.getDefault(), new ScopedPreferenceStore(ModalDialogs.stub(IScopeContext.class, "getNode", node), "") { //$NON-NLS-1$ //$NON-NLS-2$
			@Override
			public int getInt(String name) {
				// Only P_BACKUP gets the choice; every other int reads 0.
				return LibPlugin.P_BACKUP.equals(name) ? backup[0] : 0;
			}

			@Override
			public String getString(String name) {
				// Only P_BACKUP_PATH gets a value: the path with a trailing separator. Every other
				// string reads as empty.
				return LibPlugin.P_BACKUP_PATH.equals(name) ? backups.getPath() + File.separator : ""; //$NON-NLS-1$
			}
		});
		return store;
	}
}
