/*
 * Makes a patient_record database on the local PostgreSQL server and records /usr/bin as the
 * pg_dump folder in postgresPath.xml. It then runs the opening backup with preference 2, while a
 * Show filter notes and closes any shell that appears. The test expects no box, one dated folder
 * under the backup path, and a dump inside it that pg_restore -l lists with this database's name
 * and the global_preferences table.
 */
package ca.ralvivio.intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import ca.ralvivio.controls.ModalDialogs;
import ca.ralvivio.dossier.database.TestDatabases;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

/**
 * The backup the start makes of a patient_record that the program creates on the local PostgreSQL
 * server (connected as MessageSecretairePostgresTest does): pg_dump, from the folder kept in
 * postgresPath.xml, writes a dated dump under the backup path that pg_restore lists, and no box
 * shows. Runs in the PostgreSQL tests' JVM (pom: profile postgres-test, whole suite only).
 */
public class IntroPluginBackupPostgresTest {

	/**
	 * The name the dump listing must show after "dbname: ".
	 */
	private static final String DATABASE = "patient_record_backup_test";

	@Test
	public void theOpeningDumpsThePatientRecord() throws Exception {
		// The dated backups go under the home's BackupPostgres folder.
		File backups = new File(TestDatabases.openWithPlugins(), "BackupPostgres");
		Display display = Display.getDefault();
		LibPlugin.getDefault().setShell(new Shell(display));
		assertNotNull(TestDatabases.onPostgres(DATABASE));
		// the folder of pg_dump, as the program keeps it once the user gave it
		DialogSettings postgresPath = new DialogSettings("postgresPath");
		// The pg_dump folder saved in the form the program keeps.
		postgresPath.put("postgresPath", "/usr/bin");
		postgresPath.save(LibPlugin.MEDOFFICE_HOME + "postgresPath.xml");

		// the backup at the opening (preference 2), any box it shows noted and closed
		List<List<String>> boxes = new ArrayList<List<String>>();
		// Any shell shown is noted and then closed through asyncExec, after its Show event, so a
		// modal box cannot hold backUpAtOpening.
		Listener box = e -> {
			if (e.widget instanceof Shell) {
				boxes.add(ModalDialogs.labels((Shell) e.widget));
				display.asyncExec(((Shell) e.widget)::close);
			}
		};
		// Preference 2 asks for the backup at opening; the returned field puts the plug-in back
		// afterwards.
		Field store = IntroPluginBackupTest.preferences(new int[] { 2 }, backups);
		display.addFilter(SWT.Show, box);
		try {
			new IntroPlugin().backUpAtOpening();
		} finally {
			display.removeFilter(SWT.Show, box);
			store.set(LibPlugin.getDefault(), null);
		}
		assertTrue(boxes.toString(), boxes.isEmpty());
		File[] dated = backups.listFiles();
		assertEquals(1, dated.length);
		// The dump's name is built from the dated folder's own name.
		File dump = new File(dated[0], "PTREC__" + dated[0].getName() + ".backup");
		// pg_restore -l reads the archive's table of contents; stderr is merged so a failure shows
		// in the message, and exit 0 is required.
		Process list = new ProcessBuilder("pg_restore", "-l", dump.getPath()).redirectErrorStream(true).start();
		String contents = new String(list.getInputStream().readAllBytes());
		assertEquals(contents, 0, list.waitFor());
		assertTrue(contents, contents.contains("dbname: " + DATABASE) && contents.contains("TABLE preferences global_preferences"));
	}
}
