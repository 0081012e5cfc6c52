/*
 * Turns a range of dates into the half-open range of instants those days cover, bounded by local
 * midnights in the TimeZoneProvider zone.
 */
package ca.ralvivio.util1.date;

import ca.ralvivio.util1.LongRange;
import ca.ralvivio.util1.Range;
import ca.ralvivio.util1.RangeNotation;

/**
 * A range of dates.
 */
public class LocalDateRange extends Range<LocalDate> {

	public LocalDateRange(LocalDate start, LocalDate end, RangeNotation notation) {
		super(start, end, notation);
	}

	/**
	 * The times, in milliseconds, of the days of this range: from the local
	 * midnight starting its first day to the local midnight ending its last day,
	 * that one excluded. A null bound stays null.
	 */
	public LongRange toTimeRange() {
		Long startMillis = null;
		if (start != null)
			startMillis = localMidnight(notation.isStartIncluded() ? start : start.plusDay(1));
		Long endMillis = null;
		if (end != null)
			endMillis = localMidnight(notation.isEndIncluded() ? end.plusDay(1) : end);
		return new LongRange(startMillis, endMillis, RangeNotation.LEFT_CLOSED);
	}

	private static Long localMidnight(LocalDate date) {
		// Midnight comes from a Calendar in the provider's zone, not from multiplying the day
		// count, so each bound gets that zone's offset, daylight saving included.
		return Long.valueOf(date.toCalendar().getTimeInMillis());
	}
}
