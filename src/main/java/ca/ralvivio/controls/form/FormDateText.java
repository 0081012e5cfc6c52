/*
 * A FormMaskedText with a fixed date mask and colour validation. isValidValue accepts an empty
 * field or text that DateUtil.stod parses, and getDate and setDate convert between the field text
 * and a Calendar through DateUtil.
 */
package ca.ralvivio.controls.form;

import java.util.Calendar;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

import ca.ralvivio.controls.DateText;
import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.controls.MaskedText;

/**
 * A date field drawn by a form toolkit: typed yyyy/MM/dd, getText() gives yyyyMMdd, getDate() the
 * Calendar (null when empty or not a real day). An incomplete or impossible date is shown in the
 * invalid colour.
 */
public class FormDateText extends FormMaskedText {

	private static final String DATE_MASK = "9999" + DateText.DTOC_SEP + "99" + DateText.DTOC_SEP + "99"; //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Kept apart from the frame colour of FormMaskedText and read only in the constructor, so
	 * setColorAtIntro affects only fields made afterwards.
	 */
	private static Color colorBackground;

	public FormDateText(Composite parent, FormToolkit toolkit) {
		super(parent, toolkit, DATE_MASK, MaskedText.VALID_WITH_COLOR, 0);
		// The superclass constructor has already framed the field if the FormMaskedText colour is
		// set; this adds a frame in the date colour on the same rectangle, or nothing when that
		// colour is null.
		FormText.paintFrame(myText, colorBackground);
	}

	/**
	 * The frame colour of the date fields made from now on.
	 */
	public static void setColorAtIntro(Color background) {
		colorBackground = background;
	}

	/**
	 * @return the date at midnight, null when the field is empty or not a real day
	 */
	public Calendar getDate() {
		return DateUtil.stod(getText());
	}

	/**
	 * Shows a date; null empties the field.
	 */
	public void setDate(Calendar date) {
		setText(date == null ? "" : DateUtil.dtos(date)); //$NON-NLS-1$
	}

	@Override
	protected boolean isValidValue(String value) {
		// Empty counts as valid, so a blank date is not flagged in the invalid colour.
		return value.length() == 0 || DateUtil.stod(value) != null;
	}
}
