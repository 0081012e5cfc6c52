/*
 * Tests the month calendar control by clicking on its canvas. The click helper scans the canvas
 * for a pixel whose day matches a date and sends a left mouse-down there with a modifier mask. The
 * first test needs the shell laid out beforehand, because the scan reads the canvas size. The
 * second test checks that a month past 12 rolls over into the next year.
 */
package ca.ralvivio.dossier.appointment.ui.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import ca.ralvivio.controls.SwtTestSupport;
import ca.ralvivio.util1.date.LocalDate;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Event;
import org.junit.Test;

public class RVCalendarControlTest extends SwtTestSupport {

	/**
	 * Probes the canvas every 5 pixels from (1,1) and asks getDateAt which day each point shows.
	 * The first matching point gets a synthetic left-button MouseDown carrying the given
	 * stateMask. If no probe hits the date, the test fails with an AssertionError, and that
	 * includes a canvas of size zero.
	 */
	private void click(RVCalendarControl calendar, LocalDate date, int stateMask) {
		// Finds the point of the day in the grid, then clicks it.
		for (int x = 1; x < calendar.getCanvas().getSize().x; x += 5) {
			for (int y = 1; y < calendar.getCanvas().getSize().y; y += 5) {
				if (date.equals(calendar.getDateAt(x, y))) {
					Event event = new Event();
					event.x = x;
					event.y = y;
					event.button = 1;
					event.stateMask = stateMask;
					calendar.getCanvas().notifyListeners(SWT.MouseDown, event);
					return;
				}
			}
		}
		throw new AssertionError("not shown: " + date);
	}

	@Test
	public void clickSelectsADayCtrlAddsOneAndShiftTakesTheRange() {
		shell.setLayout(new FillLayout());
		RVCalendarControl calendar = new RVCalendarControl(shell, 1);
		shell.setSize(new Point(500, 400));
		// Without this layout the canvas keeps size zero, the probe loops never run, and every
		// click fails.
		shell.layout(true, true);
		calendar.setYear(2024);
		calendar.setMonth(3);

		click(calendar, LocalDate.from(5, 3, 2024), SWT.NONE);
		click(calendar, LocalDate.from(12, 3, 2024), SWT.MOD1);
		assertArrayEquals(new LocalDate[] { LocalDate.from(5, 3, 2024), LocalDate.from(12, 3, 2024) }, calendar.getSelectedDate());

		// The expected result replaces the whole selection with the range from day 5, the first
		// plain click, through day 7. Day 12, added with MOD1, is dropped.
		click(calendar, LocalDate.from(7, 3, 2024), SWT.SHIFT);
		assertArrayEquals(new LocalDate[] { LocalDate.from(5, 3, 2024), LocalDate.from(6, 3, 2024), LocalDate.from(7, 3, 2024) },
				calendar.getSelectedDate());
	}

	@Test
	public void monthsPastDecemberGoToTheNextYear() {
		RVCalendarControl calendar = new RVCalendarControl(shell, 1);
		calendar.setYear(2024);
		// Month 13 of 2024 becomes January 2025, and the year text field follows the change.
		calendar.setMonth(13);
		assertEquals(1, calendar.getMonth());
		assertEquals(2025, calendar.getYear());
		assertEquals("2025", calendar.txtYear.getText());
	}
}
