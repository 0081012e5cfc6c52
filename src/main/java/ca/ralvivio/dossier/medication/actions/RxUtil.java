/*
 * Stateless parsers that turn free-text prescription fields into numbers by regular expressions.
 * Frequency parsing tries hourly intervals, numeric daily counts, French counts in words, then
 * abbreviations, and the first test that matches decides.
 */
package ca.ralvivio.dossier.medication.actions;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the numbers a prescription holds as text: the quantity taken at each dose (posology) and
 * the number of doses a day (frequency).
 */
public final class RxUtil {

	/** a whole or decimal number, a fraction, or a whole number followed by a fraction */
	private static final Pattern QUANTITY = Pattern.compile("(\\d+(?:[.,]\\d+)?)(?:\\s*/\\s*(\\d+))?(?:\\s+(\\d+)\\s*/\\s*(\\d+))?"); //$NON-NLS-1$

	/** every N hours, or every A to B hours: "q 8 H", "q4-6h", "aux 12 heures" */
	private static final Pattern EVERY_HOURS = Pattern.compile("(?:^|\\b)(?:q|aux|every)\\s*(\\d+)(?:\\s*-\\s*(\\d+))?\\s*(?:h|heures|hours)\\b"); //$NON-NLS-1$

	/** N times a day: "3 fois par jour", "5 x/jour", "2 times a day" */
	private static final Pattern TIMES_A_DAY = Pattern.compile("(\\d+)\\s*(?:fois|x|times)\\s*(?:/|par|a|per)?\\s*(?:jour|jr|day)"); //$NON-NLS-1$

	/** French counts written in words, the count being the index plus one */
	private static final String[] FRENCH_COUNTS = { "une", "deux", "trois", "quatre", "cinq", "six" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$

	private RxUtil() {
	}

	/**
	 * The quantity at the head of a posology: "2 co" gives 2, "0,5 ml" 0.5, "1/2 co" 0.5 and
	 * "1 1/2 co" 1.5. A posology with no number gives 0.
	 */
	public static double getDoubleQuantityFromQuantityText(String text) {
		if (text == null) {
			return 0;
		}
		// find looks anywhere in the text, so the first number counts even if words precede it:
		// "co 2" gives 2.
		Matcher m = QUANTITY.matcher(text);
		if (!m.find()) {
			return 0;
		}
		double quantity = Double.parseDouble(m.group(1).replace(',', '.'));
		if (m.group(2) != null) {
			// For "1/2" group 1 is 1 and group 2 is 2, giving 0.5; a zero denominator gives 0
			// rather than infinity.
			quantity = Double.parseDouble(m.group(2)) == 0 ? 0 : quantity / Double.parseDouble(m.group(2));
		} else if (m.group(3) != null && Double.parseDouble(m.group(4)) != 0) {
			quantity += Double.parseDouble(m.group(3)) / Double.parseDouble(m.group(4));
		}
		return quantity;
	}

	/**
	 * The number of doses a day a frequency stands for: DIE, ID, QD and HS once, BID twice, TID
	 * three times, QID four times, AC and PC at the three meals, "q N H" 24 / N times, "N fois par
	 * jour" N times. For a range of hours ("q 4-6 H") maximum takes the shorter interval, else the
	 * longer one. A frequency that states no count (PRN alone, unknown text) gives 0.
	 */
	public static double findNPerDay(String frequency, boolean maximum) {
		if (frequency == null) {
			return 0;
		}
		// Lower-casing lets one pattern cover "Q 8 H" and "q 8 h".
		String f = frequency.trim().toLowerCase();
		Matcher m = EVERY_HOURS.matcher(f);
		if (m.find()) {
			double first = Double.parseDouble(m.group(1));
			double hours = first;
			if (m.group(2) != null) {
				double second = Double.parseDouble(m.group(2));
				// For "q 4-6 h", maximum takes 4 hours and gives 24 / 4 = 6 doses; otherwise 6
				// hours gives 4.
				hours = maximum ? Math.min(first, second) : Math.max(first, second);
			}
			return hours == 0 ? 0 : 24 / hours;
		}
		m = TIMES_A_DAY.matcher(f);
		if (m.find()) {
			return Double.parseDouble(m.group(1));
		}
		// Each word is joined to a regex and tested as a whole word, so "deux fois par jour" gives
		// 2 before the later plain "fois par jour" test could give 1.
		for (int i = FRENCH_COUNTS.length - 1; i >= 0; i--) {
			if (hasWord(f, FRENCH_COUNTS[i] + "\\s*fois\\s*(?:/|par)?\\s*(?:jour|jr)")) { //$NON-NLS-1$
				return i + 1;
			}
		}
		// Codes are tested from the largest count down, so text holding several gets the larger:
		// "bid hs" gives 2.
		if (hasWord(f, "qid")) { //$NON-NLS-1$
			return 4;
		}
		if (hasWord(f, "tid") || hasWord(f, "ac") || hasWord(f, "pc")) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			return 3;
		}
		if (hasWord(f, "bid")) { //$NON-NLS-1$
			return 2;
		}
		if (hasWord(f, "die") || hasWord(f, "id") || hasWord(f, "qd") || hasWord(f, "hs") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				|| f.contains("fois par jour") || f.contains("once a day")) { //$NON-NLS-1$ //$NON-NLS-2$
			return 1;
		}
		return 0;
	}

	/**
	 * The word is spliced into a regex and compiled on every call; \b on both sides stops "id"
	 * matching inside "bid" or "tid".
	 */
	private static boolean hasWord(String text, String word) {
		return Pattern.compile("\\b" + word + "\\b").matcher(text).find(); //$NON-NLS-1$ //$NON-NLS-2$
	}

}
