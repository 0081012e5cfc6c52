/*
 * Guards a plain text, which has no mask, with a verify listener. The listener refuses any
 * keystroke or paste that would leave the text as something other than digits with at most one
 * separator.
 */
package ca.ralvivio.ofys.ui.controls;

import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.widgets.Composite;

/**
 * A text for a number: digits with at most one decimal separator ('.' or ','), e.g. an amount.
 */
public class SimpleNumberText extends MyMaskedText {

	public SimpleNumberText(final Composite parent, final int style) {
		// The cast selects the constructor that takes a String mask; null means no mask.
		super(parent, style, (String) null);
		this.myText.addVerifyListener(new VerifyListener() {
			@Override
			public void verifyText(final VerifyEvent e) {
				final String old = SimpleNumberText.this.myText.getText();
				// Checks the text as it would read after the edit. For example, old "12.5" with
				// "," typed at the end gives "12.5,", which is refused. A deletion arrives with an
				// empty e.text.
				e.doit = isNumber(old.substring(0, e.start) + e.text + old.substring(e.end));
			}
		});
	}

	/**
	 * @return true when the text is empty or digits with at most one '.' or ','
	 */
	static boolean isNumber(final String text) {
		// An empty text passes, so the field can be cleared. A sign such as '-' fails, and
		// Character.isDigit also accepts digits outside 0-9.
		boolean separator = false;
		for (int i = 0; i < text.length(); i++) {
			final char c = text.charAt(i);
			if (c == '.' || c == ',') {
				if (separator) {
					return false;
				}
				separator = true;
			} else if (!Character.isDigit(c)) {
				return false;
			}
		}
		return true;
	}
}
