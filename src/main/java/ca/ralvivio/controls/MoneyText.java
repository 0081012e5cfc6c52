/*
 * Wraps a Text in a composite and, through a verify listener, refuses any edit whose result would
 * not be a plain amount within the digit limits set at construction.
 */
package ca.ralvivio.controls;

import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * A field for an amount: at most the given number of digits before the decimal point and after
 * it. A typed ',' is taken as the decimal point, so getText() always gives a '.' (e.g. "1.25").
 */
public class MoneyText extends Composite {

	private final Text text;

	private final int nbInteger;

	private final int nbDecimal;

	/**
	 * @param nbInteger the most digits before the decimal point
	 * @param nbDecimal the most digits after it
	 */
	public MoneyText(Composite parent, int style, int nbInteger, int nbDecimal) {
		// The style goes to the inner Text; the wrapper itself has none.
		super(parent, org.eclipse.swt.SWT.NONE);
		setLayout(new FillLayout());
		this.nbInteger = nbInteger;
		this.nbDecimal = nbDecimal;
		text = new Text(this, style);
		text.addVerifyListener(new VerifyListener() {
			public void verifyText(VerifyEvent e) {
				e.text = e.text.replace(',', '.');
				String old = text.getText();
				// The result is built by putting the new text in place of the range e.start to
				// e.end. Setting doit to false drops the whole keystroke or paste.
				e.doit = accepts(old.substring(0, e.start) + e.text + old.substring(e.end));
			}
		});
	}

	/**
	 * Whether the text is empty or an amount within the number of digits allowed.
	 */
	boolean accepts(String value) {
		// Only the first '.' splits, so a second one lands in the decimal part and fails \d*. With
		// nbInteger 3 and nbDecimal 2, "123.45" passes, "1234" and "1.2.3" fail, and "" or "."
		// pass.
		int point = value.indexOf('.');
		String integer = point < 0 ? value : value.substring(0, point);
		String decimal = point < 0 ? "" : value.substring(point + 1); //$NON-NLS-1$
		return integer.matches("\\d*") && decimal.matches("\\d*") && integer.length() <= nbInteger //$NON-NLS-1$ //$NON-NLS-2$
				&& decimal.length() <= nbDecimal;
	}

	public String getText() {
		return text.getText();
	}

	/**
	 * Shows an amount; a value refused by the field leaves it empty.
	 */
	public void setText(String value) {
		// Null shows as empty, and surrounding spaces are dropped before the check.
		String v = value == null ? "" : value.trim().replace(',', '.'); //$NON-NLS-1$
		text.setText(accepts(v) ? v : ""); //$NON-NLS-1$
	}

	public boolean setFocus() {
		return text.setFocus();
	}
}
