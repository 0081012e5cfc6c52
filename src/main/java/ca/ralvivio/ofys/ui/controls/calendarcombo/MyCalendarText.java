/*
 * Pairs a DateText with an arrow button that opens a borderless calendar popup under the field;
 * each day picked there is written back through setDate. The composite forwards text, date, key,
 * focus and enablement calls to the inner DateText. addDateListener(Listener) turns the text's
 * date notifications into plain SWT Modify events sent from this control.
 */
package ca.ralvivio.ofys.ui.controls.calendarcombo;

import ca.ralvivio.ofys.ui.controls.DateText;
import ca.ralvivio.ofys.ui.controls.IControl;
import ca.ralvivio.util1.date.IPartialDate;
import ca.ralvivio.util1.date.LocalDate;

import java.util.Calendar;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * A date text (see {@link DateText}) with a button that drops a calendar down: the day clicked in
 * the calendar is put in the text.
 */
public class MyCalendarText extends Composite implements IControl {

	/**
	 * Takes all typing; the date and key listeners added through this composite are attached to
	 * it.
	 */
	private final DateText myText;

	private final Button btnCalendar;

	public MyCalendarText(final Composite parent, final FormToolkit toolkit) {
		this(parent, SWT.NONE, toolkit);
	}

	/**
	 * @param style style of the text (e.g. SWT.READ_ONLY)
	 */
	public MyCalendarText(final Composite parent, final int style, final FormToolkit toolkit) {
		super(parent, SWT.NONE);
		// Adapting gives the composite the form toolkit's colours.
		toolkit.adapt(this);
		setLayout(new FormLayout());
		// SWT.BORDER is added to the caller's style, so the text always has a border.
		this.myText = new DateText(this, style | SWT.BORDER);
		this.btnCalendar = toolkit.createButton(this, null, SWT.ARROW | SWT.DOWN);
		FormData data = new FormData();
		// The button spans the full height of the composite at its right edge.
		data.top = new FormAttachment(0);
		data.bottom = new FormAttachment(100);
		data.right = new FormAttachment(100);
		this.btnCalendar.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(0);
		data.bottom = new FormAttachment(100);
		data.left = new FormAttachment(0);
		// The text fills the space from the left edge up to the button.
		data.right = new FormAttachment(this.btnCalendar);
		this.myText.setLayoutData(data);
		this.btnCalendar.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				openCalendar();
			}
		});
	}

	/**
	 * @param style style of the text
	 * @param option kept for the callers, without effect on the field
	 */
	public MyCalendarText(final Composite parent, final int style, final FormToolkit toolkit, final boolean option) {
		this(parent, style, toolkit);
	}

	private void openCalendar() {
		// The popup is a child of this control's shell, has no trim and stays on top.
		final Shell popup = new Shell(getShell(), SWT.NO_TRIM | SWT.ON_TOP);
		popup.setLayout(new FillLayout());
		final DateTime calendar = new DateTime(popup, SWT.CALENDAR);
		// An empty, partial or invalid text opens the calendar on today's date.
		final LocalDate shown = getDate() != null ? getDate() : LocalDate.today();
		// SWT's DateTime counts months from 0, hence the minus one here and the plus one when
		// reading the date back.
		calendar.setDate(shown.year, shown.month - 1, shown.day);
		calendar.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				// Each click writes the date at once, so the text and its listeners follow the
				// calendar while it stays open.
				setDate(LocalDate.from(calendar.getDay(), calendar.getMonth() + 1, calendar.getYear()));
			}

			@Override
			public void widgetDefaultSelected(final SelectionEvent e) {
				// Default selection, such as a double click or Enter, closes the popup.
				popup.close();
			}
		});
		popup.addListener(SWT.Deactivate, new Listener() {
			@Override
			public void handleEvent(final Event event) {
				popup.close();
			}
		});
		popup.pack();
		// Converts the point (0, height) of this composite to display coordinates, which puts the
		// popup just below the field's bottom left corner.
		final Point location = toDisplay(0, getSize().y);
		popup.setLocation(location);
		popup.open();
	}

	@Override
	public Control getControl() {
		return this;
	}

	/**
	 * @return the date text
	 */
	public DateText getMyText() {
		return this.myText;
	}

	/**
	 * @return the date text
	 */
	public DateText getTextControl() {
		return this.myText;
	}

	public String getText() {
		return this.myText.getText();
	}

	public void setText(final String text) {
		this.myText.setText(text);
	}

	/**
	 * @return the date typed, or null when the text is not a full real date
	 */
	public LocalDate getDate() {
		return this.myText.getDate();
	}

	/**
	 * @return the date typed at midnight, or null when the text is not a full real date
	 */
	public Calendar getDateCalendar() {
		return this.myText.getDateCalendar();
	}

	/**
	 * Shows the date, full or partial; null empties the text.
	 */
	public void setDate(final IPartialDate date) {
		this.myText.setDate(date);
	}

	/**
	 * Shows the date of the calendar; null empties the text.
	 */
	public void setDate(final Calendar date) {
		// Converts the calendar through LocalDate.fromCalendar, then shows it like any other date.
		setDate(LocalDate.fromCalendar(date));
	}

	public void addDateListener(final DateText.IDateListener listener) {
		this.myText.addDateListener(listener);
	}

	/**
	 * The listener is told, with an event of this control, of each new date, full or partial.
	 */
	public void addDateListener(final Listener listener) {
		// The event carries no date, so a listener must read it back with getDate or getText;
		// getDate gives null for a partial date.
		this.myText.addDateListener(new DateText.IDateListener() {
			@Override
			public void dateChanged(final LocalDate date) {
				notifyDate(listener);
			}

			@Override
			public void partialChanged(final IPartialDate date) {
				notifyDate(listener);
			}
		});
	}

	private void notifyDate(final Listener listener) {
		final Event event = new Event();
		event.widget = this;
		event.display = getDisplay();
		// Modify is the type sent whether the new date was typed, picked in the calendar or set by
		// the program.
		event.type = SWT.Modify;
		listener.handleEvent(event);
	}

	public void addModifyListener(final ModifyListener listener) {
		this.myText.addModifyListener(listener);
	}

	@Override
	public void addKeyListener(final KeyListener listener) {
		// Keys are typed in the inner text, so key listeners go there rather than on the
		// composite.
		this.myText.addKeyListener(listener);
	}

	@Override
	public void setEnabled(final boolean enabled) {
		// The text and the button are switched explicitly along with the composite, so each of
		// them shows the new state.
		super.setEnabled(enabled);
		this.myText.setEnabled(enabled);
		this.btnCalendar.setEnabled(enabled);
	}

	@Override
	public boolean setFocus() {
		// Focus goes to the text, where typing happens.
		return this.myText.setFocus();
	}
}
