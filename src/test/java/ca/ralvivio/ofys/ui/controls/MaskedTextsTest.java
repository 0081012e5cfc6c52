/*
 * Drives MyMaskedText, SimpleNumberText and DateText on a fresh shell per test. Characters are
 * typed into each widget's inner myText field, so the mask or filter sees one insertion at a time.
 * The text shown is then compared with what the widget returns, and with the date listener's
 * notifications.
 */
package ca.ralvivio.ofys.ui.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ca.ralvivio.util1.date.IPartialDate;
import ca.ralvivio.util1.date.LocalDate;
import ca.ralvivio.util1.date.PartialDate;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The texts with a mask of ca.ralvivio.ofys.ui.controls on real widgets: what the mask takes, the
 * number text and the date text.
 */
public class MaskedTextsTest {

	private Shell shell;

	@Before
	public void setUp() {
		this.shell = new Shell(Display.getDefault());
	}

	@After
	public void tearDown() {
		this.shell.dispose();
	}

	/** Types the characters one by one at the end of the text, as the keyboard does. */
	private static void type(final Text text, final String characters) {
		for (final char c : characters.toCharArray()) {
			// Text.insert replaces the current selection, so the caret is moved to the end before
			// each character.
			text.setSelection(text.getCharCount());
			text.insert(String.valueOf(c));
		}
	}

	@Test
	public void maskTakesOnlyWhatItAllowsAndWritesItsOwnCharacters() {
		final MyMaskedText expiration = new MyMaskedText(this.shell, SWT.BORDER, "99/99", 16, 16);
		// The x is refused and the mask writes the slash itself. The shown text keeps the slash,
		// while getText returns the digits alone.
		type(expiration.myText, "12x25");
		assertEquals("12/25", expiration.myText.getText());
		assertEquals("1225", expiration.getText());

		final FormToolkit toolkit = new FormToolkit(this.shell.getDisplay());
		final MyMaskedText postalCode = new MyMaskedText(this.shell, SWT.NONE, toolkit);
		postalCode.setMask(MyMasks.canadaPostalCode);
		// A six-character code fitting the mask is shown with the mask's space added.
		postalCode.setText("H2X1Y4");
		assertEquals("H2X 1Y4", postalCode.myText.getText());
		// A value that cannot fit the mask leaves the text empty.
		postalCode.setText("123");
		assertEquals("", postalCode.myText.getText());
		// The cast tells the compiler which setMask the null goes to; with no mask any text is
		// taken as is.
		postalCode.setMask((MyMask) null);
		postalCode.setText("any text");
		assertEquals("any text", postalCode.getText());
		toolkit.dispose();
	}

	@Test
	public void changeIsFromKeyOnlyWhenNotSetByTheProgram() {
		final MyMaskedText text = new MyMaskedText(this.shell, SWT.BORDER, MyMaskedText.toLength('9', 5));
		final List<Boolean> fromKey = new ArrayList<Boolean>();
		text.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(final ModifyEvent e) {
				fromKey.add(Boolean.valueOf(text.isEventFromKey()));
			}
		});
		text.setText("123");
		type(text.myText, "4");
		// The program's setText reports false, and the typed character reports true.
		assertEquals("[false, true]", fromKey.toString());
	}

	@Test
	public void numberTextTakesDigitsAndOneDecimalSeparator() {
		final SimpleNumberText amount = new SimpleNumberText(this.shell, SWT.BORDER);
		// Kept in order are 1, 2, the first point, 5, 0 and 3. The minus, the second point, the
		// letter and the comma are refused.
		type(amount.myText, "-12.5.0a,3");
		assertEquals("12.503", amount.getText());
	}

	@Test
	public void dateTextReadsFullAndPartialDatesAndRefusesImpossibleDays() {
		final DateText date = new DateText(this.shell, SWT.BORDER);
		final List<Object> changes = new ArrayList<Object>();
		date.addDateListener(new DateText.IDateListener() {
			@Override
			public void dateChanged(final LocalDate d) {
				changes.add("date " + d);
			}

			@Override
			public void partialChanged(final IPartialDate d) {
				changes.add("partial " + d);
			}
		});

		// Eight typed digits are shown as year/month/day, and the leap day is accepted.
		type(date.myText, "20240229");
		assertEquals("2024/02/29", date.myText.getText());
		assertEquals(LocalDate.from(29, 2, 2024), date.getDate());
		assertEquals(2024, date.getDateCalendar().get(java.util.Calendar.YEAR));
		// Only the last notification is checked, the one for the complete date.
		assertEquals("date " + LocalDate.from(29, 2, 2024), changes.get(changes.size() - 1));

		changes.clear();
		// The same day in a common year gives no date, no calendar and no notification.
		date.setText("20230229");
		assertNull(date.getDate());
		assertNull(date.getDateCalendar());
		assertTrue(changes.isEmpty());

		// A year alone is told as a partial date with only its year set. Emptying the text is told
		// as a null full date.
		date.setText("2023");
		assertEquals("partial " + PartialDate.from(null, null, Integer.valueOf(2023)), changes.get(0));
		date.setText("");
		assertEquals("date null", changes.get(1));

		// A partial date with month and year is shown as year/month.
		date.setDate(PartialDate.from(null, Integer.valueOf(5), Integer.valueOf(2021)));
		assertEquals("2021/05", date.myText.getText());
		date.setDate(LocalDate.from(3, 1, 2022));
		assertEquals(LocalDate.from(3, 1, 2022), date.getDate());
	}
}
