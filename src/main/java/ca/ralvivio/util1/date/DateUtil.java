/*
 * Formats instants and parses "yyyy-MM-dd" dates in the locale and time zone that LocaleProvider
 * and TimeZoneProvider give at each call. Formatting reuses one SimpleDateFormat per pattern from
 * a static cache. Parsing builds a fresh strict format every time.
 */
package ca.ralvivio.util1.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Date formatting and parsing.
 */
public class DateUtil {

	/**
	 * Keyed by pattern. Entries are never removed, so each distinct pattern keeps its format for
	 * the life of the class.
	 */
	private static final Map<String, SimpleDateFormat> formats = new HashMap<String, SimpleDateFormat>();

	protected DateUtil() {
	}

	private static SimpleDateFormat format(String pattern) {
		SimpleDateFormat format = formats.get(pattern);
		if (format == null) {
			format = new SimpleDateFormat(pattern, LocaleProvider.getLocale());
			formats.put(pattern, format);
		}
		// Set on every call, not only when the format is created, so a time zone changed after the
		// pattern was cached still applies.
		format.setTimeZone(TimeZoneProvider.getTimeZone());
		return format;
	}

	/**
	 * The time in the pattern of SimpleDateFormat, in the time zone of
	 * {@link TimeZoneProvider}. The formats are shared: call from one thread at a
	 * time (the UI thread).
	 */
	public static String nonThreadSafeFormat(long millis, String pattern) {
		return format(pattern).format(new Date(millis));
	}

	/**
	 * The calendar at midnight of a date written "yyyy-MM-dd"; null when the text
	 * is null or not such a date.
	 */
	public static Calendar getCalendar(String date) {
		if (date == null)
			return null;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", LocaleProvider.getLocale());
		format.setTimeZone(TimeZoneProvider.getTimeZone());
		// Strict parsing rejects a date such as "2023-02-30" instead of rolling it into March, so
		// the method returns null for it.
		format.setLenient(false);
		try {
			Calendar calendar = Calendar.getInstance(TimeZoneProvider.getTimeZone(), LocaleProvider.getLocale());
			calendar.setTime(format.parse(date.trim()));
			return calendar;
		} catch (ParseException e) {
			return null;
		}
	}
}
