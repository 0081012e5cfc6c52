/*
 * Covers PartialDateLong's packing of partial dates into a long and back, its reading of old
 * stored values, LocalDate arithmetic, conversions between instants and days, DateUtil parsing and
 * XFormatDate output. setUp fixes the static program zone to America/Montreal, so the expected
 * days hold on any machine. tearDown restores the zone and resets FormatDateProvider, which the
 * formatting test changes.
 */
package ca.ralvivio.util1.date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ca.ralvivio.dossier.FormatDateProvider;
import ca.ralvivio.dossier.XFormatDate;
import ca.ralvivio.ofys.data.server.hibernate.mapping.PartialDateLong;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Full and partial dates: how they are stored in a long, parsed, moved and
 * written.
 */
public class DatesTest {

	/**
	 * Holds the program zone as it was before each test.
	 */
	private TimeZone savedZone;

	@Before
	public void setUp() {
		savedZone = TimeZoneProvider.getTimeZone();
		TimeZoneProvider.setTimeZone(TimeZone.getTimeZone("America/Montreal"));
	}

	@After
	public void tearDown() {
		TimeZoneProvider.setTimeZone(savedZone);
		FormatDateProvider.reset();
	}

	@Test
	public void partialDatesRoundTripThroughTheirStoredLong() {
		IPartialDate monthOnly = PartialDate.from(null, 3, 2020);
		long stored = PartialDateLong.toLong(monthOnly);
		// midnight UTC of 2020-03-01 plus the month (10) and year (100) flags
		assertEquals(1583020800000L + 110, stored);
		assertEquals(monthOnly, PartialDateLong.fromLong(stored));

		// A year-only date keeps its year and comes back with no month.
		IPartialDate yearOnly = PartialDateLong.fromLong(PartialDateLong.toLong(PartialDate.from(null, null, 1975)));
		assertNull(yearOnly.getMonth());
		assertEquals(Integer.valueOf(1975), yearOnly.getYear());

		// a full date comes back as a LocalDate
		IPartialDate full = PartialDateLong.fromLong(PartialDateLong.toLong(PartialDate.from(29, 2, 2024)));
		assertTrue(full instanceof LocalDate);
		assertEquals("2024-02-29", ((LocalDate) full).formatHyphen());
	}

	@Test
	public void oldStoredValuesAreReadAsLocalDatesOrYears() {
		// a time of day that is not aligned on a day is an old full date, read in the local zone
		long oldFullDate = LocalDate.from(15, 6, 2010).toCalendar().getTimeInMillis() + 3600000L;
		assertEquals(LocalDate.from(15, 6, 2010), PartialDateLong.fromLong(oldFullDate));
		// local midnight holds only a year in the old format
		IPartialDate oldYear = PartialDateLong.fromLong(LocalDate.from(1, 1, 1980).toCalendar().getTimeInMillis());
		assertEquals(Integer.valueOf(1980), oldYear.getYear());
		assertNull(oldYear.getDay());
		// the same before 1970, where the value is negative
		IPartialDate oldYear1960 = PartialDateLong.fromLong(LocalDate.from(1, 1, 1960).toCalendar().getTimeInMillis());
		assertEquals(Integer.valueOf(1960), oldYear1960.getYear());
		assertNull(oldYear1960.getDay());
	}

	@Test
	public void datesMoveByDaysMonthsAndYears() {
		LocalDate endOfJanuary = LocalDate.from(31, 1, 2023);
		// Adding a month to the 31st clamps to February's last day, 28 in 2023. Adding a year to a
		// leap day also gives the 28th.
		assertEquals(LocalDate.from(28, 2, 2023), endOfJanuary.plusMonth(1));
		assertEquals(LocalDate.from(1, 2, 2023), endOfJanuary.plusDay(1));
		assertEquals(28, endOfJanuary.plusMonth(1).getMonthEnd());
		assertEquals(LocalDate.from(28, 2, 2025), LocalDate.from(29, 2, 2024).plusYear(1));
		// The day of the week uses the Calendar constants.
		assertEquals(Calendar.SUNDAY, LocalDate.from(1, 1, 2023).dayOfWeek);
		assertEquals(0, LocalDate.from(1, 1, 1970).dayFrom1970);
		// The list includes both ends: the 30th, the 31st and the 1st make 3.
		assertEquals(3, LocalDate.generateList(LocalDate.from(30, 12, 2022), LocalDate.from(1, 1, 2023)).size());
		assertTrue(LocalDate.from(2, 1, 2023).after(endOfJanuary.withDay(1)));
	}

	@Test
	public void instantsGiveTheDayOfTheProgramTimeZone() {
		// 2023-03-01 03:00 UTC is still February 28 in Montreal
		long instant = 1677639600000L;
		// At UTC−5 in winter, 03:00 UTC is 22:00 the day before. fromTimeInMillis, without LOCAL,
		// gives the UTC day instead.
		assertEquals(LocalDate.from(28, 2, 2023), LocalDate.fromTimeInMillisLOCAL(instant));
		assertEquals(LocalDate.from(1, 3, 2023), LocalDate.fromTimeInMillis(Long.valueOf(instant)));
		// The value is 19416 whole days from 1970 times 86400000 ms, that is, midnight UTC.
		assertEquals(19416L * 86400000L, LocalDate.from(28, 2, 2023).toTimeInMillisUTC());
	}

	@Test
	public void textsAreParsedAsDates() {
		assertEquals(LocalDate.from(5, 11, 2021), LocalDate.fromCalendar(DateUtil.getCalendar("2021-11-05")));
		// Month 13 gives null rather than rolling over, and so does text that is not a date.
		// fromCalendar passes null through.
		assertNull(DateUtil.getCalendar("2021-13-05"));
		assertNull(DateUtil.getCalendar("hier"));
		assertNull(LocalDate.fromCalendar(null));
	}

	@Test
	public void partialDatesAreWrittenInTheFormatOfTheProgram() {
		FormatDateProvider.setFormatDate(XFormatDate.YYYY_MM_DD);
		// A month-only date drops the missing day. DD_MM_YYYY puts the day first.
		assertEquals("2020-03", XFormatDate.formatPartialDate(PartialDate.from(null, 3, 2020)));
		FormatDateProvider.setFormatDate(XFormatDate.DD_MM_YYYY);
		assertEquals("07-03-2020", XFormatDate.formatPartialDate(PartialDate.from(7, 3, 2020)));
	}
}
