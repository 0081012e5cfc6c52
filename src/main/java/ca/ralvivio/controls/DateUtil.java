/*
 * Static helpers built on java.util.Calendar in the default time zone and locale. Readers (ctod,
 * stod) split the text and pass the parts to toCalendar, which rejects out-of-range months and
 * days; writers (dtoc, dtos, ttoc) pad each field with padL. Instants in milliseconds go through
 * getDateFromLong, and the epoch instant serves as the "no date" value checked by isNoTime.
 */
package ca.ralvivio.controls;

import ca.ralvivio.util1.date.LocalDate;

import java.util.Calendar;

/**
 * Conversions between dates and texts. A date is written yyyy/MM/dd (dtoc/ctod, separator
 * DateText.DTOC_SEP) or stored yyyyMMdd (dtos/stod); a time of day is a number of minutes from
 * midnight. An empty or invalid text gives a null date, a null date gives "".
 */
public class DateUtil {

	private DateUtil() {
	}

	/**
	 * The value padded with zeros on the left to the given length, e.g. padL(5, 2) = "05".
	 */
	public static String padL(int value, int length) {
		// A longer value is kept whole: padL(12345, 4) gives "12345".
		StringBuilder sb = new StringBuilder(String.valueOf(value));
		while (sb.length() < length) {
			sb.insert(0, '0');
		}
		return sb.toString();
	}

	/**
	 * yyyy/MM/dd
	 */
	public static String dtoc(Calendar cal) {
		if (cal == null) {
			return ""; //$NON-NLS-1$
		}
		// Calendar.MONTH counts from 0, hence the +1.
		return new StringBuilder().append(padL(cal.get(Calendar.YEAR), 4)).append(DateText.DTOC_SEP)
				.append(padL(cal.get(Calendar.MONTH) + 1, 2)).append(DateText.DTOC_SEP)
				.append(padL(cal.get(Calendar.DAY_OF_MONTH), 2)).toString();
	}

	/**
	 * yyyy/MM/dd
	 */
	public static String dtoc(LocalDate date) {
		if (date == null) {
			return ""; //$NON-NLS-1$
		}
		return dtoc(date.toCalendar());
	}

	/**
	 * The local day of an instant, yyyy/MM/dd.
	 */
	public static String dtoc(long timeInMillis) {
		return dtoc(getDateFromLong(timeInMillis));
	}

	/**
	 * Reads a date written yyyy/MM/dd (or yyyy-MM-dd); null when it is not a real day.
	 */
	public static Calendar ctod(String text) {
		if (text == null) {
			return null;
		}
		// Splits on either a slash or a dash.
		String[] parts = text.trim().split("[/\\-]"); //$NON-NLS-1$
		// The year must be four characters and the month and day one or two, so a single-digit
		// month such as 3 is accepted.
		if (parts.length != 3 || parts[0].length() != 4 || parts[1].length() < 1 || parts[1].length() > 2
				|| parts[2].length() < 1 || parts[2].length() > 2) {
			return null;
		}
		return toCalendar(parts[0], parts[1], parts[2]);
	}

	/**
	 * yyyyMMdd
	 */
	public static String dtos(Calendar cal) {
		if (cal == null) {
			return ""; //$NON-NLS-1$
		}
		return new StringBuilder().append(padL(cal.get(Calendar.YEAR), 4)).append(padL(cal.get(Calendar.MONTH) + 1, 2))
				.append(padL(cal.get(Calendar.DAY_OF_MONTH), 2)).toString();
	}

	/**
	 * Reads a date stored yyyyMMdd; null when it is not a real day.
	 */
	public static Calendar stod(String text) {
		// The length check lets substring split year, month and day safely; non-digits are
		// rejected later by parseInt.
		if (text == null || text.length() != 8) {
			return null;
		}
		return toCalendar(text.substring(0, 4), text.substring(4, 6), text.substring(6, 8));
	}

	/**
	 * A date stored yyyyMMdd written yyyy/MM/dd; a text that is not such a date is returned as
	 * it is.
	 */
	public static String stoc(String text) {
		Calendar cal = stod(text);
		return cal == null ? text : dtoc(cal);
	}

	private static Calendar toCalendar(String year, String month, String day) {
		int y, m, d;
		try {
			y = Integer.parseInt(year);
			m = Integer.parseInt(month);
			d = Integer.parseInt(day);
		} catch (NumberFormatException e) {
			return null;
		}
		// Months outside 1 to 12 and days below 1 are rejected; the top of the day range is
		// checked against the real month below.
		if (m < 1 || m > 12 || d < 1) {
			return null;
		}
		Calendar cal = Calendar.getInstance();
		// Clears every field, so the result is at 00:00:00.000 in the default time zone.
		cal.clear();
		cal.set(Calendar.YEAR, y);
		cal.set(Calendar.MONTH, m - 1);
		// getActualMaximum uses the year and month set above, so day 29 of month 2 passes only in
		// a leap year.
		if (d > cal.getActualMaximum(Calendar.DAY_OF_MONTH)) {
			return null;
		}
		cal.set(Calendar.DAY_OF_MONTH, d);
		return cal;
	}

	/**
	 * Date and time of an instant: yyyy/MM/dd HH:mm.
	 */
	public static String ttoc(long timeInMillis) {
		return ttoc(timeInMillis, true);
	}

	public static String ttoc(Long timeInMillis) {
		if (timeInMillis == null) {
			return ""; //$NON-NLS-1$
		}
		return ttoc(timeInMillis.longValue());
	}

	/**
	 * yyyy/MM/dd, followed by HH:mm when withTime.
	 */
	public static String ttoc(long timeInMillis, boolean withTime) {
		return ttoc(timeInMillis, withTime, false);
	}

	/**
	 * yyyy/MM/dd, followed by HH:mm when withTime, and by :ss when withSeconds too.
	 */
	public static String ttoc(long timeInMillis, boolean withTime, boolean withSeconds) {
		// Read in the default time zone, so the same instant can give another day elsewhere.
		Calendar cal = getDateFromLong(timeInMillis);
		StringBuilder sb = new StringBuilder(dtoc(cal));
		if (withTime) {
			// HOUR_OF_DAY is the 0 to 23 hour.
			sb.append(' ').append(padL(cal.get(Calendar.HOUR_OF_DAY), 2)).append(':').append(padL(cal.get(Calendar.MINUTE), 2));
			if (withSeconds) {
				sb.append(':').append(padL(cal.get(Calendar.SECOND), 2));
			}
		}
		return sb.toString();
	}

	/**
	 * A time given in minutes from midnight, HH:MM with the colon, HHMM without; null gives "".
	 */
	public static String convertTimeToString(Integer minutes, boolean withColon) {
		if (minutes == null) {
			return ""; //$NON-NLS-1$
		}
		return convertTimeToString(minutes.intValue(), withColon);
	}

	public static String convertTimeToString(int minutes, boolean withColon) {
		// 135 gives "02:15" with the colon and "0215" without; there is no wrap at 24 hours, so
		// 1500 gives "25:00".
		return padL(minutes / 60, 2) + (withColon ? ":" : "") + padL(minutes % 60, 2); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public static int minutesFromMidnight(Calendar cal) {
		// Inverse of convertTimeToString: 2:15 in the afternoon gives 14*60+15 = 855.
		return cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
	}

	/**
	 * A Calendar at the instant; null gives null.
	 */
	public static Calendar getDateFromLong(Long timeInMillis) {
		if (timeInMillis == null) {
			return null;
		}
		return getDateFromLong(timeInMillis.longValue());
	}

	public static Calendar getDateFromLong(long timeInMillis) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(timeInMillis);
		return cal;
	}

	/**
	 * A copy of the date at 00:00:00.000; null gives null.
	 */
	public static Calendar getTimeAtMidnight(Calendar cal) {
		if (cal == null) {
			return null;
		}
		// Cloned so the caller's Calendar keeps its time.
		Calendar copy = (Calendar) cal.clone();
		setTimeAtMidnightNoClone(copy);
		return copy;
	}

	/**
	 * The instant of the date at 00:00:00.000.
	 */
	public static long getTimeAtMidnightInLong(Calendar cal) {
		// Requires a non-null cal: getTimeAtMidnight returns null for null, and this then throws
		// NullPointerException.
		return getTimeAtMidnight(cal).getTimeInMillis();
	}

	/**
	 * Sets the date itself to 00:00:00.000.
	 */
	public static void setTimeAtMidnightNoClone(Calendar cal) {
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
	}

	/**
	 * The "no date" value: the instant 0.
	 */
	public static Calendar getTimeZero() {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(0);
		return cal;
	}

	/**
	 * Whether the date is absent: null or the instant 0 of getTimeZero().
	 */
	public static boolean isNoTime(Calendar cal) {
		// Compares milliseconds, so any Calendar at the epoch counts, whatever its time zone.
		return cal == null || cal.getTimeInMillis() == 0;
	}

	/**
	 * Whether the date only gives a year: January 1 at 00:00:00.000.
	 */
	public static boolean isYearOnly(Calendar cal) {
		// Read in the Calendar's own time zone fields.
		return cal != null && cal.get(Calendar.MONTH) == Calendar.JANUARY && cal.get(Calendar.DAY_OF_MONTH) == 1
				&& cal.get(Calendar.HOUR_OF_DAY) == 0 && cal.get(Calendar.MINUTE) == 0 && cal.get(Calendar.SECOND) == 0
				&& cal.get(Calendar.MILLISECOND) == 0;
	}

	/**
	 * The name of the month (1 January to 12 December) in the language of the program.
	 */
	public static String getMonthName(int month) {
		// getMonths is indexed from 0, hence month - 1.
		return new java.text.DateFormatSymbols().getMonths()[month - 1];
	}

	/**
	 * The name of the day of the week (Calendar.SUNDAY 1 to Calendar.SATURDAY 7) in the language
	 * of the program.
	 */
	public static String getDOWName(int dayOfWeek) {
		// getWeekdays leaves index 0 empty, so the Calendar constants index it directly.
		return new java.text.DateFormatSymbols().getWeekdays()[dayOfWeek];
	}

	/**
	 * The date of an antecedent: "" when absent, the year alone for a year-only date, else
	 * yyyy/MM/dd.
	 */
	public static String getDateForAtcd(Calendar cal) {
		// Checked before isYearOnly: in a time zone where the epoch falls at local midnight on
		// January 1, it would otherwise print as a year.
		if (isNoTime(cal)) {
			return ""; //$NON-NLS-1$
		}
		if (isYearOnly(cal)) {
			return String.valueOf(cal.get(Calendar.YEAR));
		}
		return dtoc(cal);
	}
}
