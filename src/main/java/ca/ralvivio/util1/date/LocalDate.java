/*
 * Represents a calendar day as a count of days from 1970-01-01 and converts it to and from
 * instants, Calendars and text. Every instance is built through java.time.LocalDate, which checks
 * the parts; the constructor works out year, month, day and weekday once. Arithmetic goes back to
 * java.time through toJava and wraps the result in a new instance. Conversions of instants use the
 * TimeZoneProvider zone in the LOCAL methods and toCalendar, and UTC in fromTimeInMillis and
 * toTimeInMillisUTC.
 */
package ca.ralvivio.util1.date;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * A full date without time: a day counted from 1970-01-01. The month counts
 * from 1 and dayOfWeek follows Calendar (1 Sunday ... 7 Saturday). Instances
 * never change; the plus/with methods give new dates.
 */
public class LocalDate extends PartialDate implements Comparable<LocalDate> {

	private static final long serialVersionUID = 1L;

	/**
	 * 24 hours of 3 600 000 ms. Millis are divided by this only after they have been shifted to
	 * the wanted zone, so each day counts as exactly this length.
	 */
	private static final long MILLIS_PER_DAY = 86400000L;

	/** The time zone of the program when this class was loaded. */
	public static final TimeZone localTimeZone = TimeZoneProvider.getTimeZone();

	public final int dayFrom1970;

	public final int year;

	public final int month;

	public final int day;

	public final int dayOfWeek;

	/**
	 * The only constructor. It also fills the PartialDate fields with the same parts, so the
	 * inherited equals and hashCode compare LocalDates by day, month and year. The weekday mapping
	 * gives Monday 1 % 7 + 1 = 2 and Sunday 7 % 7 + 1 = 1, matching Calendar.MONDAY and
	 * Calendar.SUNDAY.
	 */
	private LocalDate(java.time.LocalDate date) {
		super(date.getDayOfMonth(), date.getMonthValue(), date.getYear());
		this.dayFrom1970 = (int) date.toEpochDay();
		this.year = date.getYear();
		this.month = date.getMonthValue();
		this.day = date.getDayOfMonth();
		// java.time counts Monday 1 ... Sunday 7
		this.dayOfWeek = date.getDayOfWeek().getValue() % 7 + 1;
	}

	private java.time.LocalDate toJava() {
		return java.time.LocalDate.ofEpochDay(dayFrom1970);
	}

	public static LocalDate from(int day, int month, int year) {
		// java.time.LocalDate.of throws DateTimeException for a day or month out of range, so
		// from(30, 2, 2024) builds nothing and throws.
		return new LocalDate(java.time.LocalDate.of(year, month, day));
	}

	public static LocalDate fromDayFrom1970(int dayFrom1970) {
		return new LocalDate(java.time.LocalDate.ofEpochDay(dayFrom1970));
	}

	/** Today in the time zone of {@link TimeZoneProvider}. */
	public static LocalDate today() {
		return fromTimeInMillisLOCAL(System.currentTimeMillis());
	}

	/** The date of the calendar's fields; null gives null. */
	public static LocalDate fromCalendar(Calendar calendar) {
		if (calendar == null)
			return null;
		// Calendar.MONTH counts from 0, hence the + 1. The fields are read as the calendar holds
		// them, in its own zone.
		return from(calendar.get(Calendar.DATE), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.YEAR));
	}

	/** The date of an instant in the time zone of {@link TimeZoneProvider}. */
	public static LocalDate fromTimeInMillisLOCAL(long millis) {
		// getOffset at this instant includes daylight saving. Adding the offset before floor
		// division gives the local day. With an offset of −5 h (−18 000 000), millis 0 becomes −18
		// 000 000, and floorDiv by 86 400 000 gives −1, which is 1969-12-31.
		long offset = TimeZoneProvider.getTimeZone().getOffset(millis);
		return fromDayFrom1970((int) Math.floorDiv(millis + offset, MILLIS_PER_DAY));
	}

	/** Null gives null. */
	public static LocalDate fromTimeInMillisLOCAL(Long millis) {
		return millis == null ? null : fromTimeInMillisLOCAL(millis.longValue());
	}

	/** The date of an instant in UTC; null gives null. */
	public static LocalDate fromTimeInMillis(Long millis) {
		// floorDiv, not /, so an instant before 1970 goes to the earlier day: −1 ms gives day −1
		// (1969-12-31), where / would give day 0.
		return millis == null ? null : fromDayFrom1970((int) Math.floorDiv(millis.longValue(), MILLIS_PER_DAY));
	}

	/** Midnight UTC of this date. */
	public long toTimeInMillisUTC() {
		// dayFrom1970 is widened to long before the multiply, so the product does not overflow
		// int.
		return dayFrom1970 * MILLIS_PER_DAY;
	}

	/**
	 * A calendar at midnight of this date, in the time zone of
	 * {@link TimeZoneProvider} and the locale of {@link LocaleProvider}.
	 */
	public Calendar toCalendar() {
		// The zone is cloned so that the calendar holds its own copy of the shared TimeZone
		// object.
		Calendar calendar = Calendar.getInstance((TimeZone) TimeZoneProvider.getTimeZone().clone(),
				LocaleProvider.getLocale());
		// clear() zeroes every field, milliseconds included, so after set the calendar sits at
		// 00:00:00.000 local time. Calendar counts months from 0, hence month − 1.
		calendar.clear();
		calendar.set(year, month - 1, day);
		return calendar;
	}

	public LocalDate plusDay(int days) {
		// Works on the day count directly, so negative values go back in time and month or year
		// ends need no special case.
		return fromDayFrom1970(dayFrom1970 + days);
	}

	/** A day past the end of the new month becomes its last day. */
	public LocalDate plusMonth(int months) {
		return new LocalDate(toJava().plusMonths(months));
	}

	/** February 29 becomes February 28 in a year that is not leap. */
	public LocalDate plusYear(int years) {
		return new LocalDate(toJava().plusYears(years));
	}

	public LocalDate withDay(int day) {
		// withDayOfMonth throws DateTimeException when the day does not exist in this month, for
		// example withDay(31) on an April date.
		return new LocalDate(toJava().withDayOfMonth(day));
	}

	/** A day past the end of the new month becomes its last day. */
	public LocalDate withMonth(int month) {
		return new LocalDate(toJava().withMonth(month));
	}

	public LocalDate withYear(int year) {
		// A February 29 moved to a year that is not leap becomes February 28.
		return new LocalDate(toJava().withYear(year));
	}

	/** The number of the last day of this date's month. */
	public int getMonthEnd() {
		return toJava().lengthOfMonth();
	}

	public boolean after(LocalDate other) {
		// Compares the day counts only; other must not be null.
		return dayFrom1970 > other.dayFrom1970;
	}

	public boolean before(LocalDate other) {
		return dayFrom1970 < other.dayFrom1970;
	}

	/** Every date from start to end, both included; empty when end is before start. */
	public static List<LocalDate> generateList(LocalDate start, LocalDate end) {
		List<LocalDate> list = new ArrayList<LocalDate>();
		// Each day is built afresh through fromDayFrom1970, so n days make n objects. A null bound
		// throws NullPointerException.
		for (int d = start.dayFrom1970; d <= end.dayFrom1970; d++)
			list.add(fromDayFrom1970(d));
		return list;
	}

	/** "yyyy-MM-dd". */
	public String formatHyphen() {
		// %04d pads short years: year 987, month 3, day 5 gives "0987-03-05".
		return String.format("%04d-%02d-%02d", year, month, day);
	}

	@Override
	public int compareTo(LocalDate other) {
		// Agrees with equals, because one day count matches exactly one set of day, month and
		// year.
		return Integer.compare(dayFrom1970, other.dayFrom1970);
	}

	@Override
	public String toString() {
		return formatHyphen();
	}
}
