/*
 * Checks intersection under each RangeNotation for IntegerRange and LocalDateRange. It also checks
 * how a closed date range becomes a LongRange of times, and the SQL text PureSqlObject makes from
 * number and date ranges. dateRangesCoverWholeLocalDays swaps the static TimeZoneProvider zone for
 * UTC and restores it in finally, so later tests see the original zone.
 */
package ca.ralvivio.util1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ca.ralvivio.ofys.data.server.puresql.base.PureSqlObject;
import ca.ralvivio.util1.date.LocalDate;
import ca.ralvivio.util1.date.LocalDateRange;
import ca.ralvivio.util1.date.TimeZoneProvider;

import java.util.TimeZone;

import org.junit.Test;

/**
 * Ranges, the ends their notation takes in, and the SQL criteria made from them.
 */
public class RangesTest {

	@Test
	public void touchingRangesIntersectOnlyWhereBothEndsAreIncluded() {
		// appointment periods are [start, end)
		IntegerRange morning = new IntegerRange(480, 720, RangeNotation.LEFT_CLOSED);
		// [480, 720) and [720, 1020) could only share 720, which the first excludes. The range
		// starting at 700 shares 700 to 719.
		assertFalse(morning.intersect(new IntegerRange(720, 1020, RangeNotation.LEFT_CLOSED)));
		assertTrue(morning.intersect(new IntegerRange(700, 1020, RangeNotation.LEFT_CLOSED)));
		// A closed right end includes 720, which the left-closed range also includes, so the two
		// meet.
		assertTrue(new IntegerRange(480, 720, RangeNotation.CLOSED)
				.intersect(new IntegerRange(720, 1020, RangeNotation.LEFT_CLOSED)));
		// a missing bound leaves that side open-ended
		assertTrue(new IntegerRange(null, 500, RangeNotation.CLOSED)
				.intersect(new IntegerRange(490, null, RangeNotation.CLOSED)));
		// The open range stops before 500, where the other one starts, so no value is shared.
		assertFalse(new IntegerRange(null, 500, RangeNotation.OPEN)
				.intersect(new IntegerRange(500, null, RangeNotation.CLOSED)));
		// the other package's name for the notations
		assertEquals(RangeNotation.LEFT_CLOSED, ca.ralvivio.ofys.util.Range.NOTATION.LEFT_CLOSED);
	}

	@Test
	public void replacementsSharingADayOverlap() {
		// Both closed ranges include the 10th, so they overlap. A range starting on the 11th
		// shares no day.
		LocalDateRange first = new LocalDateRange(LocalDate.from(1, 5, 2024), LocalDate.from(10, 5, 2024), RangeNotation.CLOSED);
		assertTrue(first.intersect(new LocalDateRange(LocalDate.from(10, 5, 2024), LocalDate.from(20, 5, 2024), RangeNotation.CLOSED)));
		assertFalse(first.intersect(new LocalDateRange(LocalDate.from(11, 5, 2024), LocalDate.from(20, 5, 2024), RangeNotation.CLOSED)));
	}

	@Test
	public void dateRangesCoverWholeLocalDays() {
		TimeZone saved = TimeZoneProvider.getTimeZone();
		TimeZoneProvider.setTimeZone(TimeZone.getTimeZone("UTC"));
		try {
			// In UTC, the two closed days become times from 0 up to, but excluding, the start of
			// the third day: 2 × 86400000 ms, left-closed.
			LongRange times = new LocalDateRange(LocalDate.from(1, 1, 1970), LocalDate.from(2, 1, 1970), RangeNotation.CLOSED)
					.toTimeRange();
			assertEquals(Long.valueOf(0L), times.start);
			assertEquals(Long.valueOf(2 * 86400000L), times.end);
			assertEquals(RangeNotation.LEFT_CLOSED, times.notation);
		} finally {
			TimeZoneProvider.setTimeZone(saved);
		}
	}

	@Test
	public void rangesBecomeSqlCriteria() {
		// The open (3, 7) holds 4 to 6; the left-closed [3, 7) holds 3 to 6; [2, 3) holds only 2,
		// written as "= 2"; and a missing upper bound becomes "> 5".
		assertEquals(" between 4 and 6 ", PureSqlObject.numberRangeToSQL(new IntegerRange(3, 7, RangeNotation.OPEN)));
		assertEquals(" between 3 and 6 ", PureSqlObject.numberRangeToSQL(new IntegerRange(3, 7, RangeNotation.LEFT_CLOSED)));
		assertEquals(" = 2 ", PureSqlObject.numberRangeToSQL(new IntegerRange(2, 3, RangeNotation.LEFT_CLOSED)));
		assertEquals(" > 5 ", PureSqlObject.numberRangeToSQL(new IntegerRange(5, null, RangeNotation.OPEN)));
		LocalDate day = LocalDate.from(2, 1, 1970);
		// A one-day range is written as that day's count from 1970, which is 1 here.
		assertEquals(" = 1 ", PureSqlObject.dateRangeToSQL(new LocalDateRange(day, day, RangeNotation.CLOSED)));
	}

	@Test(expected = IllegalArgumentException.class)
	public void anOpenRangeBetweenNeighboursHoldsNoValue() {
		// Open (2, 3) contains no integer, and the conversion throws instead of writing a
		// criterion.
		PureSqlObject.numberRangeToSQL(new IntegerRange(2, 3, RangeNotation.OPEN));
	}
}
