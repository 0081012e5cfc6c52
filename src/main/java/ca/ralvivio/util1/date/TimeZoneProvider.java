/*
 * Holds the replaceable TimeZoneSource that the date code reads its time zone from, a
 * GlobalTimeZoneStrategy by default. getTimeZone and setTimeZone go straight to the current
 * source. The class is final with a private constructor, so it is used only through its static
 * methods.
 */
package ca.ralvivio.util1.date;

import java.util.TimeZone;

/**
 * Gives the time zone the dates are read in.
 */
public final class TimeZoneProvider {

	private static TimeZoneSource timeZoneSource = new GlobalTimeZoneStrategy();

	private TimeZoneProvider() {
	}

	public static synchronized void setTimeZoneSource(TimeZoneSource source) {
		if (source == null)
			throw new IllegalArgumentException("source is null");
		timeZoneSource = source;
	}

	public static TimeZone getTimeZone() {
		return timeZoneSource.get();
	}

	public static void setTimeZone(TimeZone timeZone) {
		timeZoneSource.set(timeZone);
	}
}
