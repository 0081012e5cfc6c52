/*
 * Scans Java sources as text for Messages.getString calls with a literal key, works out which
 * package's Messages class each call uses, and checks that the key exists in that package's
 * messages.properties. scanSources lists the source roots, and scan walks them, filling a map from
 * package to keys and keeping the first file for each key. The first test then loads each bundle
 * once and gathers every missing key before failing. The second test checks the runtime lookup of
 * one real bundle.
 */
package ca.ralvivio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * Every key that the sources pass as a literal to Messages.getString is in the messages.properties
 * bundle of the Messages class they call. The sources are the parts' src/main/java folders and the
 * root src/main/java; the bundles are read as files from src/main/resources (the working directory
 * is the repository root).
 */
public class MessagesBundlesTest {

	/**
	 * MULTILINE makes ^ match at every line start, so a package line after a header is found; only
	 * the first match is used.
	 */
	private static final Pattern PACKAGE = Pattern.compile("^\\s*package\\s+([\\w.]+)\\s*;", Pattern.MULTILINE);
	/**
	 * Captures the package of an imported class named exactly Messages: "a.b" from "import
	 * a.b.Messages;".
	 */
	private static final Pattern IMPORT = Pattern.compile("^\\s*import\\s+([\\w.]+)\\.Messages\\s*;", Pattern.MULTILINE);
	/**
	 * Group 1 is an optional qualifier of segments starting with a lowercase letter, such as
	 * "ca.x." in "ca.x.Messages.getString(". Group 2 is the literal's text with its escapes kept
	 * as written. The lookbehind keeps names such as MyMessages from matching, and the closing
	 * [,)] limits matches to a first argument that is a lone literal, so "a" + b is skipped.
	 */
	private static final Pattern CALL = Pattern
			.compile("(?<!\\w)((?:[a-z_]\\w*\\.)*)Messages\\s*\\.\\s*getString\\s*\\(\\s*\"((?:[^\"\\\\]|\\\\.)*)\"\\s*[,)]");

	/** Package of the Messages class called -> literal keys -> first file using it. */
	private static Map<String, Map<String, String>> scanSources() throws IOException {
		List<File> roots = new ArrayList<File>();
		// Each folder of the working directory that has its own src/main/java is a root. A folder
		// named src is excluded, and the top src/main/java is added once after the loop.
		File[] parts = new File(".").listFiles();
		if (parts != null) {
			for (File part : parts) {
				if (new File(part, "src/main/java").isDirectory() && !part.getName().equals("src")) {
					roots.add(new File(part, "src/main/java"));
				}
			}
		}
		roots.add(new File("src/main/java"));
		// TreeMaps keep packages, and keys within them, sorted, so the report comes out in a
		// stable order.
		Map<String, Map<String, String>> found = new TreeMap<String, Map<String, String>>();
		for (File root : roots) {
			scan(root, found);
		}
		return found;
	}

	private static void scan(File dir, Map<String, Map<String, String>> found) throws IOException {
		File[] files = dir.listFiles();
		// listFiles gives null when the path is not a readable directory, such as a missing root,
		// which is then skipped.
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				scan(f, found);
			} else if (f.getName().endsWith(".java")) {
				// Comments are removed first, so calls and package or import lines inside comments
				// are not counted.
				String src = stripComments(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
				Matcher p = PACKAGE.matcher(src);
				String own = p.find() ? p.group(1) : "";
				Matcher i = IMPORT.matcher(src);
				// Only the first Messages import of a file is used.
				String imported = i.find() ? i.group(1) : null;
				Matcher c = CALL.matcher(src);
				while (c.find()) {
					String qualifier = c.group(1);
					String pkg;
					// For a file in package a.b that imports c.d.Messages, Messages.getString("K")
					// belongs to c.d, and e.f.Messages.getString("K") belongs to e.f. Without the
					// import, the unqualified call belongs to a.b. The qualifier loses its
					// trailing dot.
					if (qualifier.length() > 0) {
						pkg = qualifier.substring(0, qualifier.length() - 1);
					} else {
						pkg = imported != null ? imported : own;
					}
					Map<String, String> keys = found.get(pkg);
					if (keys == null) {
						keys = new TreeMap<String, String>();
						found.put(pkg, keys);
					}
					// A key keeps the first file that used it; later files do not overwrite it.
					if (!keys.containsKey(c.group(2))) {
						keys.put(c.group(2), f.getPath());
					}
				}
			}
		}
	}

	/** Drops // and block comments, leaving string and char literals as they are. */
	private static String stripComments(String s) {
		StringBuilder out = new StringBuilder(s.length());
		int i = 0;
		while (i < s.length()) {
			char ch = s.charAt(i);
			// Inside a literal a backslash skips the next character, so \" does not end it. The
			// literal is copied whole, or up to the end of the text if it is never closed.
			if (ch == '"' || ch == '\'') {
				int j = i + 1;
				while (j < s.length() && s.charAt(j) != ch) {
					j += s.charAt(j) == '\\' ? 2 : 1;
				}
				out.append(s, i, Math.min(j + 1, s.length()));
				i = j + 1;
			} else if (s.startsWith("//", i)) {
				// The newline itself is kept, so line starts stay in place for the ^ patterns.
				int j = s.indexOf('\n', i);
				i = j < 0 ? s.length() : j;
			} else if (s.startsWith("/*", i)) {
				int j = s.indexOf("*/", i + 2);
				out.append(' ');
				i = j < 0 ? s.length() : j + 2;
			} else {
				out.append(ch);
				i++;
			}
		}
		return out.toString();
	}

	private static Properties bundle(String pkg) throws IOException {
		// For example "ca.x.ui" maps to src/main/resources/ca/x/ui/messages.properties. A missing
		// file fails the test with its path.
		File file = new File("src/main/resources/" + pkg.replace('.', '/') + "/messages.properties");
		assertTrue("no bundle " + file, file.isFile());
		Properties props = new Properties();
		// A UTF-8 Reader makes the accented values load as UTF-8 rather than the ISO-8859-1 that
		// Properties.load uses for a stream.
		Reader r = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8);
		try {
			props.load(r);
		} finally {
			r.close();
		}
		return props;
	}

	@Test
	public void everyLiteralKeyIsInItsPackageBundle() throws IOException {
		Map<String, Map<String, String>> found = scanSources();
		// With no readable root the map is empty and nothing would be checked; this makes that
		// case fail instead of passing.
		assertFalse("no Messages.getString call found: run from the repository root", found.isEmpty());
		Set<String> missing = new TreeSet<String>();
		for (Map.Entry<String, Map<String, String>> e : found.entrySet()) {
			Properties props = bundle(e.getKey());
			for (Map.Entry<String, String> k : e.getValue().entrySet()) {
				if (props.getProperty(k.getKey()) == null) {
					// Each miss is written as "package key (file)". All misses go into a sorted
					// set and are reported in one failure.
					missing.add(e.getKey() + " " + k.getKey() + " (" + k.getValue() + ")");
				}
			}
		}
		assertTrue("keys missing from their bundle: " + missing, missing.isEmpty());
	}

	@Test
	public void aKeyMissingFromTheBundleShowsBetweenExclamationMarks() throws IOException {
		// The runtime lookup must return the same value as the file read here. An unknown key
		// comes back wrapped in exclamation marks instead of throwing.
		assertEquals(bundle("ca.ralvivio.dossier.appointment.ui").getProperty("AppointmentView.TODAY"),
				ca.ralvivio.dossier.appointment.ui.Messages.getString("AppointmentView.TODAY"));
		assertEquals("!AppointmentView.NO_SUCH_KEY!",
				ca.ralvivio.dossier.appointment.ui.Messages.getString("AppointmentView.NO_SUCH_KEY"));
	}
}
