/*
 * Writes a string to a named file in the system temporary folder and returns that file.
 */
package ca.ralvivio.ofys.ui.library.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Files of the user interface.
 */
public class FileUtil {

	/**
	 * Writes the text, in UTF-8, to a file of that name in the temporary folder, replacing it.
	 *
	 * @return the file written
	 */
	public static File saveToTemp(final String pFileName, final String pContent) {
		final File file = new File(System.getProperty("java.io.tmpdir"), pFileName); //$NON-NLS-1$
		try {
			// Files.write creates the file or truncates an existing one; a failure comes back
			// unchecked, with the file path in the message.
			Files.write(file.toPath(), pContent.getBytes(StandardCharsets.UTF_8));
		} catch (final IOException e) {
			throw new RuntimeException("Cannot write " + file, e); //$NON-NLS-1$
		}
		return file;
	}
}
