/*
 * Holds a date as digits behind a yyyy/MM/dd mask and turns them into a full or partial date. Each
 * change to the text runs fireDateChanged. It parses the text through toPartialDate and calls
 * either dateChanged or partialChanged on each listener; an emptied text gives dateChanged(null).
 * setDate goes the other way through format, and isValidValue uses the same parser to judge the
 * text.
 */
package ca.ralvivio.ofys.ui.controls;

import ca.ralvivio.controls.MaskedText;
import ca.ralvivio.util1.date.IPartialDate;
import ca.ralvivio.util1.date.LocalDate;
import ca.ralvivio.util1.date.PartialDate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Composite;

/**
 * A text for a date typed yyyy/MM/dd. The date may be partial: a year alone (yyyy) or a year and
 * a month (yyyy/MM). An incomplete or impossible date is shown in the invalid colour.
 */
public class DateText extends MyMaskedText {

	/**
	 * Told when the text holds a new date: a full date (or none, when the text is emptied) or a
	 * partial one.
	 */
	public interface IDateListener {

		void dateChanged(LocalDate date);

		/**
		 * Receives a year alone or a year with a month, and is never called with null.
		 */
		void partialChanged(IPartialDate date);
	}

	private static final String DATE_MASK = "9999/99/99"; //$NON-NLS-1$

	/**
	 * The date that the date fields complete a partial entry with.
	 */
	public static LocalDate defaultDate = LocalDate.today();

	/**
	 * The last date put in a date field by a shortcut key, for the "same date" key.
	 */
	public static IPartialDate dateIdem;

	/**
	 * Listeners are called in the order they were added. fireDateChanged walks a copy of this
	 * list, so a listener may add another listener during a notification.
	 */
	private final List<IDateListener> dateListeners = new ArrayList<IDateListener>();

	public DateText(final Composite parent, final int style) {
		super(parent, style, DATE_MASK, MaskedText.VALID_WITH_COLOR, 1);
		addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(final ModifyEvent e) {
				// Runs on every change, whether typed or put in by setDate, so listeners also hear
				// of dates the program sets.
				fireDateChanged();
			}
		});
	}

	/**
	 * @return the date typed, or null when the text is not a full real date
	 */
	public LocalDate getDate() {
		final IPartialDate date = toPartialDate(getText());
		// A year or year-month entry parses to a partial date, so it gives null here just as an
		// invalid text does.
		return date instanceof LocalDate ? (LocalDate) date : null;
	}

	/**
	 * @return the date typed at midnight, or null when the text is not a full real date
	 */
	public Calendar getDateCalendar() {
		final LocalDate date = getDate();
		return date == null ? null : date.toCalendar();
	}

	/**
	 * Shows the date, full or partial; null empties the text.
	 */
	public void setDate(final IPartialDate date) {
		setText(format(date));
	}

	public void addDateListener(final IDateListener listener) {
		this.dateListeners.add(listener);
	}

	@Override
	protected boolean isValidValue(final String value) {
		// An empty text counts as valid; any other text must parse. For example "202402" passes,
		// while "202413" and "20240230" do not.
		return value.length() == 0 || toPartialDate(value) != null;
	}

	private void fireDateChanged() {
		final String value = getText();
		if (value.length() == 0) {
			for (final IDateListener listener : new ArrayList<IDateListener>(this.dateListeners)) {
				listener.dateChanged(null);
			}
			return;
		}
		final IPartialDate date = toPartialDate(value);
		if (date == null) {
			// An invalid text, such as five digits in the middle of typing, notifies no one, so
			// listeners keep the last valid date.
			return;
		}
		for (final IDateListener listener : new ArrayList<IDateListener>(this.dateListeners)) {
			if (date instanceof LocalDate) {
				listener.dateChanged((LocalDate) date);
			} else {
				listener.partialChanged(date);
			}
		}
	}

	/**
	 * @param pDigits the digits typed: yyyy, yyyyMM or yyyyMMdd
	 * @return the date they give (a LocalDate when full), or null when they give none
	 */
	static IPartialDate toPartialDate(final String pDigits) {
		// Digits are read as yyyy, yyyyMM or yyyyMMdd, the forms that format writes; any other
		// length gives no date. The digits must be decimal, since parseInt throws otherwise.
		if (pDigits.length() != 4 && pDigits.length() != 6 && pDigits.length() != 8) {
			return null;
		}
		final int year = Integer.parseInt(pDigits.substring(0, 4));
		Integer month = null;
		Integer day = null;
		if (pDigits.length() >= 6) {
			month = Integer.valueOf(pDigits.substring(4, 6));
			if (month.intValue() < 1 || month.intValue() > 12) {
				return null;
			}
		}
		if (pDigits.length() == 8) {
			day = Integer.valueOf(pDigits.substring(6, 8));
			// month is always set here, because eight digits also passed the six-digit branch. The
			// day's upper bound is the real length of that month, so "20240229" passes and
			// "20230229" does not.
			if (day.intValue() < 1 || day.intValue() > java.time.YearMonth.of(year, month.intValue()).lengthOfMonth()) {
				return null;
			}
		}
		// The arguments go day, month, year, and the parts not typed stay null.
		return PartialDate.from(day, month, Integer.valueOf(year));
	}

	/**
	 * @return the digits of the date (yyyy, yyyyMM or yyyyMMdd), "" for null
	 */
	static String format(final IPartialDate date) {
		if (date == null || date.getYear() == null) {
			return ""; //$NON-NLS-1$
		}
		// The year is zero-padded to four digits, so 987 gives "0987" and the length rule of
		// toPartialDate still holds when the text is read back.
		final StringBuilder digits = new StringBuilder(String.format("%04d", date.getYear())); //$NON-NLS-1$
		if (date.getMonth() != null) {
			digits.append(String.format("%02d", date.getMonth())); //$NON-NLS-1$
			// A day is written only after a month, so a date with a day but no month loses its
			// day.
			if (date.getDay() != null) {
				digits.append(String.format("%02d", date.getDay())); //$NON-NLS-1$
			}
		}
		return digits.toString();
	}
}
