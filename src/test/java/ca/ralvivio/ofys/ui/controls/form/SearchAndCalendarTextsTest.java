/*
 * Exercises MySearchText and MyCalendarText with a fresh shell and toolkit per test. The search
 * text receives an object through callback, as a search would send it, and through setDataObject,
 * as the program would set it; only the first notifies listeners. The calendar text is set, given
 * impossible text and cleared. Its dropped calendar is opened by firing the arrow button, and a
 * day is picked in the popup's DateTime.
 */
package ca.ralvivio.ofys.ui.controls.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IDataObject;
import ca.ralvivio.ofys.ui.controls.MyMaskedText;
import ca.ralvivio.ofys.ui.controls.calendarcombo.MyCalendarText;
import ca.ralvivio.ofys.util.ProviderAR;
import ca.ralvivio.util1.date.LocalDate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The search text (an object coming back from a search) and the calendar text on real widgets.
 */
public class SearchAndCalendarTextsTest {

	private Shell shell;

	private FormToolkit toolkit;

	@Before
	public void setUp() {
		this.shell = new Shell(Display.getDefault());
		this.toolkit = new FormToolkit(this.shell.getDisplay());
	}

	@After
	public void tearDown() {
		this.shell.dispose();
		this.toolkit.dispose();
	}

	/**
	 * Minimal data object whose id is its code.
	 */
	private static final class Code implements IDataObject {
		final String code;
		final String name;

		Code(final String code, final String name) {
			this.code = code;
			this.name = name;
		}

		@Override
		public Object getId() {
			return this.code;
		}
	}

	@Test
	public void objectFromSearchShowsItsCodeAndNameAndReachesTheListeners() {
		final MySearchText search = new MySearchText(this.shell, this.toolkit, MyMaskedText.toLength('#', 7), 16, 16);
		search.setTextProvider(new ProviderAR<IDataObject, String>() {
			@Override
			public String get(final IDataObject object) {
				// Only the code goes into the text, so getText returns the code.
				return ((Code) object).code;
			}
		});
		search.setLabelProvider(new ProviderAR<IDataObject, String>() {
			@Override
			public String get(final IDataObject object) {
				return ((Code) object).name;
			}
		});
		final List<IDataObject> received = new ArrayList<IDataObject>();
		search.addSearchTextListener(new ISearchTextListener() {
			@Override
			public void objectReceived(final IDataObject dataObject) {
				received.add(dataObject);
			}
		});
		final List<Boolean> fromKey = new ArrayList<Boolean>();
		// Reads at modify time whether the inner text counts the change as typed.
		search.addModifyListener(e -> fromKey.add(Boolean.valueOf(search.getMyText().isEventFromKey())));

		final Code code = new Code("1234567", "DOCTOR A");
		// A received object sets the text and is kept as data object. The listeners are told, and
		// the change is not counted as typed.
		search.callback(code);
		assertEquals("1234567", search.getText());
		assertSame(code, search.getDataObject());
		// Code keeps the default toString, so this compares the very object received.
		assertEquals("[" + code + "]", received.toString());
		assertEquals("[false]", fromKey.toString());

		// shown by the program: the listeners are not told
		search.setDataObject(new Code("7654321", "DOCTOR B"));
		assertEquals("7654321", search.getText());
		// Still one: setDataObject added no notification.
		assertEquals(1, received.size());

		// Null clears both the text and the kept object.
		search.setDataObject(null);
		assertEquals("", search.getText());
		assertNull(search.getDataObject());
	}

	@Test
	public void calendarTextTellsEachNewDateAndGivesItAsCalendar() {
		final MyCalendarText calendar = new MyCalendarText(this.shell, this.toolkit);
		final List<Event> events = new ArrayList<Event>();
		calendar.addDateListener(new Listener() {
			@Override
			public void handleEvent(final Event event) {
				events.add(event);
			}
		});
		calendar.setDate(new GregorianCalendar(2025, Calendar.DECEMBER, 31));
		assertEquals(LocalDate.from(31, 12, 2025), calendar.getDate());
		assertEquals(new GregorianCalendar(2025, Calendar.DECEMBER, 31).getTime(), calendar.getDateCalendar().getTime());
		assertEquals(1, events.size());
		// The event's widget is the calendar text itself, not a control inside it.
		assertSame(calendar, events.get(0).widget);

		// Month 13 gives no date and no event.
		calendar.setText("202513");
		assertNull(calendar.getDate());
		assertEquals(1, events.size());

		// The cast tells the compiler which setDate the null goes to; clearing counts as a change,
		// so a second event is sent.
		calendar.setDate((Calendar) null);
		assertEquals("", calendar.getText());
		assertEquals(2, events.size());
	}

	@Test
	public void dayClickedInTheDroppedCalendarGoesInTheText() {
		final MyCalendarText calendar = new MyCalendarText(this.shell, this.toolkit);
		// Set first, so the dropped calendar opens on that day.
		calendar.setText("20240115");
		for (final org.eclipse.swt.widgets.Control child : calendar.getChildren()) {
			// The arrow button is told apart from the other children by its SWT.ARROW style.
			if ((child.getStyle() & SWT.ARROW) != 0) {
				child.notifyListeners(SWT.Selection, new Event());
			}
		}
		DateTime days = null;
		// Keeps the last child shell, the popup, and takes its first control as the day picker.
		for (final Shell popup : this.shell.getShells()) {
			days = (DateTime) popup.getChildren()[0];
		}
		assertEquals(15, days.getDay());
		days.setDate(2024, Calendar.MARCH, 2);
		// DateTime.setDate sends no event itself, so Selection is fired as a click would fire it.
		days.notifyListeners(SWT.Selection, new Event());
		assertEquals(LocalDate.from(2, 3, 2024), calendar.getDate());
	}
}
