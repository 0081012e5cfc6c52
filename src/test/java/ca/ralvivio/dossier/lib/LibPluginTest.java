/*
 * Checks that the server setting shipped in src/main/app, copied into the install folder, lets
 * LibPlugin pass its connection check.
 */
package ca.ralvivio.dossier.lib;

import static org.junit.Assert.assertTrue;

import ca.ralvivio.dossier.database.TestDatabases;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.junit.Test;

/**
 * The web-service server setting that the build lays out beside the program (urlserver.info).
 */
public class LibPluginTest {

	/** The drug search, the profile and the templates ask this before using their services. */
	@Test
	public void theShippedServerSettingPointsAtThisMachine() throws Exception {
		// Returns the install folder whose setting the plug-in reads.
		File install = TestDatabases.openWithPlugins();
		// REPLACE_EXISTING makes sure a file left by an earlier run cannot stand in for the
		// shipped one.
		Files.copy(Paths.get("src/main/app/urlserver.info"), new File(install, "urlserver.info").toPath(), //$NON-NLS-1$ //$NON-NLS-2$
				StandardCopyOption.REPLACE_EXISTING);
		// the plug-in reads the setting of its install folder when it is made
		new LibPlugin();
		// This static check is expected to pass once the plug-in has read the copied setting.
		assertTrue(LibPlugin.checkInternetConnection());
	}
}
