/*
 * Strips diacritics by Unicode canonical decomposition (NFD), which splits "é" into "e" plus a
 * combining accent, then deletes every run of combining marks.
 */
package ca.ralvivio.commonsLang;

import java.text.Normalizer;

/**
 * Conversion of accented letters to plain ASCII letters.
 */
public final class AsciiUtils {

	private AsciiUtils() {
	}

	/**
	 * The text with its accents removed: "Hélène Côté" gives "Helene Cote".
	 * Characters that have no plain form are kept. Null gives null.
	 */
	public static String convertNonAscii(String text) {
		if (text == null)
			return null;
		return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
	}
}
