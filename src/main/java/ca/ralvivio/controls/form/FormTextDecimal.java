/*
 * A FormText whose verify listener refuses any edit that would leave text other than digits with
 * at most one '.' or ','. The check is made on the whole resulting text, not only on the typed
 * characters.
 */
package ca.ralvivio.controls.form;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * A FormText that only accepts a decimal number: digits with one decimal separator ('.' or ',').
 */
public class FormTextDecimal extends FormText {

	public FormTextDecimal(Composite parent, FormToolkit toolkit) {
		this(parent, toolkit, SWT.SINGLE);
	}

	public FormTextDecimal(Composite parent, FormToolkit toolkit, int style) {
		super(parent, toolkit, style);
		myText.addVerifyListener(new VerifyListener() {
			public void verifyText(VerifyEvent e) {
				String old = myText.getText();
				// The text after the edit is rebuilt by replacing the range start..end. With
				// "12.5" and "," typed at the end, it becomes "12.5,", which has two separators
				// and is refused; deleting everything gives "", which is accepted.
				e.doit = isDecimal(old.substring(0, e.start) + e.text + old.substring(e.end));
			}
		});
	}

	/**
	 * Whether the text is empty or digits with at most one '.' or ','.
	 */
	static boolean isDecimal(String text) {
		boolean separator = false;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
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
