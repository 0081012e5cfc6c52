/*
 * Static string helpers for hour normalisation, character sorting and reading a whole file.
 */
package ca.ralvivio.commonsLang;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

/**
 * Text helpers of the screens.
 */
public final class StrUtils {

	private StrUtils() {
	}

	/**
	 * An hour typed as digits made whole, as four digits HHMM: "8" gives "0800",
	 * "13" gives "1300", "830" gives "0830". Characters other than digits are
	 * dropped; no digit gives "".
	 */
	public static String checkHeures(String text) {
		String digits = text == null ? "" : text.replaceAll("[^0-9]", "");
		switch (digits.length()) {
		case 0:
			return "";
		case 1:
			return "0" + digits + "00";
		case 2:
			return digits + "00";
		case 3:
			return "0" + digits;
		// Five digits or more keep only the first four: "08:30:15" becomes "083015", then "0830".
		default:
			return digits.substring(0, 4);
		}
	}

	/**
	 * The characters of the text in ascending order: "31" gives "13".
	 */
	public static String sortIt(String text) {
		// text must not be null; the order is by char value, so "b2A" gives "2Ab".
		char[] chars = text.toCharArray();
		Arrays.sort(chars);
		return new String(chars);
	}

	/**
	 * The content of a text file, trimmed; "" when it cannot be read.
	 */
	public static String getFileToString(String fileName) {
		try {
			// Decodes with the platform's default charset and reads the whole file into memory; a
			// missing or unreadable file lands in the catch.
			return new String(Files.readAllBytes(Paths.get(fileName)), Charset.defaultCharset()).trim();
		} catch (IOException e) {
			return "";
		}
	}
}
