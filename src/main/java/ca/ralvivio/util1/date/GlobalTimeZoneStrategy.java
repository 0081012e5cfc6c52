/*
 * Keeps one time zone for the whole program in a volatile field, read from the JVM default when
 * the instance is created; a null zone is refused. get returns the stored TimeZone object itself,
 * and LocalDate.toCalendar clones it before giving it to a Calendar.
 */
package ca.ralvivio.util1.date;

import java.util.TimeZone;

/**
 * One time zone shared by every thread, the JVM default until set.
 */
public final class GlobalTimeZoneStrategy implements TimeZoneSource {

	private volatile TimeZone timeZone = TimeZone.getDefault();

	@Override
	public TimeZone get() {
		return timeZone;
	}

	@Override
	public void set(TimeZone timeZone) {
		if (timeZone == null)
			throw new IllegalArgumentException();
		this.timeZone = timeZone;
	}
}
