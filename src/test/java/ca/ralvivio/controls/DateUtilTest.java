/*
 * Checks how ca.ralvivio.controls.DateUtil converts between Calendar, the written form
 * "yyyy/MM/dd" and the stored form "yyyyMMdd". Also checks FormDateText, which shows the written
 * form and returns the stored one.
 */
package ca.ralvivio.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.eclipse.ui.forms.widgets.FormToolkit;
import org.junit.Test;

import ca.ralvivio.controls.form.FormDateText;

public class DateUtilTest extends SwtTestSupport {

	@Test
	public void writtenAndStoredDatesRoundTrip() {
		Calendar leapDay = DateUtil.ctod("2024/02/29");
		assertEquals("2024/02/29", DateUtil.dtoc(leapDay));
		assertEquals("20240229", DateUtil.dtos(leapDay));
		assertEquals("2024/02/29", DateUtil.dtoc(DateUtil.stod("20240229")));
		assertEquals("2024/02/29", DateUtil.stoc("20240229"));
		// ctod also accepts hyphens and parts without leading zeros.
		assertEquals("2024/03/01", DateUtil.dtoc(DateUtil.ctod("2024-3-1")));
	}

	@Test
	public void badDatesGiveNull() {
		// Impossible dates, text that is not a date and a seven-digit stored string all give null.
		// stoc returns text it cannot read unchanged, and dtoc of null gives "".
		assertNull(DateUtil.ctod("2023/02/29"));
		assertNull(DateUtil.ctod("2023/13/01"));
		assertNull(DateUtil.ctod("abc"));
		assertNull(DateUtil.stod("2023023"));
		assertEquals("not a date", DateUtil.stoc("not a date"));
		assertEquals("", DateUtil.dtoc((Calendar) null));
	}

	@Test
	public void timesAndAntecedentDates() {
		// Times are minutes from midnight: 540 = 9 × 60 is 09:00 and 545 is 09:05, with or without
		// the colon.
		assertEquals("09:00", DateUtil.convertTimeToString(540, true));
		assertEquals("0905", DateUtil.convertTimeToString(Integer.valueOf(545), false));
		assertEquals("", DateUtil.convertTimeToString(null, true));
		// getDateForAtcd gives "" for getTimeZero, only the year for January 1, and the full
		// written date otherwise.
		assertEquals("", DateUtil.getDateForAtcd(DateUtil.getTimeZero()));
		assertEquals("1998", DateUtil.getDateForAtcd(DateUtil.ctod("1998/01/01")));
		assertEquals("1998/05/04", DateUtil.getDateForAtcd(DateUtil.ctod("1998/05/04")));
		assertTrue(DateUtil.isNoTime(null));
		assertFalse(DateUtil.isYearOnly(DateUtil.ctod("1998/01/02")));
	}

	@Test
	public void dateFieldGivesTheTypedDay() {
		FormToolkit toolkit = new FormToolkit(display);
		try {
			FormDateText date = new FormDateText(shell, toolkit);
			// Typing the stored form shows the written form in the text, while getText returns the
			// stored form.
			type(date.myText, "20240229");
			assertEquals("2024/02/29", date.myText.getText());
			assertEquals("20240229", date.getText());
			assertEquals("2024/02/29", DateUtil.dtoc(date.getDate()));
			date.setText("20230230");
			// February 30 gives no date.
			assertNull(date.getDate());
			date.setDate(DateUtil.ctod("2001/12/31"));
			assertEquals("20011231", date.getText());
			date.setDate(null);
			// A null date empties the field.
			assertEquals("", date.getText());
		} finally {
			toolkit.dispose();
		}
	}
}
