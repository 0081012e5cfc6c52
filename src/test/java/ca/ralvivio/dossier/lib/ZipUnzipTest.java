package ca.ralvivio.dossier.lib;

import static org.junit.Assert.assertFalse;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

/**
 * The extraction of an archive into a folder, as the drug documentation extracts its pages.
 */
public class ZipUnzipTest {

	@Test
	public void anEntryThatCannotBeWrittenMakesTheExtractionFail() throws Exception {
		File folder = Files.createTempDirectory("unzip").toFile();
		File archive = new File(folder, "pages.zip");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archive))) {
			zip.putNextEntry(new ZipEntry("page.htm"));
			zip.write("<html>page</html>".getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
		}
		// the destination already holds a folder of that name, with a file in it
		File destination = new File(folder, "out");
		new File(destination, "page.htm").mkdirs();
		new File(new File(destination, "page.htm"), "kept.txt").createNewFile();

		assertFalse(ZipUnzip.unZip(archive.getPath(), destination.getPath()));
	}
}
