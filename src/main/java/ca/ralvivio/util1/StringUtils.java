/*
 * Gives every commons-lang string helper through one class and adds accent-free lower casing for
 * comparing names.
 */
package ca.ralvivio.util1;

import java.text.Normalizer;
import java.util.Locale;

/**
 * The string helpers of commons-lang, plus the normalisation used to compare
 * names.
 */
public class StringUtils extends org.apache.commons.lang.StringUtils {

	/**
	 * Lower case without accents: "Élève" gives "eleve". Null gives null.
	 */
	public static String NormalizeToLowercase(String text) {
		if (text == null)
			return null;
		// NFD splits an accented letter into its base letter plus combining marks, which the
		// pattern then removes.
		String decomposed = Normalizer.normalize(text, Normalizer.Form.NFD);
		// Locale.ROOT keeps the lower casing the same whatever the user's locale.
		return decomposed.replaceAll("\\p{InCombiningDiacriticalMarks}+", "").toLowerCase(Locale.ROOT);
	}
}
