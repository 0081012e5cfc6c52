/*
 * A MaskedText with the date mask that accepts a blank field or a complete, real day.
 */
package ca.ralvivio.controls;

import org.eclipse.swt.widgets.Composite;

/**
 * A MaskedText for a date typed as yyyy/MM/dd; getText() gives the eight digits yyyyMMdd.
 */
public class DateText extends MaskedText {

	/** separator of the parts of a date written yyyy/MM/dd */
	public static final String DTOC_SEP = "/"; //$NON-NLS-1$

	/** the mask of a date */
	static final String DATE_MASK = "9999" + DTOC_SEP + "99" + DTOC_SEP + "99"; //$NON-NLS-1$ //$NON-NLS-2$

	public DateText(Composite parent, int style) {
		super(parent, style, DATE_MASK, VALID_WITH_COLOR, 1);
	}

	/**
	 * A date is valid when it is complete and is a real day.
	 */
	@Override
	protected boolean isValidValue(String value) {
		// Empty is accepted so the field may stay blank; stod needs exactly eight characters, so a
		// partly typed date fails, and so does a 31st in a 30-day month.
		return value.length() == 0 || DateUtil.stod(value) != null;
	}
}
